package com.amazon.identity.auth.device;

import android.os.Handler;
import android.os.Looper;

/**
 * An extremely simple way to run a thread in the background with a looper to send messages on.
 *
 */
public final class LooperThread extends Thread {

    @Override
    public void run() {
        // prepare() must run before the Handler is built, because new Handler() binds to the
        // calling thread's looper and throws without one.
        Looper.prepare();

        // save a handler for the new looper
        MainHandlerHolder.handler = new Handler();

        // initialized, go
        Looper.loop();
    }

}
