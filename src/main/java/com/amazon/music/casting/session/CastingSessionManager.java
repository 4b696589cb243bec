/*
 * Keeps one process-wide casting session and routes every call through it. initialize() must run
 * first: it stores the Casting object, its Context and a version number, and
 * createCastingSession() hands these to a new Chromecast or Amazon session each time connect() or
 * restore() picks a device. Until then the session is a no-op object, and the public controls only
 * log a skipped initialization before forwarding. Two internal callbacks are given to every
 * session and fan connection and playback events out to the registered listener sets. The
 * connection callback also stores the last device as JSON in SharedPreferences, so restore() can
 * reconnect to it later.
 */
package com.amazon.music.casting.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.music.casting.Casting;
import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.music.casting.session.things.ClientThingShadow;
import com.amazon.music.casting.session.things.MetadataThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.google.gson.Gson;

import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton that wraps the Casting SDK (See: {@link Casting}). It holds the current
 * "session" (i.e. the connection to a Casting Device), creates a Chromecast or Amazon
 * session depending on the device category, forwards playback controls to it and
 * dispatches connection and playback callbacks to the registered listeners.
 */
public class CastingSessionManager {

    private static final Logger LOG = LoggerFactory.getLogger(CastingSessionManager.class);

    private static final String CASTING_NAME = "com.amazon.music_CASTING";

    private static final String CASTING_LAST_CONNECTED_DEVICE_KEY = "com.amazon.music.CASTING_LAST_CONNECTED_DEVICE";

    /**
     * Created on the first getInstance() call, which holds the class lock while it checks and
     * assigns the field.
     */
    private static volatile CastingSessionManager instance = null;

    /**
     * Starts as a no-op session, so forwarding calls made before any connect() or restore() still
     * have an object to land on. connect() replaces it every time; restore() replaces it only when
     * a last device exists.
     */
    private CastingSession session = new NoOpCastingSession();

    /**
     * Given to every session as its connection callback; it stores the device and fans each event
     * out to connectionListeners.
     */
    private CastingConnectionCallback connectionCallback = new CastingConnectionCallback() {

        @Override
        public void onConnected(CastingDevice device) {

            LOG.debug("onConnected() device = " + device);

            // Saved before the listeners run, so a listener that calls getLastDevice() inside
            // onConnected already sees this device.
            saveLastDevice(device);

            // CopyOnWriteArraySet iterates over a snapshot, so a listener may register or
            // unregister during dispatch without causing a ConcurrentModificationException.
            for (CastingConnectionCallback listener : connectionListeners) {
                listener.onConnected(device);
            }
        }

        @Override
        public void onDisconnected() {

            LOG.debug("onDisconnected()");

            for (CastingConnectionCallback listener : connectionListeners ) {
                listener.onDisconnected();
            }

            // Cleared only after the listeners have run, so they can still read the previous
            // device. Gson writes null as the JSON literal null, getLastDevice() reads that back
            // as null, and restore() then does nothing.
            saveLastDevice(null);

        }

        @Override
        public void onError(CastingException exception) {
            for (CastingConnectionCallback listener : connectionListeners) {
                listener.onError(exception);
            }
        }

    };

    /**
     * Given to every session as its playback callback; each method passes the event unchanged to
     * every registered playback listener.
     */
    private CastingPlaybackCallback playbackCallback = new CastingPlaybackCallback() {

        @Override public void onPause() {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onPause();
            }
        }

        @Override public void onPlay() {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onPlay();
            }
        }

        @Override public void onSetAvailableFeatures(NowPlayingThingShadow.State.Transport[] features) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onSetAvailableFeatures(features);
            }
        }

        @Override public void onSetAvailableLoopModes(NowPlayingThingShadow.State.LoopMode[] modes) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onSetAvailableLoopModes(modes);
            }
        }

        @Override public void onSetLoopMode(NowPlayingThingShadow.State.LoopMode loopMode) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onSetLoopMode(loopMode);
            }
        }

        @Override public void onSetRating(NowPlayingThingShadow.State.Rating rating) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onSetRating(rating);
            }
        }

        @Override public void onSetShuffled(boolean shuffled) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onSetShuffled(shuffled);
            }
        }

        @Override public void onStop() {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onStop();
            }
        }

        @Override public void onTracksMetadataUpdated(MetadataThingShadow.Track[] tracks) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onTracksMetadataUpdated(tracks);
            }
        }

        @Override public void onVolumeUpdated(NowPlayingThingShadow.State.ReportedNode.Volume volume) {
            for (CastingPlaybackCallback listener : playbackListeners) {
                listener.onVolumeUpdated(volume);
            }
        }
    };

    private Casting casting;

    /**
     * Passed into each new session; the Chromecast session adds it to its metrics events.
     * initialize(Casting) sets it to 1.
     */
    private long castingVersion;

    /**
     * Held in sets, so registering the same callback twice keeps one entry and that callback is
     * notified once per event.
     */
    protected final CopyOnWriteArraySet<CastingConnectionCallback> connectionListeners = new CopyOnWriteArraySet<>();

    protected final CopyOnWriteArraySet<CastingPlaybackCallback> playbackListeners = new CopyOnWriteArraySet<>();

    /**
     * Set by initialize() and never reset; while it is false the getters return fallback values.
     */
    private boolean initialized;

    private CastingService service;

    /**
     * Taken from Casting in initialize(). It is null before that, which makes saveLastDevice(),
     * getLastDevice() and clearSession() log an error and return early.
     */
    private Context context;

    private CastingSessionManager() {
        //privatize constructor
    }

    /**
     * Synchronized, so two threads making the first call at the same time still get the same
     * instance.
     */
    public static synchronized CastingSessionManager getInstance() {
        if (instance == null) {
            instance = new CastingSessionManager();
        }
        return instance;
    }




    /* START[Private Methods] */

    private synchronized void logIfNotInitialized() throws IllegalStateException {
        // Only logs; the caller goes on and forwards to the current session either way.
        if (!initialized) {
            LOG.error("Forgot to call initialize?");
        }
    }

    private void saveLastDevice(CastingDevice device) {
        if (context == null) {
            LOG.error("Cannot save last device as context is null!");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(CASTING_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The whole device is stored as one JSON string, and a null device becomes the JSON text
        // null.
        String deviceString = new Gson().toJson(device);
        editor.putString(CASTING_LAST_CONNECTED_DEVICE_KEY, deviceString);
        // commit() writes synchronously, so the value is on disk before the connection listeners
        // are notified.
        editor.commit();
    }

    /* END[Private Methods] */





    /* START[Public Methods] */

    /**
     * Clears the stored casting preferences and auth preferences, and the Amazon casting session.
     */
    public void clearSession() {
        LOG.debug("clearSession()");
        if (context == null) {
            LOG.error("Cannot clear as context is null!");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(CASTING_NAME, Context.MODE_PRIVATE);
        // apply() clears the values in memory at once and writes to disk in the background, unlike
        // the synchronous commit() in saveLastDevice().
        sharedPreferences.edit().clear().apply();

        sharedPreferences = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();

        // Calls the Amazon session class's static clearSession() whatever type the current session
        // is.
        AmazonCastingSession.clearSession();
    }


    public synchronized void connect(CastingDevice device) {
        LOG.debug("connect() device: " + device);
        logIfNotInitialized();
        // A second connect() while the current session is still connecting is dropped, so the
        // attempt already in progress keeps its session object. A session that is connected or
        // idle is replaced.
        if (session != null && session.isConnecting()) {
            LOG.warn("connect() called when already connecting, ignoring the call");
            return;
        }
        session = createCastingSession(device.getCategory());
        // Both manager callbacks are given to the new session, so its events reach this manager's
        // listener sets.
        session.connect(device, connectionCallback, playbackCallback);
    }

    /**
     * A null category yields a no-op session. CHROMECAST builds a Chromecast session from the
     * stored Context, and every other category builds an Amazon session from the stored Casting.
     * Both read fields set by initialize(), so they receive nulls if initialize() was skipped.
     */
    protected CastingSession createCastingSession(CastingCategory category) {
        CastingSession castingSession = new NoOpCastingSession();
        if (category != null) {
            switch (category) {
                case CHROMECAST:
                    castingSession = new ChromecastCastingSession(context, castingVersion);
                    break;
                default:
                    castingSession = new AmazonCastingSession(casting, castingVersion);
            }
        }
        return castingSession;
    }

    public synchronized void disconnect(TerminationReason reason) {

        LOG.debug("disconnect()");
        logIfNotInitialized();

        // Goes to whichever session is current, which is the no-op one if nothing was ever
        // connected.
        session.disconnect(reason);

    }

    public NowPlayingThingShadow.State.Transport[] getAvailableFeatures() {
        if(!initialized) {
            return null;
        }
        // A session that has no now-playing node, such as the Chromecast session, makes this
        // return null.
        if (session.getNowPlayingReportedNode() != null) {
            return session.getNowPlayingReportedNode().getAvailableFeatures();
        }
        return null;
    }

    public Casting getCasting() {
        return casting;
    }

    public CastingDevice getCastingDevice() {
        if(!initialized) {
            return null;
        }
        return session.getCastingDevice();
    }

    /**
     * Returns -1 before initialize(); otherwise it returns the hashCode() of whichever session
     * object is current, which starts as the no-op one.
     */
    public int getCastingSessionId() {
        if(!initialized) {
            return -1;
        }
        return session.hashCode();
    }

    public CastingDevice getLastDevice() {
        if (context == null) {
            LOG.error("Cannot retrieve last device as context is null!");
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(CASTING_NAME, Context.MODE_PRIVATE);
        // A value written by saveLastDevice(null) parses back to a null device.
        String deviceString = sharedPreferences.getString(CASTING_LAST_CONNECTED_DEVICE_KEY, "");
        CastingDevice device = new Gson().fromJson(deviceString, CastingDevice.class);
        return device;
    }

    public NowPlayingThingShadow.State.ReportedNode.TrackInfo getTrackInfo() {
        if (!initialized) {
            return null;
        }
        if (session.getNowPlayingReportedNode() != null) {
            return session.getNowPlayingReportedNode().getTrackInformation();
        }
        return null;
    }

    /**
     * The scale depends on the session; the Chromecast session reports 0 to 100. Returns 0 before
     * initialize().
     */
    public float getVolume() {
        if(!initialized) {
            return 0f;
        }
        return session.getVolume();
    }

    public synchronized void initialize(Casting casting) {
        // Uses casting version 1.
        initialize(casting,1);
    }

    public synchronized void initialize(Casting casting,long castingVersion) {
        LOG.debug("initialize()");

        // Validate.notNull throws a NullPointerException for a null casting before any field is
        // changed.
        Validate.notNull(casting);

        this.castingVersion = castingVersion;
        service = casting.getService();
        context = casting.getContext();
        this.casting = casting;

        // Set after all the fields, and isInitialized() shares the same lock, so a true result
        // means they have been assigned. Calling initialize() again overwrites the fields but
        // leaves the current session as it is.
        initialized = true;
    }


    public boolean isConnected() {
        if(!initialized) {
            return false;
        }
        return session.isConnected();
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void next() {
        LOG.debug("next()");
        logIfNotInitialized();
        session.next();
    }

    public void onVolumeDown() {
        logIfNotInitialized();
        session.onVolumeDown();
    }

    public void onVolumeUp() {
        logIfNotInitialized();
        session.onVolumeUp();
    }

    public void pause() {
        LOG.debug("pause()");
        logIfNotInitialized();
        session.pause();
    }

    public void play() {
        LOG.debug("play()");
        logIfNotInitialized();
        session.play();
    }

    public void previous() {
        LOG.debug("previous()");
        logIfNotInitialized();
        session.previous();
    }

    public synchronized void refresh() {
        LOG.debug("refresh()");
        logIfNotInitialized();
        session.refresh();
    }

    public void registerListener(CastingConnectionCallback callback) {
        connectionListeners.add(callback);
    }

    public void registerListener(CastingPlaybackCallback callback) {
        playbackListeners.add(callback);
    }

    public synchronized void restore() {
        LOG.debug("restore()");
        logIfNotInitialized();
        // This is the device stored by the last onConnected, or null once onDisconnected has
        // stored null.
        CastingDevice lastDevice = getLastDevice();
        if (lastDevice != null) {
            // The same guard as connect(), but it is reached only when a last device exists.
            if (session != null && session.isConnecting()) {
                LOG.warn("restore() called when already restoring, ignoring the call");
                return;
            }
            session = createCastingSession(lastDevice.getCategory());
            // The session's restore() receives the same two manager callbacks that connect()
            // passes.
            session.restore(lastDevice, connectionCallback, playbackCallback);
        }
    }

    public void seek(long position) {
        logIfNotInitialized();
        session.seek(position);
    }

    public void setLoopMode(NowPlayingThingShadow.State.LoopMode loopMode) {
        logIfNotInitialized();
        session.setLoopMode(loopMode);
    }

    public void setShuffled(boolean shuffled) {
        logIfNotInitialized();
        session.setShuffled(shuffled);
    }

    public void setVolume(float volume) {
        logIfNotInitialized();
        session.setVolume(volume);
    }

    public void unregisterListener(CastingConnectionCallback callback) {
        connectionListeners.remove(callback);
    }

    public void updateAllowedParentalControls(ClientThingShadow.State.ReportedNode.AllowedParentalControls allowedParentalControls) {
        logIfNotInitialized();
        session.updateAllowedParentalControls(allowedParentalControls);
    }

    public void updateQueue(CreateQueueRequest request, CastingQueueCallback callback) {
        LOG.debug("updateQueue() request: " + request);
        logIfNotInitialized();
        session.updateQueue(request, callback);
    }

    public void updateQueue(TransferQueueRequest request, CastingQueueCallback callback) {
        LOG.debug("updateQueue() request: " + request);
        logIfNotInitialized();
        session.updateQueue(request, callback);
    }

    /* END[Public Methods] */

}
