/*
 * Holds the data for one horizontal item card as a mutable object: an image, title and subtitle
 * text, alternate text, two lists of Method callbacks, an EpisodeOptionsElement and a boxed
 * disabled flag. Instances are made either with setters or through the nested Builder, which keeps
 * values in its own fields and copies them onto a new object in build. equals, hashCode and
 * compareTo each visit the same eight properties in the same order: image, primaryText, altText,
 * onImageSelected, episodeOptions, isDisabled, secondaryText, onItemSelected. Each of them also
 * includes TemplateElement's own result, and every property may be null.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The Horizontal Item Element provides a major icon, text elements, and an option button for the horizontal
 * item cards.
 */
public class EpisodeHorizontalItemElement
    extends TemplateElement
 {

    /**
     * Fixed per-class seed mixed into hashCode. Arrays.hashCode over a one-element array gives 31
     * plus the string's own hashCode; a string whose hashCode is 97 would give 128.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElement");

    /**
     * This URI represents the large icon *
     */
    private String image;

    /**
     * This text represents the title of the item  *
     */
    private String primaryText;

    /**
     * This describes the alternate text for the icon
     */
    private String altText;

    /**
     * This list of methods is called when clicking the icon
     */
    private List<Method> onImageSelected;

    /**
     * This object defines the options as a list of methods
     */
    private EpisodeOptionsElement episodeOptions;

    /**
     * This determines whether to disable interactions that would conflict with tapping the search bar
     */
    private Boolean isDisabled;

    /**
     * This text is the subtitle with more information about the item
     */
    private String secondaryText;

    /**
     * This list of methods is called when clicking the item
     */
    private List<Method> onItemSelected;

    /**
     * Returns a fresh Builder on each call, since a builder's values live in its own instance
     * fields and are not shared with other builders.
     */
    public static EpisodeHorizontalItemElement.Builder builder() {
        return new EpisodeHorizontalItemElement.Builder();
    }

    /**
     * Null-tolerant equality used by equals. Two nulls match through the reference test, and a
     * null left value fails before equals is called; otherwise the left value's equals decides.
     * For example, (null, null) gives true and (null, "x") gives false.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, so argument order matters and each null argument
     * contributes 0. It serves both the class-name seed and the per-instance hash.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders elements field by field in the listed order and returns at the first field that
     * differs; TemplateElement's compareTo is reached only if all eight tie. A null argument makes
     * this object sort first (-1), and an object of any other type makes it sort after (1). Within
     * a field, null sorts before non-null, so an element with no image comes before one with an
     * image whatever its later fields hold.
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated
    SOAObject other) {
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return 0;
        }
        if ((other instanceof EpisodeHorizontalItemElement) == false) {
            return 1;
        }
        EpisodeHorizontalItemElement rhs = ((EpisodeHorizontalItemElement) other);
        String lhsImage;
        lhsImage = this.getImage();
        String rhsImage;
        rhsImage = rhs.getImage();
        // Reference inequality is the gate: the same String object, or two nulls, skips the field
        // without calling compareTo.
        if (lhsImage!= rhsImage) {
            if (lhsImage == null) {
                return -1;
            }
            if (rhsImage == null) {
                return 1;
            }
            // Strings are Comparable, so image order is lexicographic by UTF-16 code unit; "a.png"
            // against "b.png" yields 'a' - 'b' = -1. The else branch below therefore never runs
            // for the String fields.
            if (lhsImage instanceof Comparable) {
                int comparison = ((Comparable) lhsImage).compareTo(rhsImage);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                // Non-Comparable values are ordered by hash code; values that differ but share a
                // hash code tie here and comparison moves on to the next field.
                if (lhsImage.equals(rhsImage) == false) {
                    int lhsHashCode = lhsImage.hashCode();
                    int rhsHashCode = rhsImage.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        String lhsPrimaryText;
        lhsPrimaryText = this.getPrimaryText();
        String rhsPrimaryText;
        rhsPrimaryText = rhs.getPrimaryText();
        if (lhsPrimaryText!= rhsPrimaryText) {
            if (lhsPrimaryText == null) {
                return -1;
            }
            if (rhsPrimaryText == null) {
                return 1;
            }
            if (lhsPrimaryText instanceof Comparable) {
                int comparison = ((Comparable) lhsPrimaryText).compareTo(rhsPrimaryText);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsPrimaryText.equals(rhsPrimaryText) == false) {
                    int lhsHashCode = lhsPrimaryText.hashCode();
                    int rhsHashCode = rhsPrimaryText.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        String lhsAltText;
        lhsAltText = this.getAltText();
        String rhsAltText;
        rhsAltText = rhs.getAltText();
        if (lhsAltText!= rhsAltText) {
            if (lhsAltText == null) {
                return -1;
            }
            if (rhsAltText == null) {
                return 1;
            }
            if (lhsAltText instanceof Comparable) {
                int comparison = ((Comparable) lhsAltText).compareTo(rhsAltText);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsAltText.equals(rhsAltText) == false) {
                    int lhsHashCode = lhsAltText.hashCode();
                    int rhsHashCode = rhsAltText.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<Method> lhsOnImageSelected;
        lhsOnImageSelected = this.getOnImageSelected();
        List<Method> rhsOnImageSelected;
        rhsOnImageSelected = rhs.getOnImageSelected();
        if (lhsOnImageSelected!= rhsOnImageSelected) {
            if (lhsOnImageSelected == null) {
                return -1;
            }
            if (rhsOnImageSelected == null) {
                return 1;
            }
            // A list takes this branch only if its concrete class also implements Comparable.
            // Otherwise unequal lists are ordered by List.hashCode, which depends on element order
            // and on each element's hashCode.
            if (lhsOnImageSelected instanceof Comparable) {
                int comparison = ((Comparable) lhsOnImageSelected).compareTo(rhsOnImageSelected);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsOnImageSelected.equals(rhsOnImageSelected) == false) {
                    int lhsHashCode = lhsOnImageSelected.hashCode();
                    int rhsHashCode = rhsOnImageSelected.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        EpisodeOptionsElement lhsEpisodeOptions;
        lhsEpisodeOptions = this.getEpisodeOptions();
        EpisodeOptionsElement rhsEpisodeOptions;
        rhsEpisodeOptions = rhs.getEpisodeOptions();
        if (lhsEpisodeOptions!= rhsEpisodeOptions) {
            if (lhsEpisodeOptions == null) {
                return -1;
            }
            if (rhsEpisodeOptions == null) {
                return 1;
            }
            // Whether the options object is Comparable is decided at run time by this instanceof
            // test, so either path can apply to EpisodeOptionsElement values.
            if (lhsEpisodeOptions instanceof Comparable) {
                int comparison = ((Comparable) lhsEpisodeOptions).compareTo(rhsEpisodeOptions);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsEpisodeOptions.equals(rhsEpisodeOptions) == false) {
                    int lhsHashCode = lhsEpisodeOptions.hashCode();
                    int rhsHashCode = rhsEpisodeOptions.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        Boolean lhsIsDisabled;
        lhsIsDisabled = this.isIsDisabled();
        Boolean rhsIsDisabled;
        rhsIsDisabled = rhs.isIsDisabled();
        if (lhsIsDisabled!= rhsIsDisabled) {
            if (lhsIsDisabled == null) {
                return -1;
            }
            if (rhsIsDisabled == null) {
                return 1;
            }
            // Boolean is Comparable with false before true, so a false flag precedes a true one
            // when earlier fields tie; an unset (null) flag sorts before both through the null
            // checks above.
            if (lhsIsDisabled instanceof Comparable) {
                int comparison = ((Comparable) lhsIsDisabled).compareTo(rhsIsDisabled);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsIsDisabled.equals(rhsIsDisabled) == false) {
                    int lhsHashCode = lhsIsDisabled.hashCode();
                    int rhsHashCode = rhsIsDisabled.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        String lhsSecondaryText;
        lhsSecondaryText = this.getSecondaryText();
        String rhsSecondaryText;
        rhsSecondaryText = rhs.getSecondaryText();
        if (lhsSecondaryText!= rhsSecondaryText) {
            if (lhsSecondaryText == null) {
                return -1;
            }
            if (rhsSecondaryText == null) {
                return 1;
            }
            // Subtitle text only decides order once the image, texts, image callbacks, options and
            // flag all tie.
            if (lhsSecondaryText instanceof Comparable) {
                int comparison = ((Comparable) lhsSecondaryText).compareTo(rhsSecondaryText);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsSecondaryText.equals(rhsSecondaryText) == false) {
                    int lhsHashCode = lhsSecondaryText.hashCode();
                    int rhsHashCode = rhsSecondaryText.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        List<Method> lhsOnItemSelected;
        lhsOnItemSelected = this.getOnItemSelected();
        List<Method> rhsOnItemSelected;
        rhsOnItemSelected = rhs.getOnItemSelected();
        if (lhsOnItemSelected!= rhsOnItemSelected) {
            if (lhsOnItemSelected == null) {
                return -1;
            }
            if (rhsOnItemSelected == null) {
                return 1;
            }
            if (lhsOnItemSelected instanceof Comparable) {
                int comparison = ((Comparable) lhsOnItemSelected).compareTo(rhsOnItemSelected);
                if (0 != comparison) {
                    return comparison;
                }
            } else {
                if (lhsOnItemSelected.equals(rhsOnItemSelected) == false) {
                    int lhsHashCode = lhsOnItemSelected.hashCode();
                    int rhsHashCode = rhsOnItemSelected.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else {
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all eight properties tie, so the superclass settles the final order.
        return super.compareTo(other);
    }

    /**
     * Returns true if this object is the same as the object argument.<br>
     * <br>
     * Implementation details:<br>
     * <br>
     * This is a standard implementation that fetches all the object's
     * properties and checks them for null, and if not null, compares them.
     *
     * @param o The reference object with which to compare.
     * @return
     *     true if this object is the same as the obj argument;
     *     false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) returns false without calling any
        // getter.
        if ((o instanceof EpisodeHorizontalItemElement) == false) {
            return false;
        }
        EpisodeHorizontalItemElement rhs = ((EpisodeHorizontalItemElement) o);
        // super.equals runs first and short-circuits the rest. The eight fields then follow in the
        // same order hashCode uses, so objects equal here feed identical field values into
        // hashCode.
        return (((((((((super.equals(o)&&internalEqualityCheck(this.getImage(), rhs.getImage()))&&internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText()))&&internalEqualityCheck(this.getAltText(), rhs.getAltText()))&&internalEqualityCheck(this.getOnImageSelected(), rhs.getOnImageSelected()))&&internalEqualityCheck(this.getEpisodeOptions(), rhs.getEpisodeOptions()))&&internalEqualityCheck(this.isIsDisabled(), rhs.isIsDisabled()))&&internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText()))&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())));
    }

    /**
     * This describes the alternate text for the icon
     */
    public String getAltText() {
        return altText;
    }

    /**
     * This object defines the options as a list of methods
     */
    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    /**
     * This URI represents the large icon *
     */
    public String getImage() {
        return image;
    }

    /**
     * This list of methods is called when clicking the icon
     */
    public List<Method> getOnImageSelected() {
        // Returns the stored list reference itself. The setter and the Builder keep whatever list
        // was passed in, so changes made through the returned reference are visible in this
        // element.
        return onImageSelected;
    }

    /**
     * This list of methods is called when clicking the item
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * This text represents the title of the item  *
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * This text is the subtitle with more information about the item
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Computes a hash code for fields.
     *
     * @return
     *     a hash code for the properties contained in this class.
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name seed and all eight properties in a fixed
        // order. Lists and the options object contribute their own hashCode, so mutating a stored
        // list after adding the element to a hash-based collection changes its hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getImage(), this.getPrimaryText(), this.getAltText(), this.getOnImageSelected(), this.getEpisodeOptions(), this.isIsDisabled(), this.getSecondaryText(), this.getOnItemSelected());
    }

    /**
     * This determines whether to disable interactions that would conflict with tapping the search bar
     */
    public Boolean isIsDisabled() {
        // Returns the boxed flag as stored. It is null when never set, so callers must not unbox
        // it without a null check.
        return isDisabled;
    }

    /**
     * This describes the alternate text for the icon
     */
    public void setAltText(String altText) {
        this.altText = altText;
    }

    /**
     * This object defines the options as a list of methods
     */
    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }

    /**
     * This URI represents the large icon *
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * This determines whether to disable interactions that would conflict with tapping the search bar
     */
    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    /**
     * This list of methods is called when clicking the icon
     */
    public void setOnImageSelected(List<Method> onImageSelected) {
        this.onImageSelected = onImageSelected;
    }

    /**
     * This list of methods is called when clicking the item
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * This text represents the title of the item  *
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     * This text is the subtitle with more information about the item
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     * Collects the eight properties in its own fields and writes them onto a new element in build.
     * populate is protected and calls super.populate, so a subclass builder can chain onto it the
     * same way.
     */
    public static class Builder
        extends TemplateElement.Builder
     {

        protected String altText;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected Boolean isDisabled;
        protected List<Method> onImageSelected;
        protected List<Method> onItemSelected;
        protected String primaryText;
        protected String secondaryText;

        /**
         * Each call creates a separate element from the builder's current state, so one builder
         * can produce several elements. Their list and options references are shared, not copied,
         * because the setters just assign.
         */
        public EpisodeHorizontalItemElement build() {
            EpisodeHorizontalItemElement result = new EpisodeHorizontalItemElement();
            populate(result);
            return result;
        }

        /**
         * TemplateElement.Builder.populate runs before this class's setters. A property never set
         * on the builder passes null, leaving that element field null.
         */
        protected void populate(EpisodeHorizontalItemElement result) {
            super.populate(result);
            result.setImage(image);
            result.setPrimaryText(primaryText);
            result.setAltText(altText);
            result.setOnImageSelected(onImageSelected);
            result.setEpisodeOptions(episodeOptions);
            result.setIsDisabled(isDisabled);
            result.setSecondaryText(secondaryText);
            result.setOnItemSelected(onItemSelected);
        }

        /**
         * Returns this so calls chain, as in
         * builder().withImage(...).withPrimaryText(...).build(). A later call for the same
         * property overwrites the earlier value.
         */
        public EpisodeHorizontalItemElement.Builder withAltText(String altText) {
            this.altText = altText;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            this.onImageSelected = onImageSelected;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public EpisodeHorizontalItemElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

    }

}
