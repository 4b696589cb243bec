package com.amazon.mp3.environment.url;

import com.amazon.mp3.configuration.IntlConfiguration;
import com.amazon.mp3.configuration.managers.EndPointManager;
import com.amazon.mp4.R;

/**
 * Used to override the config file url in the dev settings.
 * The config endpoint is always resolved for the US market.
 * */
public class ConfigFileURLFactory extends BaseEndPointURLFactory {

    public ConfigFileURLFactory() {
        super(R.string.setting_key_dev_config_file_endpoint);
    }

    /**
     * Market is fixed to "US" regardless of the user's marketplace.
     */
    @Override
    public EndPointURL get() {
        try {
            EndPointURL endPoint = EndPointURL.create(this, IntlConfiguration.ENDPOINT.id(getCurrentEndPointId()), "US");
            // Null id means the endpoint was null; the default URL is returned instead.
            if (endPoint.id() != null) {
                return endPoint;
            }
        } catch (EndPointManager.UnknownEndpointException e) {

            // Drop this exception and fall back to the default EndPointURL
        }
        return new EndPointURL();
    }
}
