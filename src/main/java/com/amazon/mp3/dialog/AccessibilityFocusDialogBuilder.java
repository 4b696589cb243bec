/*
 * Builds alert dialogs that prompt the accessibility service after they appear, but only when
 * accessibility is enabled. About 500 ms after the dialog shows, the first framework view found
 * among the title, message and two buttons sends a window-state-changed event.
 */
package com.amazon.mp3.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.amazon.mp3.util.AccessibilityUtil;

public class AccessibilityFocusDialogBuilder extends AlertDialog.Builder {

    static private String[] resArrayId = {"alertTitle", "message", "button1", "button2"};

    public AccessibilityFocusDialogBuilder(Context context) {
        super(context);
    }

    public static void setAccessibilityFocusDelay(Context context, Dialog dialog) {
        // Setting this show listener replaces any show listener set earlier on the same dialog.
        dialog.setOnShowListener(dialogInterface -> new Handler().postDelayed(() -> {
            // Ids are tried in array order and the loop stops at the first view present, so a
            // dialog without a title view reports its message view instead.
            for (String resId : resArrayId) {
                int id = context.getResources().getIdentifier(resId, "id", "android");
                View view = dialog.findViewById(id);
                if (view != null) {
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    break;
                }
            }
        }, 500));
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();

        if (AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            setAccessibilityFocusDelay(getContext(), dialog);
        }

        return dialog;
    }
}
