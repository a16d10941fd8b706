// Stand-in for kotlin.coroutines.EmptyCoroutineContext, in package contexts.
package contexts

import functions.Operation

object EmptyContext : CoroutineContext {
    override fun <E : Element> get(key: Key<E>): E? = null

    override fun <R> fold(initial: R, operation: Operation<R, Element>): R = initial

    override fun minusKey(key: Key<*>): CoroutineContext = this
}
