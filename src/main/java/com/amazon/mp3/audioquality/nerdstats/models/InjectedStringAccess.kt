/*
 * Declares string-resource lookups by id, plain or with format arguments.
 */
package com.amazon.mp3.audioquality.nerdstats.models

interface InjectedStringAccess {
    fun getString(id: Int): String
    fun getString(id: Int, vararg formatArgs: Any?): String
}
