/*
 * Holds the data for one item in a podcast row: two text fields, an image string, a list of Method
 * actions run on selection, and a nested FollowElement with its own follow and unfollow actions.
 * Values are set either through the public setters or through the nested Builder, whose populate
 * fills the base TemplateElement fields first and then this class's fields. equals, hashCode and
 * the deprecated compareTo all walk the same five fields in the same order (secondaryText,
 * primaryText, image, onItemSelected, follow) and then defer to the TemplateElement base, so
 * adding or removing a field means changing all three.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The object type definition for {@link Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElement}
 *
 * PodcastRowItemElement is the model of an item in the list
 */
public class PodcastRowItemElement extends TemplateElement {

    /**
     * Computed once when the class loads; Arrays.hashCode on a one-element array gives 31 plus the
     * string's hashCode, and folding it into hashCode sets this type's hashes apart from other
     * TemplateElement subclasses whose remaining values hash the same.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElement");

    /**
     * May be null; compareTo sorts a null follow before a set one, and equals treats two nulls as
     * equal.
     */
    private FollowElement follow;

    private String image;

    /**
     * The setter and the builder store the list reference as given, so later changes to that list
     * show through this object and shift its hashCode.
     */
    private List<Method> onItemSelected;

    private String primaryText;

    private String secondaryText;

    /**
     * Creates a builder for PodcastRowItemElement.
     *
     * @return builder for PodcastRowItemElement
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Checks if the objects are the same or if they are equal.
     *
     * @param first  Object to be checked for equality
     * @param second Object to be checked for equality
     * @return true, if the objects are the same (including both null) or if first is not null and equals second.
     *         false otherwise
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Two nulls are equal, null against a value is unequal, otherwise first.equals(second)
        // decides; e.g. (null, null) is true, (null, "a") is false, ("a", "a") is true.
        return (first == second) || ((first != null) && first.equals(second));
    }

    /**
     * Computes the hashCode for PodcastRowItemElement with object values.
     *
     * @return hashCode value
     */
    private static int internalHashCodeCompute(Object ... objectValues) {
        // Arrays.hashCode starts at 1 and for each element does result = 31 * result +
        // elementHash, with null counting as 0; for two values hashing to 5 and 7 that is (31 * 1
        // + 5) * 31 + 7 = 1123.
        return Arrays.hashCode(objectValues);
    }

    /**
     * Orders items by secondaryText, then primaryText, image, onItemSelected and follow, falling
     * back to the TemplateElement comparison only when all five tie. For each field, a null on
     * this side gives -1, a null on the other side gives 1, and a Comparable value uses its own
     * compareTo.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rawOther) {
        // Returning -1 puts this object before a null argument, and the same-reference check below
        // returns 0 without reading any field.
        if (rawOther == null) {
            return -1;
        }
        if (rawOther == this) {
            return 0;
        }

        // Any other SOAObject type gets 1, so it sorts before this item.
        if (!(rawOther instanceof PodcastRowItemElement)) {
            return 1;
        }

        PodcastRowItemElement other = (PodcastRowItemElement) rawOther;
        String secondaryText = this.getSecondaryText();
        String otherSecondaryText = other.getSecondaryText();
        // Two nulls or the same String instance count as a tie and move on to primaryText, so
        // items missing secondaryText come first only when the other item has one.
        if (secondaryText != otherSecondaryText) {
            if (secondaryText == null) {
                return -1;
            } else if (otherSecondaryText == null) {
                return 1;
            } else if (secondaryText instanceof Comparable) {
                // String implements Comparable, so every pair of non-null texts is decided here in
                // lexicographic order; e.g. "Apple" against "Banana" is negative, and a zero
                // result continues to the next field.
                int temp = ((Comparable) secondaryText).compareTo(otherSecondaryText);
                if (temp != 0) {
                    return temp;
                }
            } else if (!secondaryText.equals(otherSecondaryText)) {
                int code = secondaryText.hashCode();
                int otherCode = otherSecondaryText.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        String primaryText = this.getPrimaryText();
        String otherPrimaryText = other.getPrimaryText();
        if (primaryText != otherPrimaryText) {
            if (primaryText == null) {
                return -1;
            } else if (otherPrimaryText == null) {
                return 1;
            } else if (primaryText instanceof Comparable) {
                int temp = ((Comparable) primaryText).compareTo(otherPrimaryText);
                if (temp != 0) {
                    return temp;
                }
            } else if (!primaryText.equals(otherPrimaryText)) {
                int code = primaryText.hashCode();
                int otherCode = otherPrimaryText.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        String image = this.getImage();
        String otherImage = other.getImage();
        if (image != otherImage) {
            if (image == null) {
                return -1;
            } else if (otherImage == null) {
                return 1;
            } else if (image instanceof Comparable) {
                int temp = ((Comparable) image).compareTo(otherImage);
                if (temp != 0) {
                    return temp;
                }
            } else if (!image.equals(otherImage)) {
                int code = image.hashCode();
                int otherCode = otherImage.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        // Lists that do not implement Comparable and differ are ordered by their hashCode values
        // in the branch below.
        List<Method> onItemSelected = this.getOnItemSelected();
        List<Method> otherOnItemSelected = other.getOnItemSelected();
        if (onItemSelected != otherOnItemSelected) {
            if (onItemSelected == null) {
                return -1;
            } else if (otherOnItemSelected == null) {
                return 1;
            } else if (onItemSelected instanceof Comparable) {
                int temp = ((Comparable) onItemSelected).compareTo(otherOnItemSelected);
                if (temp != 0) {
                    return temp;
                }
            } else if (!onItemSelected.equals(otherOnItemSelected)) {
                // When the two hashes happen to match for unequal lists, this field counts as a
                // tie and comparison continues with follow.
                int code = onItemSelected.hashCode();
                int otherCode = otherOnItemSelected.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        // Uses the same null rules; when both are set, FollowElement's own compareTo, which orders
        // by id, onFollow and onUnFollow before its base fields, is used only if the object is
        // Comparable, otherwise equals and hashCode decide.
        FollowElement follow = this.getFollow();
        FollowElement otherFollow = other.getFollow();
        if (follow != otherFollow) {
            if (follow == null) {
                return -1;
            } else if (otherFollow == null) {
                return 1;
            } else if (follow instanceof Comparable) {
                int temp = ((Comparable) follow).compareTo(otherFollow);
                if (temp != 0) {
                    return temp;
                }
            } else if (!follow.equals(otherFollow)) {
                int code = follow.hashCode();
                int otherCode = otherFollow.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        // Reached only when all five fields tie, making the base fields the last tie-breaker.
        return super.compareTo(rawOther);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        // Rejects null and other types first, which also keeps the cast below from failing.
        if (!(other instanceof PodcastRowItemElement)) {
            return false;
        }
        PodcastRowItemElement that = (PodcastRowItemElement) other;
        // The base fields must match before the five fields are checked with the null-safe test,
        // in the same order used by compareTo and hashCode.
        return super.equals(other)
            && internalEqualityCheck(this.getSecondaryText(), that.getSecondaryText())
            && internalEqualityCheck(this.getPrimaryText(), that.getPrimaryText())
            && internalEqualityCheck(this.getImage(), that.getImage())
            && internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected())
            && internalEqualityCheck(this.getFollow(), that.getFollow())
            ;
    }

    public FollowElement getFollow() {
        return follow;
    }

    public String getImage() {
        return image;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Computes the hashCode for POJO PodcastRowItemElement.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Hashes the same values that equals checks, plus the class name hash, so equal objects
        // get equal hashes; changing a field after the object is used as a HashMap key or HashSet
        // member changes its hash.
        return internalHashCodeCompute(
            super.hashCode()
            ,classNameHashCode
            ,this.getSecondaryText()
            ,this.getPrimaryText()
            ,this.getImage()
            ,this.getOnItemSelected()
            ,this.getFollow()
        );
    }

    public void setFollow(FollowElement follow) {
        this.follow = follow;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * PodcastRowItemElementBuilder
     */
    public static class Builder extends TemplateElement.Builder {

        protected FollowElement follow;

        protected String image;

        protected List<Method> onItemSelected;

        protected String primaryText;

        protected String secondaryText;

        /**
         * Builds PodcastRowItemElement
         *
         * @return PodcastRowItemElement
         */
        public PodcastRowItemElement build() {
            // Each build returns a separate instance, but all instances built from one builder
            // share the same list and FollowElement references.
            PodcastRowItemElement value = new PodcastRowItemElement();
            this.populate(value);
            return value;
        }

        /**
         * Populates PodcastRowItemElement
         * @param value value
         */
        protected void populate(PodcastRowItemElement value) {
            // Fields never set on the builder stay null on the result.
            super.populate(value);
            value.setSecondaryText(secondaryText);
            value.setPrimaryText(primaryText);
            value.setImage(image);
            value.setOnItemSelected(onItemSelected);
            value.setFollow(follow);
        }

        /**
         * Build PodcastRowItemElement with follow
         * @param follow follow
         * @return PodcastRowItemElementBuilder
         */
        public Builder withFollow(FollowElement follow) {
            // Returns this builder so calls can be chained, e.g.
            // builder().withPrimaryText(...).withFollow(...).build().
            this.follow = follow;
            return this;
        }

        /**
         * Build PodcastRowItemElement with image
         * @param image image
         * @return PodcastRowItemElementBuilder
         */
        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Build PodcastRowItemElement with onItemSelected
         * @param onItemSelected onItemSelected
         * @return PodcastRowItemElementBuilder
         */
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Build PodcastRowItemElement with primaryText
         * @param primaryText primaryText
         * @return PodcastRowItemElementBuilder
         */
        public Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        /**
         * Build PodcastRowItemElement with secondaryText
         * @param secondaryText secondaryText
         * @return PodcastRowItemElementBuilder
         */
        public Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

    }

}
