// Stand-in for the native playback engine dmengine's player (see PlayerInternals), which is not rebuilt: a plain
// Java Player that takes the URIs the app enqueues and plays them against the wall clock, without decoding. An
// entry's media (ContentSource: a downloaded copy, else the content service's) is looked up as the entry comes to
// play, and its duration is how long it plays. The app's PlaybackListener hears what an engine reports:
// startedPlayback as an entry starts or resumes (the next one right as the one before ends), trackProgressed every
// notification period, playbackPaused, seekFinished or seekFailed, finishedPlayback as the last entry ends, and
// trackInitFailed for an entry whose media can't be had. Settings the app makes are kept and read back; the audio
// effects only hold their gains, since nothing is rendered. Members the app never calls throw.
package com.amazon.digitalmusicplayback.internal;

import com.amazon.digitalmusicplayback.AudioAttributes;
import com.amazon.digitalmusicplayback.ClientInfo;
import com.amazon.digitalmusicplayback.CustomerBenefitFlags;
import com.amazon.digitalmusicplayback.DeviceCapability;
import com.amazon.digitalmusicplayback.DownloadCoordinator;
import com.amazon.digitalmusicplayback.DownloadCoordinatorConfig;
import com.amazon.digitalmusicplayback.DownloadCoordinatorListener;
import com.amazon.digitalmusicplayback.EngineError;
import com.amazon.digitalmusicplayback.EqualizerBand;
import com.amazon.digitalmusicplayback.EqualizerFormat;
import com.amazon.digitalmusicplayback.EqualizerSettings;
import com.amazon.digitalmusicplayback.EqualizerUpdate;
import com.amazon.digitalmusicplayback.ErrorCode;
import com.amazon.digitalmusicplayback.FrequencySettings;
import com.amazon.digitalmusicplayback.HttpClientFactory;
import com.amazon.digitalmusicplayback.OutputDeviceAttributes;
import com.amazon.digitalmusicplayback.PlayResponse;
import com.amazon.digitalmusicplayback.PlaybackListener;
import com.amazon.digitalmusicplayback.Player;
import com.amazon.digitalmusicplayback.PlayerConfig;
import com.amazon.digitalmusicplayback.PlayerLogLevel;
import com.amazon.digitalmusicplayback.QualitySetting;
import com.amazon.digitalmusicplayback.SequenceEntry;

import java.io.IOException;
import java.time.Clock;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class LocalPlayer extends Player {
    /** How often the clock is looked at; progress is reported at the notification period. */
    private static final long TICK_MS = 50;
    /** The equalizer's bands (BANDSIZE5) and the gain range of every effect, in millibels. */
    private static final int[] BAND_FREQUENCIES = {60, 230, 910, 3600, 14000};
    private static final short GAIN_LIMIT = 1500;

    private final PlaybackListener listener;
    private final ContentSource content;
    private final ScheduledExecutorService engine = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "dmengine");
        thread.setDaemon(true);
        return thread;
    });

    private final List<SequenceEntry> sequence = new ArrayList<>();
    private int nextSequenceId = 1;
    /** The entry that plays (or is about to), null when stopped; started tells whether its media is loaded. */
    private SequenceEntry current;
    private boolean started;
    /** Bumped whenever the entry that plays changes, so a load that finishes late is dropped. */
    private int generation;
    private long durationMs;
    private long positionMs;
    private long resumedAt;
    private long nextProgressAt;
    private long pendingSeekMs = -1;
    private boolean paused;
    private long progressPeriodMs = 1000;

    private PlayerLogLevel logLevel = PlayerLogLevel.INFO;
    private boolean threeDMode;
    private QualitySetting wifiQuality = QualitySetting.BESTAVAILABLE;
    private QualitySetting otaQuality = QualitySetting.BESTAVAILABLE;
    private boolean streamOnWifiOnly;
    private EnumSet<CustomerBenefitFlags> benefits = EnumSet.noneOf(CustomerBenefitFlags.class);
    private double tempo = 1.0;
    private double volume = 1.0;
    private boolean loudnessNormalization;
    private boolean prioritizeDownloads;
    private final short[] bandGains = new short[BAND_FREQUENCIES.length];
    private short bassGain;
    private short trebleGain;
    private LocalDownloadCoordinator downloads;

    LocalPlayer(PlaybackListener listener, HttpClientFactory httpClientFactory) {
        this.listener = listener;
        this.content = new ContentSource(httpClientFactory);
        engine.scheduleWithFixedDelay(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized EngineError initialize(PlayerConfig config, ClientInfo info, EqualizerFormat format) {
        this.threeDMode = config.getThreeDMode();
        this.wifiQuality = config.getWifiStreamingQuality();
        this.otaQuality = config.getOtaStreamingQuality();
        return noError();
    }

    @Override
    public synchronized PlayResponse play(ArrayList<String> targets) {
        sequence.clear();
        ArrayList<SequenceEntry> entries = append(targets);
        paused = false;
        playEntry(entries.isEmpty() ? null : entries.get(0));
        return new PlayResponse(noError(), entries);
    }

    /** Puts the targets right after the given entry, in place of the entries that followed it. */
    @Override
    public synchronized PlayResponse enqueue(SequenceEntry after, ArrayList<String> targets) {
        int index = indexOf(after);
        if (index < 0) {
            return new PlayResponse(new EngineError(ErrorCode.BADREQUEST, "unknown entry " + after,
                    EngineError.Scope.ACTION, "enqueue"), new ArrayList<>());
        }
        sequence.subList(index + 1, sequence.size()).clear();
        return new PlayResponse(noError(), append(targets));
    }

    @Override
    public synchronized void playNext(SequenceEntry entry) {
        if (indexOf(entry) >= 0) {
            playEntry(sequence.get(indexOf(entry)));
        }
    }

    @Override
    public synchronized EngineError setPaused(boolean pause) {
        if (pause != paused) {
            if (pause) {
                positionMs = position();
            } else {
                resumedAt = now();
                nextProgressAt = resumedAt + progressPeriodMs;
            }
            paused = pause;
            listener.playbackPaused(pause);
            if (!pause && started) {
                listener.startedPlayback(current.getSequenceID());
            }
        }
        return noError();
    }

    @Override
    public synchronized boolean paused() {
        return paused;
    }

    @Override
    public synchronized void seek(SequenceEntry entry, long ms) {
        if (current == null || entry == null || entry.getSequenceID() != current.getSequenceID()) {
            listener.seekFailed(new EngineError(ErrorCode.BADREQUEST, "entry " + entry + " is not playing",
                    EngineError.Scope.ACTION, "seek"));
        } else if (!started) {
            pendingSeekMs = Math.max(0, ms);
        } else {
            positionMs = Math.max(0, Math.min(ms, durationMs));
            resumedAt = now();
            listener.seekFinished(positionMs);
        }
    }

    @Override
    public synchronized long getTrackDuration() {
        return started ? durationMs : 0;
    }

    @Override
    public synchronized long getCurrentTime() {
        return started ? position() : 0;
    }

    /** This engine plays no live streams. */
    @Override
    public Long getLiveStreamCurrentTime() {
        return null;
    }

    @Override
    public synchronized void setTrackProgressNotificationPeriod(long period) {
        progressPeriodMs = period;
        nextProgressAt = now() + period;
    }

    @Override
    public synchronized long getTrackProgressNotificationPeriod() {
        return progressPeriodMs;
    }

    @Override
    public synchronized void reset() {
        sequence.clear();
        playEntry(null);
    }

    @Override
    public void shutdown(Boolean force) {
        reset();
        engine.shutdownNow();
    }

    @Override
    public synchronized DownloadCoordinator getDownloadCoordinator(DownloadCoordinatorListener downloadListener,
            DownloadCoordinatorConfig downloadConfig) {
        if (downloads == null) {
            downloads = new LocalDownloadCoordinator(downloadListener, downloadConfig, content);
        }
        return downloads;
    }

    private ArrayList<SequenceEntry> append(List<String> targets) {
        ArrayList<SequenceEntry> entries = new ArrayList<>();
        for (String target : targets) {
            entries.add(new SequenceEntry(nextSequenceId++, target));
        }
        sequence.addAll(entries);
        return entries;
    }

    private int indexOf(SequenceEntry entry) {
        for (int i = 0; entry != null && i < sequence.size(); i++) {
            if (sequence.get(i).getSequenceID() == entry.getSequenceID()) {
                return i;
            }
        }
        return -1;
    }

    /** Makes the entry the one that plays (null stops), and loads its media on the engine's thread. */
    private void playEntry(SequenceEntry entry) {
        final int loading = ++generation;
        current = entry;
        started = false;
        pendingSeekMs = -1;
        if (entry != null) {
            engine.execute(() -> load(entry, loading));
        }
    }

    private void load(SequenceEntry entry, int loading) {
        byte[] media = downloads == null ? null : downloads.stored(entry.getURI());
        EngineError error = null;
        try {
            if (media == null) {
                media = content.media(entry.getURI());
            }
        } catch (IOException e) {
            error = new EngineError(ErrorCode.NETWORKREQUESTFAILED, e.getMessage(), EngineError.Scope.STREAMING,
                    "content");
        }
        long duration = media == null ? -1 : ContentSource.durationOf(media);
        if (error == null && duration < 0) {
            error = new EngineError(ErrorCode.CONTENTNOTAVAILABLE, "no media for " + entry.getURI(),
                    EngineError.Scope.TRACK, "content");
        }
        synchronized (this) {
            if (loading != generation) {
                return;
            }
            if (error != null) {
                sequence.clear();
                playEntry(null);
                listener.trackInitFailed(entry.getSequenceID(), error);
                return;
            }
            started = true;
            durationMs = duration;
            positionMs = pendingSeekMs < 0 ? 0 : Math.min(pendingSeekMs, duration);
            resumedAt = now();
            nextProgressAt = resumedAt + progressPeriodMs;
            listener.startedPlayback(entry.getSequenceID());
            listener.trackProgressed(entry.getSequenceID(), positionMs);
            if (pendingSeekMs >= 0) {
                pendingSeekMs = -1;
                listener.seekFinished(positionMs);
            }
        }
    }

    /** The clock's part: progress reports while playing, and the move on once the entry's time is up. */
    private synchronized void tick() {
        if (current == null || !started || paused) {
            return;
        }
        long position = position();
        if (position >= durationMs) {
            SequenceEntry ended = current;
            positionMs = durationMs;
            listener.trackProgressed(ended.getSequenceID(), durationMs);
            int index = indexOf(ended);
            if (index >= 0 && index + 1 < sequence.size()) {
                playEntry(sequence.get(index + 1));
            } else {
                playEntry(null);
                listener.finishedPlayback(ended.getSequenceID());
            }
        } else if (now() >= nextProgressAt) {
            nextProgressAt += progressPeriodMs;
            listener.trackProgressed(current.getSequenceID(), position);
        }
    }

    private long position() {
        return paused || !started ? positionMs : Math.min(durationMs, positionMs + now() - resumedAt);
    }

    /**
     * The wall clock. Read through java.time: the host (Robolectric, which instruments this package so the
     * engine's native loading is a no-op) turns System.currentTimeMillis here into its own clock, which stands still.
     */
    private static long now() {
        return Clock.systemUTC().millis();
    }

    private static EngineError noError() {
        return new EngineError(ErrorCode.NOERROR, "");
    }

    @Override
    public synchronized void setLogLevel(PlayerLogLevel level) {
        logLevel = level;
    }

    @Override
    public synchronized PlayerLogLevel getLogLevel() {
        return logLevel;
    }

    @Override
    public synchronized void setThreeDMode(boolean threeD) {
        threeDMode = threeD;
    }

    @Override
    public synchronized boolean threeDMode() {
        return threeDMode;
    }

    @Override
    public synchronized QualitySetting getWifiAudioQualitySetting() {
        return wifiQuality;
    }

    @Override
    public synchronized void setWifiAudioQualitySetting(QualitySetting newQuality) {
        wifiQuality = newQuality;
    }

    @Override
    public synchronized QualitySetting getOTAAudioQualitySetting() {
        return otaQuality;
    }

    @Override
    public synchronized void setOTAAudioQualitySetting(QualitySetting newQuality) {
        otaQuality = newQuality;
    }

    @Override
    public synchronized void setTempo(double newTempo) {
        tempo = newTempo;
        listener.tempoChanged(newTempo, false);
    }

    @Override
    public synchronized double getTempo() {
        return tempo;
    }

    @Override
    public synchronized void setStreamOnWifiOnly(boolean wifiOnly) {
        streamOnWifiOnly = wifiOnly;
    }

    @Override
    public synchronized boolean streamOnWifiOnly() {
        return streamOnWifiOnly;
    }

    @Override
    public synchronized void setCustomerBenefits(EnumSet<CustomerBenefitFlags> newBenefits) {
        benefits = newBenefits == null ? EnumSet.noneOf(CustomerBenefitFlags.class) : EnumSet.copyOf(newBenefits);
    }

    @Override
    public synchronized EqualizerSettings getEqualizerSettings() {
        ArrayList<EqualizerBand> bands = new ArrayList<>();
        for (int i = 0; i < BAND_FREQUENCIES.length; i++) {
            bands.add(new EqualizerBand(i, BAND_FREQUENCIES[i], 1.0f, bandGains[i]));
        }
        return new EqualizerSettings("custom", bands, (short) -GAIN_LIMIT, GAIN_LIMIT);
    }

    @Override
    public synchronized void updateEqualizerSettings(ArrayList<EqualizerUpdate> newUpdates) {
        for (EqualizerUpdate update : newUpdates) {
            if (update.getBandIndex() >= 0 && update.getBandIndex() < bandGains.length) {
                bandGains[update.getBandIndex()] = clamp(update.getGain());
            }
        }
        if (!newUpdates.isEmpty()) {
            listener.equalizerSettingsChanged(getEqualizerSettings(), false);
        }
    }

    @Override
    public synchronized FrequencySettings getBassSettings() {
        return new FrequencySettings(bassGain, (short) -GAIN_LIMIT, GAIN_LIMIT);
    }

    @Override
    public synchronized void updateBassSettings(short newRate) {
        bassGain = clamp(newRate);
        listener.bassSettingsChanged(getBassSettings(), false);
    }

    @Override
    public synchronized FrequencySettings getTrebleSettings() {
        return new FrequencySettings(trebleGain, (short) -GAIN_LIMIT, GAIN_LIMIT);
    }

    @Override
    public synchronized void updateTrebleSettings(short newRate) {
        trebleGain = clamp(newRate);
        listener.trebleSettingsChanged(getTrebleSettings(), false);
    }

    private static short clamp(short gain) {
        return (short) Math.max(-GAIN_LIMIT, Math.min(GAIN_LIMIT, gain));
    }

    @Override
    public synchronized void setLoudnessNormalizationMode(boolean enabled) {
        loudnessNormalization = enabled;
    }

    @Override
    public synchronized boolean loudnessNormalizationEnabled() {
        return loudnessNormalization;
    }

    @Override
    public synchronized double getVolume() {
        return volume;
    }

    @Override
    public synchronized void setVolume(double newVolume) {
        volume = newVolume;
        listener.playbackVolumeChanged(newVolume);
    }

    /** Nothing is cached: media is looked up as each entry comes to play. */
    @Override
    public void clearCache() {
    }

    /** No other device streams through this engine, so there is no remote stream to end. */
    @Override
    public void resumeAndTerminateRemoteStream(String streamId) {
    }

    /** Requests to the content service carry no signature, so there are no credentials to refresh. */
    @Override
    public void refreshRequestSigningCredentials() {
    }

    @Override
    public synchronized void setPrioritizeDownloadsPlayback(boolean prioritize) {
        prioritizeDownloads = prioritize;
        listener.prioritizeDownloadsChanged(prioritize, noError());
    }

    @Override
    public synchronized boolean prioritizeDownloadsPlayback() {
        return prioritizeDownloads;
    }

    private static UnsupportedOperationException notCalled() {
        return new UnsupportedOperationException("not called by the app");
    }

    @Override
    public PlayResponse prebuffer(ArrayList<String> targets) {
        throw notCalled();
    }

    @Override
    public Long getLiveStreamStartTime() {
        throw notCalled();
    }

    @Override
    public ArrayList<EqualizerSettings> getEqualizerPresets() {
        throw notCalled();
    }

    @Override
    public void setOfflineMode(boolean offlineMode) {
        throw notCalled();
    }

    @Override
    public boolean offlineMode() {
        throw notCalled();
    }

    @Override
    public void logCacheContents() {
        throw notCalled();
    }

    @Override
    public void removeCachedTrack(String input) {
        throw notCalled();
    }

    @Override
    public void setNetworkStallTimeout(long periodInSeconds) {
        throw notCalled();
    }

    @Override
    public void setMuted(boolean muted) {
        throw notCalled();
    }

    @Override
    public boolean muted() {
        throw notCalled();
    }

    @Override
    public AudioAttributes getCurrentAudioAttributes() {
        throw notCalled();
    }

    @Override
    public void setOutputDevice(String outputDeviceId) {
        throw notCalled();
    }

    @Override
    public void setExclusiveMode(boolean enabled) {
        throw notCalled();
    }

    @Override
    public int getPlayingBitrate() {
        throw notCalled();
    }

    @Override
    public void set24BitEnabled(boolean enabled) {
        throw notCalled();
    }

    @Override
    public boolean is24BitEnabled() {
        throw notCalled();
    }

    @Override
    public DeviceCapability getMaximumDeviceCapability() {
        throw notCalled();
    }

    @Override
    public OutputDeviceAttributes getOutputDeviceAttributes() {
        throw notCalled();
    }

    @Override
    public void clearRequestSigningCredentials() {
        throw notCalled();
    }

    @Override
    public int getQueueSizeHint() {
        throw notCalled();
    }
}
