/*
 * Keeps a list of callbacks and calls each one, in registration order, with a new value.
 */
package com.amazon.music.platform.aom.observables

abstract class PropertyObservable<T> {

    private val observers = mutableListOf<(T) -> Unit>()

    fun addObserver(observer: (T) -> Unit) {
        observers.add(observer)
    }

    fun clearObservers() {
        observers.clear()
    }

    fun notifyObservers(newVal: T) {
        // Looping over a copy lets a callback add or clear observers during notification.
        observers.toList().forEach { it.invoke(newVal) }
    }
}
