package com.amazon.music.casting.session.things;

import android.os.Handler;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.session.CastingPlaybackCallback;
import com.amazon.music.casting.session.CastingSessionConfig;
import com.amazon.music.casting.session.CastingSessionTimer;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;

/**
 * Factory to create the ThingShadow Messengers
 *
 */
public class ThingShadowFactory {
    /**
     * The delay used between subscribing and publishing on the ThingsShadow service
     */
    public static final int THING_SHADOW_SUBSCRIBE_PUBLISH_DELAY = 200;

    /**
     * The 404 error code returned by the Iot message broker when invoking any of the Thing Shadow topics
     */
    public static final String THING_SHADOW_ERROR_CODE_404 = "404";


    /**
     * Every topic template has a single %s that is filled with the target id, so each target gets
     * its own set of topics. For example, target "abc" gives "$aws/things/abc/shadow/update".
     */
    private static final String LAST_WILL_TOPIC = "lwt/%s";
    /**
     * The documents topic is a publish topic in this class. It is still derived from the same
     * thing name as the other shadow topics.
     */
    private static final String DOCUMENTS_TOPIC = "$aws/things/%s/shadow/update/documents";
    private static final String UPDATE_TOPIC = "$aws/things/%s/shadow/update";
    /**
     * The accepted and rejected topics are the replies to a publish on UPDATE_TOPIC. Subscribe to
     * them before publishing, or a reply can be missed; the subscribe-to-publish delay is there
     * for this.
     */
    private static final String UPDATE_ACCEPTED_TOPIC = "$aws/things/%s/shadow/update/accepted";
    private static final String UPDATE_REJECTED_TOPIC = "$aws/things/%s/shadow/update/rejected";
    private static final String GET_TOPIC = "$aws/things/%s/shadow/get";
    /**
     * These are the get replies. They pair with GET_TOPIC in the same way that the update replies
     * pair with UPDATE_TOPIC.
     */
    private static final String GET_ACCEPTED_TOPIC = "$aws/things/%s/shadow/get/accepted";
    private static final String GET_REJECTED_TOPIC = "$aws/things/%s/shadow/get/rejected";

    /**
     * Creates the Metadata Thing Shadow Messenger
     *
     * @param mqttManager the AWS Mqtt manager
     * @param targetId the target id
     * @param handler the foreground handler that executes all internal code
     * @param callback the music app callback to notify the app when a metadata value changed
     * @param nowPlayingMessenger a reference to the Now Playing Messenger, used to share some internal data
     * @param config the App configuration values for the Thing Shadow Service
     *
     * @return A new instance of the metadata thing shadow messenger
     */
    public static MetadataThingShadowMessenger createMetadataThingShadowMessenger(
            AWSIotMqttManager mqttManager,
            String targetId,
            Handler handler,
            CastingPlaybackCallback callback,
            NowPlayingThingShadowMessenger nowPlayingMessenger,
            CastingSessionConfig config) {

        // Only constructs the messenger. The Now Playing messenger passed in is shared, so create
        // it first and pass the same instance.
        return new MetadataThingShadowMessenger(mqttManager, targetId, handler, callback, nowPlayingMessenger, config);
    }

    /**
     * Creates the Client Thing Shadow Messenger
     *
     * @param mqttManager the AWS Mqtt manager
     * @param targetId the target id
     * @param castingDevice the remote casting device
     * @param handler the foreground handler that executes all internal code
     * @param config the App configuration values for the Thing Shadow Service
     *
     * @return A new instance of the client thing shadow messenger
     */
    public static ClientThingShadowMessenger createClientThingShadowMessenger(
            AWSIotMqttManager mqttManager,
            String targetId,
            CastingDevice castingDevice,
            Handler handler,
            CastingSessionConfig config) {

        // Only constructs the messenger; no subscription or publish happens here.
        return new ClientThingShadowMessenger(mqttManager, targetId, castingDevice, handler, config);
    }

    /**
     * Creates the Now Playing Thing Shadow Messenger
     *
     * @param mqttManager the AWS Mqtt manager
     * @param targetId the target id
     * @param handler the foreground handler that executes all internal code
     * @param callback the music app callback to notify the app when one of this messenger's values changed
     * @param config the App configuration values for the Thing Shadow Service
     * @param serviceTimerListener the timer that is used by the shadow sync service
     *
     * @return A new instance of the now playing thing shadow messenger
     */
    public static NowPlayingThingShadowMessenger createNowPlayingThingShadowMessenger(
            AWSIotMqttManager mqttManager,
            String targetId,
            Handler handler,
            CastingPlaybackCallback callback,
            CastingSessionConfig config,
            CastingSessionTimer.CastingSessionTimerListener serviceTimerListener) {

        // This messenger is needed as an argument to createMetadataThingShadowMessenger, so build
        // it before the metadata messenger.
        return new NowPlayingThingShadowMessenger(mqttManager, targetId, handler, callback, config, serviceTimerListener);
    }

    /**
     * Last will topic, which includes the TargetId
     */
    public static String getLastWillTopic(String targetId) {
        // A null target id is formatted as the text "null", not rejected.
        return String.format(LAST_WILL_TOPIC, targetId);
    }

    /**
     * Publish topic to send all requests related to the thing shadow service
     */
    public static String getDocumentsTopic(String targetId) {
        return String.format(DOCUMENTS_TOPIC, targetId);
    }

    /**
     * Publish topic used to modify the state of the current thing shadow object
     */
    public static String getUpdateTopic(String targetId) {
        return String.format(UPDATE_TOPIC, targetId);
    }

    /**
     * Subscription topic that is notified when the Update request is successful
     */
    public static String getUpdateAcceptedTopic(String targetId) {
        return String.format(UPDATE_ACCEPTED_TOPIC, targetId);
    }

    /**
     * Subscription topic that is notified when the Update request failed
     */
    public static String getUpdateRejectedTopic(String targetId) {
        return String.format(UPDATE_REJECTED_TOPIC, targetId);
    }

    /**
     * Publish topic used to get the state of the current thing shadow object.
     */
    public static String getGetTopic(String targetId) {
        // The get request has two possible replies, on the accepted topic or the rejected topic,
        // so listen on both.
        return String.format(GET_TOPIC, targetId);
    }

    /**
     * Subscription topic that is notified when the Get request is successful
     */
    public static String getGetAcceptedTopic(String targetId) {
        return String.format(GET_ACCEPTED_TOPIC, targetId);
    }

    /**
     * Subscription topic that is notified when the Get request failed.
     */
    public static String getGetRejectedTopic(String targetId) {
        return String.format(GET_REJECTED_TOPIC, targetId);
    }

}
