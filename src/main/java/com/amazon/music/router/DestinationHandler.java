package com.amazon.music.router;

import android.content.Context;

import com.amazon.music.destination.core.Destination;

/**
 * Handles navigation to the Destination.
 *
 *
 */
public interface DestinationHandler<T extends Destination> {

    /**
     * Handle navigation to a particular {@link Destination}.
     * @param context the current Context of the caller
     * @param destination the destination to be navigated to
     */
    void navigateTo(Context context, T destination);

}
