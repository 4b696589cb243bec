/*
 * Holds one podcast episode item as a mutable value object: twelve nullable fields covering texts,
 * an image, two action lists, download and bookmark state, a disabled flag and episode options, on
 * top of whatever TemplateElement carries. Instances come either from the no-argument constructor
 * plus setters or from Builder. Builder.build creates an empty instance, lets the parent builder
 * populate its part, then copies every staged value through the same setters. equals, hashCode and
 * compareTo each combine TemplateElement's result with the same twelve fields, so adding a field
 * means touching the field list, the builder, populate and all three of those methods.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The {@link TemplateElement} describing a single podcast episode item.
 */
public class EpisodeItemElement extends TemplateElement {
    
    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the fully
     * qualified class name, which works out to 31 plus that string's hash; hashCode mixes it in so
     * the class identity contributes to every hash value.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElement");
    
    /**
     * Fields without Lombok annotations (secondaryText, description, download, bookmark) get
     * hand-written accessors below; all twelve fields start as null.
     */
    private String secondaryText;
    
    @Getter
    @Setter
    private String label;
    
    @Getter
    @Setter
    private List<Method> onImageSelected;
    
    private String description;
    
    private DownloadElement download;
    
    @Getter
    @Setter
    private String primaryText;
    
    @Getter
    @Setter
    private String image;
    
    @Getter
    @Setter
    private List<Method> onItemSelected;
    
    /**
     * Only the setter is generated here; the getter is the hand-written isIsDisabled. The type is
     * boxed, so null (unset) stays distinct from false.
     */
    @Setter
    private Boolean isDisabled;
    
    private BookmarkElement bookmark;
    
    @Getter
    @Setter
    private String tertiaryText;
    
    @Getter
    @Setter
    private EpisodeOptionsElement episodeOptions;
    
    /**
     * Leaves every field null; Builder.build relies on this and then fills each field through its
     * setter.
     */
    public EpisodeItemElement() {
    }
    
    /**
     * Each call returns a fresh Builder, so staged values are not shared between callers of this
     * method.
     */
    public static EpisodeItemElement.Builder builder() {
        return new EpisodeItemElement.Builder();
    }
    
    /**
     * Delegates to Arrays.hashCode, which starts at 1 and computes 31 * result + element hash for
     * each element, counting null as 0; for two elements with hashes 0 and 5 that gives 31 * (31 *
     * 1 + 0) + 5 = 966.
     */
    private static int internalHashCodeCompute(Object ...objects) {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Null-tolerant equality: two nulls or the same reference are equal, a null against a non-null
     * is not, and otherwise the first argument's equals decides.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2 || (obj1 != null && obj1.equals(obj2)));
    }
    
    /**
     * Secondary text of the episode.
     */
    public String getSecondaryText() {
        return secondaryText;
    }
    
    /**
     * Description of the episode.
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Download state of the episode.
     */
    public DownloadElement getDownload() {
        return download;
    }
    
    /**
     * The episode bookmark.
     */
    public BookmarkElement getBookmark() {
        return bookmark;
    }
    
    /**
     * Hand-written getter for isDisabled under this name; returns null when the flag was never
     * set.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }
    
    /**
     * Hash code value for the object.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode is order sensitive and the arguments go in a fixed order, so swapping
        // two field values changes the hash; null fields contribute 0. The field set matches
        // equals, so equal items hash alike as long as TemplateElement's own equals and hashCode
        // agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSecondaryText(), getLabel(), getOnImageSelected(), getDescription(), getDownload(), getPrimaryText(), getImage(), getOnItemSelected(), isIsDisabled(), getBookmark(), getTertiaryText(), getEpisodeOptions());
    }
    
    /**
     * This method compares two objects for equality.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if ( ! (other instanceof EpisodeItemElement)) {
            return false;
        }
        
        EpisodeItemElement that = (EpisodeItemElement) other;
        // Parent state is compared first, then the twelve fields through internalEqualityCheck,
        // stopping at the first mismatch; the list fields compare with List.equals, element by
        // element in order.
        return (super.equals(other) &&
                internalEqualityCheck(this.getSecondaryText(), that.getSecondaryText()) &&
                internalEqualityCheck(this.getLabel(), that.getLabel()) &&
                internalEqualityCheck(this.getOnImageSelected(), that.getOnImageSelected()) &&
                internalEqualityCheck(this.getDescription(), that.getDescription()) &&
                internalEqualityCheck(this.getDownload(), that.getDownload()) &&
                internalEqualityCheck(this.getPrimaryText(), that.getPrimaryText()) &&
                internalEqualityCheck(this.getImage(), that.getImage()) &&
                internalEqualityCheck(this.getOnItemSelected(), that.getOnItemSelected()) &&
                internalEqualityCheck(this.isIsDisabled(), that.isIsDisabled()) &&
                internalEqualityCheck(this.getBookmark(), that.getBookmark()) &&
                internalEqualityCheck(this.getTertiaryText(), that.getTertiaryText()) &&
                internalEqualityCheck(this.getEpisodeOptions(), that.getEpisodeOptions()));
    }
    
    /**
     * Secondary text of the episode.
     */
    public void setSecondaryText(String value) {
        this.secondaryText = value;
    }
    
    /**
     * Description of the episode.
     */
    public void setDescription(String value) {
        this.description = value;
    }
    
    /**
     * Download state of the episode.
     */
    public void setDownload(DownloadElement value) {
        this.download = value;
    }
    
    /**
     * The episode bookmark.
     */
    public void setBookmark(BookmarkElement value) {
        this.bookmark = value;
    }
    
    /**
     * Orders field by field; null sorts first, values that are not comparable are ordered by hash code.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        // Fixed outcomes come before any field is read: a null argument puts this item first, the
        // same reference is equal, and any SOAObject that is not an EpisodeItemElement gets +1,
        // ordering it before this item.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if ( ! (obj instanceof EpisodeItemElement)) {
            return +1;
        }
        EpisodeItemElement other = (EpisodeItemElement) obj;
        
        // Fields are compared one at a time from secondaryText to episodeOptions, and the first
        // difference decides; only when all twelve tie does the parent's compareTo decide. Each
        // field follows one pattern: identical references, including both null, move on, a null on
        // this side returns -1 and a null on the other side returns +1.
        int result;
        if (this.secondaryText != other.secondaryText) {
            if (this.secondaryText == null) {
                return -1;
            } else if (other.secondaryText == null) {
                return +1;
            }
            // String values are Comparable, so for example secondaryText "a" against "b" returns
            // -1 from String.compareTo at once; a result of 0 falls through to the next field.
            if (this.secondaryText instanceof java.lang.Comparable) {
                result = ((Comparable) this.secondaryText).compareTo(other.secondaryText);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.secondaryText.equals(other.secondaryText)) {
                // Reached only for values that are not Comparable and not equal: the lower hash
                // code sorts first, and equal hash codes fall through to the next field as if the
                // values tied.
                int hashCode = this.secondaryText.hashCode();
                int otherHashCode = other.secondaryText.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.label != other.label) {
            if (this.label == null) {
                return -1;
            } else if (other.label == null) {
                return +1;
            }
            if (this.label instanceof java.lang.Comparable) {
                result = ((Comparable) this.label).compareTo(other.label);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.label.equals(other.label)) {
                int hashCode = this.label.hashCode();
                int otherHashCode = other.label.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.onImageSelected != other.onImageSelected) {
            if (this.onImageSelected == null) {
                return -1;
            } else if (other.onImageSelected == null) {
                return +1;
            }
            // A list takes the Comparable path only if its concrete class implements Comparable;
            // otherwise unequal lists are ordered by hashCode, so two different lists with the
            // same hash code tie here and a later field decides.
            if (this.onImageSelected instanceof java.lang.Comparable) {
                result = ((Comparable) this.onImageSelected).compareTo(other.onImageSelected);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.onImageSelected.equals(other.onImageSelected)) {
                int hashCode = this.onImageSelected.hashCode();
                int otherHashCode = other.onImageSelected.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.description != other.description) {
            if (this.description == null) {
                return -1;
            } else if (other.description == null) {
                return +1;
            }
            if (this.description instanceof java.lang.Comparable) {
                result = ((Comparable) this.description).compareTo(other.description);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.description.equals(other.description)) {
                int hashCode = this.description.hashCode();
                int otherHashCode = other.description.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.download != other.download) {
            if (this.download == null) {
                return -1;
            } else if (other.download == null) {
                return +1;
            }
            // Whether download, bookmark and episodeOptions take the Comparable path depends on
            // their own classes; otherwise unequal values fall back to the hash comparison below.
            if (this.download instanceof java.lang.Comparable) {
                result = ((Comparable) this.download).compareTo(other.download);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.download.equals(other.download)) {
                int hashCode = this.download.hashCode();
                int otherHashCode = other.download.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.primaryText != other.primaryText) {
            if (this.primaryText == null) {
                return -1;
            } else if (other.primaryText == null) {
                return +1;
            }
            if (this.primaryText instanceof java.lang.Comparable) {
                result = ((Comparable) this.primaryText).compareTo(other.primaryText);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.primaryText.equals(other.primaryText)) {
                int hashCode = this.primaryText.hashCode();
                int otherHashCode = other.primaryText.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.image != other.image) {
            if (this.image == null) {
                return -1;
            } else if (other.image == null) {
                return +1;
            }
            if (this.image instanceof java.lang.Comparable) {
                result = ((Comparable) this.image).compareTo(other.image);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.image.equals(other.image)) {
                int hashCode = this.image.hashCode();
                int otherHashCode = other.image.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.onItemSelected != other.onItemSelected) {
            if (this.onItemSelected == null) {
                return -1;
            } else if (other.onItemSelected == null) {
                return +1;
            }
            if (this.onItemSelected instanceof java.lang.Comparable) {
                result = ((Comparable) this.onItemSelected).compareTo(other.onItemSelected);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.onItemSelected.equals(other.onItemSelected)) {
                int hashCode = this.onItemSelected.hashCode();
                int otherHashCode = other.onItemSelected.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        // Boolean is Comparable with false before true, so a disabled item (TRUE) sorts after an
        // enabled one (FALSE), and an unset flag (null) sorts before both.
        if (this.isDisabled != other.isDisabled) {
            if (this.isDisabled == null) {
                return -1;
            } else if (other.isDisabled == null) {
                return +1;
            }
            if (this.isDisabled instanceof java.lang.Comparable) {
                result = ((Comparable) this.isDisabled).compareTo(other.isDisabled);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.isDisabled.equals(other.isDisabled)) {
                int hashCode = this.isDisabled.hashCode();
                int otherHashCode = other.isDisabled.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.bookmark != other.bookmark) {
            if (this.bookmark == null) {
                return -1;
            } else if (other.bookmark == null) {
                return +1;
            }
            if (this.bookmark instanceof java.lang.Comparable) {
                result = ((Comparable) this.bookmark).compareTo(other.bookmark);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.bookmark.equals(other.bookmark)) {
                int hashCode = this.bookmark.hashCode();
                int otherHashCode = other.bookmark.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.tertiaryText != other.tertiaryText) {
            if (this.tertiaryText == null) {
                return -1;
            } else if (other.tertiaryText == null) {
                return +1;
            }
            if (this.tertiaryText instanceof java.lang.Comparable) {
                result = ((Comparable) this.tertiaryText).compareTo(other.tertiaryText);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.tertiaryText.equals(other.tertiaryText)) {
                int hashCode = this.tertiaryText.hashCode();
                int otherHashCode = other.tertiaryText.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        if (this.episodeOptions != other.episodeOptions) {
            if (this.episodeOptions == null) {
                return -1;
            } else if (other.episodeOptions == null) {
                return +1;
            }
            if (this.episodeOptions instanceof java.lang.Comparable) {
                result = ((Comparable) this.episodeOptions).compareTo(other.episodeOptions);
                if (result != 0) {
                    return result;
                }
            } else if ( ! this.episodeOptions.equals(other.episodeOptions)) {
                int hashCode = this.episodeOptions.hashCode();
                int otherHashCode = other.episodeOptions.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                } else if (hashCode > otherHashCode) {
                    return +1;
                }
            }
        }
        // All twelve fields tied, whether equal, both null, or unequal with equal hash codes, so
        // the parent's ordering decides, given the same argument.
        return super.compareTo(obj);
    }
    
    /**
     * {@link EpisodeItemElement} builder static inner class.
     */
    @NoArgsConstructor(access=AccessLevel.PUBLIC)
    public static class Builder extends TemplateElement.Builder {
        
        /**
         * Staged values, each null until its with-method is called; protected so builder
         * subclasses can read or set them before populate copies them.
         */
        protected String secondaryText;
        
        protected String label;
        
        protected List<Method> onImageSelected;
        
        protected String description;
        
        protected DownloadElement download;
        
        protected String primaryText;
        
        protected String image;
        
        protected List<Method> onItemSelected;
        
        protected Boolean isDisabled;
        
        protected BookmarkElement bookmark;
        
        protected String tertiaryText;
        
        protected EpisodeOptionsElement episodeOptions;

        /**
         * Each call creates a new item from the values staged at that moment, so one builder can
         * produce several items; the list fields are handed over by reference, so those items and
         * the builder share the same List objects.
         */
        public EpisodeItemElement build() {
            EpisodeItemElement result = new EpisodeItemElement();
            populate(result);
            return result;
        }
        
        /**
         * super.populate runs first so TemplateElement's fields are set before this class's; every
         * field is written, nulls included, so a value never staged leaves that field null.
         */
        protected void populate(EpisodeItemElement instance) {
            super.populate(instance);
            instance.setSecondaryText(this.secondaryText);
            instance.setLabel(this.label);
            instance.setOnImageSelected(this.onImageSelected);
            instance.setDescription(this.description);
            instance.setDownload(this.download);
            instance.setPrimaryText(this.primaryText);
            instance.setImage(this.image);
            instance.setOnItemSelected(this.onItemSelected);
            instance.setIsDisabled(this.isDisabled);
            instance.setBookmark(this.bookmark);
            instance.setTertiaryText(this.tertiaryText);
            instance.setEpisodeOptions(this.episodeOptions);
        }
        
        /**
         * Secondary text of the episode.
         */
        public EpisodeItemElement.Builder withSecondaryText(String value) {
            this.secondaryText = value;
            return this;
        }
        
        /**
         * Description of the episode.
         */
        public EpisodeItemElement.Builder withDescription(String value) {
            this.description = value;
            return this;
        }
        
        /**
         * Download state of the episode.
         */
        public EpisodeItemElement.Builder withDownload(DownloadElement value) {
            this.download = value;
            return this;
        }
        
        /**
         * The episode bookmark.
         */
        public EpisodeItemElement.Builder withBookmark(BookmarkElement value) {
            this.bookmark = value;
            return this;
        }
        
        /**
         * Every with-method returns this builder so calls can be chained, and a later call for the
         * same field replaces the earlier value.
         */
        public EpisodeItemElement.Builder withLabel(String value) {
            this.label = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withOnImageSelected(List<Method> value) {
            this.onImageSelected = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withPrimaryText(String value) {
            this.primaryText = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withImage(String value) {
            this.image = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withOnItemSelected(List<Method> value) {
            this.onItemSelected = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withIsDisabled(Boolean value) {
            this.isDisabled = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withTertiaryText(String value) {
            this.tertiaryText = value;
            return this;
        }
        
        public EpisodeItemElement.Builder withEpisodeOptions(EpisodeOptionsElement value) {
            this.episodeOptions = value;
            return this;
        }
    }
}
