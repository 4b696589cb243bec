/*
 * Chooses between the landing and chat contact screens: the regex accepts "/contact-us" with any
 * tail, and parse inspects the segment after it.
 */
package com.amazon.music.destination.parser;

import android.net.Uri;

import com.amazon.music.destination.ContactUsDestination;
import com.amazon.music.destination.core.DeeplinkParser;

/**
 * Parser for ContactUs DeepLink.
 */
public class ContactUsDeeplinkParser implements DeeplinkParser<ContactUsDestination> {

    private static final String CONTACT_US_SEGMENT = "contact-us";
    private static final String CONTACT_US_REGEX = "/" + CONTACT_US_SEGMENT + "(/.*)*";

    @Override
    public String getUrlRegex() {
        return CONTACT_US_REGEX;
    }

    @Override
    public ContactUsDestination parse(Uri uri) {
        final String contactUsSubSegment = ParserUtil.findSegmentAfter(uri, CONTACT_US_SEGMENT);
        // LANDING is the default, kept both when there is no sub-segment and when the sub-segment
        // does not mention chat.
        ContactUsDestination.ContactUsTarget target = ContactUsDestination.ContactUsTarget.LANDING;

        if (contactUsSubSegment == null) {

            return new ContactUsDestination(target);
        }

        // contains is used rather than equals, so any sub-segment holding CHAT's value as a
        // substring selects CHAT.
        if (contactUsSubSegment.contains(ContactUsDestination.ContactUsTarget.CHAT.getValue())) {
            target = ContactUsDestination.ContactUsTarget.CHAT;
        }

        return new ContactUsDestination(target);
    }
}
