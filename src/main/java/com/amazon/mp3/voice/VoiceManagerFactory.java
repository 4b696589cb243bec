/*
 * Builds and installs the process-wide VoiceManager. initializeVoiceManager creates the voice
 * collaborators and wires them into a VoiceManager.Builder together with a token provider, an
 * endpoint and a locale. It registers the swipe-out listeners, initializes VoiceManagerSingleton,
 * and then attaches the pieces that need the built manager. A static flag is set by forceRefresh
 * and cleared at the start of initialization; shouldRefresh exposes it so callers can tell when
 * initialization has to run again.
 */
package com.amazon.mp3.voice;

import android.content.Context;

import com.amazon.alexa.voice.core.processor.superbowl.AccessTokenProvider;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.configuration.AlexaLocaleProvider;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.navigation.ContextAwareDeeplinkManager;
import com.amazon.mp3.store.html5.map.CookiesManager;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.deeplink.VoiceDeeplinkResolver;
import com.amazon.mp3.voice.hints.AlexaHintsViewModelProviderImpl;
import com.amazon.mp3.voice.metrics.ClockMillisecondsTimeProvider;
import com.amazon.music.deeplink.DeeplinksManager;
import com.amazon.music.voice.AlexaErrorHandler;
import com.amazon.music.voice.AppSwipeOutListener;
import com.amazon.music.voice.VoiceManager;
import com.amazon.music.voice.VoiceManagerSingleton;

import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.commons.lang3.Validate;

public class VoiceManagerFactory {
    public static final String TAG = VoiceManagerFactory.class.getSimpleName();

    // In case deregister alexa, when we login we need to refresh everything
    private static boolean sShouldRefresh = false;


    /**
     * Only initializeVoiceManager clears this flag again.
     */
    public static void forceRefresh() {
        sShouldRefresh = true;
    }

    /**
     * Each call returns a new provider, and that provider fetches the token on every
     * getAccessToken call instead of caching it.
     */
    private static AccessTokenProvider getAccessTokenProvider() {
        return new AccessTokenProvider() {

            @Override
            public String getAccessToken() {
                String accessToken = null;
                // Every failure path returns null.
                try {
                    CookiesManager manager = MAPCookiesManager.getCookiesManager();
                    accessToken = manager.getToken();
                } catch (ExecutionException | MAPCallbackErrorException e) {
                    Log.error(TAG, "Unable to get an Access Token: " + e.getMessage(), e);
                    // The error handler is notified only when the singleton exists and the app is
                    // in the foreground; otherwise the failure is only logged.
                    if (VoiceManagerSingleton.isInitialized() && AmazonApplication.isApplicationForeground()) {
                        VoiceManagerSingleton.getInstance().getAlexaErrorHandler().
                                handleError(AlexaErrorHandler.AlexaErrorType.MAP_ERROR, e);
                    }
                }catch (InterruptedException e) {
                    // An interruption is logged at debug level and is not passed to the error
                    // handler.
                    Log.debug(TAG, "getAccessToken received an interruptedException: " + e.getMessage(), e);
                }

                return accessToken;
             }

        };
    }

    /**
     * Listen when Amazon Music App is restarted after it was swiped out on foreground
     */
    private static AppSwipeOutListener getAppSwipeOutListener() {
        return new AppSwipeOutListener() {
            @Override
            public void onAppRestart(Context context) {

            }
        };
    }

    /**
     * get the Alexa Voice Server URL
     */
    private static String getAvsUrl() {
        // Uses the configured voice service URL when one is set, otherwise the fixed default
        // endpoint; the getter is called twice.
        return MusicURL.getAlexaVoiceServiceUrl() != null ?
                MusicURL.getAlexaVoiceServiceUrl().toString() : "https://avs-alexa-na.amazon.com";
    }

    /**
     * Initialize Alexa Voice services.
     */
    public static void initializeVoiceManager(Context context) {
        // The flag is cleared before anything else, so shouldRefresh() returns false even if a
        // later step throws.
        sShouldRefresh = false;
        // Validate.notNull throws NullPointerException for a null context, before any collaborator
        // is built.
        Validate.notNull(context);

        // The same stream manager feeds the track receiver and later supplies the speech-messages
        // callback.
        final VoiceSpeechMessagesPlayerStreamManager streamManager = new VoiceSpeechMessagesPlayerStreamManager(context);
        final VoiceTrackReceiver trackReceiver = new VoiceTrackReceiver(context, streamManager);
        final VoicePlaystateProvider playstateProvider = new VoicePlaystateProvider();
        final VoicePlaybackController playbackController = new VoicePlaybackController(context);
        final VoicePlaybackEventReceiver voicePlaybackEventReceiver = new VoicePlaybackEventReceiver();
        final AlexaAccessDelegator alexaAccessProvider = new AlexaAccessDelegator();

        VoiceDeeplinkResolver voiceDeeplinkResolver = new VoiceDeeplinkResolver();
        // This one instance serves as both the GUI playback controller and the EMP playback
        // controller in the builder.
        AlexaGUIPlaybackController alexaGUIPlaybackController = new AlexaGUIPlaybackController(context, voiceDeeplinkResolver);

        final Locale locale = AlexaLocaleProvider.getLocale();
        final AlexaUIStyleProviderImpl alexaUIStyleProvider = new AlexaUIStyleProviderImpl();
        final AlexaHintsViewModelProviderImpl alexaHintsViewModelProvider = new AlexaHintsViewModelProviderImpl();

        final AppSwipeOutListener appSwipeOutListener = getAppSwipeOutListener();
        // Constructing this provider immediately registers its listener on the APP_UI controller,
        // even before the singleton is initialized.
        final MusicPlayerStateProvider playerStateProvider = new MusicPlayerStateProvider(context);
        final ClockMillisecondsTimeProvider clockMillisecondsTimeProvider = new ClockMillisecondsTimeProvider();

        VoiceManager.Builder builder = new VoiceManager.Builder()
                .context(context)
                .contextAwareDeeplinkDelegate(
                        new ContextAwareDeeplinkManager(DeeplinksManager.get(context), context))
                .enableNonCriticalLogging(false) // set it to true to enable non-critical logging.
                .accessTokenProvider(getAccessTokenProvider())
                .endpoint(getAvsUrl())
                .locale(locale)
                .alexaTrackReceiver(trackReceiver)
                .alexaVolumeController(new VoiceVolumeController())
                .alexaPlaystateProvider(playstateProvider)
                .alexaPlaybackController(playbackController)
                .alexaAccessProvider(alexaAccessProvider)
                .guiPlaybackController(alexaGUIPlaybackController)
                .playerStateProvider(playerStateProvider)
                .systemTimeProvider(clockMillisecondsTimeProvider)
                .empPlaybackController(alexaGUIPlaybackController)
                .enableAlexaEmpPlayback(
                        AmazonApplication.getCapabilities().isAlexaEmpPlaybackEnabled())
                .alexaUIStyleProvider(alexaUIStyleProvider)
                .alexaHintsViewModelProvider(alexaHintsViewModelProvider);
                // Add listeners that should be tracked on foreground when app is swiped out
                builder.addAppSwipeOutListener(trackReceiver);
                // These registrations let each component re-attach its listeners through
                // onAppRestart.
                builder.addAppSwipeOutListener(playstateProvider);
                builder.addAppSwipeOutListener(voicePlaybackEventReceiver);
                builder.addAppSwipeOutListener(appSwipeOutListener);
                builder.addAppSwipeOutListener(playerStateProvider);


        // Must run before getInstance() below and before the attach calls, which depend on the
        // built manager.
        VoiceManagerSingleton.initialize(builder);

        VoiceManager voiceManager = VoiceManagerSingleton.getInstance();
        Validate.notNull(voiceManager);

        // The event receiver needs the manager's PlaybackEventProcessor, and its listener calls
        // VoiceManagerSingleton.getInstance(), so attaching comes last.
        playstateProvider.attach();
        voicePlaybackEventReceiver.attach(voiceManager.getPlaybackEventProcessor());
        voiceManager.addAlexaSpeechMessagesPlayerCallback(streamManager.getSimpleCallback());
        Log.info(TAG, "VoiceManagerSingleton is initialized.");
    }

    /**
     * Should refresh indicates that we need to register again with user information. This can
     * happen in cases when user deregisters alexa. Then when they login into alexa, he have to register
     * again.
     *
     * @return true if alexa should register again to get access token
     * @api public
     */
    public static boolean shouldRefresh() {
        // Stays true from forceRefresh() until the next initializeVoiceManager call.
        return sShouldRefresh;
    }
}
