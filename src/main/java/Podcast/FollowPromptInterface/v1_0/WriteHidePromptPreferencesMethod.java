/*
 * Holds a request to write a hide-prompt preference for one podcast: a podcast ID and a preference
 * element, on top of the queue and forced settings set through Method. Instances come from
 * Builder, whose populate fills Method's part first and then the two own fields, or from
 * WriteHidePromptPreferencesMethodDeserializer through the setters. equals, hashCode and compareTo
 * all look at podcastId and preference and combine them with, or defer to, Method's own versions
 * for the inherited state.
 */
package Podcast.FollowPromptInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class WriteHidePromptPreferencesMethod extends Method {
    /**
     * Hash of the class name, mixed into hashCode so the type itself contributes to the hash and
     * not only the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethod");
    
    public static WriteHidePromptPreferencesMethod.Builder builder() {
        return new WriteHidePromptPreferencesMethod.Builder();
    }
    
    /**
     * Null-safe equality: true when both are the same reference, including both null, otherwise
     * the result of a.equals(b).
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return (a == b) || ((a != null) && a.equals(b));
    }
    
    /**
     * Arrays.hashCode folds the elements with a multiplier of 31 and counts a null element as 0;
     * for example, a single null element hashes to 31 * 1 + 0 = 31.
     */
    private static int internalHashCodeCompute(Object... elements) {
        return Arrays.hashCode(elements);
    }
    
    private String podcastId;
    private HidePromptPreferenceElement preference;
    
    /**
     * Orders by podcastId, then by preference, with a null field sorting before a non-null one,
     * and falls back to Method's ordering only when both fields tie. A null argument gives -1 and
     * an object of another type gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        if (!(other instanceof WriteHidePromptPreferencesMethod)) {
           return 1;
        }
        WriteHidePromptPreferencesMethod that = ((WriteHidePromptPreferencesMethod) other);
        {
            String a = this.getPodcastId();
            String b = that.getPodcastId();
            // The reference check comes first, so identical strings or two nulls skip straight to
            // the next field.
            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else {
                    int diff;
                    // String is Comparable, so podcastId always takes this branch and is compared
                    // lexicographically; for example, "a" against "b" returns a negative value.
                    if (a instanceof Comparable) {
                        diff = ((Comparable) a).compareTo(b);
                        if (diff != 0) {
                            return diff;
                        }
                    } else if (!a.equals(b)) {
                        diff = a.hashCode();
                        int otherDiff = b.hashCode();
                        if (diff < otherDiff) {
                            return -1;
                        } else if (diff > otherDiff) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            HidePromptPreferenceElement a = this.getPreference();
            HidePromptPreferenceElement b = that.getPreference();
            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else {
                    int diff;
                    // If the element type is not Comparable, unequal values are ordered by hash
                    // code; equal hash codes let the comparison go on to Method's state.
                    if (a instanceof Comparable) {
                        diff = ((Comparable) a).compareTo(b);
                        if (diff != 0) {
                            return diff;
                        }
                    } else if (!a.equals(b)) {
                        diff = a.hashCode();
                        int otherDiff = b.hashCode();
                        if (diff < otherDiff) {
                            return -1;
                        } else if (diff > otherDiff) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(other);
    }
    
    @Override
    public boolean equals(Object other) {
        // Rejects null and objects of other types; an instance of a subclass passes this check.
        if (!(other instanceof WriteHidePromptPreferencesMethod)) {
            return false;
        }
        WriteHidePromptPreferencesMethod that = ((WriteHidePromptPreferencesMethod) other);
        // The inherited state checked by Method.equals must match as well as the two fields.
        return (super.equals(other) && 
                internalEqualityCheck(this.getPodcastId(), that.getPodcastId()) &&
                internalEqualityCheck(this.getPreference(), that.getPreference()));
    }
    
    /**
     * @return The podcast ID of the podcast we want to hide prompts for.
     */
    public String getPodcastId() {
        return this.podcastId;
    }
    
    /**
     * @return The hide prompt preference for this podcast we are writing as
     *     described by this object.
     */
    public HidePromptPreferenceElement getPreference() {
        return this.preference;
    }
    
    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, plus Method's hash and the class-name
        // hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPodcastId(), getPreference());
    }
    
    /**
     * @param podcastId The podcast ID of the podcast we want to hide prompts
     *     for.
     */
    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }
    
    /**
     * @param preference The hide prompt preference for this podcast we are
     *     writing as described by this object.
     */
    public void setPreference(HidePromptPreferenceElement preference) {
        this.preference = preference;
    }
    
    /**
     * Collects values before creating the object; any field left unset stays null in the result.
     * build may be called more than once, and each call creates a new instance from the current
     * values.
     */
    public static class Builder extends Method.Builder {
        protected String podcastId;
        protected HidePromptPreferenceElement preference;
        
        public WriteHidePromptPreferencesMethod build() {
            WriteHidePromptPreferencesMethod target = new WriteHidePromptPreferencesMethod();
            populate(target);
            return target;
        }
        
        protected void populate(WriteHidePromptPreferencesMethod target) {
            // Method's part is filled first, then the two fields of this class.
            super.populate(target);
            target.setPodcastId(podcastId);
            target.setPreference(preference);
        }
        
        /**
         * Overridden only to narrow the return type, so chained calls keep access to withPodcastId
         * and withPreference.
         */
        @Override
        public WriteHidePromptPreferencesMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }
        
        /**
         * @param podcastId The podcast ID of the podcast we want to hide
         *     prompts for.
         */
        public WriteHidePromptPreferencesMethod.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }
        
        /**
         * @param preference The hide prompt preference for this podcast we are
         *     writing as described by this object.
         */
        public WriteHidePromptPreferencesMethod.Builder withPreference(HidePromptPreferenceElement preference) {
            this.preference = preference;
            return this;
        }
        
        /**
         * Narrows the return type in the same way as withForced.
         */
        @Override
        public WriteHidePromptPreferencesMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
