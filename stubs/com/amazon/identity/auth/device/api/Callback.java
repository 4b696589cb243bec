// Stand-in for the MAP sign-in library (com.amazon.identity, Amazon's account manager client),
// which no registry serves. Receives the result of a sign-in call.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle error);
}
