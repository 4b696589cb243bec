// Stand-in for the listener of Huawei AppGallery's install-referrer service (Huawei's Ads SDK, which no
// registry serves). The Branch SDK that AmazonApplication starts reads its Huawei referrer state at every
// session start, and its referrer class cannot load without this interface. No AppGallery runs here,
// so nothing calls it.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
