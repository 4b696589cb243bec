/*
 * Extends Template with a header string and a RefinementBarElement, and defines ordering, equality
 * and hashing over them. compareTo checks refinementBar first, then header, and falls back to
 * Template.compareTo only when both tie. equals and hashCode combine the Template result with both
 * fields. The nested Builder stores the two new values alongside the inherited ones. It
 * re-declares each inherited with-method to return this Builder type, so a chain keeps access to
 * withHeader and withRefinementBar.
 */
package Podcast.SaveInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class SavesTemplate extends Template {
    /**
     * Hash of the fully qualified class name, computed once and mixed into each hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.SaveInterface.v1_0.SavesTemplate");
    private String header;
    private RefinementBarElement refinementBar;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // A null argument sorts after this object, the same object compares equal, and any other
        // SOAObject type sorts before it.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        } else if (!(rhs instanceof SavesTemplate)) {
            return 1;
        } else {
            SavesTemplate rhsObject = (SavesTemplate) rhs;
            RefinementBarElement lhsRefinementBar = this.getRefinementBar();
            RefinementBarElement rhsRefinementBar = rhsObject.getRefinementBar();
            // Null sorts first: a null refinementBar here against a non-null one returns -1, and
            // the reverse returns 1.
            if (lhsRefinementBar != rhsRefinementBar) {
                if (lhsRefinementBar == null) {
                    return -1;
                } else if (rhsRefinementBar == null) {
                    return 1;
                }

                // If RefinementBarElement is not Comparable, unequal values are ordered by hash
                // code. Unequal values with equal hashes fall through to the header comparison.
                if (lhsRefinementBar instanceof Comparable) {
                    int result = ((Comparable) lhsRefinementBar).compareTo(rhsRefinementBar);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsRefinementBar.equals(rhsRefinementBar)) {
                    int lhsHash = lhsRefinementBar.hashCode();
                    int rhsHash = rhsRefinementBar.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }

                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }

            // The header is consulted only when refinementBar did not decide the order.
            String lhsHeader = this.getHeader();
            String rhsHeader = rhsObject.getHeader();
            if (lhsHeader != rhsHeader) {
                if (lhsHeader == null) {
                    return -1;
                } else if (rhsHeader == null) {
                    return 1;
                }

                if (lhsHeader instanceof Comparable) {
                    // Strings compare lexicographically, e.g. "Saves" against "Saved" gives a
                    // positive result because 's' comes after 'd'.
                    int result = ((Comparable) lhsHeader).compareTo(rhsHeader);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsHeader.equals(rhsHeader)) {
                    int lhsHash = lhsHeader.hashCode();
                    int rhsHash = rhsHeader.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }

                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }

            // When both fields tie, the ordering comes from Template.
            return super.compareTo(rhs);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SavesTemplate)) {
            return false;
        } else {
            SavesTemplate that = (SavesTemplate) other;
            // Both fields use null-safe equality, so two templates with null headers, equal
            // refinement bars and equal inherited state are equal.
            return super.equals(other) && internalEqualityCheck(this.getRefinementBar(), that.getRefinementBar()) &&
                    internalEqualityCheck(this.getHeader(), that.getHeader());
        }
    }

    public String getHeader() {
        return this.header;
    }

    public RefinementBarElement getRefinementBar() {
        return this.refinementBar;
    }

    @Override
    public int hashCode() {
        // Field order in this array matters: swapping refinementBar and header would change the
        // hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getRefinementBar(),
                this.getHeader());
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setRefinementBar(RefinementBarElement refinementBar) {
        this.refinementBar = refinementBar;
    }

    public static class Builder extends Template.Builder {
        protected String header;
        protected RefinementBarElement refinementBar;

        public Builder() {
        }

        public SavesTemplate build() {
            SavesTemplate newValue = new SavesTemplate();
            this.populate(newValue);
            return newValue;
        }

        /**
         * Template.Builder.populate copies the inherited fields first, then the two fields of this
         * class are set.
         */
        protected void populate(SavesTemplate toPopulate) {
            super.populate(toPopulate);
            toPopulate.setRefinementBar(this.refinementBar);
            toPopulate.setHeader(this.header);
        }

        /**
         * These overrides only narrow the return type. For example,
         * builder().withCacheSeconds(60L).withHeader("Saves") compiles because withCacheSeconds
         * returns this Builder rather than Template.Builder.
         */
        @Override
        public Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public Builder withHeader(String header) {
            this.header = header;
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
