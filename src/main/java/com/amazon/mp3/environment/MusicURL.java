package com.amazon.mp3.environment;

import com.amazon.mp3.environment.url.EndpointsProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * MusicURL provides convenience methods for getting the URLs of
 * Music services.
 */
public final class MusicURL {

    /**
     * Unused by the methods below, which rethrow instead of logging.
     */
    private static final String TAG = MusicURL.class.getSimpleName();

    /**
     * @return the URL for Alexa Voice Service
     */
    public static URL getAlexaVoiceServiceUrl() {
        // Any failure from the provider is rethrown unchecked, so callers never get a null URL
        // from these helpers.
        try {
            return EndpointsProvider.get().getAlexaVoiceServiceUrl();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @param fromMuse uses Muse configuration if <code>true</code>, else it
     * uses the EndpointsProvider configuration
     * @return the base URL for sending a device brush
     */
    public static URL getMuseBrushUrl(boolean fromMuse) {
        try {
            // Muse configuration and provider configuration can differ; the flag picks which
            // source wins.
            if (fromMuse) {
                return Environment.MUSE_URL.getMuseBrushEndpoint();
            }

            return EndpointsProvider.get().getMuseBrushEndpoint();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return the base URL for Muse recommendations
     */
    public static URL getMuseUrl() {
        try {
            return EndpointsProvider.get().getMuseEndpoint();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return the base URL for Playqueue service
     */
    public static URL getMusicPlayqueueServiceUrl() {
        try {
            return EndpointsProvider.get().getMusicPlayqueueServiceUrl();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return the base URL for Playqueue V2 webservice
     */
    public static URL getMusicPlayqueueServiceV2Url() {
        try {
            return EndpointsProvider.get().getMusicPlayqueueServiceV2Url();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     *@return the base URL for Nautilus webservice
     */
    public static URL getNautilusUrl() {
        try {
            return EndpointsProvider.get().getNautilusEndpoint();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static URL getStationURL() {
        // Only MalformedURLException is wrapped; other runtime exceptions pass through unchanged.
        try {
            return EndpointsProvider.get().getStationEndpoint();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

}
