/*
 * Adds a header and a backgroundImage string to the inherited Template data, with a Builder and
 * value-based equals, hashCode and compareTo. compareTo orders by header first, then
 * backgroundImage, and defers to the superclass only when both tie. equals and hashCode check the
 * superclass part together with the two fields. The Builder overrides each inherited with-method
 * shown so chained calls keep returning BookmarksTemplate.Builder, and build copies inherited
 * fields before the two local ones.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class BookmarksTemplate
    extends Template
{

    /**
     * Hash of the class name, computed once and mixed into hashCode so a different class with
     * equal field values is unlikely to produce the same hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.BookmarksTemplate");
    private String backgroundImage;
    private String header;

    public BookmarksTemplate() {
    }

    public static BookmarksTemplate.Builder builder() {
        return new BookmarksTemplate.Builder();
    }

    /**
     * Null-safe equality: both null counts as equal, one null does not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Wraps Arrays.hashCode, so the order of the arguments affects the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return (Arrays.hashCode(objects));
    }

    /**
     * Returns -1 for a null argument, 0 for itself and 1 for any non-BookmarksTemplate. Otherwise
     * header decides, then backgroundImage, then the superclass.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if ((o instanceof BookmarksTemplate) == false) {
            return 1;
        }
        BookmarksTemplate rhs = ((BookmarksTemplate) o);
        String lhsHeader = this.getHeader();
        String rhsHeader = rhs.getHeader();
        int comp;
        // This is a reference check, so equal strings held in different objects still reach
        // compareTo, which returns 0 and moves on to backgroundImage.
        if (lhsHeader != rhsHeader) {
            if (lhsHeader == null) {
                // A null header sorts before any non-null header.
                return -1;
            } else {
                if (rhsHeader == null) {
                    return 1;
                } else {
                    if (lhsHeader instanceof Comparable) {
                        // String order compares char values: header "A" against "B" returns a
                        // negative value, and backgroundImage is never looked at.
                        comp = ((Comparable) lhsHeader).compareTo(rhsHeader);
                        if (comp!= 0) {
                            return comp;
                        }
                    } else {
                        if (lhsHeader.equals(rhsHeader)!= true) {
                            int lhsHeaderhc = lhsHeader.hashCode();
                            int rhsHeaderhc = rhsHeader.hashCode();
                            if (lhsHeaderhc<rhsHeaderhc) {
                                return -1;
                            } else {
                                if (lhsHeaderhc>rhsHeaderhc) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when the headers match or are both null.
        String lhsBackgroundImage = this.getBackgroundImage();
        String rhsBackgroundImage = rhs.getBackgroundImage();
        if (lhsBackgroundImage != rhsBackgroundImage) {
            if (lhsBackgroundImage == null) {
                // A null backgroundImage sorts before any non-null one.
                return -1;
            } else {
                if (rhsBackgroundImage == null) {
                    return 1;
                } else {
                    if (lhsBackgroundImage instanceof Comparable) {
                        comp = ((Comparable) lhsBackgroundImage).compareTo(rhsBackgroundImage);
                        if (comp!= 0) {
                            return comp;
                        }
                    } else {
                        if (lhsBackgroundImage.equals(rhsBackgroundImage)!= true) {
                            int lhsBackgroundImagehc = lhsBackgroundImage.hashCode();
                            int rhsBackgroundImagehc = rhsBackgroundImage.hashCode();
                            if (lhsBackgroundImagehc<rhsBackgroundImagehc) {
                                return -1;
                            } else {
                                if (lhsBackgroundImagehc>rhsBackgroundImagehc) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when both header and backgroundImage tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof BookmarksTemplate) == false) {
            return false;
        }
        BookmarksTemplate rhs = ((BookmarksTemplate) other);
        // The instanceof test rejects null and other types, and && short-circuits, so a superclass
        // mismatch skips the field checks.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getHeader(), rhs.getHeader()))&&internalEqualityCheck(this.getBackgroundImage(), rhs.getBackgroundImage()));
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects get equal hashes provided the
        // superclass keeps that rule too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getHeader(), this.getBackgroundImage());
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    public static class Builder
        extends Template.Builder
    {

        protected String backgroundImage;
        protected String header;

        /**
         * Builds a fresh object on every call; the builder keeps its values and can be reused.
         */
        public BookmarksTemplate build() {
            BookmarksTemplate result = new BookmarksTemplate();
            this.populate(result);
            return result;
        }

        /**
         * The superclass copies inherited fields first, then header and backgroundImage are set
         * via the setters.
         */
        protected void populate(BookmarksTemplate result) {
            super.populate(result);
            result.setHeader(this.header);
            result.setBackgroundImage(this.backgroundImage);
        }

        public BookmarksTemplate.Builder withBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }

        /**
         * This and the other overrides only call the superclass method and narrow the return type,
         * so a chain such as withCacheSeconds(...).withHeader(...) still compiles.
         */
        @Override
        public BookmarksTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public BookmarksTemplate.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        @Override
        public BookmarksTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public BookmarksTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public BookmarksTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public BookmarksTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        @Override
        public BookmarksTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
