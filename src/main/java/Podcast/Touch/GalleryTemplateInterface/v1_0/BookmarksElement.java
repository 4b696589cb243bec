/*
 * Holds a widget's header, its "see more" label and the list of Methods to run when "see more" is
 * selected, in addition to what WidgetElement carries. The deserializer fills an instance through
 * the setters, while Builder collects values and copies them in at build. equals, hashCode and
 * compareTo each cover the three fields here and then defer to WidgetElement, so a new field has
 * to be added to all three. The setters store lists by reference.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings( { "javadoc", "serial" } )
public class BookmarksElement
    extends WidgetElement
{
    // Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class-name
    // string's hashCode. It is mixed into every hashCode so the class identity counts alongside
    // the field values.
    private static final  int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElement");

    
    
    private String header;

    public BookmarksElement() {
     super();
    }

    // Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
    // s1.equals(s2) decides.
    private static boolean internalEqualityCheck(Object s1, Object s2) {
        return s1 == s2 || s1 != null && s1 .equals(s2);
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    // Orders by header, then seeMoreText, then onSeeMoreSelected, then WidgetElement's ordering,
    // and stops at the first field that differs. A null argument gives -1 and an object of another
    // type gives 1. For each field a null sorts first, and Comparable values such as Strings use
    // their own compareTo. Other values, such as a List, give 0 when equal and are otherwise
    // ordered by hashCode.
    @Override
    @Deprecated
    public int compareTo( @Deprecated SOAObject that) {
        int rc = 0;
        if (that == null) {
            rc = -1;
        } else {
            if (that == this) {
                rc = 0;
            } else {
                if (!(that instanceof BookmarksElement)) {
                    rc = 1;
                } else {
                    BookmarksElement t = ((BookmarksElement) that);
                    if (rc == 0) {
                        // For example, headers "Alpha" and "Beta" give a negative rc here, and the
                        // later fields are never looked at.
                        Object lhs = this.getHeader();
                        Object rhs = t.getHeader();
                        if (lhs != rhs) {
                            if (lhs == null) {
                                rc = -1;
                            } else {
                                if (rhs == null) {
                                    rc = 1;
                                } else {
                                    if (lhs instanceof Comparable) {
                                        rc = ((Comparable) lhs).compareTo(rhs);
                                    } else {
                                        // Equal non-Comparable values leave rc at 0, so the
                                        // comparison moves on to the next field.
                                        if (!lhs.equals(rhs)) {
                                            rc = Integer.compare(lhs.hashCode(), rhs.hashCode());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (rc == 0) {
                        Object lhs = this.getSeeMoreText();
                        Object rhs = t.getSeeMoreText();
                        if (lhs != rhs) {
                            if (lhs == null) {
                                rc = -1;
                            } else {
                                if (rhs == null) {
                                    rc = 1;
                                } else {
                                    if (lhs instanceof Comparable) {
                                        rc = ((Comparable) lhs).compareTo(rhs);
                                    } else {
                                        if (!lhs.equals(rhs)) {
                                            rc = Integer.compare(lhs.hashCode(), rhs.hashCode());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (rc == 0) {
                        Object lhs = this.getOnSeeMoreSelected();
                        Object rhs = t.getOnSeeMoreSelected();
                        if (lhs != rhs) {
                            if (lhs == null) {
                                rc = -1;
                            } else {
                                if (rhs == null) {
                                    rc = 1;
                                } else {
                                    if (lhs instanceof Comparable) {
                                        rc = ((Comparable) lhs).compareTo(rhs);
                                    } else {
                                        if (!lhs.equals(rhs)) {
                                            rc = Integer.compare(lhs.hashCode(), rhs.hashCode());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when all three fields tie, so the inherited fields decide last.
                    if (rc == 0) {
                        rc = super.compareTo(that);
                    }
                }
            }
        }
        return rc;
    }

    @Override
    public boolean equals(Object o) {
        // A null o fails this test and returns false. super.equals runs before the three field
        // checks and short-circuits them.
        if (!(o instanceof BookmarksElement)) {
            return false;
        }
        BookmarksElement rhs = ((BookmarksElement) o);
        return ((super.equals(o)&&internalEqualityCheck(this.getHeader(), rhs.getHeader()))&&internalEqualityCheck(this.getSeeMoreText(), rhs.getSeeMoreText()))&&internalEqualityCheck(this.getOnSeeMoreSelected(), rhs.getOnSeeMoreSelected());
    }

    public String getHeader() {
        return this.header;
    }

    
    // Kept by reference: the setter and Builder store the caller's list, so later changes to that
    // list show through this element.
    private List<Method> onSeeMoreSelected;
    
    private String seeMoreText;
    public List<Method> getOnSeeMoreSelected() {
        return this.onSeeMoreSelected;
    }
    
    public String getSeeMoreText() {
        return this.seeMoreText;
    }

    
    
    
    @Override
    public int hashCode() {
        // Combines the inherited hash, the class-name hash and the same three fields that equals
        // checks, in a fixed order. Changing that order changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getHeader(),this.getSeeMoreText(), this.getOnSeeMoreSelected());
    }

    public void setHeader(String header) {
        this.header = header;
    }
    
    public void setOnSeeMoreSelected(List<Method> onSeeMoreSelected) {
        this.onSeeMoreSelected = onSeeMoreSelected;
    }
    
    public void setSeeMoreText(String seeMoreText) {
        this.seeMoreText = seeMoreText;
    }

    public static BookmarksElement.Builder builder() {
        return new BookmarksElement.Builder();
    }

    // Holds values in its own fields until build runs. Each build makes a fresh element, but
    // elements built from one Builder share the same list references.
    public static class Builder
        extends WidgetElement.Builder
    {



        protected String header;
        
        protected List<Method> onSeeMoreSelected;
        
        protected String seeMoreText;

        public BookmarksElement build() {
            BookmarksElement result = new BookmarksElement();
            this.populate(result);
            return result;
        }
        
        protected void populate(BookmarksElement result) {
            // Superclass values are copied first, then the three fields here. A field never set on
            // the Builder arrives as null.
            super.populate(result);
            result.setHeader(this.header);
            result.setSeeMoreText(this.seeMoreText);
            result.setOnSeeMoreSelected(this.onSeeMoreSelected);
        }
        
        public BookmarksElement.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        /**
         * The inherited with-methods are overridden only to narrow the return type. A chain such
         * as builder().withId(x).withHeader(h) therefore keeps the BookmarksElement.Builder
         * methods within reach.
         */
        @Override
        public BookmarksElement.Builder withId(String id) {
            super.withId(id);
            return this;
        }
        
        

        @Override
        public BookmarksElement.Builder withOnContentFirstViewed(List<Method> onContentFirstViewed) {
            super.withOnContentFirstViewed(onContentFirstViewed);
            return this;
        }
        
        public BookmarksElement.Builder withOnSeeMoreSelected(List<Method> onSeeMoreSelected) {
            this.onSeeMoreSelected = onSeeMoreSelected;
            return this;
        }

        @Override
        public BookmarksElement.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }
        
        public BookmarksElement.Builder withSeeMoreText(String seeMoreText) {
            this.seeMoreText = seeMoreText;
            return this;
        }

        
    }

}
