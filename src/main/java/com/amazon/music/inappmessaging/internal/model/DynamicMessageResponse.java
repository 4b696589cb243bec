/*
 * Groups the returned dynamic messages by trigger, together with an epoch time-to-live for the
 * response.
 */
package com.amazon.music.inappmessaging.internal.model;

import com.amazon.music.inappmessaging.external.model.Trigger;

import java.util.List;
import java.util.Map;

public class DynamicMessageResponse {

  public Map<Trigger, List<DynamicMessage>> dynamicMessagesByTrigger;
  public long epochTimeToLive;
}
