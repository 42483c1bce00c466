package rxutil

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Waits for the value; call it off the main thread.
 */
operator fun <T> Single<T>.invoke(): T = blockingGet()

fun <T> (() -> T).toSingle(): Single<T> = Single.fromCallable { this() }

/**
 * Runs on the io scheduler, so the function may block on dialogs shown on the main thread.
 */
fun <T> (() -> T).toSingleAsync(): Single<T> = toSingle().subscribeOn(Schedulers.io())
