/*
 * Builds the texts and action ids that the playback service shows for a failed playback, keyed by
 * PlaybackException.PlaybackError. fromPlaybackError picks string resource ids, runnable ids and
 * an optional URI for each error value and passes them to one of three constructors. The two
 * constructors that take the dialog body as an int turn it into text through StringId and hand on
 * to the constructor that takes it as a String. That constructor resolves the other ids through
 * getString. After the switch, two cases overwrite the dialog body, and the getters and toString
 * then read the finished fields.
 */
package com.amazon.mp3.playback.service.exception;

import android.content.Context;
import android.provider.Settings;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringId;
import com.amazon.mp4.R;
import com.amazon.music.config.Configuration;
import com.amazon.music.media.playback.PlaybackException;

/**
 * Holds resolved texts, not resource ids, so callers need no Context after fromPlaybackError
 * returns. Within this class the fields are set only by the constructors and by the two body
 * overrides in fromPlaybackError.
 */
public class PlaybackErrorInformation {
    /**
     * In fromPlaybackError this is -1 exactly when the positive button id is -1, so a non-negative
     * value always comes with positive button text.
     */
    private int mButtonRunnableId;
    /**
     * Only the Payment case supplies a value, read from the app configuration; every other path
     * leaves it null, either through the nine-argument constructor or through NO_TEXT.
     */
    private String mButtonUriAction;
    /**
     * Stays -1 except in StreamingVideoRestriction, PrimeStreamingConcurrency,
     * CustomerNotEligible, ContentNotEligible and InvalidStationSeed, which each pass their own
     * number.
     */
    private int mCancelRunnableId;
    /**
     * Unlike the other texts, this one does not go through getString, so the non-positive-id rule
     * does not apply to it.
     */
    private String mDialogBody;
    private String mDialogHeader;
    private String mNegativeButtonText;
    /**
     * The notification header and detail have no getter here; inside this class only toString
     * reads them.
     */
    private String mNotificationDetail;
    private String mNotificationHeader;
    private String mPositiveButtonText;
    private String mToastMessage;
    /**
     * Used only by the error log in the GenericHLSPlayer case.
     */
    private static final String TAG = "PlaybackErrorInformation";
    /**
     * Passed as the button URI action by the cases that need the eleven-argument constructor only
     * to set a cancel runnable id.
     */
    private static final String NO_TEXT = null;

    /**
     * Short form for errors without a URI action or cancel action; it fixes the URI to null and
     * the cancel runnable id to -1. In fromPlaybackError, every nine-argument call with an int
     * dialog body resolves to this overload.
     */
    public PlaybackErrorInformation(Context context, String toastMessage, int notificationHeaderId, int notificationDetailId, int dialogHeaderId, int dialogBodyId, int positiveButtonId, int buttonRunnableId, int negativeButtonId) {
        this(context, toastMessage, notificationHeaderId, notificationDetailId, dialogHeaderId, StringId.getOrConvertStringId(dialogBodyId), positiveButtonId, buttonRunnableId, negativeButtonId, null, -1);
    }

    /**
     * Takes an int dialog body together with a URI action and a cancel runnable id. The converted
     * body is a String, so the delegating call picks the String-body constructor rather than
     * calling itself again.
     */
    public PlaybackErrorInformation(Context context, String toastMessage, int notificationHeaderId, int notificationDetailId, int dialogHeaderId, int dialogBodyId, int positiveButtonId, int buttonRunnableId, int negativeButtonId, String buttonUriAction, int cancelRunnableId) {
        this(context, toastMessage, notificationHeaderId, notificationDetailId, dialogHeaderId, StringId.getOrConvertStringId(dialogBodyId), positiveButtonId, buttonRunnableId, negativeButtonId, buttonUriAction, cancelRunnableId);
    }

    /**
     * Every path ends here. Text ids go through getString, so any id of 0 or below gives null; the
     * toast and dialog body are stored as passed.
     */
    public PlaybackErrorInformation(Context context, String toastMessage, int notificationHeaderId, int notificationDetailId, int dialogHeaderId, String dialogBody, int positiveButtonId, int buttonRunnableId, int negativeButtonId, String buttonUriAction, int cancelRunnableId) {
        // The toast is already text because every case in fromPlaybackError resolves it with
        // context.getString before the call, and none passes an id for it.
        mToastMessage = toastMessage;
        mNotificationHeader = getString(context, notificationHeaderId);
        mNotificationDetail = getString(context, notificationDetailId);
        mDialogHeader = getString(context, dialogHeaderId);
        mPositiveButtonText = getString(context, positiveButtonId);
        mButtonRunnableId = buttonRunnableId;
        mNegativeButtonText = getString(context, negativeButtonId);
        mButtonUriAction = buttonUriAction;
        mCancelRunnableId = cancelRunnableId;
        mDialogBody = dialogBody;
    }

    /**
     * Each case chooses a full set of arguments and leaves the result in errorInfo; no case falls
     * through to the return without assigning it, and values not listed fall to default. For
     * Cirrus, for example, the nine-argument call reaches the String-body constructor with URI
     * null and cancel -1, positive button text resolved, runnable id 3, and negative text null
     * because its id is -1.
     */
    public static PlaybackErrorInformation fromPlaybackError(Context context, PlaybackException.PlaybackError playbackError) {
        PlaybackErrorInformation errorInfo;
        switch(playbackError) {
            // Has a positive button with runnable id 3 but no negative button.
            case Cirrus:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_server_toast), R.string.dmusic_playback_error_server_notification_header,
                        R.string.dmusic_playback_error_server_notification_detail, R.string.dmusic_playback_error_server_dialog_header,
                        R.string.dmusic_playback_error_server_dialog_detail, R.string.dmusic_playback_error_server_button_text,
                        3, -1);
                break;
            // Dialog only, with no buttons: both button ids and the runnable id are -1, so the
            // button texts end up null.
            case ConnectionLimit:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_connection_limit_toast), R.string.dmusic_playback_error_connection_limit_notification_header,
                        R.string.dmusic_playback_error_connection_limit_notification_detail, R.string.dmusic_playback_error_connection_limit_dialog_header,
                        R.string.dmusic_playback_error_connection_limit_dialog_detail, -1, -1, -1);
                break;
            case DeviceRooted:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_device_rooted_toast), R.string.dmusic_device_rooted_notification_header,
                        R.string.dmusic_device_rooted_notification_detail, R.string.dmusic_device_rooted_dialog_header,
                        R.string.dmusic_device_rooted_dialog_detail, -1, -1, -1);
                break;
            // Runnable id 1 goes with the positive button. ContentNotEligible also uses the number
            // 1, but as its cancel runnable id.
            case FileNotFound:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_file_not_found_toast), R.string.dmusic_playback_error_file_not_found_notification_header,
                        R.string.dmusic_playback_error_file_not_found_notification_detail, R.string.dmusic_playback_error_file_not_found_dialog_header,
                        R.string.dmusic_playback_error_file_not_found_dialog_detail, R.string.dmusic_playback_error_file_not_found_button_text,
                        1, -1);
                break;
            // Passes runnable id 2 with its positive button.
            case SignedOut:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_signed_out_toast), R.string.dmusic_playback_error_signed_out_notification_header,
                        R.string.dmusic_playback_error_signed_out_notification_detail, R.string.dmusic_playback_error_signed_out_dialog_header,
                        R.string.dmusic_playback_error_signed_out_dialog_detail, R.string.dmusic_playback_error_signed_out_button_text,
                        2, -1);
                break;
            // The object is built with the clock-troubleshooting body first, so the check below
            // needs to swap only the body; all other texts are the same on both branches.
            case GenericHLSPlayer:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_generic_error_with_expiry_troubleshooting_hls_player_dialog_detail, -1, -1, -1);
                // The clock-expiry troubleshooting body above is kept only while the global
                // automatic date and time setting is not 1 (absent counts as 0); with it on, the
                // plain HLS player body replaces it.
                if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1) {
                    Log.error(TAG, "Automatic date and time is not enabled");
                    break;
                }
                errorInfo.mDialogBody = context.getString(R.string.dmusic_playback_generic_error_hls_player_dialog_detail);
                break;
            // The local, progressive and Chromecast player cases, ChromecastPlayerHttp and the
            // streaming remote and local cases all share the media player toast, notification and
            // dialog header. They differ only in the dialog body resource.
            case GenericLocalPlayer:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_generic_error_local_player_dialog_detail, -1, -1, -1);
                break;
            case GenericProgressivePlayer:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_generic_error_progressive_player_dialog_detail, -1, -1, -1);
                break;
            case GenericChromecastPlayer:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_generic_error_chromecast_player_dialog_detail, -1, -1, -1);
                break;
            case ChromecastPlayerHttp:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_error_chromecast_player_http_dialog_detail, -1, -1, -1);
                break;
            case StreamingPlaybackRemote:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_error_remote_media_player_dialog_detail, -1, -1, -1);
                break;
            case StreamingPlaybackLocal:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_error_local_media_player_dialog_detail, -1, -1, -1);
                break;
            // These three values fall through to one construction and so give identical
            // information.
            case GenericStreaming:
            case UnknownFailure:
            case GenericDrm:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_generic_error_buydrm_player_dialog_detail, -1, -1, -1);
                break;
            // Passes the same arguments as the GenericStreaming group above, so the result matches
            // that group field for field.
            case StreamingPlayback:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_media_player_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_generic_error_buydrm_player_dialog_detail, -1, -1, -1);
                break;
            // No buttons; only the texts for a missing external storage are set.
            case SecondaryStorageNotFound:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_external_storage_not_found_toast), R.string.dmusic_external_storage_not_found_notification_header,
                        R.string.dmusic_external_storage_not_found_notification_detail, R.string.dmusic_external_storage_not_found_dialog_header,
                        R.string.dmusic_external_storage_not_found_dialog_detail, -1, -1, -1);
                break;
            // InvalidFile and StreamingServiceError share the processing-file texts.
            case InvalidFile:
            case StreamingServiceError:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_processing_file_toast), R.string.dmusic_playback_error_processing_file_notification_header,
                        R.string.dmusic_playback_error_processing_file_notification_detail, R.string.dmusic_playback_error_processing_file_dialog_header,
                        R.string.dmusic_playback_error_processing_file_dialog_detail, -1, -1, -1);
                break;
            // Both values share the network texts; only the dialog body changes with the wifi-only
            // check below.
            case BufferUnderrun:
            case NetworkFailure:
                // Chosen before construction so that the int-body overload can convert whichever
                // id was picked.
                int dialogDetail = ConnectivityUtil.isWifiOnlyDevice(context)
                        ? R.string.dmusic_no_connection_desc_wifi_only
                        : R.string.dmusic_playback_error_network_error_dialog_detail;
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_network_error_toast),
                        R.string.dmusic_playback_error_network_error_notification_header,
                        R.string.dmusic_playback_error_network_error_notification_detail,
                        R.string.dmusic_playback_error_network_error_dialog_header, dialogDetail,
                        -1, -1, -1);
                break;
            // The block keeps config local to this case. The same title resource serves as both
            // the toast and the dialog header.
            case Payment: {
                // The URI action comes from the configuration key, not from a string resource, so
                // it is passed as given without any id-to-text step.
                Configuration config = AmazonApplication.getConfiguration(context);
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_cirrus_error_invalid_payment_method_title), R.string.dmusic_playback_error_invalid_payment_method_notification_header,
                        R.string.dmusic_playback_error_invalid_payment_method_notification_detail, R.string.dmusic_cirrus_error_invalid_payment_method_title,
                        R.string.dmusic_invalid_payment_method_exception_message, R.string.dmusic_cirrus_error_invalid_payment_method_button_label,
                        5, -1,
                        config.getString("invalid_payment_method_exception_uri"), -1);
            } break;
            // Uses runnable id 3, as Cirrus and TOU do.
            case InvalidParameter:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_invalid_parameter_toast), R.string.dmusic_playback_error_invalid_parameter_notification_header,
                        R.string.dmusic_playback_error_invalid_parameter_notification_detail, R.string.dmusic_playback_error_invalid_parameter_dialog_header,
                        R.string.dmusic_playback_error_invalid_parameter_dialog_detail, R.string.dmusic_playback_error_invalid_parameter_button_text,
                        3, -1);
                break;
            // Dialog only, with no buttons or actions.
            case InsufficientStorage:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_over_quota_toast), R.string.dmusic_playback_error_over_quota_notification_header,
                        R.string.dmusic_playback_error_over_quota_notification_detail, R.string.dmusic_playback_error_over_quota_dialog_header,
                        R.string.dmusic_playback_error_over_quota_dialog_detail, -1, -1, -1);
                break;
            // Mixes the file-not-found toast and dialog header with the media player notification
            // texts. LocalFileNotFound below follows the same pattern with a different body.
            case DrmFileNotFound:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_file_not_found_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_file_not_found_dialog_header,
                        R.string.dmusic_playback_file_not_found_drm_player_dialog_detail, -1, -1, -1);
                break;
            case LocalFileNotFound:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_file_not_found_toast), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_file_not_found_dialog_header,
                        R.string.dmusic_playback_file_not_found_local_player_dialog_detail, -1, -1, -1);
                break;
            // As in Payment, one title resource is used for both the toast and the dialog header.
            case RegistrationError:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_cirrus_error_device_registration_title), R.string.dmusic_playback_error_device_registration_notification_header,
                        R.string.dmusic_playback_error_device_registration_notification_detail, R.string.dmusic_cirrus_error_device_registration_title,
                        R.string.dmusic_device_registration_exception_message, -1, -1, -1);
                break;
            // The only nine-argument case with both a positive and a negative button; its cancel
            // runnable id stays -1.
            case StreamingRestriction:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_streaming_network_toast), R.string.dmusic_playback_error_streaming_network_notification_header,
                        R.string.dmusic_playback_error_streaming_network_notification_detail, R.string.dmusic_playback_error_streaming_network_dialog_header,
                        R.string.dmusic_playback_error_streaming_network_dialog_detail, R.string.dmusic_playback_error_streaming_network_button_text,
                        4, R.string.dmusic_playback_error_streaming_network_negative_button_text);
                break;
            // Same buttons and runnable id 4 as StreamingRestriction, but it uses the
            // eleven-argument form so that it can set cancel runnable id 10.
            case StreamingVideoRestriction:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_streaming_network_toast), R.string.dmusic_video_playback_error_streaming_network_notification_header,
                        R.string.dmusic_playback_error_streaming_network_notification_detail, R.string.dmusic_video_playback_error_streaming_network_dialog_header,
                        R.string.dmusic_video_playback_error_streaming_network_dialog_detail, R.string.dmusic_playback_error_streaming_network_button_text,
                        4, R.string.dmusic_playback_error_streaming_network_negative_button_text, null, 10);
                break;
            // The dialog body id is -1 and is converted through StringId like any other body;
            // whatever that gives is replaced right after construction.
            case PrimeStreamingConcurrency:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_prime_streaming_concurrency_toast), R.string.dmusic_prime_streaming_concurrency_notification_title,
                        R.string.dmusic_prime_streaming_concurrency_notification_message, R.string.dmusic_prime_streaming_concurrency_dlg_title,
                        -1, R.string.dmusic_prime_streaming_concurrency_dlg_continue, 6,
                        R.string.dmusic_prime_streaming_concurrency_dlg_cancel, null, 7);
                // The body text comes from the exception that the error carries. The cast requires
                // that exception to be a PrimeStreamingConcurrencyException, or a
                // ClassCastException is thrown.
                errorInfo.mDialogBody = ((PrimeStreamingConcurrencyException)playbackError.getException()).getDialogMessage();
                break;
            // Has a positive button with runnable id 3.
            case TOU:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_tou_vcac_toast), R.string.dmusic_playback_error_tou_vcac_notification_header,
                        R.string.dmusic_playback_error_tou_vcac_notification_detail, R.string.dmusic_playback_error_tou_vcac_dialog_header,
                        R.string.dmusic_playback_error_tou_vcac_dialog_detail, R.string.dmusic_playback_error_tou_vcac_button_text,
                        3, -1);
                break;
            // The body is resolved here with context.getString, so this call goes directly to the
            // String-body constructor and skips StringId.
            case CustomerNotEligible:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_customer_not_eligible_toast), R.string.dmusic_playback_error_customer_not_eligible_notification_header,
                        R.string.dmusic_playback_error_customer_not_eligible_notification_detail, R.string.dmusic_playback_error_customer_not_eligible_dialog_header,
                        context.getString(R.string.dmusic_playback_error_customer_not_eligible_dialog_detail),
                        -1, -1, -1, NO_TEXT, 8);
                break;
            // Texts identical to CustomerNotEligible; the only difference is cancel runnable id 1
            // instead of 8.
            case ContentNotEligible:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_customer_not_eligible_toast), R.string.dmusic_playback_error_customer_not_eligible_notification_header,
                        R.string.dmusic_playback_error_customer_not_eligible_notification_detail, R.string.dmusic_playback_error_customer_not_eligible_dialog_header,
                        context.getString(R.string.dmusic_playback_error_customer_not_eligible_dialog_detail),
                        -1, -1, -1, NO_TEXT, 1);
                break;
            // One resource serves as both the toast and the dialog body, combined with the media
            // player notification and header texts, and cancel runnable id 9.
            case InvalidStationSeed:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_invalid_station_seed), R.string.dmusic_playback_error_media_player_notification_header,
                        R.string.dmusic_playback_error_media_player_notification_detail, R.string.dmusic_playback_error_media_player_dialog_header,
                        R.string.dmusic_playback_error_invalid_station_seed,
                        -1, -1, -1, NO_TEXT, 9);
                break;
            // No buttons; runnable and cancel ids are both -1.
            case DMLS:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_dmls_unknown_toast), R.string.dmusic_playback_error_dmls_unknown_notification_header,
                        R.string.dmusic_playback_error_dmls_unknown_notification_detail, R.string.dmusic_playback_error_dmls_unknown_dialog_header,
                        R.string.dmusic_playback_error_dmls_unknown_dialog_detail,
                        -1, -1, -1);
                break;
            // The four station cases set only the toast. Every text id is -1, so getString leaves
            // the notification, header and button texts null.
            case StationNotFound:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_prime_stations_playback_station_not_found),
                        -1, -1, -1, -1,
                        -1, -1, -1);
                break;
            case StationCannotStart:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_prime_stations_playback_service_down_at_startup),
                        -1, -1, -1, -1,
                        -1, -1, -1);
                break;
            case StationCannotContinue:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_prime_stations_playback_service_down),
                        -1, -1, -1, -1,
                        -1, -1, -1);
                break;
            case StationOutOfTracks:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_prime_stations_playback_out_of_tracks),
                        -1, -1, -1, -1,
                        -1, -1, -1);
                break;
            // Any error value not listed above gets only a toast and no other text or action.
            default:
                errorInfo = new PlaybackErrorInformation(context,
                        context.getString(R.string.dmusic_playback_error_could_not_stream_track), -1, -1, -1, -1, -1, -1, -1);
                break;
        }
        // Never null when the method returns normally, since every branch assigns errorInfo.
        return errorInfo;
    }

    // Non-positive resource ids mean the text is absent.
    private static String getString(Context context, int resourceId) {
        // For example, ids 0 and -1 both return null without calling the Context; only positive
        // ids are looked up.
        if (resourceId <= 0) {
            return null;
        }
        return context.getString(resourceId);
    }

    /**
     * Returns the value chosen per case in fromPlaybackError; the meaning of the number is left to
     * the caller.
     */
    public int getButtonRunnableId() {
        return mButtonRunnableId;
    }

    /**
     * Non-null only when the Payment case read a value from configuration.
     */
    public String getButtonUriAction() {
        return mButtonUriAction;
    }

    /**
     * -1 for every case that does not set a cancel action.
     */
    public int getCancelRunnableId() {
        return mCancelRunnableId;
    }

    /**
     * Can reflect one of the two post-construction overrides, GenericHLSPlayer or
     * PrimeStreamingConcurrency, rather than the constructor argument.
     */
    public String getDialogBody() {
        return mDialogBody;
    }

    public String getDialogHeader() {
        return mDialogHeader;
    }

    public String getNegativeButtonText() {
        return mNegativeButtonText;
    }

    public String getPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getToastMessage() {
        return mToastMessage;
    }

    /**
     * Lists only the five text fields; the button texts, runnable ids and URI action are left out,
     * and null fields print as the text null.
     */
    @Override
    public String toString() {
        return "PlaybackErrorInformation{mToastMessage='" + mToastMessage +
                "', mNotificationHeader='" + mNotificationHeader +
                "', mNotificationDetail='" + mNotificationDetail +
                "', mDialogHeader='" + mDialogHeader +
                "', mDialogBody='" + mDialogBody + "'}";
    }
}
