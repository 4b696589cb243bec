package com.amazon.video.sdk;

import com.amazon.avod.content.urlvending.EPrivacyConsentData;

/**
 * Supplies the user's ePrivacy consent, sent with playback resource requests.
 */
public interface EPrivacyConsentDataProvider {
    /**
     * Should return the consent in force when called, since it is sent on from there.
     */
    EPrivacyConsentData getEPrivacyConsentData();
}
