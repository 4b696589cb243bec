/*
 * Manages one casting connection to a remote device through two MQTT thing-shadow messengers: a
 * client shadow and a now-playing shadow. connect or restore records the device and callbacks. A
 * fresh background handler thread then fetches connection info, which is cached statically across
 * sessions. It builds the IoT connection manager with a last-will message, creates both messengers
 * and starts the MQTT connection. MQTT status changes drive the rest: Connected subscribes and
 * reports the client online, Reconnecting counts attempts, and ConnectionLost records a
 * termination reason and stops the thread. Callbacks to the caller are posted to the main looper,
 * and playback commands go to the now-playing messenger only while the status is Connected.
 */
package com.amazon.music.casting.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.amazon.music.casting.Casting;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.music.casting.Configuration;
import com.amazon.music.casting.providers.ConnectionInfoProvider;
import com.amazon.music.casting.providers.CreateQueueProvider;
import com.amazon.music.casting.providers.TransferQueueProvider;
import com.amazon.music.casting.session.iot.IotConnectionConfig;
import com.amazon.music.casting.session.iot.IotConnectionManager;
import com.amazon.music.casting.session.iot.MessengerType;
import com.amazon.music.casting.session.things.ClientThingShadow;
import com.amazon.music.casting.session.things.ClientThingShadowMessenger;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadowMessenger;
import com.amazon.music.casting.session.things.ThingShadowFactory;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.casting.CastingConnectFailedType;
import com.amazon.music.metrics.mts.event.definition.casting.CastingDeviceConnectFailedEvent;
import com.amazon.music.metrics.mts.event.definition.casting.CastingDeviceConnectedEvent;
import com.amazon.music.metrics.mts.event.definition.casting.CastingDeviceDisconnectedEvent;
import com.amazon.music.metrics.mts.event.types.TerminationReason;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequest;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponse;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponse;
import com.amazon.musicplayqueueservice.client.common.TransferQueueRequest;
import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttLastWillAndTestament;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code AmazonCastingSession} is the class which is responsible for managing
 * a casting session. It uses {@link ThingShadowFactory} to create a pair of
 * IoT thingshadow messengers.
 *
 * @see ClientThingShadowMessenger
 * @see NowPlayingThingShadowMessenger
 * @see ThingShadowFactory
 */
public class AmazonCastingSession implements CastingSession {
    private static final Logger LOG = LoggerFactory.getLogger(AmazonCastingSession.class);

    /**
     * Makes onDisconnected reach the caller at most once per connection. compareAndSet in
     * notifyOnDisconnectedOnUiThread sets it, and each Connected status clears it again.
     */
    private AtomicBoolean hasNotifiedOnDisconnected = new AtomicBoolean();
    /**
     * Limits the connected metric to once per session. notifyOnConnectedOnUiThread sets it, and
     * disconnect and the ConnectionLost status clear it.
     */
    private AtomicBoolean hasEmittedCastingInitiated = new AtomicBoolean();

    /**
     * Static, so it is shared by every session instance in the process; clearSession nulls it.
     */
    private static CognitoCachingCredentialsProvider credentialsProvider;
    /**
     * Static and fetched only when null, so the first connect pays for the request and later
     * sessions reuse it until clearSession runs.
     */
    private static GetConnectionInfoResponse connectionInfo;

    private CastingConnectionCallback connectionCallback;
    private CastingPlaybackCallback playbackCallback;

    private CastingDevice activeDevice;
    private String deviceTypeId;
    protected IotConnectionManager iotConnectionManager;
    protected ClientThingShadowMessenger clientThingShadowMessenger;
    protected NowPlayingThingShadowMessenger nowPlayingThingShadowMessenger;

    /**
     * Last known MQTT status. The status callback, disconnect and the client-shadow onDisconnected
     * write it. isConnected and isConnecting read it, and every playback command is gated on it.
     */
    private AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus currentStatus;
    /**
     * Reason sent with the disconnect metric. disconnect sets it explicitly, and
     * handleCastingTerminated fills it in only while it is still null.
     */
    private TerminationReason terminationReason;

    /**
     * Owns the looper behind backgroundHandler. It is replaced on every connectInternal and set to
     * null by the ConnectionLost branch, which uses the null check to run only once.
     */
    protected HandlerThread handlerThread;
    /**
     * Serialises IoT setup, shadow messenger work, the delayed online report and queue requests on
     * one background thread.
     */
    private Handler backgroundHandler;
    /**
     * Bound to the main looper, so every connection callback to the caller runs on the UI thread.
     */
    private Handler foregroundHandler;
    private Context context;
    private CastingService service;

    private Configuration serviceConfig;
    private CastingSessionConfig castingSessionConfig;

    /**
     * True after connect and false after restore. On Connected it decides between reporting online
     * and notifying at once, or waiting for the client shadow's own onConnected.
     */
    private boolean updateOnlineState;
    private long castingVersion;
    /**
     * Set by connect and cleared once the connected metric is emitted. restore leaves it
     * untouched, so a restored session emits that metric only if an earlier connect left a
     * timestamp behind.
     */
    private Long lastConnectAttemptedTimestamp;
    /**
     * Count of Reconnecting statuses since the last Connected or ConnectionLost, both of which
     * reset it to zero.
     */
    private int reconnectAttempts;
    private final int reconnectAttemptsThreshold;

    /**
     * Instantiates a new amazon casting session.
     *
     * @param castingImpl
     *            {@link Casting} instance which provides all fundamental
     *            requirements needed to facilitate a casting session
     */
    public AmazonCastingSession(final Casting castingImpl, final long castingVersion) {
        // Everything the session needs is read once from the Casting instance here, so later
        // configuration changes do not reach an existing session.
        this.service = castingImpl.getService();
        this.context = castingImpl.getContext();
        this.castingVersion = castingVersion;

        this.serviceConfig = castingImpl.getConfiguration();
        this.castingSessionConfig = serviceConfig.getCastingSessionConfig();
        this.reconnectAttemptsThreshold = castingSessionConfig.getReconnectAttemptsThreshold();

        LOG.debug("AmazonCastingSession started with " + castingSessionConfig);
    }

    /**
     * Clears the session specific data
     */
    public static void clearSession() {
        LOG.debug("clearSession()");
        // The next connectInternal then fetches connection info again, for every instance, because
        // the field is static.
        connectionInfo = null;
        credentialsProvider = null;
    }

    private void connectInternal() {
        // A new handler thread is created on every connect or restore, replacing the previous one.
        createHandlers();

        if (backgroundHandler != null) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Must run before the factory calls below, because they read
                        // connectionInfo and iotConnectionManager, which initializeIoT fills in.
                        initializeIoT();

                        // The client messenger is keyed by the client id from the connection info;
                        // the now-playing messenger below is keyed by the device's target id.
                        clientThingShadowMessenger =
                                ThingShadowFactory.createClientThingShadowMessenger(iotConnectionManager.getIotMqttManager(),
                                                                                    connectionInfo.getClientId(), activeDevice,
                                                                                    backgroundHandler, castingSessionConfig);
                        // Lets the client shadow report device changes and disconnects back into
                        // this session; see getClientThingShadowCallback.
                        clientThingShadowMessenger.setCallback(getClientThingShadowCallback());

                        nowPlayingThingShadowMessenger =
                                ThingShadowFactory.createNowPlayingThingShadowMessenger(iotConnectionManager.getIotMqttManager(),
                                                                                        activeDevice.getTargetId(), backgroundHandler,
                                                                                        playbackCallback, castingSessionConfig,
                                                                                        castingSessionTimerListener);

                        // The status callback is registered before connect so the first status
                        // transitions already reach this session.
                        iotConnectionManager.registerStatusCallback(MessengerType.CLIENT, getAwsIotMqttCallback());
                        iotConnectionManager.connect();

                    } catch (CastingException | IllegalArgumentException | NullPointerException ex) {
                        // Only a CastingException is reported to metrics and to the caller. An
                        // IllegalArgumentException or NullPointerException is only logged, so the
                        // caller gets no callback for it.
                        if (ex instanceof CastingException) {
                            reportErrorMetrics((CastingException) ex);
                            connectionCallback.onError((CastingException) ex);
                        }
                        LOG.error("Received exception while trying to connect", ex);
                    }
                }
            });
        } else {
            LOG.debug("connectInternal() backgroundHandler is null unexpectedly");
        }
    }

    private void createHandlers() {
        if (handlerThread != null) {
            // quitSafely lets messages already due on the old thread finish but drops delayed
            // ones, for example a pending online report.
            handlerThread.quitSafely();
        }
        // Runs at background priority so network work stays off the UI thread's scheduling class.
        handlerThread = new HandlerThread("AmazonCastingSession-BackgroundHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
        foregroundHandler = new Handler(Looper.getMainLooper());
    }

    private GetConnectionInfoResponse getConnectionInfo() throws CastingException {
        // A blocking network call made from the background thread. It throws CastingException on
        // failure, which connectInternal reports.
        return new ConnectionInfoProvider(service).getConnectionInfo();
    }

    /**
     * Takes the third dash-separated field of the target id. For example "x-y-z" gives "z", while
     * "x-y" or "w-x-y-z" gives an empty string, and so does a null device.
     */
    private String getDeviceTypeIdFromCastingDevice(CastingDevice device) {
        if (device == null) {
            return "";
        }
        final String targetId = device.getTargetId();
        final String[] fields = targetId.split("-");
        if (fields.length != 3) {
            return "";
        }
        return  fields[2];
    }

    private IotConnectionManager getIotManager() {
        // Needs a non-null connectionInfo, which initializeIoT guarantees by fetching it before
        // this call.
        IotConnectionConfig.Builder builder = new IotConnectionConfig.Builder(castingSessionConfig.getMaxTimeoutSeconds(),
                                                                              castingSessionConfig.getMaxDeviceOfflineTimeoutSeconds(),
                                                                              castingSessionConfig.getMinReconnectIntervalSeconds(),
                                                                              castingSessionConfig.getMaxReconnectIntervalSeconds(),
                                                                              castingSessionConfig.getReconnectAttemptsThreshold(),
                                                                              connectionInfo.getIotEndpoint(),
                                                                              connectionInfo.getIdentityPoolId(),
                                                                              connectionInfo.getClientId(),
                                                                              connectionInfo.getRegion());

        IotConnectionConfig iotConnectionConfig = new IotConnectionConfig(builder);
        // Called only while iotConnectionManager is null, so one manager is kept for the life of
        // this session object.
        return IotConnectionManager.getInstance(context, iotConnectionConfig, serviceConfig);
    }

    private AWSIotMqttLastWillAndTestament getLastWillAndTestament() {
        // The message describes the client as offline, connected to nothing and abnormally
        // disconnected. Under MQTT last-will rules the broker publishes it if the connection drops
        // without a clean close.
        final ClientThingShadow.State.ReportedNode reportedStateNode = new ClientThingShadow.State.ReportedNode.Builder()
                                                         .withConnectedTo("")
                                                         .withIsOnline(false)
                                                         .withAbnormalDisconnect(true)
                                                         .build();
        final ClientThingShadow lastWill = new ClientThingShadow.Builder()
                                                                 .withReportedNode(reportedStateNode)
                                                                 .build();

        final Gson gson = new Gson();
        final String lastWillAsJson = gson.toJson(lastWill, ClientThingShadow.class);
        final String topic = ThingShadowFactory.getLastWillTopic(connectionInfo.getClientId());
        // QoS 0 delivers the last-will message at most once, with no acknowledgement.
        return new AWSIotMqttLastWillAndTestament(topic, lastWillAsJson, AWSIotMqttQos.QOS0);
    }

    /**
     * Keeps any reason already set, for example by disconnect. Otherwise two attempts give
     * NETWORK_ERROR and zero attempts give PLAYBACK_INACTIVITY.
     */
    private void handleCastingTerminated(final int reconnectAttempts) {
        if (terminationReason == null) {
            // Any reconnect attempt before the connection was lost counts as a network error
            if (reconnectAttempts > 0) {
                terminationReason = TerminationReason.NETWORK_ERROR;
            } else {
                terminationReason = TerminationReason.PLAYBACK_INACTIVITY;
            }
        }
    }

    /**
     * Connection info and the manager are created only when missing. The last will is reapplied
     * every time because the client-shadow onDisconnected sets it to null.
     */
    private void initializeIoT() throws CastingException, NullPointerException, IllegalArgumentException {
        if (connectionInfo == null) {
            connectionInfo = getConnectionInfo();
        }

        if (iotConnectionManager == null) {
            iotConnectionManager = getIotManager();
        }

        // MQTT carries the last will in the connect request, so it has to be set here before
        // iotConnectionManager.connect in connectInternal.
        iotConnectionManager.getIotMqttManager().setMqttLastWillAndTestament(getLastWillAndTestament());
    }

    /**
     * Always posts onConnected, but emits the connected metric only on the first call after a
     * connect whose status is Connected. For example, an attempt at 1000 ms reaching this at 1450
     * ms reports a latency of 450 ms.
     */
    private void notifyOnConnectedOnUiThread(final CastingDevice device) {
        LOG.debug("notifyOnConnectedOnUiThread() device = " + device);

        if (foregroundHandler != null) {
            if (!hasEmittedCastingInitiated.get()
                    && currentStatus == AWSIotMqttClientStatus.Connected
                    && activeDevice != null
                    && lastConnectAttemptedTimestamp != null) {
                final long latencyPeriod = System.currentTimeMillis()
                                         - lastConnectAttemptedTimestamp;

                MetricsHolder.getManager().handleEvent(
                        new CastingDeviceConnectedEvent(activeDevice.getName(),
                                                        activeDevice.getDeviceTypeId(),
                                                        getDeviceTypeIdFromCastingDevice(activeDevice),
                                                        activeDevice.getCategory().getName(),
                                                        latencyPeriod,
                                                        castingVersion));
                // Clearing the timestamp together with the flag stops a later reconnect or restore
                // from reporting a stale, inflated latency.
                lastConnectAttemptedTimestamp = null;
                hasEmittedCastingInitiated.set(true);
            }
            // The caller is notified even when the metric conditions fail; only the metric is
            // conditional.
            foregroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    connectionCallback.onConnected(device);
                }
            });
        } else {
            LOG.debug("foregroundHandler is null in notifyOnConnectedOnUiThread() unexpectedly");
        }
    }

    /**
     * Posts onDisconnected once until the next Connected status resets the flag; repeated calls
     * return without effect.
     */
    private void notifyOnDisconnectedOnUiThread() {
        LOG.debug("notifyOnDisconnectedOnUiThread()");

        if (foregroundHandler != null) {
            // Exit quickly if this has already been called
            if (hasNotifiedOnDisconnected.compareAndSet(false, true)) {
                // The metric needs status ConnectionLost and a device still set, which is why
                // disconnect calls this before nulling activeDevice. The threshold call made while
                // Reconnecting sets the flag with no metric, so a later ConnectionLost in the same
                // connection emits none either.
                if (currentStatus == AWSIotMqttClientStatus.ConnectionLost && activeDevice != null) {
                    MetricsHolder.getManager().handleEvent(
                            new CastingDeviceDisconnectedEvent(activeDevice.getName(),
                                                               activeDevice.getDeviceTypeId(),
                                                               getDeviceTypeIdFromCastingDevice(activeDevice),
                                                               activeDevice.getCategory().getName(),
                                                               terminationReason,
                                                               castingVersion));
                }
                foregroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectionCallback.onDisconnected();
                    }
                });
            }
        } else {
            LOG.debug("foregroundHandler is null in notifyOnDisconnectedOnUiThread() unexpectedly");
        }
    }

    /**
     * Does nothing without an active device. NETWORK_ERROR and TIMED_OUT map to the same-named
     * types, and any other reason maps to EXCEPTION.
     */
    private void reportErrorMetrics(final CastingException ex) {
        if (activeDevice == null) {
            return;
        }
        CastingConnectFailedType type = CastingConnectFailedType.EXCEPTION;
        if (ex.getReason() == CastingException.Reason.NETWORK_ERROR) {
            type = CastingConnectFailedType.NETWORK_ERROR;
        } else if (ex.getReason() == CastingException.Reason.TIMED_OUT) {
            type = CastingConnectFailedType.TIMED_OUT;
        }

        MetricsHolder.getManager().handleEvent(
                   new CastingDeviceConnectFailedEvent(activeDevice.getCategory().getName(),
                                                       type,
                                                       castingVersion));
    }

    /**
     * Synchronized with disconnect and restore so the fields they share are not swapped halfway
     * through. The timestamp taken here is the start point for the connected-latency metric.
     */
    @Override
    public synchronized void connect(final CastingDevice device, final CastingConnectionCallback connectionCallback,
                                     final CastingPlaybackCallback playbackCallback) {
        LOG.debug("connect() device = " + device);
        this.connectionCallback = connectionCallback;
        this.playbackCallback = playbackCallback;
        this.activeDevice = device;
        this.lastConnectAttemptedTimestamp = System.currentTimeMillis();
        if (activeDevice != null) {
            this.deviceTypeId = activeDevice.getDeviceTypeId();
        }
        // Marks a fresh connect, so the first Connected status reports the client online and
        // notifies the caller directly.
        this.updateOnlineState = true;
        connectInternal();
    }

    @Override
    public synchronized void disconnect(final TerminationReason terminationReason) {
        LOG.debug("disconnect() terminationReason = " + this.terminationReason);
        this.terminationReason = terminationReason;

        if (backgroundHandler != null) {
            // Removes every pending message and runnable on the background thread, including a
            // delayed online report and queued queue updates, whose callbacks then never run.
            backgroundHandler.removeCallbacksAndMessages(null);
        } else {
            LOG.debug("disconnect() backgroundHandler is null unexpectedly");
        }
        pause();

        currentStatus = AWSIotMqttClientStatus.ConnectionLost;
        notifyOnDisconnectedOnUiThread();
        activeDevice = null;
        hasEmittedCastingInitiated.set(false);

        if (backgroundHandler != null) {
            // Posted after the purge above so it is not removed. It unsubscribes from now-playing
            // and reports the client offline on the background thread.
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (nowPlayingThingShadowMessenger != null) {
                            nowPlayingThingShadowMessenger.unsubscribe();
                        }
                        if (clientThingShadowMessenger != null) {
                            // Publishes online=false on the client shadow before the messenger
                            // references are dropped.
                            clientThingShadowMessenger.updateState(false);
                        }
                        nowPlayingThingShadowMessenger = null;
                        clientThingShadowMessenger = null;
                    } catch (AmazonClientException e) {
                        LOG.error("Failed to disconnect gracefully", e);
                    }
                }
            });
        } else {
            LOG.debug("disconnect() backgroundHandler is null unexpectedly");
        }
    }

    /**
     * Runs for every MQTT status change of the client messenger. It is synchronized on the
     * callback object, not on the session, so it does not exclude connect or disconnect.
     */
    protected AWSIotMqttClientStatusCallback getAwsIotMqttCallback() {
        return new AWSIotMqttClientStatusCallback() {
            @Override
            public synchronized void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable) {
                LOG.info("onStatusChanged: status = " + status + " throwable = " + throwable);
                currentStatus = status;
                try {
                    switch (currentStatus) {
                        case Connected:
                            if (clientThingShadowMessenger != null) {
                                // The connect path reports online and notifies here. The restore
                                // path only resubscribes and leaves notification to the client
                                // shadow's onConnected.
                                if (updateOnlineState) {

                                    if (backgroundHandler != null) {
                                        // Report the client as online after a 200ms delay
                                        backgroundHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                clientThingShadowMessenger.updateState(true);
                                            }
                                        }, 200L);
                                        clientThingShadowMessenger.subscribe(false);

                                        // Only false on the first connection of a device that overrides playback
                                        boolean discardSpuriousSubscriptions =
                                                !(activeDevice.shouldOverridePlayback() && reconnectAttempts <= 0);

                                        if (nowPlayingThingShadowMessenger != null) {
                                            nowPlayingThingShadowMessenger.subscribe(discardSpuriousSubscriptions);
                                        }
                                        // Notifies with activeDevice, so this branch needs a
                                        // non-null device, which connect or restore sets.
                                        notifyOnConnectedOnUiThread(activeDevice);
                                    } else {
                                        LOG.debug("onStatusChanged: backgroundHandler is null unexpectedly");
                                    }
                                } else {
                                    // Restore path: subscribing with true and waiting for the
                                    // client shadow's onConnected to confirm the device before the
                                    // caller is told.
                                    clientThingShadowMessenger.subscribe(true);
                                }
                            }
                            // Re-arms the once-per-connection disconnect notification and restarts
                            // the reconnect count.
                            hasNotifiedOnDisconnected.set(false);
                            reconnectAttempts = 0;
                            break;
                        case Reconnecting:
                            reconnectAttempts++;

                            // Only the first attempt in a run of reconnects resets the now-playing
                            // disconnect timer; later attempts leave it running.
                            if (reconnectAttempts == 1 && nowPlayingThingShadowMessenger != null) {
                                nowPlayingThingShadowMessenger.resetDisconnectTimer();
                            }

                            // Notify the client once reconnectAttemptsThreshold is reached,
                            // but still allow IoT to continue its job if needed
                            if (reconnectAttempts >= reconnectAttemptsThreshold) {
                                LOG.debug("Notifying client of disconnect, SDK will keep trying to reconnect");
                                // Every attempt at or past the threshold calls this, but the flag
                                // lets only the first one reach the caller.
                                notifyOnDisconnectedOnUiThread();
                            }
                            break;
                        case ConnectionLost:
                            // We want to make sure we stop the handler thread only once
                            if (handlerThread != null) {
                                // Must run before the count is reset, because the termination
                                // reason is chosen from it.
                                handleCastingTerminated(reconnectAttempts);
                                reconnectAttempts = 0;

                                notifyOnDisconnectedOnUiThread();
                                hasEmittedCastingInitiated.set(false);
                                // Stops the background thread and nulls it, so any later
                                // ConnectionLost skips this branch until connectInternal creates a
                                // new thread.
                                handlerThread.quitSafely();
                                handlerThread = null;
                            }
                            break;
                        default:
                            // do nothing
                            break;
                    }
                } catch (AmazonClientException ex) {
                    LOG.error("Failed to handle onStatusChanged", ex);
                }
            }
        };
    }

    @Override
    public CastingDevice getCastingDevice() {
        return activeDevice;
    }

    /**
     * Creates and returns client thing shadow callback
     */
    protected CastingConnectionCallback getClientThingShadowCallback() {
        // Callback given to the client messenger, carrying the device the shadow reports and its
        // disconnects and errors back into this session.
        return new CastingConnectionCallback() {
            @Override
            public void onConnected(CastingDevice device) {
                LOG.debug("onConnected() device = " + device);
                try {
                    // Compared by reference, so any other device object, even an equal one,
                    // unsubscribes now-playing and reconnects with the existing callbacks.
                    if (device != activeDevice) {
                        LOG.debug("Requested to connect to new device: " + device);
                        if (nowPlayingThingShadowMessenger != null) {
                            nowPlayingThingShadowMessenger.unsubscribe();
                        }
                        connect(device, connectionCallback, playbackCallback);
                    } else {
                        // Only the restore path (updateOnlineState false) that is already
                        // connected completes here: it notifies the caller and subscribes to
                        // now-playing.
                        if (!updateOnlineState && currentStatus == AWSIotMqttClientStatus.Connected) {
                            notifyOnConnectedOnUiThread(activeDevice);
                            nowPlayingThingShadowMessenger.subscribe(true);
                            updateOnlineState = false;
                        }
                    }
                } catch (AmazonClientException e) {
                    LOG.error("Failed to handle client thing shadow callback", e);
                }
            }

            @Override
            public void onDisconnected() {
                LOG.debug("onDisconnected()");
                // Marking the status lost makes isConnected false, so every playback command
                // becomes a no-op from this point.
                currentStatus = AWSIotMqttClientStatus.ConnectionLost;
                activeDevice = null;

                // Clear the last will and disconnect the client messenger; failures are only logged
                try {
                    // initializeIoT sets the last will again on the next connect or restore.
                    iotConnectionManager.getIotMqttManager().setMqttLastWillAndTestament(null);
                    iotConnectionManager.disconnect(MessengerType.CLIENT);
                } catch (AmazonClientException e) {
                    LOG.error("Failed to gracefully disconnect", e);
                }
            }

            @Override
            public void onError(CastingException ex) {
                LOG.debug("onError() ex = " + ex);
                // Reports the failure metric first and then forwards the same exception to the
                // caller's callback.
                reportErrorMetrics(ex);

                connectionCallback.onError(ex);
            }
        };
    }

    @Override
    public NowPlayingThingShadow.State.ReportedNode getNowPlayingReportedNode() {
        // Returns null while not connected or before the messenger exists, so callers must handle
        // null.
        if (this.nowPlayingThingShadowMessenger != null && this.isConnected()) {
            return this.nowPlayingThingShadowMessenger.getReportedNode();
        }
        return null;
    }

    @Override
    public float getVolume() {
        // Returns 0 while not connected, which a caller cannot tell apart from a real volume of 0.
        if (this.nowPlayingThingShadowMessenger != null && this.isConnected()) {
            return this.nowPlayingThingShadowMessenger.getVolume();
        }
        return 0;
    }

    @Override
    public boolean isConnected() {
        return currentStatus == AWSIotMqttClientStatus.Connected;
    }

    @Override
    public boolean isConnecting() {
        // Both the first connection and reconnect attempts count as connecting.
        return currentStatus == AWSIotMqttClientStatus.Connecting
               || currentStatus == AWSIotMqttClientStatus.Reconnecting;
    }

    @Override
    public void next() {
        // This and the other playback commands below are dropped silently, with no error or
        // queuing, unless a now-playing messenger exists and the status is Connected.
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.next();
        }
    }

    @Override
    public void onVolumeDown() {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.onVolumeDown();
        }
    }

    @Override
    public void onVolumeUp() {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.onVolumeUp();
        }
    }

    @Override
    public void pause() {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.pause();
        }
    }

    @Override
    public void play() {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.play();
        }
    }

    @Override
    public void previous() {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.previous();
        }
    }

    @Override
    public void refresh() {
        LOG.debug("refresh()");
        try {
            if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
                // Subscribing again with true is how the now-playing state is re-requested; an
                // AmazonClientException from it is only logged.
                nowPlayingThingShadowMessenger.subscribe(true);
            }
        } catch (AmazonClientException e) {
            LOG.error("refresh failed", e);
        }
    }

    @Override
    public synchronized void restore(final CastingDevice device, final CastingConnectionCallback connectionCallback,
                                     final CastingPlaybackCallback playbackCallback) {
        LOG.debug("restore() device = " + device);
        this.connectionCallback = connectionCallback;
        this.playbackCallback = playbackCallback;
        this.activeDevice = device;
        if (device != null) {
            this.deviceTypeId = device.getDeviceTypeId();
        }
        this.updateOnlineState = false;

        connectInternal();
    }

    @Override
    public void seek(long positionInMillis) {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.seek(positionInMillis);
        }
    }

    @Override
    public void setLoopMode(NowPlayingThingShadow.State.LoopMode loopMode) {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.setLoopMode(loopMode);
        }
    }

    @Override
    public void setShuffled(boolean shuffleEnabled) {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.setShuffleEnabled(shuffleEnabled);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (nowPlayingThingShadowMessenger != null && this.isConnected()) {
            nowPlayingThingShadowMessenger.setVolume(volume);
        }
    }

    @Override
    public void updateAllowedParentalControls(final ClientThingShadow.State.ReportedNode.AllowedParentalControls apc) {
        // Goes to the client shadow rather than now-playing, under the same connected-only gating.
        if (clientThingShadowMessenger != null && this.isConnected()) {
            clientThingShadowMessenger.updateAllowedParentalControls(apc);
        }
    }

    @Override
    public void updateQueue(final CreateQueueRequest createQueueRequest, CastingQueueCallback queueCallback) {
        // Runs the blocking request on the background thread. If no handler exists yet, or
        // disconnect purges the task before it runs, queueCallback is never invoked.
        if (backgroundHandler != null) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reported as-is if createQueue throws CastingException.
                    CastingQueueResult result = CastingQueueResult.UNKNOWN_FAILURE;
                    try {
                        CreateQueueResponse response = new CreateQueueProvider(service).createQueue(createQueueRequest);
                        // The status string from the response decides the result; the queue id is
                        // attached only when the response carries one.
                        result = CastingQueueResult.fromString(response.getStatus());
                        if (response.getQueue() != null && response.getQueue().getQueueId() != null) {
                            result.setQueueId(response.getQueue().getQueueId());
                        } else {
                            LOG.error("Missing Queue Id associated to the createQueue call");
                        }
                    } catch (CastingException ex) {
                        LOG.error("Failed to call createQueue", ex);
                    } finally {
                        // Runs whether or not the request throws, so each executed task reports
                        // exactly one result.
                        queueCallback.onQueueUpdated(result);
                    }
                }
            });
        } else {
            LOG.debug("updateQueue() backgroundHandler is null unexpectedly");
        }
    }

    @Override
    public void updateQueue(final TransferQueueRequest transferQueueRequest, CastingQueueCallback queueCallback) {
        if (backgroundHandler != null) {
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    CastingQueueResult result = CastingQueueResult.UNKNOWN_FAILURE;
                    try {
                        // Unlike the create-queue path, no queue id is attached; only the status
                        // string is mapped.
                        result = CastingQueueResult.fromString(new TransferQueueProvider(service)
                                .transferQueue(transferQueueRequest).getStatus());
                    } catch (CastingException ex) {
                        LOG.error("Failed to call transferQueue", ex);
                    } finally {
                        queueCallback.onQueueUpdated(result);
                    }
                }
            });
        } else {
            LOG.debug("updateQueue() backgroundHandler is null unexpectedly");
        }
    }

    /**
     * Disconnects the session when the casting session timer expires.
     */
    protected CastingSessionTimer.CastingSessionTimerListener castingSessionTimerListener =
            new CastingSessionTimer.CastingSessionTimerListener() {
        @Override
        public void onTimerExpired(TerminationReason terminationReason) {
            LOG.info("Ending casting session, timer has expired");
            disconnect(terminationReason);
        }
    };
}
