package com.amazon.identity.auth.device;

import android.content.ComponentName;

/**
 * Holds the name of an app component the library talks to.
 */
public class ComponentHolder {
    public final ComponentName componentName;

    /**
     * Keeps the given name as is; null is not rejected.
     */
    public ComponentHolder(ComponentName componentName) {
        this.componentName = componentName;
    }
}
