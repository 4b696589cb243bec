// Stand-in for the AWS IoT device SDK's MQTT quality of service (aws-android-sdk-iot, whose only served build, 2.15.2,
// calls a member that the served SDK core 2.44.0 no longer has): the level a message is published or subscribed at.
package com.amazonaws.mobileconnectors.iot;

public enum AWSIotMqttQos {
    /**
     * Only QOS0 is defined here, while the SDK's enum also has QOS1.
     */
    QOS0;

    public int asInt() {
        return ordinal();
    }
}
