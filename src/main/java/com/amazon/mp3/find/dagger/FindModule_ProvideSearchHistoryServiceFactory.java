/*
 * Builds a SearchHistoryService from five dependencies: query and entity DAOs, UI configuration
 * and user settings services, and a SearchFeaturesProvider. The constructor records the providers.
 * get() resolves each one once per call, in the module method's parameter order. It passes them to
 * provideSearchHistoryService through the static helper, which throws if the module returns null.
 */
package com.amazon.mp3.find.dagger;

import com.amazon.music.find.data.database.SearchEntityDao;
import com.amazon.music.find.data.database.SearchQueryDao;
import com.amazon.music.find.providers.SearchFeaturesProvider;
import com.amazon.music.find.service.SearchHistoryService;
import com.amazon.music.find.service.UIConfigurationService;
import com.amazon.music.find.service.UserSettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindModule_ProvideSearchHistoryServiceFactory implements Factory<SearchHistoryService> {
    private FindModule module;
    private Provider<SearchEntityDao> searchEntityDaoProvider;
    private Provider<SearchFeaturesProvider> searchFeaturesProvider;
    private Provider<SearchQueryDao> searchQueryDaoProvider;
    private Provider<UIConfigurationService> uiConfigurationServiceProvider;
    private Provider<UserSettingsService> userSettingsServiceProvider;

    /**
     * Parameter order here is the module method's order, not the alphabetical field order. The two
     * DAO providers differ in type, so swapping them fails to compile rather than binding the
     * wrong DAO.
     */
    public FindModule_ProvideSearchHistoryServiceFactory(FindModule module, Provider<SearchQueryDao> searchQueryDaoProvider, Provider<SearchEntityDao> searchEntityDaoProvider, Provider<UIConfigurationService> uiConfigurationServiceProvider, Provider<UserSettingsService> userSettingsServiceProvider, Provider<SearchFeaturesProvider> searchFeaturesProvider) {
        this.module = module;
        this.searchQueryDaoProvider = searchQueryDaoProvider;
        this.searchEntityDaoProvider = searchEntityDaoProvider;
        this.uiConfigurationServiceProvider = uiConfigurationServiceProvider;
        this.userSettingsServiceProvider = userSettingsServiceProvider;
        this.searchFeaturesProvider = searchFeaturesProvider;
    }

    @Override // javax.inject.Provider
    public SearchHistoryService get() {
        // Nothing is cached: every get() resolves all five providers again and runs the module
        // method, so any single shared instance must come from a scope outside this class.
        return provideSearchHistoryService(this.module, this.searchQueryDaoProvider.get(), this.searchEntityDaoProvider.get(), this.uiConfigurationServiceProvider.get(), this.userSettingsServiceProvider.get(), this.searchFeaturesProvider.get());
    }

    public static SearchHistoryService provideSearchHistoryService(FindModule instance, SearchQueryDao searchQueryDao, SearchEntityDao searchEntityDao, UIConfigurationService uiConfigurationService, UserSettingsService userSettingsService, SearchFeaturesProvider searchFeaturesProvider) {
        return Preconditions.checkNotNullFromProvides(instance.provideSearchHistoryService(searchQueryDao, searchEntityDao, uiConfigurationService, userSettingsService, searchFeaturesProvider));
    }
}
