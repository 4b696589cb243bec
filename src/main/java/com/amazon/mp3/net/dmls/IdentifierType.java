/*
 * Maps identifier type names to constants. fromString compares each stored name exactly and
 * case-sensitively, so "asin" or null falls through to UNDEFINED.
 */
package com.amazon.mp3.net.dmls;

public enum IdentifierType {
    UNDEFINED("Undefined"),
    ASIN("ASIN"),
    DMID("DMID"),
    COID("COID");

    private String mName;

    IdentifierType(String name) {
        mName = name;
    }

    public static IdentifierType fromString(String name) {
        for (IdentifierType type : IdentifierType.values()) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        // use undefined for all errors
        return UNDEFINED;
    }

    public String getName() {
        return mName;
    }
}
