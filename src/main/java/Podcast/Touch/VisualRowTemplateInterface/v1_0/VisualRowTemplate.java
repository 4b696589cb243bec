package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

/**
 * Template for a visual row: a header, its items and the handlers run at end of list, on top of
 * the fields inherited from Template.
 */
public class VisualRowTemplate
    extends Template
{

    /**
     * Computed once per class so that hashCode sets this type apart from other Template subclasses
     * that have equal field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplate");
    private List<Method> onEndOfList;
    private String header;
    private List<VisualRowItemElement> items;

    /**
     * Creates a builder for the type VisualRowTemplate
     * 
     * @return
     *     returns the builder for the type
     */
    public static VisualRowTemplate.Builder builder() {
        return new VisualRowTemplate.Builder();
    }

    /**
     * Treats two nulls as equal and never calls equals on a null left side.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs) == (rhs))||((lhs)!= null &&(lhs).equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Serves as a compareTo method for the type VisualRowTemplate
     * 
     * @param obj
     *     rhs
     * @return
     *     returns an integer as per comparable rules for the type
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject obj) {
        // A null argument orders after this object.
        if ((obj) == (null)) {
            return -1;
        }
        if ((obj) == (this)) {
            return  0;
        }
        // Any other SOAObject type orders before this one, whatever its fields.
        if (!(obj instanceof VisualRowTemplate)) {
            return  1;
        }
        VisualRowTemplate rhs = ((VisualRowTemplate) obj);
        {
            List<Method> lval = getOnEndOfList();
            List<Method> rval = rhs.getOnEndOfList();
            // Fields are compared in the order onEndOfList, header, items, and the first one that
            // differs decides. A null field orders before a non-null one.
            if ((lval) != (rval)) {
                if (lval == null) {
                    return -1;
                }
                if (rval == null) {
                    return  1;
                }
                // Lists are not Comparable, so they fall back to hash codes. Unequal lists with
                // the same hash code count as equal here, and the next field decides.
                if ((lval) instanceof Comparable) {
                    Comparable left = ((Comparable) lval);
                    int comparison = left.compareTo(rval);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!lval.equals(rval)) {
                        int lhc = lval.hashCode();
                        int rhc = rval.hashCode();
                        if (lhc < rhc) {
                            return -1;
                        } else {
                            if (lhc > rhc) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            String lval = getHeader();
            String rval = rhs.getHeader();
            if ((lval) != (rval)) {
                if (lval == null) {
                    return -1;
                }
                if (rval == null) {
                    return  1;
                }
                if ((lval) instanceof Comparable) {
                    Comparable left = ((Comparable) lval);
                    int comparison = left.compareTo(rval);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!lval.equals(rval)) {
                        int lhc = lval.hashCode();
                        int rhc = rval.hashCode();
                        if (lhc < rhc) {
                            return -1;
                        } else {
                            if (lhc > rhc) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        {
            List<VisualRowItemElement> lval = getItems();
            List<VisualRowItemElement> rval = rhs.getItems();
            if ((lval) != (rval)) {
                if (lval == null) {
                    return -1;
                }
                if (rval == null) {
                    return  1;
                }
                if ((lval) instanceof Comparable) {
                    Comparable left = ((Comparable) lval);
                    int comparison = left.compareTo(rval);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!lval.equals(rval)) {
                        int lhc = lval.hashCode();
                        int rhc = rval.hashCode();
                        if (lhc < rhc) {
                            return -1;
                        } else {
                            if (lhc > rhc) {
                                return  1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when all three fields compare equal; the inherited fields then decide.
        return super.compareTo(obj);
    }

    /**
     * Checks for equality of this instance with the given object.
     * 
     * @param rhs
     *     rhs
     * @return
     *     returns true if this instance is equal to given object
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof VisualRowTemplate)) {
            return false;
        }
        VisualRowTemplate rhsObj = ((VisualRowTemplate) rhs);
        // Inherited fields are checked first. A subclass instance can equal a plain
        // VisualRowTemplate, because only instanceof is tested.
        return ((super.equals(rhs)&& internalEqualityCheck(getOnEndOfList(), rhsObj.getOnEndOfList()))&& internalEqualityCheck(getHeader(), rhsObj.getHeader()))&& internalEqualityCheck(getItems(), rhsObj.getItems());
    }

    /**
     * Returns the header
     * <p>
     * Header of the Visual Row Template
     * 
     * @return
     *     returns the header
     */
    public String getHeader() {
        return header;
    }

    /**
     * Returns a list of visual row item elements used to populate the list of templates.
     * 
     * @return
     *     returns a list of visual row item elements
     */
    public List<VisualRowItemElement> getItems() {
        return items;
    }

    /**
     * Returns the event handler for the end of list
     * <p>
     * Once the end of list view has been reached, the method specified in this event handler is called.
     * 
     * @return
     *     returns the event handler for end of list.
     */
    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    /**
     * Returns the hash code of this instance.
     * 
     * @return
     *     returns the hash code of this instance
     */
    @Override
    public int hashCode() {
        int fieldsHashCode = super.hashCode();
        // Mixes the parent hash, the class-name hash and this type's fields, so it stays in line
        // with equals.
        return internalHashCodeCompute(fieldsHashCode, classNameHashCode, getOnEndOfList(), getHeader(), getItems());
    }

    /**
     * Sets the header
     * <p>
     * Header of the Visual Row Template
     * 
     * @param header
     *     header
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Sets the list of visual row item elements used to populate the list of templates.
     * 
     * @param items
     *     items
     */
    public void setItems(List<VisualRowItemElement> items) {
        this.items = items;
    }

    /**
     * Sets the event handler for the end of list
     * <p>
     * Once the end of list view has been reached, the method specified in this event handler is called.
     * 
     * @param onEndOfList
     *     onEndOfList
     */
    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }


    /**
     * Builder for VisualRowTemplate. Lists are stored by reference, so later changes to a list
     * passed in show up in the built object.
     */
    public static class Builder
        extends Template.Builder
    {

        protected List<Method> onEndOfList;
        protected String header;
        protected List<VisualRowItemElement> items;

        public VisualRowTemplate build() {
            VisualRowTemplate newObject = new VisualRowTemplate();
            // Each build creates a new object, so one builder can produce several templates.
            this.populate(newObject);
            return newObject;
        }

        protected void populate(VisualRowTemplate value) {
            // Inherited fields are set first, then this type's own fields.
            super.populate(value);
            value.setOnEndOfList(onEndOfList);
            value.setHeader(header);
            value.setItems(items);
        }

        /**
         * The inherited setters are overridden only to narrow the return type, so calls can be
         * chained without casting.
         */
        @Override
        public VisualRowTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public VisualRowTemplate.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        public VisualRowTemplate.Builder withItems(List<VisualRowItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public VisualRowTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public VisualRowTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public VisualRowTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public VisualRowTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        public VisualRowTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public VisualRowTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
