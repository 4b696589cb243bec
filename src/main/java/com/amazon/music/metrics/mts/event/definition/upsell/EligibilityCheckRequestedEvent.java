/*
 * Builds the metrics event recorded when an eligibility check is requested, carrying the check
 * type, the checked entity, its id and id type, and the response reason as string attributes.
 */
package com.amazon.music.metrics.mts.event.definition.upsell;

import com.amazon.music.metrics.mts.MTSEvent;

public class EligibilityCheckRequestedEvent extends MTSEvent {

    public EligibilityCheckRequestedEvent(String checkType, String entityType, String entityId, String entityIdType,
                                          String responseReason) {
        super("eligibilityCheckRequested", 3l);
        addAttribute("responseReason", responseReason);
        addAttribute("checkType", checkType);
        addAttribute("entityType", entityType);
        addAttribute("entityId", entityId);
        addAttribute("entityIdType", entityIdType);
    }

}
