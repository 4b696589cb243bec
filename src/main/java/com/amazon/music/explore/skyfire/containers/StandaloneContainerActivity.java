/*
 * Activity base class that takes standalone container methods. handleMethod matches the method's
 * type and casts its template to the subclass's template type T. It then hands the template to
 * createTemplate, createAndBindTemplate or bindTemplate, and sends all other methods to
 * handleTemplateMethod. onClose fires the callback stored by setCloseCallback, which must be set
 * before onClose runs.
 */
package com.amazon.music.explore.skyfire.containers;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrabeDex.v1_0.BindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateAndBindStandaloneContainerMethod;
import DrabeDex.v1_0.CreateStandaloneContainerMethod;

import androidx.appcompat.app.AppCompatActivity;

public abstract class StandaloneContainerActivity<T extends Template> extends AppCompatActivity implements ContainerMethodOwner {

    private CloseCallback closeCallback;

    protected abstract void bindTemplate(String instanceId, T template);

    protected abstract void createAndBindTemplate(String instanceId, T template);

    protected abstract void createTemplate(String instanceId, T template);

    /**
     * Because of erasure the casts to T are unchecked. A template of another type is therefore not
     * rejected here, only once the subclass's method receives it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void handleMethod(String instanceId, Method method) {
        if (method instanceof CreateStandaloneContainerMethod) {
            createTemplate(instanceId, (T) ((CreateStandaloneContainerMethod) method).template());
        } else if (method instanceof CreateAndBindStandaloneContainerMethod) {
            createAndBindTemplate(instanceId, (T) ((CreateAndBindStandaloneContainerMethod) method).template());
        } else if (method instanceof BindStandaloneContainerMethod) {
            bindTemplate(instanceId, (T) ((BindStandaloneContainerMethod) method).template());
        } else {
            handleTemplateMethod(instanceId, method);
        }
    }

    protected abstract void handleTemplateMethod(String instanceId, Method method);

    protected void onClose() {
        closeCallback.onClose();
    }

    @Override
    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }
}
