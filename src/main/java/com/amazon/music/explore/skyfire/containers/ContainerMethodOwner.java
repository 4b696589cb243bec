/*
 * Contract for objects that take container methods by instance id and report closing through a
 * callback.
 */
package com.amazon.music.explore.skyfire.containers;

import CoreInterface.v1_0.Method;

public interface ContainerMethodOwner {

    String getOwnerId();

    void handleMethod(String instanceId, Method method);

    void setCloseCallback(CloseCallback closeCallback);

    interface CloseCallback {
        void onClose();
    }
}
