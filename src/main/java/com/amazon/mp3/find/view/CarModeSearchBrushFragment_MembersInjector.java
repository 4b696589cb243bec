package com.amazon.mp3.find.view;

import com.amazon.music.find.viewmodels.CarModeSearchViewModelFactory;

import dagger.MembersInjector;

/**
 * Field injector for CarModeSearchBrushFragment; it writes the field directly, so the field must
 * not be private.
 */
public final class CarModeSearchBrushFragment_MembersInjector implements MembersInjector<CarModeSearchBrushFragment> {

    public static void injectViewModelFactory(CarModeSearchBrushFragment instance, CarModeSearchViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
