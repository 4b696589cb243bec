/*
 * Holds one dynamic message: its reference, template and attributes, weblabs to trigger, expiry
 * time and caching policy.
 */
package com.amazon.music.inappmessaging.internal.model;

import java.util.List;
import java.util.Map;

public class DynamicMessage {

  public String messageRef;
  public String templateId;
  public Map<String, String> templateAttributes;
  public List<Weblab> weblabsToTrigger;
  public long expirationTime;
  public CachePolicyType cachePolicy;
}
