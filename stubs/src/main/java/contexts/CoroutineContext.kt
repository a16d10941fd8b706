// Stand-in for kotlin.coroutines.CoroutineContext (with its Element and Key), in package contexts.
package contexts

import functions.Operation

interface CoroutineContext {
    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: Operation<R, Element>): R

    fun minusKey(key: Key<*>): CoroutineContext
}

interface Key<E : Element>

interface Element : CoroutineContext {
    val key: Key<*>

    @Suppress("UNCHECKED_CAST")
    override fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null

    override fun <R> fold(initial: R, operation: Operation<R, Element>): R = operation(initial, this)

    override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyContext else this
}
