package com.amazon.digitalmusicplayback.internal;

import android.content.Context;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.ErrorCode;
import com.amazon.digitalmusicplayback.OutputDevice;
import com.amazon.digitalmusicplayback.OutputDeviceAttributes;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The default implementation of the AudioDriver
 */
public final class AudioDriverImpl extends AudioDriver {

    private final LoggingFacade.Logger mLogger;
    private final Context mApplicationContext;

    private final OutputDeviceAttributes mOutputDeviceAttributes;

    private OutputDeviceWatcher mOutputDeviceWatcher;

    private DriverEventReporter mDriverEventReporter;

    private AudioSink mAudioSink;

    private Thread mThread;

    /**
     * Set to true to make the driver thread leave its loop.
     */
    private final AtomicBoolean mThreadCancelled = new AtomicBoolean(false);


    /**
     * AudioDriver Constructor
     * @param facade {@link LoggingFacade}
     * @param applicationContext {@link Context} Main app context.
     */
    public AudioDriverImpl(final LoggingFacade facade, final Context applicationContext) {
        // The logger is fetched once here; init later reuses its facade to build the reporter,
        // watcher and sink.
        mLogger = facade.currentSourceFileLog();
        mApplicationContext = applicationContext;
        final ArrayList<OutputDevice> list = new ArrayList<>();
        // A single placeholder device with empty name and id is both the whole list and the
        // current device, so this value never changes after construction.
        list.add(new OutputDevice("", ""));
        mOutputDeviceAttributes = new OutputDeviceAttributes(list, list.get(0), false);
    }

    /**
     * The body of the driver thread.
     */
    private void driverThread() {
        // Runs until stop sets the flag. When heartbeat returns false the loop sleeps 10ms, so an
        // idle sink wakes about 100 times a second instead of spinning.
        while (!mThreadCancelled.get()) {
            if (!mAudioSink.heartbeat()) {
                try {
                    //put thread to sleep for 10ms
                    Thread.currentThread().sleep(10L);
                } catch (final InterruptedException e) {
                    // An interrupt only ends this one sleep; the loop keeps going until
                    // mThreadCancelled is set.
                    mLogger.debug("Idle sleep interrupted");
                }
            }
        }
    }

    /**
     * Waits for the given thread to end, ignoring interrupts while waiting.
     */
    private static void joinUninterruptibly(final Thread thread) {
        boolean joined = false;
        while (!joined) {
            try {
                thread.join();
                joined = true;
            } catch (final InterruptedException ignored) {
                // Keep waiting; the caller restores the interrupt status.
            }
        }
    }

    @Override
    public OutputDeviceAttributes getOutputDeviceAttributes() {
        return mOutputDeviceAttributes;
    }

    /**
     * Returns all audio output formats that the AudioDevice supports.
     * @return an ArrayList of AudioFormats
     */
    @Override
    public synchronized ArrayList<AudioFormat> getSupportedFormats() {
        // The watcher is only refreshed while no driver thread exists, because playback may be
        // using the current track. Calling this before init throws, since the watcher is still
        // null.
        if (mThread == null && mOutputDeviceWatcher.hasOutputDeviceChanged()) {
            // If the driver is not playing, it is safe to update the OutputDeviceWatcher for the current
            // OutputDevice.
            mOutputDeviceWatcher.checkAudioTrack(null);
        }
        return mOutputDeviceWatcher.getSupportedFormats();
    }

    @Override
    public synchronized double getVolume() {
        return mAudioSink != null ? mAudioSink.getVolume() : 0.0;
    }

    /**
     * Inits the audio driver.
     *
     * @param input—the input audio data source
     * @param listener—listener that will be called on various driver-related events
     * @return The error code if the init fails
     */
    @Override
    public ErrorCode init(final AudioDataSource input, final AudioDriverEventsListener listener) {
        if (input == null || listener == null) {
            mLogger.error("AudioDriver initialized with null arguments");
            return ErrorCode.AUDIODRIVERFAILURE;
        }

        // Order matters: the watcher needs the reporter, and the sink needs both. Calling init
        // again replaces all three, even while a thread may be running.
        mDriverEventReporter = new DriverEventReporter(mLogger.getLoggingFacade(), mApplicationContext, listener);
        mOutputDeviceWatcher = new OutputDeviceWatcher(mLogger.getLoggingFacade(), mApplicationContext, mDriverEventReporter);
        mAudioSink = new AudioSink(mLogger.getLoggingFacade(), mApplicationContext, mOutputDeviceWatcher, input, mDriverEventReporter);

        return ErrorCode.NOERROR;
    }

    /**
     * Default Audio driver does not run in exclusive mode.
     * @param useExclusiveOutputMode
     * @return {@link ErrorCode#UNSUPPORTEDDEVICETYPE}
     */
    @Override
    public ErrorCode setExclusiveMode(boolean useExclusiveOutputMode) {
        return ErrorCode.UNSUPPORTEDDEVICETYPE;
    }

    /**
     * Default Audio driver does not respect the preferred device hint.
     * @param preferredOutputDeviceName
     * @return {@link ErrorCode#UNSUPPORTEDDEVICETYPE}
     */
    @Override
    public synchronized ErrorCode setOutputDevice(String preferredOutputDeviceName) {
        return ErrorCode.UNSUPPORTEDDEVICETYPE;
    }

    /**
     * Allows players to indicate their desire to use 24-bit DSP provider on TVs.
     * @param use24BitDspEnabled, if true, then player is interested in using the highest fidelity DSP
     * @return error code, NOERROR: driver supports 24-bit DSP processing
     * @return error code, UNSUPPORTEDDEVICETYPE: driver is not running on compatible device type
     */
    @Override
    public synchronized ErrorCode set24BitEnabled(final boolean use24BitDspEnabled) {
        // This needs init to have run first, because the watcher is created there.
        if (mOutputDeviceWatcher.isRunningOnAndroidTV()) {
            mOutputDeviceWatcher.set24BitEnabled(use24BitDspEnabled);
            return ErrorCode.NOERROR;
        } else {
            mLogger.error("set24BitEnabled(%s): this API is only supported when running on TVs", use24BitDspEnabled);
            return ErrorCode.UNSUPPORTEDDEVICETYPE;
        }
    }

    /**
     * Whether or not the driver is configured to accept 24 bit audio.
     * @return boolean representing whether or not to accept 24 bit audio
     */
    @Override
    public boolean is24BitEnabled() {
        return mOutputDeviceWatcher.is24BitEnabled();
    }


    /**
     * Starts the audio driver/hardware.
     *
     * @return The error code if the start fails, or NOERROR.
     */
    @Override
    public synchronized ErrorCode start() {
        if (mAudioSink == null) {
            mLogger.error("start: attempting to start uninitialized driver");
            return ErrorCode.ENGINENOTINITIALIZED;
        }
        // A second start while playing is a no-op that still reports success.
        if (mThread != null) {
            mLogger.info("start: the driver is already playing");
            return ErrorCode.NOERROR;
        }

        try {
            mLogger.info("starting AudioDriver");
            // The sink is activated before the thread exists, so the first heartbeat sees an
            // active sink. If activate throws, mThread stays null and a later start can retry.
            mAudioSink.activate();
            // This clears a cancel left over from an earlier stop so the new thread does not exit
            // at once.
            mThreadCancelled.set(false);
            mThread = new Thread(() -> driverThread(), "kDriverThread");
            mThread.setDaemon(true);
            mThread.setPriority(Thread.MAX_PRIORITY - 1);
            mThread.start();
        } catch (final Exception e) {
            mLogger.error("Could not start audio driver: %s", e);
            mDriverEventReporter.asyncMetricUnhandledException(e, "start");
            return ErrorCode.AUDIODRIVERFAILURE;
        }
        return ErrorCode.NOERROR;
    }

    /**
     * Stops the audio driver.
     *
     * @return The error code if the stop fails, or NOERROR.
     */
    @Override
    public ErrorCode stop() {
        mLogger.info("Begin stopping AudioDriver");
        try {
            // Deactivation runs outside the lock, and before the thread is cancelled. If it fails,
            // the thread keeps running and mThread is left set.
            mAudioSink.deactivate();
        } catch (Exception e) {
            // If we get an exception here just return and don't try to stop the driver thread.
            mLogger.error("Could not deactivate AudioSink: %s", e);
            mDriverEventReporter.asyncMetricUnhandledException(e, "deactivate");
            return ErrorCode.AUDIODRIVERFAILURE;
        }

        final Thread thread;
        // mThread is swapped to null under the lock, so only one stop call gets the thread to join
        // and start can make a new one.
        synchronized (AudioDriverImpl.this) {
            thread = mThread;
            mThread = null;
        }

        if (thread != null) {
            mLogger.debug("Stopping the thread");
            try {
                // The flag is set before joining so the loop can see it and return. If the join is
                // interrupted, it waits again for the thread and then restores the interrupt status.
                mThreadCancelled.set(true);
                thread.join();
            } catch (final InterruptedException e) {
                mLogger.warning("Interrupted while waiting for audio driver thread to finish, tid=%d", thread.getId());
                joinUninterruptibly(thread);
                Thread.currentThread().interrupt();
            }
        }
        mLogger.info("Full stop reached");
        return ErrorCode.NOERROR;
    }

    /**
     * Sets the audio driver/hardware volume.
     *
     * @param volume The new volume to set.
     * @return ENGINENOTINITIALIZED if the driver has not been initialized, or NOERROR.
     */
    @Override
    public synchronized ErrorCode setVolume(double volume) {
        if (mAudioSink != null) {
            // The double is narrowed to float for the sink.
            mAudioSink.setVolume((float) volume);
            return ErrorCode.NOERROR;
        } else {
            return ErrorCode.ENGINENOTINITIALIZED;
        }
    }
}
