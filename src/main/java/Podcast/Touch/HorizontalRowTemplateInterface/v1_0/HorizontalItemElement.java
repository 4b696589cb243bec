package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * One item in a horizontal row: optional follow and badge elements, an image, three text lines and
 * the Methods to run on selection.
 */
@SuppressWarnings("checkstyle:linelength")
public class HorizontalItemElement extends TemplateElement {
    // Hash of the class name, mixed into hashCode()
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement");

    private FollowElement follow;

    private String tertiaryText;

    private BadgeElement badge;

    private String image;

    private String primaryText;

    private String secondaryText;

    private List<Method> onItemSelected;
    /**
     * Returns a new {@link Builder} that can be used to create a {@link HorizontalItemElement}.
     * @return a Builder of HorizontalItemElement
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
    * Internal method of the class to determine equality.
    *
    * @param elem1 the first element to be test
    * @param elem2 the second element to be test
    * @return boolean whether the two arguments are null or equal
    */
    private static boolean internalEqualityCheck(
        Object elem1,
        Object elem2
    ) {
        return elem1 == elem2 ||  (
            elem1 != null && elem1.equals(elem2)
        );
    }

    /**
    * In-house version of the Arrays hash code calculation.
    *
    * @param array the elements to hash
    * @return int hash value for the array elements
    */
    private static int internalHashCodeCompute(Object... array) {
        return Arrays.hashCode(array);
    }
    /**
     * Compare two instances of HorizontalItemElement.
     * @param a,b two instances of HorizontalItemElement.
     *
     * @return -1, 0, 1 if a < b, equal, a > b.
     */
    @Override
    @Deprecated
    @SuppressWarnings("checkstyle:whitespaceAfter")
    public int compareTo(@Deprecated SOAObject a) {
        // A null argument sorts after this instance.
        if (a == null) {
            return -1;
        }
        if (a == this) {
            return 0;
        }
        // Any object that is not a HorizontalItemElement sorts before this instance.
        if (!(a instanceof HorizontalItemElement)) {
            return 1;
        }

        HorizontalItemElement b = (HorizontalItemElement) a;

        int cmp = 0;

        // Fields are compared in order follow, tertiaryText, badge, image, primaryText,
        // secondaryText, onItemSelected; the first difference decides.
        do {
            FollowElement lhsFollow, rhsFollow;
            lhsFollow = this.getFollow();
            rhsFollow = b.getFollow();

            // Same reference or both null moves on to the next field; a null field sorts before a
            // non-null one.
            if (lhsFollow == rhsFollow) { /*skip*/ }
            else if (lhsFollow == null) {
                cmp = -1;
                break;
            }
            else if (rhsFollow == null) {
                cmp = 1;
                break;
            }
            else  if (lhsFollow instanceof Comparable) {
                cmp = ((Comparable)lhsFollow).compareTo(rhsFollow);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsFollow.equals(rhsFollow)) {
                // When values are not Comparable, unequal ones are ordered by hash code; a hash
                // tie falls through, so compareTo can return 0 for unequal items.
                int lhsHashCode = lhsFollow.hashCode();
                int rhsHashCode = rhsFollow.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            String lhsTertiaryText, rhsTertiaryText;
            lhsTertiaryText = this.getTertiaryText();
            rhsTertiaryText = b.getTertiaryText();

            if (lhsTertiaryText == rhsTertiaryText) { /*skip*/ }
            else if (lhsTertiaryText == null) {
                cmp = -1;
                break;
            }
            else if (rhsTertiaryText == null) {
                cmp = 1;
                break;
            }
            else  if (lhsTertiaryText instanceof Comparable) {
                // String fields use natural, case-sensitive order.
                cmp = ((Comparable<String>)lhsTertiaryText).compareTo(rhsTertiaryText);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsTertiaryText.equals(rhsTertiaryText)) {
                int lhsHashCode = lhsTertiaryText.hashCode();
                int rhsHashCode = rhsTertiaryText.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            BadgeElement lhsBadge, rhsBadge;
            lhsBadge = this.getBadge();
            rhsBadge = b.getBadge();

            if (lhsBadge == rhsBadge) { /*skip*/ }
            else if (lhsBadge == null) {
                cmp = -1;
                break;
            }
            else if (rhsBadge == null) {
                cmp = 1;
                break;
            }
            else  if (lhsBadge instanceof Comparable) {
                cmp = ((Comparable)lhsBadge).compareTo(rhsBadge);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsBadge.equals(rhsBadge)) {
                int lhsHashCode = lhsBadge.hashCode();
                int rhsHashCode = rhsBadge.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            String lhsImage, rhsImage;
            lhsImage = this.getImage();
            rhsImage = b.getImage();

            if (lhsImage == rhsImage) { /*skip*/ }
            else if (lhsImage == null) {
                cmp = -1;
                break;
            }
            else if (rhsImage == null) {
                cmp = 1;
                break;
            }
            else  if (lhsImage instanceof Comparable) {
                cmp = ((Comparable<String>)lhsImage).compareTo(rhsImage);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsImage.equals(rhsImage)) {
                int lhsHashCode = lhsImage.hashCode();
                int rhsHashCode = rhsImage.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            String lhsPrimaryText, rhsPrimaryText;
            lhsPrimaryText = this.getPrimaryText();
            rhsPrimaryText = b.getPrimaryText();

            if (lhsPrimaryText == rhsPrimaryText) { /*skip*/ }
            else if (lhsPrimaryText == null) {
                cmp = -1;
                break;
            }
            else if (rhsPrimaryText == null) {
                cmp = 1;
                break;
            }
            else  if (lhsPrimaryText instanceof Comparable) {
                cmp = ((Comparable<String>)lhsPrimaryText).compareTo(rhsPrimaryText);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsPrimaryText.equals(rhsPrimaryText)) {
                int lhsHashCode = lhsPrimaryText.hashCode();
                int rhsHashCode = rhsPrimaryText.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            String lhsSecondaryText, rhsSecondaryText;
            lhsSecondaryText = this.getSecondaryText();
            rhsSecondaryText = b.getSecondaryText();

            if (lhsSecondaryText == rhsSecondaryText) { /*skip*/ }
            else if (lhsSecondaryText == null) {
                cmp = -1;
                break;
            }
            else if (rhsSecondaryText == null) {
                cmp = 1;
                break;
            }
            else  if (lhsSecondaryText instanceof Comparable) {
                cmp = ((Comparable<String>)lhsSecondaryText).compareTo(rhsSecondaryText);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsSecondaryText.equals(rhsSecondaryText)) {
                int lhsHashCode = lhsSecondaryText.hashCode();
                int rhsHashCode = rhsSecondaryText.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            List<Method> lhsOnItemSelected, rhsOnItemSelected;
            lhsOnItemSelected = this.getOnItemSelected();
            rhsOnItemSelected = b.getOnItemSelected();

            if (lhsOnItemSelected == rhsOnItemSelected) { /*skip*/ }
            else if (lhsOnItemSelected == null) {
                cmp = -1;
                break;
            }
            else if (rhsOnItemSelected == null) {
                cmp = 1;
                break;
            }
            else  if (lhsOnItemSelected instanceof Comparable) {
                cmp = ((Comparable<List<Method>>)lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
                int lhsHashCode = lhsOnItemSelected.hashCode();
                int rhsHashCode = rhsOnItemSelected.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }

        } while(false);

        if (cmp != 0) {
            return cmp;
        }
        // Only when every own field ties does the TemplateElement ordering decide.
        return super.compareTo(a);
    }

    /**
     * Compare the two java instances for equality.
     * @param a an object to be test for equality
     * @return boolean True if two objects are equal; otherwise, false.
     */

    @Override
    public boolean equals(Object a) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(a instanceof HorizontalItemElement)) {
            return false;
        }
        HorizontalItemElement b = (HorizontalItemElement) a;

        do {
            // Inherited fields are checked first; equality then requires every own field to match,
            // with nested elements compared through their own equals.
            if (!super.equals(a)) {
                break;
            }
            if (!internalEqualityCheck(this.getFollow(), b.getFollow())) {
                break;
            }
            if (!internalEqualityCheck(this.getTertiaryText(), b.getTertiaryText())) {
                break;
            }
            if (!internalEqualityCheck(this.getBadge(), b.getBadge())) {
                break;
            }
            if (!internalEqualityCheck(this.getImage(), b.getImage())) {
                break;
            }
            if (!internalEqualityCheck(this.getPrimaryText(), b.getPrimaryText())) {
                break;
            }
            if (!internalEqualityCheck(this.getSecondaryText(), b.getSecondaryText())) {
                break;
            }
            if (!internalEqualityCheck(this.getOnItemSelected(), b.getOnItemSelected())) {
                break;
            }

            return true;
        } while(false);

        return false;
    }

    /**
     * Getter for badge property
     * @return the badge parameter in HorizontalItemElement
     */
    public BadgeElement getBadge() {
        return badge;
    }

    /**
     * Getter for follow property
     * @return the follow parameter in HorizontalItemElement
     */
    public FollowElement getFollow() {
        return follow;
    }

    /**
     * Getter for image property
     * @return the image parameter in HorizontalItemElement
     */
    public String getImage() {
        return image;
    }

    /**
     * Getter for onItemSelected property
     * @return the onItemSelected parameter in HorizontalItemElement
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * Getter for primaryText property
     * @return the primaryText parameter in HorizontalItemElement
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Getter for secondaryText property
     * @return the secondaryText parameter in HorizontalItemElement
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Getter for tertiaryText property
     * @return the tertiaryText parameter in HorizontalItemElement
     */
    public String getTertiaryText() {
        return tertiaryText;
    }

    /**
    * Returns the hashCode value for the HorizontalItemElement
    *
    * @return int hash value of HorizontalItemElement
    */

    @Override
    public int hashCode() {
        // Uses the same fields as equals, plus the parent hash and the class-name hash, so equal
        // items always hash the same. Changing a field after the item is stored in a hash set or
        // map changes its hash.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getFollow(),
            this.getTertiaryText(),
            this.getBadge(),
            this.getImage(),
            this.getPrimaryText(),
            this.getSecondaryText(),
            this.getOnItemSelected()
        );
    }
    /**
     * Setter for badge property
     * @param val the value to set the badge parameter in HorizontalItemElement
     */
    public void setBadge(BadgeElement val) {
        this.badge = val;
    }

    /**
     * Setter for follow property
     * @param val the value to set the follow parameter in HorizontalItemElement
     */
    public void setFollow(FollowElement val) {
        this.follow = val;
    }

    /**
     * Setter for image property
     * @param val the value to set the image parameter in HorizontalItemElement
     */
    public void setImage(String val) {
        this.image = val;
    }

    /**
     * Setter for onItemSelected property
     * @param val the value to set the onItemSelected parameter in HorizontalItemElement
     */
    public void setOnItemSelected(List<Method> val) {
        this.onItemSelected = val;
    }

    /**
     * Setter for primaryText property
     * @param val the value to set the primaryText parameter in HorizontalItemElement
     */
    public void setPrimaryText(String val) {
        this.primaryText = val;
    }

    /**
     * Setter for secondaryText property
     * @param val the value to set the secondaryText parameter in HorizontalItemElement
     */
    public void setSecondaryText(String val) {
        this.secondaryText = val;
    }

    /**
     * Setter for tertiaryText property
     * @param val the value to set the tertiaryText parameter in HorizontalItemElement
     */
    public void setTertiaryText(String val) {
        this.tertiaryText = val;
    }
    /**
     * Builder that can be used to create a {@link HorizontalItemElement}.
     */

    public static class Builder extends TemplateElement.Builder {
        protected FollowElement follow;
        protected String tertiaryText;
        protected BadgeElement badge;
        protected String image;
        protected String primaryText;
        protected String secondaryText;
        protected List<Method> onItemSelected;

        /**
         * Called to create a new instance of {@link HorizontalItemElement}.
         *
         * @return a new instance of {@link HorizontalItemElement}.
         */
        public HorizontalItemElement build() {
            HorizontalItemElement model = new HorizontalItemElement();
            // populate fills parent fields first; nested elements and lists are shared with the
            // builder, not copied.
            populate(model);
            return model;
        }

        /**
         * Copies the builder's values into the given model; called from {@link #build()}.
         */
        protected void populate(HorizontalItemElement model) {
            // Subclass builders must call this so that inherited TemplateElement fields are set.
            super.populate(model);
            model.setFollow(this.follow);
            model.setTertiaryText(this.tertiaryText);
            model.setBadge(this.badge);
            model.setImage(this.image);
            model.setPrimaryText(this.primaryText);
            model.setSecondaryText(this.secondaryText);
            model.setOnItemSelected(this.onItemSelected);
        }

        public Builder withBadge(BadgeElement badge) {
            this.badge = badge;
            return this;
        }

        public Builder withFollow(FollowElement follow) {
            this.follow = follow;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }
    }
}
