/*
 * Base for detectors that each watch one car signal. init stores the context and status callback
 * before calling registerListeners, so subclasses can use both there. Reading either before init
 * throws, because both are lateinit.
 */
package com.amazon.mp3.auto.detection

import android.content.Context
import kotlin.reflect.KFunction

abstract class SpecializedCarDetector {
    fun init(context: Context, updateCarStatus: KFunction<Unit>) {
        mContext = context
        this.updateCarStatus = updateCarStatus
        registerListeners()
    }

    fun destroy() {
        deregisterListeners()
    }

    protected val context: Context
        get() = mContext

    protected lateinit var updateCarStatus: KFunction<Unit>

    protected abstract fun registerListeners()
    protected abstract fun deregisterListeners()

    private lateinit var mContext: Context
}
