/*
 * Holds one mutable FIRSErrorType that is set when constructed and can be changed afterwards.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.common.FIRSErrorType;

public class FirsErrorHolder {
    public FIRSErrorType errorType;

    public FirsErrorHolder(FIRSErrorType errorType) {
        this.errorType = errorType;
    }
}
