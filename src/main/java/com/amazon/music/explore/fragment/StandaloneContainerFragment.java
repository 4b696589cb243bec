/*
 * Base fragment that takes container methods by id and routes them by type. Create,
 * create-and-bind and bind methods have their template cast to T and passed to the matching
 * abstract hook; any other method goes to onHandleTemplateMethod. Subclasses call onClose to fire
 * the callback stored by setCloseCallback.
 */
package com.amazon.music.explore.fragment;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrabeDex.v1_0.BindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateStandaloneContainerMethod;

import androidx.fragment.app.Fragment;

import com.amazon.music.explore.skyfire.containers.ContainerMethodOwner;

public abstract class StandaloneContainerFragment<T extends Template> extends Fragment implements ContainerMethodOwner {

    private CloseCallback closeCallback;

    protected abstract void onHandleTemplateMethod(final String id, final Method method);

    protected abstract void onCreateTemplate(final String id, final T template);

    protected abstract void onCreateAndBindTemplate(final String id, final T template);

    protected abstract void onBindTemplate(final String id, final T template);


    /**
     * setCloseCallback must have been called first, since closeCallback is dereferenced here
     * without a check.
     */
    protected void onClose() {
        closeCallback.onClose();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMethod(final String id, final Method method) {
        // The casts to T are unchecked because of erasure, so a template of the wrong type fails
        // only where the subclass uses it as T.
        if (method instanceof CreateStandaloneContainerMethod) {
            onCreateTemplate(id, (T) ((CreateStandaloneContainerMethod) method).template());
        } else if (method instanceof CreateAndBindStandaloneContainerMethod) {
            onCreateAndBindTemplate(id, (T) ((CreateAndBindStandaloneContainerMethod) method).template());
        } else if (method instanceof BindStandaloneContainerMethod) {
            onBindTemplate(id, (T) ((BindStandaloneContainerMethod) method).template());
        } else {
            onHandleTemplateMethod(id, method);
        }
    }

    @Override
    public void setCloseCallback(final CloseCallback callback) {
        closeCallback = callback;
    }
}
