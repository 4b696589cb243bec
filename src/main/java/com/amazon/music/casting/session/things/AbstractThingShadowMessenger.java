/*
 * Manages the MQTT subscriptions for one thing shadow through a shared AWSIotMqttManager.
 * Subclasses supply the shadow identifier and the callbacks for accepted, rejected and document
 * messages. subscribe registers four topics and can then request the current shadow on a delayed
 * background task, while unsubscribe removes the same four. updateVersion checks each incoming
 * shadow version against the last accepted one, so subclasses can drop stale messages.
 */
package com.amazon.music.casting.session.things;

import android.os.Handler;

import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractThingShadowMessenger {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractThingShadowMessenger.class);
    /**
     * QoS 0 (at most once) is used for every subscription and for the get request, so the broker
     * does not redeliver a lost message.
     */
    private static final AWSIotMqttQos QOS = AWSIotMqttQos.QOS0;
    /**
     * The largest backward step in version that still counts as stale; a larger drop is taken as a
     * restarted counter.
     */
    protected static final Long THING_SHADOW_VERSION_THRESHOLD = 100L;
    protected AWSIotMqttManager awsIotMqttManager;
    protected String clientId;
    protected String targetId;
    /**
     * Starts at the lowest long so that the first non-null version is always accepted.
     */
    protected Long lastVersion = Long.MIN_VALUE;
    protected Handler backgroundHandler;
    protected CastingSessionConfig castingSessionConfig;

    public AbstractThingShadowMessenger(AWSIotMqttManager awsIotMqttManager, String clientId, String targetId, Handler backgroundHandler, CastingSessionConfig castingSessionConfig) {
        this.awsIotMqttManager = awsIotMqttManager;
        this.clientId = clientId;
        this.targetId = targetId;
        this.backgroundHandler = backgroundHandler;
        this.castingSessionConfig = castingSessionConfig;
    }

    protected abstract String getIdentifier();
    protected abstract AWSIotMqttNewMessageCallback getMessageAcceptedCallback();
    protected abstract AWSIotMqttNewMessageCallback getMessageRejectedCallback();
    protected abstract AWSIotMqttNewMessageCallback getMessageDocumentsCallback();

    public void subscribe(boolean startSync) throws AmazonClientException
    {
        // The rejected callback serves both the get-rejected and update-rejected topics, so it
        // must handle either kind of message.
        awsIotMqttManager.subscribeToTopic(ThingShadowFactory.getGetAcceptedTopic(getIdentifier()), QOS, getMessageAcceptedCallback());
        awsIotMqttManager.subscribeToTopic(ThingShadowFactory.getGetRejectedTopic(getIdentifier()), QOS, getMessageRejectedCallback());
        awsIotMqttManager.subscribeToTopic(ThingShadowFactory.getUpdateRejectedTopic(getIdentifier()), QOS, getMessageRejectedCallback());
        awsIotMqttManager.subscribeToTopic(ThingShadowFactory.getDocumentsTopic(getIdentifier()), QOS, getMessageDocumentsCallback());

        if (startSync) {
            // The get request is posted 200 ms later on the background handler, after the
            // subscriptions above are registered, so a reply on them is less likely to be missed;
            // a publish failure is only logged and not retried.
            backgroundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String getTopic = ThingShadowFactory.getGetTopic(getIdentifier());
                    try {
                        awsIotMqttManager.publishString("", getTopic, AWSIotMqttQos.QOS0);
                    } catch (AmazonClientException e) {
                        LOG.error("publish failed", e);
                    }
                }
            }, 200);
        }
    }

    public void unsubscribe() throws AmazonClientException
    {
        awsIotMqttManager.unsubscribeTopic(ThingShadowFactory.getGetAcceptedTopic(getIdentifier()));
        awsIotMqttManager.unsubscribeTopic(ThingShadowFactory.getGetRejectedTopic(getIdentifier()));
        awsIotMqttManager.unsubscribeTopic(ThingShadowFactory.getUpdateRejectedTopic(getIdentifier()));
        awsIotMqttManager.unsubscribeTopic(ThingShadowFactory.getDocumentsTopic(getIdentifier()));
    }

    /**
     * Stores the version and returns true when it is at least the last one, or when it is more
     * than 100 below it. Example: with lastVersion 500, both 500 and 520 are accepted; 450 (50
     * below) is rejected and returns false; 350 (150 below) is accepted and becomes the new
     * baseline. Null is always rejected and logged.
     */
    public boolean updateVersion(Long currentVersion) {
        if (currentVersion != null && (currentVersion >= lastVersion || lastVersion - currentVersion > THING_SHADOW_VERSION_THRESHOLD)) {
            lastVersion = currentVersion;
        } else {
        	LOG.error("updateVersion failed, currentVersion = " + currentVersion + " lastVersion = " + lastVersion);
            return false;
        }
        return true;
    }
}
