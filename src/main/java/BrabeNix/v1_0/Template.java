/*
 * Abstract base for template values, holding a cache duration, a launch mode and four lists of
 * Method on top of the SOAObject state. equals, hashCode and compareTo all use the same six fields
 * in one fixed order (cacheSeconds, onCreated, onViewed, launchMode, onBound, onDismissed) and
 * then defer to or combine with SOAObject. compareTo returns at the first field that differs, so
 * earlier fields in that order dominate the sort. The nested Builder has no build method: a
 * concrete subclass builder creates the object and calls populate, which fills the inherited
 * fields first and then these six.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public abstract class Template extends SOAObject {

    /**
     * Class-name hash mixed into hashCode; Shard computes its own from its own name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("BrabeNix.v1_0.Template");
    /**
     * Every field may be null, which compareTo sorts before any set value and equals treats as
     * equal only to null.
     */
    private Long cacheSeconds;
    private String launchMode;
    /**
     * The setters store the list reference they are given, so later changes the caller makes to
     * that list show through here and alter equals and hashCode.
     */
    private List<Method> onBound;
    private List<Method> onCreated;
    private List<Method> onDismissed;
    private List<Method> onViewed;

    public Template() {

    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument gives -1 and a non-Template gives 1, so Templates order before both.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof Template)) {
            return 1;
        }

        Template that = (Template)other;
        {
            Long lhs = getCacheSeconds();
            Long rhs = that.getCacheSeconds();
            // This compares references, so two equal Long values held in different objects still
            // reach compareTo, which returns 0 and moves on to the next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // Long and String are always Comparable, so these two fields never use the
                    // hash branch. Example: cacheSeconds 300 against 60 returns a positive value.
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    // Only reached for values that are not Comparable; hashes give a stable but
                    // arbitrary order.
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Lists come next: standard classes such as ArrayList are not Comparable, so they are
            // usually ordered by hash code below.
            List<Method> lhs = getOnCreated();
            List<Method> rhs = that.getOnCreated();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    // Example: unequal lists with hash codes 10 and 20 give -1; unequal lists with
                    // the same hash code fall through to onViewed.
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Same rule as onCreated, applied only when cacheSeconds and onCreated tie.
            List<Method> lhs = getOnViewed();
            List<Method> rhs = that.getOnViewed();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // launchMode sorts by String order, so "a" comes before "b"; it is checked before
            // onBound and onDismissed even though it is declared earlier in the class.
            String lhs = getLaunchMode();
            String rhs = that.getLaunchMode();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Same null-first, then Comparable, then hash rule, applied only when every earlier
            // field ties.
            List<Method> lhs = getOnBound();
            List<Method> rhs = that.getOnBound();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Last field before deferring; onDismissed matters only when all five earlier fields
            // tie.
            List<Method> lhs = getOnDismissed();
            List<Method> rhs = that.getOnDismissed();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // A full tie on all six fields leaves the result to SOAObject.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // Any subclass instance passes this check, so two Templates of different subclasses with
        // matching fields and superclass state compare equal here unless a subclass overrides
        // equals.
        if (!(obj instanceof Template)) {
            return false;
        }
        Template that = (Template)obj;
        // Uses the same field order as compareTo, and && stops at the first mismatch.
        return super.equals(obj) &&
                internalEqualityCheck(getCacheSeconds(), that.getCacheSeconds()) &&
                internalEqualityCheck(getOnCreated(), that.getOnCreated()) &&
                internalEqualityCheck(getOnViewed(), that.getOnViewed()) &&
                internalEqualityCheck(getLaunchMode(), that.getLaunchMode()) &&
                internalEqualityCheck(getOnBound(), that.getOnBound()) &&
                internalEqualityCheck(getOnDismissed(), that.getOnDismissed());
    }

    public Long getCacheSeconds() {
        return cacheSeconds;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public List<Method> getOnBound() {
        return onBound;
    }

    public List<Method> getOnCreated() {
        return onCreated;
    }

    public List<Method> getOnDismissed() {
        return onDismissed;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0; the order matches equals, so equal Templates get equal hashes.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                getCacheSeconds(),
                getOnCreated(),
                getOnViewed(),
                getLaunchMode(),
                getOnBound(),
                getOnDismissed());
    }

    /**
     * Accepts null, meaning no value; no range check is made, so negative values are stored as
     * given.
     */
    public void setCacheSeconds(Long cacheSeconds) {
        this.cacheSeconds = cacheSeconds;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public void setOnBound(List<Method> onBound) {
        this.onBound = onBound;
    }

    public void setOnCreated(List<Method> onCreated) {
        this.onCreated = onCreated;
    }

    public void setOnDismissed(List<Method> onDismissed) {
        this.onDismissed = onDismissed;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Abstract with no build method, so only a concrete subclass builder can create a Template; it
     * is expected to call populate on the new object.
     */
    public abstract static class Builder extends SOAObject.Builder {

        protected Long cacheSeconds;
        protected String launchMode;
        protected List<Method> onBound;
        protected List<Method> onCreated;
        protected List<Method> onDismissed;
        protected List<Method> onViewed;


        /**
         * Fills the inherited fields through the parent builder first, then copies these six
         * references unchanged, lists included.
         */
        protected void populate(Template obj) {
            super.populate(obj);
            obj.setCacheSeconds(cacheSeconds);
            obj.setOnCreated(onCreated);
            obj.setOnViewed(onViewed);
            obj.setLaunchMode(launchMode);
            obj.setOnBound(onBound);
            obj.setOnDismissed(onDismissed);
        }

        /**
         * The return type is Template.Builder, so in a chain any subclass-specific with-methods
         * must come first or need a cast.
         */
        public Builder withCacheSeconds(Long value) {
            this.cacheSeconds = value;
            return this;
        }

        public Builder withLaunchMode(String value) {
            this.launchMode = value;
            return this;
        }

        public Builder withOnBound(List<Method> value) {
            this.onBound = value;
            return this;
        }

        public Builder withOnCreated(List<Method> value) {
            this.onCreated = value;
            return this;
        }

        public Builder withOnDismissed(List<Method> value) {
            this.onDismissed = value;
            return this;
        }

        public Builder withOnViewed(List<Method> value) {
            this.onViewed = value;
            return this;
        }

    }
}
