package com.amazon.music.castingviews;

import com.amazon.music.casting.Casting;
import com.amazon.music.uicasting.UiCasting;

import org.apache.commons.lang3.Validate;

/**
 * Factory for returning library facade objects used by clients.
 */
public class CastingFactory {

    /**
     * Create {@link Casting} that allows clients to communicate with the casting
     * framework.
     *
     * @param configuration {@link Configuration} for the library
     * @return a Casting Library object
     */
    public static Casting createCasting(final Configuration configuration) {
        // This throws NullPointerException on a null configuration.
        Validate.notNull(configuration, "configuration cannot be null");

        final com.amazon.music.casting.Configuration castingConfiguration = new com.amazon.music.casting.Configuration.Builder()
                .withRequestInterceptor(configuration.getRequestInterceptor())
                .withMarketplace(configuration.getMarketplace())
                .withCastingSessionConfig(configuration.getCastingSessionConfig())
                .build();

        // Debug mode comes from static state on Configuration, not from this instance.
        castingConfiguration.setIsDebugMode(Configuration.isDebugMode());

        // Every call builds a new Casting, so each UiCasting made below gets its own instance.
        return Casting.builder(configuration.getActivityContext(), castingConfiguration).build();
    }

    /**
     * Create {@link UiCasting} that adds additional functionality to the Casting
     * framework. This object will allow clients to communicate with the
     * Android casting library
     *
     * @param configuration {@link Configuration} for the library
     * @return a UI Casting Library object
     */
    public static UiCasting createUiCasting(final Configuration configuration) {
        Validate.notNull(configuration, "configuration cannot be null");

        final Casting casting = createCasting(configuration);

        return new UiCasting(casting);
    }
}
