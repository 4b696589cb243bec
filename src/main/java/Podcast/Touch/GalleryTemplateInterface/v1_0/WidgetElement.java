/*
 * Abstract base that adds a string id and two lists of Method objects, onViewed and
 * onContentFirstViewed, to TemplateElement. Subclasses such as VisualShovelerCompactElement extend
 * it. Its equals, hashCode and compareTo handle these three fields and delegate to
 * TemplateElement, forming a chain in which each level contributes its own fields. The nested
 * abstract Builder holds the same three values, and its populate writes them onto an object after
 * the TemplateElement builder has filled its part.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public abstract class WidgetElement
    extends TemplateElement
{

    /**
     * Hash of this class's name, so this level adds its own constant term, separate from a
     * subclass's class-name term, to the chained hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElement");
    private String id;
    private List<Method> onContentFirstViewed;
    private List<Method> onViewed;

    private static boolean internalEqualityCheck(Object theOne, Object theOther) {
        return theOne == theOther || ((theOne != null) && theOne.equals(theOther));
    }

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Orders by id, then onViewed, then onContentFirstViewed, then TemplateElement's ordering. It
     * accepts any WidgetElement, so when reached from a subclass it compares only these inherited
     * fields. A null argument gives -1, and a SOAObject that is not a WidgetElement gives 1.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject comparedObject) {
        if (null == comparedObject) {
            return -1;
        } else if (this == comparedObject) {
            return 0;
        }
        if (!(comparedObject instanceof WidgetElement)) {
            return 1;
        }
        WidgetElement castedObject = ((WidgetElement) comparedObject);
        {
            String localProp = this.getId();
            String comparedProp = castedObject.getId();
            if (localProp != comparedProp) {
                if (null == localProp) {
                    return -1;
                }
                if (null == comparedProp) {
                    return 1;
                }
                // Once both ids are non-null, String always takes this branch; for example, "a"
                // against "b" gives -1 from String.compareTo.
                if (localProp instanceof Comparable) {
                    int returnVal = ((Comparable) localProp).compareTo(comparedProp);
                    if (returnVal != 0) {
                        return returnVal;
                    }
                } else {
                    if (!localProp.equals(comparedProp)) {
                        int localHash = localProp.hashCode();
                        int otherHash = comparedProp.hashCode();
                        if (localHash < otherHash) {
                            return -1;
                        } else if (localHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> localProp = this.getOnViewed();
            List<Method> comparedProp = castedObject.getOnViewed();
            if (localProp != comparedProp) {
                if (null == localProp) {
                    return -1;
                }
                if (null == comparedProp) {
                    return 1;
                }
                // The Method lists use the hash fallback unless their runtime class is Comparable.
                // Equal lists, or unequal lists whose hashes match, fall through to the next
                // field.
                if (localProp instanceof Comparable) {
                    int returnVal = ((Comparable) localProp).compareTo(comparedProp);
                    if (returnVal != 0) {
                        return returnVal;
                    }
                } else {
                    if (!localProp.equals(comparedProp)) {
                        int localHash = localProp.hashCode();
                        int otherHash = comparedProp.hashCode();
                        if (localHash < otherHash) {
                            return -1;
                        } else if (localHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> localProp = this.getOnContentFirstViewed();
            List<Method> comparedProp = castedObject.getOnContentFirstViewed();
            if (localProp != comparedProp) {
                if (null == localProp) {
                    return -1;
                }
                if (null == comparedProp) {
                    return 1;
                }
                if (localProp instanceof Comparable) {
                    int returnVal = ((Comparable) localProp).compareTo(comparedProp);
                    if (returnVal != 0) {
                        return returnVal;
                    }
                } else {
                    if (!localProp.equals(comparedProp)) {
                        int localHash = localProp.hashCode();
                        int otherHash = comparedProp.hashCode();
                        if (localHash < otherHash) {
                            return -1;
                        } else if (localHash > otherHash) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All three fields tied, so TemplateElement's ordering decides.
        return super.compareTo(comparedObject);
    }

    /**
     * instanceof accepts any subclass, so at this level two objects of different subclasses with
     * equal fields pass. VisualShovelerCompactElement.equals applies its own type check before it
     * calls here.
     */
    public boolean equals(Object comparedTo) {
        if (!(comparedTo instanceof WidgetElement)) {
            return false;
        }
        WidgetElement casted = ((WidgetElement) comparedTo);
        return (((super.equals(comparedTo)&&internalEqualityCheck(this.getId(), casted.getId()))&&internalEqualityCheck(this.getOnViewed(), casted.getOnViewed()))&&internalEqualityCheck(this.getOnContentFirstViewed(), casted.getOnContentFirstViewed()));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnContentFirstViewed() {
        return onContentFirstViewed;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    /**
     * With all three fields null, the result is ((31+s)*31+c)*31*31*31 in int arithmetic, where s
     * is TemplateElement's hash and c is this class's name hash; overflow wraps silently.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getOnViewed(), this.getOnContentFirstViewed());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnContentFirstViewed(List<Method> onContentFirstViewed) {
        this.onContentFirstViewed = onContentFirstViewed;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Has no build method, so objects are produced only by concrete subclass builders that extend
     * it.
     */
    public abstract static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onContentFirstViewed;
        protected List<Method> onViewed;

        /**
         * Runs the TemplateElement builder's populate first, then copies the three fields.
         * Subclass populate methods reach it through super.populate.
         */
        protected void populate(WidgetElement objectToPopulate) {
            super.populate(objectToPopulate);
            objectToPopulate.setId(id);
            objectToPopulate.setOnViewed(onViewed);
            objectToPopulate.setOnContentFirstViewed(onContentFirstViewed);
        }

        /**
         * Returns the base builder type; subclass builders override it to return their own type so
         * chained calls keep their extra with methods.
         */
        public WidgetElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public WidgetElement.Builder withOnContentFirstViewed(List<Method> onContentFirstViewed) {
            this.onContentFirstViewed = onContentFirstViewed;
            return this;
        }

        public WidgetElement.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

    }

}
