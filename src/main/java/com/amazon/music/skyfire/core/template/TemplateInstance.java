/*
 * Describes one entry of the template stack: it takes a Template through create or createAndBind,
 * then receives bind and other methods for its owner id, and ends with close, a launch-mode close,
 * or invalidate.
 */
package com.amazon.music.skyfire.core.template;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import WeldeRio.v1_0.BindTemplateMethod;

public interface TemplateInstance {

    void create(Template template);

    void createAndBind(Template template);

    void bindTemplateMethod(String originOwnerId, BindTemplateMethod bindTemplateMethod);

    void handleTemplateMethod(String methodOwnerId, Method method);

    void closeAsSingleInstance();

    void closeAsSingleUse();

    void close();

    void invalidate();

    String getOwnerId();

    Template getTemplate();
}
