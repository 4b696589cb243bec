/*
 * Tracks this app's audio focus state and turns system focus changes and the becoming-noisy
 * broadcast into callbacks on registered listeners, which are dispatched synchronously with
 * duplicates allowed. requestAudioFocus and abandonAudioFocus go through the protected
 * doRequestAudioFocus and doAbandonAudioFocus, which use AudioFocusRequest on API 26 and later and
 * the older stream-based calls below that. Every status change, whether from the system listener
 * or from a local request or abandon, goes through setAudioFocusStatus, which reports only
 * gained-or-lost transitions. The noisy receiver is registered only while both
 * setAudioWillPlay(true) and setLocalPlayback(true) are in effect.
 */
package com.amazon.music.media.playback.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;

import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.util.ListenerSet.DispatchStrategy;
import com.amazon.music.media.playback.util.ListenerSet.DuplicateStrategy;
import com.amazon.music.media.playback.util.StrictMode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages {@link AudioManager#requestAudioFocus(OnAudioFocusChangeListener, int, int)} requests and
 * handles {@link android.media.AudioManager#ACTION_AUDIO_BECOMING_NOISY}.
 */
public class AudioFocusManager {
    /**
     * In onAudioFocusChange the status is stored before the matching onSystem callback is sent, so
     * a listener that receives both sees onAudioFocusChanged first and can already read the new
     * getAudioFocusStatus from inside onSystemDuck, onSystemPause, onSystemStop or onSystemNormal.
     */
    public interface Listener {
        /**
         * Sent when system requested the playback to duck.
         */
        public void onSystemDuck();

        /**
         * Sent when system requested the playback to no longer duck.
         */
        public void onSystemNormal();

        /**
         * Sent when the system requested the playback to pause.
         */
        public void onSystemPause();

        /**
         * Sent when system requested playback to stop.
         */
        public void onSystemStop();

        /**
         * Sent when audio focus changes state.
         *
         * @param hasFocus
         *            true if it gains focus, false if it has lost
         *            focus
         */
        public void onAudioFocusChanged(boolean hasFocus);
    }

    protected final Logger logger;

    private final ListenerSet<Listener> listeners;
    private AudioFocusRequest request;

    private final IntentFilter intentFilter;

    private final Context context;
    private boolean audioWillPlay;
    private boolean localPlayback; // not remote
    private boolean receiverRegistered;

    private int audioFocusStatus;
    private AudioManager audioManager;
    private final OnAudioFocusChangeListener onAudioFocusChangeListener;

    private final BroadcastReceiver audioBecomingNoisyReceiver;

    public AudioFocusManager(Context context) {
        logger = LoggerFactory.getLogger(AudioFocusManager.class.getSimpleName());

        listeners = new ListenerSet<Listener>(Listener.class, DispatchStrategy.SYNCHRONOUS,
                DuplicateStrategy.ALLOW_DUPLICATES);

        intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        // Starting at AUDIOFOCUS_LOSS makes hasAudioFocus false until a request is granted or the
        // system sends a gain.
        audioFocusStatus = AudioManager.AUDIOFOCUS_LOSS;
        onAudioFocusChangeListener = new OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        logger.info("AUDIOFOCUS_GAIN");
                        setAudioFocusStatus(focusChange);
                        listeners.proxy().onSystemNormal();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        logger.info("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        setAudioFocusStatus(focusChange);
                        listeners.proxy().onSystemDuck();
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        logger.info("AUDIOFOCUS_LOSS_TRANSIENT");
                        setAudioFocusStatus(focusChange);
                        listeners.proxy().onSystemPause();
                        break;

                    // Any code not matched above, including AUDIOFOCUS_LOSS and values this switch
                    // does not know, is stored as the status; because it is neither GAIN nor
                    // CAN_DUCK, hasAudioFocus becomes false and listeners are told to stop.
                    default:
                        logger.info("AUDIOFOCUS_LOSS (or equivalent) - " + focusChange);
                        setAudioFocusStatus(focusChange);
                        listeners.proxy().onSystemStop();
                        break;
                }
            }
        };

        this.audioBecomingNoisyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter admits only this action, but the action is checked again so that any
                // other intent delivered to this receiver is ignored.
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    logger.info("ACTION_AUDIO_BECOMING_NOISY");
                    listeners.proxy().onSystemStop();
                }
            }
        };
        // registerReceiver and unregisterReceiver both go through this one application context, so
        // the unregister call always matches the context used to register.
        this.context = context.getApplicationContext();
    }

    /**
     * Raises onAudioFocusChanged only when hasAudioFocus flips. For example, GAIN to
     * LOSS_TRANSIENT_CAN_DUCK sends nothing, because both count as held, while
     * LOSS_TRANSIENT_CAN_DUCK to LOSS_TRANSIENT sends onAudioFocusChanged(false).
     */
    private void setAudioFocusStatus(int focusRequest) {
        boolean previousHasAudioFocus = hasAudioFocus();
        this.audioFocusStatus = focusRequest;
        boolean nowHasAudioFocus = hasAudioFocus();
        if (nowHasAudioFocus != previousHasAudioFocus) {
            logger.info(nowHasAudioFocus ? "gained audioFocus" : "lost audioFocus");
            listeners.proxy().onAudioFocusChanged(nowHasAudioFocus);
        }
    }

    /**
     * The receiverRegistered flag keeps register and unregister strictly alternating, because
     * Android throws IllegalArgumentException when a receiver that is not registered is
     * unregistered.
     */
    private void updateReceiverRegistered() {
        boolean shouldRegister = audioWillPlay && localPlayback;
        if (shouldRegister && !receiverRegistered) {
            receiverRegistered = true;
            context.registerReceiver(audioBecomingNoisyReceiver, intentFilter);
        } else if (!shouldRegister && receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(audioBecomingNoisyReceiver);
        }
    }

    /**
     * Abandons audio focus.
     */
    public void abandonAudioFocus() {
        logger.info("abandonAudioFocus()");
        doAbandonAudioFocus(onAudioFocusChangeListener);
        // Forces the status to LOSS whatever the system does next, so listeners get
        // onAudioFocusChanged(false) if focus was held, but no onSystemStop.
        setAudioFocusStatus(AudioManager.AUDIOFOCUS_LOSS);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    protected void doAbandonAudioFocus(OnAudioFocusChangeListener onAudioFocusChangeListener) {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            // Abandon focus:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && request != null) {
                audioManager.abandonAudioFocusRequest(request);
                request = null;
            } else {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
    }

    protected int doRequestAudioFocus(OnAudioFocusChangeListener onAudioFocusChangeListener) {
        AudioManager audioManager = getAudioManager();
        // With no AudioManager available, focus is treated as granted so playback is not blocked.
        if (audioManager == null) {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        // request focus
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

            // The built request is kept in the field so that doAbandonAudioFocus can abandon this
            // same object. Accepting delayed gain means the result can be
            // AUDIOFOCUS_REQUEST_DELAYED as well as granted or failed.
            request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(builder.build())
                    .setOnAudioFocusChangeListener(onAudioFocusChangeListener).setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(false).build();
            return audioManager.requestAudioFocus(request);
        } else {
            return audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Get the last known audio focus status
     *
     * @return Android's AUDIOFOCUS_GAIN, AUDIOFOCUS_LOSS, AUDIOFOCUS_LOSS_TRANSIENT,
     *         AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK or another focus change value
     */
    public int getAudioFocusStatus() {
        return audioFocusStatus;
    }

    /**
     * Looks up the service once and caches it. If the lookup throws or yields null, the exception
     * goes to StrictMode.crashIfStrict, and if that returns, null is returned and the do* methods
     * fall back to their no-manager paths.
     */
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            try {
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager == null) {
                    throw new NullPointerException("Unable to obtain AudioManager!");
                }
            } catch (RuntimeException e) {
                StrictMode.crashIfStrict(e);
            }
        }

        return audioManager;
    }

    /**
     * @return true if audio focus is currently held (possibly ducked)
     */
    public boolean hasAudioFocus() {
        return audioFocusStatus == AudioManager.AUDIOFOCUS_GAIN
                || audioFocusStatus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Tell Android we want focus
     *
     * @return true if we obtained focus
     */
    public boolean requestAudioFocus() {
        // A ducked state counts as held, so no new system request is made while ducked.
        if (hasAudioFocus()) {
            logger.info("requestAudioFocus() called, but already have focus.");
            return true;
        }
        int result = doRequestAudioFocus(onAudioFocusChangeListener);

        boolean granted = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
        boolean failed = AudioManager.AUDIOFOCUS_REQUEST_FAILED == result;

        // Any result that is neither granted nor failed is treated as a delayed grant.
        logger.info("requestAudioFocus() => " + (granted ? "GRANTED" : failed ? "FAILED" : "DELAYED"));

        if (granted) {
            setAudioFocusStatus(AudioManager.AUDIOFOCUS_GAIN);
        } else if (failed) {
            setAudioFocusStatus(AudioManager.AUDIOFOCUS_LOSS);
        } else {
            listeners.proxy().onSystemPause();
            setAudioFocusStatus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        }

        // Both granted and delayed results return true; only an outright failure returns false.
        return !failed;
    }

    /**
     * Only a real change re-evaluates the receiver, so repeated calls with the same value are
     * cheap and never touch registration.
     */
    public void setAudioWillPlay(boolean audioWillPlay) {
        if (this.audioWillPlay != audioWillPlay) {
            this.audioWillPlay = audioWillPlay;
            updateReceiverRegistered();
        }
    }

    /**
     * Pairs with setAudioWillPlay: the noisy receiver stays registered only while both flags are
     * true.
     */
    public void setLocalPlayback(boolean localPlayback) {
        if (this.localPlayback != localPlayback) {
            this.localPlayback = localPlayback;
            updateReceiverRegistered();
        }
    }
}
