package com.amazon.firecard.utility.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * A trivial {@link ServiceBinder} which simply forwards requests to the {@link Context#bindService(Intent, ServiceConnection, int)}
 * method.
 */
public class DefaultServiceBinder implements ServiceBinder {
    @Override
    public boolean bindService( Context context, Intent service, ServiceConnection conn, int flags ) {
        // The return value is passed through unchanged, so false still means the service could not
        // be found or bound.
        return context.bindService ( service, conn, flags );
    }
}
