/*
 * Rx helpers that move emissions to the Android main thread, subscribe with DialogRx as the error
 * path, subscribe a Single for success only, and post a block directly to the main thread.
 */
package app.rx

import com.fenvolia.reactive.rx.util.DialogRx
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import rxextensions.subscribeOnSuccess

/**
 * Only downstream operators and subscribers move to the main thread; upstream work stays where it
 * was scheduled.
 */
fun <T> Observable<T>.observeInMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Errors go to DialogRx.handleError.
 */
fun <T> Observable<T>.subscribeObserver(observer: (T) -> Unit): Disposable =
    subscribe({ observer(it) }, { DialogRx.handleError(it) })

fun <T : Any> Single<T>.subscribeSingle(onSuccess: (T) -> Unit): Disposable = subscribeOnSuccess(onSuccess)

/**
 * Posts the action to the main thread.
 */
fun runOnMain(action: () -> Unit): Disposable = AndroidSchedulers.mainThread().scheduleDirect { action() }
