/*
 * Builds an EntityTrackingService from the module, a SearchEntityDao and a UIConfigurationService.
 * get() fetches both dependencies from their providers on each call and hands them to the module's
 * provide method.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.data.database.SearchEntityDao;
import com.amazon.music.find.service.EntityTrackingService;
import com.amazon.music.find.service.UIConfigurationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideEntityTrackingServiceFactory implements Factory<EntityTrackingService> {
    private FindModule module;
    private Provider<SearchEntityDao> searchEntityDaoProvider;
    private Provider<UIConfigurationService> uiConfigurationServiceProvider;

    public FindModule_ProvideEntityTrackingServiceFactory(FindModule module, Provider<SearchEntityDao> searchEntityDaoProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider) {
        this.module = module;
        this.searchEntityDaoProvider = searchEntityDaoProvider;
        this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
    }

    @Override // javax.inject.Provider
    public EntityTrackingService get() {
        // No result is cached here, so repeated get() calls run the module method again; any
        // single shared instance has to come from outside this class.
        return provideEntityTrackingService(this.module, this.searchEntityDaoProvider.get(), this.uiConfigurationServiceProvider.get());
    }

    public static EntityTrackingService provideEntityTrackingService(FindModule instance, SearchEntityDao searchEntityDao, UIConfigurationService uiConfigurationService) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(instance.provideEntityTrackingService(searchEntityDao, uiConfigurationService));
    }
}
