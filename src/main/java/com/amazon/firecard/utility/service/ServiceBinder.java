package com.amazon.firecard.utility.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds a ServiceConnector to its service; tests and hosts can swap how the bind is made.
 */
public interface ServiceBinder {
    /**
     * @return false when the service could not be found or bound.
     */
    boolean bindService(Context context, Intent service, ServiceConnection conn, int flags);
}
