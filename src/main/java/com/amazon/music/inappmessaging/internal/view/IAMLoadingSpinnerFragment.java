/*
 * Displays a full-screen loading spinner dialog with no title, whose window fades in the first
 * time it starts and on later starts only gets the fade-out animation.
 */
package com.amazon.music.inappmessaging.internal.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;

public class IAMLoadingSpinnerFragment extends DialogFragment {

    /**
     * Cleared in the first onStart, so later restarts, such as coming back from the background, do
     * not replay the fade-in.
     */
    private boolean shouldShowEnterAnimation = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (FrameLayout) inflater.inflate(R.layout.iam_loading_spinner_view, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {

            if (shouldShowEnterAnimation) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.LoadingSpinnerFadeInOutAnimation;
                shouldShowEnterAnimation = false;
            } else {
                dialog.getWindow().getAttributes().windowAnimations = R.style.LoadingSpinnerFadeOutAnimation;
            }

            // Stretches the dialog window to match the parent in both directions, so the spinner
            // layout spans the whole screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
