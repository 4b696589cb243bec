/*
 * Copies device state from a DeviceInfoProvider into a deviceInfo event, reading each provider
 * value once in the constructor. Numbers are capped at an upper bound and formatted as US-locale
 * strings, while booleans go in unchanged.
 */
package com.amazon.music.metrics.mts.event.definition.deviceInfo;

import com.amazon.music.metrics.mts.MTSEvent;

import java.util.Locale;

public class DeviceInfoEvent extends MTSEvent {

  public DeviceInfoEvent(DeviceInfoProvider provider) {
    super("deviceInfo");
    addDeviceInfo(provider);
  }

  private void addDeviceInfo(DeviceInfoProvider provider) {
    // isCharging goes in as a raw boolean. The battery value below is capped but has no lower
    // bound, so 150 gives "100", 7 gives "  7" and -1 gives " -1".
    addAttribute("isCharging", provider.isCharging());
    // cap battery percentage at 100
    addAttribute("batteryPercentage",
        String.format(Locale.US, "%3d", Math.min(100,provider.getBatteryPercentage())));

    addAttribute("isWifiConnected", provider.isWifiConnected());
    addAttribute("isBackgroundAppRefreshEnabled", provider.isBackgroundAppRefreshEnabled());

    // restrict disk sizes to three digits before decimal point
    addAttribute("totalDiskGb",
        String.format(Locale.US, "%3.2f", Math.min(999.99f,provider.getTotalDiskGb())));
    // Uses the same cap and format as totalDiskGb, so 1234.5 becomes "999.99" and 12.5 becomes
    // "12.50". Locale.US keeps the dot as the separator, and the width of 3 never pads, because
    // two decimals already make at least four characters.
    addAttribute("remainingDiskGb",
        String.format(Locale.US, "%3.2f", Math.min(999.99f,provider.getRemainingDiskGb())));
    addAttribute("totalStreamingCacheGb",
        String.format(Locale.US, "%3.2f", Math.min(999.99f,provider.getTotalStreamingCacheGb())));
    addAttribute("remainingStreamingCacheGb",
        String.format(Locale.US, "%3.2f", Math.min(999.99f,provider.getRemainingStreamingCacheGb())));
  }
}
