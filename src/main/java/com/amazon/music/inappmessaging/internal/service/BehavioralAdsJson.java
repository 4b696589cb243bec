/*
 * Wraps a single batch message entry under one fixed JSON field name.
 */
package com.amazon.music.inappmessaging.internal.service;

public class BehavioralAdsJson {

  public InAppMessageBatchJson ENG_BehavioralAdsNotification_Nightwing_iOS_Android_Skyfire;
}
