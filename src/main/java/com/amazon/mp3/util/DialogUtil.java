/*
 * Restyles an alert dialog's buttons, clears the background behind an activity's content view, and
 * installs one shared key listener that swallows the search key. The helpers are independent;
 * every dialog passed to installDefaultKeyListener reuses the same listener instance.
 */
package com.amazon.mp3.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;

import com.amazon.mp4.R;

public class DialogUtil {
    public static void applyTheme(Dialog dialog) {
        // Only AlertDialog exposes positive, neutral and negative buttons, so any other dialog is
        // left unchanged.
        if (!(dialog instanceof AlertDialog)) {
            return;
        }

        final AlertDialog alertDialog = (AlertDialog)dialog;
        Context context = dialog.getContext();

        // set up button backgrounds
        Button buttons[] = {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE),
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL),
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        };

        for (Button button : buttons) {
            // getButton gives null for a button the dialog does not have, so that slot is skipped.
            if (button == null) {
                continue;
            }

            button.setBackgroundResource(R.drawable.btn_secondary);
            button.setTextColor(context.getResources().
                getColorStateList(R.color.primary_text_color));
        }
    }

    // Clears the background of the parent of the activity's content view
    public static void hackAroundOtterDialogActivityBug(Activity activity) {
        View decorView = activity.findViewById(android.R.id.content);
        if (decorView != null) {
            ViewParent parent = decorView.getParent();
            // The parent may be a ViewParent that is not a View, which has no background to clear.
            if (parent != null && parent instanceof View) {
                ((View)parent).setBackgroundDrawable(null);
            }
        }
    }

    private static android.content.DialogInterface.OnKeyListener sNoSearchOnKeyListener =
        new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true marks the event handled, so search key presses are swallowed; every
            // other key returns false and gets the dialog's normal handling.
            return event.getKeyCode() == KeyEvent.KEYCODE_SEARCH;
        }
    };

    public static void installDefaultKeyListener(Dialog dialog) {
        dialog.setOnKeyListener(sNoSearchOnKeyListener);
    }
}
