package com.amazon.avod.experiments;

/**
 * Backend for MobileWeblab once WeblabClientProxyProvider is initialized. fetchResult must return
 * non-null, as MobileWeblab dereferences the result directly.
 */
public interface WeblabClientProxy {
    /**
     * Fetches the treatment for the given weblab.
     *
     * @param weblabName       weblab name
     * @param defaultTreatment the default treatment of the weblab
     * @return the fetched treatment and its source
     */
    TreatmentFetchResult fetchResult(final String weblabName, final WeblabTreatment defaultTreatment);

    /**
     * @param weblabName              weblab name
     * @param overrideEnabledAndInUse whether the treatment comes from an override
     * @param treatment               treatment received from a prior {fetchResult}
     */
    void trigger(final String weblabName, final boolean overrideEnabledAndInUse, final WeblabTreatment treatment);
}
