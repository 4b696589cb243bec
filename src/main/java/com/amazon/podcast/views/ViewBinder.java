/*
 * Contract that template views meet, letting TemplateFragment bind templates and forward
 * owner-targeted methods and configuration changes to them.
 */
package com.amazon.podcast.views;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.Template;

public interface ViewBinder<T extends Template> {
  void bind(T template, boolean hidePodcastActionBar);
  void handleTemplateMethod(String targetOwnerId, Method method);
  void onConfigurationChanged();
}
