/*
 * Changes a playlist's visibility state through MC2PlaylistApi on a background thread, after local
 * checks on title length, track count and profile status. doInBackground never throws: it records
 * any failure in the exception field and returns false. onPostExecute, on the UI thread, reads
 * that field and shows the matching dialog, but only if the activity is still alive. The activity
 * is held weakly, and the application context is used for the background work. A false result with
 * no recorded exception, and service, HTTP or other errors, end without any dialog.
 */
package com.amazon.mp3.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.customerprofile.CustomerProfileDetailManager;
import com.amazon.mp3.customerprofile.CustomerProfileDialogFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.playlist.MusicPlaylistExceptions;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.playlist.api.MC2PlaylistApi;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.lang.ref.WeakReference;

/**
 * Work unit for updating playlist visibility and if the operation fails
 * see how we can handle the error
 */
public class UpdatePlaylistVisibilityTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = UpdatePlaylistVisibilityTask.class.getSimpleName();
    private final Context appContext;
    private final Uri playlistUri;
    private final MediaProvider.Playlists.VisibilityState state;
    /**
     * Weak so a pending task does not keep the activity in memory; it is resolved again in
     * onPostExecute.
     */
    private final WeakReference<FragmentActivity> weakActivity;
    private final PlaylistConfigurationStorage playlistConfig;
    /**
     * Written in doInBackground and read in onPostExecute; null means no failure was recorded.
     */
    private Exception exception;

    public UpdatePlaylistVisibilityTask(FragmentActivity activity, Uri uri,
            MediaProvider.Playlists.VisibilityState state) {
        playlistUri = uri;
        this.state = state;
        this.weakActivity = new WeakReference<>(activity);
        // Taken in the constructor because the activity may be gone by the time doInBackground
        // runs; a null activity fails here with a NullPointerException.
        appContext = activity.getApplicationContext();
        exception = null;

        // Supplies both limits that doInBackground checks.
        playlistConfig = PlaylistConfigurationStorage.get();
    }

    private void showHiddenProfileExceptionDialog(final FragmentActivity activity) {

        // Shown for a hidden profile, whether the local check or the server reported it; the
        // fragment is tagged with its class name in the support fragment manager.
        final CustomerProfileDialogFragment dialogFragment = CustomerProfileDialogFragment.Companion.createDialog(
                R.string.hidden_profile_make_playlist_public_dialog,
                R.string.hidden_profile_make_profile_public_button,
                "PUBLIC");
        dialogFragment.show(activity.getSupportFragmentManager(), CustomerProfileDialogFragment.class.getName());
    }

    private void showModerationExceptionDialog(final FragmentActivity activity) {
        // Each of these dialogs has one neutral button whose only action is dismissing it.
        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        builder.setTitle(R.string.public_playlist_community_guidelines_dialog_title)
                .setMessage(R.string.public_playlist_community_guidelines_dialog_body)
                .setNeutralButton(R.string.public_playlist_community_guidelines_dialog_dismiss,
                        (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    private void showPlaylistTrackLimitDialog(final FragmentActivity activity) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        builder.setTitle(R.string.public_playlist_track_limit_dialog_title)
                .setMessage(R.string.public_playlist_track_limit_dialog_body)
                .setNeutralButton(R.string.public_playlist_track_limit_dialog_dismiss,
                        (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    private void showTitleLengthExceptionDialog(final FragmentActivity activity) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        builder.setTitle(R.string.public_playlist_name_too_long_dialog_title)
                .setMessage(R.string.public_playlist_name_too_long_dialog_text)
                .setNeutralButton(R.string.public_playlist_name_too_long_dialog_dismiss,
                        (dialogInterface, i) -> dialogInterface.dismiss());
        builder.create().show();
    }

    @Override
    protected Boolean doInBackground(final Void... arg0) {

        final MC2PlaylistApi playlistApi = new MC2PlaylistApi();
        final int maximumTitleLength = playlistConfig.getMaximumPlaylistTitleLength();
        // All inputs are read before any check, so the profile status is read even when a length
        // check fails first.
        final String playlistName = PlaylistUtil.getPlaylistName(appContext, playlistUri);
        final int numberOfTracks = PlaylistUtil.getPlaylistCount(appContext, playlistUri);
        final CustomerProfileDetailManager customerProfileDetailManager = CustomerProfileDetailManager.getInstance();
        final String profileVisibilityStatus = customerProfileDetailManager.getProfileStatus();
        boolean result = false;

        // check playlist pre-validation for title & track list length
        if (playlistName != null && playlistName.length() > maximumTitleLength) {
            exception = new TitleLengthValidationException();
            Log.debug(TAG, "cant update playlist visibility, Playlist title " + playlistName.length() +
                    " length exceeds maximum title length");
            return result;
        }
        // Strictly greater, so a playlist with exactly the maximum number of tracks passes.
        if (numberOfTracks > playlistConfig.getMaximumNumberOfTracksInPlaylist()) {
            exception = new PlaylistTrackLimitValidationException();
            Log.debug(TAG, "Cant update playlist visibility, Playlist track count " + numberOfTracks +
                    " exceeds maximum track limit");
            return result;
        }

        // check to see that profile is not Hidden (post pre-validation checks succeeded)
        if ("HIDDEN".equals(profileVisibilityStatus)) {
            exception = new MusicPlaylistExceptions.HiddenProfileException();
            Log.debug(TAG, "Cant update playlist visibility, profile status is hidden");
            return result;
        }

        // make api call to set state
        try {
            // Stays false unless the API returns true; every catch below leaves it false.
            result = playlistApi.postPlaylistVisibilityUpdate(appContext, playlistUri, state);
        } catch (MusicPlaylistExceptions.HiddenProfileException e) {
            Log.error(TAG, "HiddenProfileException received: %s", e.getMessage());
            exception = e;
        } catch (MusicPlaylistExceptions.TitleModerationDenialException e) {
            Log.error(TAG, "TitleModerationDenialException received: %s", e.getMessage());
            exception = e;
        } catch (ServiceException e) {
            Log.error(TAG, "ServiceException received: %s", e.getMessage());
            exception = e;
        } catch (AbstractHttpClient.HttpClientException e) {
            Log.error(TAG, "HttpClientException received: %s", e.getMessage());
            exception = e;
        } catch (Exception e) {
            Log.error(TAG, "Exception received: %s", e.getMessage());
            exception = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // show a dialog for the failure recorded in doInBackground
        final FragmentActivity activity = weakActivity.get();
        // The task can outlive the screen, so dialogs are skipped when the activity was collected,
        // is finishing or is destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            // Only these four types map to a dialog; any other value, including null, shows
            // nothing.
            if (exception instanceof TitleLengthValidationException) {
                showTitleLengthExceptionDialog(activity);
            } else if (exception instanceof PlaylistTrackLimitValidationException) {
                showPlaylistTrackLimitDialog(activity);
            } else if (exception instanceof MusicPlaylistExceptions.HiddenProfileException) {
                showHiddenProfileExceptionDialog(activity);
            } else if (exception instanceof MusicPlaylistExceptions.TitleModerationDenialException) {
                showModerationExceptionDialog(activity);
            }
        }
    }

    /**
     * Marker types that exist only so onPostExecute can choose the dialog for a failed local
     * check.
     */
    private class TitleLengthValidationException extends Exception {
    }

    private class PlaylistTrackLimitValidationException extends Exception {
    }
}
