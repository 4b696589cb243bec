/*
 * Holds a footer's text and a list of Method values stored as onItemSelected, on top of what
 * TemplateElement carries. Objects are filled either by Builder.populate or by
 * FooterElementDeserializer through the setters, and FollowsTemplate holds one as its footer.
 * equals, hashCode and compareTo each consult text and onItemSelected and then TemplateElement, so
 * FollowsTemplate's own footer checks depend on them.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FooterElement extends TemplateElement {

    /**
     * 31 plus the String hash of the class name, mixed into hashCode as a per-class term.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.FollowInterface.v1_0.FooterElement");

    private List<Method> onItemSelected;
    private String text;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Orders by text, then onItemSelected, then TemplateElement.compareTo. A null argument gives
     * -1, the same instance 0 and a non-FooterElement 1; within a field, null sorts before any
     * non-null value.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        if (!(o instanceof FooterElement)) {
            return 1;
        }
        FooterElement rhs = (FooterElement) o;

        final String text = getText();
        final String rhsText = rhs.getText();
        if (text != rhsText) {
            if (text == null) {
                return -1;
            } else if (rhsText == null) {
                return 1;
            }
            // Text is a String, so String.compareTo decides, e.g. "Follow" against "Follows"
            // yields -1, the difference in length.
            if (text instanceof Comparable) {
                int comparison = ((Comparable) text).compareTo(
                        rhsText);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!text.equals(rhsText)) {
                    int objectHashCode = text.hashCode();
                    int rhsObjectHashCode = rhsText.hashCode();
                    if (objectHashCode < rhsObjectHashCode) {
                        return -1;
                    } else if (objectHashCode > rhsObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        final List<Method> onItemSelected = getOnItemSelected();
        final List<Method> rhsOnItemSelected = rhs.getOnItemSelected();
        if (onItemSelected != rhsOnItemSelected) {
            if (onItemSelected == null) {
                return -1;
            } else if (rhsOnItemSelected == null) {
                return 1;
            }
            // A List takes this branch only if its implementation is Comparable; otherwise the
            // lists are compared with List.equals and, when they differ, ordered by List.hashCode,
            // and unequal lists with matching hashes fall through to TemplateElement.
            if (onItemSelected instanceof Comparable) {
                int comparison = ((Comparable) onItemSelected).compareTo(
                        rhsOnItemSelected);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!onItemSelected.equals(rhsOnItemSelected)) {
                    int objectHashCode = onItemSelected.hashCode();
                    int rhsObjectHashCode = rhsOnItemSelected.hashCode();
                    if (objectHashCode < rhsObjectHashCode) {
                        return -1;
                    } else if (objectHashCode > rhsObjectHashCode) {
                        return 1;
                    }
                }
            }
        }

        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof FooterElement)) {
            return false;
        }

        FooterElement rhs = (FooterElement) o;

        // instanceof rejects null and other types; TemplateElement.equals runs first, then text,
        // then the lists, which List.equals compares element by element.
        return super.equals(o)
                && internalEqualityCheck(getText(), rhs.getText())
                && internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected());
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getText() {
        return text;
    }

    /**
     * Built from exactly what equals compares plus the class constant; the list's hash follows its
     * current elements, so changing them changes this object's hash.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getText(),
                getOnItemSelected());
    }

    /**
     * Stores the given list reference as is, so the caller and this object share the same list.
     */
    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setText(final String text) {
        this.text = text;
    }

/**
 * Stages text and onItemSelected; each build returns a new FooterElement, and populate sets
 * TemplateElement's fields through super.populate before these two.
 */
public static class Builder extends TemplateElement.Builder {

        protected List<Method> onItemSelected;
        protected String text;

        public FooterElement build() {
            FooterElement object = new FooterElement();
            populate(object);
            return object;
        }

        protected void populate(final FooterElement object) {
            super.populate(object);
            object.setText(text);
            object.setOnItemSelected(onItemSelected);
        }

        public Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withText(final String text) {
            this.text = text;
            return this;
        }
    }
}
