/*
 * Holds the data for one episode row in a template: three levels of text, a description, a label,
 * an image string, a disabled flag, nested bookmark, download and episode-options elements, and
 * three lists of Method values. Instances come either from the nested Builder, which copies its
 * collected values into a fresh object through populate, or from the public setters one field at a
 * time, as the deserializer does. equals, hashCode and compareTo all cover the same thirteen
 * fields and also call the parent TemplateElement's version. A field added here must therefore go
 * into all three, into the Builder and into populate to keep them in agreement.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Mutable type: every field starts null, and no setter checks or copies its argument, so a row may
 * lack any part.
 */
public class EpisodeRowItemElement extends TemplateElement {
    /**
     * Arrays.hashCode over a one-element array, so this is 31 plus the hash of the qualified class
     * name, computed once at class load and mixed into hashCode as a per-class term.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElement");

    private BookmarkElement bookmark;

    /**
     * Stored by reference as given; changing the list after it is set changes this row's equals,
     * hashCode and compareTo results.
     */
    private List<Method> onPlaySelected;

    /**
     * Nested element compared through its own compareTo if it is Comparable, otherwise through its
     * equals and hashCode.
     */
    private EpisodeOptionsElement episodeOptions;

    private DownloadElement download;

    private String secondaryText;

    private String image;

    private List<Method> onItemSelected;

    private List<Method> onImageSelected;

    /**
     * Boxed so it can be absent: null differs from false in equals and sorts before both false and
     * true in compareTo.
     */
    private Boolean isDisabled;

    private String tertiaryText;

    private String description;

    private String primaryText;

    private String label;

    /**
     * Construct a new Builder instance for this type
     *
     */

    public static EpisodeRowItemElement.Builder builder() {
        // Each call returns a separate Builder, so values set on one never reach another.
        return new EpisodeRowItemElement.Builder();
    }

    /**
     * Null-safe equality: true when both are the same reference, including both null; a null a
     * with a non-null b gives false, and otherwise a.equals(b) decides.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element in turn, multiplies by 31 and adds that
     * element's hash, with null counting as 0, so the order of arguments changes the result.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders rows field by field in a fixed sequence, bookmark first and label last, returning at
     * the first field that decides and leaving a full tie to TemplateElement's compareTo.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhsO) {
        // A null argument gives -1, so this row sorts before null.
        if (rhsO == null) {
            return -1;
        }
        // The same instance gives 0 without reading any field.
        if (rhsO == this) {
            return 0;
        }
        // Any other SOAObject that is not this type gives 1.
        if (!(rhsO instanceof EpisodeRowItemElement)) {
            return 1;
        }
        EpisodeRowItemElement rhs = (EpisodeRowItemElement)rhsO;
        BookmarkElement bookmark = getBookmark();
        BookmarkElement rhsbookmark = rhs.getBookmark();
        // The reference test skips a field when both sides hold the same object or both are null;
        // a null on only one side decides, with null sorting first. Every later field block
        // follows this same pattern.
        if (bookmark != rhsbookmark) {
            if (bookmark == null) {
                return -1;
            }
            if (rhsbookmark == null) {
                return 1;
            }
            // Comparable values compare directly. Unequal non-Comparable values fall back to their
            // hash codes, and a pair that is unequal but has equal hashes falls through to the
            // next field, so such a pair can still end at 0.
            if (bookmark instanceof Comparable) {
                int bookmarkCompareTo = ((Comparable)bookmark).compareTo(rhsbookmark);
                if (bookmarkCompareTo != 0) {
                    return bookmarkCompareTo;
                }
            } else if (!bookmark.equals(rhsbookmark)) {
                int bookmarkHashCode = bookmark.hashCode();
                int rhsbookmarkHashCode = rhsbookmark.hashCode();
                if (bookmarkHashCode < rhsbookmarkHashCode) {
                    return -1;
                }
                if (bookmarkHashCode > rhsbookmarkHashCode) {
                    return 1;
                }
            }
        }
        // A list that is not Comparable is ordered by its hash code when unequal, so the result
        // follows the hashes rather than any ordering of the elements.
        List<Method> onPlaySelected = getOnPlaySelected();
        List<Method> rhsonPlaySelected = rhs.getOnPlaySelected();
        if (onPlaySelected != rhsonPlaySelected) {
            if (onPlaySelected == null) {
                return -1;
            }
            if (rhsonPlaySelected == null) {
                return 1;
            }
            if (onPlaySelected instanceof Comparable) {
                int onPlaySelectedCompareTo = ((Comparable)onPlaySelected).compareTo(rhsonPlaySelected);
                if (onPlaySelectedCompareTo != 0) {
                    return onPlaySelectedCompareTo;
                }
            } else if (!onPlaySelected.equals(rhsonPlaySelected)) {
                int onPlaySelectedHashCode = onPlaySelected.hashCode();
                int rhsonPlaySelectedHashCode = rhsonPlaySelected.hashCode();
                if (onPlaySelectedHashCode < rhsonPlaySelectedHashCode) {
                    return -1;
                }
                if (onPlaySelectedHashCode > rhsonPlaySelectedHashCode) {
                    return 1;
                }
            }
        }
        // episodeOptions is consulted only after bookmark and onPlaySelected tie, so a difference
        // there outranks any difference here.
        EpisodeOptionsElement episodeOptions = getEpisodeOptions();
        EpisodeOptionsElement rhsepisodeOptions = rhs.getEpisodeOptions();
        if (episodeOptions != rhsepisodeOptions) {
            if (episodeOptions == null) {
                return -1;
            }
            if (rhsepisodeOptions == null) {
                return 1;
            }
            if (episodeOptions instanceof Comparable) {
                int episodeOptionsCompareTo = ((Comparable)episodeOptions).compareTo(rhsepisodeOptions);
                if (episodeOptionsCompareTo != 0) {
                    return episodeOptionsCompareTo;
                }
            } else if (!episodeOptions.equals(rhsepisodeOptions)) {
                int episodeOptionsHashCode = episodeOptions.hashCode();
                int rhsepisodeOptionsHashCode = rhsepisodeOptions.hashCode();
                if (episodeOptionsHashCode < rhsepisodeOptionsHashCode) {
                    return -1;
                }
                if (episodeOptionsHashCode > rhsepisodeOptionsHashCode) {
                    return 1;
                }
            }
        }
        DownloadElement download = getDownload();
        DownloadElement rhsdownload = rhs.getDownload();
        if (download != rhsdownload) {
            if (download == null) {
                return -1;
            }
            if (rhsdownload == null) {
                return 1;
            }
            if (download instanceof Comparable) {
                int downloadCompareTo = ((Comparable)download).compareTo(rhsdownload);
                if (downloadCompareTo != 0) {
                    return downloadCompareTo;
                }
            } else if (!download.equals(rhsdownload)) {
                int downloadHashCode = download.hashCode();
                int rhsdownloadHashCode = rhsdownload.hashCode();
                if (downloadHashCode < rhsdownloadHashCode) {
                    return -1;
                }
                if (downloadHashCode > rhsdownloadHashCode) {
                    return 1;
                }
            }
        }
        // Strings use String.compareTo by character values: secondaryText "a" against "b" returns
        // 'a' minus 'b', which is -1, and the comparison ends here even if later fields differ.
        String secondaryText = getSecondaryText();
        String rhssecondaryText = rhs.getSecondaryText();
        if (secondaryText != rhssecondaryText) {
            if (secondaryText == null) {
                return -1;
            }
            if (rhssecondaryText == null) {
                return 1;
            }
            if (secondaryText instanceof Comparable) {
                int secondaryTextCompareTo = ((Comparable)secondaryText).compareTo(rhssecondaryText);
                if (secondaryTextCompareTo != 0) {
                    return secondaryTextCompareTo;
                }
            } else if (!secondaryText.equals(rhssecondaryText)) {
                int secondaryTextHashCode = secondaryText.hashCode();
                int rhssecondaryTextHashCode = rhssecondaryText.hashCode();
                if (secondaryTextHashCode < rhssecondaryTextHashCode) {
                    return -1;
                }
                if (secondaryTextHashCode > rhssecondaryTextHashCode) {
                    return 1;
                }
            }
        }
        String image = getImage();
        String rhsimage = rhs.getImage();
        if (image != rhsimage) {
            if (image == null) {
                return -1;
            }
            if (rhsimage == null) {
                return 1;
            }
            if (image instanceof Comparable) {
                int imageCompareTo = ((Comparable)image).compareTo(rhsimage);
                if (imageCompareTo != 0) {
                    return imageCompareTo;
                }
            } else if (!image.equals(rhsimage)) {
                int imageHashCode = image.hashCode();
                int rhsimageHashCode = rhsimage.hashCode();
                if (imageHashCode < rhsimageHashCode) {
                    return -1;
                }
                if (imageHashCode > rhsimageHashCode) {
                    return 1;
                }
            }
        }
        List<Method> onItemSelected = getOnItemSelected();
        List<Method> rhsonItemSelected = rhs.getOnItemSelected();
        if (onItemSelected != rhsonItemSelected) {
            if (onItemSelected == null) {
                return -1;
            }
            if (rhsonItemSelected == null) {
                return 1;
            }
            if (onItemSelected instanceof Comparable) {
                int onItemSelectedCompareTo = ((Comparable)onItemSelected).compareTo(rhsonItemSelected);
                if (onItemSelectedCompareTo != 0) {
                    return onItemSelectedCompareTo;
                }
            } else if (!onItemSelected.equals(rhsonItemSelected)) {
                int onItemSelectedHashCode = onItemSelected.hashCode();
                int rhsonItemSelectedHashCode = rhsonItemSelected.hashCode();
                if (onItemSelectedHashCode < rhsonItemSelectedHashCode) {
                    return -1;
                }
                if (onItemSelectedHashCode > rhsonItemSelectedHashCode) {
                    return 1;
                }
            }
        }
        List<Method> onImageSelected = getOnImageSelected();
        List<Method> rhsonImageSelected = rhs.getOnImageSelected();
        if (onImageSelected != rhsonImageSelected) {
            if (onImageSelected == null) {
                return -1;
            }
            if (rhsonImageSelected == null) {
                return 1;
            }
            if (onImageSelected instanceof Comparable) {
                int onImageSelectedCompareTo = ((Comparable)onImageSelected).compareTo(rhsonImageSelected);
                if (onImageSelectedCompareTo != 0) {
                    return onImageSelectedCompareTo;
                }
            } else if (!onImageSelected.equals(rhsonImageSelected)) {
                int onImageSelectedHashCode = onImageSelected.hashCode();
                int rhsonImageSelectedHashCode = rhsonImageSelected.hashCode();
                if (onImageSelectedHashCode < rhsonImageSelectedHashCode) {
                    return -1;
                }
                if (onImageSelectedHashCode > rhsonImageSelectedHashCode) {
                    return 1;
                }
            }
        }
        // Boolean.compareTo puts false before true: false against true returns -1, true against
        // false returns 1.
        Boolean isDisabled = isIsDisabled();
        Boolean rhsisDisabled = rhs.isIsDisabled();
        if (isDisabled != rhsisDisabled) {
            if (isDisabled == null) {
                return -1;
            }
            if (rhsisDisabled == null) {
                return 1;
            }
            if (isDisabled instanceof Comparable) {
                int isDisabledCompareTo = ((Comparable)isDisabled).compareTo(rhsisDisabled);
                if (isDisabledCompareTo != 0) {
                    return isDisabledCompareTo;
                }
            } else if (!isDisabled.equals(rhsisDisabled)) {
                int isDisabledHashCode = isDisabled.hashCode();
                int rhsisDisabledHashCode = rhsisDisabled.hashCode();
                if (isDisabledHashCode < rhsisDisabledHashCode) {
                    return -1;
                }
                if (isDisabledHashCode > rhsisDisabledHashCode) {
                    return 1;
                }
            }
        }
        String tertiaryText = getTertiaryText();
        String rhstertiaryText = rhs.getTertiaryText();
        if (tertiaryText != rhstertiaryText) {
            if (tertiaryText == null) {
                return -1;
            }
            if (rhstertiaryText == null) {
                return 1;
            }
            if (tertiaryText instanceof Comparable) {
                int tertiaryTextCompareTo = ((Comparable)tertiaryText).compareTo(rhstertiaryText);
                if (tertiaryTextCompareTo != 0) {
                    return tertiaryTextCompareTo;
                }
            } else if (!tertiaryText.equals(rhstertiaryText)) {
                int tertiaryTextHashCode = tertiaryText.hashCode();
                int rhstertiaryTextHashCode = rhstertiaryText.hashCode();
                if (tertiaryTextHashCode < rhstertiaryTextHashCode) {
                    return -1;
                }
                if (tertiaryTextHashCode > rhstertiaryTextHashCode) {
                    return 1;
                }
            }
        }
        String description = getDescription();
        String rhsdescription = rhs.getDescription();
        if (description != rhsdescription) {
            if (description == null) {
                return -1;
            }
            if (rhsdescription == null) {
                return 1;
            }
            if (description instanceof Comparable) {
                int descriptionCompareTo = ((Comparable)description).compareTo(rhsdescription);
                if (descriptionCompareTo != 0) {
                    return descriptionCompareTo;
                }
            } else if (!description.equals(rhsdescription)) {
                int descriptionHashCode = description.hashCode();
                int rhsdescriptionHashCode = rhsdescription.hashCode();
                if (descriptionHashCode < rhsdescriptionHashCode) {
                    return -1;
                }
                if (descriptionHashCode > rhsdescriptionHashCode) {
                    return 1;
                }
            }
        }
        // primaryText comes after tertiaryText and description, so two rows with different
        // descriptions are ordered by description whatever their primaryText.
        String primaryText = getPrimaryText();
        String rhsprimaryText = rhs.getPrimaryText();
        if (primaryText != rhsprimaryText) {
            if (primaryText == null) {
                return -1;
            }
            if (rhsprimaryText == null) {
                return 1;
            }
            if (primaryText instanceof Comparable) {
                int primaryTextCompareTo = ((Comparable)primaryText).compareTo(rhsprimaryText);
                if (primaryTextCompareTo != 0) {
                    return primaryTextCompareTo;
                }
            } else if (!primaryText.equals(rhsprimaryText)) {
                int primaryTextHashCode = primaryText.hashCode();
                int rhsprimaryTextHashCode = rhsprimaryText.hashCode();
                if (primaryTextHashCode < rhsprimaryTextHashCode) {
                    return -1;
                }
                if (primaryTextHashCode > rhsprimaryTextHashCode) {
                    return 1;
                }
            }
        }
        // label is compared last, so it decides only when every earlier field has tied.
        String label = getLabel();
        String rhslabel = rhs.getLabel();
        if (label != rhslabel) {
            if (label == null) {
                return -1;
            }
            if (rhslabel == null) {
                return 1;
            }
            if (label instanceof Comparable) {
                int labelCompareTo = ((Comparable)label).compareTo(rhslabel);
                if (labelCompareTo != 0) {
                    return labelCompareTo;
                }
            } else if (!label.equals(rhslabel)) {
                int labelHashCode = label.hashCode();
                int rhslabelHashCode = rhslabel.hashCode();
                if (labelHashCode < rhslabelHashCode) {
                    return -1;
                }
                if (labelHashCode > rhslabelHashCode) {
                    return 1;
                }
            }
        }
        // Reached when all thirteen fields tie, are equal, or are unequal with colliding hashes;
        // the parent's ordering then decides.
        return super.compareTo(rhsO);
    }

    /**
     * The type test comes first, so a null or unrelated argument returns false before any cast;
     * instances of subclasses pass it.
     */
    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof EpisodeRowItemElement)) {
            return false;
        }
        EpisodeRowItemElement otherEpisodeRowItemElement = (EpisodeRowItemElement)rhs;
        // Parent equality is checked first and short-circuits the field checks. The fields are the
        // same thirteen that hashCode uses, so equal rows get equal hashes as long as
        // TemplateElement keeps its own equals and hashCode consistent.
        return (super.equals(rhs)
            && internalEqualityCheck(getBookmark(), otherEpisodeRowItemElement.getBookmark())
            && internalEqualityCheck(getOnPlaySelected(), otherEpisodeRowItemElement.getOnPlaySelected())
            && internalEqualityCheck(getEpisodeOptions(), otherEpisodeRowItemElement.getEpisodeOptions())
            && internalEqualityCheck(getDownload(), otherEpisodeRowItemElement.getDownload())
            && internalEqualityCheck(getSecondaryText(), otherEpisodeRowItemElement.getSecondaryText())
            && internalEqualityCheck(getImage(), otherEpisodeRowItemElement.getImage())
            && internalEqualityCheck(getOnItemSelected(), otherEpisodeRowItemElement.getOnItemSelected())
            && internalEqualityCheck(getOnImageSelected(), otherEpisodeRowItemElement.getOnImageSelected())
            && internalEqualityCheck(isIsDisabled(), otherEpisodeRowItemElement.isIsDisabled())
            && internalEqualityCheck(getTertiaryText(), otherEpisodeRowItemElement.getTertiaryText())
            && internalEqualityCheck(getDescription(), otherEpisodeRowItemElement.getDescription())
            && internalEqualityCheck(getPrimaryText(), otherEpisodeRowItemElement.getPrimaryText())
            && internalEqualityCheck(getLabel(), otherEpisodeRowItemElement.getLabel()));
    }

    /**
     * Getters return the stored references directly, so a list obtained here is the row's own list
     * and changing it changes the row.
     */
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

    public List<Method> getOnImageSelected() {
        return onImageSelected;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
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

    /**
     * Combines the parent's hash, the class-name term and every field that equals compares, in a
     * fixed order. With all fields null, each field adds 0 but still multiplies the running value
     * by 31, so the result then depends only on the parent hash and the class term.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(),
                                       classNameHashCode,
                                       getBookmark(),
                                       getOnPlaySelected(),
                                       getEpisodeOptions(),
                                       getDownload(),
                                       getSecondaryText(),
                                       getImage(),
                                       getOnItemSelected(),
                                       getOnImageSelected(),
                                       isIsDisabled(),
                                       getTertiaryText(),
                                       getDescription(),
                                       getPrimaryText(),
                                       getLabel());
    }

    /**
     * Returns the boxed value, which may be null; unboxing it directly in that case throws
     * NullPointerException.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    /**
     * Setters store the argument as is. Changing a field after the row sits in a hash-based or
     * sorted collection changes the hash and order under which it was filed.
     */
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

    public void setOnImageSelected(List<Method> onImageSelected) {
        this.onImageSelected = onImageSelected;
    }

    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setOnPlaySelected(List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    /**
     * Collects values in protected fields that builders of subclasses can read; any value left
     * unset stays null on the built row. The builder keeps its values after build, so repeated
     * build calls give separate rows that share the same nested objects and lists.
     */
    public static class Builder extends TemplateElement.Builder {
        protected BookmarkElement bookmark;

        protected String description;

        protected DownloadElement download;

        protected EpisodeOptionsElement episodeOptions;

        protected String image;

        protected Boolean isDisabled;

        protected String label;

        protected List<Method> onImageSelected;

        protected List<Method> onItemSelected;

        protected List<Method> onPlaySelected;

        protected String primaryText;

        protected String secondaryText;

        protected String tertiaryText;

        /**
         * @return A new instance of this type with the configuration in this builder
         */

        public EpisodeRowItemElement build() {
            EpisodeRowItemElement result =  new EpisodeRowItemElement();
            // populate fills the inherited fields through the parent builder first, then the
            // thirteen fields declared here.
            populate(result);
            return result;
        }

        /**
         * Protected so a subclass builder can reuse it for its own type; it writes every field on
         * item, including null for values never set, overwriting whatever item held.
         */
        protected void populate(EpisodeRowItemElement item) {
            super.populate(item);
            item.setBookmark(bookmark);
            item.setOnPlaySelected(onPlaySelected);
            item.setEpisodeOptions(episodeOptions);
            item.setDownload(download);
            item.setSecondaryText(secondaryText);
            item.setImage(image);
            item.setOnItemSelected(onItemSelected);
            item.setOnImageSelected(onImageSelected);
            item.setIsDisabled(isDisabled);
            item.setTertiaryText(tertiaryText);
            item.setDescription(description);
            item.setPrimaryText(primaryText);
            item.setLabel(label);
        }

        /**
         * Each with method stores its value and returns this builder for chaining; calling the
         * same method again replaces the earlier value.
         */
        public EpisodeRowItemElement.Builder withBookmark(BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public EpisodeRowItemElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public EpisodeRowItemElement.Builder withDownload(DownloadElement download) {
            this.download = download;
            return this;
        }

        public EpisodeRowItemElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        public EpisodeRowItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public EpisodeRowItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public EpisodeRowItemElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public EpisodeRowItemElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            this.onImageSelected = onImageSelected;
            return this;
        }

        public EpisodeRowItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public EpisodeRowItemElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        public EpisodeRowItemElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public EpisodeRowItemElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public EpisodeRowItemElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }
    }
}
