/*
 * Builds one voice session and exposes it to the host app. A Builder collects and null-checks
 * collaborators, then the private constructor wires speech recognition, speech synthesis, a media
 * player plugin, GUI and ExternalMediaPlayer playback plugins, a system plugin and an optional
 * launcher plugin into a single Voice instance. It also registers UI, error, earcon, whistle,
 * metrics and activity-tracker listeners on those plugins. Recognizer and synthesizer share a
 * dialog channel, the media player uses a content channel, and one coordinator joins the two.
 * After construction most public methods delegate to the UI controller, the media player plugin or
 * the recognizer.
 */
package com.amazon.music.voice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.amazon.alexa.voice.ExoAudioPlayer;
import com.amazon.alexa.voice.bluefront.vad.PCML16BluefrontSpeechSource;
import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.AudioTranscoder;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Function;
import com.amazon.alexa.voice.core.Scheduler;
import com.amazon.alexa.voice.core.audio.AudioPipeline;
import com.amazon.alexa.voice.core.audio.AudioRecorder;
import com.amazon.alexa.voice.core.audio.PCML16AudioRecorder;
import com.amazon.alexa.voice.core.audio.PCML16VolumeSource;
import com.amazon.alexa.voice.core.audio.SimpleAudioFormat;
import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.core.channel.ChannelCoordinator;
import com.amazon.alexa.voice.core.http.TLSv12HttpClient;
import com.amazon.alexa.voice.core.internal.audio.AudioUtils;
import com.amazon.alexa.voice.core.processor.superbowl.AccessTokenProvider;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlProcessor;
import com.amazon.alexa.voice.core.responders.CompositeResponder;
import com.amazon.alexa.voice.core.schedulers.ThreadPoolScheduler;
import com.amazon.alexa.voice.superbowl.Voice;
import com.amazon.alexa.voice.superbowl.context.SpeakerVolumeContextResolver;
import com.amazon.alexa.voice.superbowl.plugins.SpeechRecognizerPlugin;
import com.amazon.alexa.voice.superbowl.plugins.SpeechSynthesizerPlugin;
import com.amazon.alexa.voice.superbowl.plugins.SystemPlugin;
import com.amazon.alexa.voice.superbowl.plugins.SystemRepository;
import com.amazon.music.voice.audioactivitytracker.AudioActivityTrackerContextResolver;
import com.amazon.music.voice.capability.CapabilityHandler;
import com.amazon.music.voice.emp.EMPPlaybackPlugin;
import com.amazon.music.voice.emp.directives.EMPPlaybackPlayDirective;
import com.amazon.music.voice.emp.events.EMPEventReporterPlugin;
import com.amazon.music.voice.emp.playbackstatecontext.EMPPlaybackStateContextResolver;
import com.amazon.music.voice.launcher.AlexaLaunchTargetDirective;
import com.amazon.music.voice.launcher.AlexaLauncherPlugin;
import com.amazon.music.voice.metrics.AlexaMetricsProvider;
import com.amazon.music.voice.metrics.SystemTimeProvider;
import com.amazon.music.voice.playbackstate.PlaybackStateContextResolver;
import com.amazon.music.voice.playbackstate.PlaybackStateReporterPlugin;
import com.amazon.music.voice.playbackstate.PlayerStateProvider;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackAdjustSeekPositionDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackDisableRepeatDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackDisableShuffleDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackEnableRepeatDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackEnableRepeatOneDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackEnableShuffleDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackFastForwardDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackFavoriteDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackNextDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackPauseDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackPlayDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackPreviousDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackRewindDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackSetSeekPositionDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackStartOverDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackStopDirective;
import com.amazon.music.voice.playbackstate.directives.GUIPlaybackUnFavoriteDirective;
import com.amazon.music.voice.text.TextPlugin;
import com.amazon.music.voice.ui.AlexaHintsViewModelProvider;
import com.amazon.music.voice.ui.AlexaUIStyleProvider;
import com.amazon.music.voice.ui.AlexaUiListener;
import com.amazon.music.voice.ui.scrim.ScrimProvider;
import com.amazon.music.voice.util.AlexaLocaleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Focal point for Alexa voice input and feedback.
 *
 * @see #startRecording(AlexaEntryPoint)
 */
public class VoiceManager {
    /**
     * Host-side logger keyed by the simple class name; it is separate from the voice core logger
     * whose level setNonCriticalLoggingEnabled changes.
     */
    private static final Logger LOG = LoggerFactory.getLogger(VoiceManager.class.getSimpleName());

    /**
     * How long before the track end time the nearly finished window begins.
     */
    private static final long NEARLY_FINISHED_END_THRESHOLD = TimeUnit.SECONDS.toMillis(1);

    /**
     * The interval between progress reported callback invocations.
     */
    private static final long NEARLY_FINISHED_INTERVAL = TimeUnit.MILLISECONDS.toMillis(100);

    /**
     * Threshold from the beginning of a track used when configuring the nearly finished window.
     */
    private static final long NEARLY_FINISHED_BEGINNING_THRESHOLD = TimeUnit.MILLISECONDS.toMillis(200);

    /**
     * Used for the player, the plugins, shared preferences and saved-locale lookups;
     * updateAlexaLocale still reads it after construction.
     */
    private final Context context;
    private AlexaAccessProvider alexaAccessProvider;
    /**
     * Mirrors the last value passed to setNonCriticalLoggingEnabled; the constructor seeds it from
     * the builder and applies it at once.
     */
    private boolean nonCriticalLoggingEnabled;
    private ExoAudioPlayer exoAudioPlayer;
    /**
     * Holds the same list instance the Builder filled, not a copy, so listeners added to that
     * Builder after build() are still notified by handleReopenMusicApp.
     */
    private Collection<AppSwipeOutListener> appSwipeOutListeners;
    /**
     * Starts at the Java default of false; handleReopenMusicApp writes false again and
     * isInitRequired reads it.
     */
    private boolean initRequired;
    private PlaybackEventProcessor eventProcessor;
    private ScrimProvider scrimProvider;
    private SpeechRecognizerPlugin speechRecognizerPlugin;
    private SpeechSynthesizerPlugin speechSynthesizerPlugin;
    private AudioPlayerDelegate audioPlayerDelegate;
    private AudioPlayerProxy audioPlayerProxy;
    private SystemPlugin systemPlugin;
    private AudioPlayerQueueListener audioPlayerQueueListener;
    private MusicAudioPlayerPlugin audioPlayerPlugin;
    private GUIPlaybackPlugin guiPlaybackPlugin;
    private EMPPlaybackPlugin empPlaybackPlugin;
    private AlexaLauncherPlugin alexaLauncherPlugin;
    private TextPlugin textPlugin;
    private RecognizeSpeechController recognizeSpeechController;
    private AlexaEarconToneController alexaEarconToneController;
    private AlexaUiController alexaUiController;
    private AlexaErrorHandler alexaErrorHandler;
    /**
     * May be null, because build() does not validate the hints provider; updateAlexaLocale checks
     * for null before clearing hints.
     */
    private final AlexaHintsViewModelProvider mAlexaHintsViewModelProvider;
    private PlaybackStateReporterPlugin playbackStateReporterPlugin;
    private EMPEventReporterPlugin empEventReporterPlugin;
    private AlexaMetricsProvider alexaMetricsProvider;
    private Voice voice;
    private CapabilityHandler capabilityHandler;
    private WhistleHandler whistleHandler;
    /**
     * Assigned as a side effect of buildSystemPlugin and later given a new locale by
     * updateAlexaLocale; the SystemPlugin was constructed with this same repository object.
     */
    private SystemRepository mSystemRepository;

    /**
     * Dialog channel shared by the speech recognizer, the speech synthesizer and the
     * recognize-speech controller. Both channels are field initializers, so they exist before the
     * constructor body and the build helpers read them.
     */
    private Channel dialogChannel = new Channel(0, 2);
    /**
     * Content channel, given only to the media player plugin.
     */
    private Channel contentChannel = new Channel(1, 1);

    /**
     * Order is load-bearing: alexaUiController must exist before any addAlexaUiListener call,
     * buildSystemPlugin must run before updateAlexaLocale, and voice must be built before the
     * whistle and speech-message handlers and attachWhistleHandler use it. Moving a step above the
     * line that sets a field it reads ends in a NullPointerException.
     */
    private VoiceManager(@NonNull Builder builder) {
        context = builder.context;
        alexaAccessProvider = builder.alexaAccessProvider;
        nonCriticalLoggingEnabled = builder.nonCriticalLoggingEnabled;
        // The core logger level is set by a static call, so this affects every instance in the
        // process, not only this one.
        setNonCriticalLoggingEnabled(nonCriticalLoggingEnabled);

        // One player instance is shared: it is wrapped by audioPlayerProxy, handed to the UI
        // controller and targeted by addAlexaSpeechMessagesPlayerCallback.
        exoAudioPlayer = new ExoAudioPlayer(context);

        // The coordinator is a local; only the two channel fields stay referenced from this class.
        ChannelCoordinator channelCoordinator = new ChannelCoordinator();
        channelCoordinator.attach(dialogChannel, contentChannel);

        this.appSwipeOutListeners = builder.appSwipeOutListeners;
        this.eventProcessor = new PlaybackEventProcessor();
        this.scrimProvider = new ScrimProvider();
        // buildSpeechRecognizerPlugin reads dialogChannel now and scrimProvider whenever a
        // transcoder is requested; scrimProvider is set on the line above.
        this.speechRecognizerPlugin = buildSpeechRecognizerPlugin();
        this.speechSynthesizerPlugin = buildSpeechSynthesizerPlugin();
        // The delegate takes the host's track receiver, playstate provider, volume controller and
        // playback controller, and the proxy is then built over this delegate and the shared
        // player.
        this.audioPlayerDelegate = new AudioPlayerDelegate(eventProcessor);
        this.audioPlayerDelegate.setAlexaTrackReceiver(builder.trackReceiver);
        this.audioPlayerDelegate.setAlexaPlaystateProvider(builder.playstateProvider);
        this.audioPlayerDelegate.setVolumeController(builder.volumeController);
        this.audioPlayerDelegate.setAlexaPlaybackController(builder.alexaPlaybackController);
        this.audioPlayerProxy = new AudioPlayerProxy(audioPlayerDelegate, exoAudioPlayer);
        // Besides returning the plugin, this assigns mSystemRepository with the endpoint and the
        // initial locale.
        this.systemPlugin = buildSystemPlugin(builder.endpoint, builder.locale);

        this.audioPlayerQueueListener = new AudioPlayerQueueListener();
        this.audioPlayerQueueListener.setAlexaTrackReceiver(builder.trackReceiver);
        // The nearly-finished window is configured in milliseconds as beginning 200, end 1000 and
        // interval 100; TimeUnit.MILLISECONDS.toMillis(100) is simply 100. By the constants' own
        // description, on a 180000 ms track the window would start at 179000 ms.
        this.audioPlayerPlugin = new MusicAudioPlayerPlugin.Builder(context)
                .audioPlayer(audioPlayerProxy)
                .configureNearlyFinishedInterval(NEARLY_FINISHED_BEGINNING_THRESHOLD,
                                                 NEARLY_FINISHED_END_THRESHOLD,
                                                 NEARLY_FINISHED_INTERVAL)
                .channel(contentChannel)
                .build();
        // The queue listener is added first; the playback-state reporter, metrics and
        // activity-tracker listeners are added further down.
        audioPlayerPlugin.addAudioPlayerListener(audioPlayerQueueListener);
        // The GUI and EMP plugins are always created. The GUI plugin always joins Voice, while the
        // EMP plugin joins only when EMP playback is enabled.
        this.guiPlaybackPlugin = new GUIPlaybackPlugin(builder.guiPlaybackController);
        this.empPlaybackPlugin = new EMPPlaybackPlugin(builder.empPlaybackController);

        // Created unconditionally, but added to Voice only when isHyperloopFeatureSupported
        // returns true.
        this.alexaLauncherPlugin = new AlexaLauncherPlugin(context, builder.contextAwareDeeplinkDelegate);

        this.textPlugin = new TextPlugin();
        // Starts recognition on the dialog channel; startRecording calls into it.
        this.recognizeSpeechController = new RecognizeSpeechController(dialogChannel, speechRecognizerPlugin);
        this.alexaEarconToneController = new AlexaEarconToneController(context);
        // Receives the recognizer, synthesizer, media and text plugins, the shared player and the
        // earcon controller's recording listener, which attachEarconController also registers on
        // recognizeSpeechController.
        this.alexaUiController = new AlexaUiController(context, scrimProvider, speechSynthesizerPlugin,
                                                       speechRecognizerPlugin, recognizeSpeechController,
                                                       audioPlayerPlugin, textPlugin, exoAudioPlayer,
                                                       alexaEarconToneController.getEarconSpeechRecordingListener());
        this.alexaErrorHandler = new AlexaErrorHandler(context, alexaUiController);
        this.alexaErrorHandler.setAlexaAccessProvider(alexaAccessProvider);

        // Needs alexaUiController from the step above, since addAlexaUiListener forwards to it.
        addAlexaUiListener(this.alexaErrorHandler);

        speechRecognizerPlugin.addListener(new AlexaSpeechRecognizerListener(alexaUiController, alexaErrorHandler));

        speechSynthesizerPlugin.addListener(new AlexaSpeechSynthesizerListener(alexaUiController, alexaErrorHandler));


        // builder.alexaAccessProvider is the same object stored in the alexaAccessProvider field.
        alexaUiController.setAlexaAccessProvider(builder.alexaAccessProvider);
        alexaUiController.setAlexaUIStyleProvider(builder.alexaUIStyleProvider);

        alexaUiController.setAlexaHintsViewModelProvider(builder.alexaHintsViewModelProvider);
        // Stored after being handed to the UI controller; updateAlexaLocale, called later in this
        // constructor, reads this field.
        mAlexaHintsViewModelProvider = builder.alexaHintsViewModelProvider;

        NoOpDownchannel downchannel = new NoOpDownchannel();
        playbackStateReporterPlugin = new PlaybackStateReporterPlugin(builder.playerStateProvider);
        // The reporter plugin's player listener follows media playback. The plugin itself is
        // always added to Voice and is added again by handleReopenMusicApp.
        audioPlayerPlugin.addAudioPlayerListener(playbackStateReporterPlugin.getAlexaPlayerListener());

        // Both resolvers read playerStateProvider, which build() does not validate. The EMP
        // resolver also gets the version string from getPlayerVersion, which is null when the
        // package lookup fails, and the EMP plugin's skill-token observable.
        PlaybackStateContextResolver playbackStateContextResolver = new PlaybackStateContextResolver(builder.context, builder.playerStateProvider,builder.isAlexaEmpPlaybackEnabled);
        EMPPlaybackStateContextResolver empPlaybackStateContextResolver = new EMPPlaybackStateContextResolver(getPlayerVersion(context),builder.playerStateProvider, empPlaybackPlugin.getEMPSkillTokenObservable());
        // Always built, because setPodcastPlaybackControllerAndMediaSessionStateProvider uses it,
        // but it joins Voice only when EMP playback is enabled.
        empEventReporterPlugin = new EMPEventReporterPlugin(builder.playerStateProvider, builder.guiPlaybackController, empPlaybackPlugin.getEMPSkillTokenObservable(), empPlaybackPlugin.getAomEmpPlaybackSessionIdObservable(), playbackStateContextResolver, empPlaybackStateContextResolver);

        // Fed by the synthesizer and player listeners added near the end of the constructor, and
        // registered with Voice as a context resolver.
        AudioActivityTrackerContextResolver audioActivityTrackerContextResolver = new AudioActivityTrackerContextResolver(builder.playerStateProvider,builder.systemTimeProvider);

        // The processor uses builder.endpoint with tokens from accessTokenProvider; the same
        // endpoint is also saved in the system repository.
        SuperbowlProcessor.Builder processorBuilder = new SuperbowlProcessor.Builder()
            .endpoint(builder.endpoint)
            .accessToken(builder.accessTokenProvider)
            .httpClient(TLSv12HttpClient.create(10, 20, 10));

        // Both helpers add factories to processorBuilder and must run before build() below.
        enableGUIPlaybackDirectives(processorBuilder);
        enableEMPPlaybackDirectives(processorBuilder);

        SuperbowlProcessor processor = processorBuilder.
                build();

        // No registration happens here; only registerCapabilities triggers it.
        capabilityHandler = new CapabilityHandler(builder.accessTokenProvider, alexaAccessProvider);

        // The resolvers and plugins listed here are always present, and the EMP and launcher
        // pieces are appended conditionally below before build(). sequencingFilter uses
        // DirectiveFilter over the same access provider that gates the launcher plugin.
        Voice.Builder voiceBuilder = new Voice.Builder()
                .processor(processor)
                .downchannel(downchannel)
                .eventScheduler(getEventScheduler())
                .addContextResolver(new SpeakerVolumeContextResolver(context))
                .addContextResolver(playbackStateContextResolver)
                .addContextResolver(audioActivityTrackerContextResolver)
                .sequencingFilter(new DirectiveFilter(alexaAccessProvider))
                .addPlugins(speechRecognizerPlugin,
                            speechSynthesizerPlugin,
                            audioPlayerPlugin,
                            systemPlugin,
                            playbackStateReporterPlugin,
                            guiPlaybackPlugin,
                            textPlugin);

        // With enableAlexaEmpPlayback(true), Voice gets one more context resolver and two more
        // plugins. The EMP Play factory and the ExternalMediaPlayer entry in DirectiveFilter do
        // not depend on this flag.
        if(builder.isAlexaEmpPlaybackEnabled)
          voiceBuilder.addContextResolver(empPlaybackStateContextResolver).addPlugins(empPlaybackPlugin, empEventReporterPlugin);

        // The same flag is read here, in enableGUIPlaybackDirectives for the Alexa.Launcher
        // factory, and in DirectiveFilter, each time from isHyperloopFeatureSupported.
        if(alexaAccessProvider.isHyperloopFeatureSupported())
          voiceBuilder.addPlugin(alexaLauncherPlugin);

        // Every later step that touches voice depends on this assignment.
        voice = voiceBuilder.build();

        voice.addDirectiveProcessingListener(
                new AlexaDirectiveProcessingListener(alexaUiController,
                                                     alexaErrorHandler,
                                                     audioPlayerQueueListener,
                                                     speechRecognizerPlugin));

        // Built only after voice exists; attachWhistleHandler at the end of the constructor
        // registers its listeners.
        whistleHandler = new WhistleHandler(voice, alexaErrorHandler);

        // The handler's player callback and UI listener are registered through this class's own
        // public add methods, so exoAudioPlayer and alexaUiController must already exist.
        AlexaSpeechMessagesPlayerHandler speechMessagesPlayerHandler =
                new AlexaSpeechMessagesPlayerHandler(voice, alexaUiController, audioPlayerProxy,
                                                     speechRecognizerPlugin);
        addAlexaSpeechMessagesPlayerCallback(speechMessagesPlayerHandler.getSimpleCallback());
        addAlexaUiListener(speechMessagesPlayerHandler.getAlexaUiListener());

        // This must run after buildSystemPlugin and after mAlexaHintsViewModelProvider is
        // assigned, since updateAlexaLocale dereferences mSystemRepository and systemPlugin and
        // reads the hints provider. A null hints provider is skipped there.
        updateAlexaLocale(builder.locale);
        // build() ensures empPlaybackController is non-null, so this dereference does not throw.
        // Metrics observe the EMP playback state even when EMP playback is disabled.
        alexaMetricsProvider = new AlexaMetricsProvider(builder.systemTimeProvider, builder.empPlaybackController.getEmpPlaybackStateObservable());

        // Metrics listen to recognition, synthesis and media playback; the activity tracker
        // listens to synthesis and media playback.
        speechRecognizerPlugin.addListener(alexaMetricsProvider.getRecognizeSpeechListener());
        speechSynthesizerPlugin.addListener(alexaMetricsProvider.getSynthesizeSpeechListener());
        speechSynthesizerPlugin.addListener(audioActivityTrackerContextResolver.getSynthesizeSpeechListener());
        audioPlayerPlugin.addAudioPlayerListener(alexaMetricsProvider.getAudioPlayerListener());
        audioPlayerPlugin.addAudioPlayerListener(audioActivityTrackerContextResolver.getAudioPlayerListener());

        // Both attach methods add listeners to plugins and to voice, all built above, so they must
        // stay last.
        attachWhistleHandler();
        attachEarconController();
    }

  /**
   * Registers the earcon controller in five places: recognizer events, the unsupported-action
   * handlers of both the GUI and EMP plugins, the recording listener on recognizeSpeechController,
   * and UI state changes.
   */
  private void attachEarconController() {
        speechRecognizerPlugin.addListener(
                alexaEarconToneController.getSimpleRecognizeSpeechListener());
        guiPlaybackPlugin.addUnsupportedActionHandler(
                alexaEarconToneController.getSimpleUnsupportedActionHandler());
        recognizeSpeechController.addEarconSpeechRecordingListener(
                alexaEarconToneController.getEarconSpeechRecordingListener());
        empPlaybackPlugin.addUnsupportedActionHandler(alexaEarconToneController.getSimpleUnsupportedActionHandler());
        addAlexaUiListener(alexaEarconToneController.getSimpleAlexaUiListener());
    }

    /**
     * Wraps the recorder in a speech detector that ends the stream on speech end or timeout.
     */
    private AudioSource attachSpeechDetection(@NonNull AudioRecorder recorder) {
        // One action serves both speech end and speech timeout, so either way the recorder is told
        // its stream has ended.
        Action endOfStream = new Action() {
            @Override
            public void call() throws Exception {
                recorder.signalEndOfStream();
            }
        };

        // The sample rate is read from the recorder's own format, so it always matches the 16_000
        // passed to the recorder. The audio timeout is 90_000 ms, or 90 seconds.
        AudioSource speechSource = new PCML16BluefrontSpeechSource.Builder(recorder)
            .sampleRate(recorder.getAudioFormat().getSampleRate())
            .audioTimeoutMillis(90_000L)
            .onSpeechEnd(endOfStream)
            .onSpeechTimeout(endOfStream)
            .build();

        return speechSource;
    }
    /**
     * Each volume level this source reports is stored in scrimProvider.soundLevel, the same
     * ScrimProvider handed to the UI controller.
     */
    private AudioSource attachVolumeMeasurement(@NonNull AudioSource source) {
        AudioSource volumeSource = new PCML16VolumeSource.Builder(source)
            .onVolumeChanged(new PCML16VolumeSource.OnVolumeChangedListener() {
                @Override
                public void onVolumeChanged(float volumeLevel) {
                    // Only stores the level; no scaling or threshold is applied here.
                    scrimProvider.soundLevel.set(volumeLevel);
                }
            })
            .build();

        return volumeSource;
    }

    /**
     * Hooks the whistle handler into recognizer events, directive processing on voice and UI state
     * changes; voice must already be built.
     */
    private void attachWhistleHandler() {
        speechRecognizerPlugin.addListener(whistleHandler.getRecognizeSpeechListener());
        voice.addDirectiveProcessingListener(whistleHandler.getDirectiveProcessingListener());
        addAlexaUiListener(whistleHandler.getAlexaUiListener());
    }

    @NonNull
    private SpeechRecognizerPlugin buildSpeechRecognizerPlugin() {
        // The function runs each time the plugin asks for a transcoder, creating a fresh recorder,
        // speech detector, volume source and pipeline for each request.
        SpeechRecognizerPlugin speechRecognizerPlugin = new SpeechRecognizerPlugin.Builder(context)
            .audioTranscoder(new Function<AudioSink, AudioTranscoder>() {
                @Override
                public AudioTranscoder apply(@NonNull AudioSink output) throws Exception {
                    // The same 16_000 value feeds both the bit-rate helper and the format, so the
                    // recorder, the detector and the pipeline agree. "audio/L16" is the standard
                    // media type for 16-bit linear PCM.
                    int bitRate = AudioUtils.getPCMBitRate(16_000, 16, 1);
                    SimpleAudioFormat audioFormat = new SimpleAudioFormat("audio/L16", 16_000, bitRate, 1);
                    AudioRecorder recorder = new PCML16AudioRecorder(audioFormat);
                    // The recorder is wrapped by speech detection, which is wrapped by volume
                    // measurement, and that outermost source is what the pipeline joins to output.
                    AudioSource speechSource = attachVolumeMeasurement(attachSpeechDetection(recorder));
                    return new AudioPipeline(speechSource, output, audioFormat);
                }
            })
            .channel(dialogChannel)
            .build();

        return speechRecognizerPlugin;
    }

    @NonNull
    private SpeechSynthesizerPlugin buildSpeechSynthesizerPlugin() {
        // Synthesized audio is cached under a "voice" folder in the app's cache directory, and
        // this plugin shares the dialog channel with the recognizer.
        SpeechSynthesizerPlugin speechSynthesizerPlugin =
                new SpeechSynthesizerPlugin.Builder(context)
                        .audioCacheDirectory(new File(context.getCacheDir(), "voice"))
                        .channel(dialogChannel)
                        .build();
        return speechSynthesizerPlugin;
    }

    @NonNull
    private SystemPlugin buildSystemPlugin(String endpoint, Locale locale) {
        // The preferences file is named after the fully qualified class name and is private to the
        // app.
        SharedPreferences sharedPreferences =
            context.getSharedPreferences(VoiceManager.class.getName(), Context.MODE_PRIVATE);
        // Stored in a field rather than a local so that updateAlexaLocale can change the locale
        // later; the endpoint and the initial locale are set before the plugin is built over it.
        mSystemRepository = new MusicPersistentRepository(sharedPreferences);
        mSystemRepository.setEndpoint(endpoint);
        mSystemRepository.setLocale(locale);
        return new SystemPlugin(mSystemRepository);
    }

    private void enableEMPPlaybackDirectives(SuperbowlProcessor.Builder builder) {
        // Only the ExternalMediaPlayer Play directive gets a factory here, and it is registered
        // regardless of the EMP flag.
        builder.
                addFactory("ExternalMediaPlayer",
                        "Play",
                        new EMPPlaybackPlayDirective.Factory());
    }

    private void enableGUIPlaybackDirectives(SuperbowlProcessor.Builder builder) {
        // Each call maps a namespace and a directive name to a factory. There are 17 pairs across
        // four namespaces, and DirectiveFilter also accepts each of those namespaces.
        builder.addFactory("Alexa.PlaybackController",
                           "Play",
                           new GUIPlaybackPlayDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "Pause",
                           new GUIPlaybackPauseDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "Stop",
                           new GUIPlaybackStopDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "Next",
                           new GUIPlaybackNextDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "Previous",
                           new GUIPlaybackPreviousDirective.Factory())
               .addFactory("Alexa.SeekController",
                           "AdjustSeekPosition",
                           new GUIPlaybackAdjustSeekPositionDirective.Factory())
               .addFactory("Alexa.PlaylistController",
                           "DisableRepeat",
                           new GUIPlaybackDisableRepeatDirective.Factory())
               .addFactory("Alexa.PlaylistController",
                           "DisableShuffle",
                           new GUIPlaybackDisableShuffleDirective.Factory())
               .addFactory("Alexa.PlaylistController",
                           "EnableRepeat",
                           new GUIPlaybackEnableRepeatDirective.Factory())
               .addFactory("Alexa.PlaylistController",
                           "EnableRepeatOne",
                           new GUIPlaybackEnableRepeatOneDirective.Factory())
               .addFactory("Alexa.PlaylistController",
                           "EnableShuffle",
                           new GUIPlaybackEnableShuffleDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "StartOver",
                           new GUIPlaybackStartOverDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "Rewind",
                           new GUIPlaybackRewindDirective.Factory())
               .addFactory("Alexa.PlaybackController",
                           "FastForward",
                           new GUIPlaybackFastForwardDirective.Factory())
               .addFactory("Alexa.SeekController",
                           "SetSeekPosition",
                           new GUIPlaybackSetSeekPositionDirective.Factory())
               .addFactory("Alexa.FavoritesController",
                           "Favorite",
                           new GUIPlaybackFavoriteDirective.Factory())
               .addFactory("Alexa.FavoritesController",
                           "Unfavorite",
                           new GUIPlaybackUnFavoriteDirective.Factory());
        // Checks the same flag that decides the launcher plugin in the constructor and the
        // Alexa.Launcher entry in DirectiveFilter.
        if(alexaAccessProvider.isHyperloopFeatureSupported()) {
          builder.addFactory("Alexa.Launcher",
              "LaunchTarget",
              new AlexaLaunchTargetDirective.Factory());
        }
    }

    @NonNull
    private Scheduler getEventScheduler() {
        // Creates a new scheduler on every call, with Integer.MAX_VALUE passed as is; the
        // constructor calls this once.
        return new ThreadPoolScheduler(Integer.MAX_VALUE);
    }

    /**
     * Used for the EMP context resolver. For example, versionName "3.4" with versionCode 12345678
     * gives "3.4.345678". When the package lookup throws NameNotFoundException, it logs at debug
     * level and returns null.
     */
    private String getPlayerVersion(@NonNull final Context context) {
        final Context applicationContext = context.getApplicationContext();
        try {
            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Version name followed by the version code modulo one million
            return (pInfo.versionName + "." + pInfo.versionCode % 1000000);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.debug("Unable to get player version from ApplicationContext");
        }
        return null;
    }

    /**
     * Adds a callback to the player of Alexa speech messages.
     *
     * @param listener The listener to be registered.
     */
    public void addAlexaSpeechMessagesPlayerCallback(@NonNull AudioPlayer.SimpleCallback listener) {
        // Callbacks attach to the one player that is shared with the proxy and the UI controller.
        exoAudioPlayer.addCallback(listener);
    }

    /**
     * Add an {@link AlexaUiListener} to get notified about {@link AlexaUi} state changes.
     *
     * @param listener to add.
     */
    public void addAlexaUiListener(@NonNull AlexaUiListener listener) {
        alexaUiController.addAlexaUiListener(listener);
    }

    /**
     * Attaches a view to the manager.
     *
     * @param activity the activity to attach.
     * @param contentView the content view to attach.
     */
    public void attachView(@NonNull Activity activity, @NonNull ViewGroup contentView) {
        // The UI controller receives voice together with the activity and view here.
        alexaUiController.attach(activity, contentView, voice);
    }

    /**
     * Clears the queue of the media item.
     */
    public void clearQueue() {
        // Clearing is done by cancelling the media player plugin.
        audioPlayerPlugin.cancel();
    }

    /**
     * Close the Alexa UI.
     */
    public void closeAlexaUi() {
        alexaUiController.closeAlexaUi();
    }

    /**
     * Get the activity associated with this VoiceManager instance.
     * @see AlexaUiController#getActivity() for currently associated activity.
     * @return the associated activity
     */
    public Activity getActivity() {
        return alexaUiController.getActivity();
    }

    public AlexaErrorHandler getAlexaErrorHandler() {
        return alexaErrorHandler;
    }

    public AlexaMetricsProvider getAlexaMetricsProvider() {
        return alexaMetricsProvider;
    }

    public PlaybackEventProcessor getPlaybackEventProcessor() {
        return eventProcessor;
    }

    /**
     * Notifies every swipe-out listener with the given context, then adds the playback-state
     * reporter plugin to voice again and sets initRequired to false. With no listeners, only the
     * last two steps run.
     */
    public void handleReopenMusicApp(@NonNull Context context) {
        LOG.debug("handleReopenMusicApp");
        // For new (re)open of Music from killed state, we would need to re-attach the playback
        // reporter plugin to Voice
        for (AppSwipeOutListener appSwipeOutListener : appSwipeOutListeners) {
            appSwipeOutListener.onAppRestart(context);
        }
        if (playbackStateReporterPlugin != null) {
            voice.addPlugin(playbackStateReporterPlugin);
        }
        initRequired = false;
    }

    public boolean isAlexaListening() {
        // Reports whatever the recognizer plugin says about its listening state.
        return speechRecognizerPlugin.isListening();
    }

    /**
     * Returns whether or not the Alexa UI is currently visible.
     *
     * @return true if the Alexa UI is visible and false otherwise
     */
    public boolean isAlexaUiVisible() {
        return alexaUiController.isAlexaUiVisible();
    }

    public boolean isInitRequired() {
        // Only handleReopenMusicApp writes this field, and only to false.
        return initRequired;
    }

    public void issueNextCommand() {
        // This method and the two below forward directly to the media player plugin.
        audioPlayerPlugin.issueNextCommand();
    }

    public void issuePreviousCommand() {
        audioPlayerPlugin.issuePreviousCommand();
    }

    public void issueShuffleCommand(boolean shuffle) {
        audioPlayerPlugin.issueShuffleCommand(shuffle);
    }

    public void onSaveInstanceState() {
        alexaUiController.onSaveInstanceState();
    }

    public void prepareWithAlexaSpeechMessagesPlayer(String filePath) {
        // Forwards the path to the proxy that wraps the shared player.
        audioPlayerProxy.prepareWithAlexaSpeechMessagesPlayer(filePath);
    }

    /**
     * Exposed for testing
     */
    @VisibleForTesting
    protected void registerCapabilities() {
        // The constructor builds capabilityHandler but never calls this, so registration happens
        // only when a caller does.
        capabilityHandler.registerCapabilities();
    }

    /**
     * Remove an {@link AlexaUiListener} from listening to {@link AlexaUi} state changes.
     *
     * @param listener to remove
     */
    public void removeAlexaUiListener(@NonNull AlexaUiListener listener) {
        alexaUiController.removeAlexaUiListener(listener);
    }

    /**
     * Sets whether {@link AlexaUi} should be kept visible.
     *
     * @param keepUiVisible whether to keep {@link AlexaUi} visible
     */
    public void setKeepUiVisible(boolean keepUiVisible) {
        alexaUiController.setKeepUiVisible(keepUiVisible);
    }

    /**
     * Switches Alexa logging between debug and basic level.
     *
     * @param enabled true for debug logging, false for basic logging
     */
    public void setNonCriticalLoggingEnabled(boolean enabled) {
        // Stores the flag, then sets the core logger's level for the whole process. Turning it on
        // is logged at warn level and turning it off at debug level.
        nonCriticalLoggingEnabled = enabled;
        if (nonCriticalLoggingEnabled) {
            com.amazon.alexa.voice.core.Logger.setLevel(com.amazon.alexa.voice.core.Logger.Level.DEBUG);
            LOG.warn("Enabled Alexa debug logging.");
        } else {
            com.amazon.alexa.voice.core.Logger.setLevel(com.amazon.alexa.voice.core.Logger.Level.BASIC);
            LOG.debug("Enabled Alexa basic logging.");
        }
    }

    /**
     * The podcast controller goes to the GUI plugin and is also subscribed by the EMP event
     * reporter, which exists whether or not EMP playback is enabled.
     */
    public void setPodcastPlaybackControllerAndMediaSessionStateProvider(
            GUIPlaybackController guiPodcastPlaybackController, MediaSessionStateProvider mediaSessionStateProvider) {
        guiPlaybackPlugin.setPodcastPlaybackController(guiPodcastPlaybackController);
        guiPlaybackPlugin.setPodcastMediaSessionStateProvider(mediaSessionStateProvider);
        empEventReporterPlugin.subscribeToEventsOfPodCastPlaybackController(guiPodcastPlaybackController);
    }

    /**
     * Sets the refMarker, the UI where the Alexa is triggered from, and the music
     * associate tag of the user.
     *
     * @param refMarker    the UI where the Alexa is triggered from
     * @param associateTag the music associate tag of the user
     */
    public void setRefMarkerAndAssociateTag(@NonNull String refMarker, @NonNull String associateTag) {
      alexaUiController.setRefMarkerAndAssociateTag(refMarker, associateTag);
    }

    /**
     * Softly close Alexa UI.
     */
    public void softCloseAlexaUi() {
      alexaUiController.softCloseAlexaUi();
    }

  /**
     * Begins the recording process if a network connection is available, and shows the hints
     * through {@link AlexaUiController#toggleHintsVisibility}.
     */
    public void startRecording(AlexaEntryPoint alexaEntryPoint) {
      // The entry point is stored before the network check, so it is set even when the check fails
      // and recording does not start.
      alexaErrorHandler.setAlexaEntryPoint(alexaEntryPoint);
      // When this returns false, nothing else in this method runs.
      if (alexaErrorHandler.hasNetworkConnectionAndShowErrorMessage()) {
        // Recognition starts first, then the listening animation, then the hints are shown.
        recognizeSpeechController.startRecognizeSpeech();
        alexaUiController.startListeningAnimation();
        toggleHintsVisibility(true);
      }
    }

    /**
     * Toggles the visibility of the hints fragment.
     *
     * @param shouldShowHints when true, hints will be displayed. when false, hints will be hidden.
     */
    public void toggleHintsVisibility(boolean shouldShowHints) {
        alexaUiController.toggleHintsVisibility(shouldShowHints);
    }

  /**
   * Sends a settings update only when the saved locale is missing or differs in language or
   * country; variant and script are ignored. For example, a saved en_US and a new en_GB differ in
   * country, so the repository, settings and saved value change and the hints are cleared. A saved
   * en_US with a new en_US does nothing.
   */
  public void updateAlexaLocale(@NonNull Locale locale) {
    Locale savedLocale = AlexaLocaleUtil.getSavedLocale(context);
    if (savedLocale == null
        || savedLocale.getLanguage() == null
        || savedLocale.getCountry() == null
        || !savedLocale.getLanguage().equals(locale.getLanguage())
        || !savedLocale.getCountry().equals(locale.getCountry())) {
      // if the locale changes, then update AVS to reflect the new language
      LOG.info("Sending an UpdateSettings event to AVS");
      // The repository is updated first, then updateSettings runs on the plugin built over that
      // repository, then the locale is saved. If updateSettings throws, the locale is not saved,
      // so the next call compares against the old value again.
      mSystemRepository.setLocale(locale);
      systemPlugin.updateSettings();
      AlexaLocaleUtil.saveLocale(context, locale);
      // Null when the Builder never received a hints provider.
      if (mAlexaHintsViewModelProvider != null) {
        mAlexaHintsViewModelProvider.getAlexaHintsViewModel(context).clearHints();
      }
    }
  }

    /**
     * A builder for an instance of {@link VoiceManager}.
     */
    public static final class Builder {
        // Required parameters
        /**
         * The context, required.
         */
        Context context;

        /**
         * The class that provides information on whether Hyperloop Alexa features should be turned on.
         */
        AlexaAccessProvider alexaAccessProvider;

        /**
         * The context aware deeplink delegate that is responsible for deeplinking from Music app.
         */
        ContextAwareDeeplinkDelegate contextAwareDeeplinkDelegate;

        /**
         * The class that provides the style customization for Alexa UI.
         */
        AlexaUIStyleProvider alexaUIStyleProvider;

        /**
         * The class that provides the {@link AlexaHintsViewModel}.
         */
        AlexaHintsViewModelProvider alexaHintsViewModelProvider;

        /**
         * The provider for the Superbowl Access Token, required.
         */
        AccessTokenProvider accessTokenProvider;

        /**
         * The endpoint, required.
         */
        String endpoint;

        /**
         * The locale, required.
         */
        Locale locale;

        /**
         * The track receiver needs to be implemented by the hybrid app to get the Metadata of tracks
         * to be played by Alexa, required.
         */
        AlexaTrackReceiver trackReceiver;

        /**
         * The volume controller implemented by the hybrid app, required.
         */
        AlexaVolumeController volumeController;

        /**
         * The playstate provider implemented by the hybrid app, required.
         */
        AlexaPlaystateProvider playstateProvider;

        /**
         * The custom code provides control for the GUI playback, required.
         */
        GUIPlaybackController guiPlaybackController;

      /**
       * The custom code provides control for the EMP Alexa playback, required.
       */
      EMPPlaybackController empPlaybackController;

        /**
         * The player state provider for the playback state reporter.
         */
        PlayerStateProvider playerStateProvider;

        /**
         * The Alexa playback controller, required.
         */
        AlexaPlaybackController alexaPlaybackController;

        /**
         * The listeners notified when the app is restarted.
         */
        Collection<AppSwipeOutListener> appSwipeOutListeners;

        /**
         * Whether non-critical logs are enabled. Defaulted to false.
         */
        boolean nonCriticalLoggingEnabled;

      /**
       * A boolean variable which will decide whether EMP is enabled or not
       */
      boolean isAlexaEmpPlaybackEnabled = false;

      /**
         * A provider of the system time, required.
         */
        SystemTimeProvider systemTimeProvider;

        /**
         * Starts as an empty list, so build() passes with no swipe-out listeners; the built
         * manager keeps this same list.
         */
        public Builder() {
            appSwipeOutListeners = new ArrayList<>();
        }

        public Builder accessTokenProvider(AccessTokenProvider val) {
            accessTokenProvider = val;
            return this;
        }

        /**
         * Appends without checks, so the same listener added twice is kept twice and notified once
         * per entry.
         */
        public Builder addAppSwipeOutListener(AppSwipeOutListener l) {
            appSwipeOutListeners.add(l);
            return this;
        }

        public Builder alexaAccessProvider(AlexaAccessProvider val) {
          alexaAccessProvider = val;
          return this;
        }

        /**
         * Marked nullable and not checked by build().
         */
        public Builder alexaHintsViewModelProvider(@Nullable AlexaHintsViewModelProvider val) {
            alexaHintsViewModelProvider = val;
            return this;
        }

        public Builder alexaPlaybackController(AlexaPlaybackController val) {
            alexaPlaybackController = val;
            return this;
        }

        public Builder alexaPlaystateProvider(AlexaPlaystateProvider val) {
          playstateProvider = val;
          return this;
        }

        public Builder alexaTrackReceiver(AlexaTrackReceiver val) {
          trackReceiver = val;
          return this;
        }

        public Builder alexaUIStyleProvider(AlexaUIStyleProvider val) {
          alexaUIStyleProvider = val;
          return this;
        }

        public Builder alexaVolumeController(AlexaVolumeController val) {
          volumeController = val;
          return this;
        }

        /**
         * Fails fast if any required collaborator is missing. playerStateProvider,
         * alexaUIStyleProvider and alexaHintsViewModelProvider are not checked here;
         * updateAlexaLocale skips a null hints provider.
         */
        public VoiceManager build() {
            // Validate.notNull throws on the first null, in this order. The two boolean flags need
            // no check and default to false.
            Validate.notNull(context);
            Validate.notNull(contextAwareDeeplinkDelegate);
            Validate.notNull(accessTokenProvider);
            Validate.notNull(endpoint);
            Validate.notNull(locale);
            Validate.notNull(trackReceiver);
            Validate.notNull(volumeController);
            Validate.notNull(appSwipeOutListeners);
            Validate.notNull(playstateProvider);
            Validate.notNull(alexaPlaybackController);
            Validate.notNull(guiPlaybackController);
            Validate.notNull(alexaAccessProvider);
            Validate.notNull(systemTimeProvider);
            Validate.notNull(empPlaybackController);

            // Each call constructs a new manager with its own player, plugins and Voice, while
            // sharing this Builder's listener list.
            return new VoiceManager(this);
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder contextAwareDeeplinkDelegate(ContextAwareDeeplinkDelegate val) {
            contextAwareDeeplinkDelegate = val;
            return this;
        }


        public Builder empPlaybackController(EMPPlaybackController val) {
            empPlaybackController = val;
            return this;
        }

        /**
         * Set this value to enable speechlets with alexa.emplayback capability. It will default to false.
         *
         * @param val whether the speechlet has alexa.emplayback capability.
         * @return this builder
         */
        public Builder enableAlexaEmpPlayback(boolean val) {
          // Read in the constructor to decide whether the EMP resolver, the EMP plugin and the EMP
          // event reporter join Voice.
          isAlexaEmpPlaybackEnabled = val;
          return this;
        }

        /**
         * Enables debug level Alexa logging when set to true.
         *
         * @param val true to enable non-critical logs
         * @return this builder
         */
        public Builder enableNonCriticalLogging(boolean val) {
            nonCriticalLoggingEnabled = val;
            return this;
        }

        public Builder endpoint(String val) {
            endpoint = val;
            return this;
        }

        public Builder guiPlaybackController(GUIPlaybackController val) {
            guiPlaybackController = val;
            return this;
        }

        public Builder locale(Locale val) {
          locale = val;
          return this;
        }

        /**
         * Not required by build(), yet the constructor passes it to several resolvers and plugins.
         */
        public Builder playerStateProvider(PlayerStateProvider val) {
          playerStateProvider = val;
          return this;
        }

        public Builder systemTimeProvider(SystemTimeProvider val) {
          systemTimeProvider = val;
          return this;
        }
    }

    /**
     * Accepts or rejects a directive by namespace alone. The access provider is asked on every
     * call, so a change in isHyperloopFeatureSupported changes the result without rebuilding.
     */
    protected static class DirectiveFilter implements CompositeResponder.Filter {

        private AlexaAccessProvider alexaAccessProvider;

        public DirectiveFilter(AlexaAccessProvider alexaAccessProvider) {
            this.alexaAccessProvider = alexaAccessProvider;
        }

        @Override
        public boolean isSupported(@NonNull Directive d) {
            // Every directive is cast to SuperbowlDirective, so any other Directive type makes
            // this throw ClassCastException.
            String namespace = ((SuperbowlDirective) d).getNamespace();
            boolean isSupported = false;

            // The literal comes first in each equals, so a null namespace yields false instead of
            // throwing. These eight namespaces are accepted whatever the flag says.
            isSupported = "SpeechSynthesizer".equals(namespace) ||
                "SpeechRecognizer".equals(namespace) ||
                "Alexa.PlaybackController".equals(namespace) ||
                "Alexa.PlaylistController".equals(namespace) ||
                "Alexa.SeekController".equals(namespace) ||
                "Alexa.FavoritesController".equals(namespace) ||
                "AudioPlayer".equals(namespace) ||
                "ExternalMediaPlayer".equals(namespace);

            // For example, "Alexa.Launcher" returns true only while the provider reports the
            // feature; otherwise it returns false, like any unlisted namespace such as
            // "Notifications".
            if(alexaAccessProvider.isHyperloopFeatureSupported()) {
              isSupported = isSupported ||
                  "Alexa.Launcher".equals(namespace);
            }

            return isSupported;
        }
    }
}
