/*
 * Shows a small notification dialog with an image, two headers, a caption and two buttons, and
 * leaves each outcome to subclasses. The right button calls onNotificationDismissed, the left
 * button calls onNotificationReported, and a tap on the image calls onImageClicked; each then
 * dismisses. A cancel calls onNotificationDismissed through onCancel. The data comes from a
 * Notification stored in the arguments under Notifications.KEY and is checked in onCreate.
 * onCreateDialog sets the layout, binds the views, fills them and attaches listeners, in that
 * order.
 */
package com.amazon.music.inappmessaging.ui.notification;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amazon.music.inappmessaging.R;
import com.squareup.picasso.Picasso;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public abstract class NotificationDialog extends DialogFragment {

    private Button buttonLeft;
    private Button buttonRight;

    private TextView caption;

    private ImageView image;

    private TextView header1;

    private TextView header2;

    private Notification notification;

    private void bindData() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so any other orientation uses imagePort.
        // Unlike the full-screen dialog, the image is loaded without resizing.
        final boolean isLandscape = 2 == getResources().getConfiguration().orientation;
        final String imageUrl = isLandscape ? notification.imageLand : notification.imagePort;
        Picasso.get().load(imageUrl).into(image);
        // The headers are set directly and stay visible even when their text is empty. The caption
        // and button labels go through bindTextView and are hidden when empty.
        header1.setText(notification.header1);
        header2.setText(notification.header2);
        bindTextView(caption, notification.caption);
        bindTextView(buttonLeft, notification.buttonLeftText);
        bindTextView(buttonRight, notification.buttonRightText);
    }

    private void bindOnClickDismiss() {
        // Here the right button dismisses and the left button reports, which is the reverse of the
        // full-screen dialog, where the left button dismisses.
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNotificationDismissed();
                dismiss();
            }
        });
    }

    private void bindOnClickReport() {
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNotificationReported();
                dismiss();
            }
        });
    }

    private void bindOnImageClicked() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClicked();
                dismiss();
            }
        });
    }

    private void bindTextView(TextView textView, String textString) {
        // StringUtils.isEmpty is true for both null and "", but a whitespace string such as " "
        // counts as text and is shown. GONE also removes the view from the layout, so a hidden
        // button takes no space and cannot be tapped.
        if (StringUtils.isEmpty(textString)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(textString);
        }
    }

    private void bindView(Dialog dialog) {
        image = (ImageView) dialog.findViewById(R.id.notification_dialog_image);
        caption = (TextView) dialog.findViewById(R.id.notification_dialog_caption);
        header1 = (TextView) dialog.findViewById(R.id.notification_dialog_header1);
        header2 = (TextView) dialog.findViewById(R.id.notification_dialog_header2);
        buttonLeft = (Button) dialog.findViewById(R.id.notification_dialog_button_left);
        buttonRight = (Button) dialog.findViewById(R.id.notification_dialog_button_right);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // dismiss() from the button paths does not trigger onCancel, so each way of closing calls
        // only one callback.
        onNotificationDismissed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notification = (Notification) getArguments().getSerializable(Notifications.KEY);

        // Validate.notNull throws NullPointerException with this message when the dialog was not
        // given data under Notifications.KEY.
        Validate.notNull(notification, "notification can't be null");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView. The view lookups in
        // bindView depend on this content being set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_dialog);
        bindView(dialog);
        bindData();
        bindOnClickDismiss();
        bindOnClickReport();
        bindOnImageClicked();
        return dialog;
    }

    @Override
    public void onDestroy() {
        // The two button listeners are cleared here, when the fragment is destroyed.
        buttonLeft.setOnClickListener(null);
        buttonRight.setOnClickListener(null);
        super.onDestroy();
    }

    public abstract void onImageClicked();

    public abstract void onNotificationDismissed();

    public abstract void onNotificationReported();

    public static final class Notification implements Serializable {

        public final String imageLand;
        public final String imagePort;
        public final String caption;
        public final String header1;
        public final String header2;
        public final String buttonLeftText;
        public final String buttonRightText;

        /**
         * The first image argument is the landscape URL and the second is the portrait URL,
         * matching the field assignments below.
         */
        public Notification(String image1, String image2, String caption, String header1, String header2, String buttonLeftText, String buttonRightText) {
            this.imageLand = image1;
            this.imagePort = image2;
            this.caption = caption;
            this.header1 = header1;
            this.header2 = header2;
            this.buttonLeftText = buttonLeftText;
            this.buttonRightText = buttonRightText;
        }

    }
}
