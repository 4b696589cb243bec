/*
 * Immutable holder for one device's streaming status. It carries the device ID, the device name, a
 * status string and the elapsed time, all set once in the constructor and read through the
 * getters.
 */
package com.amazon.digitalmusicplayback;

/** Represents List All Streaming Status Response */
public final class StreamingStatusResponse {

  final String deviceId;
  final String deviceName;
  final String streamingStatus;
  /**
   * No unit is given for the elapsed time in this code; the value is stored and printed exactly as
   * passed.
   */
  final long elapsedTime;

  public StreamingStatusResponse(
      String deviceId, String deviceName, String streamingStatus, long elapsedTime) {
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.streamingStatus = streamingStatus;
    this.elapsedTime = elapsedTime;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public long getElapsedTime() {
    return elapsedTime;
  }

  public String getStreamingStatus() {
    return streamingStatus;
  }

  @Override
  public String toString() {
    // Fields appear in constructor order, comma-separated inside braces, for example
    // StreamingStatusResponse{deviceId=a,deviceName=b,streamingStatus=c,elapsedTime=5}.
    return "StreamingStatusResponse{"
        + "deviceId="
        + deviceId
        + ("," + "deviceName=" + deviceName)
        + ("," + "streamingStatus=" + streamingStatus)
        + ("," + "elapsedTime=" + elapsedTime)
        + "}";
  }
}
