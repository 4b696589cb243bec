/*
 * Sends a profile edit in which a null argument means "leave unchanged". Name, status and the
 * share-listening-history value go through MusicProfileService first. If a photo URI was given,
 * ProfileService then uploads it and reports through UpdateAvatarCallback. Without a photo,
 * success is reported as soon as the text update call returns. An exception while building or
 * calling either service is reported as an UpdateException with code 4003, and the method stops.
 */
package com.amazon.mp3.customerprofile;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

public class CustomerProfileService {
    private final Context context;

    public CustomerProfileService(Context context) {
        this.context = context;
    }

    public void update(Uri uri, String name, String status,
                       final Callback callback, int profileAvatarRotation, String shareListeningHistory) {
        // Each flag marks a field the caller wants changed. A null value means no change for that
        // field.
        boolean shouldUpdateProfilePic = uri != null;
        boolean shouldUpdateName = name != null;
        boolean shouldUpdateStatus = status != null;
        boolean shouldUpdateShareListeningHistory = shareListeningHistory != null;

        // A change to name, status, photo or the share-listening-history flag triggers this call.
        if (shouldUpdateName || shouldUpdateStatus || shouldUpdateProfilePic
                || shouldUpdateShareListeningHistory) {
            try {
                // Also receives the photo flag, so this call is made even when only the photo
                // changes.
                MusicProfileService profileService = new MusicProfileService(context);
                profileService.updateInformation(name, status, shareListeningHistory,
                                                 shouldUpdateProfilePic);
            } catch (final Exception e) {
                callback.onError(new UpdateException(4003, e));
                return;
            }
        }

        // ProfileService is told which other fields changed alongside the photo.
        if (shouldUpdateProfilePic) {
            try {
                ProfileService profileService = new ProfileService(context, shouldUpdateName,
                        shouldUpdateStatus, shouldUpdateShareListeningHistory);

                final UpdateAvatarCallback updateAvatarCallback = new UpdateAvatarCallback(callback);
                profileService.updateAvatar(uri, updateAvatarCallback, profileAvatarRotation);
            } catch (final Exception e) {
                callback.onError(new UpdateException(4003, e));
                return;
            }
        } else {
            // Also reached when every argument is null. In that case success is reported without
            // any service call.
            callback.onSuccess();
        }
    }

    /**
     * Carries a numeric result code, flags for which fields were updated, and the underlying
     * exception if there was one.
     */
    public static final class UpdateException extends Exception {

        private final int code;

        private final boolean avatarUpdated;
        private final boolean nameUpdated;
        private final boolean statusUpdated;
        private final boolean shareListeningHistoryUpdated;

        private final Exception originalException;

        /**
         * Marks no field as updated. update uses this form with code 4003 for its own failures.
         */
        public UpdateException(int code, Exception originalException) {
            this(code, originalException, false, false, false, false);
        }

        public UpdateException(int code, boolean avatarUpdated, boolean nameUpdated, boolean statusUpdated, boolean shareListeningHistoryUpdated) {
            this(code, null, avatarUpdated, nameUpdated, statusUpdated, shareListeningHistoryUpdated);
        }

        public UpdateException(int code, Exception originalException, boolean avatarUpdated, boolean nameUpdated, boolean statusUpdated, boolean shareListeningHistoryUpdated) {
            this.code = code;
            this.originalException = originalException;
            this.avatarUpdated = avatarUpdated;
            this.nameUpdated = nameUpdated;
            this.statusUpdated = statusUpdated;
            this.shareListeningHistoryUpdated = shareListeningHistoryUpdated;
        }

        public int getCode() {
            return code;
        }

        /**
         * True only for code 4000.
         */
        public boolean isInvalidNameException() {
            return code == 4000;
        }

        public boolean profileAvatarUpdated() {
            return avatarUpdated;
        }

        public boolean profileNameUpdated() {
            return nameUpdated;
        }

        public boolean profileStatusUpdated() {
            return statusUpdated;
        }

        public boolean shareListeningHistoryUpdated() {
            return shareListeningHistoryUpdated;
        }
    }

    public interface Callback {
        void onSuccess();
        void onError(final UpdateException updateException);
    }

    /**
     * Passes avatar results through to the caller's callback. For codes 4001, 4002, 5000 and 5001
     * it also sends a flex event whose message ends with the code, for example "Profile photo
     * upload failed with error code: 5000". Errors with other codes are only passed on.
     */
    private class UpdateAvatarCallback implements Callback {

        private Callback callback;

        UpdateAvatarCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            this.callback.onSuccess();
        }

        @Override
        public void onError(final UpdateException e) {
            int code = e.getCode();
            if (code == 4001 ||
                code == 4002 ||
                code == 5000 ||
                code == 5001) {
                MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                                  .withFlexStr1("profile.update.photo.error")
                                  .withFlexStr2("Profile photo upload failed with error code: " + String.valueOf(code))
                                  .build()
                );
            }
            this.callback.onError(e);
        }
    }
}
