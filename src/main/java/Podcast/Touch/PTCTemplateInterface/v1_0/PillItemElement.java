/*
 * Template element for a selectable pill. It holds an id, a display text and two lists of Method
 * actions for selection and deselection, plus the state inherited from TemplateElement. All four
 * fields are nullable and are set either through setters or through the Builder. equals, hashCode
 * and compareTo all use text, onItemDeselected, onItemSelected and id, together with the
 * superclass, so the three stay in agreement on which elements match.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class PillItemElement extends TemplateElement {

    /**
     * Class-name hash computed once and mixed into hashCode, so an element of another
     * TemplateElement subclass with matching values is likely to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement");

    /**
     * Fields hold whatever references were set, with no copying or defaults. A list set here is
     * shared with the caller.
     */
    private String id;
    private List<Method> onItemDeselected;
    private List<Method> onItemSelected;
    private String text;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: true for the same reference or both null, false for a null lhs
     * otherwise, else lhs.equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((((lhs) == (rhs)) || ((lhs != null) && lhs.equals(rhs))));
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares fields in a fixed order, text, onItemDeselected, onItemSelected, id, and returns at
     * the first one that differs. If all four tie it defers to super.compareTo. A null argument
     * returns -1 and a non-PillItemElement returns 1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else {
            if (!(o instanceof PillItemElement)) {
                return 1;
            }
            PillItemElement oo = ((PillItemElement) o);
            {
                final String lhs = (getText());
                final String rhs = (oo.getText());
                // Identical references, including both null, skip to the next field. Otherwise a
                // null value sorts first. Strings compare lexicographically: "Apple" against
                // "Banana" is negative, so this element sorts first.
                if ((lhs) != (rhs)) {
                    if ((lhs) == null) {
                        return -1;
                    } else if ((rhs) == null) {
                        return 1;
                    } else if (lhs instanceof Comparable) {
                        int l = ((Comparable) lhs).compareTo((rhs));
                        if (l != 0) {
                            return l;
                        }
                    } else if (!lhs.equals(rhs)) {
                        int l = lhs.hashCode();
                        int r = rhs.hashCode();
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        }
                    }
                }
            }
            {
                // List is not itself Comparable, so for ordinary lists that differ the hash codes
                // decide and the lower one sorts first. Two unequal lists with equal hash codes
                // count as a tie, and the next field decides.
                final List<Method> lhs = (getOnItemDeselected());
                final List<Method> rhs = (oo.getOnItemDeselected());
                if ((lhs) != (rhs)) {
                    if ((lhs) == null) {
                        return -1;
                    } else if ((rhs) == null) {
                        return 1;
                    } else if (lhs instanceof Comparable) {
                        int l = ((Comparable) lhs).compareTo((rhs));
                        if (l != 0) {
                            return l;
                        }
                    } else if (!lhs.equals(rhs)) {
                        int l = lhs.hashCode();
                        int r = rhs.hashCode();
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        }
                    }
                }
            }
            {
                // Same rules as onItemDeselected, applied to the selection actions.
                final List<Method> lhs = (getOnItemSelected());
                final List<Method> rhs = (oo.getOnItemSelected());
                if ((lhs) != (rhs)) {
                    if ((lhs) == null) {
                        return -1;
                    } else if ((rhs) == null) {
                        return 1;
                    } else if (lhs instanceof Comparable) {
                        int l = ((Comparable) lhs).compareTo((rhs));
                        if (l != 0) {
                            return l;
                        }
                    } else if (!lhs.equals(rhs)) {
                        int l = lhs.hashCode();
                        int r = rhs.hashCode();
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        }
                    }
                }
            }
            {
                // id is the last field checked before the superclass, so two pills that differ
                // only by id are ordered by id.
                final String lhs = (getId());
                final String rhs = (oo.getId());
                if ((lhs) != (rhs)) {
                    if ((lhs) == null) {
                        return -1;
                    } else if ((rhs) == null) {
                        return 1;
                    } else if (lhs instanceof Comparable) {
                        int l = ((Comparable) lhs).compareTo((rhs));
                        if (l != 0) {
                            return l;
                        }
                    } else if (!lhs.equals(rhs)) {
                        int l = lhs.hashCode();
                        int r = rhs.hashCode();
                        if (l < r) {
                            return -1;
                        } else if (l > r) {
                            return 1;
                        }
                    }
                }
            }
            // All four fields tie, either by identity or by a zero or indecisive comparison, so
            // the inherited state decides.
            return super.compareTo(o);
        }

    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PillItemElement)) {
            return false;
        }
        PillItemElement oo = ((PillItemElement) o);
        // Requires super.equals and null-safe equality of all four fields. List fields use
        // List.equals, so lists with equal elements in the same order match even when they are
        // different objects.
        return (super.equals(o)) && (((((internalEqualityCheck((getText()), (oo.getText()))) && (internalEqualityCheck((getOnItemDeselected()), (oo.getOnItemDeselected())))) && (internalEqualityCheck((getOnItemSelected()), (oo.getOnItemSelected())))) && (internalEqualityCheck((getId()), (oo.getId())))));
    }

    public String getId() {
        return this.id;
    }

    public List<Method> getOnItemDeselected() {
        return this.onItemDeselected;
    }

    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and the same four fields that equals
        // checks. Changing a field or a stored list's contents after insertion into a hash-based
        // collection changes the result.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                (getText()),
                (getOnItemDeselected()),
                (getOnItemSelected()),
                (getId()));
    }

    public void setId(String value) {
        this.id = value;
    }

    /**
     * Stores the caller's list reference as given. Later changes to that list show up in this
     * element's equals and hashCode.
     */
    public void setOnItemDeselected(List<Method> value) {
        this.onItemDeselected = value;
    }

    public void setOnItemSelected(List<Method> value) {
        this.onItemSelected = value;
    }

    public void setText(String value) {
        this.text = value;
    }

    /**
     * Collects values and copies them into a new PillItemElement on each build. Unset fields stay
     * null. Calling build twice gives two elements that share the same list references.
     */
    public static class Builder extends TemplateElement.Builder {

        protected String id;
        protected List<Method> onItemDeselected;
        protected List<Method> onItemSelected;
        protected String text;

        public PillItemElement build() {
            PillItemElement result = new PillItemElement();
            populate(result);
            return result;
        }

        /**
         * Fills the inherited TemplateElement fields first, then this class's four. An override in
         * a subclass builder must call super to keep them.
         */
        protected void populate(PillItemElement result) {
            super.populate(result);
            result.setText(text);
            result.setOnItemDeselected(onItemDeselected);
            result.setOnItemSelected(onItemSelected);
            result.setId(id);
        }

        public Builder withId(String value) {
            this.id = value;
            return this;
        }

        public Builder withOnItemDeselected(List<Method> value) {
            this.onItemDeselected = value;
            return this;
        }

        public Builder withOnItemSelected(List<Method> value) {
            this.onItemSelected = value;
            return this;
        }

        public Builder withText(String value) {
            this.text = value;
            return this;
        }

    }
}
