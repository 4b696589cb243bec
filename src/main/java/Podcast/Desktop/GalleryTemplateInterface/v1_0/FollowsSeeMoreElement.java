/*
 * Holds the text and the on-select Method list of a See More link, extending TemplateElement.
 * equals, hashCode and compareTo look at onItemSelected and text before calling the
 * TemplateElement version. compareTo checks onItemSelected first, so the list outranks the text in
 * the ordering. Builder sets the same two fields after its inherited populate step.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class FollowsSeeMoreElement
    extends TemplateElement
{

    /**
     * A one-element Arrays.hashCode, which is 31 plus the String hash of the class name. Folded
     * into hashCode, it shifts this class's hashes away from those of a TemplateElement with the
     * same inherited fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElement");
    private String text;
    private List<Method> onItemSelected;

    /**
     * This Builder class can be used to construct optional members of the object FollowsSeeMoreElement
     * @see FollowsSeeMoreElement
     */
    public static FollowsSeeMoreElement.Builder builder() {
        return new FollowsSeeMoreElement.Builder();
    }

    /**
     * Both null, or the same reference, counts as equal; otherwise a.equals(b) decides, and it is
     * reached only when a is non-null.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public int compareTo(
        @Deprecated
        SOAObject other) {
        // this.compareTo(null) gives -1, and any object that is not a FollowsSeeMoreElement gives
        // 1 without its fields being examined.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
        if (!(other instanceof FollowsSeeMoreElement)) {
            return 1;  // Arbitrary ordering
        }
        FollowsSeeMoreElement rhs = ((FollowsSeeMoreElement) other);
        // A null list sorts before a set one. A list that does not implement Comparable and is
        // unequal is ordered by its hashCode, which for a List depends on its elements. A hash tie
        // passes on to text.
        if (getOnItemSelected() !=  rhs.getOnItemSelected()) {
            if (getOnItemSelected() == null) {
                return -1;
            } else if (rhs.getOnItemSelected() == null) {
                return 1;
            } else {
                if (getOnItemSelected() instanceof Comparable) {
                    int rc = ((Comparable<List<Method>>) getOnItemSelected()).compareTo(rhs.getOnItemSelected());
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!getOnItemSelected().equals(rhs.getOnItemSelected())) {
                        final int thisHashCode = getOnItemSelected().hashCode();
                        final int otherHashCode = rhs.getOnItemSelected().hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                }
            }
        }
        if (getText() !=  rhs.getText()) {
            if (getText() == null) {
                return -1;
            } else if (rhs.getText() == null) {
                return 1;
            } else {
                // Two set texts with different content are decided here by String.compareTo; for
                // example, "More" against "Most" gives 'r' minus 's', which is -1.
                if (getText() instanceof Comparable) {
                    int rc = ((Comparable<String>) getText()).compareTo(rhs.getText());
                    if (rc != 0) {
                        return rc;
                    }
                } else if (!getText().equals(rhs.getText())) {
                        final int thisHashCode = getText().hashCode();
                        final int otherHashCode = rhs.getText().hashCode();
                        if (thisHashCode < otherHashCode) {
                            return -1;
                        }
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                }
            }
        }
        // Reached only when neither onItemSelected nor text has decided the order.
        return super.compareTo(rhs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FollowsSeeMoreElement)) {
            return false;
        }
        FollowsSeeMoreElement rhs = ((FollowsSeeMoreElement) o);
        // The Method lists are compared with List.equals, element by element, so two distinct
        // lists holding equal Methods in the same order count as equal.
        return super.equals(o) && internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected())  && internalEqualityCheck(getText(), rhs.getText());
    }

    /**
     * Methods to be executed when an item has been selected.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * The text shown on the "See More" link.
     */
    public String getText() {
        return text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Both fields that equals compares feed this hash, along with the inherited hash and the
        // class-name hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
    }

    /**
     * Methods to be executed when an item has been selected.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * The text shown on the "See More" link.
     */
    public void setText(String text) {
        this.text = text;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String text;
        protected List<Method> onItemSelected;

        /**
         * Each call makes a new object, but the builder's onItemSelected list is handed over by
         * reference, so later changes to that list appear in every element built from it.
         */
        public FollowsSeeMoreElement build() {
            FollowsSeeMoreElement returnObject = new FollowsSeeMoreElement();
            populate(returnObject);
            return returnObject;
        }

        protected void populate(FollowsSeeMoreElement o) {
            super.populate(o);
            o.setOnItemSelected(this.onItemSelected);
            o.setText(this.text);
        }

        /**
         * Methods to be executed when an item has been selected.
         */
        public FollowsSeeMoreElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            // The list is stored as given and is not copied.
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * The text shown on the "See More" link.
         */
        public FollowsSeeMoreElement.Builder withText(String text) {
            this.text = text;
            return this;
        }

    }

}
