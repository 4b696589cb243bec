package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context the sign-in library works through; system services are those of the
 * wrapped context.
 */
public class AmazonAppContext extends ContextWrapper {
    public AmazonAppContext(Context base) {
        super(base);
    }
}
