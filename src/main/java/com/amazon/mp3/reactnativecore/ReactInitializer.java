/*
 * Acts as the ReactNativeHost that the app's React views share, assembling their native package
 * list from optional providers. The core, deep link, SVG, device cache and notification packages
 * are always included; identity, action bar and toast packages are added only when their providers
 * were set, and the device and metrics logger packages use default providers created with the
 * object. Setters only change fields read by getPackages, so a provider set after the host has
 * built its instance manager takes effect only when a new manager is created. The toolbar provider
 * adds no package and is read by activities instead. Developer support follows whether the
 * application is debuggable.
 */
package com.amazon.mp3.reactnativecore;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.amazon.mp3.reactnativemodule.ActionBarPackage;
import com.amazon.mp3.reactnativemodule.DeeplinkPackage;
import com.amazon.mp3.reactnativemodule.DeviceCachePackage;
import com.amazon.mp3.reactnativemodule.DeviceLoggerPackage;
import com.amazon.mp3.reactnativemodule.IdentityPackage;
import com.amazon.mp3.reactnativemodule.MetricsLoggerPackage;
import com.amazon.mp3.reactnativemodule.NotificationPackage;
import com.amazon.mp3.reactnativemodule.ToastPackage;
import com.amazon.mp3.reactnativemodule.provider.DefaultDeviceLoggerProvider;
import com.amazon.mp3.reactnativemodule.provider.DefaultMetricsLoggerProvider;
import com.amazon.mp3.reactnativemodule.provider.DeviceLoggerProvider;
import com.amazon.mp3.reactnativemodule.provider.IdentityProvider;
import com.amazon.mp3.reactnativemodule.provider.MetricsLoggerProvider;
import com.amazon.mp3.reactnativemodule.provider.ReactActionBarProvider;
import com.amazon.mp3.reactnativemodule.provider.ToastProvider;
import com.amazon.mp3.reactnativemodule.provider.ToolbarProvider;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;

import java.util.ArrayList;
import java.util.List;

public class ReactInitializer extends ReactNativeHost {
    private ReactActionBarProvider actionBarProvider;
    private IdentityProvider identityProvider;
    private ToastProvider toastProvider;
    private ToolbarProvider toolbarProvider;

    private final String TAG = ReactInitializer.class.getSimpleName();
    private Application application;
    /**
     * These two have defaults and no setters, so in the shown code their packages are always
     * added.
     */
    private DeviceLoggerProvider deviceLoggerProvider = new DefaultDeviceLoggerProvider();
    private MetricsLoggerProvider metricsLoggerProvider = new DefaultMetricsLoggerProvider();

    /**
     * Creates the initalizer to return react packages.
     *
     * @param application This is probably your MainApplication.
     */
    public ReactInitializer(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    public List<ReactPackage> getPackages() {
        // A new list is built on each call, from the providers as they are at that moment.
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        packages.add(new DeeplinkPackage());
        packages.add(new SvgPackage());
        packages.add(new DeviceCachePackage());
        packages.add(new NotificationPackage());

        if (identityProvider != null) {
            packages.add(new IdentityPackage(identityProvider));
        }

        if (actionBarProvider != null) {
            packages.add(new ActionBarPackage(actionBarProvider));
        }

        if(deviceLoggerProvider != null) {
            packages.add(new DeviceLoggerPackage(deviceLoggerProvider));
        }

        if(metricsLoggerProvider != null) {
            packages.add(new MetricsLoggerPackage(metricsLoggerProvider));
        }

        if(toastProvider != null){
            packages.add(new ToastPackage(toastProvider));
        }

        return packages;
    }

    /**
     * Returns null unless setToolbarProvider was called, and AmazonReactActivity then shows no
     * toolbar.
     */
    public ToolbarProvider getToolbarProvider() {
        return toolbarProvider;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // For example, a build with FLAG_DEBUGGABLE in its flags gives a non-zero AND result and
        // turns developer support on; a release build without the flag gives 0 and turns it off.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setActionBarProvider(ReactActionBarProvider actionBarProvider) {
        this.actionBarProvider = actionBarProvider;
    }

    public void setIdentityProvider(IdentityProvider identityProvider) {
        this.identityProvider = identityProvider;
    }

    public void setToastProvider(ToastProvider toastProvider){
        this.toastProvider = toastProvider;
    }

    public void setToolbarProvider(ToolbarProvider toolbarProvider) {
        this.toolbarProvider = toolbarProvider;
    }
}
