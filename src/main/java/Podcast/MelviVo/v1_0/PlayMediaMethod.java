/*
 * Holds a play-media request: a media id, a resume-at-bookmark flag and a rewind offset in
 * milliseconds, on top of what Method holds, including forced and queue as set through the
 * builder. equals, hashCode and compareTo each cover these three fields and then defer to Method's
 * version, so inherited state counts too. Builder collects values and copies them into a fresh
 * object through populate, which chains to the parent builder first.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class PlayMediaMethod extends Method {
    /**
     * Computed once as Arrays.hashCode of a one-element array, i.e. 31 plus the class name's hash.
     * hashCode mixes it in so that an instance of this type and one of another type with the same
     * field hashes still hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.MelviVo.v1_0.PlayMediaMethod");


    private String mediaId;
    private Boolean resumeAtBookmark;
    private Long rewindOffsetMilliseconds;

    /**
     * Null-safe equality: two nulls are equal, and null against a non-null value is unequal.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return obj1 == obj2
                || ( obj1 != null && obj1.equals(obj2));
    }

    /**
     * Combines values in order using Arrays.hashCode's multiply-by-31 scheme, with a null element
     * counting as 0, so swapping two arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Puts this after null and after any non-PlayMediaMethod, then compares mediaId,
     * resumeAtBookmark and rewindOffsetMilliseconds in that order, where the first difference
     * decides and a null field sorts before a set one. Example: ids "a" and "b" give a negative
     * result; ids "a" and "a" with resume null against true give -1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if(!(other instanceof PlayMediaMethod)) {
            return 1;
        }
        final PlayMediaMethod casted = (PlayMediaMethod) other;
        final Object thisMediaId = getMediaId();
        final Object thatMediaId = casted.getMediaId();
        // Same reference or both null means no difference here; equal but distinct strings pass on
        // to compareTo, which returns 0 and falls through.
        if (!(thisMediaId == thatMediaId)) {
            if (thisMediaId == null) {
                return -1;
            }
            if (thatMediaId == null) {
                return 1;
            }
            // A String id compares lexicographically, so "ep10" sorts before "ep9".
            if (thisMediaId instanceof Comparable) {
                final int mediaIdComparisonResult = ((Comparable)thisMediaId).compareTo(thatMediaId);
                if (mediaIdComparisonResult != 0) {
                    return mediaIdComparisonResult;
                }
            } else {
                if (!thisMediaId.equals(thatMediaId)) {
                    final int mediaIdHashCode = thisMediaId.hashCode();
                    final int targetMediaIdHashCode = thatMediaId.hashCode();
                    if (mediaIdHashCode < targetMediaIdHashCode) {
                        return -1;
                    }
                    if (mediaIdHashCode > targetMediaIdHashCode) {
                        return 1;
                    }
                }
            }
        }
        final Object thisResumeAtBookmark = isResumeAtBookmark();
        final Object thatResumeAtBookmark = casted.isResumeAtBookmark();
        // Boolean's natural order puts false before true.
        if (!(thisResumeAtBookmark == thatResumeAtBookmark)) {
            if (thisResumeAtBookmark == null) {
                return -1;
            }
            if (thatResumeAtBookmark == null) {
                return 1;
            }
            if (thisResumeAtBookmark instanceof Comparable) {
                final int resumeAtBookmarkComparisonResult = ((Comparable)thisResumeAtBookmark).compareTo(thatResumeAtBookmark);
                if (resumeAtBookmarkComparisonResult != 0) {
                    return resumeAtBookmarkComparisonResult;
                }
            } else {
                if (!thisResumeAtBookmark.equals(thatResumeAtBookmark)) {
                    final int resumeAtBookmarkHashCode = thisResumeAtBookmark.hashCode();
                    final int targetResumeAtBookmarkHashCode = thatResumeAtBookmark.hashCode();
                    if (resumeAtBookmarkHashCode < targetResumeAtBookmarkHashCode) {
                        return -1;
                    }
                    if (resumeAtBookmarkHashCode > targetResumeAtBookmarkHashCode) {
                        return 1;
                    }
                }
            }
        }
        final Object thisRewindOffsetMilliseconds = getRewindOffsetMilliseconds();
        final Object thatRewindOffsetMilliseconds = casted.getRewindOffsetMilliseconds();
        // Long compares numerically, e.g. an offset of 5000 sorts before 10000.
        if (!(thisRewindOffsetMilliseconds == thatRewindOffsetMilliseconds)) {
            if (thisRewindOffsetMilliseconds == null) {
                return -1;
            }
            if (thatRewindOffsetMilliseconds == null) {
                return 1;
            }
            if (thisRewindOffsetMilliseconds instanceof Comparable) {
                final int rewindOffsetMillisecondsComparisonResult = ((Comparable)thisRewindOffsetMilliseconds).compareTo(thatRewindOffsetMilliseconds);
                if (rewindOffsetMillisecondsComparisonResult != 0) {
                    return rewindOffsetMillisecondsComparisonResult;
                }
            } else {
                if (!thisRewindOffsetMilliseconds.equals(thatRewindOffsetMilliseconds)) {
                    final int rewindOffsetMillisecondsHashCode = thisRewindOffsetMilliseconds.hashCode();
                    final int targetRewindOffsetMillisecondsHashCode = thatRewindOffsetMilliseconds.hashCode();
                    if (rewindOffsetMillisecondsHashCode < targetRewindOffsetMillisecondsHashCode) {
                        return -1;
                    }
                    if (rewindOffsetMillisecondsHashCode > targetRewindOffsetMillisecondsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // All three fields tie, so Method's comparison decides.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof also rejects null.
        if (!(rhs instanceof PlayMediaMethod)) {
            return false;
        }
        final PlayMediaMethod casted = (PlayMediaMethod) rhs;
        // super.equals comes first, so inherited fields must match before these three are checked.
        return super.equals(rhs)
                && internalEqualityCheck(this.getMediaId(), casted.getMediaId())
                && internalEqualityCheck(this.isResumeAtBookmark(), casted.isResumeAtBookmark())
                && internalEqualityCheck(this.getRewindOffsetMilliseconds(), casted.getRewindOffsetMilliseconds())
                ;
    }

    public String getMediaId() {
        return mediaId;
    }

    public Long getRewindOffsetMilliseconds() {
        return rewindOffsetMilliseconds;
    }

    /**
     * Covers the same fields as equals plus the class hash, so objects that are equal by equals
     * get equal hashes.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getMediaId(),
                this.isResumeAtBookmark(),
                this.getRewindOffsetMilliseconds()

        );
    }

    /**
     * Returns the boxed value, which is null when the flag was never set.
     */
    public Boolean isResumeAtBookmark() {
        return resumeAtBookmark;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setResumeAtBookmark(Boolean resumeAtBookmark) {
        this.resumeAtBookmark = resumeAtBookmark;
    }

    public void setRewindOffsetMilliseconds(Long rewindOffsetMilliseconds) {
        this.rewindOffsetMilliseconds = rewindOffsetMilliseconds;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds values until build; each build makes a new object, and two builds from one builder
     * share the same field values.
     */
    public static class Builder extends Method.Builder {
        protected String mediaId;
        protected Boolean resumeAtBookmark;
        protected Long rewindOffsetMilliseconds;

        public PlayMediaMethod build() {
            final PlayMediaMethod target = new PlayMediaMethod();
            // populate fills every level of the hierarchy, so all builder values, inherited ones
            // included, reach the target.
            populate(target);
            return target;
        }

        protected void populate(final PlayMediaMethod target) {
            // Sets the inherited fields first, then the three fields this class adds.
            super.populate(target);
            target.setMediaId(mediaId);
            target.setResumeAtBookmark(resumeAtBookmark);
            target.setRewindOffsetMilliseconds(rewindOffsetMilliseconds);
        }

        @Override
        public PlayMediaMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public PlayMediaMethod.Builder withMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        @Override
        public PlayMediaMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public PlayMediaMethod.Builder withResumeAtBookmark(Boolean resumeAtBookmark) {
            this.resumeAtBookmark = resumeAtBookmark;
            return this;
        }

        public PlayMediaMethod.Builder withRewindOffsetMilliseconds(Long rewindOffsetMilliseconds) {
            this.rewindOffsetMilliseconds = rewindOffsetMilliseconds;
            return this;
        }
    }
}
