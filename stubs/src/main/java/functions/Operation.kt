// Stand-in for the Kotlin function type a coroutine context folds with.
package functions

typealias Operation<R, E> = (R, E) -> R
