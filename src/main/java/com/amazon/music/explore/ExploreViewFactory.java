/*
 * Builds, once per instance, the VerticalTileBinder used for Explore tiles. A Picasso-based loader
 * tagged with the context feeds one ImageBinder, which is shared by the artwork frame binder and
 * the tile binder itself. Click handling comes from ExploreClickListenerFactory, and the remaining
 * collaborators are passed as null.
 */
package com.amazon.music.explore;

import android.content.Context;

import com.amazon.music.explore.widgets.listeners.ExploreClickListenerFactory;
import com.amazon.music.picassoimageloader.PicassoImageLoader;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.views.library.binders.ArtworkFrameBinder;
import com.amazon.music.views.library.binders.ImageBinder;
import com.amazon.music.views.library.binders.VerticalTileBinder;
import com.amazon.music.views.library.styles.StyleSheet;
import com.squareup.picasso.Picasso;

public class ExploreViewFactory {
    private final VerticalTileBinder verticalTileBinder;

    public ExploreViewFactory(Context context,
                              StyleSheet bauhausStyleSheet,
                              UserSubscription userSubscription){
        // Tagging requests with the context lets Picasso pause, resume or cancel all of them by
        // that tag.
        final PicassoImageLoader imageLoader = PicassoImageLoader.builder(context, Picasso.get())
                .withTag(context).build();

        ImageBinder imageBinder = new ImageBinder(context, bauhausStyleSheet, imageLoader);
        ExploreClickListenerFactory clickListenerFactory = new ExploreClickListenerFactory();

        verticalTileBinder = new VerticalTileBinder(bauhausStyleSheet,
                userSubscription,
                new ArtworkFrameBinder(context, bauhausStyleSheet, imageBinder, null, null),
                null,
                clickListenerFactory,
                null,
                imageBinder);
    }

    public VerticalTileBinder getVerticalTileBinder() {
        return verticalTileBinder;
    }
}
