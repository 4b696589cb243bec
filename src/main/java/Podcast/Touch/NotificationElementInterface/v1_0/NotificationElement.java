/*
 * Abstract base for notification template elements, holding two lists of Method objects, onViewed
 * and onItemSelected, on top of TemplateElement's state. A concrete subclass's builder extends the
 * nested abstract Builder and must call populate to copy both lists after the inherited fields.
 * equals, hashCode and compareTo each take both lists into account together with the
 * TemplateElement result.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public abstract class NotificationElement
    extends TemplateElement
{
    private List<Method> onViewed;
    private List<Method> onItemSelected;
    /**
     * Computed once from this class's name and added to hashCode next to the inherited hash.
     */
    private static final int classNameHashCode;

    static {
        classNameHashCode = internalHashCodeCompute(new Object[] {
            "Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement"
        });
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs)||((lhs != null)&&lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (o instanceof NotificationElement) {
            NotificationElement lhs = this;
            NotificationElement rhs = ((NotificationElement) o);
            Object lhsValue;
            Object rhsValue;
            lhsValue = lhs.getOnViewed();
            rhsValue = rhs.getOnViewed();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int _result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (_result!= 0) {
                        return _result;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            lhsValue = lhs.getOnItemSelected();
            rhsValue = rhs.getOnItemSelected();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    int _result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (_result!= 0) {
                        return _result;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        int lhsHashCode = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (lhsHashCode< rhsHashCode) {
                            return -1;
                        }
                        if (lhsHashCode> rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
            return super.compareTo(o);
        }
        return 1;
    }

    public boolean equals(Object arg) {
        if (!(arg instanceof NotificationElement)) {
            return false;
        }
        NotificationElement rhs = ((NotificationElement) arg);
        // Both lists are compared with List.equals, so element order and each Method's equals both
        // matter.
        return (super.equals(arg)&&internalEqualityCheck(this.getOnViewed(), rhs.getOnViewed())&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    public int hashCode() {
        // Lists hash by content, so changing a list after the element is placed in a hash-based
        // collection changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnViewed(), getOnItemSelected());
    }

    /**
     * Stores the given list itself, so later changes made by the caller show up in this element.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Has no build method, so objects come from a subclass builder that creates the instance and
     * calls populate.
     */
    public abstract static class Builder
        extends TemplateElement.Builder
    {
        protected List<Method> onViewed;
        protected List<Method> onItemSelected;

        protected void populate(NotificationElement result) {
            super.populate(result);
            // Lists are passed on as references, so elements built from one Builder share the same
            // lists.
            result.setOnViewed(this.onViewed);
            result.setOnItemSelected(this.onItemSelected);
        }

        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

    }

}
