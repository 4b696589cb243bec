package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context the sign-in library works through; system services are those of the
 * wrapped context.
 */
public class AmazonAppContext extends ContextWrapper {
    private static volatile AmazonAppContext instance;

    public AmazonAppContext(Context base) {
        super(base);
    }

    /** The one AmazonAppContext of the process, over the application context of the one given. */
    public static AmazonAppContext getInstance(Context context) {
        // Returned as is and not stored, so current() can still be null after this call.
        if (context instanceof AmazonAppContext) {
            return (AmazonAppContext) context;
        }
        // Double-checked on a volatile field; once the instance exists, later context arguments
        // are ignored.
        if (instance == null) {
            synchronized (AmazonAppContext.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    // The application context is wrapped when there is one, so the instance does
                    // not keep the given context.
                    instance = new AmazonAppContext(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    /** The AmazonAppContext of the process once getInstance has made it, else null. */
    public static AmazonAppContext current() {
        return instance;
    }
}
