/*
 * Holds a follows widget's header text and optional See More element, on top of the state it
 * inherits from WidgetElement. equals, hashCode and compareTo each look at seeMore and header and
 * then call the WidgetElement version, so inherited state takes part as well. Instances come
 * either from the setters or from Builder, whose populate fills the inherited fields before these
 * two.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class FollowsElement
    extends WidgetElement
{

    /**
     * This is Arrays.hashCode of a one-element array, which is 31 plus the String hash of the
     * name. Mixing it into hashCode shifts this class's hashes away from those of a WidgetElement
     * that has the same inherited fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElement");
    private FollowsSeeMoreElement seeMore;
    private String header;

    /**
     * This Builder class can be used to construct optional members of the object FollowsElement
     * @see FollowsElement
     */
    public static FollowsElement.Builder builder() {
        return new FollowsElement.Builder();
    }

    private static boolean internalEqualityCheck(Object a, Object b) {
        // Both null, or the same reference, counts as equal; otherwise a.equals(b) decides, so
        // equals is never called on a null field.
        return a == b || (a != null && a.equals(b));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public int compareTo(
        @Deprecated
        SOAObject other) {
        // A null argument returns -1, and an object of any other type returns 1 without its fields
        // being examined.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        if (!(other instanceof FollowsElement)) {
            return 1;  // Arbitrary ordering
        }
        FollowsElement rhs = ((FollowsElement) other);
        // seeMore is compared before header, and the first difference decides; a null field sorts
        // before a set one. When seeMore does not implement Comparable, unequal values are ordered
        // by hashCode, and a hash tie falls through to header.
        if (getSeeMore() !=  rhs.getSeeMore()) {
            if (getSeeMore() == null) {
                return -1;
            } else if (rhs.getSeeMore() == null) {
                return 1;
            } else {
                if (getSeeMore() instanceof Comparable) {
                    int rc = ((Comparable) getSeeMore()).compareTo(rhs.getSeeMore());
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!getSeeMore().equals(rhs.getSeeMore())) {
                        final int thisHashCode = getSeeMore().hashCode();
                        final int otherHashCode = rhs.getSeeMore().hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                }
            }
        }
        if (getHeader() !=  rhs.getHeader()) {
            if (getHeader() == null) {
                return -1;
            } else if (rhs.getHeader() == null) {
                return 1;
            } else {
                // String is Comparable, so two set headers with different content are decided
                // here; for example, "Apps" against "Books" gives 'A' minus 'B', which is -1.
                if (getHeader() instanceof Comparable) {
                    int rc = ((Comparable<String>) getHeader()).compareTo(rhs.getHeader());
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!getHeader().equals(rhs.getHeader())) {
                        final int thisHashCode = getHeader().hashCode();
                        final int otherHashCode = rhs.getHeader().hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                }
            }
        }
        // Ties on both fields, as defined above, fall to the inherited WidgetElement ordering.
        return super.compareTo(rhs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FollowsElement)) {
            return false;
        }
        FollowsElement rhs = ((FollowsElement) o);
        // The instanceof check also rejects null; the result further requires super.equals to
        // hold, so the header and seeMore alone do not decide it.
        return super.equals(o) && internalEqualityCheck(getSeeMore(), rhs.getSeeMore())  && internalEqualityCheck(getHeader(), rhs.getHeader());
    }

    /**
     * Name of the header of this widget.
     */
    public String getHeader() {
        return header;
    }

    /**
     * Link to a See More element.
     */
    public FollowsSeeMoreElement getSeeMore() {
        return seeMore;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Every field that equals compares feeds this hash, so equal objects get equal hashes as
        // long as the inherited equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSeeMore(), getHeader());
    }

    /**
     * Name of the header of this widget.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Link to a See More element.
     */
    public void setSeeMore(FollowsSeeMoreElement seeMore) {
        this.seeMore = seeMore;
    }

    public static class Builder
        extends WidgetElement.Builder
    {

        protected FollowsSeeMoreElement seeMore;
        protected String header;

        /**
         * Each call makes a new FollowsElement, but the builder's seeMore object is handed over by
         * reference, so all elements built from one builder share it.
         */
        public FollowsElement build() {
            FollowsElement returnObject = new FollowsElement();
            populate(returnObject);
            return returnObject;
        }

        protected void populate(FollowsElement o) {
            super.populate(o);
            o.setSeeMore(this.seeMore);
            o.setHeader(this.header);
        }

        /**
         * Name of the header of this widget.
         */
        public FollowsElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * Overridden only to return FollowsElement.Builder, so a chain can go on to withHeader or
         * withSeeMore after this call.
         */
        @Override
        public FollowsElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

        /**
         * Link to a See More element.
         */
        public FollowsElement.Builder withSeeMore(FollowsSeeMoreElement seeMore) {
            this.seeMore = seeMore;
            return this;
        }

    }

}
