// Stand-in for the AWS IoT device SDK's connection status listener (see AWSIotMqttManager).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttClientStatusCallback {
    enum AWSIotMqttClientStatus {
        Connecting, Connected, Reconnecting, ConnectionLost
    }

    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
