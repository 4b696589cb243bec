/*
 * Holds a button description: the text shown on it and an onItemSelected list of Method values, on
 * top of the fields TemplateElement carries. equals, hashCode and compareTo combine the parent's
 * result with these two fields. Ordering checks onItemSelected before text, and the parent decides
 * only when both tie. The nested Builder copies its collected values into a new instance after
 * first letting the parent builder fill the inherited fields.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class NegativeButtonElement extends TemplateElement {

    /**
     * Computed once, as 31 + name.hashCode(), and mixed into every hash so the type contributes a
     * constant of its own.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElement");
    private List<Method> onItemSelected;
    private String text;

    public static NegativeButtonElement.Builder builder() {
        return new NegativeButtonElement.Builder();
    }

    /**
     * True for the same reference, including both null. A null expected with a non-null actual
     * gives false without calling equals.
     */
    private static boolean internalEqualityCheck(Object expected, Object actual) {
        return expected == actual || expected != null && expected.equals(actual);
    }

    /**
     * Hashes the arguments in order, starting at 1 and multiplying by 31 before adding each
     * element's hash. A null element counts as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null argument returns -1 and a non-NegativeButtonElement returns 1. Otherwise, the first
     * of onItemSelected and text that differs decides the result. A null value sorts before a
     * present one.
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject soaObject) {
        if (soaObject == null){
            return -1;
        }

        if (soaObject == this){
            return 0;
        }

        if (!(soaObject instanceof NegativeButtonElement)){
            return 1;
        }

        NegativeButtonElement obj = (NegativeButtonElement) soaObject;
        int result = 0;

        List<Method> onItemSelected_LOCAL = this.getOnItemSelected();
        List<Method> onItemSelected_REMOTE = obj.getOnItemSelected();
        if (onItemSelected_LOCAL != onItemSelected_REMOTE){
            if (onItemSelected_LOCAL == null) {
                return -1;
            }

            if (onItemSelected_REMOTE == null) {
                return 1;
            }

            // A List takes the Comparable path only if its runtime class implements Comparable.
            // Otherwise, unequal lists are ordered by hashCode, and unequal lists that share a
            // hash code count as a tie, so text then decides.
            if (onItemSelected_LOCAL instanceof Comparable) {
                result = ((Comparable) onItemSelected_LOCAL).compareTo(onItemSelected_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(onItemSelected_LOCAL.equals(onItemSelected_REMOTE))) {
                    int localhash = onItemSelected_LOCAL.hashCode();
                    int remotehash = onItemSelected_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        String text_LOCAL = this.getText();
        String text_REMOTE = obj.getText();
        if (text_LOCAL != text_REMOTE){
            if (text_LOCAL == null) {
                return -1;
            }

            if (text_REMOTE == null) {
                return 1;
            }

            // String is Comparable, so a non-null text never reaches the hash branch. For example,
            // "Cancel" against "Close" returns 'a' - 'l' = -11.
            if (text_LOCAL instanceof Comparable) {
                result = ((Comparable) text_LOCAL).compareTo(text_REMOTE);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!(text_LOCAL.equals(text_REMOTE))) {
                    int localhash = text_LOCAL.hashCode();
                    int remotehash = text_REMOTE.hashCode();
                    if (localhash < remotehash){
                        return -1;
                    }

                    if (localhash > remotehash){
                        return 1;
                    }
                }
            }
        }

        // Reached only when both fields tie, leaving the inherited fields to decide.
        return super.compareTo(soaObject);
    }

    /**
     * List equality compares elements pairwise in order, so the same methods in a different order
     * make two buttons unequal.
     */
    @Override
    public boolean equals(Object soaObject) {
        if (!(soaObject instanceof NegativeButtonElement)) {
            return false;
        }

        NegativeButtonElement obj = (NegativeButtonElement) soaObject;
        return super.equals(soaObject) && internalEqualityCheck(this.getOnItemSelected(), obj.getOnItemSelected()) && internalEqualityCheck(this.getText(), obj.getText())     ;
    }

    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        // The argument order is fixed: parent hash, class constant, onItemSelected, text.
        // Reordering it changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected(),this.getText()    );
    }

    public void setOnItemSelected(List<Method> subject) {
        this.onItemSelected = subject;
    }

    public void setText(String subject) {
        this.text = subject;
    }

    /**
     * Both fields start null. Each build call produces a new instance holding the builder's
     * current list reference and text.
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;
        protected String text;

        public NegativeButtonElement build() {
            NegativeButtonElement object = new NegativeButtonElement();
            populate(object);
            return object;
        }

        /**
         * The parent populates first so that inherited builder values are on the object before the
         * button's own two fields are set.
         */
        protected void populate(NegativeButtonElement prototype) {
            /* Populate the Parent */
            super.populate(prototype);

            prototype.setOnItemSelected(this.onItemSelected);
            prototype.setText(this.text);
        }

        public NegativeButtonElement.Builder withOnItemSelected(List<Method> val) {
            this.onItemSelected = val;
            return this;
        }

        public NegativeButtonElement.Builder withText(String val) {
            this.text = val;
            return this;
        }
    }
}
