@file:JvmName("RxExtensions")

package rxextensions

import com.fenvolia.reactive.rx.util.DialogRx
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A Single that runs the action off the main thread and then emits Unit. */
fun singleFromAction(action: () -> Unit): Single<Unit> =
    Single.fromCallable(action).subscribeOn(Schedulers.io())

/** Subscribes, sending any error to DialogRx.handleError. */
fun <T : Any> Single<T>.subscribeDefault(): Disposable = subscribeOnSuccess { }

/** Subscribes with the success handler, sending any error to DialogRx.handleError. */
fun <T : Any> Single<T>.subscribeOnSuccess(onSuccess: (T) -> Unit): Disposable =
    subscribe({ onSuccess(it) }, { DialogRx.handleError(it) })

/** Waits for the result; null when there is none. */
fun <T : Any> Maybe<T>.blockingGetNonNullResult(): T? = blockingGet()
