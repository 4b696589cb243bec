/*
 * Maps each marketplace constant to the fixed string it is written as, and forValue does the
 * reverse lookup by exact, case-sensitive match.
 */
package com.amazon.atv.schedule;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum MarketPlaceID implements NamedEnum {

    ROE_EU("A3K6Y4MI8GDYMT"),
    DE("A1PA6795UKMFR9"),
    ROE_EU_DEVO("A1MJEQWJOUEPEQ"),
    ROW_EU_DEVO("A1D7Z662KHSYZY"),
    JP("A1VC38T7YXB528"),
    ROW_NA("ART4WZ8MWBX2Y"),
    ROW_NA_DEVO("A3U49GLEJ1PS4Y"),
    ROW_EU("A2MFUE2XK8ZSSY"),
    GB("A1F83G8C2ARO7P"),
    ROW_FE("A15PK738MTQHSO"),
    ROW_FE_DEVO("A9QSUUOYRWVOG"),
    US("ATVPDKIKX0DER");

    private final String strValue;

    MarketPlaceID(final String strValue) {
        this.strValue = strValue;
    }

    @Override
    public String getValue() {
        return strValue;
    }

    /**
     * Scans every constant in declaration order; a null argument fails checkNotNull with
     * NullPointerException, and an unknown string returns null, so callers must check the result.
     */
    public static MarketPlaceID forValue(final String value) {
        Preconditions.checkNotNull(value);
        for (final MarketPlaceID marketPlaceID : MarketPlaceID.values() ) {
            if (marketPlaceID.strValue.equals(value)) {
                return marketPlaceID;
            }
        }
        return null;
    }
}
