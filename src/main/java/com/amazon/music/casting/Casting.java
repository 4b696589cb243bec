/*
 * Entry point for casting. A builder takes an Android context and a configuration, supplies an
 * HTTP casting service bound to the production environment, and yields a Casting object that hands
 * out device-list sources. The Amazon device list is fetched through the service on each call. The
 * Chromecast feed is built from the stored application context. Neither result is cached.
 */
package com.amazon.music.casting;

import android.content.Context;

import com.amazon.music.casting.providers.AmazonDeviceListProvider;
import com.amazon.music.casting.providers.ChromecastDeviceListFeed;

import java.util.List;

import org.apache.commons.lang3.Validate;

public class Casting {
    private final Configuration configuration;
    private final Context context;
    private final CastingService service;

    public static final class Builder {
        private Configuration configuration;
        private Context context;
        private CastingService service;

        private Builder(Context context, Configuration configuration) {
            // Only the configuration is checked here; a null context passes the builder but makes
            // the Casting constructor throw NullPointerException at getApplicationContext.
            Validate.notNull(configuration, "configuration can't be null");
            this.configuration = configuration;
            this.context = context;
        }

        private void setService() {
            // The builder has no other way to set service, so the first build() always creates
            // one; a second build() on the same builder reuses that instance.
            if (this.service == null) {
                this.service = new HttpCastingService(this.configuration, new ServiceEnvironment_Prod());
            }
        }

        public Casting build() {
            setService();
            return new Casting(this.context, this.service, this.configuration);
        }
    }

    private Casting(Context context, CastingService castingService, Configuration configuration) {
        Validate.notNull(castingService, "service can't be null");
        this.configuration = configuration;
        this.service = castingService;
        // Stores the application context rather than the one passed in, so an Activity passed here
        // is not held by this field.
        this.context = context.getApplicationContext();
    }

    public static Builder builder(Context context, Configuration configuration) {
        return new Builder(context, configuration);
    }

    public List<com.amazon.musicplayqueueservice.client.common.CastingDevice> getAmazonDeviceList() throws CastingException {
        // A new provider wraps the shared service on every call, and any CastingException it
        // throws propagates unchanged.
        return new AmazonDeviceListProvider(this.service).getDeviceList().getDevices();
    }

    public ChromecastDeviceListFeed getChromecastDeviceListFeed() {
        return new ChromecastDeviceListFeed(this.context);
    }

    public Configuration getConfiguration() {
        return this.configuration;
    }

    public Context getContext() {
        return this.context;
    }

    public CastingService getService() {
        return this.service;
    }
}
