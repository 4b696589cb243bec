package com.amazon.music.router;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.music.destination.core.Destination;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.Validate;

/**
 * Router class counts the responsibility for navigation to the {@link Destination}.
 * It counts on the registered {@link DestinationHandler} to handle navigation.
 *
 *
 */
public class Router {

    /**
     * Process-wide singleton, created lazily under the class lock in get().
     */
    private static Router INSTANCE;

    private final Context context;
    private final Handler handler;

    /**
     * Keeps the mapping between Destination and corresponding DestinationHandler
     */
    private Map<Class, DestinationHandler> destinationHandlers = new HashMap<Class, DestinationHandler>();

    private Router(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        // Handlers always run on the main thread, whichever thread calls navigateTo.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public static synchronized Router get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new Router(context);
        }
        return INSTANCE;
    }

    /**
     * Navigate to the {@link Destination}
     * @param destination the destination to navigate to
     * @throws UnknownDestinationException if no handlers found for the Destination
     */
    public void navigateTo(Destination destination) throws UnknownDestinationException {
        // Lookup uses the exact runtime class, so a Destination subclass does not match a handler
        // registered for its superclass. The missing-handler check throws on the caller's thread,
        // before anything is posted.
        final DestinationHandler destinationHandler = destinationHandlers.get(destination.getClass());
        if (destinationHandler == null) {
            throw new UnknownDestinationException(destination);
        } else {
            final Destination finalDestination = destination;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    destinationHandler.navigateTo(context, finalDestination);
                }
            });
        }
    }

    /**
     * Navigate to the {@link Destination}
     * @param destination the destination to navigate to
     * @param onNavigatedCallback after navigation to the destination, run the callback on the main thread
     * @throws UnknownDestinationException if no handlers found for the Destination
     */
    public void navigateTo(Destination destination, final Runnable onNavigatedCallback) throws UnknownDestinationException {
        // Same exact-class lookup as navigateTo(Destination). The callback may be null.
        final DestinationHandler destinationHandler = destinationHandlers.get(destination.getClass());
        if (destinationHandler == null) {
            throw new UnknownDestinationException(destination);
        } else {
            final Destination finalDestination = destination;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A synchronous handler is followed directly by the callback in the same
                    // posted task. An async handler receives the callback and decides when to run
                    // it.
                    if (destinationHandler instanceof AsyncDestinationHandler) {
                        // async handlers are responsible for running the callback themselves
                        ((AsyncDestinationHandler) destinationHandler)
                                .navigateTo(context, finalDestination, onNavigatedCallback);
                    } else {
                        destinationHandler.navigateTo(context, finalDestination);
                        if (onNavigatedCallback != null) {
                            onNavigatedCallback.run();
                        }
                    }
                }
            });
        }
    }

    /**
     * Register the {@link DestinationHandler} for a {@link Destination}
     * DestinationHandler handles the navigation to the Destination.
     *
     * @param destinationClazz Class of the destination
     * @param handler Handler that handles the navigation to the Destination
     * @param <T> Type of the Destination
     */
    public <T extends Destination> void register(Class<T> destinationClazz, DestinationHandler<T> handler) {
        // Registering again for the same class replaces the earlier handler. The map is not
        // synchronized, so registration and navigation are expected on the same thread.
        Validate.notNull(destinationClazz, "Destination Class can't be null");
        Validate.notNull(handler, "Destination Handler can't be null");
        destinationHandlers.put(destinationClazz, handler);
    }
}
