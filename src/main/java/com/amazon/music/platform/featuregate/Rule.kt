/*
 * One yes/no check, re-evaluated on each call to isSatisfied.
 */
package com.amazon.music.platform.featuregate

interface Rule {
    fun isSatisfied(): Boolean
}
