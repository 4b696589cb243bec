package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * IMobileWeblabClient provides the client capabilities for registering and unregistering weblabs,
 * viewing and updating the session id, marketplace id, and directed id as well as retrieving selected
 * treatments from the server.
 */
@SuppressWarnings("unused")
public interface IMobileWeblabClient {

    /**
     * Adds {@link IMobileWeblab} by name to the client instance.
     *
     * @param weblabName the name of the weblab to be added.
     * @param triggerType the trigger type to be registered for this weblab.
     *
     * @throws IllegalArgumentException thrown if weblabName is null, empty or otherwise invalid.
     * @throws TooManyRegisteredWeblabsException thrown if too many weblabs are registered.
     */
    void addWeblab(String weblabName, String triggerType)
            throws IllegalArgumentException, TooManyRegisteredWeblabsException;

    /**
     * @return the directed id for these treatment assignments.
     */
    String getDirectedId();

    /**
     * @return the weblab client attributes.
     */
    IMobileWeblabClientAttributes getIMobileWeblabClientAttributes();

    /**
     * @return the customer's marketplace id, null if has not been set.
     */
    String getMarketplace();

    /**
     * @return the current session id, null if has not been set.
     */
    String getSession();

    /**
     * @param weblabName the weblab to return.
     *
     * @return the IMobileWeblab for weblabName.
     *
     * @throws IllegalStateException thrown if session id is not set or the weblab has not been added.
     * @throws IllegalArgumentException thrown if weblabName is null.
     */
    IMobileWeblab getWeblab(String weblabName)
            throws IllegalArgumentException, IllegalStateException;

    /**
     * Override the treatment for the provided weblab and lock the treatment so it cannot be updated.
     *
     * @param weblab the desired weblab.
     * @param treatment the desired treatment.
     *
     * @throws IllegalStateException thrown if session id is not set.
     * @throws IllegalArgumentException thrown if one of the parameters is invalid.
     */
    void lockWeblab(String weblab, String treatment) throws IllegalStateException, IllegalArgumentException;

    /**
     * Sets the directed id.
     *
     * @param directedId unique identification of the user and device.
     */
    void setDirectedId(String directedId);

    /**
     * Sets the current marketplace id to marketplaceId.
     *
     * @param marketplaceId the current marketplace id.
     *
     * @throws IllegalArgumentException thrown if marketplaceId is null, empty or otherwise invalid.
     */
    void setMarketplaceId(String marketplaceId) throws IllegalArgumentException;

    /**
     * Sets the current session id to sessionId and marketplace id to marketplaceId.
     *
     * @param sessionId sessionId must not be null or empty.
     * @param marketplaceId the customers marketplace id.
     *
     * @throws IllegalArgumentException thrown if sessionId or marketplaceId is null, empty or
     * otherwise invalid.
     */
    void setSessionAndMarketplaceId(String sessionId, String marketplaceId)
            throws IllegalArgumentException;

    /**
     * Sets the current session id to sessionId.
     *
     * @param sessionId sessionId must not be null or empty.
     *
     * @throws IllegalArgumentException thrown if sessionId is null, empty or otherwise invalid.
     */
    void setSessionId(String sessionId)
            throws IllegalArgumentException;

    /**
     * The treatment is no longer fixed and it can be updated by future calls to Update.
     *
     * @param weblabName the weblab to unlock.
     */
    void unlockWeblab(String weblabName);

    /**
     * Calls the weblab service and updates the treatment for registered weblab by name.
     *
     * @return true if any treatments changed as a result of this update.
     *
     * @throws MobileWeblabException the superclass of any exceptions thrown by this method.
     */
    boolean update() throws MobileWeblabException;

    /**
     * Calls the weblab service asynchronously and updates the treatment for registered weblab by
     * name. The Future returned by this method will return true if any of the treatments changed as
     * a result of this update.
     *
     * @return the Future which will return true if any treatments changed as a result of this
     * update.
     *
     * @throws RejectedExecutionException thrown if the update task cannot be scheduled.
     */
    Future<Boolean> updateAsync() throws RejectedExecutionException;
}
