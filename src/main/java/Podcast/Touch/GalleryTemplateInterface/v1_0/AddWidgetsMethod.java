/*
 * Describes a method that carries a list of widget elements and a list of further methods,
 * onEndOfList, on top of the queue and forced values set through Method. Values are set directly
 * or through the nested Builder, whose build makes a new instance and fills it through populate,
 * with the superclass fields first. equals, hashCode and the deprecated compareTo each look at
 * widgets and then onEndOfList before deferring to Method. A new field must therefore be added to
 * all of them and to the builder.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddWidgetsMethod
    extends Method
    
{

    /**
     * Equals 31 plus the hash of the class name string, because Arrays.hashCode is applied to a
     * one-element array.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethod");
    private List<Method> onEndOfList;
    private List<WidgetElement> widgets;

    public static AddWidgetsMethod.Builder builder() {
        return new AddWidgetsMethod.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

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
        if (!(obj instanceof AddWidgetsMethod)) {
            return 1;
        }
        AddWidgetsMethod rhs = ((AddWidgetsMethod) obj);
        {
            List<WidgetElement> lhsWidgets = this.getWidgets();
            List<WidgetElement> rhsWidgets = rhs.getWidgets();
            if (lhsWidgets != rhsWidgets) {
                if (lhsWidgets == null) {
                    return -1;
                }
                if (rhsWidgets == null) {
                    return 1;
                }
                // java.util lists such as ArrayList do not implement Comparable, so unequal lists
                // of that kind are ordered by List.hashCode, which is computed from the elements.
                // Equal hash codes on unequal lists leave the order to the next field.
                if (lhsWidgets instanceof Comparable) {
                    int retval = ((Comparable)lhsWidgets).compareTo(rhsWidgets);
                    if (retval!= 0) {
                        return retval;
                    }
                } else {
                    if (!lhsWidgets.equals(rhsWidgets)) {
                        int lhsHC = lhsWidgets.hashCode();
                        int rhsHC = rhsWidgets.hashCode();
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
            List<Method> lhsOnEndOfList = this.getOnEndOfList();
            List<Method> rhsOnEndOfList = rhs.getOnEndOfList();
            if (lhsOnEndOfList != rhsOnEndOfList) {
                if (lhsOnEndOfList == null) {
                    return -1;
                }
                if (rhsOnEndOfList == null) {
                    return 1;
                }
                if (lhsOnEndOfList instanceof Comparable) {
                    int retval = ((Comparable)lhsOnEndOfList).compareTo(rhsOnEndOfList);
                    if (retval!= 0) {
                        return retval;
                    }
                } else {
                    if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                        int lhsHC = lhsOnEndOfList.hashCode();
                        int rhsHC = rhsOnEndOfList.hashCode();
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
        return super.compareTo(obj);
    }

    /**
     * A null or other-typed argument gives false. Otherwise the Method state must be equal, then
     * the widgets and the onEndOfList lists, where two null lists match.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof AddWidgetsMethod)) {
            return false;
        }
        return (super.equals(rhs)&&internalEqualityCheck(this.getWidgets(), ((AddWidgetsMethod) rhs).getWidgets()))&&internalEqualityCheck(this.getOnEndOfList(), ((AddWidgetsMethod) rhs).getOnEndOfList());
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public List<WidgetElement> getWidgets() {
        return widgets;
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike. List.hashCode depends on each
     * element's hashCode.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getWidgets(), this.getOnEndOfList());
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setWidgets(List<WidgetElement> widgets) {
        this.widgets = widgets;
    }

    public static class Builder
        extends Method.Builder
        
    {

        protected List<Method> onEndOfList;
        protected List<WidgetElement> widgets;

        public AddWidgetsMethod build() {
            AddWidgetsMethod result = new AddWidgetsMethod();
            populate(result);
            return result;
        }

        /**
         * Method's fields are set first, then the two lists, which are stored by reference; later
         * changes to a passed list show up in the built object.
         */
        protected void populate(AddWidgetsMethod result) {
            super.populate(result);
            result.setWidgets(widgets);
            result.setOnEndOfList(onEndOfList);
        }

        /**
         * Overridden only to narrow the return type, so a chain such as
         * withForced(true).withWidgets(list) keeps access to this builder's own methods.
         */
        public AddWidgetsMethod.Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public AddWidgetsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddWidgetsMethod.Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public AddWidgetsMethod.Builder withWidgets(List<WidgetElement> widgets) {
            this.widgets = widgets;
            return this;
        }

    }

}
