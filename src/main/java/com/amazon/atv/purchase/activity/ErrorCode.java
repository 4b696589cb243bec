/*
 * Names a fixed set of dotted error code strings as constants; forValue turns such a string into
 * its constant, and getValue returns the string again.
 */
package com.amazon.atv.purchase.activity;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ErrorCode implements NamedEnum {
    CDPDuplicatePurchase("CDP.Purchase.DuplicateOrder"),
    CDPGeoCheckFailure("CDP.Purchase.InvalidGeoCreditCard"),
    CDPInternal("CDP.Internal"),
    CDPIncorrectPin("CDP.Purchase.IncorrectPin"),
    CDPNoAddress("CDP.Purchase.InvalidAccountSettings.NoDefaultBillingAddress"),
    CDPNoPaymentInstrument("CDP.Purchase.InvalidAccountSettings.NoDefaultCC"),
    CDPNotBuyable("CDP.Purchase.AsinNotBuyable"),
    CDPNoEmail("CDP.Purchase.InvalidAccountSettings.NoDefaultEmail");

    private final String strValue;

    private ErrorCode(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * @param  str string to be converted to ErrorCode
     * @return ErrorCode that maps to given str or null if there is no mapping
     */
    public static ErrorCode forValue(final String str) {
        Preconditions.checkNotNull(str);
        for (ErrorCode e : values()) {
            if (e.strValue.equals(str)) {
                return e;
            }
        }
        return null;
    }
    
    @Override
    public String getValue() {
        return strValue;
    }
}
