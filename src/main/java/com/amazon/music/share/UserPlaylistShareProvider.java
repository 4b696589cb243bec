/*
 * Shares a user's own playlist, which first needs a public share link from the playlist library
 * service. startShare runs that request in a background AsyncTask. On success, the returned URL is
 * stored, its public playlist id is parsed for metrics, and the base share flow runs. On failure,
 * handleException maps the exception to a string resource and stores an alert builder, which
 * onPostExecute shows on the UI thread; for CannotSharePlaylistException it reads a JSON list of
 * sharing errors from the exception message. When the only error is unshareable tracks, the dialog
 * offers to retry without rejecting them.
 */
package com.amazon.music.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.music.destination.parser.SharedUserPlaylistDeeplinkParser;
import com.amazon.music.library.IdGenerator;
import com.amazon.music.library.PlaylistLibrary;
import com.amazon.music.library.SociallySharePlaylistRequest;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.musicplaylist.model.CannotSharePlaylistException;
import com.amazon.musicplaylist.model.InvalidBenefitsException;
import com.amazon.musicplaylist.model.PlaylistNotFoundException;
import com.amazon.musicplaylist.model.PlaylistVersionException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPlaylistShareProvider extends ShareProvider {
    private static final String TAG = UserPlaylistShareProvider.class.getSimpleName();
    private String mPlaylistId;
    private final String mPlaylistTitle;
    private String mPlaylistVersion;
    private String mShareLink;
    private String mPublicPlaylistId;
    private PlaylistLibrary mPlaylistLibrary;
    /**
     * Holds the last key matched in mErrorMap; a lookup with an unknown key falls back to this
     * value rather than to DEFAULT_ERROR.
     */
    private String mErrorMessageKey = "DEFAULT_ERROR";
    private ShareProviderClientAction mShareProviderClientAction;
    private HashMap<String, Integer> mErrorMap;
    /**
     * Set true in init so the first request fails on unshareable tracks; the retry button clears
     * it, and it stays false for later shares from this instance.
     */
    private boolean mRejectForUnshareableTracks;
    /**
     * Written by handleException on the background thread, then shown and cleared in
     * onPostExecute; null means no error dialog is pending.
     */
    private AlertDialog.Builder mAlertBuilder;
    
    public UserPlaylistShareProvider(Context context, String domainName,
            String playlistId, String playlistTitle, String playlistVersion,
            PlaylistLibrary playlistLibrary,
            ShareProviderClientAction shareProviderClientAction) {
        super(context, domainName, R.string.dmusic_context_share_playlist);
        mPlaylistId = playlistId;
        mPlaylistTitle = playlistTitle;
        mPlaylistVersion = playlistVersion;
        mPlaylistLibrary = playlistLibrary;
        mShareProviderClientAction = shareProviderClientAction;
        init();
    }

    private void init() {
        mRejectForUnshareableTracks = true;
        mErrorMap = new HashMap<String, Integer>();
        mErrorMap.put("CONTAINS_TOO_MANY_TRACKS", R.string.dmusic_playlist_error_too_many_tracks);
        mErrorMap.put("CONTAINS_UNSHAREABLE_TRACKS", R.string.dmusic_playlist_error_unshareable_tracks);
        mErrorMap.put("NEED_MORE_TRACKS", R.string.dmusic_playlist_error_need_more_tracks);
        mErrorMap.put("INVALID_BENEFITS", R.string.dmusic_playlist_error_invalid_benefits);
        mErrorMap.put("DEFAULT_ERROR", R.string.dmusic_playlist_error_default);
        mErrorMap.put("LIBRARY_NEEDS_SYNC", R.string.dmusic_playlist_error_library_needs_sync);
    }

    @Override
    protected EntityIdType getEntityIdType() {
        return EntityIdType.SHARED_PLAYLIST_ID;
    }

    /**
     * Set only after sociallySharePlaylist succeeds, which happens before super.startShare reads
     * it for metrics.
     */
    @Override
    protected String getEntityId() {
        return mPublicPlaylistId;
    }

    @Override
    protected ShareProviderType getShareProviderType() {
        return ShareProviderType.USER_PLAYLIST;
    }

    @Override
    protected String getMessage() {
        String message = String.format(getString(R.string.dmusic_message_share_user_playlist),
                mPlaylistTitle, getLink());
        return message;
    }

    /**
     * Example: INVALID_BENEFITS is in the map, so it becomes the stored key and its resource is
     * returned; an unlisted key returns the resource of the previously stored key.
     */
    private int getErrorMessageFromMap(String defaultErrorMessageKey) {
        if(mErrorMap.containsKey(defaultErrorMessageKey)){
            mErrorMessageKey = defaultErrorMessageKey;
        }
        return mErrorMap.get(mErrorMessageKey);
    }

    private void sociallySharePlaylist() {
        SociallySharePlaylistRequest shareRequest = getSociallySharePlaylistRequest();
        try {
            // The link must exist before super.startShare, since getMessage and getEntityId read
            // mShareLink and mPublicPlaylistId.
            mShareLink = mPlaylistLibrary.sociallySharePlaylist(shareRequest).getUrl().toString();
            setPublicPlaylistId();
            super.startShare();
        } catch (Exception e) {
            // Catches any exception from the request, the id parsing or the share launch, so
            // failures in any of these also produce an error dialog.
            handleException(e);
        }
    }

    private void setPublicPlaylistId() {
        mPublicPlaylistId = new SharedUserPlaylistDeeplinkParser().parse(Uri.parse(mShareLink)).getPlaylistId();
    }

    @Override
    protected Uri getLink() {
        int lastIndex = mShareLink.lastIndexOf('/');
        String publicPlaylistId = mShareLink.substring(lastIndex + 1);
        return appendRefMarker(getBaseUrl().buildUpon().appendPath("user-playlists").appendPath(publicPlaylistId).build());
    }

    private SociallySharePlaylistRequest getSociallySharePlaylistRequest() {
        SociallySharePlaylistRequest.Builder builder = mPlaylistLibrary.getSociallyShareRequestBuilder()
                .withOwnedPlaylist(IdGenerator.generateOwnedPlaylistId(mPlaylistId), mPlaylistVersion);
        if(mRejectForUnshareableTracks)
            builder.rejectForUnshareableTracks();
        return builder.build();
    }

    private void handleException(Exception e) {
        Log.w(TAG, "SociallySharePlaylistException: " + e.getMessage());
        Log.w(TAG, "SociallyShareRequest: playlistId = " + mPlaylistId + " playlistTitle = "
                        + mPlaylistTitle + " playlistVersion = " + mPlaylistVersion);
        // The default dialog is set first, so an unparseable error body, a
        // PlaylistNotFoundException or any branch that sets nothing still shows the generic error.
        mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap("DEFAULT_ERROR"))
        .setPositiveButton(R.string.dmusic_context_share_ok, null);
        
        if (e instanceof CannotSharePlaylistException) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Reads the exception message as a JSON object whose sharingErrors key holds a
                // list of error type names.
                Map<String, List<String>> responseBody = objectMapper.readValue(e.getMessage(), Map.class);
                List<String> errorTypeList = responseBody.get("sharingErrors");
                handleCannotSharePlaylistException(errorTypeList);
            } catch (IOException ioe) {
                Log.e(TAG, "SociallySharePlaylist ObjectMapper error: " + ioe.getMessage(), ioe);
            }
        } else if (e instanceof InvalidBenefitsException) {
            mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap("INVALID_BENEFITS"))
                            .setPositiveButton(R.string.dmusic_context_share_ok, null);
        } else if (e instanceof PlaylistVersionException) {
            mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap("LIBRARY_NEEDS_SYNC"))
            .setPositiveButton(R.string.dmusic_context_share_ok, null);
			// Besides showing the dialog, asks the host app to start a user playlist sync.
			mShareProviderClientAction.startUserPlaylistsSync(getContext());
        } else if (!(e instanceof PlaylistNotFoundException)) {
            Log.e(TAG, "Unknown SociallySharePlaylist errorType: ", e);
            mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap("DEFAULT_ERROR"))
            .setPositiveButton(R.string.dmusic_context_share_ok, null);
        }
    }

    private void handleCannotSharePlaylistException(List<String> shareErrorList) {
        if ((shareErrorList != null) && (shareErrorList.size() >= 1)) {
            String primaryErrorType = shareErrorList.get(0);
            // Only a lone CONTAINS_UNSHAREABLE_TRACKS error can be retried. When it appears with
            // other errors, it is removed and the next error decides the message, e.g.
            // [CONTAINS_UNSHAREABLE_TRACKS, NEED_MORE_TRACKS] shows the need-more-tracks text.
            if ((shareErrorList.size() == 1) && "CONTAINS_UNSHAREABLE_TRACKS".equals(primaryErrorType)) {
                mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap(primaryErrorType))
                .setPositiveButton(R.string.dmusic_context_share, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying through the overridden startShare repeats the request on a new
                        // background task, now without the unshareable-tracks rejection.
                        mRejectForUnshareableTracks = false;
                        startShare();
                    }
                })
                .setNegativeButton(R.string.dmusic_context_share_cancel, null);

            }
            else {
                shareErrorList.remove("CONTAINS_UNSHAREABLE_TRACKS");
                // A single error that cannot be retried is unchanged by the removal and is looked
                // up directly.
                mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap(shareErrorList.get(0)))
                .setPositiveButton(R.string.dmusic_context_share_ok, null);
            } 
        }else {
            // A null or empty error list gets the generic message.
            mAlertBuilder = getBaseAlertDialog(getErrorMessageFromMap("DEFAULT_ERROR"))
            .setPositiveButton(R.string.dmusic_context_share_ok, null);
        }
    }
    
    private AlertDialog.Builder getBaseAlertDialog(int errorMessageId) {
        return new AlertDialog.Builder(getContext())
               .setTitle(R.string.dmusic_context_share_playlist)
               .setMessage(errorMessageId);
    }

    // Shares in the background, then shows any error dialog on the UI thread
    @Override
    public void startShare() {
        // sociallySharePlaylist runs the network request and, on success, super.startShare on the
        // background thread; only the error dialog waits for onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                sociallySharePlaylist();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mAlertBuilder != null) {
                    mAlertBuilder.show();
                    // Cleared so that a later successful share does not show a stale dialog.
                    mAlertBuilder = null;
                }
            }
        }.execute();
    }
}
