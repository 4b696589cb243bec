// Stand-in for the AWS IoT device SDK's MQTT client (aws-android-sdk-iot). Its only served build, 2.15.2, reads
// SDKGlobalConfiguration.getGlobalTimeOffset() as an int, which the served SDK core 2.44.0 (that Amplify needs) no longer
// has, so it cannot connect. This one hands the MQTT work to Paho (served): it connects to the IoT host at the endpoint
// given (host:port, plain MQTT; the backend stand-in names LocalThingShadowService), signed in with the credentials
// provider's session credentials (access key id as user name, session token as password), with the last will set; it
// keeps a listener per subscribed topic and publishes while connected (otherwise AmazonClientException, which its callers
// expect). A connection that drops is retried, from the least to the most reconnect interval, at most the set number of
// attempts (Reconnecting), then reported lost (ConnectionLost); disconnect() ends it.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AWSIotMqttManager {
    private final String clientId;
    private final String endpoint;
    private final Map<String, AWSIotMqttNewMessageCallback> topics = new ConcurrentHashMap<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(task -> {
        final Thread thread = new Thread(task, "AWSIotMqttManager");
        thread.setDaemon(true);
        return thread;
    });
    private AWSIotMqttLastWillAndTestament lastWill;
    private boolean autoResubscribe = true;
    private int minReconnectSeconds = 4;
    private int maxReconnectSeconds = 128;
    private int maxReconnectAttempts = 10;
    private AWSIotMqttClientStatusCallback statusCallback;
    private MqttConnectOptions options;
    private volatile MqttAsyncClient client;
    private volatile boolean userDisconnect;

    public AWSIotMqttManager(final String clientId, final String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    public void setAutoResubscribe(final boolean autoResubscribe) {
        this.autoResubscribe = autoResubscribe;
    }

    public void setReconnectRetryLimits(final int minSeconds, final int maxSeconds) {
        if (minSeconds > maxSeconds) {
            throw new IllegalArgumentException("The least reconnect interval is more than the most");
        }
        minReconnectSeconds = minSeconds;
        maxReconnectSeconds = maxSeconds;
    }

    public void setMaxAutoReconnectAttempts(final int attempts) {
        maxReconnectAttempts = attempts;
    }

    public void setMqttLastWillAndTestament(final AWSIotMqttLastWillAndTestament lastWill) {
        this.lastWill = lastWill;
    }

    public void connect(final AWSCredentialsProvider credentialsProvider, final AWSIotMqttClientStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
        userDisconnect = false;
        statusCallback.onStatusChanged(AWSIotMqttClientStatus.Connecting, null);
        worker.execute(() -> {
            try {
                final AWSCredentials credentials = credentialsProvider.getCredentials();
                options = new MqttConnectOptions();
                options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
                options.setUserName(credentials.getAWSAccessKeyId());
                if (credentials instanceof AWSSessionCredentials) {
                    options.setPassword(((AWSSessionCredentials) credentials).getSessionToken().toCharArray());
                }
                if (lastWill != null) {
                    options.setWill(lastWill.getTopic(), lastWill.getMessage().getBytes(StandardCharsets.UTF_8), lastWill.getQos().asInt(), false);
                }
                if (client == null) {
                    client = new MqttAsyncClient("tcp://" + endpoint, clientId, new MemoryPersistence());
                    client.setCallback(messages);
                }
                open(0);
            } catch (AmazonClientException | MqttException e) {
                statusCallback.onStatusChanged(AWSIotMqttClientStatus.ConnectionLost, e);
            }
        });
    }

    private void open(final int attempt) throws MqttException {
        client.connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(final IMqttToken token) {
                if (attempt > 0 && autoResubscribe) {
                    topics.keySet().forEach(topic -> subscribe(topic, AWSIotMqttQos.QOS0));
                }
                statusCallback.onStatusChanged(AWSIotMqttClientStatus.Connected, null);
            }

            @Override
            public void onFailure(final IMqttToken token, final Throwable cause) {
                retry(attempt + 1, cause);
            }
        });
    }

    private void retry(final int attempt, final Throwable cause) {
        if (userDisconnect) {
            return;
        }
        if (attempt > maxReconnectAttempts) {
            statusCallback.onStatusChanged(AWSIotMqttClientStatus.ConnectionLost, cause);
            return;
        }
        statusCallback.onStatusChanged(AWSIotMqttClientStatus.Reconnecting, cause);
        final long delay = Math.min(maxReconnectSeconds, (long) minReconnectSeconds << Math.min(attempt - 1, 20));
        worker.schedule(() -> {
            try {
                open(attempt);
            } catch (MqttException e) {
                retry(attempt + 1, e);
            }
        }, delay, TimeUnit.SECONDS);
    }

    private final MqttCallback messages = new MqttCallback() {
        @Override
        public void connectionLost(final Throwable cause) {
            retry(1, cause);
        }

        @Override
        public void messageArrived(final String topic, final MqttMessage message) {
            topics.forEach((filter, callback) -> {
                if (MqttTopic.isMatched(filter, topic)) {
                    callback.onMessageArrived(topic, message.getPayload());
                }
            });
        }

        @Override
        public void deliveryComplete(final IMqttDeliveryToken token) {
        }
    };

    private boolean isConnected() {
        return client != null && client.isConnected();
    }

    private void subscribe(final String topic, final AWSIotMqttQos qos) {
        try {
            client.subscribe(topic, qos.asInt());
        } catch (MqttException e) {
            throw new AmazonClientException("Subscribing to " + topic + " failed", e);
        }
    }

    public void subscribeToTopic(final String topic, final AWSIotMqttQos qos, final AWSIotMqttNewMessageCallback callback) {
        if (!isConnected()) {
            throw new AmazonClientException("Not connected to the IoT host");
        }
        topics.put(topic, callback != null ? callback : (name, data) -> { }); // a topic subscribed with no listener drops its messages
        subscribe(topic, qos);
    }

    public void unsubscribeTopic(final String topic) {
        topics.remove(topic);
        if (!isConnected()) {
            throw new AmazonClientException("Not connected to the IoT host");
        }
        try {
            client.unsubscribe(topic);
        } catch (MqttException e) {
            throw new AmazonClientException("Unsubscribing from " + topic + " failed", e);
        }
    }

    public void publishString(final String message, final String topic, final AWSIotMqttQos qos) {
        // Any state but connected fails here, including while a reconnect is under way. The device
        // SDK, by default, queues messages published while reconnecting and sends them once
        // connected again. This stub queues nothing.
        if (!isConnected()) {
            throw new AmazonClientException("Not connected to the IoT host");
        }
        try {
            client.publish(topic, message.getBytes(StandardCharsets.UTF_8), qos.asInt(), false);
        } catch (MqttException e) {
            throw new AmazonClientException("Publishing to " + topic + " failed", e);
        }
    }

    public boolean disconnect() {
        userDisconnect = true;
        if (isConnected()) {
            try {
                client.disconnect().waitForCompletion(TimeUnit.SECONDS.toMillis(5));
            } catch (MqttException e) {
                throw new AmazonClientException("Disconnecting failed", e);
            }
        }
        if (statusCallback != null) {
            statusCallback.onStatusChanged(AWSIotMqttClientStatus.ConnectionLost, null);
        }
        return true;
    }
}
