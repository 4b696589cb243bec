package com.amazon.mp3.util.extensions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun <T : Any> Observable<T>.subscribe(
    compositeDisposable: CompositeDisposable,
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)?,
) {
    // The disposable is assigned before doAfterTerminate runs only if the source terminates
    // asynchronously; a synchronous termination finds it null and leaves it out of the composite.
    var disposable: Disposable? = null
    // The subscription removes itself on completion or error so the composite does not keep
    // finished disposables; once the composite is disposed it is neither removed nor added.
    doAfterTerminate { if (compositeDisposable.isDisposed) return@doAfterTerminate; disposable?.let { compositeDisposable.remove(it) } }
        .subscribe(onSuccess, onError ?: {})
        .apply { disposable = this }
        .apply { if (compositeDisposable.isDisposed || isDisposed) return else compositeDisposable.add(this) }
}
