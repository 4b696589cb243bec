/*
 * Injects the car-mode search view-model factory into a CarModeSearchBrushFragment by writing its
 * viewModelFactory field directly. injectMembers pulls a value from the Provider each time it is
 * called. The static method does the same assignment with a value the caller already has.
 */
package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CarModeSearchBrushFragment_MembersInjector implements MembersInjector<CarModeSearchBrushFragment> {

    private final Provider<CarModeSearchViewModelFactory> viewModelFactoryProvider;

    public CarModeSearchBrushFragment_MembersInjector(
        Provider<CarModeSearchViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(CarModeSearchBrushFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(CarModeSearchBrushFragment instance, CarModeSearchViewModelFactory viewModelFactory) {
        // Direct field write with no null check, so the field must be reachable from this package.
        instance.viewModelFactory = viewModelFactory;
    }
}
