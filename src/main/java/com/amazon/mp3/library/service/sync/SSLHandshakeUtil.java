/*
 * Logs diagnostics for a failed TLS handshake. It always logs the request path. When the
 * exception's cause, or that cause's own cause, is a CertPathValidatorException, it also logs
 * every certificate in the rejected chain and, on newer Android versions, the validation reason.
 */
package com.amazon.mp3.library.service.sync;

import android.os.Build;

import com.amazon.mp3.util.Log;

import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

public class SSLHandshakeUtil {
  private static final String TAG = SSLHandshakeUtil.class.getSimpleName();

  /**
   * If e is null, or neither of the first two causes is a CertPathValidatorException, only the
   * request path is logged.
   */
  public static void captureAdditionalDebugLogs(final SSLHandshakeException e,
                                                final String requestPathAndQuery) {

    Log.verbose(TAG, "SSLHandshakeException occured while accessing Url = " + requestPathAndQuery);

    CertPathValidatorException certificateValidatorException = null;

    // Only two levels of cause are examined; a validator exception nested any deeper is not found.
    if (e != null) {
      if (e.getCause() instanceof CertPathValidatorException) {
        certificateValidatorException = (CertPathValidatorException) e.getCause();
      } else if (e.getCause() != null &&
          e.getCause().getCause() instanceof CertPathValidatorException) {
        certificateValidatorException = (CertPathValidatorException) e.getCause().getCause();

      }
    }
    if (certificateValidatorException != null) {
      List<? extends Certificate> certificateList = certificateValidatorException.getCertPath()
                                                                       .getCertificates();
      Log.verbose(TAG, "---------------------------------------- Capturing Certificate Chain" +
          "---------------------------------------------------");
      for (Certificate cert : certificateList) {
        Log.verbose(TAG, cert.toString());
      }
      // getReason is only called on releases above API 23 (M).
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        Log.verbose(TAG, "Reason for CertPathValidationException : %s",
                    certificateValidatorException.getReason());
      }
    }
  }
}
