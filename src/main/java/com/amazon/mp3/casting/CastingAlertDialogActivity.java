/*
 * Shows a casting alert dialog whose message, button labels and click behaviour all come from
 * Intent extras. The static factory methods fill an Intent with string resource ids, an optional
 * device name, a content-type tag and an optional listener key. onCreate reads these into fields,
 * with -1 marking an absent id. createDialog builds the dialog from those fields, and onPostCreate
 * records a view metric chosen by the content-type tag. Both click listeners read the same tag to
 * record a click metric and then finish the activity; the disconnect listener first ends the
 * casting session.
 */
package com.amazon.mp3.casting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.castingviews.CastingUIMetricsLogger;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

public class CastingAlertDialogActivity extends DialogActivity
{
    /**
     * Extra keys. The four CASTING_CONTENT_TYPE_* strings below are not keys but the values stored
     * under CASTING_EXTRA_CONTENT_NAME, and they pick which metrics get recorded.
     */
    private static final String CASTING_EXTRA_MESSAGE_ID = "casting_extra_message_id";
    private static final String CASTING_EXTRA_POSITIVE_BUTTON_ID = "casting_extra_positive_button_id";
    private static final String CASTING_EXTRA_NEGATIVE_BUTTON_ID = "casting_extra_negative_button_id";
    private static final String CASTING_EXTRA_DEVICE_NAME = "casting_extra_device_name";
    private static final String CASTING_EXTRA_CONTENT_NAME = "casting_content_name";
    private static final String CASTING_CONTENT_TYPE_UNAVAILABLE = "casting_content_type_unavailable";
    private static final String CASTING_CONTENT_TYPE_DISCONNECTED = "casting_content_type_disconnected";
    private static final String CASTING_CONTENT_TYPE_AOM = "casting_content_type_aom";
    private static final String CASTING_CONTENT_TYPE_UNSUPPORTED = "casting_content_type_unsupported";
    /**
     * A string key is stored instead of the listener object itself, and onCreate maps it back to
     * one of the listener fields.
     */
    private static final String CASTING_EXTRA_POSITIVE_BUTTON_LISTENER_KEY = "casting_extra_positive_button_listener_key";
    private static final String CASTING_DISCONNECT_LISTENER_KEY = "casting_disconnect_listener_key";

    /**
     * Resource ids read in onCreate; -1 means the extra was absent and that part of the dialog is
     * skipped.
     */
    private int mMessageId;
    private int mPositiveButtonId;
    private int mNegativeButtonId;
    private String mDeviceName;
    /**
     * Set in onCreate to either okOnClickListener or disconnectOnClickListener and used only for
     * the positive button.
     */
    private DialogInterface.OnClickListener mPositiveButtonListener;

    /**
     * Records the click metric that matches the content-type tag and then closes the activity. A
     * missing or unrecognised tag records nothing, but the activity still finishes. It also serves
     * as the negative-button listener, so the same metric fires for that button.
     */
    private final DialogInterface.OnClickListener okOnClickListener =
        new DialogInterface.OnClickListener() {
            @SuppressLint("SwitchIntDef")
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The tag is re-read from the launching Intent on each click rather than cached in
                // a field.
                String contentName = getIntent().getStringExtra(CASTING_EXTRA_CONTENT_NAME);

                if (contentName != null) {

                    switch (contentName) {

                        case CASTING_CONTENT_TYPE_DISCONNECTED: {
                            CastingUIMetricsLogger.recordDeviceDisconnectedDialogOkClick();
                            break;
                        }

                        case CASTING_CONTENT_TYPE_UNAVAILABLE: {
                            // The device category is looked up again at click time, not taken from
                            // when the Intent was built.
                            CastingUIMetricsLogger.recordContentUnavailableDialogOkClick(
                                CastingUtil.getDeviceCategory());
                            break;
                        }

                        case CASTING_CONTENT_TYPE_AOM: {
                            CastingUIMetricsLogger.recordAlexaUnavailableDialogOkClick();
                            break;
                        }

                        case CASTING_CONTENT_TYPE_UNSUPPORTED: {
                            CastingUIMetricsLogger.recordUnsupportedContentDialogOkClick();
                            break;
                        }
                    }
                }

                // Finish an activity which is running
                finish();
            }
        };

    /**
     * Positive-button listener used when the disconnect key is present. It ends the session with
     * USER_DISCONNECT before recording a metric. Only the UNAVAILABLE and AOM tags record here,
     * and those are the only two factory methods that set the disconnect key.
     */
    private final DialogInterface.OnClickListener disconnectOnClickListener =
            new DialogInterface.OnClickListener() {
                @SuppressLint("SwitchIntDef")
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    CastingSessionManager.getInstance().disconnect(TerminationReason.USER_DISCONNECT);

                    String contentName = getIntent().getStringExtra(CASTING_EXTRA_CONTENT_NAME);

                    if (contentName != null) {

                        switch (contentName) {
                            case CastingAlertDialogActivity.CASTING_CONTENT_TYPE_UNAVAILABLE:
                                CastingUIMetricsLogger.recordContentUnavailableDialogDisconnectClick();
                                break;

                            case CastingAlertDialogActivity.CASTING_CONTENT_TYPE_AOM:
                                CastingUIMetricsLogger.recordAlexaUnavailableDialogDisconnectClick();
                                break;

                        }
                    }

                    finish();
                }
            };

    /**
     * Generic error dialog with a single OK button. It sets no content-type tag, so neither the
     * view nor the click records a metric. FLAG_ACTIVITY_NEW_TASK lets the Intent be started from
     * a non-activity Context.
     */
    public static Intent getCastingAlertIntentForUnknownError(final Context context) {

        final Intent intent = new Intent(context, CastingAlertDialogActivity.class);
        intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.alexa_generic_reason);
        intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.ok);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Device-disconnected dialog with an OK button. The DISCONNECTED tag drives the view and click
     * metrics.
     */
    public static Intent getCastingAlertIntentForOfflineDevice(final Context context) {

        final Intent intent = new Intent(context, CastingAlertDialogActivity.class);
        intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_device_disconnected_text);
        intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.ok);
        intent.putExtra(CASTING_EXTRA_CONTENT_NAME, CASTING_CONTENT_TYPE_DISCONNECTED);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * The message and buttons depend on the current device category. For ALEXA_1P the message and
     * positive label are formatted with the session device's name, the positive button
     * disconnects, and a Cancel negative button is added. For CHROMECAST and every other category
     * only an OK button is shown.
     */
    @SuppressLint("SwitchIntDef")
    public static Intent getCastingAlertIntentForContentUnavailable(final Context context) {

        // Read before the switch, but only the ALEXA_1P branch uses it.
        final CastingDevice castingDevice =
            CastingSessionManager.getInstance().getCastingDevice();

        final Intent intent = new Intent(context, CastingAlertDialogActivity.class);
        intent.putExtra(CASTING_EXTRA_CONTENT_NAME, CASTING_CONTENT_TYPE_UNAVAILABLE);

        switch (CastingUtil.getDeviceCategory()) {

            case ALEXA_1P:{
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_content_not_available_alexa);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.casting_disconnect_from_text);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_LISTENER_KEY, CASTING_DISCONNECT_LISTENER_KEY);
                // createDialog passes this name as the format argument to both the message and the
                // positive-button label.
                intent.putExtra(CASTING_EXTRA_DEVICE_NAME, castingDevice.getName());
                intent.putExtra(CASTING_EXTRA_NEGATIVE_BUTTON_ID, R.string.cancel);
                break;
            }

            case CHROMECAST:{
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_content_not_available_chromecast);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.ok);
                break;
            }

            // Last branch, so no break is needed.
            default:{
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_content_not_available);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.ok);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Alert for the AOM content type. ALEXA_1P gets the same disconnect/cancel button layout as
     * the content-unavailable case; every other category gets a plain message with OK.
     */
    @SuppressLint("SwitchIntDef")
    public static Intent getCastingAlertIntentForAoM(final Context context) {

        final CastingDevice castingDevice =
            CastingSessionManager.getInstance().getCastingDevice();

        final Intent intent = new Intent(context, CastingAlertDialogActivity.class);
        intent.putExtra(CASTING_EXTRA_CONTENT_NAME, CASTING_CONTENT_TYPE_AOM);

        switch (CastingUtil.getDeviceCategory()) {


            case ALEXA_1P: {
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_aom_not_available_alexa);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.casting_disconnect_from_text);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_LISTENER_KEY, CASTING_DISCONNECT_LISTENER_KEY);
                intent.putExtra(CASTING_EXTRA_DEVICE_NAME, castingDevice.getName());
                intent.putExtra(CASTING_EXTRA_NEGATIVE_BUTTON_ID, R.string.cancel);
                break;
            }

            default: {
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_aom_not_available);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.ok);
            }
        }
        return intent;
    }

    /**
     * The device is fetched only while casting; otherwise castingDevice stays null.
     */
    @SuppressLint("SwitchIntDef")
    public static Intent getCastingAlertIntentForUnsupportedContent(final Context context) {

        CastingDevice castingDevice = null;
        if (CastingUtil.isCasting()) {
            castingDevice = CastingSessionManager.getInstance().getCastingDevice();
        }

        final Intent intent = new Intent(context, CastingAlertDialogActivity.class);
        intent.putExtra(CASTING_EXTRA_CONTENT_NAME, CASTING_CONTENT_TYPE_UNSUPPORTED);

        switch (CastingUtil.getDeviceCategory()) {

            // Only a negative button, labelled OK, is set here. The positive id stays -1, so the
            // single button runs okOnClickListener.
            case ALEXA_1P:{
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_unsupported_content);
                intent.putExtra(CASTING_EXTRA_DEVICE_NAME, castingDevice.getName());
                intent.putExtra(CASTING_EXTRA_NEGATIVE_BUTTON_ID, R.string.ok);
                break;
            }

            // Unlike the ALEXA_1P branch, this one uses the positive button with OK.
            default:{
                intent.putExtra(CASTING_EXTRA_MESSAGE_ID, R.string.casting_unsupported_content_on_device);
                intent.putExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, R.string.ok);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Adds each part only when its id is not -1. For example, an ALEXA_1P content-unavailable
     * Intent yields a message formatted with the device name, a positive button labelled with the
     * name that runs disconnectOnClickListener, and a Cancel button. A generic-error Intent yields
     * just a message and OK.
     */
    @Override
    protected Dialog createDialog()
    {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(this);

        if (mMessageId != -1) {

            // A null or empty name falls back to the unformatted resource, so the string is then
            // used without its format argument.
            if (mDeviceName != null && mDeviceName.length() > 0) {
                builder.setMessage(getString(mMessageId, mDeviceName));
            } else {
                builder.setMessage(mMessageId);
            }
        }

        if (mPositiveButtonId != -1) {

            if (mDeviceName != null && mDeviceName.length() > 0) {
                builder.setPositiveButton(getString(mPositiveButtonId, mDeviceName), mPositiveButtonListener);
            } else {
                builder.setPositiveButton(mPositiveButtonId, mPositiveButtonListener);
            }
        }

        // The negative button always uses okOnClickListener, whatever key was passed.
        if (mNegativeButtonId != -1) {
            builder.setNegativeButton(mNegativeButtonId, okOnClickListener);
        }

        return builder.create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Make status bar transparent.
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }

        final Intent intent = getIntent();

        // -1 is the sentinel that createDialog checks before adding the message or a button.
        mMessageId = intent.getIntExtra(CASTING_EXTRA_MESSAGE_ID, -1);
        mPositiveButtonId = intent.getIntExtra(CASTING_EXTRA_POSITIVE_BUTTON_ID, -1);
        mNegativeButtonId = intent.getIntExtra(CASTING_EXTRA_NEGATIVE_BUTTON_ID, -1);
        mDeviceName = intent.getStringExtra(CASTING_EXTRA_DEVICE_NAME);
        String key = intent.getStringExtra(CASTING_EXTRA_POSITIVE_BUTTON_LISTENER_KEY);
        // A missing key and an unknown key both fall back to okOnClickListener, so the positive
        // button always has a listener.
        if (key != null) {
            switch (key) {
                case CASTING_DISCONNECT_LISTENER_KEY:
                    mPositiveButtonListener = disconnectOnClickListener;
                    break;
                default:
                    mPositiveButtonListener = okOnClickListener;
            }
        } else {
            mPositiveButtonListener = okOnClickListener;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Records the view metric for the tag once the activity is created. Intents without a tag,
        // such as the generic-error one, record nothing.
        final String contentName = getIntent().getStringExtra(CASTING_EXTRA_CONTENT_NAME);

        if (contentName != null) {

            switch (contentName) {
                case CASTING_CONTENT_TYPE_DISCONNECTED: {
                    CastingUIMetricsLogger.recordDeviceDisconnectedDialogContentView();
                    break;
                }

                case CASTING_CONTENT_TYPE_UNAVAILABLE: {
                    // As in the OK listener, the category is re-read here rather than carried in
                    // the Intent.
                    CastingUIMetricsLogger.recordContentUnavailableDialogContentView(CastingUtil.getDeviceCategory());
                    break;
                }

                case CASTING_CONTENT_TYPE_AOM: {
                    CastingUIMetricsLogger.recordAlexaUnavailableDialogContentView();
                    break;
                }

                case CASTING_CONTENT_TYPE_UNSUPPORTED:{
                    CastingUIMetricsLogger.recordUnsupportedContentDialogContentView();
                    break;
                }
            }
        }
    }

}
