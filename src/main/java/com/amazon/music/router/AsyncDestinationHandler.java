package com.amazon.music.router;

import android.content.Context;

import com.amazon.music.destination.core.Destination;

/**
 * The DestinationHandler that handles async requests to a navigate to a specific {@link Destination}.
 *
 *
 */
public interface AsyncDestinationHandler<T extends Destination> extends DestinationHandler<T> {

    /**
     * Handle navigation to a particular {@link Destination}.
     * @param onNavigatedCallback the callback to run upon navigating to the destination.
     */
    void navigateTo(Context context, T destination, Runnable onNavigatedCallback);
}
