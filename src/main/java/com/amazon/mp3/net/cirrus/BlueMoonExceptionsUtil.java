package com.amazon.mp3.net.cirrus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.BlueMoonExceptionActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.library.activity.BaseAccountValidationWebView;
import com.amazon.mp3.library.activity.LibraryDeviceAuthorizationWebViewActivity;
import com.amazon.mp3.net.cirrus.CirrusExceptions.AccountNotVerifiedException;
import com.amazon.mp3.net.cirrus.CirrusExceptions.CirrusException;
import com.amazon.mp3.net.cirrus.CirrusExceptions.DependencyFailureException;
import com.amazon.mp3.net.cirrus.CirrusExceptions.DependencyTimeoutException;
import com.amazon.mp3.net.cirrus.CirrusExceptions.DeviceException;
import com.amazon.mp3.net.cirrus.CirrusExceptions.DeviceNotAuthorizedException;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackController;

/**
 * This class will contain all the functionality needed to handle
 * MusicMessage exceptions.  There are four distinct sections as outlined below. <br/>
 * <ol> <li>a) During playback, stop playback</li> <li>b) Broadcast event to all activities
 * by overriding the BaseActivity's receiver,</li> <li>c) Determine if the exception is currently
 * displayed before displaying it again</li> <li>&nbsp;d) Disable the exception, and display an
 * applicable dialog message.</li> </ol>
 */
public class BlueMoonExceptionsUtil {

    /**
     * ENUM for determining the type of detection.
     */
    public enum DetectType {
        Detect, Dont_Detect, Update_Settings_Only, Detect_And_Update_Settings
    }

    private static final String TAG = "BlueMoon_BlueMoonExceptionsUtil";

    /**
     * Ensure that we are using a NULL instance.
     */
    private final static BaseActivity BASE_ACTIVITY_NULL = null;

    /**
     * Current activity
     */
    private static BaseActivity sBaseActivity;

    /**
     * Boolean indicating that a BlueMoon exception dialog was shown
     */
    private static volatile boolean sBlueMoonExceptionDialogShown;

    /**
     * The current integer dialog ID being displayed
     */
    private static int sCirrusExceptionDialogId = -1;

    /**
     * Dialog IDs
     */
    private static final int BLUE_MOON_ACCOUNT_VERIFY_EXCEPTION_DIALOG_ID = 30032;
    private static final int BLUE_MOON_DEVICE_EXCEPTION_DIALOG_ID = 30033;
    private static final int BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID = 30034;
    private static final int BLUE_MOON_DEPENDENCY_FAILURE_EXCEPTION_DIALOG_ID = 30035;
    private static final int BLUE_MOON_DEPENDENCY_TIMEOUT_EXCEPTION_DIALOG_ID = 30036;

    /**
     * To avoid creating an instance of this class
     */
    protected BlueMoonExceptionsUtil() {
        // A protected constructor keeps the class from being created outside its package and
        // subclasses. All members are static.
        super();
    }

    /**
     * Add the dialog to the display
     *
     * @param dialog The dialog to be displayed
     */
    private static void addFragmentDialog(final BaseActivity baseActivity, final int dialogId,
            final Dialog dialog) {
        Log.debug(TAG, "addFragmentDialog: is BlueMoon exception dialog currently display (%s)",
                isBlueMoonExceptionDialogShown());
        // Only one BlueMoon dialog is shown at a time: while the shown flag is set, a second call
        // is dropped without showing anything. The flag and its ID are set before
        // showFragmentDialog, so a detection that runs during the show sees the flag and does not
        // broadcast again.
        if (!isBlueMoonExceptionDialogShown()) {
            setBlueMoonExceptionDialogShown(true, dialogId);
            baseActivity.showFragmentDialog(dialogId, dialog);
        }
    }

    /**
     * Create the AccountNotVerifiedException dialog
     *
     * @param baseActivity The calling activity
     */
    private static Dialog createAccountNotVerifiedExceptionDialog(
            final BaseActivity baseActivity) {
        stopPlaybackService(baseActivity);

        final Dialog accountNotVerifiedExceptionDialog = new BauhausDialogBuilder(baseActivity)
            .setCancelable(false)
            .setTitle(R.string.dmusic_cirrus_error_account_not_verified_exception_title)
            .setMessage(R.string.dmusic_cirrus_error_account_not_verified_exception_message)
            .setPositiveButton(R.string.dmusic_button_continue,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The shown flag is cleared before navigating away, so the next activity can
                    // show a new BlueMoon dialog.
                    removeFragmentDialog(baseActivity, BLUE_MOON_ACCOUNT_VERIFY_EXCEPTION_DIALOG_ID);
                    final Intent accountVerifyWebViewStartIntent = BaseAccountValidationWebView
                            .getStartIntent(baseActivity);
                    baseActivity.startActivity(accountVerifyWebViewStartIntent);
                }
            })
            .setNegativeButton(R.string.dmusic_button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    removeFragmentDialog(baseActivity, BLUE_MOON_ACCOUNT_VERIFY_EXCEPTION_DIALOG_ID);
                    startMusicHomeActivity(baseActivity);
                }
            }).create();

        return accountNotVerifiedExceptionDialog;
    }

    /**
     * Create the dependency exception dialog
     *
     * @param baseActivity The calling activity
     * @param dialogId Dialog ID of dialog
     */
    private static Dialog createDependencyExceptionDialog(final BaseActivity baseActivity,
            final int dialogId) {

        // Any other dialog ID yields null, and addFragmentDialog would then mark a null dialog as
        // shown. Callers pass only the two dependency IDs.
        if (!(BLUE_MOON_DEPENDENCY_FAILURE_EXCEPTION_DIALOG_ID == dialogId
                || BLUE_MOON_DEPENDENCY_TIMEOUT_EXCEPTION_DIALOG_ID == dialogId)) {
            return null;
        }

        // Playback is stopped as soon as the dialog is built, before it is shown, so streaming
        // halts even if the user never answers.
        stopPlaybackService(baseActivity);

        int dialogTitleId = R.string.dmusic_cirrus_dependency_failure_exception_title;
        int dialogMessageId = R.string.dmusic_cirrus_dependency_failure_exception_message;

        if (BLUE_MOON_DEPENDENCY_TIMEOUT_EXCEPTION_DIALOG_ID == dialogId) {
            dialogTitleId = R.string.dmusic_cirrus_dependency_timeout_exception_title;
            dialogMessageId = R.string.dmusic_cirrus_dependency_timeout_exception_message;
        }

        final Dialog dependencyExceptionNotVerifiedDialog = new BauhausDialogBuilder(baseActivity)
            .setCancelable(false).setTitle(dialogTitleId).setMessage(dialogMessageId)
            .setPositiveButton(R.string.dmusic_button_continue,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    removeFragmentDialog(baseActivity, dialogId);
                    // Both dependency dialog buttons finish the calling activity, and the cancel
                    // button opens customer support first.
                    baseActivity.finish();
                }
            }).setNegativeButton(R.string.dmusic_button_cancel, // email tech support
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            removeFragmentDialog(baseActivity, dialogId);
                            EmailUtil.contactCustomerSupport(baseActivity);
                            baseActivity.finish();
                        }
                    }).create();

        return dependencyExceptionNotVerifiedDialog;
    }

    /**
     * Create the device exception dialog
     *
     * @param baseActivity The calling activity
     * @param dialogId Dialog ID to be displayed
     */
    private static Dialog createDeviceExceptionDialog(final BaseActivity baseActivity,
            final int dialogId) {
        if (!(BLUE_MOON_DEVICE_EXCEPTION_DIALOG_ID == dialogId
                || BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID == dialogId)) {
            return null;
        }

        // The result records whether streaming was stopped here. It is passed on as the
        // FROM_PLAYBACK extra, so the authorization page can tell that playback was interrupted.
        final boolean cirrusStreaming = stopPlaybackService(baseActivity);
        // The device is marked unauthorized on every device dialog, including the DeviceException
        // case.
        DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();

        int dialogTitleId = R.string.dmusic_cirrus_error_device_exception_title;
        int dialogMessageId = R.string.dmusic_cirrus_error_device_exception_message;

        if (BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID == dialogId) {
            dialogTitleId = R.string.dmusic_cirrus_error_device_not_authorized_exception_title;
            dialogMessageId = R.string.dmusic_cirrus_error_device_not_authorized_exception_message;
        }

        final Dialog deviceExceptionNotVerifiedDialog = new BauhausDialogBuilder(baseActivity)
            .setCancelable(false).setTitle(dialogTitleId).setMessage(dialogMessageId)
            .setPositiveButton(R.string.dmusic_button_continue,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    removeFragmentDialog(baseActivity, dialogId);
                    // Ensure that the from-playback extra is set based on if we stopped the
                    // playback service from this dialog
                    final Intent deviceAuthorizationStartIntent = LibraryDeviceAuthorizationWebViewActivity
                            .getStartIntent(baseActivity);
                    deviceAuthorizationStartIntent.putExtra("com.amazon.mp3.util.FROM_PLAYBACK",
                            cirrusStreaming);
                    baseActivity.startActivity(deviceAuthorizationStartIntent);
                }
            }).setNegativeButton(R.string.dmusic_button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    removeFragmentDialog(baseActivity, dialogId);
                    // Cancel on the not-authorized dialog goes to music home. Cancel on the device
                    // exception dialog opens customer support and finishes the activity.
                    if (BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID == dialogId) {
                        startMusicHomeActivity(baseActivity);
                    } else {
                        EmailUtil.contactCustomerSupport(baseActivity);
                        baseActivity.finish();
                    }
                }
            }).create();

        return deviceExceptionNotVerifiedDialog;
    }

    /**
     * Detect a BlueMoon exception by checking the exception type and update if needed.
     *
     * @param exception CirrusException
     * @param detectType DetectType
     * @return boolean <code>true</code> if it is a blue moon exception <code>false</code>
     *         otherwise.
     */
    public static boolean detectBlueMoonException(final CirrusException exception,
            final DetectType detectType) {
        // Only the account and the two device exception types count as BlueMoon exceptions here.
        // Dependency exceptions fall through to false and set no flag through this path, yet the
        // broadcast check below still runs for any flags set earlier.
        boolean blueMoonException = true;

        if (exception instanceof AccountNotVerifiedException) {
            // Dont_Detect changes nothing. For the account exception, the device is marked
            // unauthorized only by Detect_And_Update_Settings or Update_Settings_Only, whereas
            // both device exception types mark it on Detect as well.
            if (DetectType.Detect == detectType || DetectType.Detect_And_Update_Settings == detectType) {
                AccountNotVerifiedException.setDetected(true);
                if (DetectType.Detect_And_Update_Settings == detectType) {
                    DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();
                }
            } else if (DetectType.Update_Settings_Only == detectType) {
                DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();
            }
        } else if (exception instanceof DeviceException) {
            if (DetectType.Detect == detectType || DetectType.Detect_And_Update_Settings == detectType) {
                DeviceException.setDetected(true);
                DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();
            } else if (DetectType.Update_Settings_Only == detectType) {
                DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();
            }
        } else if (exception instanceof DeviceNotAuthorizedException) {
            if (DetectType.Detect == detectType || DetectType.Detect_And_Update_Settings == detectType) {
                DeviceNotAuthorizedException.setDetected(true);
                DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();
            } else if (DetectType.Update_Settings_Only == detectType) {
                DeviceAuthorizationManager.getInstance().setDeviceNotAuthorized();
            }
        } else {
            blueMoonException = false;
        }

        // Send out the broadcast to all the activities to display the BlueMoon dialog
        determineBroadcastDisplayDialogEvent();

        return blueMoonException;
    }

    /**
     * Determine if a blue moon broadcast event should be sent to all Activities extending the
     * BaseActivity
     */
    private static void determineBroadcastDisplayDialogEvent() {
        // A broadcast goes out only when an exception is pending and no dialog is up. If a dialog
        // is already showing, the newest pending flag is cleared instead, so it cannot pop up
        // again right after the current dialog closes.
        if (isBlueMoonException() && !isBlueMoonExceptionDialogShown()) {
            final Intent intentBroadcast = new Intent(
                    "com.amazon.mp3.net.cirrus.BlueMoonExceptionsUtil.Display_BlueMoon_Dialog_Broadcast");

            final BaseActivity baseActivity = getBaseActivity();
            if (null != baseActivity) {
                // Web view activities never receive the display broadcast, and they never display
                // the dialog either (see displayBlueMoonExceptionDialog). This keeps the dialog
                // off the verification and authorization pages that the dialogs themselves open.
                if (!WebViewUtil.isWebViewActivity(baseActivity)) {
                    Log.debug(TAG,
                            "determineBroadcastDisplayDialogEvent: Broadcasting display dialog event");
                    baseActivity.sendBroadcast(intentBroadcast);
                } else {
                    Log.debug(
                            TAG,
                            "determineBroadcastDisplayDialogEvent: Cannot broadcast display dialog event, current activity is a webview");
                }
            }
        } else if (isBlueMoonException() && isBlueMoonExceptionDialogShown()) {
            Log.debug(
                    TAG,
                    "determineBroadcastDisplayDialogEvent: There is a BlueMoon exception and dialog is shown, need to disable the exception");
            disableBlueMoonException();
        }
    }

    /**
     * Disable the first detected BlueMoon exception.
     */
    public static void disableBlueMoonException() {
        // Exceptions are cleared in the same priority order that displayBlueMoonExceptionDialog
        // uses to pick one. Only a single flag is cleared per call, so with two flags set, one
        // remains pending.
        if (isBlueMoonException()) {
            if (AccountNotVerifiedException.hasBeenDetected()) {
                AccountNotVerifiedException.setDetected(false);
            } else if (DeviceException.hasBeenDetected()) {
                DeviceException.setDetected(false);
            } else if (DeviceNotAuthorizedException.hasBeenDetected()) {
                DeviceNotAuthorizedException.setDetected(false);
            } else if (DependencyFailureException.hasBeenDetected()) {
                DependencyFailureException.setDetected(false);
            } else if (DependencyTimeoutException.hasBeenDetected()) {
                DependencyTimeoutException.setDetected(false);
            }
        }
    }

    /**
     * Disable BlueMoon exception if criteria is fulfill. (A) Device exception and device not
     * authorized exception are disabled when the device is authorized; account not verified
     * exception is disabled when the account is verified.
     *
     * @param context Current calling context
     */
    public static void disableSelectedBlueMoonException(final Context context) {
        Log.debug(TAG, "disableSelectedBlueMoonException: Disable BlueMoon exception if criteria is fulfill.");
        if (isBlueMoonException()) {
            // (A)
            if (DeviceAuthorizationManager.getInstance().isAuthorized()) {
                DeviceException.setDetected(false);
                DeviceNotAuthorizedException.setDetected(false);
            }

            if (WebViewUtil.isAccountValidationValid(context)) {
                AccountNotVerifiedException.setDetected(false);
            }
        }
    }

    /**
     * This is used to remove the displayed BlueMoon dialog
     */
    public static void dismissBlueMoonExceptionDialog(final BaseActivity baseActivity) {
        // The stored activity is cleared first, so a broadcast or a pending auto-authorize result
        // arriving after this call finds no activity and shows nothing.
        setBaseActivity(BASE_ACTIVITY_NULL);
        if (isBlueMoonExceptionDialogShown()) {
            final int dialogId = getCirrusExceptionDialogId();
            // The shown dialog's exception flag is set again before the dialog is removed. A
            // dialog torn down with its activity is then shown again by the next activity that
            // calls displayBlueMoonExceptionDialog.
            reenableBlueMoonException(dialogId);
            removeFragmentDialog(baseActivity, dialogId);
        }
    }

    /**
     * Display the BlueMoon dialog.
     *
     * @param baseActivity The current BaseActivity
     */
    public static void displayBlueMoonExceptionDialog(final BaseActivity baseActivity) {
        final String shortComponentName = baseActivity.getComponentName().toShortString();
        // The activity is stored even when it ends up showing no dialog, so later broadcasts and
        // async results target the latest activity that called here.
        setBaseActivity(baseActivity);

        // make sure that the activity is not webview activity
        if (!WebViewUtil.isWebViewActivity(baseActivity)) {
            if (isBlueMoonException()) {
                if (isActivityAllowToDisplayDialog(baseActivity)) {
                    // Priority order is account, then device, then device not authorized, then
                    // dependency failure, then dependency timeout. Each flag is cleared before its
                    // dialog is added, so re-adding is skipped unless
                    // dismissBlueMoonExceptionDialog re-enables it.
                    if (AccountNotVerifiedException.hasBeenDetected()) {
                        AccountNotVerifiedException.setDetected(false);
                        addFragmentDialog(baseActivity,
                                BLUE_MOON_ACCOUNT_VERIFY_EXCEPTION_DIALOG_ID,
                                createAccountNotVerifiedExceptionDialog(baseActivity));
                    } else if (DeviceException.hasBeenDetected()) {
                        DeviceException.setDetected(false);
                        addFragmentDialog(baseActivity, BLUE_MOON_DEVICE_EXCEPTION_DIALOG_ID,
                                createDeviceExceptionDialog(baseActivity, BLUE_MOON_DEVICE_EXCEPTION_DIALOG_ID));
                    } else if (DeviceNotAuthorizedException.hasBeenDetected()) {
                        handleDeviceNotAuthorizedException(baseActivity);
                    } else if (DependencyFailureException.hasBeenDetected()) {
                        DependencyFailureException.setDetected(false);
                        addFragmentDialog(baseActivity,
                                BLUE_MOON_DEPENDENCY_FAILURE_EXCEPTION_DIALOG_ID,
                                createDependencyExceptionDialog(baseActivity,
                                        BLUE_MOON_DEPENDENCY_FAILURE_EXCEPTION_DIALOG_ID));
                    } else if (DependencyTimeoutException.hasBeenDetected()) {
                        DependencyTimeoutException.setDetected(false);
                        addFragmentDialog(baseActivity,
                                BLUE_MOON_DEPENDENCY_TIMEOUT_EXCEPTION_DIALOG_ID,
                                createDependencyExceptionDialog(baseActivity,
                                        BLUE_MOON_DEPENDENCY_TIMEOUT_EXCEPTION_DIALOG_ID));
                    }
                } else {
                    Log.debug(
                            TAG,
                            "displayBlueMoonExceptionDialog: exception (%s) exist but did not display the dialog",
                            shortComponentName);
                }
            }
        }
    }

    /**
     * Get the current foreground Activity
     */
    public static BaseActivity getBaseActivity() {
        return sBaseActivity;
    }

    private static int getCirrusExceptionDialogId() {
        return sCirrusExceptionDialogId;
    }

    /**
     * Handles an DeviceNotAuthorizedException
     */
    private static void handleDeviceNotAuthorizedException(final BaseActivity baseActivity) {
        // autoAuthorize runs off the UI thread. The dialog is created in onPostExecute against
        // sBaseActivity rather than the captured activity, because the foreground activity may
        // have changed or been cleared while the task ran.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(final Void... params) {
                DeviceNotAuthorizedException.setDetected(false);
                return DeviceAuthorizationManager.getInstance().autoAuthorize(baseActivity);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Auto-authorization returning true shows no dialog. The detected flag was already
                // cleared in doInBackground, so this exception is consumed either way.
                if (!result && sBaseActivity != null && !sBaseActivity.isFinishing()) {
                    addFragmentDialog(
                            sBaseActivity,
                            BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID,
                            createDeviceExceptionDialog(sBaseActivity,
                                    BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID));
                }
            }

        }.execute();
    }

    /**
     * Query whether a BlueMoon exception activity is allowed to display dialog
     *
     * @param baseActivity Current activity
     */
    private static boolean isActivityAllowToDisplayDialog(final BaseActivity baseActivity) {
        if (null == baseActivity) {
            return false;
        }

        return baseActivity.shouldDisplayBluemoonExceptions();
    }

    /**
     * Check if there is a BlueMoon exception
     *
     * @return boolean <code>true</code> if a BlueMoon exception has occurred, <code>false</code>
     *         otherwise
     */
    public static boolean isBlueMoonException() {
        boolean exceptionExists = true;

        // The empty branches only test the flags in priority order. The result is true if any of
        // the five detected flags is set.
        if (AccountNotVerifiedException.hasBeenDetected()) {
        } else if (DeviceException.hasBeenDetected()) {
        } else if (DeviceNotAuthorizedException.hasBeenDetected()) {
        } else if (DependencyFailureException.hasBeenDetected()) {
        } else if (DependencyTimeoutException.hasBeenDetected()) {
        } else {
            exceptionExists = false;
        }

        return exceptionExists;
    }

    /**
     * Check if the BlueMoon exception dialog is shown
     */
    public static boolean isBlueMoonExceptionDialogShown() {
        return sBlueMoonExceptionDialogShown;
    }

    /**
     * Query if any Cirrus content will be played
     */
    private static boolean isCirrusStreaming(final BaseActivity baseActivity) {
        final PlaybackController playbackController = PlaybackControllerProvider
                .getController(ControlSource.APP_UI);
        // Only content that will play and is not downloaded counts as streaming. Paused or
        // downloaded media do not trigger a stop.
        return playbackController.getPlayStatus().willPlay()
                && !NowPlayingUtil.isDownloaded(playbackController.getCurrentMediaItem());
    }

    /**
     * Check if a Cirrus exception has occurred and launch BlueMoonActivity if so.
     *
     * @param context Current calling context
     * @return boolean <code>true</code> if a BlueMoon exception has occurred, <code>false</code>
     *         otherwise
     */
    public static boolean processBlueMoonException(final Context context) {
        if (BlueMoonExceptionsUtil.isBlueMoonException()) {
            final Intent intent = BlueMoonExceptionActivity.getStartIntent(context);
            context.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Process the broadcasted dialog event
     */
    public static void processBroadcastDisplayDialogEvent() {
        Log.debug(TAG,
                "processBroadcastDisplayDialogEvent: Processing broadcast display dialog event");
        final BaseActivity baseActivity = getBaseActivity();
        Log.debug(TAG,
                "processBroadcastDisplayDialogEvent: activity is %s and dialog shown is %s",
                returnNullString(baseActivity), isBlueMoonExceptionDialogShown());
        if (null != baseActivity && !isBlueMoonExceptionDialogShown()) {
            displayBlueMoonExceptionDialog(baseActivity);
        }
    }

    /**
     * This is used to re-enable a specific BlueMoon exception
     *
     * @param dialogId The dialog ID of the previous displayed Blue Moon dialog
     */
    private static void reenableBlueMoonException(final int dialogId) {
        if (BLUE_MOON_ACCOUNT_VERIFY_EXCEPTION_DIALOG_ID == dialogId) {
            AccountNotVerifiedException.setDetected(true);
        } else if (BLUE_MOON_DEVICE_EXCEPTION_DIALOG_ID == dialogId) {
            DeviceException.setDetected(true);
        } else if (BLUE_MOON_DEVICE_NOT_AUTHORIZED_DIALOG_ID == dialogId) {
            DeviceNotAuthorizedException.setDetected(true);
        } else if (BLUE_MOON_DEPENDENCY_FAILURE_EXCEPTION_DIALOG_ID == dialogId) {
            DependencyFailureException.setDetected(true);
        } else if (BLUE_MOON_DEPENDENCY_TIMEOUT_EXCEPTION_DIALOG_ID == dialogId) {
            DependencyTimeoutException.setDetected(true);
        }
        Log.debug(TAG, "reenableBlueMoonException: re-enable exception (%s)",
                isBlueMoonException());
    }

    /**
     * Remove the dialog from the fragment
     *
     * @param baseActivity BaseActivity
     * @param dialogId Dialog ID to be removed
     */
    private static void removeFragmentDialog(final BaseActivity baseActivity, final int dialogId) {
        Log.debug(TAG, "removeFragmentDialog: dimiss the BlueMoon exception dialog");
        // The ID is reset to -1, which matches no dialog constant, so a later
        // reenableBlueMoonException call with it sets no flag.
        setBlueMoonExceptionDialogShown(false, -1);
        baseActivity.removeFragmentDialog(dialogId);
    }

    /**
     * Return a string indicating if the variable was a null string
     *
     * @param logObject Object
     * @return null if the object was null, non-null otherwise
     */
    private static String returnNullString(final Object logObject) {
        return (null != logObject) ? "non-null" : "null";
    }

    /**
     * Set the current activity
     *
     * @param baseActivity The activity to store
     */
    private static void setBaseActivity(final BaseActivity baseActivity) {
        sBaseActivity = baseActivity;
    }

    /**
     * Set the BlueMoon exception dialog as shown/not shown and store the dialog ID
     *
     * @param shown If a dialog is shown, <code>true</code>, otherwise <code>false</code>
     * @param dialogId The current dialog ID of a shown dialog
     */
    private static void setBlueMoonExceptionDialogShown(final boolean shown, final int dialogId) {
        sBlueMoonExceptionDialogShown = shown;
        setCirrusExceptionDialogId(dialogId);
    }

    private static void setCirrusExceptionDialogId(final int dialogId) {
        sCirrusExceptionDialogId = dialogId;
    }

    /**
     * Launch the MusicHomeActivity
     *
     * @param activity The Activity to launch MusicHomeActivity from
     */
    private static void startMusicHomeActivity(final Activity activity) {
        final Intent mp3HomePage = new Intent(activity, MusicHomeActivity.class);
        activity.startActivity(mp3HomePage);
    }

    /**
     * Stops any music playback service
     *
     * @param baseActivity The calling activity
     * @return boolean <code>true</code> If Cirrus content was playing, <code>false</code> otherwise
     */
    private static boolean stopPlaybackService(final BaseActivity baseActivity) {
        boolean cirrusStreaming = false;

        if (isCirrusStreaming(baseActivity)) {
            // The stop is sent as a broadcast with the ACCOUNT_NOT_VERIFIED reason for every
            // caller, including the device and dependency dialogs.
            final Intent intent = new Intent("com.amazon.mp3.playerservicecommand.stop");
            intent.putExtra("com.amazon.mp3.playstate_mutation_reason",
                    PlayStateMutationReason.ACCOUNT_NOT_VERIFIED);
            baseActivity.sendBroadcast(intent);
            cirrusStreaming = true;
        }

        return cirrusStreaming;
    }

}
