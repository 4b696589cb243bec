package com.amazon.music.curate

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * The two handlers Curate posts its work to: [foreground] runs on the main (UI) thread, and
 * [background] on one shared worker thread, so background jobs run one at a time in post order.
 */
object Handlers {
    val foreground: Handler by lazy { Handler(Looper.getMainLooper()) }

    val background: Handler by lazy {
        val thread = HandlerThread("CurateBackground")
        thread.start()
        Handler(thread.looper)
    }
}
