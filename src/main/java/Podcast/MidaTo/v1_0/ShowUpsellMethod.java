/*
 * Holds two strings, trigger and redirectDeeplinkUrl, alongside whatever the Method superclass
 * carries. An instance is filled either through setters or through the nested Builder.
 * Builder.build creates an empty instance and then populate copies the superclass fields first and
 * these two after. equals, hashCode and compareTo each check the two strings here and leave the
 * inherited state to the superclass, so a new field has to be added to all three.
 */
package Podcast.MidaTo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class ShowUpsellMethod extends Method {
    /**
     * Computed once from the fixed class-name string. It is mixed into hashCode so the hash does
     * not rest on field values alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MidaTo.v1_0.ShowUpsellMethod");
    private String trigger;
    private String redirectDeeplinkUrl;

    /**
     * Each with method returns this Builder. withQueue and withForced are overridden to return
     * Builder rather than the superclass type, so a chain can continue into withTrigger.
     */
    public static class Builder extends Method.Builder {
        protected String trigger;
        protected String redirectDeeplinkUrl;

        public Builder withTrigger(final String value) {
            this.trigger = value;
            return this;
        }

        public Builder withRedirectDeeplinkUrl(final String value) {
            this.redirectDeeplinkUrl = value;
            return this;
        }

        @Override
        public Builder withQueue(final Queue value) {
            super.withQueue(value);
            return this;
        }

        @Override
        public Builder withForced(final Boolean value) {
            super.withForced(value);
            return this;
        }

        public ShowUpsellMethod build() {
            final ShowUpsellMethod result = new ShowUpsellMethod();
            populate(result);
            return result;
        }

        /**
         * Protected so a builder subclass can fill its own instance. Both fields are set even when
         * null, so a field never given to the builder stays null on the result.
         */
        protected void populate(final ShowUpsellMethod other) {
            super.populate(other);
            other.setTrigger(this.trigger);
            other.setRedirectDeeplinkUrl(this.redirectDeeplinkUrl);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when both are the same reference, which includes both null, or when pivot.equals(other)
     * holds. A null pivot against a non-null other gives false.
     */
    private static boolean internalEqualityCheck(final Object pivot, final Object other) {
        return pivot == other || (pivot != null && pivot.equals(other));
    }

    /**
     * Uses Arrays.hashCode over the varargs array, so argument order changes the result and a null
     * entry counts as 0.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders by trigger, then by redirectDeeplinkUrl, then by the superclass. For each field, null
     * sorts before non-null, and identical references, including two nulls, fall through to the
     * next field. For example, triggers "a" and "b" give a negative result without the URL being
     * looked at.
     */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated SOAObject other) {
        // A null argument gives -1. A SOAObject of another type gives 1.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof ShowUpsellMethod)) {
            return 1;
        }
        final ShowUpsellMethod that = (ShowUpsellMethod) other;
        final String thisTrigger = this.getTrigger();
        final String thatTrigger = that.getTrigger();
        // This is a reference check only. Two distinct String objects with the same text still
        // reach compareTo, which returns 0 and lets the URL decide.
        if (thisTrigger != thatTrigger) {
            if (thisTrigger == null) {
                return -1;
            } else if (thatTrigger == null) {
                return 1;
            } else if (thisTrigger instanceof Comparable) {
                final int result = ((Comparable) thisTrigger).compareTo(thatTrigger);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTrigger.equals(thatTrigger)) {
                final int thisBucket = thisTrigger.hashCode();
                final int thatBucket = thatTrigger.hashCode();
                if (thisBucket < thatBucket) {
                    return -1;
                } else if (thisBucket > thatBucket) {
                    return 1;
                }
            }
        }
        final String thisRedirectDeeplinkUrl = this.getRedirectDeeplinkUrl();
        final String thatRedirectDeeplinkUrl = that.getRedirectDeeplinkUrl();
        if (thisRedirectDeeplinkUrl != thatRedirectDeeplinkUrl) {
            if (thisRedirectDeeplinkUrl == null) {
                return -1;
            } else if (thatRedirectDeeplinkUrl == null) {
                return 1;
            } else if (thisRedirectDeeplinkUrl instanceof Comparable) {
                final int result = ((Comparable) thisRedirectDeeplinkUrl).compareTo(thatRedirectDeeplinkUrl);
                if (result != 0) {
                    return result;
                }
            } else if (!thisRedirectDeeplinkUrl.equals(thatRedirectDeeplinkUrl)) {
                final int thisBucket = thisRedirectDeeplinkUrl.hashCode();
                final int thatBucket = thatRedirectDeeplinkUrl.hashCode();
                if (thisBucket < thatBucket) {
                    return -1;
                } else if (thisBucket > thatBucket) {
                    return 1;
                }
            }
        }
        // The superclass decides only after both strings tie.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(object instanceof ShowUpsellMethod)) {
            return false;
        }
        final ShowUpsellMethod that = (ShowUpsellMethod) object;
        // Inherited state is compared before the two strings declared here.
        if (!super.equals(object)) {
            return false;
        }
        if (!internalEqualityCheck(this.getTrigger(), that.getTrigger())) {
            return false;
        }
        if (!internalEqualityCheck(this.getRedirectDeeplinkUrl(), that.getRedirectDeeplinkUrl())) {
            return false;
        }
        return true;
    }

    public String getRedirectDeeplinkUrl() {
        return redirectDeeplinkUrl;
    }

    public String getTrigger() {
        return trigger;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name constant and both fields in a fixed order
        // through Arrays.hashCode. The fields hashed are the same two that equals compares.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTrigger(), getRedirectDeeplinkUrl());
    }

    public void setRedirectDeeplinkUrl(final String value) {
        redirectDeeplinkUrl = value;
    }

    public void setTrigger(final String value) {
        trigger = value;
    }
}
