/*
 * Read-only holder for the marketplace code carried by CommsCoreIdentity.
 */
package com.amazon.commscore.api.identity;

public class MarketplaceInfo {
    private String pfmCode;

    public String getPfmCode() {
        return pfmCode;
    }
}
