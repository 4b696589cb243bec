package com.amazon.mp3.util.extensions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun <T : Any> Observable<T>.subscribe(
    compositeDisposable: CompositeDisposable,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)?,
) {
    // The disposable is assigned before doAfterTerminate can run only if the source terminates
    // asynchronously; a synchronous termination would reach lateinit before assignment.
    lateinit var disposable: Disposable
    // The subscription removes itself on completion or error so the composite does not keep
    // finished disposables; once the composite is disposed it is neither removed nor added.
    doAfterTerminate { if (compositeDisposable.isDisposed) return@doAfterTerminate; compositeDisposable.remove(disposable) }
        .subscribe(onSuccess, onError ?: {})
        .apply { disposable = this }
        .apply { if (compositeDisposable.isDisposed) return else compositeDisposable.add(disposable) }
}
