/*
 * Wraps a playback Player so that most calls from the app and most callbacks from the engine are
 * written to an SLF4J log before and after they are passed on. The static factory builds the real
 * player through PlayerFactory and hands it logging decorators around the caller's playback,
 * metrics, authentication, concurrency and weblab listeners. It then wraps the returned player in
 * this class. Each forwarding method builds one call string, logs it, delegates to the single
 * wrapped player, and logs the same string again with either the result or a returned marker. A
 * static block first registers string converters, so that sequence entries, configs and play
 * responses passed through StringUtils.redactIfNeeded can be logged in a reduced form.
 */
package com.amazon.music.media.playback.player.impl;

import android.content.Context;

import com.amazon.digitalmusicplayback.AudioAttributes;
import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AuthenticationListener;
import com.amazon.digitalmusicplayback.ClientInfo;
import com.amazon.digitalmusicplayback.ConcurrencyListener;
import com.amazon.digitalmusicplayback.CustomerBenefitFlags;
import com.amazon.digitalmusicplayback.DMLSConfig;
import com.amazon.digitalmusicplayback.DeviceCapability;
import com.amazon.digitalmusicplayback.DownloadCoordinator;
import com.amazon.digitalmusicplayback.DownloadCoordinatorConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinatorListener;
import com.amazon.digitalmusicplayback.EngineError;
import com.amazon.digitalmusicplayback.EqualizerFormat;
import com.amazon.digitalmusicplayback.EqualizerSettings;
import com.amazon.digitalmusicplayback.EqualizerUpdate;
import com.amazon.digitalmusicplayback.FrequencySettings;
import com.amazon.digitalmusicplayback.LoggingListener;
import com.amazon.digitalmusicplayback.MTSAttributes;
import com.amazon.digitalmusicplayback.MetricsAttributesProvider;
import com.amazon.digitalmusicplayback.MetricsListener;
import com.amazon.digitalmusicplayback.OutputDeviceAttributes;
import com.amazon.digitalmusicplayback.PlayResponse;
import com.amazon.digitalmusicplayback.PlaybackListener;
import com.amazon.digitalmusicplayback.Player;
import com.amazon.digitalmusicplayback.PlayerConfig;
import com.amazon.digitalmusicplayback.PlayerFactory;
import com.amazon.digitalmusicplayback.PlayerLogLevel;
import com.amazon.digitalmusicplayback.QualitySetting;
import com.amazon.digitalmusicplayback.SequenceEntry;
import com.amazon.digitalmusicplayback.StreamingStatusResponse;
import com.amazon.digitalmusicplayback.Weblab;
import com.amazon.digitalmusicplayback.WeblabClient;
import com.amazon.music.media.playback.util.StringUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Player wrapper that logs every call made on the wrapped player and every callback it delivers.
 */
class HarleyTracePlayer extends Player {
    /**
     * One static logger, named with the simple class name, is shared by every instance and by the
     * anonymous listener decorators built in create, so calls and callbacks interleave in one log
     * stream.
     */
    private static final Logger logger = LoggerFactory.getLogger(HarleyTracePlayer.class.getSimpleName());
    /**
     * The engine player that create obtained from PlayerFactory. Every delegating method forwards
     * to it, and it is fixed for the wrapper's lifetime.
     */
    private final Player player;

    static {
        // Java runs this static initializer once, before the static create method can execute, so
        // the converters are registered before any call is logged. With redaction on, a sequence
        // entry is reduced to its numeric sequence ID, so an entry with ID 7 logs as "7". With
        // redaction off, the entry's own toString is used.
        StringUtils.registerStringConverter(new StringUtils.StringConverter<SequenceEntry>(SequenceEntry.class) {
            @Override
            public String toString(final SequenceEntry obj, final boolean redactSensitiveInfo) {
                return redactSensitiveInfo ? Integer.toString(obj.getSequenceID()) : obj.toString();
            }
        });

        // The reduced PlayerConfig form prints seven fields. The storage paths, the
        // concurrency-check flag and the auth strategy are concatenated as they are. The nested
        // dmlsConfig goes through redactIfNeeded instead of its own toString, so it is also
        // subject to redaction.
        StringUtils.registerStringConverter(new StringUtils.StringConverter<PlayerConfig>(PlayerConfig.class) {
            @Override
            public String toString(final PlayerConfig obj, final boolean redactSensitiveInfo) {
                return redactSensitiveInfo ? "PlayerConfig{" +
                        "configPath=" + obj.getConfigPath() + "," +
                        "dmlsConfig=" + StringUtils.redactIfNeeded(obj.getDmlsConfig()) + "," +
                        "tempStoragePath=" + obj.getTempStoragePath() + "," +
                        "drmStoragePath=" + obj.getDrmStoragePath() + "," +
                        "disableStreamingConcurrencyCheck=" + obj.getDisableStreamingConcurrencyCheck() + "," +
                        "dataStoragePath=" + obj.getDataStoragePath() + "," +
                        "authStrategy=" + obj.getAuthStrategy() +
                        "}" : obj.toString();
            }
        });

        // In the reduced DMLSConfig form only customerID and deviceID go through redactIfNeeded.
        // Device type, app version, marketplace, territory and gamma are printed as they are.
        StringUtils.registerStringConverter(new StringUtils.StringConverter<DMLSConfig>(DMLSConfig.class) {
            @Override
            public String toString(final DMLSConfig obj, final boolean redactSensitiveInfo) {
                return redactSensitiveInfo ? "DMLSConfig{" +
                        "customerID=" + StringUtils.redactIfNeeded(obj.getCustomerID()) + "," +
                        "deviceTypeID=" + obj.getDeviceTypeID() + "," +
                        "deviceID=" + StringUtils.redactIfNeeded(obj.getDeviceID()) + "," +
                        "appVersion=" + obj.getAppVersion() + "," +
                        "marketplaceID=" + obj.getMarketplaceID() + "," +
                        "territoryID=" + obj.getTerritoryID() + "," +
                        "gamma=" + obj.getGamma() +
                        "}" : obj.toString();
            }
        });

        // The reduced PlayResponse form prints the error directly and routes the sequence-entry
        // list through redactIfNeeded rather than the list's own toString.
        StringUtils.registerStringConverter(new StringUtils.StringConverter<PlayResponse>(PlayResponse.class) {
            @Override
            public String toString(final PlayResponse obj, final boolean redactSensitiveInfo) {
                return redactSensitiveInfo ? "PlayResponse{" +
                        "error=" + obj.getError() + "," +
                        "sequenceEntries=" + StringUtils.redactIfNeeded(obj.getSequenceEntries()) +
                        "}" : obj.toString();
            }
        });
    }

    /**
     * Private, so instances come only from create, and each one wraps the player that create's
     * PlayerFactory call returned.
     */
    private HarleyTracePlayer(Player player) {
        this.player = player;
    }

    /**
     * Creates a new Player instance.
     */
    public static Player create(
            final Context context,
            final PlaybackListener playbackListener,
            final LoggingListener loggingListener,
            final MetricsListener metricsListener,
            final AuthenticationListener authenticationListener,
            final ConcurrencyListener concurrencyListener,
            final WeblabClient weblabClient,
            final MetricsAttributesProvider metricsAttributesProvider) {
        // The entry line names only the context. The listener arguments are shown as "..." and
        // appear in the log only through the callbacks they later receive.
        final String callPrefix = "create("+context+", ...)";
        logger.info(callPrefix);
        // Each anonymous listener passed here captures the caller's listener of the same type and
        // forwards to it, so the engine talks only to the decorators. The decorators call the
        // captured listeners without a null check, so each wrapped listener argument must be
        // non-null for its callbacks to work. loggingListener and metricsAttributesProvider are
        // passed through undecorated.
        final Player player = PlayerFactory.create(
                context,
                new PlaybackListener() {
                    // The "pb." prefix marks playback-listener callbacks, keeping them apart from
                    // app calls into the player. The pair of lines brackets the client's handler:
                    // time between them is time spent in that handler, and if the handler throws,
                    // the exception propagates and no "returned" line is written.
                    @Override
                    public void audioAttributesChanged(final AudioAttributes audioAttributes) {
                        final String callPrefix = "pb.audioAttributesChanged("+audioAttributes+")";
                        logger.info(callPrefix);
                        playbackListener.audioAttributesChanged(audioAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void bassSettingsChanged(FrequencySettings frequencySettings, boolean bassBoostEnabled) {
                        // The frequency settings object is printed with its own toString next to
                        // the boolean, e.g. "pb.bassSettingsChanged(<settings>, true)".
                        final String callPrefix = "pb.bassSettingsChanged("+frequencySettings+", "+bassBoostEnabled+")";
                        logger.info(callPrefix);
                        playbackListener.bassSettingsChanged(frequencySettings, bassBoostEnabled);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void enable24BitPlaybackChanged(boolean playbackEnabled, boolean hardwareSupport,
                                                           EngineError error) {
                        // A null error is concatenated as the text "null", so a success report
                        // still produces a readable line.
                        final String callPrefix = "pb.enable24BitPlaybackChanged("+playbackEnabled+", "+hardwareSupport+", "+error+")";
                        logger.info(callPrefix);
                        playbackListener.enable24BitPlaybackChanged(playbackEnabled, hardwareSupport, error);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void equalizerSettingsChanged(EqualizerSettings equalizerSettings, boolean enabled) {
                        // The equalizer settings are logged with their own toString rather than
                        // through redactIfNeeded.
                        final String callPrefix = "pb.equalizerSettingsChanged("+equalizerSettings+", "+enabled+")";
                        logger.info(callPrefix);
                        playbackListener.equalizerSettingsChanged(equalizerSettings, enabled);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void finishedPlayback(int sequenceID) {
                        // The sequence ID printed here lets a reader pair this line with the
                        // startedPlayback line that carries the same ID.
                        final String callPrefix = "pb.finishedPlayback("+sequenceID+")";
                        logger.info(callPrefix);
                        playbackListener.finishedPlayback(sequenceID);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void frameReady(int sequenceID, int channelCount, AudioFormat audioFormat,
                                           ArrayList<ByteBuffer> frames, int rawFrames) {
                        // Forwarded with no log lines at all. The frames list and its buffers are
                        // handed on untouched, without being read or printed here.
                        playbackListener.frameReady(sequenceID, channelCount, audioFormat, frames, rawFrames);
                    }

                    @Override
                    public void liveStreamUpdated(long streamCurrentTimeInMillis) {
                        // The stream time is printed as the raw millisecond count, unformatted.
                        final String callPrefix = "pb.liveStreamUpdated("+streamCurrentTimeInMillis+")";
                        logger.info(callPrefix);
                        playbackListener.liveStreamUpdated(streamCurrentTimeInMillis);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void outputDeviceAttributesChanged(OutputDeviceAttributes outputDeviceAttributes) {
                        // Logs the new output-device attributes with their own toString before the
                        // client sees them.
                        final String callPrefix = "pb.outputDeviceAttributesChanged("+outputDeviceAttributes+")";
                        logger.info(callPrefix);
                        playbackListener.outputDeviceAttributesChanged(outputDeviceAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void playbackMuted(boolean muted) {
                        // The boolean is the new muted state being reported, printed as true or
                        // false.
                        final String callPrefix = "pb.playbackMuted("+muted+")";
                        logger.info(callPrefix);
                        playbackListener.playbackMuted(muted);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void playbackPaused(boolean paused) {
                        // As with playbackMuted, the flag logged is the state the engine reports.
                        final String callPrefix = "pb.playbackPaused("+paused+")";
                        logger.info(callPrefix);
                        playbackListener.playbackPaused(paused);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void playbackStalled(boolean stalled, int sequenceID) {
                        // Both the stall flag and the sequence ID are logged, e.g.
                        // "pb.playbackStalled(true, 3)" followed by "pb.playbackStalled(true, 3)
                        // returned".
                        final String callPrefix = "pb.playbackStalled("+stalled +", "+sequenceID+")";
                        logger.info(callPrefix);
                        playbackListener.playbackStalled(stalled, sequenceID);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void playbackVolumeChanged(double volume) {
                        // The volume double is printed with Java's default double formatting, e.g.
                        // 0.5 logs as "0.5".
                        final String callPrefix = "pb.playbackVolumeChanged("+volume+")";
                        logger.info(callPrefix);
                        playbackListener.playbackVolumeChanged(volume);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void prebufferChanged(int sequenceID, long currentPrebufferAmount, long maxPrebufferAmount) {
                        // Forwarded silently, like frameReady and trackProgressed. These three
                        // callbacks add nothing to the log.
                        playbackListener.prebufferChanged(sequenceID, currentPrebufferAmount, maxPrebufferAmount);
                    }

                    @Override
                    public void prioritizeDownloadsChanged(boolean enabled, EngineError error) {
                        // Logs the new prioritize flag together with the error, which prints as
                        // "null" when none is given.
                        final String callPrefix = "pb.prioritizeDownloadsChanged("+enabled+", "+error+")";
                        logger.info(callPrefix);
                        playbackListener.prioritizeDownloadsChanged(enabled, error);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void seekFailed(EngineError error) {
                        // The entry line is logged at error level while the return line stays at
                        // info. A log filtered to errors therefore keeps only the entry for a
                        // failed seek.
                        final String callPrefix = "pb.seekFailed("+error+")";
                        logger.error(callPrefix);
                        playbackListener.seekFailed(error);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void seekFinished(long seekPos) {
                        // The seek position is printed as the raw long the engine supplies.
                        final String callPrefix = "pb.seekFinished("+seekPos +")";
                        logger.info(callPrefix);
                        playbackListener.seekFinished(seekPos);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void skippedToNextTrack(int oldSequenceID, int newSequenceID) {
                        // Both IDs are logged, e.g. "pb.skippedToNextTrack(4, 5)", so a trace
                        // shows which sequence entry replaced which.
                        final String callPrefix = "pb.skippedToNextTrack("+oldSequenceID+", "+newSequenceID+")";
                        logger.info(callPrefix);
                        playbackListener.skippedToNextTrack(oldSequenceID, newSequenceID);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void startedPlayback(int sequenceID) {
                        // Paired with finishedPlayback by sequence ID, this gives a track's start
                        // and end in the trace.
                        final String callPrefix = "pb.startedPlayback("+sequenceID+")";
                        logger.info(callPrefix);
                        playbackListener.startedPlayback(sequenceID);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void tempoChanged(double tempo, boolean explicitOnly) {
                        // Logs the tempo value and the explicitOnly flag in the order the engine
                        // passes them.
                        final String callPrefix = "pb.tempoChanged("+tempo+", "+ explicitOnly+")";
                        logger.info(callPrefix);
                        playbackListener.tempoChanged(tempo, explicitOnly);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void trackInitFailed(int sequenceID, EngineError error) {
                        // Initialization failures are logged at info level, unlike seekFailed,
                        // which uses error level for its entry line.
                        final String callPrefix = "pb.trackInitFailed("+sequenceID+", "+error+")";
                        logger.info(callPrefix);
                        playbackListener.trackInitFailed(sequenceID, error);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void trackPlaybackFailed(int sequenceID, EngineError error) {
                        // Same shape as trackInitFailed: the sequence ID and the engine error are
                        // printed, then forwarded.
                        final String callPrefix = "pb.trackPlaybackFailed("+sequenceID+", "+error+")";
                        logger.info(callPrefix);
                        playbackListener.trackPlaybackFailed(sequenceID, error);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void trackProgressed(int sequenceID, long playbackReferenceOffset) {
                        // Progress ticks pass straight to the client without any log line.
                        playbackListener.trackProgressed(sequenceID, playbackReferenceOffset);
                    }

                    @Override
                    public void trebleSettingsChanged(FrequencySettings frequencySettings, boolean trebleBoostEnabled) {
                        // Mirrors the bass callback for treble, printing the settings and the
                        // boost flag.
                        final String callPrefix = "pb.trebleSettingsChanged("+frequencySettings+", "+trebleBoostEnabled+")";
                        logger.info(callPrefix);
                        playbackListener.trebleSettingsChanged(frequencySettings, trebleBoostEnabled);
                        logger.info(callPrefix + " returned");
                    }
                },
                loggingListener,
                new MetricsListener() {
                    // The "metrics." prefix marks metrics callbacks. Each one logs the sequence ID
                    // and the MTS attributes through their own toString, not redactIfNeeded, then
                    // forwards the same arguments unchanged.
                    @Override
                    public void localPlaybackFinished(final int sequenceID, final MTSAttributes mtsAttributes) {
                        final String callPrefix = "metrics.localPlaybackFinished(" + sequenceID + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        metricsListener.localPlaybackFinished(sequenceID, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void playbackTerminated(final int sequenceID, final MTSAttributes mtsAttributes) {
                        // A terminated playback is reported with the same argument pair as a
                        // normal finish, so the two events differ in the log only by their label.
                        final String callPrefix = "metrics.playbackTerminated(" + sequenceID + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        metricsListener.playbackTerminated(sequenceID, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void streamingInitFailed(final int sequenceID, final MTSAttributes mtsAttributes) {
                        // Streaming-init failures get the same info-level treatment as other
                        // metrics events.
                        final String callPrefix = "metrics.streamingInitFailed(" + sequenceID + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        metricsListener.streamingInitFailed(sequenceID, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void streamingInitiated(final int sequenceID, final MTSAttributes mtsAttributes) {
                        // Streaming start is logged with the sequence ID, which ties it to the
                        // playback callbacks for that ID.
                        final String callPrefix = "metrics.streamingInitiated(" + sequenceID + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        metricsListener.streamingInitiated(sequenceID, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void streamingRequiredRebuffering(final int sequenceID, final float downloadProgress,
                                                             final MTSAttributes mtsAttributes) {
                        // The float progress uses Java's default float formatting, e.g. 0.25f logs
                        // as "0.25".
                        final String callPrefix = "metrics.streamingRequiredRebuffering(" + sequenceID + ", " + downloadProgress + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        metricsListener.streamingRequiredRebuffering(sequenceID, downloadProgress, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void trackPlayedLocally(final int sequenceID, final MTSAttributes mtsAttributes) {
                        // Logged and forwarded exactly like trackStreamed, differing only in the
                        // label.
                        final String callPrefix = "metrics.trackPlayedLocally(" + sequenceID + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        metricsListener.trackPlayedLocally(sequenceID, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void trackStreamed(final int sequenceID, final MTSAttributes mtsAttributes) {
                        final String callPrefix = "metrics.trackStreamed(" + sequenceID + ", " + mtsAttributes + ")";
                        logger.info(callPrefix);
                        // The caller's metrics listener receives the original objects, not copies.
                        metricsListener.trackStreamed(sequenceID, mtsAttributes);
                        logger.info(callPrefix + " returned");
                    }
                },
                new AuthenticationListener() {
                    @Override
                    public String getSigningKeyForPlayer() {
                        // Both auth decorators log an entry line, fetch the value from the
                        // caller's listener, log that value through redactIfNeeded, and return the
                        // same string unmodified to the engine.
                        logger.info("auth.getSigningKeyForPlayer()");
                        final String result = authenticationListener.getSigningKeyForPlayer();
                        logger.info("auth.getSigningKeyForPlayer() => " + StringUtils.redactIfNeeded(result));
                        return result;
                    }

                    @Override
                    public String getToken() {
                        // The log label reads getADPToken while the method delegated to is
                        // getToken, so searches for this call must use the label text.
                        logger.info("auth.getADPToken()");
                        final String result = authenticationListener.getToken();
                        logger.info("auth.getADPToken() => " + StringUtils.redactIfNeeded(result));
                        return result;
                    }
                },
                new ConcurrencyListener() {
                    @Override
                    public void inactivityThresholdReceived(final long inactivityThresholdInSeconds) {
                        // The threshold is printed as the raw number of seconds received.
                        final String callPrefix = "concurrency.inactivityThresholdReceived(" + inactivityThresholdInSeconds + ")";
                        logger.info(callPrefix);
                        concurrencyListener.inactivityThresholdReceived(inactivityThresholdInSeconds);
                        logger.info(callPrefix + " returned");
                    }

                    @Override
                    public void maximumConcurrencyReached(final int maxConcurrency, final ArrayList<StreamingStatusResponse> activeStreams) {
                        // The active-stream list goes through redactIfNeeded while maxConcurrency
                        // is printed directly, e.g. "concurrency.maximumConcurrencyReached(2,
                        // <redacted list>)".
                        final String callPrefix = "concurrency.maximumConcurrencyReached(" + maxConcurrency + ", " + StringUtils.redactIfNeeded(activeStreams) + ")";
                        logger.info(callPrefix);
                        concurrencyListener.maximumConcurrencyReached(maxConcurrency, activeStreams);
                        logger.info(callPrefix + " returned");
                    }
                },
                new WeblabClient() {
                    @Override
                    public void declareWeblabs(ArrayList<Weblab> arrayList) {
                        // Weblab declarations are forwarded without any log line.
                        weblabClient.declareWeblabs(arrayList);
                    }

                    @Override
                    public String getTreatmentAndRecordTrigger(String weblabName, boolean recordTrigger) {
                        // Unlike the other decorators, this writes a single line only after the
                        // call, using "->" rather than "=>", with the weblab name and the
                        // treatment string unredacted.
                        final String result = weblabClient.getTreatmentAndRecordTrigger(weblabName, recordTrigger);
                        logger.info("getTreatmentAndRecordTrigger(" + weblabName + "," + Boolean.toString(recordTrigger) + ") -> " + result);
                        return result;
                    }
                },
                metricsAttributesProvider);
        // Logs the engine player's toString, then returns it wrapped. Callers see only the Player
        // type, so all later calls pass through the logging methods below.
        logger.info(callPrefix + " => " + player);
        return new HarleyTracePlayer(player);
    }

    @Override
    public void clearCache() {
        // Void methods end with a "returned" line instead of a value. If the wrapped call throws,
        // that line is skipped and the exception reaches the caller unchanged.
        logger.info("clearCache()");
        player.clearCache();
        logger.info("clearCache() returned");
    }

    @Override
    public void clearRequestSigningCredentials() {
        logger.info("clearRequestSigningCredentials()");
        player.clearRequestSigningCredentials();
        logger.info("clearRequestSigningCredentials() returned");
    }

    @Override
    public PlayResponse enqueue(SequenceEntry sequenceEntry, ArrayList<String> list) {
        // The entry, the string list and the response all go through redactIfNeeded, so the
        // SequenceEntry and PlayResponse converters registered above can apply to this line.
        final String callPrefix = "enqueue(" + StringUtils.redactIfNeeded(sequenceEntry) + ", " + StringUtils.redactIfNeeded(list) + ")";
        logger.info(callPrefix);
        final PlayResponse response = player.enqueue(sequenceEntry, list);
        logger.info(callPrefix + " => " + StringUtils.redactIfNeeded(response));
        return response;
    }

    @Override
    public FrequencySettings getBassSettings() {
        // Getters log the call, then the value with " => ", and return the value exactly as
        // received.
        logger.info("getBassSettings()");
        final FrequencySettings frequencySettings = player.getBassSettings();
        logger.info("getBassSettings() => " + frequencySettings);
        return frequencySettings;
    }

    @Override
    public AudioAttributes getCurrentAudioAttributes() {
        logger.info("getCurrentAudioAttributes()");
        // The attributes are printed with their own toString.
        final AudioAttributes audioAttributes = player.getCurrentAudioAttributes();
        logger.info("getCurrentAudioAttributes() => " + audioAttributes);
        return audioAttributes;
    }

    @Override
    public long getCurrentTime() {
        // The time is logged as the raw long the player returns.
        logger.info("getCurrentTime()");
        final long currentTime = player.getCurrentTime();
        logger.info("getCurrentTime() => " + currentTime);
        return currentTime;
    }

    @Override
    public DownloadCoordinator getDownloadCoordinator(DownloadCoordinatorListener downloadCoordinatorListener, DownloadCoordinatorConfig downloadCoordinatorConfig) {
        // Both arguments are printed with their own toString. The returned coordinator is neither
        // wrapped nor traced, so calls made on it are not logged here.
        final String callPrefix = "getDownloadCoordinator(" + downloadCoordinatorListener + ", " + downloadCoordinatorConfig + ")";
        logger.info(callPrefix);
        final DownloadCoordinator downloadCoordinator = player.getDownloadCoordinator(downloadCoordinatorListener, downloadCoordinatorConfig);
        logger.info(callPrefix + " => " + downloadCoordinator);
        return downloadCoordinator;
    }

    @Override
    public ArrayList<EqualizerSettings> getEqualizerPresets() {
        logger.info("getEqualizerPresets()");
        // The preset list is printed with ArrayList's toString, which lists each element's
        // toString.
        final ArrayList<EqualizerSettings> equalizerSettings = player.getEqualizerPresets();
        logger.info("getEqualizerPresets() => " + equalizerSettings);
        return equalizerSettings;
    }

    @Override
    public EqualizerSettings getEqualizerSettings() {
        logger.info("getEqualizerSettings()");
        // The current equalizer settings are logged unredacted.
        final EqualizerSettings equalizerSettings = player.getEqualizerSettings();
        logger.info("getEqualizerSettings() => " + equalizerSettings);
        return equalizerSettings;
    }

    @Override
    public Long getLiveStreamCurrentTime() {
        // The boxed Long may be null. String concatenation then logs "=> null" and the null is
        // returned unchanged.
        logger.info("getLiveStreamCurrentTime()");
        final Long currentTime = player.getLiveStreamCurrentTime();
        logger.info("getLiveStreamCurrentTime() => " + currentTime);
        return currentTime;
    }

    @Override
    public Long getLiveStreamStartTime() {
        // Same handling as getLiveStreamCurrentTime, including a possible null.
        logger.info("getLiveStreamStartTime()");
        final Long startTime = player.getLiveStreamStartTime();
        logger.info("getLiveStreamStartTime() => " + startTime);
        return startTime;
    }

    @Override
    public PlayerLogLevel getLogLevel() {
        logger.info("getLogLevel()");
        // Reports the engine's own log level, which is separate from this class's SLF4J logger.
        final PlayerLogLevel logLevel = player.getLogLevel();
        logger.info("getLogLevel() => " + logLevel);
        return logLevel;
    }

    @Override
    public DeviceCapability getMaximumDeviceCapability() {
        logger.info("getMaximumDeviceCapability()");
        // Logged with the capability value's own toString.
        final DeviceCapability deviceCapability = player.getMaximumDeviceCapability();
        logger.info("getMaximumDeviceCapability() => " + deviceCapability);
        return deviceCapability;
    }

    @Override
    public QualitySetting getOTAAudioQualitySetting() {
        logger.info("getOTAAudioQualitySetting()");
        // The quality setting is logged with its toString here, whereas the setter uses name().
        final QualitySetting qualitySetting = player.getOTAAudioQualitySetting();
        logger.info("getOTAAudioQualitySetting() => " + qualitySetting);
        return qualitySetting;
    }

    @Override
    public int getPlayingBitrate() {
        logger.info("getPlayingBitrate()");
        // The bitrate int is printed as the player returns it, with no unit added.
        final int result = player.getPlayingBitrate();
        logger.info("getPlayingBitrate() => " + result);
        return result;
    }

    @Override
    public int getQueueSizeHint() {
        logger.info("getQueueSizeHint()");
        // Logged and returned as a plain int.
        final int result = player.getQueueSizeHint();
        logger.info("getQueueSizeHint() => " + result);
        return result;
    }

    @Override
    public double getTempo() {
        logger.info("getTempo()");
        // The tempo double is logged with default formatting.
        final double result = player.getTempo();
        logger.info("getTempo() => " + result);
        return result;
    }

    @Override
    public long getTrackDuration() {
        logger.info("getTrackDuration()");
        // The duration is passed back unchanged as a raw long.
        final long result = player.getTrackDuration();
        logger.info("getTrackDuration() => " + result);
        return result;
    }

    @Override
    public long getTrackProgressNotificationPeriod() {
        logger.info("getTrackProgressNotificationPeriod()");
        // Returns the period the player reports, which is independent of how often trackProgressed
        // appears in the log, since that callback is not logged.
        final long result = player.getTrackProgressNotificationPeriod();
        logger.info("getTrackProgressNotificationPeriod() => " + result);
        return result;
    }

    @Override
    public FrequencySettings getTrebleSettings() {
        logger.info("getTrebleSettings()");
        // Treble counterpart of getBassSettings.
        final FrequencySettings frequencySettings = player.getTrebleSettings();
        logger.info("getTrebleSettings() => " + frequencySettings);
        return frequencySettings;
    }

    @Override
    public double getVolume() {
        logger.info("getVolume()");
        // Volume is printed with Java's default double formatting.
        final double result = player.getVolume();
        logger.info("getVolume() => " + result);
        return result;
    }

    @Override
    public QualitySetting getWifiAudioQualitySetting() {
        logger.info("getWifiAudioQualitySetting()");
        // Wi-Fi counterpart of getOTAAudioQualitySetting.
        final QualitySetting result = player.getWifiAudioQualitySetting();
        logger.info("getWifiAudioQualitySetting() => " + result);
        return result;
    }

    @Override
    public EngineError initialize(PlayerConfig playerConfig, ClientInfo clientInfo, EqualizerFormat equalizerFormat) {
        // Only playerConfig goes through redactIfNeeded, so the converter above can reduce it.
        // clientInfo and equalizerFormat are printed with their own toString. The EngineError
        // result is logged and returned as is.
        final String callPrefix = "initialize(" + StringUtils.redactIfNeeded(playerConfig) + ", " + clientInfo + ", " + equalizerFormat + ")";
        logger.info(callPrefix);
        final EngineError result = player.initialize(playerConfig, clientInfo, equalizerFormat);
        logger.info(callPrefix + " => " + result);
        return result;
    }

    @Override
    public boolean is24BitEnabled() {
        logger.info("is24BitEnabled()");
        // Logs the 24-bit flag the player reports.
        final boolean result = player.is24BitEnabled();
        logger.info("is24BitEnabled() => " + result);
        return result;
    }

    @Override
    public void logCacheContents() {
        // Brackets the player's own cache dump, so anything that dump writes between these two
        // lines appears inside the pair.
        logger.info("logCacheContents()");
        player.logCacheContents();
        logger.info("logCacheContents() returned");
    }

    @Override
    public boolean loudnessNormalizationEnabled() {
        logger.info("loudnessNormalizationEnabled()");
        // Reports the loudness setting that setLoudnessNormalizationMode changes.
        final boolean result = player.loudnessNormalizationEnabled();
        logger.info("loudnessNormalizationEnabled() => " + result);
        return result;
    }

    @Override
    public boolean muted() {
        logger.info("muted()");
        // Returns the muted state directly from the player.
        final boolean result = player.muted();
        logger.info("muted() => " + result);
        return result;
    }

    @Override
    public boolean offlineMode() {
        logger.info("offlineMode()");
        // Logs the player's offline flag.
        final boolean result = player.offlineMode();
        logger.info("offlineMode() => " + result);
        return result;
    }

    @Override
    public boolean paused() {
        logger.info("paused()");
        // Reports the paused state without the stack capture used in setPaused.
        final boolean result = player.paused();
        logger.info("paused() => " + result);
        return result;
    }

    @Override
    public PlayResponse play(ArrayList<String> list) {
        // The ID list and the response are both routed through redactIfNeeded before logging.
        final String callPrefix = "play(" + StringUtils.redactIfNeeded(list) + ")";
        logger.info(callPrefix);
        final PlayResponse response = player.play(list);
        logger.info(callPrefix + " => " + StringUtils.redactIfNeeded(response));
        return response;
    }

    @Override
    public void playNext(SequenceEntry sequenceEntry) {
        // The entry passes through redactIfNeeded for the log, while the player receives the
        // original object.
        final String callPrefix = "playNext(" + StringUtils.redactIfNeeded(sequenceEntry) + ")";
        logger.info(callPrefix);
        player.playNext(sequenceEntry);
        logger.info(callPrefix + " returned");
    }

    @Override
    public PlayResponse prebuffer(ArrayList<String> list) {
        // Same logging shape as play: the list and response go through redactIfNeeded.
        final String callPrefix = "prebuffer(" + StringUtils.redactIfNeeded(list) + ")";
        logger.info(callPrefix);
        final PlayResponse response = player.prebuffer(list);
        logger.info(callPrefix + " => " + StringUtils.redactIfNeeded(response));
        return response;
    }

    @Override
    public boolean prioritizeDownloadsPlayback() {
        // Getter for the flag set by setPrioritizeDownloadsPlayback.
        logger.info("prioritizeDownloadsPlayback()");
        final boolean result = player.prioritizeDownloadsPlayback();
        logger.info("prioritizeDownloadsPlayback() => " + result);
        return result;
    }

    @Override
    public void refreshRequestSigningCredentials() {
        // No arguments or result, so only the bracketing lines are written.
        logger.info("refreshRequestSigningCredentials()");
        player.refreshRequestSigningCredentials();
        logger.info("refreshRequestSigningCredentials() returned");
    }

    @Override
    public void removeCachedTrack(String trackID) {
        // The track ID is printed raw, unlike the stream ID in resumeAndTerminateRemoteStream,
        // which goes through redactIfNeeded.
        final String callPrefix = "removeCachedTrack(" + trackID + ")";
        logger.info(callPrefix);
        player.removeCachedTrack(trackID);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void reset() {
        // Logs around the player's reset with no arguments.
        logger.info("reset()");
        player.reset();
        logger.info("reset() returned");
    }

    @Override
    public void resumeAndTerminateRemoteStream(String streamId) {
        // The stream ID is routed through redactIfNeeded before it reaches the log.
        final String callPrefix = "resumeAndTerminateRemoteStream(" + StringUtils.redactIfNeeded(streamId) + ")";
        logger.info(callPrefix);
        player.resumeAndTerminateRemoteStream(streamId);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void seek(SequenceEntry sequenceEntry, long pos) {
        // The entry goes through redactIfNeeded while the position is printed raw, e.g.
        // "seek(<entry>, 30000)".
        final String callPrefix = "seek(" + StringUtils.redactIfNeeded(sequenceEntry) + ", " + pos + ")";
        logger.info(callPrefix);
        player.seek(sequenceEntry, pos);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void set24BitEnabled(boolean enabled) {
        final String callPrefix = "set24BitEnabled(" + enabled + ")";
        logger.info(callPrefix);
        player.set24BitEnabled(enabled);
        // The return line ends with a trailing space, as in several setters below, so exact-match
        // log searches must allow for it.
        logger.info(callPrefix + " returned ");

    }

    @Override
    public void setCustomerBenefits(EnumSet<CustomerBenefitFlags> flags) {
        // flags.toString() is called before delegation, so a null flag set throws
        // NullPointerException here and never reaches the wrapped player.
        final String callPrefix = "setCustomerBenefits(" + flags.toString() + ")";
        logger.info(callPrefix);
        player.setCustomerBenefits(flags);
        logger.info(callPrefix + " returned ");
    }

    @Override
    public void setExclusiveMode(boolean enabled) {
    }

    @Override
    public void setLogLevel(PlayerLogLevel level) {
        // Changes the engine's log level. This class's SLF4J logging is unaffected.
        final String callPrefix = "setLogLevel(" + level + ")";
        logger.info(callPrefix);
        player.setLogLevel(level);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setLoudnessNormalizationMode(boolean enabled) {
        // Logs the requested loudness mode before forwarding it.
        final String callPrefix = "setLoudnessNormalizationMode(" + enabled + ")";
        logger.info(callPrefix);
        player.setLoudnessNormalizationMode(enabled);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setMuted(boolean muted) {
        // The requested muted state is logged here. Any resulting playbackMuted callback is logged
        // separately under the "pb." prefix.
        final String callPrefix = "setMuted(" + muted + ")";
        logger.info(callPrefix);
        player.setMuted(muted);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setNetworkStallTimeout(long timeoutMillis) {
        // The timeout is logged as the raw millisecond value.
        final String callPrefix = "setNetworkStallTimeout(" + timeoutMillis + ")";
        logger.info(callPrefix);
        player.setNetworkStallTimeout(timeoutMillis);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setOTAAudioQualitySetting(QualitySetting qualitySetting) {
        // name() is called on the argument, so a null quality setting throws NullPointerException
        // before the player is called.
        final String callPrefix = "setOTAAudioQualitySetting(" + qualitySetting.name() + ")";
        logger.info(callPrefix);
        player.setOTAAudioQualitySetting(qualitySetting);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setOfflineMode(boolean enabled) {
        // The return line for this setter also ends with a trailing space.
        final String callPrefix = "setOfflineMode(" + enabled + ")";
        logger.info(callPrefix);
        player.setOfflineMode(enabled);
        logger.info(callPrefix + " returned ");
    }

    @Override
    public void setOutputDevice(String deviceType) {
    }

    @Override
    public EngineError setPaused(boolean paused) {
        // The Exception passed to info is never thrown. SLF4J prints it with its stack trace,
        // which records which code path asked to pause or resume. The EngineError result is then
        // logged and returned.
        final String callPrefix = "setPaused(" + paused + ")";
        logger.info(callPrefix, new Exception("NOT A REAL EXCEPTION - stacktrace:"));
        EngineError result = player.setPaused(paused);
        logger.info(callPrefix + " => " + result);
        return result;
    }

    @Override
    public void setPrioritizeDownloadsPlayback(boolean enabled) {
       // Logs the requested prioritize flag. A later prioritizeDownloadsChanged callback reports
       // the outcome under the "pb." prefix.
       final String callPrefix = "setPrioritizeDownloadsPlayback(" + enabled + ")";
       logger.info(callPrefix);
       player.setPrioritizeDownloadsPlayback(enabled);
       logger.info(callPrefix + " returned ");
    }

    @Override
    public void setStreamOnWifiOnly(boolean enabled) {
        // Logs and forwards the Wi-Fi-only streaming flag.
        final String callPrefix = "setStreamOnWifiOnly(" + enabled + ")";
        logger.info(callPrefix);
        player.setStreamOnWifiOnly(enabled);
        logger.info(callPrefix + " returned ");
    }

    @Override
    public void setTempo(double tempo) {
        // A tempo set here is reported back through the logged tempoChanged callback.
        final String callPrefix = "setTempo(" + tempo + ")";
        logger.info(callPrefix);
        player.setTempo(tempo);
        logger.info(callPrefix + " returned ");
    }

    @Override
    public void setThreeDMode(boolean enabled) {
        // Logs and forwards the 3D mode flag.
        final String callPrefix = "setThreeDMode(" + enabled + ")";
        logger.info(callPrefix);
        player.setThreeDMode(enabled);
        logger.info(callPrefix + " returned ");
    }

    @Override
    public void setTrackProgressNotificationPeriod(long periodInMs) {
        // The period only changes how often the silent trackProgressed callback fires, so its
        // effect does not show in this log.
        final String callPrefix = "setTrackProgressNotificationPeriod(" + periodInMs + ")";
        logger.info(callPrefix);
        player.setTrackProgressNotificationPeriod(periodInMs);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setVolume(double volume) {
        // The requested volume is logged. The player's report comes back through
        // playbackVolumeChanged.
        final String callPrefix = "setVolume(" + volume + ")";
        logger.info(callPrefix);
        player.setVolume(volume);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void setWifiAudioQualitySetting(QualitySetting qualitySetting) {
       // Like the OTA setter, this calls name() on the argument, so a null setting throws
       // NullPointerException before delegation.
       final String callPrefix = "setWifiAudioQualitySetting(" + qualitySetting.name() + ")";
       logger.info(callPrefix);
       player.setWifiAudioQualitySetting(qualitySetting);
       logger.info(callPrefix + " returned");
    }

    @Override
    public void shutdown(Boolean cancelDownloads) {
        // The boxed Boolean is printed as "null" when null and is passed to the player as is.
        final String callPrefix = "shutdown(" + cancelDownloads + ")";
        logger.info(callPrefix);
        player.shutdown(cancelDownloads);
        logger.info(callPrefix + " returned");
    }

    @Override
    public boolean streamOnWifiOnly() {
        logger.info("streamOnWifiOnly()");
        // Reports the flag set by setStreamOnWifiOnly.
        final boolean result = player.streamOnWifiOnly();
        logger.info("streamOnWifiOnly() => " + result);
        return result;
    }

    @Override
    public boolean threeDMode() {
        logger.info("threeDMode()");
        // Reports the flag set by setThreeDMode.
        final boolean result = player.threeDMode();
        logger.info("threeDMode() => " + result);
        return result;
    }

    @Override
    public void updateBassSettings(short gain) {
        // The short gain is printed as its decimal value, e.g. "updateBassSettings(-3)".
        final String callPrefix = "updateBassSettings(" + gain + ")";
        logger.info(callPrefix);
        player.updateBassSettings(gain);
        logger.info(callPrefix + " returned");
    }

    @Override
    public void updateEqualizerSettings(ArrayList<EqualizerUpdate> equalizerUpdates) {
        // The update list is printed with ArrayList's toString rather than through redactIfNeeded.
        final String callPrefix = "updateEqualizerSettings(" + equalizerUpdates + ")";
        logger.info(callPrefix);
        player.updateEqualizerSettings(equalizerUpdates);
        logger.info(callPrefix + " returned ");
    }

    @Override
    public void updateTrebleSettings(short gain) {
        // Treble counterpart of updateBassSettings, with the same short-gain logging.
        final String callPrefix = "updateTrebleSettings(" + gain + ")";
        logger.info(callPrefix);
        player.updateTrebleSettings(gain);
        logger.info(callPrefix + " returned");
    }

    @Override
    public OutputDeviceAttributes getOutputDeviceAttributes() {
        return null;
    }
}
