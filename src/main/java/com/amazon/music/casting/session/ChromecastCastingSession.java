/*
 * Drives a Google Cast connection through the Cast framework and the AndroidX MediaRouter.
 * connect() ends any Cast session that is still connected and registers a session listener. It
 * then selects, on the main thread, the route whose id equals the device's target id. The
 * framework's session callbacks set the isConnecting and isConnected flags, send connect-failure
 * and connected metrics, and notify the manager's connection callback. disconnect() sends a
 * disconnected metric, unselects the route on the main thread and leaves the session-ended
 * callback to report the disconnect. Volume is converted between a 0 to 100 scale and the Cast
 * scale of 0.0 to 1.0.
 */
package com.amazon.music.casting.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.things.ClientThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.chromecast.ChromecastController;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.casting.CastingConnectFailedType;
import com.amazon.music.metrics.mts.event.definition.casting.CastingDeviceConnectFailedEvent;
import com.amazon.music.metrics.mts.event.definition.casting.CastingDeviceConnectedEvent;
import com.amazon.music.metrics.mts.event.definition.casting.CastingDeviceDisconnectedEvent;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChromecastCastingSession implements CastingSession {

    private static final Logger LOG = LoggerFactory.getLogger(ChromecastCastingSession.class);

    private final MediaRouteSelector mediaRouteSelector;

    private final MediaRouter mediaRouter;

    private final Handler foregroundHandler;

    private final CastContext castContext;

    private CastingDevice activeDevice;

    /**
     * Both flags are changed by the session callbacks: isConnecting by starting or resuming,
     * isConnected by notifyOnConnected(). notifyOnDisconnected() clears whichever one is set.
     */
    private AtomicBoolean isConnected = new AtomicBoolean(false);

    private AtomicBoolean isConnecting = new AtomicBoolean(false);

    /**
     * Wall-clock time of the last connect(). notifyOnConnected() subtracts it to get the connect
     * latency, and disconnect() clears it.
     */
    private Long lastConnectAttemptedTimestamp;

    /**
     * The manager's connection callback, kept from connect(); disconnecting does not clear it.
     */
    private CastingConnectionCallback connectionListener;

    private long castingVersion;

    /**
     * Builds its framework objects from the Context at once: a route selector from the receiver
     * application id held by ChromecastController, a Handler on the main Looper for MediaRouter
     * work, and the shared CastContext.
     */
    public ChromecastCastingSession(Context context,long castingVersion) {
        ChromecastController chromecastController = ChromecastController.getInstance();
        final String receiverApplicationId = chromecastController.getReceiverApplicationId();
        this.castingVersion = castingVersion;
        this.mediaRouter = MediaRouter.getInstance(context);
        this.mediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(receiverApplicationId))
                .build();

        this.foregroundHandler = new Handler(Looper.getMainLooper());

        this.castContext = CastContext.getSharedInstance(context);
    }

    /**
     * Registered in connect() and removed in notifyOnDisconnected(). Starting or resuming only
     * sets isConnecting. Started or resumed connects, and ended disconnects. A failed start or
     * resume first records a NETWORK_ERROR connect-failure metric and then disconnects. Ending and
     * suspended only log.
     */
    final SessionManagerListener<CastSession> castSessionSessionManagerListener =
            new SessionManagerListener<CastSession>() {

        @Override
        public void onSessionEnded(final CastSession session, int error) {
            LOG.debug("onSessionEnded");
            notifyOnDisconnected();
        }

        @Override public void onSessionEnding(CastSession session) {
            LOG.debug("onSessionEnding");
        }

        @Override
        public void onSessionResumeFailed(final CastSession session, int error) {
            LOG.debug("onSessionResumeFailed");
            MetricsHolder.getManager().handleEvent(new CastingDeviceConnectFailedEvent(CastingCategory.CHROMECAST.getName(), CastingConnectFailedType.NETWORK_ERROR, castingVersion));
            notifyOnDisconnected();
        }

        @Override
        public void onSessionResumed(final CastSession session, boolean wasSuspended) {
            LOG.debug("onSessionResumed");
            notifyOnConnected();
        }

        @Override public void onSessionResuming(CastSession session, String sessionId) {
            LOG.debug("onSessionResuming");
            isConnecting.set(true);
        }

        @Override
        public void onSessionStartFailed(final CastSession session, int error) {
            LOG.debug("onSessionStartFailed");
            MetricsHolder.getManager().handleEvent(new CastingDeviceConnectFailedEvent(CastingCategory.CHROMECAST.getName(), CastingConnectFailedType.NETWORK_ERROR, castingVersion));
            notifyOnDisconnected();
        }

        @Override
        public void onSessionStarted(final CastSession session, String sessionId) {
            LOG.debug("onSessionStarted");
            notifyOnConnected();
        }

        @Override public void onSessionStarting(CastSession session) {
            LOG.debug("onSessionStarting");
            isConnecting.set(true);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            LOG.debug("onSessionSuspended");
        }
    };

    /**
     * Ends a Cast framework session that is still connected before a new connection is made.
     */
    private void killZombieSessionDuringConnect() {
        // Acts only when the state is CONNECTED; endCurrentSession(true) also asks the receiver to
        // stop casting. Any exception is logged and swallowed, so connect() still goes ahead.
        try {
            if (castContext.getCastState() == CastState.CONNECTED) {
                SessionManager sessionManager = castContext.getSessionManager();
                CastSession currentCastSession = sessionManager.getCurrentCastSession();
                LOG.warn("Ending a zombie Cast Framework session, id " +
                        (currentCastSession == null ? "unknown" : currentCastSession.getSessionId()));
                sessionManager.endCurrentSession(true);
            }
        } catch (Exception e) {
            LOG.error("Ending a zombie Cast Framework session failed", e);
        }
    }

    @Override
    public void connect(final CastingDevice device, CastingConnectionCallback connectionListener,
            CastingPlaybackCallback playbackCallback) {

        LOG.debug("connect, with cast state " + castContext.getCastState());

        // Done before the listener is registered and the route selected, so a session left
        // CONNECTED by earlier work is asked to end before the new route is chosen.
        killZombieSessionDuringConnect();

        this.connectionListener = connectionListener;
        this.activeDevice = device;
        // For example, connect() at 10,000 ms and onSessionStarted at 12,500 ms give an
        // elapsedTime of 2,500 ms in the connected metric.
        this.lastConnectAttemptedTimestamp = System.currentTimeMillis();
        // Register for connection state changes.
        castContext.getSessionManager().addSessionManagerListener(
                castSessionSessionManagerListener, CastSession.class);

        // Select the matching route on the main thread
        foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // MediaRouter has to be used on the main thread, which is why this runs in a
                // posted task. The first route whose id equals the device's target id is selected.
                // If no route matches, nothing is selected and the flags stay as they are.
                for (MediaRouter.RouteInfo route : mediaRouter.getRoutes()) {
                    if (route.getId().equals(device.getTargetId())) {
                        mediaRouter.selectRoute(route);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void disconnect(TerminationReason reason) {

        // A null reason is reported as NETWORK_ERROR.
        TerminationReason terminationReason = (reason != null)? reason : TerminationReason.NETWORK_ERROR;

        CastSession castSession = getCastSession();
        // The metric needs both the device and a live Cast session, which supplies the model name.
        // Without either, only the route is unselected.
        if (activeDevice != null && castSession != null) {

            CastingDeviceDisconnectedEvent event = new CastingDeviceDisconnectedEvent(
                    activeDevice.getName(),
                    castSession.getCastDevice().getModelName(),
                    null,
                    activeDevice.getCategory().getName(),
                    terminationReason,
                    castingVersion);

            MetricsHolder.getManager().handleEvent(event);
        }

        // Unselect the route on the main thread
        foregroundHandler.post(new Runnable() {
            @Override
            public void run() {
                final int unselectReasonDisconnected = 1;
                mediaRouter.unselect(unselectReasonDisconnected);
                // Cleared inside the posted task after unselect, so a getCastingDevice() call made
                // before the task runs still returns the device.
                activeDevice = null;
                lastConnectAttemptedTimestamp = null;
            }
        });
    }

    protected CastSession getCastSession() {
        // Returns null when the CastContext or its session manager is missing, so the callers
        // below check for null before use.
        return (castContext != null && castContext.getSessionManager() != null) ?
                castContext.getSessionManager().getCurrentCastSession() : null;
    }

    @Override
    public CastingDevice getCastingDevice() {
        return activeDevice;
    }

    @Override
    public NowPlayingThingShadow.State.ReportedNode getNowPlayingReportedNode() {
        // Always null, so the manager's getAvailableFeatures() and getTrackInfo() return null
        // while this session is current.
        return null;
    }

    @Override
    public float getVolume() {
        if (getCastSession() != null) {
            // Cast reports volume from 0.0 to 1.0; for example, 0.35 becomes 35.0.
            return (float)getCastSession().getVolume() * 100;
        } else {
            LOG.error("Cannot getVolume as castSession is null");
            return 0f;
        }
    }

    @Override public boolean isConnected() {
        return this.isConnected.get();
    }

    @Override
    public boolean isConnecting() {
        return this.isConnecting.get();
    }

    @Override
    public void next() {

    }

    protected void notifyOnConnected() {

        // The flags change even when the callback below is skipped because the listener, the
        // device or the Cast session is missing.
        isConnected.set(true);
        isConnecting.set(false);

        CastSession castSession = getCastSession();
        if (connectionListener != null && activeDevice != null && castSession != null) { //need null check
            // The timestamp is null once disconnect()'s posted task has run. In that case no
            // connected metric is sent, but the listener is still told.
            if(lastConnectAttemptedTimestamp != null) {
                long elapsedTime = System.currentTimeMillis() - lastConnectAttemptedTimestamp;
                MetricsHolder.getManager().handleEvent(new CastingDeviceConnectedEvent(
                        activeDevice.getName(),
                        castSession.getCastDevice().getModelName(),
                        null,
                        activeDevice.getCategory().getName(),
                        elapsedTime,
                        castingVersion
                ));
            }
            this.connectionListener.onConnected(activeDevice);
        }

    }

    /**
     * Runs when the session ends and when a start or resume fails. It unregisters the session
     * listener first, so a later connect() has to register it again, and then forgets the device.
     */
    protected void notifyOnDisconnected() {
        // Unregister listeners.
        castContext.getSessionManager().removeSessionManagerListener(
                castSessionSessionManagerListener, CastSession.class);

        activeDevice = null;

        // Notifies at most once per attempt. If the session is connected, the first compareAndSet
        // clears that flag and the second is skipped; if it is only connecting, the second clears
        // that flag. When neither flag is set, as with a repeated ended callback, the listener is
        // not called.
        if (this.isConnected.compareAndSet(true, false) ||
                this.isConnecting.compareAndSet(true, false)) {
            if (this.connectionListener != null) {
                this.connectionListener.onDisconnected();
            }
        }
    }

    @Override
    public void onVolumeDown() {

    }

    @Override
    public void onVolumeUp() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void play() {

    }

    @Override
    public void previous() {

    }

    @Override
    public synchronized void refresh() {

    }

    /**
     * Delegates to connect(), so restoring also ends any leftover connected session and selects
     * the route again.
     */
    @Override
    public void restore(CastingDevice device, CastingConnectionCallback connectionCallback,
            CastingPlaybackCallback playbackCallback) {

        //Same as connect
        connect(device, connectionCallback, playbackCallback);

    }

    @Override
    public void seek(long positionInMillis) {

    }

    @Override
    public void setLoopMode(NowPlayingThingShadow.State.LoopMode loopMode) {

    }

    @Override
    public void setShuffled(boolean shuffled) {

    }

    @Override
    public void setVolume(float volume) {

        if (getCastSession() != null) {
            try {
                // The inverse of getVolume(): 35 becomes 0.35. An IOException is printed and
                // otherwise ignored.
                getCastSession().setVolume(volume / 100.0F);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LOG.error("Cannot setVolume as castSession is null");
        }
    }

    @Override
    public void updateAllowedParentalControls(
            ClientThingShadow.State.ReportedNode.AllowedParentalControls allowedParentalControls) {

    }

    @Override
    public void updateQueue(CreateQueueRequest createQueueRequest, CastingQueueCallback queueListener) {

    }

    @Override
    public void updateQueue(TransferQueueRequest request, CastingQueueCallback queueListener) {

    }
}
