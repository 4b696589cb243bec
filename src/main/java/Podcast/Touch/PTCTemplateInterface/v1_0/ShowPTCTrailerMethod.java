/*
 * Carries a podcast identifier and an AboutElement on top of the fields inherited from Method,
 * with value-style equality, hashing and ordering. equals, hashCode and compareTo all look at
 * podcastId first, then aboutElement, then defer to the superclass. Builder gathers both fields
 * plus the inherited queue and forced settings and copies them into a new instance in build.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class ShowPTCTrailerMethod extends Method {
    /**
     * Hash code of the fully qualified class name.
     */
    private static final int classNameHashCode = Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod.internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod");
    /**
     * Podcast ID
     */
    private String podcastId;
    /**
     * About element
     */
    private Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement aboutElement;

    public ShowPTCTrailerMethod() {}

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        // Two nulls count as equal; a null never equals a non-null.
        return (lhs == rhs)||((lhs!= null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... values) {
        // Null entries contribute 0 to Arrays.hashCode, so unset fields still hash without error.
        return Arrays.hashCode(values);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject other) {
        // A null argument sorts after this and any non-ShowPTCTrailerMethod sorts before it, so
        // field values are only compared between two instances of this class.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod)) {
            return 1;
        }
        final Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod co = (Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod) other;
        int rc = 0;
        {
            final String lhs = this.getPodcastId();
            final String rhs = co.getPodcastId();
            // Identical references, including two nulls, skip this field; otherwise a null id
            // sorts first.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof java.lang.Comparable) {
                    // String order is lexicographic by UTF-16 unit. Example: podcast ids "a1" and
                    // "b0" give a negative result and stop here, before aboutElement is looked at.
                    rc = ((java.lang.Comparable<String>) lhs).compareTo(rhs);
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int left = lhs.hashCode();
                    final int right = rhs.hashCode();
                    if (left < right) {
                        return -1;
                    } else if (left > right) {
                        return 1;
                    }
                }
            }
        }
        {
            final Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement lhs = this.getAboutElement();
            final Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement rhs = co.getAboutElement();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                }
                // AboutElement is compared through the raw Comparable interface when it implements
                // it; otherwise two unequal elements are ordered by their hashCode values, and
                // equal ones fall through.
                if (lhs instanceof java.lang.Comparable) {
                    rc = ((java.lang.Comparable) lhs).compareTo(rhs);
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!lhs.equals(rhs)) {
                    final int left = lhs.hashCode();
                    final int right = rhs.hashCode();
                    if (left < right) {
                        return -1;
                    } else if (left > right) {
                        return 1;
                    }
                }
            }
        }
        // Both fields are tied here, so the inherited state decides.
        return super.compareTo(co);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod)) {
            return false;
        }
        final Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod that = (Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod) other;
        // Short-circuits in order: superclass fields first, then podcastId, then aboutElement,
        // each with null-tolerant equality.
        return ((super.equals(other)&&internalEqualityCheck(this.getPodcastId(), that.getPodcastId()))&&internalEqualityCheck(this.getAboutElement(), that.getAboutElement()));
    }

    /**
     * About element
     */
    public Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement getAboutElement() {
        return this.aboutElement;
    }

    /**
     * Podcast ID
     */
    public String getPodcastId() {
        return this.podcastId;
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and both fields, the same set that
        // equals compares.
        return internalHashCodeCompute(super.hashCode(), Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod.classNameHashCode, this.getPodcastId(), this.getAboutElement());
    }

    /**
     * About element
     */
    public void setAboutElement(final Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement aboutElement) {
        this.aboutElement = aboutElement;
    }

    /**
     * Podcast ID
     */
    public void setPodcastId(final String podcastId) {
        this.podcastId = podcastId;
    }

    public static class Builder
        extends Method.Builder
    {
        protected String podcastId;
        protected Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement aboutElement;

        /**
         * Superclass populate runs first, so queue and forced are set before this class's fields.
         * The AboutElement reference is handed over as it is, so builder and result share the same
         * object.
         */
        protected void populate(final Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod parent) {
            super.populate(parent);
            parent.setPodcastId(this.podcastId);
            parent.setAboutElement(this.aboutElement);
        }

        /**
         * Returns a new instance on every call, filled from the builder's current values.
         */
        public ShowPTCTrailerMethod build() {
            final Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod result = new Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod();
            this.populate(result);
            return result;
        }

        /**
         * Re-declared to return this Builder type, so the inherited setters can be chained with
         * withPodcastId and withAboutElement.
         */
        public Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod.Builder withForced(final Boolean force) {
            super.withForced(force);
            return this;
        }

        public Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod.Builder withQueue(final ZalleDor.v1_0.Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod.Builder withPodcastId(final String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod.Builder withAboutElement(final Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement aboutElement) {
            this.aboutElement = aboutElement;
            return this;
        }

    }

}
