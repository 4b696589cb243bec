/*
 * A podcast template element that carries a display string and a list of Method values for item
 * selection, with value semantics layered on TemplateElement. equals, hashCode and the deprecated
 * compareTo all look at text, then onItemSelected, then the inherited TemplateElement state, so
 * the three stay in step. Instances are filled either through the setters, as the JSON
 * deserializer does, or through the nested Builder. Getters hand back the stored references, so a
 * list passed in by a caller is shared with the element rather than copied.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class EpisodeHorizontalSeeMoreItemElement extends TemplateElement {

    /**
     * Hashing the fully qualified class name once gives a per-class constant that hashCode mixes
     * in, so this element and a parent-type object with the same inherited state usually hash
     * apart.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElement");

    private String text;
    private List<Method> onItemSelected;

    /**
     * Entry point for fluent construction; any field left unset on the builder stays null in the
     * built element.
     */
    public static EpisodeHorizontalSeeMoreItemElement.Builder builder() {
        return new EpisodeHorizontalSeeMoreItemElement.Builder();
    }

    /**
     * Null-tolerant equality: the same reference, including two nulls, is equal, and a null never
     * equals a non-null. Example: (null, null) gives true, while (null, "a") gives false without
     * calling equals.
     */
    private static boolean internalEqualityCheck(final Object currentValue, final Object otherValue) {
        return ((currentValue == otherValue) || ((currentValue != null)&&currentValue.equals(otherValue)));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 * h + elementHash, using 0 for
     * null, so null fields still give a stable result.
     */
    private static int internalHashCodeCompute(final Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Ordering is text first, then onItemSelected, and only when both tie does the TemplateElement
     * comparison decide. A null argument returns -1, and any SOAObject of another type returns 1.
     */
    @java.lang.Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (other instanceof EpisodeHorizontalSeeMoreItemElement) {
            final EpisodeHorizontalSeeMoreItemElement int_other = ((EpisodeHorizontalSeeMoreItemElement) other);
            final String text;
            final String int_otherText;
            text = this.getText();
            int_otherText = int_other.getText();
            // The reference check comes first, so two identical references, including two nulls,
            // skip straight to the next field.
            if (text != int_otherText) {
                // A null text sorts before any non-null text.
                if (text == null) {
                    return -1;
                }
                if (int_otherText == null) {
                    return 1;
                }
                // String implements Comparable, so text is compared lexicographically here; for
                // example, "Alpha" sorts before "Beta".
                if (text instanceof Comparable) {
                    final int __text_cmp = ((Comparable) text).compareTo(int_otherText);
                    if (__text_cmp != 0) {
                        return __text_cmp;
                    }
                } else {
                    if (!text.equals(int_otherText)) {
                        int __text_hash = text.hashCode();
                        int __int_otherText_hash = int_otherText.hashCode();
                        if (__text_hash < __int_otherText_hash) {
                            return -1;
                        } else {
                            if (__text_hash > __int_otherText_hash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            final List<Method> onItemSelected;
            final List<Method> int_otherOnItemSelected;
            onItemSelected = this.getOnItemSelected();
            int_otherOnItemSelected = int_other.getOnItemSelected();
            // Same null and reference rules as for text: a null list sorts first, and the same
            // list or two nulls tie on this field.
            if (onItemSelected != int_otherOnItemSelected) {
                if (onItemSelected == null) {
                    return -1;
                }
                if (int_otherOnItemSelected == null) {
                    return 1;
                }
                // This branch applies only when the list implementation itself implements
                // Comparable; the common java.util lists do not, so they take the branch below.
                if (onItemSelected instanceof Comparable) {
                    final int __onItemSelected_cmp = ((Comparable<List<Method>>) onItemSelected).compareTo(int_otherOnItemSelected);
                    if (__onItemSelected_cmp != 0) {
                        return __onItemSelected_cmp;
                    }
                } else {
                    // Unequal lists are ordered by hashCode. If two different lists share a hash,
                    // neither return fires and the decision falls through to super.compareTo.
                    if (!onItemSelected.equals(int_otherOnItemSelected)) {
                        int __onItemSelected_hash = onItemSelected.hashCode();
                        int __int_otherOnItemSelected_hash = int_otherOnItemSelected.hashCode();
                        if (__onItemSelected_hash < __int_otherOnItemSelected_hash) {
                            return -1;
                        } else {
                            if (__onItemSelected_hash > __int_otherOnItemSelected_hash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        } else {
            // Any SOAObject that is not this type sorts before this element.
            return 1;
        }
        // Reached only when both fields tie, so the inherited TemplateElement state breaks the
        // tie.
        return super.compareTo(other);
    }

    @java.lang.Override
    public boolean equals(final Object other) {
        if (!(other instanceof EpisodeHorizontalSeeMoreItemElement)) {
            return false;
        }
        final EpisodeHorizontalSeeMoreItemElement rhs = ((EpisodeHorizontalSeeMoreItemElement) other);
        // The instanceof check above lets subclass instances through. super.equals is evaluated
        // first, so the inherited TemplateElement state must match before either field is
        // compared.
        return super.equals(other) && internalEqualityCheck(this.getText(), rhs.getText())
                && internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected());
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    @java.lang.Override
    public int hashCode() {
        // Combines the parent hash, the class constant and both fields, the same fields equals
        // compares, so equal elements always hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getText(), this.getOnItemSelected());
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Mutable collector for a chain such as
     * builder().withText("More").withOnItemSelected(methods).build(). Each build() creates a new
     * element from the builder's current values.
     */
    public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;
        protected String text;

        public EpisodeHorizontalSeeMoreItemElement build() {
            final EpisodeHorizontalSeeMoreItemElement object = new EpisodeHorizontalSeeMoreItemElement();
            populate(object);
            return object;
        }

        protected void populate(final EpisodeHorizontalSeeMoreItemElement object) {
            // The parent populate fills the inherited TemplateElement fields before this class
            // sets its own two, so a subclass builder must call super to keep them.
            super.populate(object);
            object.setText(this.text);
            object.setOnItemSelected(this.onItemSelected);
        }

        public EpisodeHorizontalSeeMoreItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public EpisodeHorizontalSeeMoreItemElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }
}
