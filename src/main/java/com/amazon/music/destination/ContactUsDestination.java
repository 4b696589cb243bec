/*
 * Points to a contact-us screen chosen by a ContactUsTarget, whose fromString maps a raw string to
 * a target.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class ContactUsDestination extends Destination {
    public static final String CHAT = "chat";
    private final ContactUsTarget target;

    public ContactUsDestination(ContactUsTarget target) {
        // This constructor leaves ref and tag null.
        super( null, null );
        this.target = target;
    }

    public ContactUsDestination(ContactUsTarget target, String ref, String tag) {
        super( ref, tag );
        this.target = target;
    }

    public ContactUsTarget getTarget() {
        return target;
    }

    public enum ContactUsTarget {
        LANDING( "" ), CHAT( "chat" );

        private final String value;

        ContactUsTarget(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match on each constant's value; anything else, including null,
         * returns null rather than throwing.
         */
        public static ContactUsTarget fromString(String value) {
            for (ContactUsTarget target : values()) {
                if (target.value.equals(value)) {
                    return target;
                }
            }

            return null;
        }

        public String getValue() {
            return value;
        }
    }
}
