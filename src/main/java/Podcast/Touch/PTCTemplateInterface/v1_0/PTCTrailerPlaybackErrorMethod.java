/*
 * Value object for a Method that carries a podcast id and a text string, built through a Builder.
 * Its equals, hashCode and compareTo check podcastId, then text, then the inherited Method state.
 * The Builder extends the Method builder. Its overrides of withForced and withQueue pass the value
 * up and return this Builder, so a chain like builder().withQueue(q).withText(t) can still reach
 * the subclass setters. populate runs the Method populate before setting the two strings, and
 * public setters keep the fields mutable after build.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class PTCTrailerPlaybackErrorMethod extends Method {
    /**
     * Hash of a one-element array holding the class name, mixed into hashCode so the class
     * identity feeds every hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethod");
    private String podcastId;
    private String text;

    public PTCTrailerPlaybackErrorMethod() {}

    public static class Builder extends Method.Builder {
        protected String podcastId;
        protected String text;

        public PTCTrailerPlaybackErrorMethod build() {
            PTCTrailerPlaybackErrorMethod ret = new PTCTrailerPlaybackErrorMethod();
            populate(ret);
            return ret;
        }

        /**
         * The superclass populate runs first, so inherited state is applied before podcastId and
         * text on the fresh instance from build.
         */
        protected void populate(PTCTrailerPlaybackErrorMethod _target) {
            super.populate(_target);
            _target.setPodcastId(podcastId);
            _target.setText(text);
        }

        @Override
        public Builder withForced(Boolean _value) {
            super.withForced(_value);
            return this;
        }

        public Builder withPodcastId(String _value) {
            this.podcastId = _value;
            return this;
        }

        @Override
        public Builder withQueue(Queue _value) {
            super.withQueue(_value);
            return this;
        }

        public Builder withText(String _value) {
            this.text = _value;
            return this;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return o1 == o2 || o1 != null && o1.equals(o2);
    }

    private static int internalHashCodeCompute(Object... _vals) {
        return Arrays.hashCode(_vals);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof PTCTrailerPlaybackErrorMethod)) {
            return 1;
        }

        PTCTrailerPlaybackErrorMethod obj = (PTCTrailerPlaybackErrorMethod)other;

        String podcastId1 = getPodcastId();
        String podcastId2 = obj.getPodcastId();
        {
            int _c = 0;
            // Identical references, including both null, skip the comparison, and a null podcastId
            // orders before a non-null one. Example: ids "a" and "b" give a negative result from
            // String.compareTo, and text is never looked at.
            if (podcastId1 != podcastId2) {
                if (podcastId1 == null) {
                    return -1;
                }
                if (podcastId2 == null) {
                    return 1;
                }
                // String is Comparable, so for two non-null ids this branch always runs and the
                // hashCode fallback below is never reached.
                if (podcastId1 instanceof Comparable) {
                    _c = ((Comparable)podcastId1).compareTo(podcastId2);
                    if (_c != 0) {
                        return _c;
                    }
                } else {
                    if (!podcastId1.equals(podcastId2)) {
                        int x = podcastId1.hashCode();
                        int y = podcastId2.hashCode();
                        if (x < y) {
                            return -1;
                        }
                        if (x > y) {
                            return 1;
                        }
                    }
                }
            }
        }
        String text1 = getText();
        String text2 = obj.getText();
        {
            int _c = 0;
            // Reached only when the ids are equal or both null. For example, the same id with
            // texts "x" and "y" returns a negative value, and equal texts pass on to the
            // superclass.
            if (text1 != text2) {
                if (text1 == null) {
                    return -1;
                }
                if (text2 == null) {
                    return 1;
                }
                if (text1 instanceof Comparable) {
                    _c = ((Comparable)text1).compareTo(text2);
                    if (_c != 0) {
                        return _c;
                    }
                } else {
                    if (!text1.equals(text2)) {
                        int x = text1.hashCode();
                        int y = text2.hashCode();
                        if (x < y) {
                            return -1;
                        }
                        if (x > y) {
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
        if (!(other instanceof PTCTrailerPlaybackErrorMethod)) {
            return false;
        }
        PTCTrailerPlaybackErrorMethod obj = (PTCTrailerPlaybackErrorMethod)other;
        // instanceof also rejects null. Both strings are compared null-safely, so two objects with
        // null podcastId and equal text are equal when the Method parts match.
        return super.equals(other)
            && internalEqualityCheck(getPodcastId(), obj.getPodcastId())
            && internalEqualityCheck(getText(), obj.getText());
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        // Uses the same two strings as equals, plus the Method hash and the class constant,
        // combined by Arrays.hashCode; a null string contributes 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPodcastId(), getText());
    }

    public void setPodcastId(String _value) {
        this.podcastId = _value;
    }

    public void setText(String _value) {
        this.text = _value;
    }
}
