/*
 * Opens the library screen for a destination. navigateTo() looks up the last viewed library
 * source, falling back to the pager's default source, and asks the subclass for a content URI for
 * it. It then starts the matching library activity as a standalone fragment in a new task,
 * carrying the destination's ref marker and associate tag as extras.
 */
package com.amazon.mp3.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.music.destination.core.Destination;
import com.amazon.music.router.DestinationHandler;

/**
 * Abstract destination handler class which handles navigation to the library screen based on last viewed source.
 *
 * @param <T> The destination class.
 */
public abstract class AbstractLibraryDestinationHandler<T extends Destination> implements
        DestinationHandler<T> {

    /**
     * Receives the source already converted with toCirrusMediaSource().
     */
    protected abstract Uri getContentURI(String lastViewedSource);

    @Override
    public void navigateTo(Context context, T destination) {
        String lastViewedSource = LastViewedScreenUtil.getLastViewedSource(context,
                LibraryPagerAdapter
                        .DEFAULT_LIBRARY_SOURCE)
                .toCirrusMediaSource();
        Uri uri = getContentURI(lastViewedSource);
        Intent intent = LibraryActivityFactory.getIntentForContentUri(context, uri);
        intent.putExtra("com.amazon.mp3.STANDALONE_FRAGMENT_KEY", true);
        // setFlags replaces any flags the factory put on the intent; FLAG_ACTIVITY_NEW_TASK lets
        // the start work from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), destination.getRef());
        intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), destination.getTag());
        context.startActivity(intent);
    }
}
