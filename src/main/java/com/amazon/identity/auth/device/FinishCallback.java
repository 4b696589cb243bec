package com.amazon.identity.auth.device;

import android.os.Bundle;

/**
 * Told once a sign-in flow has finished, with the flow's result.
 */
public abstract class FinishCallback {
    /**
     * Receives the flow's result bundle; which keys it carries depends on the flow.
     */
    public abstract void finish(Bundle result);
}
