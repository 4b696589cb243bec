package com.amazon.avod.media.framework.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.amazon.avod.util.DLog;

/**
 * Interfaces with Android's audio stream to keep track of changes to device volume.
 */
public class VolumeManager {

    private final Object mVolumeMutex = new Object();
    private final AudioManager mAudioManager;
    private final Context mContext;

    private boolean mInitialized;
    private int mLastVolume;

    private VolumeChangeListener mVolumeChangeListener;

    final BroadcastReceiver mVolumeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            DLog.enterf("Intention action: %s", intent == null ? null : intent.getAction());
            onVolumeChanged();
        }
    };

    /**
     * Construct a VolumeManager.
     * @param context An Android context object used for any application index (Ex. Application Context).
     */
    public VolumeManager(final Context context) {
        this(context, (AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * Allows for injecting a mock dependency for testing.
     */
    public VolumeManager(final Context context, final AudioManager audioManager) {
        mContext = context;
        mAudioManager = audioManager;
    }

    private void onVolumeChanged() {
        synchronized (mVolumeMutex) {
            if (mVolumeChangeListener != null) {
                final int newVolume = getCurrentVolume();
                // Passes the previous and new volume and then stores the new one, so the next
                // callback reports a delta from this value. Broadcasts that arrive with no
                // listener are ignored.
                mVolumeChangeListener.onVolumeChange(mLastVolume, newVolume);
                mLastVolume = newVolume;
            }
        }
    }

    /**
     * Returns the current device MUSIC stream volume.
     * @return The current volume of the device.
     */
    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the maximum value the device volume could be set to. Actual range depends on the
     * underlying device, this may also be used for comparisons.
     * @return The maximum value of the device's volume.
     */
    public int getMaximumVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Returns the minimum volume setting the device currently supports.
     * @return The minimum volume that device supports.
     */
    public int getMinimumVolume() {
        return 0;
    }

    /**
     * Attempts to set the volume level to the new specified amount.
     * @param volume - An integer indicating the value in which you'd like to set the volume of the stream. See
     * getMinimumVolume() and getMaximumVolume() for valid ranges.
     */
    public void setVolume(final int volume) {
        // A flags value of 0 means no volume UI is shown and no sound is played.
        mAudioManager.setStreamVolume (AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Starts the volume manager listening for changes.
     * @param volumeChangeListener A VolumeChangeListener which will be notified when the volume is changed.
     */
    public void startListening(final VolumeChangeListener volumeChangeListener) {
        synchronized (mVolumeMutex) {
            // Repeated calls keep the first listener, and the new listener is ignored until
            // stopListening is called.
            if (mInitialized) {
                return;
            }

            mVolumeChangeListener = volumeChangeListener;
            mLastVolume = getCurrentVolume();

            final IntentFilter filter = new IntentFilter();
            // Neither of these is a public Intent constant. A ringer mode change also triggers a
            // notification even if the music volume is unchanged.
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            filter.addAction("android.media.RINGER_MODE_CHANGED");

            mContext.registerReceiver(mVolumeChangedReceiver, filter);
            mInitialized = true;
        }
    }

    /**
     * Stops listening for volume changes on the device.
     */
    public void stopListening() {
        synchronized (mVolumeMutex) {
            if (!mInitialized) {
                return;
            }
            mInitialized = false;
            // Only reached while listening. Android's unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered.
            mContext.unregisterReceiver(mVolumeChangedReceiver);
            mVolumeChangeListener = null;
        }
    }
}
