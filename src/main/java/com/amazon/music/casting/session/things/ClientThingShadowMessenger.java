/*
 * Keeps a casting client's thing shadow in step with its connection state over AWS IoT MQTT.
 * Accepted and rejected update messages arrive as UTF-8 JSON and are parsed with Gson. They are
 * routed by version, then by desired or reported node, into connect, disconnect or re-publish
 * actions. Actions whose shadow metadata timestamp is older than the configured limit are dropped.
 * Connection events are posted to the background handler, where the registered callback runs, and
 * each disconnect notification first unsubscribes from the topics; outgoing state is published as
 * a reported node on the client's update topic.
 */
package com.amazon.music.casting.session.things;

import android.os.Handler;
import android.text.TextUtils;

import com.amazon.music.casting.CastingCategory;
import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.casting.util.ClockUtil;
import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientThingShadowMessenger extends AbstractThingShadowMessenger {

    private static final Logger LOG = LoggerFactory.getLogger(ClientThingShadowMessenger.class);
    /**
     * QoS 0 (at most once) is used for the update-accepted subscription, so a lost message is not
     * redelivered.
     */
    private static final AWSIotMqttQos QOS = AWSIotMqttQos.QOS0;
    /**
     * Category given to each device built from a desired connectTo request.
     */
    private static final CastingCategory DEFAULT_CATEGORY = CastingCategory.ALEXA_1P;

    /**
     * Callback for any valid client thing shadow update
     */
    protected AWSIotMqttNewMessageCallback messageAcceptedCallback = new AWSIotMqttNewMessageCallback() {
        // The handler is synchronized on the callback object, so concurrent deliveries run
        // handleClientTSUpdate one at a time and the version check stays in order with the actions
        // it guards.
        @Override
        public synchronized void onMessageArrived(final String topic, final byte[] data) {
            try {
                String dataDeserialized = new String(data,"UTF-8");
                LOG.debug("onMessageArrived from topic: " + topic + " dataDeserialized: " + dataDeserialized);
                Gson gson = new Gson();
                // Gson returns null for an empty payload; handleClientTSUpdate then logs and drops
                // the message, as it does for a shadow without state.
                final ClientThingShadow clientTS = gson.fromJson(dataDeserialized, ClientThingShadow.class);
                LOG.debug("ClientThingShadow received: " + clientTS);
                ClientThingShadowMessenger.this.handleClientTSUpdate(clientTS);
            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                // Malformed JSON or a decoding failure is logged and the message dropped; no
                // listener callback fires.
                LOG.error("Received exception while executing onMessageArrived ", e);
            }
        }
    };

    /**
     * Callback for any invalid client thing shadow update
     */
    protected AWSIotMqttNewMessageCallback messageRejectedCallback = new AWSIotMqttNewMessageCallback() {
        @Override
        public void onMessageArrived(final String topic, final byte[] data) {
            try {
                String dataDeserialized = new String(data, "UTF-8");
                LOG.error("Message was rejected! from topic = " + topic + " dataDeserialized = " + dataDeserialized);
                Gson gson = new Gson();
                final RejectedThingShadowDocument rejectedTSDocument = gson.fromJson(dataDeserialized, RejectedThingShadowDocument.class);
                // The parsed document is passed on whatever its code; only handleClientTSRejected
                // decides whether anything happens.
                ClientThingShadowMessenger.this.handleClientTSRejected(rejectedTSDocument);
            } catch (UnsupportedEncodingException e) {
                LOG.error("Received exception while executing onMessageArrived ", e);
            }
        }
    };

    /**
     * Set through setCallback; each posted notification calls a method on it, so it must be set
     * before any message can trigger one.
     */
    private CastingConnectionCallback connectionListener;
    private CastingDevice activeDevice;
    /**
     * Sent with each full online report so the shadow carries the current parental controls;
     * replaced by updateAllowedParentalControls.
     */
    private ClientThingShadow.State.ReportedNode.AllowedParentalControls allowedParentalControls;

    /**
     * Largest age, in seconds, a metadata timestamp may have for its action to run; read from
     * config.getMaxTimeoutSeconds().
     */
    private long maxTimestampDeltaSeconds;

    public ClientThingShadowMessenger(AWSIotMqttManager awsIotMqttManager, String clientId, CastingDevice activeDevice,
                                      Handler backgroundHandler, CastingSessionConfig config) {
        // The device's target id becomes the superclass targetId, which updateState and
        // handleReportedNode publish as connectedTo.
        super(awsIotMqttManager, clientId, activeDevice.getTargetId(), backgroundHandler, config);
        this.activeDevice = activeDevice;
        this.maxTimestampDeltaSeconds = config.getMaxTimeoutSeconds();
        this.allowedParentalControls = config.getAllowedParentalControls();
    }

    /**
     * Any code other than "404" falls through the switch and is ignored; a null document is only
     * logged.
     */
    private void handleClientTSRejected(RejectedThingShadowDocument clientTSRejected) {
        if (clientTSRejected == null) {
            LOG.error("handleClientTSRejected failed, clientTS = " + clientTSRejected);
            return;
        }
        // whenever we get a code of 404 we should close the session
        switch (clientTSRejected.getCode()) {
            case "404":
                LOG.error("Received 404 error, disconnecting");
                notifyOnDisconnected();
                break;
        }
    }

    /**
     * A desired node takes priority and is handled together with the reported node and metadata; a
     * reported node alone is treated as a state change, and a shadow with neither does nothing
     * once the version check passes.
     */
    private void handleClientTSUpdate(ClientThingShadow clientTS) {
        if (clientTS == null || clientTS.getState() == null) {
            LOG.error("handleClientTSUpdate failed, clientTS = " + clientTS);
            return;
        }
        // When updateVersion returns false the whole message is dropped before either node is
        // read.
        if (!updateVersion(clientTS.getVersion())) {
            LOG.error("Cannot execute an older version of the message!");
            return;
        }
        ClientThingShadow.State.DesiredNode desired = clientTS.getState().getDesiredNode();
        ClientThingShadow.State.ReportedNode reported = clientTS.getState().getReportedNode();
        if (desired != null) { // if this is a desired state then let's handle it
            handleDesiredNode(desired, reported, clientTS.getMetadata());
        } else if (reported != null) { // this may be a delta state
            handleReportedNode(reported, clientTS.getMetadata());
        }
    }

    /**
     * Checks run in a fixed priority: connect, then disconnect, then re-publishing the received
     * reported node. A missing metadata entry throws NullPointerException, which is caught and
     * logged, so that message has no effect.
     */
    private void handleDesiredNode(ClientThingShadow.State.DesiredNode desired, ClientThingShadow.State.ReportedNode reported,
                                      ClientThingShadow.Metadata metadata) {
        try {
            String connectTo = desired.getConnectTo();
            String connectToName = desired.getConnectToName();
            String disconnectFrom = desired.getDisconnectFrom();
            // if there is a connectTo and connectToName field in the ClientThing shadow then let's connect
            if (!TextUtils.isEmpty(connectTo) && !TextUtils.isEmpty(connectToName)
                    && isValidTimestamp(metadata.getDesiredNode().getConnectTo())
                    && isValidTimestamp(metadata.getDesiredNode().getConnectToName())) {
                // Both the connectTo and connectToName timestamps must be fresh; a new device is
                // built from the request rather than reusing activeDevice.
                CastingDevice destDevice = new CastingDevice.Builder(DEFAULT_CATEGORY, connectTo)
                        .withName(connectToName).build();
                notifyOnConnected(destDevice);
                // if there is a "disconnectFrom" then let's disconnect
            } else if (!TextUtils.isEmpty(disconnectFrom) && disconnectFrom.equals(activeDevice.getTargetId())
                    && isValidTimestamp(metadata.getDesiredNode().getDisconnectFrom())) {
                // Publishes isOnline false right away on this thread; the unsubscribe and the
                // listener call happen later on the handler.
                updateState(false);
                notifyOnDisconnected();
            } else {
                // Neither action applies, so the received reported node is published back with
                // null serialization on.
                updateReportedNode(reported, true);
            }
        } catch (NullPointerException e) {
            LOG.error("Failed to correctly handle desired node", e);
        }
    }

    /**
     * An abnormal disconnect with a fresh timestamp is answered by publishing a full online
     * report. Otherwise a fresh isOnline true notifies a connection to activeDevice, and isOnline
     * false notifies a disconnect with no timestamp check. A null isOnline does nothing.
     */
    private void handleReportedNode(ClientThingShadow.State.ReportedNode reported,
                                       ClientThingShadow.Metadata metadata){
        try {
            Boolean isOnline = reported.getIsOnline();
            Boolean abnormalDisconnect = reported.getAbnormalDisconnect();
            if(Boolean.TRUE.equals(abnormalDisconnect) && isValidTimestamp(metadata.getReportedNode().getAbnormalDisconnect())){
                // Passing true makes updateReportedNode serialize nulls, so abnormalDisconnect is
                // written as null, which in an AWS IoT shadow update removes the attribute.
                updateReportedNode(new ClientThingShadow.State.ReportedNode.Builder()
                        .withConnectedTo(targetId)
                        .withIsOnline(true)
                        .withAbnormalDisconnect(null)
                        .withAllowedParentalControls(allowedParentalControls).build(), true );
            }else if(Boolean.TRUE.equals(isOnline) && isValidTimestamp(metadata.getReportedNode().getIsOnline())){
                notifyOnConnected(activeDevice);
            }else if(Boolean.FALSE.equals(isOnline)){
                notifyOnDisconnected();
            }
        } catch (NullPointerException e) {
            LOG.error("Failed to correctly handle reported node", e);
        }
    }

    /**
     * Compares in seconds: with now at 1000 s and a timestamp of 970, the delta is 30, valid when
     * maxTimestampDeltaSeconds is 30 or more. A future timestamp gives a negative delta and
     * passes; a null timestamp object throws NullPointerException, caught by the callers.
     */
    private boolean isValidTimestamp(ClientThingShadow.Metadata.Timestamp timestamp) {
        long timestampsDelta = ClockUtil.getCurrentTimeMillis() / 1000 - timestamp.getTimestamp();
        boolean timestampValidity = timestampsDelta <= maxTimestampDeltaSeconds;
        if (!timestampValidity) {
            LOG.warn("Timestamp not valid, action won't be executed: timestampsDelta: " + timestampsDelta
                    + " maxTimestampDelta" + maxTimestampDeltaSeconds);
        }
        return timestampValidity;
    }

    /**
     * Posting to backgroundHandler runs the listener on the handler's thread instead of the thread
     * that delivered the message, in posting order.
     */
    private void notifyOnConnected(final CastingDevice device) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                connectionListener.onConnected(device);
            }
        });
    }

    private void notifyOnDisconnected() {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unsubscribes before notifying, so no further shadow updates arrive after
                // onDisconnected; an unsubscribe failure is logged and the listener is still told.
                try {
                    unsubscribe();
                } catch (AmazonClientException e) {
                    LOG.error("Failed to unsubscribe gracefully", e);
                }
                connectionListener.onDisconnected();
            }
        });
    }

    private void updateReportedNode(ClientThingShadow.State.ReportedNode reported, boolean excludeNullFields) {
        try {
            ClientThingShadow clientTS = new ClientThingShadow.Builder()
                    .withDesiredNode(null)
                    .withReportedNode(reported).build();
            final Gson gson = excludeNullFields ? new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create() : new Gson();
            final String clientTSSerialized = gson.toJson(clientTS, ClientThingShadow.class);
            String topic = ThingShadowFactory.getUpdateTopic(clientId);
            this.awsIotMqttManager.publishString(clientTSSerialized, topic, AWSIotMqttQos.QOS0);
        } catch (AmazonClientException e) {
            LOG.error("Failed to update reported node", e);
        }
    }

    @Override
    protected String getIdentifier() {
        return clientId;
    }

    @Override
    protected AWSIotMqttNewMessageCallback getMessageAcceptedCallback() {
        return messageAcceptedCallback;
    }

    @Override
    protected AWSIotMqttNewMessageCallback getMessageDocumentsCallback() {
        // This messenger registers no documents-topic callback.
        return null;
    }

    @Override
    protected AWSIotMqttNewMessageCallback getMessageRejectedCallback() {
        return messageRejectedCallback;
    }

    public void setCallback(CastingConnectionCallback callback) {
        this.connectionListener = callback;
    }

    @Override
    public void subscribe(boolean isConnecting) throws AmazonClientException {
        // The superclass subscriptions are set up first, then the update-accepted topic is added
        // with messageAcceptedCallback.
        super.subscribe(isConnecting);
        this.awsIotMqttManager.subscribeToTopic(ThingShadowFactory.getUpdateAcceptedTopic(clientId), QOS, messageAcceptedCallback);
    }

    @Override
    public void unsubscribe() throws AmazonClientException {
        // Mirrors subscribe: superclass topics first, then the update-accepted topic; an exception
        // from super stops before the second step.
        super.unsubscribe();
        this.awsIotMqttManager.unsubscribeTopic(ThingShadowFactory.getUpdateAcceptedTopic(clientId));
    }

    /**
     * Stores the controls for later online reports and publishes them at once through the default
     * Gson, so other reported fields, left null by the builder, are omitted instead of written as
     * null.
     */
    public void updateAllowedParentalControls(ClientThingShadow.State.ReportedNode.AllowedParentalControls allowedParentalControls) {
        this.allowedParentalControls = allowedParentalControls;
        // update Parental controls
        updateReportedNode(new ClientThingShadow.State.ReportedNode.Builder()
                .withAllowedParentalControls(allowedParentalControls).build(), false);
    }

    /**
     * true publishes connectedTo, isOnline true, a cleared abnormalDisconnect and the stored
     * parental controls; false publishes only isOnline false.
     */
    public void updateState(boolean isOnline){
        updateReportedNode(isOnline ? new ClientThingShadow.State.ReportedNode.Builder()
                .withConnectedTo(targetId)
                .withIsOnline(true)
                .withAbnormalDisconnect(null)
                .withAllowedParentalControls(allowedParentalControls)
                .build() : new ClientThingShadow.State.ReportedNode.Builder()
                .withIsOnline(false).build(), true);
    }
}
