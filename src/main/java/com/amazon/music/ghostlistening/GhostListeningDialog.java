package com.amazon.music.ghostlistening;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.events.UserInteractionAppEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the abstract dialog used by the GhostListening component. This is the dialog that can be
 * shown any time the GhostListening functionality needs to show a dialog.
 */
public abstract class GhostListeningDialog extends DialogFragment {
    public static final String TAG = "GhostListeningDialog";
    /**
     * Event name reported for both buttons, e.g. "GhostListeningDialogButtonClick"; the two
     * buttons are not told apart by name.
     */
    public static final String DIALOG_CLICK_EVENT = GhostListeningDialog.class.getSimpleName() + "ButtonClick";

    private final Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Get the title to use on the dialog.
     * @return the title
     */
    protected abstract int getTitle();
    /**
     * Does this dialog have a title
     * @return yes or no
     */
    protected abstract boolean hasTitle();
    /**
     * Get the message to use in the dialog.
     * @return the text
     */
    protected abstract int getMessage();

    /**
     * Get the text to use on the dialog's positive button.
     * @return the text
     */
    protected abstract int getPositiveButtonText();

    /**
     * Get the text to use on the dialog's negative button.
     * @return the text
     */
    protected abstract int getNegativeButtonText();

    /**
     * Code to execute when the user clicks on the positive button of the dialog.
     */
    public abstract void onPositiveClick();

    /**
     * Code to execute when the user clicks on the negative button of the dialog.
     */
    public abstract void onNegativeClick();

    /**
     * Final so subclasses customise only through the abstract getters and click callbacks, keeping
     * the event publishing on every click.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // getTitle is called only when hasTitle is true, so subclasses without a title may throw
        // from getTitle.
        if (this.hasTitle()) {
            builder.setTitle(this.getTitle());
        }

        builder.setMessage(getMessage())
                    .setPositiveButton(this.getPositiveButtonText(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                                logger.info("GhostListening dialog's positive button clicked.");
                                // Publish an Event so this UserInteraction will be measured
                                UserInteractionAppEvent.builder(DIALOG_CLICK_EVENT).publish();
                                // The event is published before the subclass callback, so the
                                // inactivity timer is already reset when onPositiveClick runs.
                                onPositiveClick();
                            }
                    })
                        .setNegativeButton(this.getNegativeButtonText(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                logger.info("GhostListening dialog's negative button clicked.");
                                // Publish an Event so this UserInteraction will be measured
                                UserInteractionAppEvent.builder(DIALOG_CLICK_EVENT).publish();
                                // Same order as the positive button: publish the interaction
                                // event, then call the subclass handler.
                                onNegativeClick();
                            }
                        });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
