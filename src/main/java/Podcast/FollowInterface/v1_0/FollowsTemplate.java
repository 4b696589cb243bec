/*
 * Holds the data for a follows template: a header string, a background image string, a footer
 * element and a refinement bar element, on top of whatever Template itself carries. Instances are
 * filled either by the nested Builder, which copies its staged values into a fresh object in
 * populate, or through the setters, which FollowsTemplateDeserializer calls one field at a time.
 * equals, hashCode and compareTo each look at the four local fields and then defer to Template, so
 * all three must be changed together when a field is added.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class FollowsTemplate extends Template {

    /**
     * Computed once as Arrays.hashCode over a one-element array holding the class name, that is 31
     * plus the name's String hash; hashCode mixes it in as a per-class term so that an object of
     * another class with matching other inputs is less likely to hash the same.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.FollowsTemplate");

    /**
     * Each of these starts as null and changes only through its setter, which Builder.populate and
     * the deserializer both call; every check below handles null values.
     */
    private String backgroundImage;
    private FooterElement footer;
    private String header;
    private RefinementBarElement refinementBar;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when both refer to the same object or both are null, otherwise decided by lhs.equals,
     * so a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode combines the element hashes in order and counts a null element as 0, so the
     * order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders by footer, then header, then background image, then refinement bar, and hands over to
     * Template.compareTo only when all four tie. A null argument puts this object first (-1), the
     * same instance gives 0, and any SOAObject that is not a FollowsTemplate gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        if (!(o instanceof FollowsTemplate)) {
            return 1;
        }
        FollowsTemplate rhs = (FollowsTemplate) o;

        final FooterElement footer = getFooter();
        final FooterElement rhsFooter = rhs.getFooter();
        // Reference equality, including both being null, skips the field; otherwise a null on
        // either side decides the order, with null placed first.
        if (footer != rhsFooter) {
            if (footer == null) {
                return -1;
            } else if (rhsFooter == null) {
                return 1;
            }
            // A Comparable footer decides by its own compareTo; a zero result moves on to the next
            // field rather than returning.
            if (footer instanceof Comparable) {
                int comparison = ((Comparable) footer).compareTo(
                        rhsFooter);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                // Footers that are not Comparable are ordered by hash code, e.g. hashes 5 and 9
                // give -1. Unequal footers whose hash codes match fall through to the next field,
                // just as equal footers do.
                if (!footer.equals(rhsFooter)) {
                    int objectHashCode = footer.hashCode();
                    int rhsObjectHashCode = rhsFooter.hashCode();
                    if (objectHashCode < rhsObjectHashCode) {
                        return -1;
                    } else if (objectHashCode > rhsObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String header = getHeader();
        final String rhsHeader = rhs.getHeader();
        if (header != rhsHeader) {
            if (header == null) {
                return -1;
            } else if (rhsHeader == null) {
                return 1;
            }
            // Header is a String and so takes this branch: "Abc" against "Abd" gives
            // String.compareTo's negative result and ends the comparison.
            if (header instanceof Comparable) {
                int comparison = ((Comparable) header).compareTo(
                        rhsHeader);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!header.equals(rhsHeader)) {
                    int objectHashCode = header.hashCode();
                    int rhsObjectHashCode = rhsHeader.hashCode();
                    if (objectHashCode < rhsObjectHashCode) {
                        return -1;
                    } else if (objectHashCode > rhsObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        final String backgroundImage = getBackgroundImage();
        final String rhsBackgroundImage = rhs.getBackgroundImage();
        if (backgroundImage != rhsBackgroundImage) {
            if (backgroundImage == null) {
                return -1;
            } else if (rhsBackgroundImage == null) {
                return 1;
            }
            if (backgroundImage instanceof Comparable) {
                int comparison = ((Comparable) backgroundImage).compareTo(
                        rhsBackgroundImage);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!backgroundImage.equals(rhsBackgroundImage)) {
                    int objectHashCode = backgroundImage.hashCode();
                    int rhsObjectHashCode = rhsBackgroundImage.hashCode();
                    if (objectHashCode < rhsObjectHashCode) {
                        return -1;
                    } else if (objectHashCode > rhsObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        final RefinementBarElement refinementBar = getRefinementBar();
        final RefinementBarElement rhsRefinementBar = rhs.getRefinementBar();
        if (refinementBar != rhsRefinementBar) {
            if (refinementBar == null) {
                return -1;
            } else if (rhsRefinementBar == null) {
                return 1;
            }
            if (refinementBar instanceof Comparable) {
                int comparison = ((Comparable) refinementBar).compareTo(
                        rhsRefinementBar);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!refinementBar.equals(rhsRefinementBar)) {
                    int objectHashCode = refinementBar.hashCode();
                    int rhsObjectHashCode = rhsRefinementBar.hashCode();
                    if (objectHashCode < rhsObjectHashCode) {
                        return -1;
                    } else if (objectHashCode > rhsObjectHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached only when all four fields tie, so the Template part of the object decides the
        // final order.
        return super.compareTo(o);
    }

    /**
     * instanceof also rejects null, so equals(null) is false without a separate check.
     * Template.equals runs first, then the four fields in compareTo's order, and && stops at the
     * first mismatch.
     */
    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FollowsTemplate)) {
            return false;
        }

        FollowsTemplate rhs = (FollowsTemplate) o;

        return super.equals(o)
                && internalEqualityCheck(getFooter(), rhs.getFooter())
                && internalEqualityCheck(getHeader(), rhs.getHeader())
                && internalEqualityCheck(getBackgroundImage(), rhs.getBackgroundImage())
                && internalEqualityCheck(getRefinementBar(), rhs.getRefinementBar());
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public FooterElement getFooter() {
        return footer;
    }

    public String getHeader() {
        return header;
    }

    public RefinementBarElement getRefinementBar() {
        return refinementBar;
    }

    /**
     * Uses exactly the inputs that equals compares, plus the per-class constant, so objects equal
     * under equals get equal hashes as far as these fields go.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getFooter(),
                getHeader(),
                getBackgroundImage(),
                getRefinementBar());
    }

    public void setBackgroundImage(final String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setFooter(final FooterElement footer) {
        this.footer = footer;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public void setRefinementBar(final RefinementBarElement refinementBar) {
        this.refinementBar = refinementBar;
    }

/**
 * Stages values for a FollowsTemplate; build can be called repeatedly and each call returns a new
 * object filled from the current staged values. The inherited with methods are overridden only to
 * return this Builder type, so a chain such as builder().withCacheSeconds(60L).withHeader("x")
 * still reaches the methods declared here.
 */
public static class Builder extends Template.Builder {

        protected String backgroundImage;
        protected FooterElement footer;
        protected String header;
        protected RefinementBarElement refinementBar;

        public FollowsTemplate build() {
            FollowsTemplate object = new FollowsTemplate();
            populate(object);
            return object;
        }

        /**
         * Calls super.populate first, so Template's fields are set before this class's four.
         */
        protected void populate(final FollowsTemplate object) {
            super.populate(object);
            object.setFooter(footer);
            object.setHeader(header);
            object.setBackgroundImage(backgroundImage);
            object.setRefinementBar(refinementBar);
        }

        public Builder withBackgroundImage(final String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        @Override
        public Builder withCacheSeconds(final Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public Builder withFooter(final FooterElement footer) {
            this.footer = footer;
            return this;
        }

        public Builder withHeader(final String header) {
            this.header = header;
            return this;
        }

        @Override
        public Builder withLaunchMode(final String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public Builder withOnBound(final List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public Builder withOnCreated(final List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public Builder withOnDismissed(final List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        public Builder withRefinementBar(final RefinementBarElement refinementBar) {
            this.refinementBar = refinementBar;
            return this;
        }
    }
}
