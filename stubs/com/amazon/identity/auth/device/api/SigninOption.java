// Stand-in for the MAP sign-in library (com.amazon.identity), which no registry serves:
// how registerAccountWithUI shows the sign-in page.
package com.amazon.identity.auth.device.api;

public enum SigninOption {
    WebviewSignin,
    WebviewCreateAccount,
    WebviewConfirmCredentials
}
