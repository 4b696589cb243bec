package com.amazon.avod.media.playback.support;

import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.drm.DrmSecurityLevel;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DRM framework abstraction which handles DRM transactions.
 */
public interface DrmFramework extends MediaComponent {

    /**
     * Enables DRM client calls for all {@link com.amazon.avod.playback.drm.DrmScheme}s.
     */
    void enableDrmClientCalls();

    /**
     * Disables DRM client calls for all {@link com.amazon.avod.playback.drm.DrmScheme}s.
     *
     * @throws DrmLicensingException in case an unexpected invocation occurs and we cannot ensure that we disabled
     *                               DRM client calls.
     */
    void disableDrmClientCalls() throws DrmLicensingException;

    /**
     * Checks if DRM client calls are enabled.
     *
     * @return True if DRM client calls for all {@link com.amazon.avod.playback.drm.DrmScheme}s are currently enabled,
     * false otherwise.
     */
    boolean areDrmClientCallsEnabled();

    /**
     * @return the {@link DrmScheme} used in the current session if any. Null otherwise.
     */
    DrmScheme getCurrentDrmScheme();

    /**
     * Returns the DRM levels of protection supported by the device.
     */
    DrmSecurityLevel getDrmSecurityLevel();

    /**
     * Obtain list of supported schemes. Order of supported schemes is prioritized from most preferred to least
     * preferred scheme.
     *
     * @return a list of supported schemes.
     */
    List<DrmScheme> getSupportedDrmSchemes();

    /**
     * Indicates whether multiple content licenses can be handled by this implementation of DrmFramework.
     *
     * @return true if multiple content licenses with different key IDs can be handled.
     */
    default boolean isMultiSessionDrmSupported() {
        // Callers must treat multi-session DRM as unsupported unless an implementation overrides
        // this. Passing true for isMultiSessionDrmEnabled to generateLicenseChallenge or
        // processLicenseResponse then asks for support this default does not claim. Overriding to
        // true means the implementation has to keep licenses with different key IDs apart, so that
        // processing one response does not replace the keys of another session. Implementations
        // that return false here can assume a single content license at a time.
        return false;
    }

    /**
     * Indicates whether the most recently generated challenge can be replayed to request the same content license,
     * or if a new challenge must be generated for every request.
     *
     * @return true if a challenge can be replayed to yield the same content license.
     */
    boolean supportsChallengeReplay();

    /**
     * Generates the license challenge used to obtain a content license.
     *
     * @param sessionId The DRM session ID, if any.
     * @param drmScheme The DRM scheme this challenge is going to be used for.
     * @param isMultiSessionDrmEnabled True if the intended DRM session would require multi-session drm support.
     * @return The license challenge.
     */
    byte[] generateLicenseChallenge(String sessionId,
                                    DrmScheme drmScheme,
                                    boolean isMultiSessionDrmEnabled) throws DrmLicensingException;

    /**
     * Processes a license response.
     *
     * @param licenseResponse The license response.
     * @param drmScheme The DrmScheme for which this license response was generated.
     * @return null if the DrmFramework was able to process the license response, or an optional error message otherwise.
     */
    String processLicenseResponse(String licenseResponse,
                                  DrmScheme drmScheme,
                                  boolean isMultiSessionDrmEnabled) throws DrmLicensingException;

    /**
     * Retrieves the DRM rights governing the content keyed by {@code keyId}.
     *
     * @param keyId         ID of the content keys for which to retrieve rights.
     * @param checkExpired  failed request if key is expired
     * @return Rights associated to the key in the specified scheme.
     * @throws DrmLicensingException if an error occurs while retrieving rights.
     */
    Map<String, Object> getRights(String keyId, String drmScheme, DrmScheme drmSchemeEnum,
            boolean checkExpired) throws DrmLicensingException;


    /**
     * Deletes rights for the content key identified by {@code keyId} and {@code keyScheme}.
     *
     * @param contentId     ID of the content whose key's rights should be deleted.
     * @param keyId         ID of the key whose rights should be deleted.
     * @param keyScheme     Scheme in which to delete the key.
     * @throws DrmLicensingException if an error occurs while deleting the key.
     */
    void removeRights(String contentId, String keyId,
                      DrmScheme keyScheme) throws DrmLicensingException;

    /**
     * Removes all the DRM rights governing the content keyed by {@code keyIds}.
     *
     * @param keyIds IDs of the keys for which to remove rights.
     * @throws DrmLicensingException if an error occurs while removing rights.
     */
    void removeAllRights(Set<String> keyIds) throws DrmLicensingException;

    /*
     * Shutdown the Drm Session and release corresponding DrmSession resources
     * @return true if shutdown succeeds false otherwise
     */
    boolean shutdownSession();
}
