/*
 * Builds an EndPointURL from three inputs: the account's home marketplace, the endpoint chosen in
 * developer settings under this factory's key, and an optional path segment. Any lookup failure,
 * or an endpoint that cannot be found, falls back to the default EndPointURL. Subclasses that
 * override get() can still reuse the key and path that this class stores.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.configuration.IntlConfiguration;
import com.amazon.mp3.configuration.managers.EndPointManager;
import com.amazon.mp3.configuration.managers.MarketPlaceManager;
import com.amazon.mp3.configuration.models.EndPoint;
import com.amazon.mp3.configuration.models.MarketPlace;

public class BaseEndPointURLFactory extends EndPointURLFactory {
    /**
     * -1 means no settings key was given, so getCurrentEndPointId() always answers "prod".
     */
    private int mEnvironmentKey = -1;
    private String mCurrentPath;

    public BaseEndPointURLFactory() {
    }

    public BaseEndPointURLFactory(int environmentKey) {
        mEnvironmentKey = environmentKey;
    }

    public BaseEndPointURLFactory(int environmentKey, String currentPath) {
        this(environmentKey);
        mCurrentPath = currentPath;
    }

    @Override
    public EndPointURL get() {
        try {
            // Resolves the marketplace from the stored library home marketplace; its country code
            // becomes the EndPointURL id.
            MarketPlace marketplace = IntlConfiguration.MARKET.obfuscatedId(AccountDetailStorage.get().getLibraryHomeMarketplace(null));
            EndPoint end = IntlConfiguration.ENDPOINT.id(getCurrentEndPointId());
            // create() also appends this factory's path, for example "dmls", when the endpoint
            // resolves.
            EndPointURL endPoint = EndPointURL.create(this, end, marketplace.countryCode());
            // EndPointURL sets id to null when the EndPoint is null, so a null id here means the
            // environment lookup produced nothing usable.
            if (endPoint.id() != null) {
                return endPoint;
            }
        } catch (EndPointManager.UnknownEndpointException e) {
            // Drop this exception and fall back to the default EndPointURL
        } catch (MarketPlaceManager.UnknownMarketplaceException e) {
            // Drop this exception and fall back to the default EndPointURL
        }
        return new EndPointURL();
    }

    @Override
    public String getCurrentEndPointId() {
        // With a key, this reads the saved environment choice and uses "prod" when none is stored.
        return mEnvironmentKey != -1
           ? SettingsUtil.EnvironmentPref.getEnvironment(AmazonApplication.getContext(), mEnvironmentKey, "prod")
           : "prod";
    }

    @Override
    public String getCurrentPath() {
        return mCurrentPath;
    }

    /**
     * Only calls to get() or getCurrentEndPointId() made after this change read the new key.
     */
    public void setEnvironmentKey(int environmentKey) {
        mEnvironmentKey = environmentKey;
    }
}
