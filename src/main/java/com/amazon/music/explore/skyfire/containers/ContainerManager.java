/*
 * Routes container methods to a subclass. handleMethod checks the method's type and passes the
 * carried template to createTemplate, createAndBindTemplate or bindTemplate. Every other method
 * goes to handleTemplateMethod. onClose fires the callback stored by setCloseCallback.
 */
package com.amazon.music.explore.skyfire.containers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrabeDex.v1_0.BindManagedContainerMethod;
import DrabeDex.v1_0.CreateAndBindManagedContainerMethod;
import DrabeDex.v1_0.CreateManagedContainerMethod;

public abstract class ContainerManager implements ContainerMethodOwner {

    private CloseCallback closeCallback;

    protected abstract void bindTemplate(String instanceId, Template template);

    protected abstract void createAndBindTemplate(String instanceId, Template template);

    protected abstract void createTemplate(String instanceId, Template template);

    /**
     * The checks run in order and the first match wins. Anything that is not a managed create,
     * create-and-bind or bind method falls through to handleTemplateMethod, and that includes the
     * standalone container methods.
     */
    @Override
    public void handleMethod(String instanceId, Method method) {
        if (method instanceof CreateManagedContainerMethod) {
            createTemplate(instanceId, ((CreateManagedContainerMethod) method).template());
        } else if (method instanceof CreateAndBindManagedContainerMethod) {
            createAndBindTemplate(instanceId, ((CreateAndBindManagedContainerMethod) method).template());
        } else if (method instanceof BindManagedContainerMethod) {
            bindTemplate(instanceId, ((BindManagedContainerMethod) method).template());
        } else {
            handleTemplateMethod(instanceId, method);
        }
    }

    protected abstract void handleTemplateMethod(String instanceId, Method method);

    /**
     * setCloseCallback must have been called first, since the field starts null and is
     * dereferenced here.
     */
    protected void onClose() {
        closeCallback.onClose();
    }

    @Override
    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }
}
