/*
 * Each call to invoke creates a new ReplaySubject<Void>, which replays earlier events to later
 * subscribers.
 */
package com.amazon.music.views.library.styles

import kotlin.jvm.functions.Function0

import rx.subjects.ReplaySubject

internal object InitializedSubjectInitializer : Function0<ReplaySubject<Void>> {
    override fun invoke() = ReplaySubject.create<Void>()
}
