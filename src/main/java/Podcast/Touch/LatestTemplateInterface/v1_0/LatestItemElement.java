/*
 * A mutable value object extending TemplateElement with twelve optional properties: six strings, a
 * Boolean flag, bookmark, download and episode-options elements, and two lists of Method values.
 * Instances come from the Builder, which collects values and copies them onto a new object through
 * the setters after the superclass populate runs. equals, hashCode and compareTo each combine all
 * twelve properties with the superclass result. Changing a property after an instance is placed in
 * a hash set or sorted collection therefore changes where it belongs.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class LatestItemElement extends TemplateElement
 {

    // Computed once at class load as Arrays.hashCode of a one-element array holding the class
    // name, and mixed into every hashCode result.
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElement");
    private BookmarkElement bookmark;
    private String description;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    // A Boolean rather than boolean, so it has three states; null is distinct from false in equals
    // and sorts before both in compareTo.
    private Boolean isDisabled;
    private String label;
    // The two action lists are stored and returned by reference, never copied here, so a caller
    // that mutates a list after setting it also changes this object's equality and hash.
    private List<Method> onImageSelected;
    private List<Method> onItemSelected;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    // Each call returns a fresh Builder whose properties declared here all start as null.
    public static LatestItemElement.Builder builder() {
        return new LatestItemElement.Builder();
    }

    // Null-safe equality: true for the same reference or two nulls, false when only left is null,
    // otherwise left.equals(right).
    private static boolean internalEqualityCheck(Object left, Object right) {
        return left == right || left != null && left.equals(right);
    }

    // Arrays.hashCode folds the values in order with multiplier 31 and counts null as 0, so
    // argument order matters and null properties still hash.
    private static int internalHashCodeCompute(Object ... values) {
        return Arrays.hashCode(values);
    }


    // Orders by the first property that differs, in the fixed sequence secondaryText, label,
    // onImageSelected, description, download, primaryText, image, onItemSelected, isDisabled,
    // bookmark, tertiaryText, episodeOptions; when all match the superclass decides. A null
    // argument returns -1 and an object of another type returns 1.
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof LatestItemElement)) {
            return 1;
        }
        LatestItemElement casted = ((LatestItemElement) object);
        String left = getSecondaryText();
        String right = casted.getSecondaryText();
        // Identical references, including two nulls, skip to the next property; a null on either
        // side decides the order with null first.
        if (left != right) {
            if (left == null) {
                return -1;
            } else if (right == null) {
                return 1;
            } else if (left instanceof Comparable) {
                int diff = ((Comparable) left).compareTo(right);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left.equals(right)) {
                // Unequal values that are not Comparable are ordered by hashCode; if the hashes
                // collide the property counts as a tie and comparison moves on, so unequal objects
                // can compare as 0 here.
                int left_hash = left.hashCode();
                int right_hash = right.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // label is the second sort key, consulted only when secondaryText ties.
        String left0 = getLabel();
        String right0 = casted.getLabel();
        if (left0 != right0) {
            if (left0 == null) {
                return -1;
            } else if (right0 == null) {
                return 1;
            } else if (left0 instanceof Comparable) {
                int diff = ((Comparable) left0).compareTo(right0);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left0.equals(right0)) {
                int left_hash = left0.hashCode();
                int right_hash = right0.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // Standard java.util lists do not implement Comparable, so unequal action lists are
        // usually ordered by their hashCode in the fallback branch.
        List<Method> left1 = getOnImageSelected();
        List<Method> right1 = casted.getOnImageSelected();
        if (left1 != right1) {
            if (left1 == null) {
                return -1;
            } else if (right1 == null) {
                return 1;
            } else if (left1 instanceof Comparable) {
                int diff = ((Comparable) left1).compareTo(right1);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left1.equals(right1)) {
                int left_hash = left1.hashCode();
                int right_hash = right1.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        String left2 = getDescription();
        String right2 = casted.getDescription();
        if (left2 != right2) {
            if (left2 == null) {
                return -1;
            } else if (right2 == null) {
                return 1;
            } else if (left2 instanceof Comparable) {
                int diff = ((Comparable) left2).compareTo(right2);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left2.equals(right2)) {
                int left_hash = left2.hashCode();
                int right_hash = right2.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // Whether download, and likewise bookmark and episodeOptions, take the Comparable branch
        // depends on their own type declarations; otherwise the hashCode fallback applies.
        DownloadElement left3 = getDownload();
        DownloadElement right3 = casted.getDownload();
        if (left3 != right3) {
            if (left3 == null) {
                return -1;
            } else if (right3 == null) {
                return 1;
            } else if (left3 instanceof Comparable) {
                int diff = ((Comparable) left3).compareTo(right3);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left3.equals(right3)) {
                int left_hash = left3.hashCode();
                int right_hash = right3.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        String left4 = getPrimaryText();
        String right4 = casted.getPrimaryText();
        if (left4 != right4) {
            if (left4 == null) {
                return -1;
            } else if (right4 == null) {
                return 1;
            } else if (left4 instanceof Comparable) {
                int diff = ((Comparable) left4).compareTo(right4);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left4.equals(right4)) {
                int left_hash = left4.hashCode();
                int right_hash = right4.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // image is compared as a plain string, so ordering follows String.compareTo on its text.
        String left5 = getImage();
        String right5 = casted.getImage();
        if (left5 != right5) {
            if (left5 == null) {
                return -1;
            } else if (right5 == null) {
                return 1;
            } else if (left5 instanceof Comparable) {
                int diff = ((Comparable) left5).compareTo(right5);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left5.equals(right5)) {
                int left_hash = left5.hashCode();
                int right_hash = right5.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        List<Method> left6 = getOnItemSelected();
        List<Method> right6 = casted.getOnItemSelected();
        if (left6 != right6) {
            if (left6 == null) {
                return -1;
            } else if (right6 == null) {
                return 1;
            } else if (left6 instanceof Comparable) {
                int diff = ((Comparable) left6).compareTo(right6);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left6.equals(right6)) {
                int left_hash = left6.hashCode();
                int right_hash = right6.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // Boolean compareTo puts false before true; null has already been handled above and sorts
        // first.
        Boolean left7 = isIsDisabled();
        Boolean right7 = casted.isIsDisabled();
        if (left7 != right7) {
            if (left7 == null) {
                return -1;
            } else if (right7 == null) {
                return 1;
            } else if (left7 instanceof Comparable) {
                int diff = ((Comparable) left7).compareTo(right7);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left7.equals(right7)) {
                int left_hash = left7.hashCode();
                int right_hash = right7.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        BookmarkElement left8 = getBookmark();
        BookmarkElement right8 = casted.getBookmark();
        if (left8 != right8) {
            if (left8 == null) {
                return -1;
            } else if (right8 == null) {
                return 1;
            } else if (left8 instanceof Comparable) {
                int diff = ((Comparable) left8).compareTo(right8);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left8.equals(right8)) {
                int left_hash = left8.hashCode();
                int right_hash = right8.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        String left9 = getTertiaryText();
        String right9 = casted.getTertiaryText();
        if (left9 != right9) {
            if (left9 == null) {
                return -1;
            } else if (right9 == null) {
                return 1;
            } else if (left9 instanceof Comparable) {
                int diff = ((Comparable) left9).compareTo(right9);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left9.equals(right9)) {
                int left_hash = left9.hashCode();
                int right_hash = right9.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // episodeOptions is the last key before the superclass tie-break.
        EpisodeOptionsElement left10 = getEpisodeOptions();
        EpisodeOptionsElement right10 = casted.getEpisodeOptions();
        if (left10 != right10) {
            if (left10 == null) {
                return -1;
            } else if (right10 == null) {
                return 1;
            } else if (left10 instanceof Comparable) {
                int diff = ((Comparable) left10).compareTo(right10);
                if (diff!= 0) {
                    return diff;
                }
            } else if (!left10.equals(right10)) {
                int left_hash = left10.hashCode();
                int right_hash = right10.hashCode();
                if (left_hash < right_hash) {
                    return -1;
                } else if (left_hash > right_hash) {
                    return 1;
                }
            }
        }
        // Reached only when every property here ties, including hash ties in the fallback branch.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null, so equals(null) is false without a separate
        // check.
        if (!(object instanceof LatestItemElement)) {
            return false;
        }
        LatestItemElement that = ((LatestItemElement) object);
        // Compares the superclass state first, then the same twelve properties compareTo uses,
        // each with the null-safe check.
        return super.equals(object)
                && internalEqualityCheck(getSecondaryText(), that.getSecondaryText())
                && internalEqualityCheck(getLabel(), that.getLabel())
                && internalEqualityCheck(getOnImageSelected(), that.getOnImageSelected())
                && internalEqualityCheck(getDescription(), that.getDescription())
                && internalEqualityCheck(getDownload(), that.getDownload())
                && internalEqualityCheck(getPrimaryText(), that.getPrimaryText())
                && internalEqualityCheck(getImage(), that.getImage())
                && internalEqualityCheck(getOnItemSelected(), that.getOnItemSelected())
                && internalEqualityCheck(isIsDisabled(), that.isIsDisabled())
                && internalEqualityCheck(getBookmark(), that.getBookmark())
                && internalEqualityCheck(getTertiaryText(), that.getTertiaryText())
                && internalEqualityCheck(getEpisodeOptions(), that.getEpisodeOptions());
    }

    // Getters return fields directly with no defaults, so unset properties read as null.
    public BookmarkElement getBookmark() {
        return bookmark;
    }

    public String getDescription() {
        return description;
    }

    public DownloadElement getDownload() {
        return download;
    }

    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    /**
     * List of methods
     * 
     */
    public List<Method> getOnImageSelected() {
        // Returns the stored list itself; changes made through it are visible to this object's
        // equals, hashCode and compareTo.
        return onImageSelected;
    }

    /**
     * List of methods
     * 
     */
    public List<Method> getOnItemSelected() {
        // Also returns the stored list itself, with the same effect on equality and ordering.
        return onItemSelected;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getTertiaryText() {
        return tertiaryText;
    }

    @Override
    public int hashCode() {
        // Uses the superclass hash, the class-name constant and the same twelve properties equals
        // checks, so objects equal here hash alike; null properties contribute 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSecondaryText(), getLabel(),
                getOnImageSelected(), getDescription(), getDownload(), getPrimaryText(), getImage(),
                getOnItemSelected(), isIsDisabled(), getBookmark(), getTertiaryText(), getEpisodeOptions());
    }

    // Returns null when the flag was never set, since the builder passes null through unchanged.
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    // Setters store their argument as is, null included, with no validation.
    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload(DownloadElement download) {
        this.download = download;
    }

    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // Keeps the caller's list reference; null is accepted and later sorts before any list in
    // compareTo.
    public void setOnImageSelected(List<Method> onImageSelected) {
        this.onImageSelected = onImageSelected;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    // Changing secondaryText alters the first key compareTo consults.
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    // Collects property values for LatestItemElement; fields are protected so a subclass builder
    // can read them in its own populate.
    public static class Builder
        extends TemplateElement.Builder
     {

        protected BookmarkElement bookmark;
        protected String description;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected Boolean isDisabled;
        protected String label;
        protected List<Method> onImageSelected;
        protected List<Method> onItemSelected;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;

        /**
         * Each build creates a new instance from the current builder values, so one builder can
         * produce several objects, which then share the same list and element references.
         */
        public LatestItemElement build() {
            LatestItemElement result = new LatestItemElement();
            populate(result);
            return result;
        }

        protected void populate(LatestItemElement result) {
            // The superclass populate runs first, setting inherited TemplateElement properties
            // before the twelve declared here.
            super.populate(result);
            result.setSecondaryText(secondaryText);
            result.setLabel(label);
            result.setOnImageSelected(onImageSelected);
            result.setDescription(description);
            result.setDownload(download);
            result.setPrimaryText(primaryText);
            result.setImage(image);
            result.setOnItemSelected(onItemSelected);
            result.setIsDisabled(isDisabled);
            result.setBookmark(bookmark);
            result.setTertiaryText(tertiaryText);
            result.setEpisodeOptions(episodeOptions);
        }

        /**
         * Each with method stores its value and returns this builder, so calls chain and a
         * repeated call keeps the last value.
         */
        public LatestItemElement.Builder withBookmark(BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public LatestItemElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public LatestItemElement.Builder withDownload(DownloadElement download) {
            this.download = download;
            return this;
        }

        public LatestItemElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        public LatestItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Passing null is allowed and yields a built object whose isIsDisabled returns null, not
         * false.
         */
        public LatestItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public LatestItemElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * The list is kept by reference; build passes that same list to every instance it makes.
         */
        public LatestItemElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            this.onImageSelected = onImageSelected;
            return this;
        }

        public LatestItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public LatestItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public LatestItemElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public LatestItemElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

    }

}
