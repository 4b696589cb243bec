/*
 * Player defines the playback engine's API as abstract methods and supplies its one concrete
 * implementation in the nested CppProxy. CppProxy wraps a native handle and forwards every
 * instance call to a private native method, passing that handle as the first argument. No playback
 * state is kept in Java: each getter asks the native side, and each setter hands its value
 * straight over. The two static helpers also go through CppProxy, whose static block forces
 * PlayerFactory to initialize first, so the native libraries are loaded before any native method
 * is resolved. Native teardown runs at most once, guarded by an atomic flag that is checked both
 * by an explicit destroy call and by finalize.
 */
package com.amazon.digitalmusicplayback;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers program against this type, which is what PlayerFactory.create returns; apart from the
 * two static forwarders, every behaviour comes from a subclass, and CppProxy below is the only one
 * in this file.
 */
public abstract class Player {
    /**
     * CppProxy forwards this and every other instance method with no checks in Java, so any
     * validation of arguments, including null lists or entries, takes place on the native side.
     */
    public abstract PlayResponse enqueue(SequenceEntry entry, ArrayList<String> targets);

    public abstract void playNext(SequenceEntry entry);

    public abstract PlayResponse play(ArrayList<String> targets);

    public abstract PlayResponse prebuffer(ArrayList<String> targets);

    /**
     * Like initialize, this returns an EngineError result, whereas most other setters here return
     * void; the current state is read back separately through paused().
     */
    public abstract EngineError setPaused(boolean paused);

    public abstract void reset();

    /**
     * force is a boxed Boolean, so null is a possible argument, and CppProxy passes it through
     * unchanged.
     */
    public abstract void shutdown(Boolean force);

    /**
     * The position is a long count named in milliseconds; seekers pass it together with the entry
     * to seek within.
     */
    public abstract void seek(SequenceEntry entry, long ms);

    public abstract long getTrackDuration();

    public abstract void setLogLevel(PlayerLogLevel level);

    public abstract PlayerLogLevel getLogLevel();

    /**
     * Takes the PlayerConfig value object along with client info and an equalizer format, and
     * reports the outcome as an EngineError.
     */
    public abstract EngineError initialize(PlayerConfig config, ClientInfo info, EqualizerFormat format);

    public abstract long getCurrentTime();

    /**
     * The boxed Long return lets the native side report null, so callers should check before
     * unboxing; unboxing a null this getter returns throws NullPointerException, and the same
     * applies to getLiveStreamCurrentTime.
     */
    public abstract Long getLiveStreamStartTime();

    public abstract Long getLiveStreamCurrentTime();

    public abstract void setThreeDMode(boolean threeD);

    public abstract boolean threeDMode();

    public abstract QualitySetting getWifiAudioQualitySetting();

    public abstract void setWifiAudioQualitySetting(QualitySetting newQuality);

    public abstract QualitySetting getOTAAudioQualitySetting();

    public abstract void setOTAAudioQualitySetting(QualitySetting newQuality);

    public abstract void setTempo(double tempo);

    public abstract double getTempo();

    public abstract void setStreamOnWifiOnly(boolean streamOnWifiOnly);

    public abstract boolean streamOnWifiOnly();

    public abstract void setCustomerBenefits(EnumSet<CustomerBenefitFlags> benefits);

    public abstract void setTrackProgressNotificationPeriod(long period);

    public abstract long getTrackProgressNotificationPeriod();

    /**
     * Calling a static method of CppProxy triggers that class's initialization, whose static block
     * initializes PlayerFactory and so loads the native libraries; this means the call works
     * before any Player instance exists.
     */
    public static String libraryVersion() {
        return CppProxy.libraryVersion();
    }

    /**
     * Takes the same route as libraryVersion, and the check runs in native code with no Player
     * instance or handle involved.
     */
    public static boolean isPlayable(String uri) {
        return CppProxy.isPlayable(uri);
    }

    public abstract ArrayList<EqualizerSettings> getEqualizerPresets();

    public abstract EqualizerSettings getEqualizerSettings();

    public abstract void updateEqualizerSettings(ArrayList<EqualizerUpdate> newUpdates);

    public abstract FrequencySettings getBassSettings();

    public abstract void updateBassSettings(short newRate);

    public abstract FrequencySettings getTrebleSettings();

    public abstract void updateTrebleSettings(short newRate);

    public abstract void setLoudnessNormalizationMode(boolean enabled);

    public abstract boolean loudnessNormalizationEnabled();

    public abstract double getVolume();

    public abstract void setVolume(double volume);

    public abstract void setOfflineMode(boolean offlineMode);

    public abstract boolean offlineMode();

    public abstract void logCacheContents();

    public abstract void clearCache();

    public abstract void removeCachedTrack(String input);

    public abstract void resumeAndTerminateRemoteStream(String streamId);

    public abstract void setNetworkStallTimeout(long periodInSeconds);

    public abstract void setMuted(boolean muted);

    public abstract boolean muted();

    public abstract void setPrioritizeDownloadsPlayback(boolean prioritize);

    public abstract boolean prioritizeDownloadsPlayback();

    public abstract boolean paused();

    /**
     * The listener and config are handed to native code as they are, and the coordinator returned
     * comes from native code too.
     */
    public abstract DownloadCoordinator getDownloadCoordinator(DownloadCoordinatorListener listener,
            DownloadCoordinatorConfig config);

    public abstract AudioAttributes getCurrentAudioAttributes();

    public abstract void setOutputDevice(String outputDeviceId);

    public abstract void setExclusiveMode(boolean enabled);

    public abstract int getPlayingBitrate();

    public abstract void set24BitEnabled(boolean enabled);

    public abstract boolean is24BitEnabled();

    public abstract DeviceCapability getMaximumDeviceCapability();

    public abstract OutputDeviceAttributes getOutputDeviceAttributes();

    public abstract void clearRequestSigningCredentials();

    public abstract void refreshRequestSigningCredentials();

    public abstract int getQueueSizeHint();

    /**
     * The only concrete Player here; being private and final, it cannot be subclassed or
     * constructed outside Player, and nothing in this file calls its constructor. Each instance
     * stands for one native object identified by nativeRef.
     */
    private static final class CppProxy extends Player {
        /**
         * This is an opaque native handle, never zero because the constructor rejects zero. Being
         * final, the same value is passed to every native call for the whole life of the object.
         */
        private final long nativeRef;

        /**
         * Starts false and is set to true once by _djinni_private_destroy; it is never reset, so
         * it records whether nativeDestroy has already run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        static {
            // Ensures the native libraries are loaded before any native call.
            try {
                // Class.forName with only a name initializes the class, which runs PlayerFactory's
                // static block and its loadLibrary calls; a plain reference to the class would not
                // do this.
                Class.forName("com.amazon.digitalmusicplayback.PlayerFactory");
            } catch (ClassNotFoundException e) {
                // A static block cannot throw a checked exception, so the failure is wrapped.
                // CppProxy then fails to initialize, and later uses of it throw
                // NoClassDefFoundError.
                throw new ExceptionInInitializerError(e);
            }
        }

        private CppProxy(long nativeRef) {
            // Refusing zero means every forwarded call gets a non-zero handle; a zero value makes
            // construction fail with a RuntimeException instead.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Like every native_ method here, it takes the handle as an explicit parameter rather than
         * reading the field from native code.
         */
        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old value and stores true in one atomic step, so when two
            // callers race, for example finalize and an explicit call, only one of them sees
            // false. For example, the first call reads false and destroys, while the second reads
            // true and returns without any native call.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            // Passing on to super.finalize keeps the superclass's finalization in the chain after
            // the native release.
            super.finalize();
        }

        @Override
        public PlayResponse enqueue(SequenceEntry entry, ArrayList<String> targets) {
            // This is the pattern for every override below: read the final nativeRef, pass it
            // first along with the arguments unchanged, and return the native result unchanged.
            return native_enqueue(this.nativeRef, entry, targets);
        }

        /**
         * The name and parameter list of each private native counterpart must stay as declared,
         * because the JVM binds a native method by its class, name and signature.
         */
        private native PlayResponse native_enqueue(long _nativeRef, SequenceEntry entry, ArrayList<String> targets);

        @Override
        public void playNext(SequenceEntry entry) {
            native_playNext(this.nativeRef, entry);
        }

        private native void native_playNext(long _nativeRef, SequenceEntry entry);

        @Override
        public PlayResponse play(ArrayList<String> targets) {
            return native_play(this.nativeRef, targets);
        }

        private native PlayResponse native_play(long _nativeRef, ArrayList<String> targets);

        @Override
        public PlayResponse prebuffer(ArrayList<String> targets) {
            return native_prebuffer(this.nativeRef, targets);
        }

        private native PlayResponse native_prebuffer(long _nativeRef, ArrayList<String> targets);

        @Override
        public EngineError setPaused(boolean paused) {
            return native_setPaused(this.nativeRef, paused);
        }

        private native EngineError native_setPaused(long _nativeRef, boolean paused);

        @Override
        public void reset() {
            native_reset(this.nativeRef);
        }

        private native void native_reset(long _nativeRef);

        @Override
        public void shutdown(Boolean force) {
            // The boxed Boolean is forwarded as is, including null.
            native_shutdown(this.nativeRef, force);
        }

        private native void native_shutdown(long _nativeRef, Boolean force);

        @Override
        public void seek(SequenceEntry entry, long ms) {
            // The millisecond position is forwarded without conversion.
            native_seek(this.nativeRef, entry, ms);
        }

        private native void native_seek(long _nativeRef, SequenceEntry entry, long ms);

        @Override
        public long getTrackDuration() {
            return native_getTrackDuration(this.nativeRef);
        }

        private native long native_getTrackDuration(long _nativeRef);

        @Override
        public void setLogLevel(PlayerLogLevel level) {
            native_setLogLevel(this.nativeRef, level);
        }

        private native void native_setLogLevel(long _nativeRef, PlayerLogLevel level);

        @Override
        public PlayerLogLevel getLogLevel() {
            return native_getLogLevel(this.nativeRef);
        }

        private native PlayerLogLevel native_getLogLevel(long _nativeRef);

        @Override
        public EngineError initialize(PlayerConfig config, ClientInfo info, EqualizerFormat format) {
            return native_initialize(this.nativeRef, config, info, format);
        }

        private native EngineError native_initialize(long _nativeRef, PlayerConfig config, ClientInfo info,
                EqualizerFormat format);

        @Override
        public long getCurrentTime() {
            return native_getCurrentTime(this.nativeRef);
        }

        private native long native_getCurrentTime(long _nativeRef);

        @Override
        public Long getLiveStreamStartTime() {
            // The boxed result from native code, which may be null, is returned as is.
            return native_getLiveStreamStartTime(this.nativeRef);
        }

        private native Long native_getLiveStreamStartTime(long _nativeRef);

        @Override
        public Long getLiveStreamCurrentTime() {
            return native_getLiveStreamCurrentTime(this.nativeRef);
        }

        private native Long native_getLiveStreamCurrentTime(long _nativeRef);

        @Override
        public void setThreeDMode(boolean threeD) {
            native_setThreeDMode(this.nativeRef, threeD);
        }

        private native void native_setThreeDMode(long _nativeRef, boolean threeD);

        @Override
        public boolean threeDMode() {
            return native_threeDMode(this.nativeRef);
        }

        private native boolean native_threeDMode(long _nativeRef);

        @Override
        public QualitySetting getWifiAudioQualitySetting() {
            return native_getWifiAudioQualitySetting(this.nativeRef);
        }

        private native QualitySetting native_getWifiAudioQualitySetting(long _nativeRef);

        @Override
        public void setWifiAudioQualitySetting(QualitySetting newQuality) {
            native_setWifiAudioQualitySetting(this.nativeRef, newQuality);
        }

        private native void native_setWifiAudioQualitySetting(long _nativeRef, QualitySetting newQuality);

        @Override
        public QualitySetting getOTAAudioQualitySetting() {
            return native_getOTAAudioQualitySetting(this.nativeRef);
        }

        private native QualitySetting native_getOTAAudioQualitySetting(long _nativeRef);

        @Override
        public void setOTAAudioQualitySetting(QualitySetting newQuality) {
            native_setOTAAudioQualitySetting(this.nativeRef, newQuality);
        }

        private native void native_setOTAAudioQualitySetting(long _nativeRef, QualitySetting newQuality);

        @Override
        public void setTempo(double tempo) {
            native_setTempo(this.nativeRef, tempo);
        }

        private native void native_setTempo(long _nativeRef, double tempo);

        @Override
        public double getTempo() {
            return native_getTempo(this.nativeRef);
        }

        private native double native_getTempo(long _nativeRef);

        @Override
        public void setStreamOnWifiOnly(boolean streamOnWifiOnly) {
            native_setStreamOnWifiOnly(this.nativeRef, streamOnWifiOnly);
        }

        private native void native_setStreamOnWifiOnly(long _nativeRef, boolean streamOnWifiOnly);

        @Override
        public boolean streamOnWifiOnly() {
            return native_streamOnWifiOnly(this.nativeRef);
        }

        private native boolean native_streamOnWifiOnly(long _nativeRef);

        @Override
        public void setCustomerBenefits(EnumSet<CustomerBenefitFlags> benefits) {
            // The EnumSet is passed by reference, and the Java side makes no copy before the
            // native call.
            native_setCustomerBenefits(this.nativeRef, benefits);
        }

        private native void native_setCustomerBenefits(long _nativeRef, EnumSet<CustomerBenefitFlags> benefits);

        @Override
        public void setTrackProgressNotificationPeriod(long period) {
            native_setTrackProgressNotificationPeriod(this.nativeRef, period);
        }

        private native void native_setTrackProgressNotificationPeriod(long _nativeRef, long period);

        @Override
        public long getTrackProgressNotificationPeriod() {
            return native_getTrackProgressNotificationPeriod(this.nativeRef);
        }

        private native long native_getTrackProgressNotificationPeriod(long _nativeRef);

        /**
         * These static natives take no handle and need no instance; Player's static helpers are
         * the way in to them.
         */
        public static native boolean isPlayable(String uri);

        public static native String libraryVersion();

        @Override
        public ArrayList<EqualizerSettings> getEqualizerPresets() {
            return native_getEqualizerPresets(this.nativeRef);
        }

        private native ArrayList<EqualizerSettings> native_getEqualizerPresets(long _nativeRef);

        @Override
        public EqualizerSettings getEqualizerSettings() {
            return native_getEqualizerSettings(this.nativeRef);
        }

        private native EqualizerSettings native_getEqualizerSettings(long _nativeRef);

        @Override
        public void updateEqualizerSettings(ArrayList<EqualizerUpdate> newUpdates) {
            // The update list is handed over as the same reference, with no copy or check in Java.
            native_updateEqualizerSettings(this.nativeRef, newUpdates);
        }

        private native void native_updateEqualizerSettings(long _nativeRef, ArrayList<EqualizerUpdate> newUpdates);

        @Override
        public FrequencySettings getBassSettings() {
            return native_getBassSettings(this.nativeRef);
        }

        private native FrequencySettings native_getBassSettings(long _nativeRef);

        @Override
        public void updateBassSettings(short newRate) {
            native_updateBassSettings(this.nativeRef, newRate);
        }

        private native void native_updateBassSettings(long _nativeRef, short newRate);

        @Override
        public FrequencySettings getTrebleSettings() {
            return native_getTrebleSettings(this.nativeRef);
        }

        private native FrequencySettings native_getTrebleSettings(long _nativeRef);

        @Override
        public void updateTrebleSettings(short newRate) {
            native_updateTrebleSettings(this.nativeRef, newRate);
        }

        private native void native_updateTrebleSettings(long _nativeRef, short newRate);

        @Override
        public void setLoudnessNormalizationMode(boolean enabled) {
            native_setLoudnessNormalizationMode(this.nativeRef, enabled);
        }

        private native void native_setLoudnessNormalizationMode(long _nativeRef, boolean enabled);

        @Override
        public boolean loudnessNormalizationEnabled() {
            return native_loudnessNormalizationEnabled(this.nativeRef);
        }

        private native boolean native_loudnessNormalizationEnabled(long _nativeRef);

        @Override
        public double getVolume() {
            return native_getVolume(this.nativeRef);
        }

        private native double native_getVolume(long _nativeRef);

        @Override
        public void setVolume(double volume) {
            native_setVolume(this.nativeRef, volume);
        }

        private native void native_setVolume(long _nativeRef, double volume);

        @Override
        public void setOfflineMode(boolean offlineMode) {
            native_setOfflineMode(this.nativeRef, offlineMode);
        }

        private native void native_setOfflineMode(long _nativeRef, boolean offlineMode);

        @Override
        public boolean offlineMode() {
            return native_offlineMode(this.nativeRef);
        }

        private native boolean native_offlineMode(long _nativeRef);

        @Override
        public void logCacheContents() {
            native_logCacheContents(this.nativeRef);
        }

        private native void native_logCacheContents(long _nativeRef);

        @Override
        public void clearCache() {
            native_clearCache(this.nativeRef);
        }

        private native void native_clearCache(long _nativeRef);

        @Override
        public void removeCachedTrack(String trackId) {
            native_removeCachedTrack(this.nativeRef, trackId);
        }

        private native void native_removeCachedTrack(long _nativeRef, String trackId);

        @Override
        public void resumeAndTerminateRemoteStream(String streamId) {
            native_resumeAndTerminateRemoteStream(this.nativeRef, streamId);
        }

        private native void native_resumeAndTerminateRemoteStream(long _nativeRef, String streamId);

        @Override
        public void setNetworkStallTimeout(long periodInSeconds) {
            // The timeout stays in seconds, while seek takes milliseconds; neither value is
            // converted in Java.
            native_setNetworkStallTimeout(this.nativeRef, periodInSeconds);
        }

        private native void native_setNetworkStallTimeout(long _nativeRef, long periodInSeconds);

        @Override
        public void setMuted(boolean muted) {
            native_setMuted(this.nativeRef, muted);
        }

        private native void native_setMuted(long _nativeRef, boolean muted);

        @Override
        public boolean muted() {
            return native_muted(this.nativeRef);
        }

        private native boolean native_muted(long _nativeRef);

        @Override
        public void setPrioritizeDownloadsPlayback(boolean prioritize) {
            native_setPrioritizeDownloadsPlayback(this.nativeRef, prioritize);
        }

        private native void native_setPrioritizeDownloadsPlayback(long _nativeRef, boolean prioritize);

        @Override
        public boolean prioritizeDownloadsPlayback() {
            return native_prioritizeDownloadsPlayback(this.nativeRef);
        }

        private native boolean native_prioritizeDownloadsPlayback(long _nativeRef);

        @Override
        public boolean paused() {
            return native_paused(this.nativeRef);
        }

        private native boolean native_paused(long _nativeRef);

        @Override
        public DownloadCoordinator getDownloadCoordinator(DownloadCoordinatorListener listener,
                DownloadCoordinatorConfig config) {
            // The listener object itself is passed into native code along with the config.
            return native_getDownloadCoordinator(this.nativeRef, listener, config);
        }

        private native DownloadCoordinator native_getDownloadCoordinator(long _nativeRef,
                DownloadCoordinatorListener listener, DownloadCoordinatorConfig config);

        @Override
        public AudioAttributes getCurrentAudioAttributes() {
            return native_getCurrentAudioAttributes(this.nativeRef);
        }

        private native AudioAttributes native_getCurrentAudioAttributes(long _nativeRef);

        @Override
        public void setOutputDevice(String outputDeviceId) {
            native_setOutputDevice(this.nativeRef, outputDeviceId);
        }

        private native void native_setOutputDevice(long _nativeRef, String outputDeviceId);

        @Override
        public void setExclusiveMode(boolean enabled) {
            native_setExclusiveMode(this.nativeRef, enabled);
        }

        private native void native_setExclusiveMode(long _nativeRef, boolean enabled);

        @Override
        public int getPlayingBitrate() {
            return native_getPlayingBitrate(this.nativeRef);
        }

        private native int native_getPlayingBitrate(long _nativeRef);

        @Override
        public void set24BitEnabled(boolean enabled) {
            native_set24BitEnabled(this.nativeRef, enabled);
        }

        private native void native_set24BitEnabled(long _nativeRef, boolean enabled);

        @Override
        public boolean is24BitEnabled() {
            return native_is24BitEnabled(this.nativeRef);
        }

        private native boolean native_is24BitEnabled(long _nativeRef);

        @Override
        public DeviceCapability getMaximumDeviceCapability() {
            return native_getMaximumDeviceCapability(this.nativeRef);
        }

        private native DeviceCapability native_getMaximumDeviceCapability(long _nativeRef);

        @Override
        public OutputDeviceAttributes getOutputDeviceAttributes() {
            return native_getOutputDeviceAttributes(this.nativeRef);
        }

        private native OutputDeviceAttributes native_getOutputDeviceAttributes(long _nativeRef);

        @Override
        public void clearRequestSigningCredentials() {
            native_clearRequestSigningCredentials(this.nativeRef);
        }

        private native void native_clearRequestSigningCredentials(long _nativeRef);

        @Override
        public void refreshRequestSigningCredentials() {
            native_refreshRequestSigningCredentials(this.nativeRef);
        }

        private native void native_refreshRequestSigningCredentials(long _nativeRef);

        @Override
        public int getQueueSizeHint() {
            return native_getQueueSizeHint(this.nativeRef);
        }

        private native int native_getQueueSizeHint(long _nativeRef);
    }
}
