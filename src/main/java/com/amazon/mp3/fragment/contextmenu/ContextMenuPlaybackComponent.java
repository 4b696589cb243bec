/*
 * Starts playback of a content Uri from a context menu and can then open the Now Playing screen.
 * The shorter overloads fill in defaults (isPlayNextShuffled false, ControlSource.APP_UI, no
 * listener), and all of them end in the thirteen-argument method. That method fills in metric info
 * if it is missing and starts the play queue through PlayQueueSequencer. When cloud queue playback
 * is enabled, the start goes through the collection playback flow; otherwise it happens directly.
 * It then opens Now Playing, copying the deeplink associate tag and ref marker from the calling
 * activity.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.navigation.DeeplinkIntentKey;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class ContextMenuPlaybackComponent {
    public static final String TAG = "ContextMenuPlaybackComponent";

    public static void startPlayback(final Context context,
                                     final Uri uri,
                                     final int menuItemId,
                                     final String title,
                                     final PlaybackMetricInformation playMetricInfo,
                                     final PlaybackPageType pageType,
                                     final long mediaId,
                                     final boolean startNowPlaying,
                                     final boolean isShuffled,
                                     final Uri originUri) {
        // Passes isPlayNextShuffled as false to the eleven-argument overload, which supplies
        // ControlSource.APP_UI and a null listener.
        startPlayback(context, uri, menuItemId, title, playMetricInfo, pageType, mediaId,
                startNowPlaying, isShuffled, false, originUri);
    }

    public static void startPlayback(final Context context,
                                     final Uri uri,
                                     final int menuItemId,
                                     final String title,
                                     final PlaybackMetricInformation playMetricInfo,
                                     final PlaybackPageType pageType,
                                     final long mediaId,
                                     final boolean startNowPlaying,
                                     final boolean isShuffled,
                                     final Uri originUri,
                                     final ControlSource controlSource,
                                     final PlaybackListener playbackListener) {
        // A null controlSource becomes ControlSource.APP_UI. This is the only overload that maps
        // null; the thirteen-argument method passes controlSource through unchanged.
        startPlayback(context, uri, menuItemId, title, playMetricInfo, pageType, mediaId,
                startNowPlaying, isShuffled, false, originUri, controlSource == null ?
                        ControlSource.APP_UI : controlSource, playbackListener);
    }

    public static void startPlayback(final Context context,
                                     final Uri uri,
                                     final int menuItemId,
                                     final String title,
                                     final PlaybackMetricInformation playMetricInfo,
                                     final PlaybackPageType pageType,
                                     final long mediaId,
                                     final boolean startNowPlaying,
                                     final boolean isShuffled,
                                     final boolean isPlayNextShuffled,
                                     final Uri originUri) {
        // Fills in the default control source and leaves the playback listener null.
        startPlayback(context, uri, menuItemId, title, playMetricInfo, pageType, mediaId,
                startNowPlaying, isShuffled, isPlayNextShuffled, originUri,
                ControlSource.APP_UI, null);
    }

    public static void startPlayback(final Context context,
                                     Uri uri,
                                     final int menuItemId,
                                     final String title,
                                     final PlaybackMetricInformation playMetricInfo,
                                     final PlaybackPageType pageType,
                                     final long mediaId,
                                     final boolean startNowPlaying,
                                     final boolean isShuffled,
                                     final boolean isPlayNextShuffled,
                                     final Uri originUri,
                                     final ControlSource controlSource,
                                     final PlaybackListener playbackListener) {
        // Without caller metrics, playback is recorded as not directed, under the given page type.
        final PlaybackMetricInformation playbackMetricInformation =
                playMetricInfo == null ? new PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, pageType) : playMetricInfo;

        // In this branch the collection flow receives originUri, not uri. The uri to play reaches
        // the queue only through the callback lambda.
        if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()) {
            // Cloud queue playback goes through the collection playback flow, which runs the
            // given callback to start the play queue.
            StartPlaybackUtil.startCollectionPlayback(
                    context,
                    null,
                    originUri,
                    null,
                    menuItemId,
                    isShuffled,
                    false,
                    title,
                    pageType,
                    false,
                    controlSource,
                    null,
                    false,
                    playbackListener,
                    false,
                    () -> {
                        // The queue start happens inside this callback, so startCollectionPlayback
                        // decides when it runs. The Now Playing intent below is sent as soon as
                        // startCollectionPlayback returns.
                        PlayQueueSequencer.getInstance().start(
                                controlSource,
                                uri, null, null,
                                title, menuItemId, isShuffled, playbackMetricInformation, mediaId
                        );
                    });
        } else {
            // Both branches start the queue directly with the same uri, control source and
            // metrics.
            if (CastingUtil.isCastingToAlexa() && MediaProvider.Tracks.isTrack(uri)) {
                PlayQueueSequencer playQueueSequencer = PlayQueueSequencer.getInstance();
                playQueueSequencer.start(controlSource, uri, null, null, title, menuItemId, isShuffled,
                        playbackMetricInformation, mediaId);
            } else {
                PlayQueueSequencer.getInstance().start(controlSource, uri, null, null, title, menuItemId, isShuffled,
                        playbackMetricInformation, mediaId);
            }
        }

        // A null context, or startNowPlaying false, skips the screen. The queue has already been
        // started either way.
        if((context != null) && (startNowPlaying)) {
            Intent intent = LibraryActivityFactory.getIntentForContentUri(context,
                    MediaProvider.NowPlaying.CONTENT_URI);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context. Only the application context is checked here.
            if (context == context.getApplicationContext()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            FragmentActivity fragActivity =
                    context instanceof FragmentActivity ? (FragmentActivity) context : null;
            // The deeplink extras are copied only from a FragmentActivity that has intent extras
            // and is not finishing. getStringExtra returns null for an absent key, so either extra
            // may be put as null.
            if ((fragActivity != null) && (fragActivity.getIntent() != null) &&
                    (fragActivity.getIntent().getExtras() != null) && !fragActivity.isFinishing()) {
                intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(),
                        fragActivity.getIntent().getStringExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString()));
                intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(),
                        fragActivity.getIntent().getStringExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString()));
            }
            context.startActivity(intent);
        }
    }
}
