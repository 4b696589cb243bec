/*
 * Callbacks for a dynamic message dialog being shown and its dismiss click.
 */
package com.amazon.music.inappmessaging.external;

import android.content.DialogInterface;

public interface DynamicMessageDialogFragmentListener {
    void onDismissClickEvent(DialogInterface dialog);

    void onShow(DialogInterface dialog);
}
