package com.amazon.mp3.prime.upsell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Modal fragment dialog promoting a Prime feature.
 */
public abstract class PrimeDialogFragment extends DialogFragment {

    private static final String TAG = "PrimeDialogFragment";

    public interface PrimeDialogListener {
        /**
         * Called when the user accepts the call to action given in the dialog
         */
        void onAccept();

        /**
         * Called when the user rejects the call to action given in the dialog
         */
        void onDismiss();
    }

    private PrimeDialogListener mDialogListener;
    protected View mRootView;
    private boolean mShouldDismiss = true;

    /**
     * A failed load hides the background view entirely instead of showing a broken image.
     */
    private Target initializePrimeDialogBackgroundImage(final ImageView dialogBackGroundView) {
        return new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG)
                                        .incrementCounter("prime_background_image_loaded", 1.0);
                dialogBackGroundView.setVisibility(View.VISIBLE);
                dialogBackGroundView.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                TechnicalMetricsRecorder.getTechnicalMetricsCollection(TAG)
                                        .incrementCounter("prime_background_image_failed", 1.0);
                Log.error(TAG, "Failed to load prime background image.", e);
                dialogBackGroundView.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity parentActivity = getActivity();
        mRootView = View.inflate(getActivity(), R.layout.dialog_prime_feature, null);

        // Setup UI Views
        TextView titleText = (TextView) mRootView.findViewById(R.id.dialog_prime_feature_title);
        titleText.setText(getTitle());

        TextView messageText = (TextView) mRootView.findViewById(R.id.dialog_prime_feature_message);
        messageText.setText(getMessage());

        // Setup background image
        final Target primeDialogBackgroundTarget = initializePrimeDialogBackgroundImage((ImageView) mRootView.findViewById(R.id.dialog_image_background));
        // Picasso keeps targets only weakly, so this local target can be collected before the
        // image arrives.
        Picasso.get()
               .load("https://cdn.example/images/G/01/digital/music/DMUX/PrimeAssets/FireTablet/Dialog/prime_feature_dialog_background_image.png")
               .into(primeDialogBackgroundTarget);

        // Construct dialog and return
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parentActivity);

        dialogBuilder.setView(mRootView);

        // Disable touch to dismiss and enable back button dismiss
        dialogBuilder.setCancelable(false);
        // Back is consumed here and reported as a dismissal; other keys fall through to the
        // default handling.
        dialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // Throws if setDialogListener was never called; every listener call assumes it
                    // is set.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mDialogListener.onDismiss();
                        mShouldDismiss = false;
                    }

                    return true;
                }
                return false;
            }
        });

        Button accept = (Button) mRootView.findViewById(R.id.dialog_prime_feature_positive_btn);
        accept.setText(getAcceptButton());
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInteractionAppEvent.builder("PrimeBrowseUpsellFTU").publish();
                mDialogListener.onAccept();
                // Set so the dialog's own dismissal after accepting does not also report
                // onDismiss.
                mShouldDismiss = false;
            }
        });

        Button dismiss = (Button) mRootView.findViewById(R.id.dialog_prime_feature_negative_btn);
        dismiss.setText(getDismissButton());
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInteractionAppEvent.builder("noThanksPrimeBrowseUpsellFTU").publish();
                // Cleared so the dialog's own dismissal after declining does not report onDismiss
                // again.
                mDialogListener.onDismiss();
                mShouldDismiss = false;
            }
        });

        return dialogBuilder.create();
    }

    /**
     * Reports a dismissal for any close unless accept, decline or back was handled first.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mShouldDismiss) {
            mDialogListener.onDismiss();
        }
    }

    /**
     * Gets the message to display in the prime promotion dialog
     * @return string
     */
    protected abstract String getMessage();

    /**
     * Gets the text to display for the dialog's accept button
     * @return string
     */
    protected abstract String getAcceptButton();

    /**
     * Gets the text to display for the dialog's dismiss button
     * @return string
     */
    protected abstract String getDismissButton();

    /**
     * Gets the string to display for the dialog's title
     * @return string
     */
    protected abstract String getTitle();

    /**
     * Sets the {@link PrimeDialogListener} for this fragment
     */
    protected void setDialogListener(PrimeDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }
}
