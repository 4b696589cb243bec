/*
 * Batch message text: headline, body, primary button label and widget name.
 */
package com.amazon.music.inappmessaging.internal.service;

public class InAppMessageBatchJson {

  public String headline;
  public String body;
  public String buttonPrimaryText;
  public String widgetName;
}
