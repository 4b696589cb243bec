package com.amazon.weblab.mobile.service;

/**
 * The weblab domain whose allocations a client asks for; requests name it unless it is PROD.
 */
public enum MobileWeblabDomain {
    /**
     * getDomainValue gives "prod", the lower-case form, not the constant's name.
     */
    PROD("prod");

    private final String mDomainValue;

    MobileWeblabDomain(String domainValue) {
        mDomainValue = domainValue;
    }

    public String getDomainValue() {
        return mDomainValue;
    }
}
