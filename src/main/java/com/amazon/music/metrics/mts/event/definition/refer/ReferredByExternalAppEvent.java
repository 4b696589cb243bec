/*
 * Records which external app referred the user, and refuses to build the event when the app
 * identity is missing.
 */
package com.amazon.music.metrics.mts.event.definition.refer;

import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.util.StringUtil;

public class ReferredByExternalAppEvent extends MTSEvent {

    public ReferredByExternalAppEvent(final String appIdentity) throws InvalidReferrerException {
        super("referredByExternalApp");
        addEventAttributes(appIdentity);
    }

    private void addEventAttributes(final String appIdentity) throws InvalidReferrerException {
        // Identities that fail the null-or-whitespace check throw, so no event object exists for
        // them.
        if (StringUtil.isNullOrWhiteSpace(appIdentity)) {
            throw new InvalidReferrerException();
        }
        addAttribute("appIdentity", appIdentity);
    }
}
