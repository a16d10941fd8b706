// Stand-in for kotlin.coroutines.EmptyCoroutineContext, in package contexts.
package contexts

import functions.Operation
import java.io.Serializable

object EmptyContext : CoroutineContext, Serializable {
    override fun <E : Element> get(key: Key<E>): E? = null

    override fun <R> fold(initial: R, operation: Operation<R, Element>): R = initial

    override fun minusKey(key: Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyContext"
}
