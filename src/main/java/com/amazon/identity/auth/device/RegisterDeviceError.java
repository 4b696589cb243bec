/*
 * Carries the error type of a failed device registration as one immutable field.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.auth.RegisterDeviceErrorType;

public class RegisterDeviceError {
   public final RegisterDeviceErrorType errorType;

   public RegisterDeviceError(RegisterDeviceErrorType errorType) {
      this.errorType = errorType;
   }
}
