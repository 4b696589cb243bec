/*
 * Turns Alexa play and enqueue requests into Amazon Music playback. Each URL is resolved through
 * MusicPlayQueueFactory on an io thread, with results delivered on the main thread to
 * handleResponse. A TRACK response becomes an AlexaTrackProvider that is fed to an AlexaSequencer
 * on a SequencerPlaybackProvider, while a STREAM response hands the URL to the speech messages
 * player through the shared stream manager. enqueueTrack fills the prefetched URL and provider
 * pair, and playTrack either consumes that pair, reuses the current pair or starts a new fetch.
 * Podcast URLs bypass all of this and go straight to Podcast playback.
 */
package com.amazon.mp3.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.amazon.mp3.auto.carmode.CarModeUserPresetHandlerImpl;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaSequencer;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaTrackProvider;
import com.amazon.mp3.library.provider.source.nowplaying.LoadCookie;
import com.amazon.mp3.library.provider.source.nowplaying.TrackProviderListener;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.widget.WidgetUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.PlayerPlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.platform.providers.FeatureGateProviderImpl;
import com.amazon.music.voice.AlexaTrackReceiver;
import com.amazon.music.voice.AppSwipeOutListener;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;
import com.amazon.musicplayqueueservice.model.NonRetriableClientException;
import com.amazon.podcast.ActionBarInfo;
import com.amazon.podcast.AdvertisingPreferencesProviderImpl;
import com.amazon.podcast.DownloadSettings;
import com.amazon.podcast.FragmentInfo;
import com.amazon.podcast.NetworkSettings;
import com.amazon.podcast.PodcastDynamicMessaging;
import com.amazon.podcast.PodcastSharingProvider;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.UserInfo;
import com.amazon.podcast.bootstrap.Bootstrap;
import com.amazon.podcast.deeplinks.PodcastDeeplink;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This class is responsible to convert track Stream data to an Amazon Music Track.
 */
public class VoiceTrackReceiver implements AlexaTrackReceiver, AppSwipeOutListener {
    private static final String TAG = VoiceTrackReceiver.class.getSimpleName();
    private final Context mContext;
    /**
     * Provider for the track Alexa is playing or about to play. It is set on the play path of
     * handleResponse or promoted from the prefetch pair in playTrack, and it holds
     * mTrackProviderListener until replaced.
     */
    private AlexaTrackProvider mCurrentTrackProvider;
    /**
     * URL of the latest playTrack request. initiateSpeechMessagesPlayback clears it once the URL
     * has been passed to the speech player.
     */
    private String mCurrentTrackUrl;
    private final PlaybackController mPlaybackController;
    private VoiceSpeechMessagesPlayerStreamManager mVoiceSpeechMessagesPlayerStreamManager;
    /**
     * Prefetched metadata for mPrefetchedUrl. It stays null until the prefetch response arrives,
     * and playTrack, the play path of handleResponse and playStream all clear it.
     */
    private AlexaTrackProvider mPrefetchedTrackProvider;
    private String mPrefetchedUrl;
    /**
     * While true, playTrack and enqueueTrack return early. onAppRestart clears it.
     */
    private boolean cancelAudioPlayback;

    /**
     * Class Constructor
     */
    public VoiceTrackReceiver(Context context, VoiceSpeechMessagesPlayerStreamManager messagesPlayerStreamManager) {
        // Validate.notNull throws NullPointerException for a null context. The stream manager is
        // not checked, although playTrack and playStream dereference it.
        Validate.notNull(context);

        mContext = context;
        mVoiceSpeechMessagesPlayerStreamManager = messagesPlayerStreamManager;
        // Fetched once with ControlSource.ALEXA. initiateTrackPlayback uses it to resume a
        // user-paused player.
        mPlaybackController = PlaybackControllerProvider.getController(ControlSource.ALEXA);
    }

     /** Listener for prefetch getTrackAndQueueMetadataRX
     */
    private final Action1<? super Pair<StreamInfo, GetTrackAndQueueMetadataResponse>> mOnPrefetchGetTrackAndQueueMetadata
      = new Action1<Pair<StreamInfo, GetTrackAndQueueMetadataResponse>>() {
        @Override
        public void call(Pair<StreamInfo, GetTrackAndQueueMetadataResponse> responsePair) {
            // isPlay false selects the prefetch path, so metadata is stored or queued but playback
            // is not started.
            handleResponse(responsePair, false);
        }
    };

    /** Listener for default getTrackAndQueueMetadataRX
     */
    private final Action1<? super Pair<StreamInfo, GetTrackAndQueueMetadataResponse>> mOnGetTrackAndQueueMetadata
      = new Action1<Pair<StreamInfo, GetTrackAndQueueMetadataResponse>>() {
        @Override
        public void call(Pair<StreamInfo, GetTrackAndQueueMetadataResponse> responsePair) {
            // isPlay true makes a TRACK response start playback and a STREAM response speak
            // through the speech player.
            handleResponse(responsePair, true);
        }
    };

    /** Error Listener for prefetch getTrackAndQueueMetadataRX
     */
    private final Action1<Throwable> mOnGetTrackAndQueueMetadataPrefetchError
            = new Action1<Throwable>() {
        // Because mPrefetchedUrl stays set while its provider is null, a later playTrack for that
        // URL takes the branch that fetches metadata again.
        @Override
        public void call(Throwable err) {
            // Failed to fetch metadata, but still waiting for playTrack to fall back to TTS
        }
    };
    /** Error Listener for getTrackAndQueueMetadataRX
     */
    private final Action1<Throwable> mOnGetTrackAndQueueMetadataError
            = new Action1<Throwable>() {
        @Override
        public void call(Throwable err) {
            // Only NonRetriableClientException leads to the stream fallback, and other errors
            // leave state as it is. mCurrentTrackUrl must still be set, because playStream passes
            // it to the stream manager.
            if (err instanceof NonRetriableClientException && mCurrentTrackUrl != null) {
                // The URL could not be resolved to track metadata, so play it as a stream
                playStream(true);
            }
        }
    };

    /**
     * Closes the Alexa UI if the voice manager is initialized.
     */
    private void closeAlexaUi() {
        // Returning here avoids calling getInstance before the singleton exists.
        if (!VoiceManagerSingleton.isInitialized()) {
            return;
        }
        VoiceManagerSingleton.getInstance().closeAlexaUi();
    }

    /**
     * Return SequencerPlaybackProvider instance.
     */
    private SequencerPlaybackProvider getSequencerPlaybackProvider() {
        SequencerPlaybackProvider sequencerPlaybackProvider = null;
        // Yields null when the active provider is missing or is not a SequencerPlaybackProvider.
        PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();
        if (playbackProvider instanceof SequencerPlaybackProvider) {
            sequencerPlaybackProvider = (SequencerPlaybackProvider) playbackProvider;
        }
        return sequencerPlaybackProvider;
    }

    /** Get AlexaSequencer from SequencerPlaybackProvider */
    private AlexaSequencer getAlexaSequencer() {
        AlexaSequencer alexaSequencer = null;
        // Each call to getSequencerPlaybackProvider re-reads the active provider from Playback.
        // The result is null unless that provider's sequencer is an AlexaSequencer.
        if (getSequencerPlaybackProvider() != null && getSequencerPlaybackProvider().getSequencer() instanceof AlexaSequencer) {
            alexaSequencer = (AlexaSequencer) getSequencerPlaybackProvider().getSequencer();
        }
        return alexaSequencer;
    }

    private boolean isPodcastUrl(final String url) {
        // Null or blank URLs never count as podcasts. Matching is by substring, so query strings
        // and longer paths still match.
        return StringUtils.isNotBlank(url) && url.contains("https://music.amazon.com/podcasts");
    }

    private Bootstrap getPodcastBootstrap(final String url) {
        PodcastDeeplink.Source source = PodcastDeeplink.Source.AOM;
        // In car mode the deeplink source is CARMODE, otherwise it is AOM.
        if (CarModeUtility.INSTANCE.isInCarMode()) {
            source = PodcastDeeplink.Source.CARMODE;
        }
        // A fresh Bootstrap is built on every call, with new settings objects, and the current
        // activity is passed to dynamic messaging.
        return new Bootstrap(new PodcastDeeplink(url,source),
                mContext,
                new UserInfo(),
                ActionBarInfo.INSTANCE,
                FragmentInfo.INSTANCE,
                new NetworkSettings(),
                new DownloadSettings(null),
                new PodcastSharingProvider(),
                new FeatureGateProviderImpl(),
                false,
                new PodcastDynamicMessaging(AndroidUtils.getCurrentActivity()),
                new CarModeUserPresetHandlerImpl(),
                new AdvertisingPreferencesProviderImpl());
    }

    /**
     *  Handle metadata response from MPS
     */
    private void handleResponse(Pair<StreamInfo, GetTrackAndQueueMetadataResponse> responsePair, boolean isPlay) {
        // The response type alone decides the branch. Responses of any type other than TRACK or
        // STREAM are ignored.
        MusicPlayQueueFactory.GetTrackAndQueueMetadataResponseType responseType =
        MusicPlayQueueFactory.getTrackAndQueueMetadataResponseType(responsePair.second);
        switch (responseType) {
            case TRACK: {
                if (isPlay) {
                    // On the play path the new provider becomes current and the prefetch pair is
                    // dropped, so a later playTrack cannot reuse stale metadata.
                    mCurrentTrackProvider = new AlexaTrackProvider(mContext, responsePair);

                    mPrefetchedUrl = null;
                    mPrefetchedTrackProvider = null;

                    initiateTrackPlayback(responsePair.first);
                } else {
                    // Kept so that playTrack can promote it when Alexa asks for this URL.
                    mPrefetchedTrackProvider = new AlexaTrackProvider(mContext, responsePair);
                    // If another sequencer is playing, queue next song. Otherwise, create default.
                    if (getSequencerPlaybackProvider() != null) {
                        // An active AlexaSequencer simply gets the prefetched track appended as
                        // its next track.
                        if (getAlexaSequencer() != null) {
                            getAlexaSequencer().queueNextTrack(mPrefetchedTrackProvider);
                        } else {
                            // Create an alexa sequencer using mCurrentTrackProvider
                            AlexaSequencer alexaSequencer = new AlexaSequencer(mContext, mCurrentTrackProvider, null);
                            // Another kind of sequencer is active, so it is replaced with an
                            // AlexaSequencer built from the current provider rather than the
                            // prefetched one. setSequencer is used instead of startSequencer, and
                            // the metrics information is null.
                            getSequencerPlaybackProvider().setSequencer(alexaSequencer, ControlSource.ALEXA);
                        }
                    } else {
                        // With no sequencer provider active, the default provider is installed
                        // first. If it is not a sequencer provider, only an error is logged.
                        AlexaSequencer alexaSequencer = new AlexaSequencer(mContext, mCurrentTrackProvider, null);
                        SequencerPlaybackProvider sequencerPlaybackProvider = setSequencerPlaybackProvider();
                        if (sequencerPlaybackProvider != null ) {
                            sequencerPlaybackProvider.setSequencer(alexaSequencer, ControlSource.ALEXA);
                        } else {
                            Log.error(TAG, "Unable to set SequencerPlaybackProvider");
                        }
                    }
                }
                break;
            }
            case STREAM:
                // With isPlay false, the stream manager still receives mCurrentTrackUrl and the
                // prefetch pair is cleared, but nothing is spoken.
                playStream(isPlay);
                break;
            default:
                break;
        }
    }

    /**
     * This method takes the current stream URL and tries to play it through the TTS player.
     */
    private void initiateSpeechMessagesPlayback() {
        // The URL is cleared before the hand-off, so a repeated playTrack with the same URL fails
        // the equality check against mCurrentTrackUrl and is fetched as a new stream.
        String url = mCurrentTrackUrl;
        mCurrentTrackUrl = null;

        if (url == null) {
            return;
        }

        VoiceManagerSingleton.getInstance().prepareWithAlexaSpeechMessagesPlayer(url);
    }

    private void initiateTrackPlayback(StreamInfo streamInfo) {
        // Null when no TRACK response has arrived yet, in which case nothing is started.
        final AlexaTrackProvider currentTrackProvider = mCurrentTrackProvider;
        if (currentTrackProvider == null) {
            Log.error(TAG, "Current track provider is null");
            return;
        }

        // Registration makes the provider's collection load call onTrackCollectionLoaded, which
        // may open NowPlaying. playTrack deregisters the listener from the previous provider.
        currentTrackProvider.registerListener(mTrackProviderListener);

        // Create Alexa metrics information object to be passed with the Alexa sequencer
        // playback req.
        PlaybackMetricInformation alexaStreamInformation =
                new PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, PlaybackPageType.EXTERNAL);
        if (getSequencerPlaybackProvider() != null)
        {
            // If another sequencer is playing, queue next song. Otherwise, create default.
            AlexaSequencer alexaSequencer = getAlexaSequencer();
            if (alexaSequencer != null) {
                // Any result other than -9999 is taken as a queue position and sent to
                // onAVSResponse. Otherwise the track is queued after the current one, so a current
                // index of 2 leads to onAVSResponse(3).
                int indexInQueue = alexaSequencer.getIndexOfTrackInQueue(streamInfo);
                if (indexInQueue != -9999) {
                    alexaSequencer.onAVSResponse(indexInQueue);
                } else {
                    alexaSequencer.queueNextTrack(currentTrackProvider);
                    alexaSequencer.onAVSResponse(alexaSequencer.getCurrentIndex() + 1);
                }
            } else {
                // Another sequencer is active, so a new AlexaSequencer carrying the metrics
                // information is started now in its place.
                alexaSequencer = new AlexaSequencer(mContext, mCurrentTrackProvider, alexaStreamInformation);
                SequencerPlaybackProvider sequencerPlaybackProvider = getSequencerPlaybackProvider();
                sequencerPlaybackProvider.startSequencer(alexaSequencer, ControlSource.ALEXA, Clock.now());
            }
        } else {
            AlexaSequencer alexaSequencer = new AlexaSequencer(mContext, mCurrentTrackProvider, alexaStreamInformation);
            // With no sequencer provider active, the default provider is installed and, if it is a
            // sequencer provider, playback is started on it.
            SequencerPlaybackProvider sequencerPlaybackProvider = setSequencerPlaybackProvider();
            if (sequencerPlaybackProvider != null) {
                sequencerPlaybackProvider.startSequencer(alexaSequencer, ControlSource.ALEXA, Clock.now());
            } else {
                Log.error(TAG, "No SequencerPlaybackProvider available, cannot start Alexa playback");
            }
        }

        // Only a USER_PAUSED status triggers play(), which is posted to the main thread. Other
        // statuses are left alone.
        if (PlayStatus.USER_PAUSED == mPlaybackController.getPlayStatus()) {
            ThreadUtils.postOnMainThread(() -> mPlaybackController.play());
        }
        // The Alexa UI is closed after the playback request has been issued, and only when the
        // voice manager is initialized.
        closeAlexaUi();
    }

    /**
     * Set SequencerPlaybackProvider
     * @return SequencerPlaybackProvider
     */
    private SequencerPlaybackProvider setSequencerPlaybackProvider()
    {
        // The default provider is chosen with the identity token from ChildUserUtil for this
        // context.
        PlayerPlaybackProvider playerPlaybackProvider = Playback.getInstance().getPlaybackConfig().getDefaultPlaybackProvider(
                ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
        if(playerPlaybackProvider instanceof SequencerPlaybackProvider) {
            Log.info(TAG, "setSequencerPlaybackProvider provider instance of SequencerPlaybackProvider, calling setPlaybackProvider -> shutdown(false)");
            // Installs the provider as Playback's active one, so later calls to
            // getSequencerPlaybackProvider return it.
            Playback.getInstance().setPlaybackProvider(playerPlaybackProvider);
            return (SequencerPlaybackProvider) playerPlaybackProvider;
        } else {
            // Callers treat a null result as failure, logging an error and starting nothing.
            Log.error(TAG, "PlaybackProvider: " + playerPlaybackProvider.getClass().getSimpleName()
                    + "is not an instance of SequencerPlaybackProvider");
            return null;
        }
    }

    /**
     * AlexaTrackReceiver Callbacks
     */

    /**
     * Alexa sends over requests to clear the queue.
     */
    @Override
    public void clearQueue() {
        // Nothing to be done here.
    }

    /**
     * Alexa sends over requests to enqueue a new track.
     */
    @Override
    public void enqueueTrack(String url, String streamKey) {
        StreamInfo streamInfo = new StreamInfo(url, streamKey);
        // Podcast URLs are never prefetched, because playTrack hands them straight to Podcast.
        if (isPodcastUrl(url)) {
            return;
        }
        // Verify new stream url differs from old stream Url
        if (url != null && !url.equals(mPrefetchedUrl) && !cancelAudioPlayback && getAlexaSequencer() != null) {
            // Prefetching happens only for a non-null URL that differs from the pending prefetch,
            // while playback is not cancelled, an AlexaSequencer is active and the URL is not
            // already in its queue.
            if (!getAlexaSequencer().isUrlInQueue(streamInfo)) {
                // Prefetch metadata for next song
                mPrefetchedUrl = url;
                // The old provider is cleared, so the new URL is never paired with the previous
                // URL's metadata while the response is pending.
                mPrefetchedTrackProvider = null;
                // The fetch runs on the io scheduler and its result or error is delivered on the
                // main thread.
                MusicPlayQueueFactory.getTrackAndQueueMetadataRx(mContext, streamInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mOnPrefetchGetTrackAndQueueMetadata, mOnGetTrackAndQueueMetadataPrefetchError);
            }
        }
    }

    /**
     * Alexa sends over requests to play a new track.
     */
    @Override
    public void playTrack(String url, String streamKey) {
        StreamInfo streamInfo = new StreamInfo(url, streamKey);
        // Returning here leaves every URL and provider field unchanged.
        if (cancelAudioPlayback){
            // If set, prevent alexa audio playback. Reset on onAppRestart
            return;
        }
        // Keeps the Alexa UI showing while metadata loads. The podcast path turns this off again
        // at once.
        VoiceManagerSingleton.getInstance().setKeepUiVisible(true);
        if (isPodcastUrl(url)) {
            // Podcast playback returns before any sequencer or provider state is touched.
            Podcast.create(getPodcastBootstrap(url)).startPlayback();
            VoiceManagerSingleton.getInstance().setKeepUiVisible(false);
            return;
        }
        // unregister from prior track provider
        if (mCurrentTrackProvider != null) {
            // Deregistering stops the previous provider's collection load from launching
            // NowPlaying.
            mCurrentTrackProvider.deregisterListener(mTrackProviderListener);
        }
        // Because && binds tighter than ||, the first branch runs when the URL is already queued,
        // or when it matches the current URL with a provider present and is not the stream
        // manager's URL. For example, if a URL was enqueued and queued earlier, playTrack goes
        // straight to initiateTrackPlayback.
        if(getAlexaSequencer() != null && getAlexaSequencer().isUrlInQueue(streamInfo) ||
            url != null
                && url.equals(mCurrentTrackUrl)
                && mCurrentTrackProvider != null
                && ( mVoiceSpeechMessagesPlayerStreamManager.getStreamURL() == null
                      || !url.equals(mVoiceSpeechMessagesPlayerStreamManager.getStreamURL()) ) ) {
            // The URL is in queue or is the current request from AVS pending playTrack call
            initiateTrackPlayback(streamInfo);
        } else if (url != null && url.equals(mPrefetchedUrl) && mPrefetchedTrackProvider != null
            && (mVoiceSpeechMessagesPlayerStreamManager.getStreamURL() == null
            || !url.equals(mVoiceSpeechMessagesPlayerStreamManager.getStreamURL())
            )) {
            // The URL is pending and is the one Alexa wants to play now
            // We can use MediaProvider metadata that was fetched from prefetch.
            mCurrentTrackProvider = mPrefetchedTrackProvider;
            // The prefetched pair is promoted to current and the prefetch slot is emptied before
            // playback starts.
            mCurrentTrackUrl = mPrefetchedUrl;
            mPrefetchedTrackProvider = null;
            mPrefetchedUrl = null;
            initiateTrackPlayback(streamInfo);
        } else if (url != null && url.equals(mPrefetchedUrl)) {
            // The URL has no prefetched metadata and is the one Alexa wants to play now,
            // so fetch metadata before we initiate playback
            mPrefetchedUrl = null;
            // The current provider is cleared, so initiateTrackPlayback cannot run with stale
            // metadata before the response arrives.
            mPrefetchedTrackProvider = null;
            mCurrentTrackUrl = url;
            mCurrentTrackProvider = null;
            MusicPlayQueueFactory.getTrackAndQueueMetadataRx(mContext, streamInfo)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(mOnGetTrackAndQueueMetadata, mOnGetTrackAndQueueMetadataError);
        } else if (url != null && !url.equals(mCurrentTrackUrl)) {
            // It's a new stream, so we want to fetch metadata before we initiate playback
            mCurrentTrackUrl = url;
            // The previous provider stays current until handleResponse replaces it on success.
            MusicPlayQueueFactory.getTrackAndQueueMetadataRx(mContext, streamInfo)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(mOnGetTrackAndQueueMetadata, mOnGetTrackAndQueueMetadataError);
        } else {
            // Not valid URL
            Log.warning(TAG, "URL is null when calling playTrack");
        }
    }

    /**
     * Method responsible for setting current TrackProviderListener.
     */
    private final TrackProviderListener mTrackProviderListener = new TrackProviderListener() {
        @Override
        public void onCollectionChanged() {
            // Nothing to be done here.
        }

        @Override
        public void onCollectionLoaded(LoadCookie cookie) {
            // Only the collection load is acted on. Every other callback is ignored.
            onTrackCollectionLoaded();
        }

        @Override
        public void onCollectionNameLoaded(String name) {
            // Nothing to be done here.
        }

        @Override
        public void onCollectionRefreshed(boolean succeeded) {
            // Nothing to be done here.
        }

        @Override
        public void onCountChanged(int count) {
            // Nothing to be done here.
        }

        @Override
        public void onPositionChanged(int position) {
            // Nothing to be done here.
        }
    };

    /**
     * Method that is called when the current TrackCollection has been loaded.
     */
    private void onTrackCollectionLoaded() {
        // NowPlaying is not opened while the Alexa widget activity is showing.
        if (WidgetUtil.isAlexaWidgetActivity()) {
            return;
        }
        // Only an AlexaTrack at position 0 that is marked first in its queue opens NowPlaying, so
        // tracks played later in a sequence do not reopen it.
        MusicTrack track = mCurrentTrackProvider.getTrack(0);
        if (track != null && track instanceof AlexaTrack && ((AlexaTrack)track).isFirstTrackInQueue()) {
            Context context = mContext;
            // A live voice activity is used as the launch context when there is one. Otherwise the
            // stored context is used.
            Activity activity = VoiceManagerSingleton.getInstance().getActivity();
            if(activity != null && !activity.isDestroyed()) {
                context = activity;
            }
            Intent intent = LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI);
            if (activity == null || activity.isDestroyed()) {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (!CarModeUtility.INSTANCE.getPresetFragmentOn()) {
                // When the car mode preset fragment is on, NowPlaying is not launched.
                context.startActivity(intent);
            }
            // The slide-in transition applies only when the context is an Activity, and it is set
            // even if the launch above was skipped.
            if (context instanceof Activity) {
                ((Activity)context).overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
            }
        }
    }

    /**
     *  Method to play stream/url
     *  @param shouldSpeak flag to set if MPS player will speak
     */
    private void playStream(boolean shouldSpeak) {
        // Tell the Alexa UI to not go anywhere.
        VoiceManagerSingleton.getInstance().setKeepUiVisible(true);
        // Store the stream URL.
        mVoiceSpeechMessagesPlayerStreamManager.setStreamURL(mCurrentTrackUrl);

        // The pending prefetch is discarded whenever a stream is handled, on either path.
        mPrefetchedUrl = null;
        mPrefetchedTrackProvider = null;

        // When shouldSpeak is false, the URL is only recorded in the stream manager.
        if (shouldSpeak) {
            initiateSpeechMessagesPlayback();
        }
    }

    /**
     * Re-enables Alexa audio playback when the application restarts.
     */
    @Override
    public void onAppRestart(Context context) {
        // Lets later playTrack and enqueueTrack calls proceed again.
        cancelAudioPlayback = false;
    }
}
