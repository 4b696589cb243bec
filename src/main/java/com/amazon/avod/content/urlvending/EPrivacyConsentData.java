/*
 * Carries two consent strings as an immutable, serializable value. Instances compare equal when
 * both strings match, and EMPTY is compared in the same way.
 */
package com.amazon.avod.content.urlvending;

import com.google.common.base.Objects;

import java.io.Serializable;

/**
 * Data object containing the ePrivacy consent data.
 */
public class EPrivacyConsentData implements Serializable {

    public static final EPrivacyConsentData EMPTY = new EPrivacyConsentData("", "");
    private final String mEPrivacyConsentGVL;
    private final String mEPrivacyConsentAVL;

    public EPrivacyConsentData(final String ePrivacyConsentGVL, final String ePrivacyConsentAVL) {
        mEPrivacyConsentGVL = ePrivacyConsentGVL;
        mEPrivacyConsentAVL = ePrivacyConsentAVL;
    }

    /**
     * Objects.equal accepts nulls, so two instances that both have a null GVL string and equal AVL
     * strings are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof EPrivacyConsentData)) {
            return false;
        }

        final EPrivacyConsentData otherData = (EPrivacyConsentData) other;
        return Objects.equal(getEPrivacyConsentGVL(), otherData.getEPrivacyConsentGVL()) &&
                Objects.equal(getEPrivacyConsentAVL(), otherData.getEPrivacyConsentAVL());
    }

    public String getEPrivacyConsentAVL() {
        return mEPrivacyConsentAVL;
    }

    public String getEPrivacyConsentGVL() {
        return mEPrivacyConsentGVL;
    }

    /**
     * Hashes the same two fields that equals compares, so equal instances always give equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getEPrivacyConsentGVL(), getEPrivacyConsentAVL());
    }


}
