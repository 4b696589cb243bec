/*
 * Holds the data for one vertical list item on top of what TemplateElement carries: alt text,
 * image, a disabled flag, primary and secondary text, a list of Method objects under
 * onItemSelected, and a bookmark. Instances are filled either through the setters or through the
 * nested Builder, whose build step creates an empty object and copies every builder field across.
 * equals, hashCode and compareTo all read the same seven fields through their getters and then
 * defer to TemplateElement, so a field added here must be added to all three and to the builder to
 * keep them in step.
 */
package Podcast.Touch.VerticalItemElementInterface.v1_0;

import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 *  VerticalItemElement
 * </p>
 */
public class VerticalItemElement extends TemplateElement {
    /**
     * Mixed into hashCode so that an object of this class hashes differently from a superclass
     * object with the same inherited state. Arrays.hashCode over the single name string gives 31
     * plus that string's own hash code.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement");
    private String altText;
    private BookmarkElement bookmark;
    private String image;
    /**
     * Defaults to false when neither the setter nor the builder sets it.
     */
    private boolean isDisabled;
    /**
     * Stored by reference as given, because neither the setter nor the builder copies the list, so
     * later changes the caller makes to it show up here and in equals and hashCode.
     */
    private List<Method> onItemSelected;
    private String primaryText;
    private String secondaryText;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Two nulls are equal, a null and a non-null are not, and otherwise the first value's equals
     * decides; the boxed isDisabled values compare by value through Boolean.equals.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
    }

    /**
     * Each element contributes its hashCode, or 0 for null, and Arrays.hashCode combines them as
     * 31 times the running result plus the element's hash, starting from 1.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Compares this object to the specified object to determine their relative
     * order. This object should be sorted before the specified object, therefore return
     * a negative integer if the specified object is {code}null{code}.
     *
     * This method can be used to sort a heterogeneous collection of
     * objects, but they must meet one of the following preconditions:
     *     1. each object must be <em>comparable</em> to each other.
     *     2. none of the objects are <em>comparable</em> to each other.
     *
     * (see {@link Comparable#compareTo Comparable.compareTo} for details
     * on <em>comparable<em>)
     *
     * @param o is the object to be compared.
     * @return a negative integer, zero, or a positive integer as this object
     *         is less than, equal to, or greater than the specified object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        // Returning a positive number for any other SOAObject type makes those objects sort before
        // this one.
        if (!(o instanceof VerticalItemElement)) {
            return 1;
        }

        VerticalItemElement other = (VerticalItemElement) o;

        // Fields are compared in a fixed order (altText, image, isDisabled, primaryText,
        // secondaryText, onItemSelected, bookmark), and the first one that differs decides. A null
        // field sorts before a non-null one, and two references to the same object or two nulls
        // pass the field over.
        String altText1 = getAltText();
        String altText2 = other.getAltText();
        if (altText1 != altText2) {
            if (altText1 == null) {
                return -1;
            }
            if (altText2 == null) {
                return 1;
            }
            // String is Comparable, so for the text fields this branch always applies and the
            // hash-code branch is never reached; the order is plain lexicographic, for example
            // "Apple" before "apple" because 'A' (65) is less than 'a' (97).
            if (altText1 instanceof Comparable) {
                int result = ((Comparable) altText1).compareTo(altText2);
                if (result != 0) {
                    return result;
                }
            } else if (!altText1.equals(altText2)) {
                int result = ((Integer) altText1.hashCode()).compareTo(altText2.hashCode());
                if (result < 0) {
                    return -1;
                } else if (result > 0) {
                    return 1;
                }
            }
        }

        String image1 = getImage();
        String image2 = other.getImage();
        if (image1 != image2) {
            if (image1 == null) {
                return -1;
            }
            if (image2 == null) {
                return 1;
            }
            if (image1 instanceof Comparable) {
                int result = ((Comparable) image1).compareTo(image2);
                if (result != 0) {
                    return result;
                }
            } else if (!image1.equals(image2)) {
                int result = ((Integer) image1.hashCode()).compareTo(image2.hashCode());
                if (result < 0) {
                    return -1;
                } else if (result > 0) {
                    return 1;
                }
            }
        }

        // An enabled item sorts before a disabled one: if only the other item is disabled this
        // returns -1, and if only this one is, 1.
        boolean isDisabled1 = this.isIsDisabled();
        boolean isDisabled2 = other.isIsDisabled();
        if (isDisabled1 != isDisabled2) {
            if (isDisabled2) {
                return -1;
            } else {
                return 1;
            }
        }

        String primaryText1 = getPrimaryText();
        String primaryText2 = other.getPrimaryText();
        if (primaryText1 != primaryText2) {
            if (primaryText1 == null) {
                return -1;
            }
            if (primaryText2 == null) {
                return 1;
            }
            if (primaryText1 instanceof Comparable) {
                int result = ((Comparable) primaryText1).compareTo(primaryText2);
                if (result != 0) {
                    return result;
                }
            } else if (!primaryText1.equals(primaryText2)) {
                int result = ((Integer) primaryText1.hashCode()).compareTo(primaryText2.hashCode());
                if (result < 0) {
                    return -1;
                } else if (result > 0) {
                    return 1;
                }
            }
        }

        String secondaryText1 = getSecondaryText();
        String secondaryText2 = other.getSecondaryText();
        if (secondaryText1 != secondaryText2) {
            if (secondaryText1 == null) {
                return -1;
            }
            if (secondaryText2 == null) {
                return 1;
            }
            if (secondaryText1 instanceof Comparable) {
                int result = ((Comparable) secondaryText1).compareTo(secondaryText2);
                if (result != 0) {
                    return result;
                }
            } else if (!secondaryText1.equals(secondaryText2)) {
                int result = ((Integer) secondaryText1.hashCode()).compareTo(secondaryText2.hashCode());
                if (result < 0) {
                    return -1;
                } else if (result > 0) {
                    return 1;
                }
            }
        }

        List<Method> onItemSelected1 = getOnItemSelected();
        List<Method> onItemSelected2 = other.getOnItemSelected();
        if (onItemSelected1 != onItemSelected2) {
            if (onItemSelected1 == null) {
                return -1;
            }
            if (onItemSelected2 == null) {
                return 1;
            }
            // Which branch runs depends on the runtime list class. java.util.ArrayList does not
            // implement Comparable, so two unequal ArrayLists are ordered by their hash codes, and
            // unequal lists whose hash codes match fall through to the next field.
            if (onItemSelected1 instanceof Comparable) {
                int result = ((Comparable) onItemSelected1).compareTo(onItemSelected2);
                if (result != 0) {
                    return result;
                }
            } else if (!onItemSelected1.equals(onItemSelected2)) {
                int result = ((Integer) onItemSelected1.hashCode()).compareTo(onItemSelected2.hashCode());
                if (result < 0) {
                    return -1;
                } else if (result > 0) {
                    return 1;
                }
            }
        }

        BookmarkElement bookmark1 = getBookmark();
        BookmarkElement bookmark2 = other.getBookmark();
        if (bookmark1 != bookmark2) {
            if (bookmark1 == null) {
                return -1;
            }
            if (bookmark2 == null) {
                return 1;
            }
            // The bookmark uses the same pattern: natural order if its runtime class is
            // Comparable, otherwise equality and then hash codes.
            if (bookmark1 instanceof Comparable) {
                int result = ((Comparable) bookmark1).compareTo(bookmark2);
                if (result != 0) {
                    return result;
                }
            } else if (!bookmark1.equals(bookmark2)) {
                int result = ((Integer) bookmark1.hashCode()).compareTo(bookmark2.hashCode());
                if (result < 0) {
                    return -1;
                } else if (result > 0) {
                    return 1;
                }
            }
        }

        // Reached only when all seven fields tie, so the superclass decides the remaining order.
        return super.compareTo(other);
    }

    /**
     * Determine object equality, should behave reflexively, transitively, and symmetrically.
     *
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the o
     *         argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null. Superclass equality is checked first, and &&
        // stops at the first field that differs; the fields must match those in hashCode so that
        // equal objects hash alike.
        if (!(o instanceof VerticalItemElement)) {
            return false;
        }
        VerticalItemElement other = (VerticalItemElement) o;
        return super.equals(o) &&
                internalEqualityCheck(getAltText(), other.getAltText()) &&
                internalEqualityCheck(getImage(), other.getImage()) &&
                internalEqualityCheck(this.isIsDisabled(), other.isIsDisabled()) &&
                internalEqualityCheck(getPrimaryText(), other.getPrimaryText()) &&
                internalEqualityCheck(getSecondaryText(), other.getSecondaryText()) &&
                internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected()) &&
                internalEqualityCheck(getBookmark(), other.getBookmark());
    }

    public String getAltText() {
        return altText;
    }

    public BookmarkElement getBookmark() {
        return bookmark;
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
     * Returns a hash code value for the object.
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and the seven fields in a fixed order.
        // isDisabled is boxed, so it adds Boolean's hash: 1231 for true or 1237 for false. A null
        // field adds 0, so an element with every field unset still gets a hash from its superclass
        // and class name.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                getAltText(),
                getImage(),
                this.isIsDisabled(),
                getPrimaryText(),
                getSecondaryText(),
                getOnItemSelected(),
                getBookmark());
    }

    public boolean isIsDisabled() {
        return isDisabled;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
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
     * Collects values through chained with- calls, each of which returns the same builder, and
     * turns them into a new VerticalItemElement on build. Unset fields stay null, and isDisabled
     * stays false. Every build makes a new object, but objects built from one builder share
     * whatever list and bookmark references it holds.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String altText;
        protected BookmarkElement bookmark;
        protected String image;
        protected boolean isDisabled;
        protected List<Method> onItemSelected;
        protected String primaryText;
        protected String secondaryText;

        public VerticalItemElement build() {
            VerticalItemElement result = new VerticalItemElement();
            populate(result);
            return result;
        }

        /**
         * The superclass populate runs first, so inherited fields are set before this class's own;
         * being protected, it can be overridden by a subclass builder that calls it and then adds
         * its own fields.
         */
        protected void populate(VerticalItemElement obj) {
            super.populate(obj);
            obj.setAltText(altText);
            obj.setImage(image);
            obj.setIsDisabled(isDisabled);
            obj.setPrimaryText(primaryText);
            obj.setSecondaryText(secondaryText);
            obj.setOnItemSelected(onItemSelected);
            obj.setBookmark(bookmark);
        }

        public Builder withAltText(String altText) {
            this.altText = altText;
            return this;
        }

        public Builder withBookmark(BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public Builder withIsDisabled(boolean isDisabled) {
            this.isDisabled = isDisabled;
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
    }
}
