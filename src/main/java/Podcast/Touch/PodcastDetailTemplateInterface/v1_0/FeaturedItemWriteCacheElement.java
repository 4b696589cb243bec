/*
 * Holds the text, image, identifier, flag, nested-element and action-list data for one featured
 * item as a mutable value object that extends WriteCacheElement. The nested Builder collects
 * values through chained with-calls. Its build method creates a fresh element and has the parent
 * builder fill inherited state first. It then copies each of the fifteen local fields through the
 * element's setters. equals, hashCode, the deprecated compareTo and populate all walk the fields
 * in one fixed order, so they stay in step when a field is added or moved. No value is copied or
 * checked on the way in; each setter and builder step stores the reference it receives.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Adds fifteen nullable fields to the WriteCacheElement base. The implicit no-argument constructor
 * leaves all of them null, so code reading an element must treat any getter result as possibly
 * null.
 */
public class FeaturedItemWriteCacheElement
    extends WriteCacheElement
{

    /**
     * Computed once when the class loads, as Arrays.hashCode over a one-element array holding the
     * qualified class name, which is 31 plus that String's hash. Mixing it into hashCode adds a
     * term tied to this class name to every element's hash.
     */
    private final static int classNameHashCode = FeaturedItemWriteCacheElement.internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement");
    private BookmarkElement bookmark;
    private DownloadElement download;
    private String episodeId;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    /**
     * Boxed, so it has three states: null when never set, true, or false. compareTo, equals and
     * hashCode treat null as its own value, not as false.
     */
    private Boolean isDisabled;
    private String label;
    /**
     * The three action lists are held by reference. equals and hashCode use the List's own
     * element-wise equality, so two elements with distinct but equal lists are equal and hash
     * alike.
     */
    private List<Method> onImageSelected;
    private List<Method> onItemSelected;
    private List<Method> onPlaySelected;
    private String podcastId;
    private String podcastImage;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    /**
     * Each call returns a new, independent Builder with every local field null.
     */
    public static FeaturedItemWriteCacheElement.Builder builder() {
        return new FeaturedItemWriteCacheElement.Builder();
    }

    /**
     * Null-tolerant equality. Two nulls or the same reference give true. A null on the left
     * against a non-null gives false. Otherwise the left value's equals decides. For example,
     * (null, null) is true and (null, "x") is false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Varargs wrapper over Arrays.hashCode. It starts at 1 and, for each element, computes 31 *
     * result plus the element's hash, counting null as 0, so the order of the arguments changes
     * the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    // Compares field by field; values that are not Comparable fall back to their hash codes.
    @Deprecated
    public int compareTo(@Deprecated SOAObject soaobject) {
        // A null argument gets -1, so this element orders before null.
        if (soaobject == null) {
            return -1;
        }
        // The same reference short-circuits to equal without reading any field.
        if (soaobject == this) {
            return 0;
        }
        // Any other SOAObject type gets a positive result, placing this element after it.
        if (soaobject instanceof FeaturedItemWriteCacheElement == false) {
            return 1;
        }
        // Each braced block below compares one field and returns at the first difference. A field
        // that compares equal, including one where both sides are null or the same reference,
        // falls through to the next block.
        FeaturedItemWriteCacheElement sourceObj = ((FeaturedItemWriteCacheElement) soaobject);
        {
            // isDisabled is compared first, so it is the primary sort key. Boolean ordering puts
            // false before true, and a null flag on this side sorts first; for example, this null
            // against other false returns -1.
            Object value1 = this.isIsDisabled();
            Object value2 = sourceObj.isIsDisabled();
            // This is a reference test, not an equality test. Two distinct but equal values still
            // enter the block and are settled by compareTo or equals below.
            if (value1 != value2) {
                // A null on this side orders this element first. A null only on the other side,
                // checked next, orders it last.
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                // compareTo runs on this side's value through a raw Comparable cast; the other
                // value comes from the same field, so it has the same declared type. For the
                // String fields this gives lexicographic order; for example, label "A" against "B"
                // yields a negative result.
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    // Unequal values whose hash codes happen to match decide nothing here, and
                    // control moves on to the next field.
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        // The lower hash sorts first; for example, hashes 5 and 9 return -1. With
                        // equal hashes neither branch returns.
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Second key, tertiaryText, consulted only when isDisabled matched.
            Object value1 = this.getTertiaryText();
            Object value2 = sourceObj.getTertiaryText();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // The remaining blocks repeat the same null, Comparable and hash steps. They run in
            // this order: label, primaryText, download, podcastId, secondaryText, episodeOptions,
            // image, podcastImage, onImageSelected, onPlaySelected, episodeId, onItemSelected and
            // bookmark.
            Object value1 = this.getLabel();
            Object value2 = sourceObj.getLabel();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getPrimaryText();
            Object value2 = sourceObj.getPrimaryText();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // download goes through its own compareTo only if the runtime DownloadElement is
            // Comparable; otherwise the equals-then-hash path applies.
            Object value1 = this.getDownload();
            Object value2 = sourceObj.getDownload();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // podcastId is compared as a plain String, so ordering is by character code. For
            // example, "10" sorts before "9" because '1' is lower than '9'.
            Object value1 = this.getPodcastId();
            Object value2 = sourceObj.getPodcastId();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getSecondaryText();
            Object value2 = sourceObj.getSecondaryText();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getEpisodeOptions();
            Object value2 = sourceObj.getEpisodeOptions();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getImage();
            Object value2 = sourceObj.getImage();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getPodcastImage();
            Object value2 = sourceObj.getPodcastImage();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // Each action list is compared as a whole. Which path applies depends on whether the
            // runtime List object implements Comparable.
            Object value1 = this.getOnImageSelected();
            Object value2 = sourceObj.getOnImageSelected();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getOnPlaySelected();
            Object value2 = sourceObj.getOnPlaySelected();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // episodeId uses the same character-by-character String order as podcastId, but only
            // after every earlier field tied.
            Object value1 = this.getEpisodeId();
            Object value2 = sourceObj.getEpisodeId();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            Object value1 = this.getOnItemSelected();
            Object value2 = sourceObj.getOnItemSelected();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        {
            // bookmark is the last local key. Only when all fifteen fields tie does the parent
            // class decide.
            Object value1 = this.getBookmark();
            Object value2 = sourceObj.getBookmark();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int additionalResult = ((Comparable) value1).compareTo(value2);
                    if (additionalResult!= 0) {
                        return additionalResult;
                    }
                } else {
                    if (value1.equals(value2) == false) {
                        int value1HashCode = value1 .hashCode();
                        int value2HashCode = value2 .hashCode();
                        if (value1HashCode < value2HashCode) {
                            return -1;
                        } else {
                            if (value1HashCode > value2HashCode) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every local field compared equal, so the result comes from
        // WriteCacheElement's compareTo.
        return super.compareTo(soaobject);
    }

    /**
     * Gives true only when the argument is this type or a subclass, the parent's equals holds, and
     * each of the fifteen fields matches under internalEqualityCheck. A null argument fails the
     * instanceof test and yields false.
     */
    public boolean equals(Object soaobject) {
        if (!(soaobject instanceof FeaturedItemWriteCacheElement)) {
            return false;
        }
        FeaturedItemWriteCacheElement rhs = ((FeaturedItemWriteCacheElement) soaobject);
        // super.equals runs first, then the fields in the same order as compareTo and hashCode.
        // The && chain stops at the first mismatch, so later getters are not called.
        return (super.equals(soaobject)&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.isIsDisabled(), rhs.isIsDisabled())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getTertiaryText(), rhs.getTertiaryText())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getLabel(), rhs.getLabel())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getDownload(), rhs.getDownload())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getPodcastId(), rhs.getPodcastId())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getEpisodeOptions(), rhs.getEpisodeOptions())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getImage(), rhs.getImage())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getPodcastImage(), rhs.getPodcastImage())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getOnImageSelected(), rhs.getOnImageSelected())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getOnPlaySelected(), rhs.getOnPlaySelected())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getEpisodeId(), rhs.getEpisodeId())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())&&FeaturedItemWriteCacheElement.internalEqualityCheck(this.getBookmark(), rhs.getBookmark()));
    }

    public BookmarkElement getBookmark() {
        return bookmark;
    }

    public DownloadElement getDownload() {
        return download;
    }

    public String getEpisodeId() {
        return episodeId;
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
     * Returns the stored list itself, so changes a caller makes through it alter this element's
     * equals and hashCode results.
     */
    public List<Method> getOnImageSelected() {
        return onImageSelected;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    public String getPodcastId() {
        return podcastId;
    }

    public String getPodcastImage() {
        return podcastImage;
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
     * Combines the parent's hash, the class-name constant and every field, in the compareTo order.
     * Elements equal under equals therefore hash alike, provided the parent's equals and hashCode
     * agree too.
     */
    public int hashCode() {
        return FeaturedItemWriteCacheElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, isIsDisabled(), getTertiaryText(), getLabel(), getPrimaryText(), getDownload(), getPodcastId(), getSecondaryText(), getEpisodeOptions(), getImage(), getPodcastImage(), getOnImageSelected(), getOnPlaySelected(), getEpisodeId(), getOnItemSelected(), getBookmark());
    }

    /**
     * Returns the boxed flag unchanged. Unboxing it directly to boolean throws
     * NullPointerException when it was never set.
     */
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    /**
     * Setters store the given reference without copying or validation. null is accepted and
     * returns the field to its unset state.
     */
    public void setBookmark(BookmarkElement value) {
        bookmark = value;
    }

    public void setDownload(DownloadElement value) {
        download = value;
    }

    public void setEpisodeId(String value) {
        episodeId = value;
    }

    public void setEpisodeOptions(EpisodeOptionsElement value) {
        episodeOptions = value;
    }

    public void setImage(String value) {
        image = value;
    }

    public void setIsDisabled(Boolean value) {
        isDisabled = value;
    }

    public void setLabel(String value) {
        label = value;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up in this
     * element. Pass a separate list to keep two elements independent.
     */
    public void setOnImageSelected(List<Method> value) {
        onImageSelected = value;
    }

    public void setOnItemSelected(List<Method> value) {
        onItemSelected = value;
    }

    public void setOnPlaySelected(List<Method> value) {
        onPlaySelected = value;
    }

    public void setPodcastId(String value) {
        podcastId = value;
    }

    public void setPodcastImage(String value) {
        podcastImage = value;
    }

    public void setPrimaryText(String value) {
        primaryText = value;
    }

    public void setSecondaryText(String value) {
        secondaryText = value;
    }

    public void setTertiaryText(String value) {
        tertiaryText = value;
    }

    /**
     * Mutable builder whose fields mirror the element's. It can be reused: each build produces a
     * new element, but those elements share any list or element references the builder holds at
     * that moment.
     */
    public static class Builder
        extends WriteCacheElement.Builder
    {

        /**
         * Protected so subclass builders can read and set these values before populate copies
         * them.
         */
        protected BookmarkElement bookmark;
        protected DownloadElement download;
        protected String episodeId;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected Boolean isDisabled;
        protected String label;
        protected List<Method> onImageSelected;
        protected List<Method> onItemSelected;
        protected List<Method> onPlaySelected;
        protected String podcastId;
        protected String podcastImage;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;

        /**
         * Creates the element with its no-argument constructor, then fills it through populate,
         * which subclass builders can also call on their own result type.
         */
        @Override
        public FeaturedItemWriteCacheElement build() {
            FeaturedItemWriteCacheElement result = new FeaturedItemWriteCacheElement();
            populate(result);
            return result;
        }

        /**
         * Takes the declared subtype so the inherited state and these fields land on one object.
         */
        protected void populate(FeaturedItemWriteCacheElement result) {
            // The parent builder fills inherited state before any local field is set.
            super.populate(result);
            // Every local field is copied, including nulls, so a value left unset on the builder
            // stays null on the element.
            result.setIsDisabled(this.isDisabled);
            result.setTertiaryText(this.tertiaryText);
            result.setLabel(this.label);
            result.setPrimaryText(this.primaryText);
            result.setDownload(this.download);
            result.setPodcastId(this.podcastId);
            result.setSecondaryText(this.secondaryText);
            result.setEpisodeOptions(this.episodeOptions);
            result.setImage(this.image);
            result.setPodcastImage(this.podcastImage);
            result.setOnImageSelected(this.onImageSelected);
            result.setOnPlaySelected(this.onPlaySelected);
            result.setEpisodeId(this.episodeId);
            result.setOnItemSelected(this.onItemSelected);
            result.setBookmark(this.bookmark);
        }

        /**
         * Each with-method records one value and returns this same builder, so calls chain. A
         * later call for the same field overwrites the earlier value.
         */
        public FeaturedItemWriteCacheElement.Builder withBookmark(BookmarkElement value) {
            this.bookmark = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withDownload(DownloadElement value) {
            this.download = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withEpisodeId(String value) {
            this.episodeId = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withEpisodeOptions(EpisodeOptionsElement value) {
            this.episodeOptions = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withImage(String value) {
            this.image = value;
            return this;
        }

        /**
         * Accepts null, which leaves the element's flag unset rather than false.
         */
        public FeaturedItemWriteCacheElement.Builder withIsDisabled(Boolean value) {
            this.isDisabled = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withLabel(String value) {
            this.label = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnImageSelected(List<Method> value) {
            this.onImageSelected = value;
            return this;
        }

        /**
         * Overridden only to narrow the return type. It delegates to the parent and returns this
         * builder typed as FeaturedItemWriteCacheElement.Builder, so a chain can continue with
         * this class's with-methods after setting onInvalidated.
         */
        @Override
        public FeaturedItemWriteCacheElement.Builder withOnInvalidated(List<Method> value) {
            super.withOnInvalidated(value);
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnItemSelected(List<Method> value) {
            this.onItemSelected = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnPlaySelected(List<Method> value) {
            this.onPlaySelected = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastId(String value) {
            this.podcastId = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastImage(String value) {
            this.podcastImage = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPrimaryText(String value) {
            this.primaryText = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withSecondaryText(String value) {
            this.secondaryText = value;
            return this;
        }

        /**
         * Like the other with-methods, this stores the value without copying it. build must be
         * called afterwards for the value to reach an element.
         */
        public FeaturedItemWriteCacheElement.Builder withTertiaryText(String value) {
            this.tertiaryText = value;
            return this;
        }

    }

}
