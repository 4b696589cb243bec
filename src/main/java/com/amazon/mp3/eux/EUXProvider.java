/*
 * Assembles the EUX widget configuration from a launcher bound to the given context. Optional
 * flags are added for tracks in the library, an active subscription and store support, and each is
 * checked once when this method runs.
 */
package com.amazon.mp3.eux;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.widget.eux.EUXConfiguration;

/**
 * Constructs {@link EUXConfiguration} for Music.
 */
public class EUXProvider {
    /**
     * Build {@link EUXConfiguration}.
     */
    public static EUXConfiguration buildEUXConfiguration(Context context) {
        EUXConfiguration.EUXConfigurationBuilder euxConfigurationBuilder =
                EUXConfiguration.builder(new EUXDestinationLauncher(context));

        // The builder result is reassigned each time, so this works whether the with methods
        // return the same builder or a new one.
        if (hasMusicInLibrary()) {
            euxConfigurationBuilder = euxConfigurationBuilder.withMusicInLibrary();
        }
        if (hasSubscription()) {
            euxConfigurationBuilder = euxConfigurationBuilder.withSubscription();
        }
        if (AmazonApplication.getCapabilities().isStoreSupported()) {
            euxConfigurationBuilder = euxConfigurationBuilder.withStoreSupport();
        }

        return euxConfigurationBuilder.build();
    }

    private static boolean hasMusicInLibrary() {
        // A new factory instance is created on every call, and nothing is cached here.
        return new CirrusSourceLibraryItemFactory().hasTracksInCirrusLibrary();
    }

    private static boolean hasSubscription() {
        return UserSubscriptionUtil.getUserSubscription().hasSubscription();
    }
}
