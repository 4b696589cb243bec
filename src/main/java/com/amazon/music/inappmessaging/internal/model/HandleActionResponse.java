/*
 * Carries the next dynamic message returned after an action is handled.
 */
package com.amazon.music.inappmessaging.internal.model;

public class HandleActionResponse {

  public DynamicMessage nextMessage;
}
