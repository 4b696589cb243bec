/*
 * Static no-op holder: the private constructor blocks instances and
 * sendCursorChangedLocalBroadcast does nothing.
 */
package com.amazon.mp3.test;

import android.content.Context;

public final class QAAutomation {
    private QAAutomation() {

    }

    public static void sendCursorChangedLocalBroadcast(final Context context) {

    }
}
