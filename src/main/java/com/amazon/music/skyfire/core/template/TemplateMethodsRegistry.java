/*
 * Hands each incoming Method to the TemplateStack on the main thread, then tells the listener that
 * it ran.
 */
package com.amazon.music.skyfire.core.template;

import CoreInterface.v1_0.Method;

import android.os.Looper;

import com.amazon.music.skyfire.platform.MethodCallback;
import com.amazon.music.skyfire.platform.OnMethodExecutedListener;

public class TemplateMethodsRegistry implements MethodCallback<Method> {
    private final TemplateStack templateStack;

    public TemplateMethodsRegistry(TemplateStack templateStack) {
        this.templateStack = templateStack;
    }

    @Override
    public void executeMethod(final Method method, final String ownerId, final OnMethodExecutedListener onMethodExecutedListener) {
        // On the main looper the method is handled at once, so the listener fires before
        // executeMethod returns.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            templateStack.handleMethod(ownerId, method);
            onMethodExecutedListener.onMethodExecuted(method);
        } else {
            // From any other thread the work is posted to the shared main Handler, so
            // executeMethod returns first, and handling and the listener run later on the main
            // thread in post order.
            Handlers.getForeground().post(new Runnable() {
                @Override
                public void run() {
                    templateStack.handleMethod(ownerId, method);
                    onMethodExecutedListener.onMethodExecuted(method);
                }
            });
        }
    }
}
