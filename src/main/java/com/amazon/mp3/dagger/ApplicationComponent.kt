/*
 * Declares the root Dagger component for the application. It is built from CarDetectorModule and
 * PlatformProvidersModule, with the Application bound through the builder. It injects into the
 * application class and the car-detection launch task, and hands out the factory for the
 * now-playing subcomponent.
 */
package com.amazon.mp3.dagger

import android.app.Application

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.auto.detection.CarDetectorModule
import com.amazon.mp3.init.CarDetectionLaunchInitializationTask
import com.amazon.mp3.platform.dagger.PlatformProvidersModule
import com.amazon.mp3.starlight.subcomponent.NowPlayingComponent

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

/**
 * The builder needs the Application bound by instance before build is called. The modules are
 * those whose instances DaggerApplicationComponent's builder creates.
 */
@Component(modules = [CarDetectorModule::class, PlatformProvidersModule::class])
interface ApplicationComponent : AndroidInjector<DaggerApplication>{
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application):ApplicationComponent.Builder
        fun build(): ApplicationComponent
    }

    /**
     * DaggerSubcomponents calls create() on this factory once and caches the component it returns.
     */
    fun nowPlayingComponent(): NowPlayingComponent.Factory

    /**
     * The two inject overloads are field-injection entry points, chosen by argument type at
     * compile time.
     */
    fun inject(amazonApplication: AmazonApplication)
    fun inject(carDetectionLaunchInitializationTask: CarDetectionLaunchInitializationTask)
}
