/*
 * A request object that carries a media id, a rewind offset in milliseconds and an ignorable flag,
 * on top of the queue and forced values held by the Method base class. The nested Builder collects
 * values and copies them into a new instance through populate. equals, hashCode and compareTo each
 * run the base-class logic together with the three local fields, so all three stay consistent with
 * one another.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetMediaOffsetMethod extends Method {
    
    /**
     * Computed once at class load from the fully qualified name and mixed into hashCode, so a
     * different Method subclass with equal field values will most likely hash differently.
     */
    private static final int classNameHashCode = SetMediaOffsetMethod.internalHashCodeCompute("Podcast.MelviVo.v1_0.SetMediaOffsetMethod");
    private String mediaId;
    /**
     * Null means no offset was given; nothing here limits its sign or range.
     */
    private Long rewindOffsetMilliseconds;
    private Boolean ignorable;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: the same reference, including both null, is equal; otherwise the result
     * comes from lhs.equals, so a null lhs with a non-null rhs is unequal.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
    }

    /**
     * Wraps the arguments in an array for Arrays.hashCode, where a null element counts as 0, so
     * null fields never throw here.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders by mediaId, then rewindOffsetMilliseconds, then ignorable, and defers to the base
     * class only when all three tie. A null argument gives -1 and any other SOAObject type gives
     * 1. Inside each field, a null value sorts before a non-null one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {

        if (o == null) {
            return -1;
        }
        if (o == (this)) {
            return 0;
        }
        if (!(o instanceof SetMediaOffsetMethod)) {
            return 1;
        }
        SetMediaOffsetMethod that = ((SetMediaOffsetMethod) o);
        {
            String lhsMediaId = this.getMediaId();
            String rhsMediaId = that.getMediaId();
            // A reference check is only a shortcut; equal strings held in distinct objects still
            // reach compareTo, which returns 0, and the code moves on to the next field.
            if (lhsMediaId != rhsMediaId) {
                if (lhsMediaId == null) {
                    return -1;
                }
                if (rhsMediaId == null) {
                    return 1;
                }
                if (lhsMediaId instanceof Comparable) {
                    // String.compareTo works by character, so "a" against "b" returns -1 and
                    // decides the order at once.
                    int comparison = ((Comparable) lhsMediaId).compareTo(rhsMediaId);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!lhsMediaId.equals(rhsMediaId)) {
                        int lhsHashCode = lhsMediaId.hashCode();
                        int rhsHashCode = rhsMediaId.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Long lhsRewindOffsetMilliseconds = this.getRewindOffsetMilliseconds();
            Long rhsRewindOffsetMilliseconds = that.getRewindOffsetMilliseconds();
            // For Long, != compares references, so equal values in separate boxes fall through to
            // compareTo and tie; 5000L against 3000L returns 1.
            if (lhsRewindOffsetMilliseconds != rhsRewindOffsetMilliseconds) {
                if (lhsRewindOffsetMilliseconds == null) {
                    return -1;
                }
                if (rhsRewindOffsetMilliseconds == null) {
                    return 1;
                }
                if (lhsRewindOffsetMilliseconds instanceof Comparable) {
                    int comparison = ((Comparable) lhsRewindOffsetMilliseconds).compareTo(rhsRewindOffsetMilliseconds);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!lhsRewindOffsetMilliseconds.equals(rhsRewindOffsetMilliseconds)) {
                        int lhsHashCode = lhsRewindOffsetMilliseconds.hashCode();
                        int rhsHashCode = rhsRewindOffsetMilliseconds.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Boolean lhsIgnorable = this.isIgnorable();
            Boolean rhsIgnorable = that.isIgnorable();
            if (lhsIgnorable != rhsIgnorable) {
                if (lhsIgnorable == null) {
                    return -1;
                }
                if (rhsIgnorable == null) {
                    return 1;
                }
                if (lhsIgnorable instanceof Comparable) {
                    // Boolean.compareTo places false before true, so false against true returns
                    // -1.
                    int comparison = ((Comparable) lhsIgnorable).compareTo(rhsIgnorable);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!lhsIgnorable.equals(rhsIgnorable)) {
                        int lhsHashCode = lhsIgnorable.hashCode();
                        int rhsHashCode = rhsIgnorable.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else {
                            if (lhsHashCode > rhsHashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all three fields match, so the base-class fields break the tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test is also false for null, so equals(null) returns false without a
        // cast.
        if ((o instanceof SetMediaOffsetMethod) == false) {
            return false;
        }

        SetMediaOffsetMethod that = (SetMediaOffsetMethod) o;
        // super.equals is checked first; the three local fields are then compared with null-safe
        // equality, so two instances with all fields null are equal if their base parts are equal.
        return ((super.equals(o)) && true && internalEqualityCheck(this.getMediaId(), that.getMediaId())) && internalEqualityCheck(this.getRewindOffsetMilliseconds(), that.getRewindOffsetMilliseconds()) && internalEqualityCheck(this.isIgnorable(), that.isIgnorable());
    }

    public String getMediaId() {
        return mediaId;
    }

    public Long getRewindOffsetMilliseconds() {
        return rewindOffsetMilliseconds;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, plus the base hash, so equal objects get equal
        // hash codes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMediaId(), getRewindOffsetMilliseconds(), isIgnorable());
    }

    public Boolean isIgnorable() {
        return ignorable;
    }

    public void setIgnorable(Boolean value) {
        this.ignorable = value;
    }

    public void setMediaId(String value) {
        this.mediaId = value;
    }

    public void setRewindOffsetMilliseconds(Long value) {
        this.rewindOffsetMilliseconds = value;
    }

    /**
     * A mutable builder whose with-methods return this for chaining. Each call to build makes a
     * new instance, so one builder can produce several objects, and any value never set stays
     * null.
     */
    public static class Builder extends Method.Builder {

        protected String mediaId;
        protected Long rewindOffsetMilliseconds;
        protected Boolean ignorable;

        public SetMediaOffsetMethod build() {
            SetMediaOffsetMethod result = new SetMediaOffsetMethod();
            populate(result);
            return result;
        }

        /**
         * super.populate runs first to fill the base-class fields, then the three local fields are
         * copied.
         */
        protected void populate(SetMediaOffsetMethod result) {
            super.populate(result);
            result.setMediaId(mediaId);
            result.setRewindOffsetMilliseconds(rewindOffsetMilliseconds);
            result.setIgnorable(ignorable);
        }

        /**
         * Overridden only to narrow the return type, so a chain can go on with this Builder's own
         * methods after withForced or withQueue.
         */
        @Override
        public Builder withForced(Boolean value) {
            super.withForced(value);
            return this;
        }

        public Builder withIgnorable(Boolean value) {
            this.ignorable = value;
            return this;
        }

        public Builder withMediaId(String value) {
            this.mediaId = value;
            return this;
        }

        @Override
        public Builder withQueue(Queue value) {
            super.withQueue(value);
            return this;
        }

        public Builder withRewindOffsetMilliseconds(Long value) {
            this.rewindOffsetMilliseconds = value;
            return this;
        }
    }
}
