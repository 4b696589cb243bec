/*
 * Holds a template element's optional id and two lists of Method values, one under onSave and one
 * under onUnsave, on top of whatever TemplateElement carries. Instances come either from the
 * no-argument constructor plus setters or from the nested Builder, whose populate fills the parent
 * part first and then these three properties. equals, hashCode and compareTo all read the same
 * three properties and fold in the superclass result. So two instances that agree here still
 * differ if their TemplateElement parts differ. Nothing is copied or checked: the lists given are
 * stored by reference, and any property may be null.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class SaveElement extends TemplateElement {
    
    /**
     * Computed once when the class loads. Arrays.hashCode on a one-element array starts at 1 and
     * multiplies by 31, so this equals 31 plus the class-name string's hashCode. Mixing it into
     * hashCode makes this type's hashes likely to differ from another element type holding the
     * same values.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElement");
    private String id;
    private List<Method> onSave;
    private List<Method> onUnsave;

    public SaveElement() {
    }

    /**
     * Return a fluent builder for this type.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns true for the same reference, which includes both being null. Otherwise it delegates
     * to lhs.equals, so a null lhs against a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode folds the arguments left to right as 31*h plus each element's hash, starting
     * from 1 and counting null elements as 0. The order of arguments in hashCode therefore changes
     * the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by onUnsave, then onSave, then id; the first property that differs decides. Only a
     * tie in all three falls back to the superclass comparison. A null argument sorts this
     * instance first (-1), and any SOAObject that is not a SaveElement makes this one sort after
     * it (1).
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject that) {
        if (that == null) {
            return (-1);
        }
        if (that == this) {
            return 0;
        }
        if (!(that instanceof SaveElement)) {
            return 1;
        }
        SaveElement mine = this;
        SaveElement theirs = ((SaveElement) that);
        {
            List<Method> lhsOnUnsave;
            lhsOnUnsave = mine.getOnUnsave();
            List<Method> rhsOnUnsave;
            rhsOnUnsave = theirs.getOnUnsave();
            // The same reference, including both null, counts as a tie and moves on. Otherwise a
            // null list sorts before a non-null one.
            if (lhsOnUnsave!= rhsOnUnsave) {
                if (lhsOnUnsave == null) {
                    return (-1);
                }
                if (rhsOnUnsave == null) {
                    return 1;
                }
                // A list that is not Comparable is ordered by its content-based hash code. Two
                // unequal lists with equal hash codes tie here, and the decision passes to onSave.
                if (lhsOnUnsave instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsOnUnsave).compareTo(rhsOnUnsave);
                    if (comparisonResult != 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsOnUnsave.equals(rhsOnUnsave)) {
                        int lhsOnUnsaveHashCode = lhsOnUnsave.hashCode();
                        int rhsOnUnsaveHashCode = rhsOnUnsave.hashCode();
                        if (lhsOnUnsaveHashCode < rhsOnUnsaveHashCode) {
                            return (-1);
                        }
                        if (lhsOnUnsaveHashCode > rhsOnUnsaveHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> lhsOnSave;
            lhsOnSave = mine.getOnSave();
            List<Method> rhsOnSave;
            rhsOnSave = theirs.getOnSave();
            // Reached only on an onUnsave tie. For example, a null onSave here against an empty
            // list there returns -1 before id is read.
            if (lhsOnSave!= rhsOnSave) {
                if (lhsOnSave == null) {
                    return (-1);
                }
                if (rhsOnSave == null) {
                    return 1;
                }
                if (lhsOnSave instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsOnSave).compareTo(rhsOnSave);
                    if (comparisonResult != 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsOnSave.equals(rhsOnSave)) {
                        int lhsOnSaveHashCode = lhsOnSave.hashCode();
                        int rhsOnSaveHashCode = rhsOnSave.hashCode();
                        if (lhsOnSaveHashCode < rhsOnSaveHashCode) {
                            return (-1);
                        }
                        if (lhsOnSaveHashCode > rhsOnSaveHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhsId;
            lhsId = mine.getId();
            String rhsId;
            rhsId = theirs.getId();
            if (lhsId!= rhsId) {
                if (lhsId == null) {
                    return (-1);
                }
                if (rhsId == null) {
                    return 1;
                }
                // String is Comparable, so a non-null id always takes this branch and the
                // hash-code fallback is never used for it. For example, "a" against "b" yields -1
                // and ends the comparison.
                if (lhsId instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsId).compareTo(rhsId);
                    if (comparisonResult != 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsId.equals(rhsId)) {
                        int lhsIdHashCode = lhsId.hashCode();
                        int rhsIdHashCode = rhsId.hashCode();
                        if (lhsIdHashCode < rhsIdHashCode) {
                            return (-1);
                        }
                        if (lhsIdHashCode > rhsIdHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all three properties tie, so the superclass result alone decides.
        int comparisonResult = super.compareTo(that);
        return comparisonResult;
    }

    /**
     * Any argument that is not a SaveElement, null included, is unequal. Otherwise the superclass
     * check runs first, and then the three properties are compared with internalEqualityCheck,
     * stopping at the first mismatch.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof SaveElement)) {
            return false;
        }
        SaveElement rhsSaveElement = ((SaveElement) rhs);
        return ((((super.equals(rhs)&&internalEqualityCheck(this.getOnUnsave(), rhsSaveElement.getOnUnsave()))&&internalEqualityCheck(this.getOnSave(), rhsSaveElement.getOnSave()))&&internalEqualityCheck(this.getId(), rhsSaveElement.getId())));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnSave() {
        return onSave;
    }

    public List<Method> getOnUnsave() {
        return onUnsave;
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and the three properties, in the order
        // equals checks them. Instances equal under equals get equal results here, as long as the
        // superclass keeps its own equals and hashCode consistent.
        return internalHashCodeCompute(super.hashCode(), SaveElement.classNameHashCode, getOnUnsave(), getOnSave(), getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear in this element and
     * shift its hashCode.
     */
    public void setOnSave(List<Method> onSave) {
        this.onSave = onSave;
    }

    public void setOnUnsave(List<Method> onUnsave) {
        this.onUnsave = onUnsave;
    }

    /**
     * Gathers values through with* calls and copies them into a fresh SaveElement on each build.
     * One builder can build repeatedly, and every result shares the list objects the builder
     * holds.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected List<Method> onSave;
        protected List<Method> onUnsave;

        public SaveElement build() {
            SaveElement result = new SaveElement();
            this.populate(result);
            return result;
        }

        /**
         * super.populate runs first, so the TemplateElement part is set before this type's three
         * properties. A property never given to the builder stays null.
         */
        protected void populate(SaveElement result) {
            super.populate(result);
            result.setOnUnsave(this.onUnsave);
            result.setOnSave(this.onSave);
            result.setId(this.id);
        }

        public SaveElement.Builder withId(String value) {
            this.id = value;
            return this;
        }

        public SaveElement.Builder withOnSave(List<Method> value) {
            this.onSave = value;
            return this;
        }

        public SaveElement.Builder withOnUnsave(List<Method> value) {
            this.onUnsave = value;
            return this;
        }

    }

}
