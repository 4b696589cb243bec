/*
 * Immutable value object carrying the client version, OS version, device description and device
 * category as final strings. equals, hashCode and toString each use all four, so instances built
 * from the same text are equal and hash alike.
 */
package com.amazon.digitalmusicplayback;

/**
 * Device and App information to be passed to the LocatorSessionConfig. This information can be used
 * by the locator to determine the DRM scheme to use for playback.
 */
public final class ClientInfo {
  final String versionID;
  final String osVersion;
  final String deviceDescription;
  final String deviceCategory;

  public ClientInfo(String versionID, String osVersion, String deviceDescription,
      String deviceCategory) {
    super();
    this.versionID = versionID;
    this.osVersion = osVersion;
    this.deviceDescription = deviceDescription;
    this.deviceCategory = deviceCategory;
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof ClientInfo)) {
      return false;
    }
    ClientInfo that = (ClientInfo) o;
    // Each field is compared by calling String.equals on this instance's value. A null field here
    // throws NullPointerException, while a null in the other instance just yields false.
    return (this.versionID.equals(that.versionID))
        && (this.osVersion.equals(that.osVersion))
        && (this.deviceDescription.equals(that.deviceDescription))
        && (this.deviceCategory.equals(that.deviceCategory));
  }

  /** Device Category. */
  public String getDeviceCategory() {
    return this.deviceCategory;
  }

  /** Device description. */
  public String getDeviceDescription() {
    return this.deviceDescription;
  }

  /** Operating System version. */
  public String getOsVersion() {
    return this.osVersion;
  }

  /** Client version. */
  public String getVersionID() {
    return this.versionID;
  }

  /**
   * Each step multiplies by 31 and adds the next string's hash, wrapping on int overflow. String
   * hashes depend only on content, so equal objects give the same value in every run. All four
   * fields must be non-null.
   */
  @Override public int hashCode() {
    int h = 17;
    h = h * 31 + this.versionID.hashCode();
    h = h * 31 + this.osVersion.hashCode();
    h = h * 31 + this.deviceDescription.hashCode();
    h = h * 31 + this.deviceCategory.hashCode();
    return h;
  }

  @Override public String toString() {
    return "ClientInfo" +
        "{" +
          "versionID=" + this.versionID +
          "," +
          "osVersion=" + this.osVersion +
          "," +
          "deviceDescription=" + this.deviceDescription +
          "," +
          "deviceCategory=" + this.deviceCategory +
      "}";
  }

}
