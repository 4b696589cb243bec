/*
 * Holds the customer, device type, device, app version, marketplace and territory identifiers plus
 * a gamma flag, all as final fields set once in the constructor. equals and hashCode use all seven
 * fields in the same order, so configs built from the same values are equal and hash alike.
 * toString prints every value.
 */
package com.amazon.digitalmusicplayback;

/** Configuration for the digital music locator service. */
public final class DMLSConfig {
  final String customerID;
  final String deviceTypeID;
  final String deviceID;
  final String appVersion;
  final String marketplaceID;
  final String territoryID;
  final boolean gamma;

  public DMLSConfig(String customerID, String deviceTypeID, String deviceID, String appVersion,
      String marketplaceID, String territoryID, boolean gamma) {
    super();
    this.customerID = customerID;
    this.deviceTypeID = deviceTypeID;
    this.deviceID = deviceID;
    this.appVersion = appVersion;
    this.marketplaceID = marketplaceID;
    this.territoryID = territoryID;
    this.gamma = gamma;
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof DMLSConfig)) {
      return false;
    }
    DMLSConfig that = (DMLSConfig) o;
    // String fields are compared with equals on this instance's values, so a null field here
    // throws NullPointerException; gamma is compared by value.
    return (this.customerID.equals(that.customerID))
        && (this.deviceTypeID.equals(that.deviceTypeID))
        && (this.deviceID.equals(that.deviceID))
        && (this.appVersion.equals(that.appVersion))
        && (this.marketplaceID.equals(that.marketplaceID))
        && (this.territoryID.equals(that.territoryID))
        && (this.gamma == that.gamma);
  }

  /** App Version. Format example: '2.5.17.0'. */
  public String getAppVersion() {
    return this.appVersion;
  }

  /** Customer Id associated with the user. */
  public String getCustomerID() {
    return this.customerID;
  }

  /** Device Id associated with the device being used for playback. */
  public String getDeviceID() {
    return this.deviceID;
  }

  /** Device type Id of the device being used for playback. */
  public String getDeviceTypeID() {
    return this.deviceTypeID;
  }

  /** Gamma Stage. */
  public boolean getGamma() {
    return this.gamma;
  }

  /** Marketplace Id associated with the user. */
  public String getMarketplaceID() {
    return this.marketplaceID;
  }

  /** Territory Id associated with the user. */
  public String getTerritoryID() {
    return this.territoryID;
  }

  /**
   * Same 31-multiplier scheme as the other value classes: starting at 17, each string's hash is
   * folded in, and gamma is added last as 1 or 0. Two configs that differ only in gamma therefore
   * have hashes exactly 1 apart.
   */
  @Override public int hashCode() {
    int h = 17;
    h = h * 31 + this.customerID.hashCode();
    h = h * 31 + this.deviceTypeID.hashCode();
    h = h * 31 + this.deviceID.hashCode();
    h = h * 31 + this.appVersion.hashCode();
    h = h * 31 + this.marketplaceID.hashCode();
    h = h * 31 + this.territoryID.hashCode();
    h = h * 31 + (this.gamma ? 1 : 0);
    return h;
  }

  /**
   * The output includes the customer and device identifiers verbatim, so any log line built from
   * it carries them.
   */
  @Override public String toString() {
    return "DMLSConfig" +
        "{" +
          "customerID=" + this.customerID +
          "," +
          "deviceTypeID=" + this.deviceTypeID +
          "," +
          "deviceID=" + this.deviceID +
          "," +
          "appVersion=" + this.appVersion +
          "," +
          "marketplaceID=" + this.marketplaceID +
          "," +
          "territoryID=" + this.territoryID +
          "," +
          "gamma=" + this.gamma +
      "}";
  }

}
