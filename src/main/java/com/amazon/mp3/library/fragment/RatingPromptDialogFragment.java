/*
 * Shows a no-title dialog asking the user to rate the app and records their answer through a
 * RatingPromptPolicy built on the default shared preferences. onCreate creates the policy and sets
 * a static flag marking that the dialog has appeared in this process. onCreateView wires three
 * buttons and sets the status to REJECTED up front, so a status is stored even if no button is
 * pressed. Rate opens the store page and records ACCEPTED, and Not now records DEFERRED. The
 * dismiss button cancels the dialog, so onCancel records REJECTED, and every button first
 * publishes a user-interaction metric.
 */
package com.amazon.mp3.library.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.ratingprompt.actions.UserRatingStatus;
import com.amazon.mp3.ratingprompt.policy.RatingPromptPolicy;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.mp4.R;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;

public class RatingPromptDialogFragment extends DialogFragment {

    private RatingPromptPolicy mRatingPromptPolicy;
    /**
     * Static, so one value is shared by all instances for the life of the process; the shown code
     * only ever sets it to true.
     */
    private static boolean sWasShownSinceLaunch = false;

    private void onAcceptedClicked() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        startActivity(intent);
        mRatingPromptPolicy.updateUserRatingStatus(UserRatingStatus.ACCEPTED);
    }

    private void onNotNowClicked() {
        mRatingPromptPolicy.updateUserRatingStatus(UserRatingStatus.DEFERRED);
    }

    private static void setWasShownSinceLaunch(boolean wasShown) {
        sWasShownSinceLaunch = wasShown;
    }

    public static boolean wasShownSinceLaunch() {
        return sWasShownSinceLaunch;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs for back press, touch outside and the dismiss button's cancel(); the other buttons
        // call dismiss(), which does not reach here, so their ACCEPTED or DEFERRED status is not
        // overwritten.
        mRatingPromptPolicy.updateUserRatingStatus(UserRatingStatus.REJECTED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The policy must exist before onCreateView, which writes a status through it while
        // building the view.
        mRatingPromptPolicy = new RatingPromptPolicy(preferences, new AppHealthUtil(preferences));
        setWasShownSinceLaunch(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_rating_dialog, container, false);

        Button rateButton = (Button) view.findViewById(R.id.app_rating_rate_button);
        rateButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInteractionAppEvent.builder(ActionType.GO_APP_RATING.getMetricValue()).publish();

                onAcceptedClicked();
                // dismiss() rather than cancel(), so onCancel does not replace ACCEPTED with
                // REJECTED.
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.app_rating_not_now_button).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInteractionAppEvent.builder(ActionType.SELECT_DEFER_APP_RATING.getMetricValue()).publish();

                onNotNowClicked();
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.app_rating_dismiss_button).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInteractionAppEvent.builder(ActionType.SELECT_NO_APP_RATING.getMetricValue()).publish();

                // cancel() rather than dismiss(), so onCancel runs and records REJECTED.
                getDialog().cancel();
            }
        });

        // Beta builds swap only the title, body and rate button text; the other two buttons keep
        // their layout text.
        if (AmazonApplication.BETA) {
            TextView title = (TextView) view.findViewById(androidx.media.R.id.title);
            TextView body = (TextView) view.findViewById(R.id.body);
            title.setText(getText(R.string.dmusic_beta_rating_dialog_title));
            body.setText(getText(R.string.dmusic_beta_rating_dialog_body));
            rateButton.setText(getText(R.string.dmusic_beta_rating_dialog_positive_button));
        }

        // Reset the user rating status to rejected each time the dialog view is created.
        mRatingPromptPolicy.updateUserRatingStatus(UserRatingStatus.REJECTED);

        return view;
    }
}
