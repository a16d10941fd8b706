package contexts

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext as EmptyContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CombinedContextTest {
    private class Name(val text: String) : Element, Key<Name> {
        override val key: Key<*> get() = this
        override fun toString() = text
    }

    private val a = Name("a")
    private val b = Name("b")
    private val c = Name("c")
    private val chain = CombinedContext(c, CombinedContext(b, a))

    @Test
    fun getFoldMinusKey() {
        assertSame(b, chain[b])
        assertNull(chain[Name("d")])
        assertEquals("abc", chain.fold("") { acc, e -> acc + e })
        assertEquals(CombinedContext(c, a), chain.minusKey(b))
        assertSame(c, chain.minusKey(b).minusKey(a))
        assertSame(chain, chain.minusKey(Name("d")))
        assertSame(EmptyContext, a.minusKey(a))
    }

    @Test
    fun equalsHashCodeToString() {
        val reordered = CombinedContext(a, CombinedContext(c, b))
        assertEquals(chain, reordered)
        assertEquals(chain.hashCode(), reordered.hashCode())
        assertNotEquals(chain, CombinedContext(c, b))
        assertEquals("[a, b, c]", chain.toString())
    }
}
