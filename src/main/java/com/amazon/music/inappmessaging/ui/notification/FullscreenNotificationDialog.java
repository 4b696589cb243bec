/*
 * Shows a full-screen image notification with a dismiss button and an optional report button, and
 * leaves what each outcome does to subclasses. The data comes from a Notification stored in the
 * arguments under Notifications.KEY, and onCreate rejects a missing one. onCreateView binds the
 * views, fills them and then attaches listeners, in that order, because each step uses the fields
 * set by the one before. A button click calls its callback and then dismiss(), while a cancel,
 * such as a back press, calls onNotificationDismissed through onCancel.
 */
package com.amazon.music.inappmessaging.ui.notification;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import org.apache.commons.lang3.Validate;

public abstract class FullscreenNotificationDialog extends DialogFragment {

    private Button buttonLeft;
    private Button buttonRight;

    private ImageView image;

    private Notification notification;

    private void bindData() {
        // The left button is always labeled with dismissText. The right button appears only when
        // reportText is neither null nor empty; otherwise it keeps its layout visibility.
        buttonLeft.setText(notification.dismissText);

        if (!TextUtils.isEmpty(notification.reportText)) {
            buttonRight.setVisibility(View.VISIBLE);
            buttonRight.setText(notification.reportText);
        }

        // 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait and undefined orientations both
        // use imagePort.
        final boolean isLandscape = 2 == getResources().getConfiguration().orientation;
        final String imageUrl = isLandscape ? notification.imageLand : notification.imagePort;
        Point pointSize = getScreenDimensions();
        // centerCrop scales the image until it covers the screen, then trims the overflow. For
        // example, a 1000x1000 image on a 1080x1920 screen is scaled to 1920x1920 and trimmed to
        // 1080 wide.
        Picasso.get().load(imageUrl).resize(pointSize.x, pointSize.y).centerCrop().into(image);
    }

    private void bindOnClickAccept() {
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNotificationReported();
                dismiss();
            }
        });
    }

    private void bindOnClickDismiss() {
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNotificationDismissed();
                dismiss();
            }
        });
    }

    private void bindView(View v) {
        image = (ImageView) v.findViewById(R.id.notification_full_image);
        buttonLeft = (Button) v.findViewById(R.id.notification_full_button_left);
        buttonRight = (Button) v.findViewById(R.id.notification_full_button_right);
    }

    @NonNull
    private Point getScreenDimensions() {
        Point pointSize = new Point();
        Activity activity = getActivity();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getSize(pointSize);
        return pointSize;
    }

    /**
     * The button paths call dismiss(), which does not trigger onCancel, so each path calls
     * onNotificationDismissed once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onNotificationDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Validate.notNull throws NullPointerException with this message, so the dialog must
        // receive its data under Notifications.KEY.
        notification = (Notification) getArguments().getSerializable(Notifications.KEY);

        Validate.notNull(notification, "notification can't be null");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_full_screen_fragment, container, false);
        bindView(view);
        bindData();
        bindOnClickDismiss();
        bindOnClickAccept();
        return view;
    }

    @Override
    public void onDestroy() {
        // The click listeners are cleared here, when the fragment is destroyed.
        buttonLeft.setOnClickListener(null);
        buttonRight.setOnClickListener(null);
        super.onDestroy();
    }

    public abstract void onNotificationDismissed();

    public abstract void onNotificationReported();

    public static final class Notification implements Serializable {

        public final String imageLand;
        public final String imagePort;
        public final String dismissText;
        public final String reportText;

        /**
         * The first image argument is the landscape URL and the second is the portrait URL.
         */
        public Notification(String image1, String image2, String dismissText, String reportText) {
            this.imageLand = image1;
            this.imagePort = image2;
            this.dismissText = dismissText;
            this.reportText = reportText;
        }

    }
}
