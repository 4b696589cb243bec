/*
 * Keeps one IndigoConfiguration for the process and lets callers fetch it or set its readiness
 * flags. Every method is static synchronized, so creating the instance and updating its flags are
 * serialized on the class.
 */
package com.amazon.music.config;

import android.content.Context;

/**
 * Provides the {@link Configuration} instance which can be used to get
 * configuration values. This has to be a singleton.
 *
 */
public final class ConfigurationFactory {

    private static IndigoConfiguration sConfigurationInstance;

    /**
     * Only the first call's context, loader and attributes are used; later calls return the
     * existing instance and ignore their arguments.
     */
    public static synchronized Configuration getInstance(final Context context,
                                                         final ConfigurationLoader loader,
                                                         final Attributes attributes){
        if (sConfigurationInstance == null) {
            sConfigurationInstance = new IndigoConfiguration(context, loader, attributes);
        }
        return sConfigurationInstance;
    }

    /**
     * Creates the instance if no earlier call did, so the flag can be set before getInstance is
     * called elsewhere; the cast holds because getInstance only ever stores an
     * IndigoConfiguration.
     */
    public static synchronized void notifyUserInfoReady(final Context context,
                                                        final ConfigurationLoader loader,
                                                        final Attributes attributes){
        IndigoConfiguration configuration =
                (IndigoConfiguration) getInstance(context, loader, attributes);
        configuration.setIsUserInfoReady(true);
    }

    /**
     * Works like notifyUserInfoReady, but sets the web-lab init flag instead.
     */
    public static synchronized void notifyWeblabControllerInitComplete(final Context context,
                                                                       final ConfigurationLoader loader,
                                                                       final Attributes attributes){
        IndigoConfiguration configuration =
                (IndigoConfiguration) getInstance(context, loader, attributes);
        configuration.setIsWebLabControllerInitComplete(true);
    }
}
