/*
 * Holds the display data for one episode row: three text lines, a label, a description, an image
 * string, a disabled flag, download, bookmark, options and metadata sub-elements, and three lists
 * of Method actions. Instances are filled either through the setters or through the nested
 * Builder, whose populate runs the superclass populate and then copies each of the fourteen
 * builder fields onto a new element. equals, hashCode and compareTo all work over the same
 * fourteen fields plus inherited state, so a field added here has to be added to all three and to
 * populate. Instances are mutable and take no locks.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.List;

public class EpisodeRowItemElement
    extends TemplateElement
{


    /**
     * Private class-specific hash code value
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElement");

    /**
     * Bookmark sub-element. It is compared last of the fourteen fields in compareTo, just before
     * inherited state.
     */
    private BookmarkElement bookmark;

    private String description;

    private DownloadElement download;

    private EpisodeOptionsElement episodeOptions;

    private String image;

    /**
     * Three-state flag: null means unset, and compareTo sorts an unset value before true or false.
     */
    private Boolean isDisabled;

    private String label;

    private TemplateMetadataElement metadata;

    /**
     * The list is held by reference as given, so later edits to the caller's list show up here and
     * change equals and hashCode.
     */
    private List<Method> onImageSelected;

    private List<Method> onItemSelected;

    private List<Method> onPlaySelected;

    private String primaryText;

    private String secondaryText;

    private String tertiaryText;

    /**
     * Each call returns an independent Builder with every field null, so unset fields reach the
     * element as null.
     */
    public static EpisodeRowItemElement.Builder builder() {
        return new EpisodeRowItemElement.Builder();
    }

    /**
     * Internal utility method that checks equality (or not) for one instance on one field.
     * 
     * @param one first instance to compare
     * @param another other instance to compare
     * @return <code>true</code> if both instances are equal; <code>false</code> otherwise
     */
    @SuppressWarnings({
        "unchecked",
        "RedundantCast"
    })
    private static boolean internalEqualityCheck(Object one, Object another) {
        // The identity test also covers both values being null. Otherwise the first value's equals
        // decides, and a null first value yields false. For example, (null, null) gives true,
        // (null, "a") gives false, and ("a", null) gives false from String.equals.
        return (one == another)||((one!= null)&&one.equals(another));
    }

    /**
     * Internal utility method that generates hash code from multiple values.
     * 
     * @param others values to combine to form a hash code
     * @return Hash value based on member values of this instance
     */
    private static int internalHashCodeCompute(Object... others) {
        // Entries are folded in order, starting from 1 and multiplying by 31 each step, with null
        // contributing 0. For two values a and b the result is 31 * (31 + hash(a)) + hash(b), so
        // swapping arguments usually changes the result.
        return java.util.Arrays.hashCode(others);
    }

    /**
     * Orders by a fixed field sequence that differs from declaration order. The sequence is
     * isDisabled, onItemSelected, download, description, image, label, metadata, onPlaySelected,
     * onImageSelected, the three texts, episodeOptions, then bookmark. The first field that
     * differs decides the result. Results are not limited to -1, 0 and 1 because String compareTo
     * results pass through, so callers should test only the sign.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // A null argument makes this instance sort first.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        // Any other SOAObject type sorts this instance after it, without consulting inherited
        // state.
        if (!(rhs instanceof EpisodeRowItemElement)) {
            return 1;
        }
        EpisodeRowItemElement that = ((EpisodeRowItemElement) rhs);
        final Boolean lhsisDisabled = this.isIsDisabled();
        final Boolean rhsisDisabled = that.isIsDisabled();
        int isDisabledretval;
        // This is a reference test, so two distinct but equal Boolean objects still reach
        // compareTo, which returns 0 and moves on to the next field. Identical references,
        // including both null, skip the block.
        if (lhsisDisabled!= rhsisDisabled) {
            // An unset value on the left sorts first, and an unset value on the right sorts last.
            if (lhsisDisabled == null) {
                return -1;
            } else {
                if (rhsisDisabled == null) {
                    return 1;
                } else {
                    // Boolean is Comparable with false before true, so this instance holding false
                    // against one holding true returns -1. The hash branch below never runs for
                    // this field.
                    if (lhsisDisabled instanceof Comparable) {
                        isDisabledretval = ((Comparable) lhsisDisabled).compareTo(rhsisDisabled);
                        if (isDisabledretval!= 0) {
                            return isDisabledretval;
                        }
                    } else {
                        if (!lhsisDisabled.equals(rhsisDisabled)) {
                            int c1 = lhsisDisabled.hashCode();
                            int c2 = rhsisDisabled.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final List<Method> lhsonItemSelected = this.getOnItemSelected();
        final List<Method> rhsonItemSelected = that.getOnItemSelected();
        int onItemSelectedretval;
        // Every field block repeats the same pattern: skip on the same reference, null sorts
        // first, natural order if Comparable, else hash order. Lists that do not implement
        // Comparable fall to the hash branch, where List.hashCode is derived from element hashes
        // in order.
        if (lhsonItemSelected!= rhsonItemSelected) {
            if (lhsonItemSelected == null) {
                return -1;
            } else {
                if (rhsonItemSelected == null) {
                    return 1;
                } else {
                    if (lhsonItemSelected instanceof Comparable) {
                        onItemSelectedretval = ((Comparable) lhsonItemSelected).compareTo(rhsonItemSelected);
                        if (onItemSelectedretval!= 0) {
                            return onItemSelectedretval;
                        }
                    } else {
                        // Lists with equal elements are equal and fall through to the next field.
                        // Unequal lists are ordered by hash value. Unequal lists with the same
                        // hash decide nothing here, and the comparison continues with download.
                        if (!lhsonItemSelected.equals(rhsonItemSelected)) {
                            int c1 = lhsonItemSelected.hashCode();
                            int c2 = rhsonItemSelected.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final DownloadElement lhsdownload = this.getDownload();
        final DownloadElement rhsdownload = that.getDownload();
        int downloadretval;
        // DownloadElement is ordered by its own compareTo when it implements Comparable. Otherwise
        // it is ordered by hash, as for the lists.
        if (lhsdownload!= rhsdownload) {
            if (lhsdownload == null) {
                return -1;
            } else {
                if (rhsdownload == null) {
                    return 1;
                } else {
                    if (lhsdownload instanceof Comparable) {
                        downloadretval = ((Comparable) lhsdownload).compareTo(rhsdownload);
                        if (downloadretval!= 0) {
                            return downloadretval;
                        }
                    } else {
                        if (!lhsdownload.equals(rhsdownload)) {
                            int c1 = lhsdownload.hashCode();
                            int c2 = rhsdownload.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String lhsdescription = this.getDescription();
        final String rhsdescription = that.getDescription();
        int descriptionretval;
        // String is Comparable, so text fields use lexicographic order on UTF-16 units. For
        // example, "Ep 10" against "Ep 2" compares '1' with '2' and returns -1, so "Ep 10" sorts
        // first. "Ep" against "Ep 1" returns the length difference, -2.
        if (lhsdescription!= rhsdescription) {
            if (lhsdescription == null) {
                return -1;
            } else {
                if (rhsdescription == null) {
                    return 1;
                } else {
                    if (lhsdescription instanceof Comparable) {
                        descriptionretval = ((Comparable) lhsdescription).compareTo(rhsdescription);
                        if (descriptionretval!= 0) {
                            return descriptionretval;
                        }
                    } else {
                        if (!lhsdescription.equals(rhsdescription)) {
                            int c1 = lhsdescription.hashCode();
                            int c2 = rhsdescription.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String lhsimage = this.getImage();
        final String rhsimage = that.getImage();
        int imageretval;
        // The image is ordered as a plain string, so two strings that name the same picture in
        // different spellings still differ.
        if (lhsimage!= rhsimage) {
            if (lhsimage == null) {
                return -1;
            } else {
                if (rhsimage == null) {
                    return 1;
                } else {
                    if (lhsimage instanceof Comparable) {
                        imageretval = ((Comparable) lhsimage).compareTo(rhsimage);
                        if (imageretval!= 0) {
                            return imageretval;
                        }
                    } else {
                        if (!lhsimage.equals(rhsimage)) {
                            int c1 = lhsimage.hashCode();
                            int c2 = rhsimage.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String lhslabel = this.getLabel();
        final String rhslabel = that.getLabel();
        int labelretval;
        // The label is checked only after the image, so it decides order only when every earlier
        // field ties.
        if (lhslabel!= rhslabel) {
            if (lhslabel == null) {
                return -1;
            } else {
                if (rhslabel == null) {
                    return 1;
                } else {
                    if (lhslabel instanceof Comparable) {
                        labelretval = ((Comparable) lhslabel).compareTo(rhslabel);
                        if (labelretval!= 0) {
                            return labelretval;
                        }
                    } else {
                        if (!lhslabel.equals(rhslabel)) {
                            int c1 = lhslabel.hashCode();
                            int c2 = rhslabel.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final TemplateMetadataElement lhsmetadata = this.getMetadata();
        final TemplateMetadataElement rhsmetadata = that.getMetadata();
        int metadataretval;
        // TemplateMetadataElement follows the same Comparable-or-hash rule as download.
        if (lhsmetadata!= rhsmetadata) {
            if (lhsmetadata == null) {
                return -1;
            } else {
                if (rhsmetadata == null) {
                    return 1;
                } else {
                    if (lhsmetadata instanceof Comparable) {
                        metadataretval = ((Comparable) lhsmetadata).compareTo(rhsmetadata);
                        if (metadataretval!= 0) {
                            return metadataretval;
                        }
                    } else {
                        if (!lhsmetadata.equals(rhsmetadata)) {
                            int c1 = lhsmetadata.hashCode();
                            int c2 = rhsmetadata.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final List<Method> lhsonPlaySelected = this.getOnPlaySelected();
        final List<Method> rhsonPlaySelected = that.getOnPlaySelected();
        int onPlaySelectedretval;
        // The play-action list is compared before the image-action list, although both come after
        // onItemSelected.
        if (lhsonPlaySelected!= rhsonPlaySelected) {
            if (lhsonPlaySelected == null) {
                return -1;
            } else {
                if (rhsonPlaySelected == null) {
                    return 1;
                } else {
                    if (lhsonPlaySelected instanceof Comparable) {
                        onPlaySelectedretval = ((Comparable) lhsonPlaySelected).compareTo(rhsonPlaySelected);
                        if (onPlaySelectedretval!= 0) {
                            return onPlaySelectedretval;
                        }
                    } else {
                        if (!lhsonPlaySelected.equals(rhsonPlaySelected)) {
                            int c1 = lhsonPlaySelected.hashCode();
                            int c2 = rhsonPlaySelected.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final List<Method> lhsonImageSelected = this.getOnImageSelected();
        final List<Method> rhsonImageSelected = that.getOnImageSelected();
        int onImageSelectedretval;
        // Of the three action lists, this one is compared last, and it follows the same hash
        // fallback as onItemSelected.
        if (lhsonImageSelected!= rhsonImageSelected) {
            if (lhsonImageSelected == null) {
                return -1;
            } else {
                if (rhsonImageSelected == null) {
                    return 1;
                } else {
                    if (lhsonImageSelected instanceof Comparable) {
                        onImageSelectedretval = ((Comparable) lhsonImageSelected).compareTo(rhsonImageSelected);
                        if (onImageSelectedretval!= 0) {
                            return onImageSelectedretval;
                        }
                    } else {
                        if (!lhsonImageSelected.equals(rhsonImageSelected)) {
                            int c1 = lhsonImageSelected.hashCode();
                            int c2 = rhsonImageSelected.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String lhsprimaryText = this.getPrimaryText();
        final String rhsprimaryText = that.getPrimaryText();
        int primaryTextretval;
        // The three text lines are compared in order: primary, then secondary, then tertiary. A
        // difference in primaryText outranks any difference in the later two.
        if (lhsprimaryText!= rhsprimaryText) {
            if (lhsprimaryText == null) {
                return -1;
            } else {
                if (rhsprimaryText == null) {
                    return 1;
                } else {
                    if (lhsprimaryText instanceof Comparable) {
                        primaryTextretval = ((Comparable) lhsprimaryText).compareTo(rhsprimaryText);
                        if (primaryTextretval!= 0) {
                            return primaryTextretval;
                        }
                    } else {
                        if (!lhsprimaryText.equals(rhsprimaryText)) {
                            int c1 = lhsprimaryText.hashCode();
                            int c2 = rhsprimaryText.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String lhssecondaryText = this.getSecondaryText();
        final String rhssecondaryText = that.getSecondaryText();
        int secondaryTextretval;
        // The secondary text is reached only when the primary texts tie.
        if (lhssecondaryText!= rhssecondaryText) {
            if (lhssecondaryText == null) {
                return -1;
            } else {
                if (rhssecondaryText == null) {
                    return 1;
                } else {
                    if (lhssecondaryText instanceof Comparable) {
                        secondaryTextretval = ((Comparable) lhssecondaryText).compareTo(rhssecondaryText);
                        if (secondaryTextretval!= 0) {
                            return secondaryTextretval;
                        }
                    } else {
                        if (!lhssecondaryText.equals(rhssecondaryText)) {
                            int c1 = lhssecondaryText.hashCode();
                            int c2 = rhssecondaryText.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final String lhstertiaryText = this.getTertiaryText();
        final String rhstertiaryText = that.getTertiaryText();
        int tertiaryTextretval;
        // The tertiary text is the last text field, after which only episodeOptions and bookmark
        // remain.
        if (lhstertiaryText!= rhstertiaryText) {
            if (lhstertiaryText == null) {
                return -1;
            } else {
                if (rhstertiaryText == null) {
                    return 1;
                } else {
                    if (lhstertiaryText instanceof Comparable) {
                        tertiaryTextretval = ((Comparable) lhstertiaryText).compareTo(rhstertiaryText);
                        if (tertiaryTextretval!= 0) {
                            return tertiaryTextretval;
                        }
                    } else {
                        if (!lhstertiaryText.equals(rhstertiaryText)) {
                            int c1 = lhstertiaryText.hashCode();
                            int c2 = rhstertiaryText.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final EpisodeOptionsElement lhsepisodeOptions = this.getEpisodeOptions();
        final EpisodeOptionsElement rhsepisodeOptions = that.getEpisodeOptions();
        int episodeOptionsretval;
        // EpisodeOptionsElement follows the same Comparable-or-hash rule as the other
        // sub-elements.
        if (lhsepisodeOptions!= rhsepisodeOptions) {
            if (lhsepisodeOptions == null) {
                return -1;
            } else {
                if (rhsepisodeOptions == null) {
                    return 1;
                } else {
                    if (lhsepisodeOptions instanceof Comparable) {
                        episodeOptionsretval = ((Comparable) lhsepisodeOptions).compareTo(rhsepisodeOptions);
                        if (episodeOptionsretval!= 0) {
                            return episodeOptionsretval;
                        }
                    } else {
                        if (!lhsepisodeOptions.equals(rhsepisodeOptions)) {
                            int c1 = lhsepisodeOptions.hashCode();
                            int c2 = rhsepisodeOptions.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        final BookmarkElement lhsbookmark = this.getBookmark();
        final BookmarkElement rhsbookmark = that.getBookmark();
        int bookmarkretval;
        // The bookmark is the last field of this class in the sequence, before inherited state is
        // consulted.
        if (lhsbookmark!= rhsbookmark) {
            if (lhsbookmark == null) {
                return -1;
            } else {
                if (rhsbookmark == null) {
                    return 1;
                } else {
                    if (lhsbookmark instanceof Comparable) {
                        bookmarkretval = ((Comparable) lhsbookmark).compareTo(rhsbookmark);
                        if (bookmarkretval!= 0) {
                            return bookmarkretval;
                        }
                    } else {
                        if (!lhsbookmark.equals(rhsbookmark)) {
                            int c1 = lhsbookmark.hashCode();
                            int c2 = rhsbookmark.hashCode();
                            if (c1 < c2) {
                                return -1;
                            } else {
                                if (c1 > c2) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when all fourteen fields tie, so inherited state breaks the tie.
        return super.compareTo(rhs);
    }

    /**
     * Two instances are equal if the other object is an EpisodeRowItemElement and all
     * member values, including the inherited ones, are equal.
     * 
     * @param someOtherObject The other object to compare with
     * @return <code>True</code> if the member values of this and that object are equal;
     * <code>false</code> otherwise
     */
    @Override
    public boolean equals(Object someOtherObject) {
        // The instanceof test rejects null and unrelated types, but lets instances of subclasses
        // through.
        if (!(someOtherObject instanceof EpisodeRowItemElement)) {
            return false;
        }
        EpisodeRowItemElement rhs = ((EpisodeRowItemElement) someOtherObject);
        // Inherited state is checked first, and the && chain stops at the first mismatch. Each
        // field goes through internalEqualityCheck, so two nulls count as equal. The field list
        // matches hashCode, and the two must change together.
        return (super.equals(rhs)&&internalEqualityCheck(this.isIsDisabled(), rhs.isIsDisabled())&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())&&internalEqualityCheck(this.getDownload(), rhs.getDownload())&&internalEqualityCheck(this.getDescription(), rhs.getDescription())&&internalEqualityCheck(this.getImage(), rhs.getImage())&&internalEqualityCheck(this.getLabel(), rhs.getLabel())&&internalEqualityCheck(this.getMetadata(), rhs.getMetadata())&&internalEqualityCheck(this.getOnPlaySelected(), rhs.getOnPlaySelected())&&internalEqualityCheck(this.getOnImageSelected(), rhs.getOnImageSelected())&&internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText())&&internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText())&&internalEqualityCheck(this.getTertiaryText(), rhs.getTertiaryText())&&internalEqualityCheck(this.getEpisodeOptions(), rhs.getEpisodeOptions())&&internalEqualityCheck(this.getBookmark(), rhs.getBookmark()));
    }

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

    public TemplateMetadataElement getMetadata() {
        return metadata;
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

    @Override
    public int hashCode() {
        // Fields are hashed in the same order as in equals, after the inherited hash and the class
        // constant. Because every setter changes the result, an element used as a key in a
        // hash-based collection must not be modified while it is stored there.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isIsDisabled(), getOnItemSelected(), getDownload(), getDescription(), getImage(), getLabel(), getMetadata(), getOnPlaySelected(), getOnImageSelected(), getPrimaryText(), getSecondaryText(), getTertiaryText(), getEpisodeOptions(), getBookmark());
    }

    /**
     * Returns the boxed Boolean, which is null when unset, so unboxing it directly to boolean
     * throws NullPointerException.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }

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

    /**
     * Passing null restores the unset state, which compareTo sorts before both true and false.
     */
    public void setIsDisabled(Boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMetadata(TemplateMetadataElement metadata) {
        this.metadata = metadata;
    }

    /**
     * The list reference is stored as given, with no copy made, so the caller and this element
     * share it.
     */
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
     * Collects values in protected fields that mirror the element's fields, so subclass builders
     * can read and extend them. The with methods set one value and return the same builder for
     * chaining; a repeated call overwrites the earlier value, and passing null clears it.
     */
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

        protected TemplateMetadataElement metadata;

        protected List<Method> onImageSelected;

        protected List<Method> onItemSelected;

        protected List<Method> onPlaySelected;

        protected String primaryText;

        protected String secondaryText;

        protected String tertiaryText;

        public Builder() {
            super();
        }

        /**
         * Each call creates a new element from the current builder state. Elements built from one
         * builder share its list and sub-element references.
         */
        public EpisodeRowItemElement build() {
            EpisodeRowItemElement element = new EpisodeRowItemElement();
            populate(element);
            return element;
        }

        /**
         * The superclass populate runs first so inherited fields are set before this class's
         * fields. Every one of the fourteen fields is copied, so a value never given to the
         * builder overwrites the element's field with null.
         */
        protected void populate(EpisodeRowItemElement element) {
            super.populate(element);
            element.setIsDisabled(isDisabled);
            element.setOnItemSelected(onItemSelected);
            element.setDownload(download);
            element.setDescription(description);
            element.setImage(image);
            element.setLabel(label);
            element.setMetadata(metadata);
            element.setOnPlaySelected(onPlaySelected);
            element.setOnImageSelected(onImageSelected);
            element.setPrimaryText(primaryText);
            element.setSecondaryText(secondaryText);
            element.setTertiaryText(tertiaryText);
            element.setEpisodeOptions(episodeOptions);
            element.setBookmark(bookmark);
        }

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

        /**
         * Accepts null, which leaves the built element's flag unset rather than false.
         */
        public EpisodeRowItemElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public EpisodeRowItemElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public EpisodeRowItemElement.Builder withMetadata(TemplateMetadataElement metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Stores the list reference, and build passes that same reference on to every element it
         * creates.
         */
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

        /**
         * Returns this builder so calls can be chained, for example
         * builder().withPrimaryText(t).withTertiaryText(u).build().
         */
        public EpisodeRowItemElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

    }

}
