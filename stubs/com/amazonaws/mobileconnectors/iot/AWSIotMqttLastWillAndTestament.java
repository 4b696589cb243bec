// Stand-in for the AWS IoT device SDK's last will (see AWSIotMqttManager): the message the host publishes for a client
// that drops without disconnecting.
package com.amazonaws.mobileconnectors.iot;

public class AWSIotMqttLastWillAndTestament {
    private final String topic;
    private final String message;
    private final AWSIotMqttQos qos;

    public AWSIotMqttLastWillAndTestament(final String topic, final String message, final AWSIotMqttQos qos) {
        this.topic = topic;
        this.message = message;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }

    public AWSIotMqttQos getQos() {
        return qos;
    }
}
