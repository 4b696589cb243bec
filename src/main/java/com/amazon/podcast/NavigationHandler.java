/*
 * Opens a deeplink string through the app's deeplink manager, then closes the current screen when
 * the held context is an activity.
 */
package com.amazon.podcast;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.amazon.music.deeplink.DeeplinksManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The podcast library navigation handler.
 */
public final class NavigationHandler {
    private final Logger logger = LoggerFactory.getLogger("PodcastNavigationHandler");
    private final Context context;

    /**
     * Constructor.
     *
     * @param context The context.
     */
    public NavigationHandler(Context context) {
        this.context = context;
    }

    private void finishCurrentActivity() {
        // A non-activity context, such as the application context, has nothing to finish.
        if (!(context instanceof Activity)) {
            return;
        }

        ((Activity) context).finish();
    }

    public final void navigateToDeeplink(final String deeplink) {
        try {
            Uri uri = Uri.parse(deeplink);
            DeeplinksManager.get(context).handle(uri);
        } catch (Exception e) {
            // Any parse or handling failure is logged and swallowed, so the finish below still
            // happens.
            logger.error("Error handling deeplink " + deeplink, e);
        }

        finishCurrentActivity();
    }
}
