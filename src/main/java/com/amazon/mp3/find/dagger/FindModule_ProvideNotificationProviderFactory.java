/*
 * Supplies a NotificationProvider by resolving a Context and passing it to the module's
 * provideNotificationProvider. Instances of this class fit the notification slot of the
 * ExternalActionProvider factory.
 */
package com.amazon.mp3.find.dagger;

import android.content.Context;

import com.amazon.music.skyfire.ui.providers.NotificationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideNotificationProviderFactory implements Factory<NotificationProvider> {
    private final Provider<Context> contextProvider;
    private final FindModule module;

    public FindModule_ProvideNotificationProviderFactory(FindModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public NotificationProvider get() {
        // Context is resolved on every call and nothing is cached, so each get() builds through
        // the module again.
        return provideNotificationProvider(this.module, this.contextProvider.get());
    }

    public static FindModule_ProvideNotificationProviderFactory create(FindModule module, Provider<Context> contextProvider) {
        return new FindModule_ProvideNotificationProviderFactory(module, contextProvider);
    }

    public static NotificationProvider provideNotificationProvider(FindModule instance, Context context) {
        // A null from the module surfaces as a NullPointerException rather than a null provider.
        return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider(context));
    }
}
