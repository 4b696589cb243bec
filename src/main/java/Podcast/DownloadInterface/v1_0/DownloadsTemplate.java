/*
 * Extends the Template base with one RefinementBarElement and adds it to equals, hashCode and the
 * deprecated ordering after the base class's own checks. Builder collects the refinement bar next
 * to the base template settings; build makes an empty DownloadsTemplate, and populate copies the
 * base fields first and the bar second. Builder's overrides of the base with-methods only delegate
 * and return this Builder type, so a chain such as
 * withCacheSeconds(60L).withRefinementBar(bar).build() still ends in a DownloadsTemplate.
 */
package Podcast.DownloadInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class DownloadsTemplate extends Template {

    /**
     * Part of hashCode, so this type's hash tends to differ from another Template subclass whose
     * base state and field hash are equal.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.DownloadInterface.v1_0.DownloadsTemplate");
    private RefinementBarElement refinementBar;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: two nulls match, a null lhs with a non-null rhs does not, and
     * otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs
            || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) return -1;
        if (object == this) return 0;
        if (!(object instanceof DownloadsTemplate)) return 1;
        DownloadsTemplate other = (DownloadsTemplate) object;
        RefinementBarElement lhsPropertyValue = this.getRefinementBar();
        RefinementBarElement rhsPropertyValue = other.getRefinementBar();
        // The same reference, including both null, goes straight to the base comparison. A null
        // bar sorts first. An unequal bar that is not Comparable is ordered by hash, so hashes 12
        // and 4 give 1, and equal hashes fall through to the base class.
        if (lhsPropertyValue != rhsPropertyValue) {
            if (lhsPropertyValue == null) return -1;
            if (rhsPropertyValue == null) return 1;
            if (lhsPropertyValue instanceof Comparable) {
                int comparisonResult = ((Comparable) lhsPropertyValue).compareTo(rhsPropertyValue);
                if (comparisonResult != 0) return comparisonResult;
            } else if (!lhsPropertyValue.equals(rhsPropertyValue)) {
                int lhsHashCode = lhsPropertyValue.hashCode();
                int rhsHashCode = rhsPropertyValue.hashCode();
                if (lhsHashCode < rhsHashCode) return -1;
                if (lhsHashCode > rhsHashCode) return 1;
            }
        }
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        // Rejects null and other types before the base fields and the bar are compared.
        if (!(other instanceof DownloadsTemplate)) return false;
        DownloadsTemplate thisInstance = this;
        DownloadsTemplate otherInstance = (DownloadsTemplate) other;
        return super.equals(other)
            && internalEqualityCheck(thisInstance.getRefinementBar(), otherInstance.getRefinementBar());
    }

    public RefinementBarElement getRefinementBar() { return refinementBar; }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getRefinementBar());
    }

    public void setRefinementBar(RefinementBarElement refinementBar) {
        this.refinementBar = refinementBar;
    }

    public static class Builder
            extends Template.Builder {

        protected RefinementBarElement refinementBar;

        public Builder() {
        }

        public DownloadsTemplate build() {
            DownloadsTemplate result = new DownloadsTemplate();
            populate(result);
            return result;
        }

        /**
         * Base fields are set first, then the bar, whose reference is stored as given.
         */
        protected void populate(DownloadsTemplate result) {
            super.populate(result);
            result.setRefinementBar(this.refinementBar);
        }

        /**
         * Re-declared with this Builder as the return type, so a chain can still reach
         * withRefinementBar and the build that returns a DownloadsTemplate.
         */
        @Override
        public Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        @Override
        public Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public Builder withRefinementBar(RefinementBarElement refinementBar) {
            this.refinementBar = refinementBar;
            return this;
        }
    }
}
