package com.amazon.podcast.media.playback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles Bluetooth broadcasts.
 */
public final class BluetoothActionsReceiver extends BroadcastReceiver {

    private final Logger logger = LoggerFactory.getLogger("PodcastBluetoothActionsReceiver");

    /**
     * Checks whether the broadcast reports a disconnected Bluetooth device, either by its action or by a
     * disconnected profile state extra.
     *
     * @param intent The broadcasted intent.
     * @param action The broadcasted action
     * @return the value of disconnection
     */
    private boolean isBluetoothDeviceDisconnected(final Intent intent, final String action) {
        // -1 is the default when the broadcast has no profile state extra, so only the action can
        // match then.
        int extra = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
        return action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) ||
                action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED) ||
                extra == BluetoothHeadset.STATE_DISCONNECTED;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The check and pause run off the main thread; the intent is read inside the runnable, so
        // it must stay unchanged until then.
        Handlers.INSTANCE.runInBackground(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                Playback playback = Podcast.getPlayback();
                int playerState = playback.getPlaybackState();
                // Send pause event only when bluetooth disconnect and player is playing (state 3)
                if (isBluetoothDeviceDisconnected(intent, action) && playerState == 3) {
                    logger.debug("Bluetooth is disconnected. Pausing the playback");
                    playback.playPause();
                }

            }
        });
    }

}
