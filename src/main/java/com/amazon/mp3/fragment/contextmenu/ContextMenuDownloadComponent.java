/*
 * Handles the context-menu actions that remove library content from the cloud or the device,
 * cancel downloads and start downloads. The public delete entry points ask for storage permission
 * whenever device files are touched, then show a confirmation dialog made by one of the two
 * private builders. Only the dialog's positive button starts any deletion. Outcomes are reported
 * through accessibility announcements and the optional OnRemoveLibraryContentListener. A download
 * passes through checks for connectivity, the download-settings dialog and, when needed, a Prime
 * authorization refresh on a background thread before MusicDownloader receives it. No state is
 * kept between calls; each callback captures the arguments of its own call.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.activity.GrantSDCardPermissionMainPageActivity;
import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.dialog.AccessibilityFocusDialogBuilder;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.dialog.NetworkErrorDialog;
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.local.DeleteListener;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.task.DeleteTrackTask;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;

public class ContextMenuDownloadComponent {
    private static final String TAG = "ContextMenuDownloadComponent";

    /**
     * Carries the text for one confirmation dialog as public mutable fields. The cloud dialog
     * reads every string id here. The device dialog uses its own fixed yes/no buttons and ignores
     * mPositiveBtnStringId and mNegativeBtnStringId.
     */
    public static class ConfirmDeleteDialogHolder<T extends AbstractItem> {
        public T mLibraryItem;
        public int mTitleStringId;
        public String mMessageString;
        public int mToastStringId;
        public int mPositiveBtnStringId;
        public int mNegativeBtnStringId;
        /**
         * Announced when the cloud deletion completes, and also when the optional device deletion
         * that follows it succeeds.
         */
        public int mOnDeleteCompleteA11yMsgId;
        /**
         * Announced only by the device-only dialog, after DeleteUtil reports success.
         */
        public int mOnDeleteDeviceCompleteA11yMsgId;

        public ConfirmDeleteDialogHolder(T libraryItem, int titleStringId, String messageString,
                int toastStringId, int positiveBtnStringId, int negativeBtnStringId,
                int onDeleteCompleteA11yMsgId, int onDeleteDeviceCompleteA11yMsgId) {
            mLibraryItem = libraryItem;
            mTitleStringId = titleStringId;
            mMessageString = messageString;
            mToastStringId = toastStringId;
            mPositiveBtnStringId = positiveBtnStringId;
            mNegativeBtnStringId = negativeBtnStringId;
            mOnDeleteCompleteA11yMsgId = onDeleteCompleteA11yMsgId;
            mOnDeleteDeviceCompleteA11yMsgId = onDeleteDeviceCompleteA11yMsgId;
        }
    }

    /**
     * Builds, but does not show, the device-only confirmation dialog. Confirming calls DeleteUtil
     * with a listener that sorts the result three ways. On success it announces the message and
     * notifies onRemoveListener with tracksUri. On an SD card permission error it opens the SD
     * card grant screen. On any other failure it announces the generic removal-failure text. The
     * caller must call show().
     */
    private static Dialog buildConfirmDeviceDeleteDialog(final Activity activity,
                                                         final Uri tracksUri,
                                                         final ConfirmDeleteDialogHolder<?> holder,
                                                         final RemoveLibraryContentProvider.OnRemoveLibraryContentListener onRemoveListener) {
        // Both announcement strings are resolved when the dialog is built, so an invalid resource
        // id in the holder throws here, before the dialog appears, and not later inside the
        // callback.
        final String a11ySuccessMsg =
                activity.getString(holder.mOnDeleteDeviceCompleteA11yMsgId);
        final String a11yFailMsg =
                activity.getString (R.string.removal_fail_content_description);

        final DeleteListener deleteListener = new DeleteListener() {
            @Override
            public void onComplete(DeletionResult result) {
                if (result.isSuccess()) {
                    AccessibilityUtil.announceForAccessibility(activity, a11ySuccessMsg);

                    if (onRemoveListener != null) {
                        onRemoveListener.onRemoveContentComplete(tracksUri);
                    }
                } else {
                    // An SD card permission failure is not announced. Instead the user is sent to
                    // grant access, and the activity receives the outcome in onActivityResult
                    // under SDCARD_PERMISSION_MAIN_PAGE_REQUEST_CODE.
                    if (result.isSDCardPermissionError()) {
                        Intent intent = new Intent(activity,
                                GrantSDCardPermissionMainPageActivity.class);
                        // The Uri comes from the deletion result, not from tracksUri, and is
                        // passed as a string extra so the grant screen knows which tracks were
                        // affected.
                        intent.putExtra("com.amazon.mp3.tracksuri",
                                result.getTracksUri().toString());
                        activity.startActivityForResult(intent,
                                GrantSDCardPermissionMainPageActivity
                                    .SDCARD_PERMISSION_MAIN_PAGE_REQUEST_CODE);
                    } else {
                        AccessibilityUtil.announceForAccessibility(activity, a11yFailMsg);
                    }
                }
            }
        };

        AccessibilityFocusDialogBuilder dialogBuilder = new AccessibilityFocusDialogBuilder(activity);
        dialogBuilder.setPositiveButton(R.string.dmusic_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                DeleteUtil.deleteTracksFromDevice(activity, tracksUri, deleteListener, true);
            }
        });

        // A null listener means No only dismisses the dialog, and nothing is deleted.
        dialogBuilder.setNegativeButton(R.string.dmusic_button_no, null);
        dialogBuilder.setMessage(holder.mMessageString);
        dialogBuilder.setTitle(holder.mTitleStringId);

        return dialogBuilder.create();
    }

    /**
     * Builds, but does not show, the cloud-deletion confirmation dialog. Confirming notifies the
     * listener, shows a toast, runs a DeleteTrackTask on a track-level Uri and, when
     * removeFromDeviceAfterCloud is set, also deletes uriToDelete from the device.
     */
    private static Dialog buildConfirmDeleteDialog(final Activity activity,
                                                    final Uri tracksUri,
                                                    final ConfirmDeleteDialogHolder<?> holder,
                                                    final boolean removeFromDeviceAfterCloud,
                                                    final Uri uriToDelete,
                                                    final RemoveLibraryContentProvider.OnRemoveLibraryContentListener onRemoveListener) {
        final String a11ySuccessMsg = activity.getString(holder.mOnDeleteCompleteA11yMsgId);
        final String a11yFailMsg = activity.getString (R.string.removal_fail_content_description);

        // Used only for the optional device deletion. It announces the outcome but never calls
        // onRemoveListener, so the listener's completion comes from the cloud task alone. An SD
        // card permission failure here is announced like any other failure.
        final DeleteListener deleteListener = new DeleteListener() {
            @Override
            public void onComplete(DeletionResult result) {
                if (result.isSuccess()) {
                    AccessibilityUtil.announceForAccessibility(activity, a11ySuccessMsg);
                } else {
                    AccessibilityUtil.announceForAccessibility(activity, a11yFailMsg);
                }
            }
        };

        AccessibilityFocusDialogBuilder dialogBuilder = new AccessibilityFocusDialogBuilder(activity);
        dialogBuilder.setPositiveButton(holder.mPositiveBtnStringId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The confirm callback runs first, before the toast and before any deletion
                // starts.
                if (null != onRemoveListener) {
                    onRemoveListener.onRemoveContentConfirm();
                }

                BauhausToastUtils.showTextToast(activity, holder.mToastStringId, Toast.LENGTH_LONG);

                // Delete from the cloud. Album and artist uris are resolved to the tracks
                // of that album or artist.
                String source = MediaProvider.getSource(tracksUri);
                DeleteTrackTask deleteTrackTask;

                // The Uri is resolved within the same source. For example, an album Uri becomes
                // that album's tracks Uri, and an artist Uri becomes that artist's tracks Uri. Any
                // other Uri goes to the task unchanged.
                if (MediaProvider.Albums.isAlbum(tracksUri)) {
                    long albumId = MediaProvider.Albums.getAlbumId(tracksUri);
                    Uri albumTracksUri = MediaProvider.Albums.Tracks.getContentUri(source, albumId);
                    deleteTrackTask = new DeleteTrackTask(activity, albumTracksUri);
                } else if (MediaProvider.Artists.isArtist(tracksUri)) {
                    long artistId = MediaProvider.Artists.getArtistId(tracksUri);
                    Uri artistTracksUri = MediaProvider.Artists.Tracks.getContentUri(source, artistId);
                    deleteTrackTask = new DeleteTrackTask(activity, artistTracksUri);
                } else {
                    deleteTrackTask = new DeleteTrackTask(activity, tracksUri);
                }
                // Only completion is handled here. The success announcement and
                // onRemoveContentComplete report the original tracksUri, not the resolved tracks
                // Uri.
                deleteTrackTask.setOnCompleteListener(new DeleteTrackTask.OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        AccessibilityUtil.announceForAccessibility(activity, a11ySuccessMsg);
                        if (onRemoveListener != null) {
                            onRemoveListener.onRemoveContentComplete(tracksUri);
                        }
                    }
                });
                deleteTrackTask.execute();

                // The device deletion starts in the same click handler, after execute() returns.
                // It is not chained to the cloud task's completion listener. It targets
                // uriToDelete, which may differ from tracksUri.
                if (removeFromDeviceAfterCloud) {
                    DeleteUtil.deleteTracksFromDevice(activity, uriToDelete, deleteListener);
                }
            }
        });
        dialogBuilder.setNegativeButton(holder.mNegativeBtnStringId, null);
        dialogBuilder.setTitle(holder.mTitleStringId);
        dialogBuilder.setMessage(holder.mMessageString);
        return dialogBuilder.create();
    }

    /**
     * Gets the downloader singleton with the application context rather than the activity, and
     * cancels the download by its id.
     */
    public static void cancelDownload(Activity activity, String id) {
        Context context = activity.getApplicationContext();
        MusicDownloader.getInstance(context).cancel(id);
    }

    /**
     * Same as the full overload, with no remove listener.
     */
    public static void deleteCloudContent(final Activity activity,
                                          final int menuItemId,
                                          final Uri tracksUri,
                                          final ConfirmDeleteDialogHolder<?> holder,
                                          final boolean removeFromDeviceAfterCloud,
                                          final Uri uriToDelete) {
        deleteCloudContent(activity, menuItemId, tracksUri, holder, removeFromDeviceAfterCloud, uriToDelete, null);
    }

    public static void deleteCloudContent(final Activity activity,
                                          final int menuItemId,
                                          final Uri tracksUri,
                                          final ConfirmDeleteDialogHolder<?> holder,
                                          final boolean removeFromDeviceAfterCloud,
                                          final Uri uriToDelete,
                                          final RemoveLibraryContentProvider.OnRemoveLibraryContentListener onRemoveListener) {
        // Storage permission is requested only when device files will also be removed. A
        // cloud-only removal shows the dialog at once. If permission is denied, nothing is shown
        // or deleted; only an error is logged.
        if (removeFromDeviceAfterCloud) {
            final GrantPermissionActivity.PermissionResultReceiver permissionResultReceiver =
                    new GrantPermissionActivity.PermissionResultReceiver() {
                        @Override
                        protected void onDenied(final String[] permissions) {
                            Log.error(TAG, "Do not have adequate permissions to download");
                        }

                        @Override
                        protected void onGranted() {
                            buildConfirmDeleteDialog(activity, tracksUri, holder,
                                    removeFromDeviceAfterCloud, uriToDelete, onRemoveListener).
                                    show();
                        }
                    };

            // The dialog is shown only from the receiver's onGranted.
            GrantStoragePermissionActivity.requestIfNotGranted(activity,
                    MusicDownloader.PERMISSIONS_FOR_DOWNLOAD, permissionResultReceiver);
        } else {
            buildConfirmDeleteDialog(activity, tracksUri, holder, removeFromDeviceAfterCloud,
                    uriToDelete, onRemoveListener).
                    show();
        }
    }

    /**
     * Same as the full overload, with no remove listener.
     */
    public static void deleteDeviceContent(final Activity activity,
                                           final int menuItemId,
                                           final Uri tracksUri,
                                           final ConfirmDeleteDialogHolder<?> holder) {
        deleteDeviceContent(activity, menuItemId, tracksUri, holder, null);
    }

    /**
     * Device removal always goes through the storage permission request first. A denial only logs
     * an error, so no dialog appears.
     */
    public static void deleteDeviceContent(final Activity activity,
                                           final int menuItemId,
                                           final Uri tracksUri,
                                           final ConfirmDeleteDialogHolder<?> holder,
                                           final RemoveLibraryContentProvider.OnRemoveLibraryContentListener onRemoveListener) {
        final GrantPermissionActivity.PermissionResultReceiver permissionResultReceiver =
                new GrantPermissionActivity.PermissionResultReceiver() {
                    @Override
                    protected void onDenied(final String[] permissions) {
                        Log.error(TAG, "Do not have adequate permissions to download");
                    }

                    @Override
                    protected void onGranted() {
                        buildConfirmDeviceDeleteDialog(activity, tracksUri, holder, onRemoveListener).
                                show();
                    }
                };

        GrantStoragePermissionActivity.requestIfNotGranted(activity,
                MusicDownloader.PERMISSIONS_FOR_DOWNLOAD, permissionResultReceiver);
    }

    /**
     * Picks the first matching path. With no connection, it shows the network error dialog. If the
     * settings dialog is due, it shows that dialog, and the redownload flag is not passed on. If
     * Prime authorization needs a refresh, it refreshes in the background and then downloads.
     * Otherwise it downloads at once on the caller's thread.
     */
    private static void download(final FragmentActivity activity,
                                 final String itemTitle,
                                 final Uri downloadUri,
                                 final NotificationInfo notificationInfo,
                                 final boolean redownload) {
        if(!ConnectivityUtil.hasAnyInternetConnection()) {
            final Dialog dialog = NetworkErrorDialog.create(activity, new NetworkErrorDialog.INetworkErrorDialogHandler() {
                public void onRetryConnection() {
                    // Retry goes back through startDownload into this method, so every check runs
                    // again. If the device is still offline, a new error dialog appears.
                    startDownload(activity, itemTitle, downloadUri, notificationInfo, redownload);
                }

                // Cancelling or dismissing the error dialog drops the download with no further
                // action.
                public void onConnectionErrorDialogCancel() {
                }
                public void onDialogDismiss() {}
            });

            dialog.show();

        } else if (DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(activity)) {
            DownloadSettingDialogFragment.showSettingsDialog(activity, itemTitle, downloadUri, notificationInfo, false);
        } else {
            final DeviceAuthorizationManager authorizationManager = DeviceAuthorizationManager.getInstance();

            if (authorizationManager.shouldRefreshPrimeAuthorization()) {
                // Each call creates its own thread for the authorization work, so the caller's
                // thread is not used for it. The thread is quit at the end of the posted runnable.
                final HandlerThread handlerThread = new HandlerThread("PrimeDeviceAuthBackgroundHandlerThread");
                handlerThread.start();
                final Handler primeHandler = new Handler(handlerThread.getLooper());
                primeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        authorizationManager.refresh();
                        // The download is queued after this step whether or not authorization
                        // succeeds, because the code shown here does not check the result.
                        if (!authorizationManager.isPrimeAuthorized()) {
                            authorizationManager.primeAuthorizeDevice();
                        }
                        if (redownload) {
                            MusicDownloader.getInstance(activity).redownload(itemTitle, downloadUri, notificationInfo, false, true);
                        } else {
                            MusicDownloader.getInstance(activity).download(itemTitle, downloadUri, notificationInfo, false, true);
                        }
                        handlerThread.quit();
                    }
                });
            } else {
                // The same two downloader calls as the background path, without the authorization
                // step.
                if (redownload) {
                    MusicDownloader.getInstance(activity).redownload(itemTitle, downloadUri, notificationInfo, false, true);
                } else {
                    MusicDownloader.getInstance(activity).download(itemTitle, downloadUri, notificationInfo, false, true);
                }
            }
        }
    }

    /**
     * This is the entry point for starting downloads from the context menu
     */
    public static void startDownload(FragmentActivity activity,
                                     String itemTitle,
                                     Uri downloadUri,
                                     NotificationInfo notificationInfo) {
        download(activity, itemTitle, downloadUri, notificationInfo, false);
    }

    /**
     * Entry point for starting downloads, or redownloads when redownload is true
     */
    public static void startDownload(FragmentActivity activity,
                                     String itemTitle,
                                     Uri downloadUri,
                                     NotificationInfo notificationInfo,
                                     boolean redownload) {
        download(activity, itemTitle, downloadUri, notificationInfo, redownload);
    }
}
