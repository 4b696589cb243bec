/*
 * Immutable bundle that carries one push's decoded deeplink parameters, its type, the localization
 * file text and the device locale from pushLocaleHandler to the per-type handlers.
 */
package com.amazon.music.push;

import java.util.Map;

public class NotificationUtilData {
  private final Map decodedDeeplinkMap;
  private final String notificationType;
  private final String jsonFileString;
  private final String deviceLocale;

  /**
   * Package-private, so only classes in this package build it; the map is stored by reference and
   * not copied.
   */
  NotificationUtilData(final Map<String, String> decodedDeeplinkMap, final String notificationType, final String jsonFileString, final String deviceLocale) {
    this.decodedDeeplinkMap = decodedDeeplinkMap;
    this.notificationType = notificationType;
    this.jsonFileString = jsonFileString;
    this.deviceLocale = deviceLocale;
  }

  public Map<String, String> getDecodedDeeplinkMap() {
    return decodedDeeplinkMap;
  }

  public String getDeviceLocale() {
    return deviceLocale;
  }

  public String getJsonFileString() {
    return jsonFileString;
  }

  public String getNotificationType() {
    return notificationType;
  }
}
