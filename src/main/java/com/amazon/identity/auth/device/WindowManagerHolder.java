package com.amazon.identity.auth.device;

import android.content.Context;
import android.view.WindowManager;

/**
 * Looks up the WindowManager from the given context.
 */
public class WindowManagerHolder {
    /**
     * Only looks up the window service; the result is not kept.
     */
    public WindowManagerHolder(final Context context) {
        final WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
