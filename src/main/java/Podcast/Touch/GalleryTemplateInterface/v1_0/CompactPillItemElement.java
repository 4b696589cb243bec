/*
 * Holds a pill item's text label and the list of Methods to run when the item is selected, in
 * addition to TemplateElement's own state. The deserializer fills an instance through the setters,
 * and Builder copies its collected values in at build. equals, hashCode and compareTo each cover
 * onItemSelected and text and then defer to TemplateElement, so a new field has to be added to all
 * three.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings( { "javadoc", "serial" } )
public class CompactPillItemElement
    extends TemplateElement
{

    // Arrays.hashCode over the single class-name string, which is 31 plus that string's hashCode.
    // It is computed once and mixed into every hashCode.
    private static final  int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement");
    private List<Method> onItemSelected;
    private String text;

    public CompactPillItemElement() {
        super();
    }

    // Two nulls count as equal; otherwise s1.equals(s2) decides.
    private static boolean internalEqualityCheck(Object s1, Object s2) {
        return s1 == s2 || s1 != null && s1 .equals(s2);
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    // Orders by onItemSelected, then text, then TemplateElement's ordering. A null argument gives
    // -1 and an object of another type gives 1. A list that does not implement Comparable ties
    // when equal and is otherwise ordered by hashCode. For example, lists with hash codes 5 and 9
    // give -1 without text being consulted.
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
                if (!(that instanceof CompactPillItemElement)) {
                    rc = 1;
                } else {
                    CompactPillItemElement t = ((CompactPillItemElement) that);
                    if (rc == 0) {
                        Object lhs = this.getOnItemSelected();
                        Object rhs = t.getOnItemSelected();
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
                    // Text labels compare as Strings, so "Apple" sorts before "Banana", and a null
                    // text sorts before any label.
                    if (rc == 0) {
                        Object lhs = this.getText();
                        Object rhs = t.getText();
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
                        rc = super.compareTo(that);
                    }
                }
            }
        }
        return rc;
    }

    @Override
    public boolean equals(Object o) {
        // A null o fails this test and returns false. super.equals then runs first and
        // short-circuits the field checks.
        if (!(o instanceof CompactPillItemElement)) {
            return false;
        }
        CompactPillItemElement rhs = ((CompactPillItemElement) o);
        return (super.equals(o)&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected()))&&internalEqualityCheck(this.getText(), rhs.getText());
    }

    /**
     * List of methods to be executed when this compact pill item is selected
     */
    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    /**
     * Text label to be shown on this pill item
     */
    public String getText() {
        return this.text;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, plus the inherited hash and the class-name hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected(), this.getText());
    }

    /**
     * Sets List of methods to be executed when this compact pill item is selected
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Stores the caller's list itself, so changes made to it later are visible through this
        // element.
        this.onItemSelected = onItemSelected;
    }

    /**
     * Sets Text label to be shown on this pill item
     */
    public void setText(String text) {
        this.text = text;
    }

    public static CompactPillItemElement.Builder builder() {
        return new CompactPillItemElement.Builder();
    }

    // Holds values until build. Each build makes a fresh element, but elements built from one
    // Builder share the same list reference.
    public static class Builder
        extends TemplateElement.Builder
    {
        protected List<Method> onItemSelected;
        protected String text;

        public CompactPillItemElement build() {
            CompactPillItemElement result = new CompactPillItemElement();
            this.populate(result);
            return result;
        }

        protected void populate(CompactPillItemElement result) {
            // Inherited values go in first, then onItemSelected and text. A field never set on the
            // Builder arrives as null.
            super.populate(result);
            result.setOnItemSelected(this.onItemSelected);    
            result.setText(this.text);
        }

        public CompactPillItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public CompactPillItemElement.Builder withText(String text) {
            this.text = text;
            return this;
        }
    }
}
