/*
 * Holds the data for an about section of a gallery template: a trailer, a compact pill navigator
 * and a description string, on top of whatever TemplateElement carries. Instances are filled
 * either through setters or through the nested Builder, whose build makes a fresh object and
 * copies its pending values in via populate. equals, hashCode and the deprecated compareTo each
 * walk the same three fields and then defer to the superclass. A field added here therefore has to
 * be added to all three and to the builder.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class AboutElement
    extends TemplateElement
    
{

    /**
     * Arrays.hashCode of a one-element array holding the class name, which equals 31 plus the
     * name's String.hashCode(); it is mixed into hashCode below.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement");
    private CompactPillNavigator compactPillNavigator;
    private String description;
    private TrailerElement trailer;

    public static AboutElement.Builder builder() {
        return new AboutElement.Builder();
    }

    /**
     * Null-tolerant equality: the same reference or two nulls match through ==, a null never
     * matches a non-null, and otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element in as 31 * h + element hash, counting a
     * null element as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return (-1);
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof AboutElement)) {
            return 1;
        }
        AboutElement rhs = ((AboutElement) obj);
        {
            TrailerElement lhsTrailer = this.getTrailer();
            TrailerElement rhsTrailer = rhs.getTrailer();
            // The reference check lets two nulls, or one shared instance, count as a tie. Past it,
            // a null left side sorts first and a null right side sorts last.
            if (lhsTrailer != rhsTrailer) {
                if (lhsTrailer == null) {
                    return -1;
                }
                if (rhsTrailer == null) {
                    return 1;
                }
                // Comparable values decide by their own compareTo. Otherwise unequal values are
                // ordered by hash code, so hash codes 5 and 9 give -1. Unequal values with
                // matching hash codes leave the decision to the next field.
                if (lhsTrailer instanceof Comparable) {
                    int retval = ((Comparable)lhsTrailer).compareTo(rhsTrailer);
                    if (retval!= 0) {
                        return retval;
                    }
                } else {
                    if (!lhsTrailer.equals(rhsTrailer)) {
                        int lhsHC = lhsTrailer.hashCode();
                        int rhsHC = rhsTrailer.hashCode();
                        if (lhsHC < rhsHC) {
                            return -1;
                        }
                        if (lhsHC > rhsHC) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            CompactPillNavigator lhsCompactPillNavigator = this.getCompactPillNavigator();
            CompactPillNavigator rhsCompactPillNavigator = rhs.getCompactPillNavigator();
            if (lhsCompactPillNavigator != rhsCompactPillNavigator) {
                if (lhsCompactPillNavigator == null) {
                    return -1;
                }
                if (rhsCompactPillNavigator == null) {
                    return 1;
                }
                if (lhsCompactPillNavigator instanceof Comparable) {
                    int retval = ((Comparable)lhsCompactPillNavigator).compareTo(rhsCompactPillNavigator);
                    if (retval!= 0) {
                        return retval;
                    }
                } else {
                    if (!lhsCompactPillNavigator.equals(rhsCompactPillNavigator)) {
                        int lhsHC = lhsCompactPillNavigator.hashCode();
                        int rhsHC = rhsCompactPillNavigator.hashCode();
                        if (lhsHC < rhsHC) {
                            return -1;
                        }
                        if (lhsHC > rhsHC) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsDescription = this.getDescription();
            String rhsDescription = rhs.getDescription();
            if (lhsDescription != rhsDescription) {
                if (lhsDescription == null) {
                    return -1;
                }
                if (rhsDescription == null) {
                    return 1;
                }
                // String is Comparable, so descriptions compare lexicographically: "Intro" against
                // "Outro" gives a negative result because 'I' precedes 'O'.
                if (lhsDescription instanceof Comparable) {
                    int retval = ((Comparable)lhsDescription).compareTo(rhsDescription);
                    if (retval!= 0) {
                        return retval;
                    }
                } else {
                    if (!lhsDescription.equals(rhsDescription)) {
                        int lhsHC = lhsDescription.hashCode();
                        int rhsHC = rhsDescription.hashCode();
                        if (lhsHC < rhsHC) {
                            return -1;
                        }
                        if (lhsHC > rhsHC) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all three fields tie, so the TemplateElement part decides the order.
        return super.compareTo(obj);
    }

    /**
     * A null or non-AboutElement argument gives false. Otherwise the superclass part must be
     * equal, and then the trailer, navigator and description must match under null-tolerant
     * equality.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AboutElement)) {
            return false;
        }
        return ((super.equals(rhs)&&internalEqualityCheck(this.getTrailer(), ((AboutElement) rhs).getTrailer()))&&internalEqualityCheck(this.getCompactPillNavigator(), ((AboutElement) rhs).getCompactPillNavigator()))&&internalEqualityCheck(this.getDescription(), ((AboutElement) rhs).getDescription());
    }

    public CompactPillNavigator getCompactPillNavigator() {
        return compactPillNavigator;
    }

    public String getDescription() {
        return description;
    }

    public TrailerElement getTrailer() {
        return trailer;
    }

    /**
     * Hashes the same fields that equals checks, so equal instances produce equal hashes.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTrailer(), this.getCompactPillNavigator(), this.getDescription());
    }

    public void setCompactPillNavigator(CompactPillNavigator compactPillNavigator) {
        this.compactPillNavigator = compactPillNavigator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTrailer(TrailerElement trailer) {
        this.trailer = trailer;
    }

    /**
     * Mutable builder whose fields stay null until set. Each build call returns a new
     * AboutElement, so one builder can produce several instances sharing the same field
     * references.
     */
    public static class Builder
        extends TemplateElement.Builder
        
    {

        protected CompactPillNavigator compactPillNavigator;
        protected String description;
        protected TrailerElement trailer;

        public AboutElement build() {
            AboutElement result = new AboutElement();
            populate(result);
            return result;
        }

        /**
         * Runs the TemplateElement population first so inherited fields are set, then copies this
         * builder's three fields onto the result.
         */
        protected void populate(AboutElement result) {
            super.populate(result);
            result.setTrailer(trailer);
            result.setCompactPillNavigator(compactPillNavigator);
            result.setDescription(description);
        }

        public AboutElement.Builder withCompactPillNavigator(CompactPillNavigator compactPillNavigator) {
            this.compactPillNavigator = compactPillNavigator;
            return this;
        }

        public AboutElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public AboutElement.Builder withTrailer(TrailerElement trailer) {
            this.trailer = trailer;
            return this;
        }

    }

}
