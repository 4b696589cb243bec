package com.amazon.mp3.audioquality.nerdstats.models

/**
 * Interface for an object that provides the [InjectedAccess] object.
 */
interface InjectedAccessFactory{
    /**
     * Returns the single object exposing all injected dependencies the nerd stats code needs.
     */
    fun getInjectedAccess(): InjectedAccess
}
