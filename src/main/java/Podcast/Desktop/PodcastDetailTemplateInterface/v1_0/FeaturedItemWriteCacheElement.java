/*
 * Holds fifteen nullable values for one featured item (four text strings, two image strings, two
 * ids, three lists of Method, a disabled flag, and download, bookmark and episode-options
 * elements) on top of whatever WriteCacheElement carries. Values usually arrive through the nested
 * Builder: its with-methods collect them, and build creates an empty instance that populate fills
 * through the setters after the superclass's populate has run. equals, hashCode and compareTo read
 * the same fields in the same fixed order, and each also folds in the superclass's result. Because
 * the setters stay public, an instance can change after it is built, so one held in a hash-based
 * collection must not be edited there.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Mutable value type with no declared constructor, so the implicit no-argument one leaves every
 * field null until the setters or the Builder fill it.
 */
@SuppressWarnings({ "all" })
public class FeaturedItemWriteCacheElement extends WriteCacheElement {

    // Computed once, when the class loads, from the fully qualified class name; Arrays.hashCode of
    // a one-element array gives 31 plus the string's hash. hashCode mixes this constant into every
    // result.
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement");
    // Fields are declared in the order that compareTo, equals, hashCode and populate use. In
    // compareTo that order decides which field wins a tie-break, so reordering these declarations
    // without also reordering the comparison blocks would leave the two out of step.
    private String secondaryText;
    private String podcastImage;
    private String label;
    // The three List<Method> fields keep whatever list the caller supplied, because the setters
    // store the reference unchanged. Edits made to that list after building show through this
    // object and change its hashCode.
    private List<Method> onPlaySelected;
    private List<Method> onImageSelected;
    private String podcastId;
    private DownloadElement download;
    private String image;
    private List<Method> onItemSelected;
    private BookmarkElement bookmark;
    private String episodeId;
    private String primaryText;
    // Boxed Boolean, so it has three states; null is legal and sorts before both false and true in
    // compareTo.
    private Boolean isDisabled;
    private String tertiaryText;
    private EpisodeOptionsElement episodeOptions;

    // Each call returns a fresh Builder with every field null, so two callers never share builder
    // state.
    public static Builder builder() {
        return new Builder();
    }

    // Null-aware equality. Identical references, including two nulls, are equal; a null left side
    // equals only null; otherwise the left value's equals decides. Example: (null, "x") gives
    // false, and ("x", null) calls "x".equals(null), which String answers with false.
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    // Varargs wrapper over Arrays.hashCode. Starting from 1, each element multiplies the running
    // value by 31 and adds its own hash, with null adding 0, so argument order matters. Example:
    // for arguments a and b the result is 31 * (31 + a.hashCode()) + b.hashCode(), with int
    // overflow wrapping silently.
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    // Orders two instances field by field in declaration order and returns at the first field that
    // decides; only when all fifteen tie does the superclass's compareTo settle it. A null
    // argument gives -1 and an object that is not this type gives 1. Because every field is
    // mutable, the result for the same two instances can change after either one is edited.
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject that) {
        if (that == null) {
            return (-1);
        }
        // The same reference short-circuits to 0 without reading any field or calling the
        // superclass.
        if (that == this) {
            return 0;
        }
        // instanceof also admits subclasses, so a subclass instance is compared on these fields
        // too and then passed to super.compareTo.
        if (!(that instanceof FeaturedItemWriteCacheElement)) {
            return 1;
        }
        // A single scratch variable is reused by every field block below, and each block reads
        // only the value it set itself.
        FeaturedItemWriteCacheElement otherReference = ((FeaturedItemWriteCacheElement) that);
        int currentValueEvaluation;
        {
            // Every block follows one scheme. Identical references, including two nulls, skip to
            // the next field. A null on one side alone puts that side first. Comparable values use
            // their natural order. Other unequal values are ordered by hashCode, and unequal
            // values with the same hash count as tied. Example: secondaryText "Ab" against "Ba"
            // gives 'A' - 'B' = -1, so this instance sorts first and no later field is read.
            Object lhsValue = this.getSecondaryText();
            Object rhsValue = otherReference.getSecondaryText();
            // This is a reference check, not equals. Two distinct but equal Strings still enter
            // the block, where compareTo returns 0 and the method moves on to the next field.
            if (lhsValue != rhsValue) {
                // A null on this side sorts ahead of any value on the other side.
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    // A zero result falls through to the next field instead of returning, which
                    // lets later fields break the tie.
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        // The hash fallback gives an order that holds for fixed hashes but has no
                        // meaning beyond that. Example: hashes 5 and 9 return -1, and 9 and 5
                        // return 1.
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // podcastImage is read only when secondaryText ties. As a String it uses lexicographic
            // order, so "a.png" sorts before "b.png".
            Object lhsValue = this.getPodcastImage();
            Object rhsValue = otherReference.getPodcastImage();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // label is the third key. Here, as in every block, null sorts first, so an instance
            // with no label precedes one with any label, even an empty string.
            Object lhsValue = this.getLabel();
            Object rhsValue = otherReference.getLabel();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Standard java.util List implementations do not implement Comparable, so lists of
            // that kind take the equals-then-hashCode branch. List.equals compares elements
            // pairwise in order, and List.hashCode folds the element hashes in order.
            Object lhsValue = this.getOnPlaySelected();
            Object rhsValue = otherReference.getOnPlaySelected();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Reached only when the first four fields tie. Two lists holding equal Method elements
            // in the same order are equal here and let the comparison continue.
            Object lhsValue = this.getOnImageSelected();
            Object rhsValue = otherReference.getOnImageSelected();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Ids are Strings compared by UTF-16 code unit, not numerically, so "10" sorts before
            // "9".
            Object lhsValue = this.getPodcastId();
            Object rhsValue = otherReference.getPodcastId();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Which branch a DownloadElement takes depends on whether its runtime class implements
            // Comparable; if it does not, its equals and hashCode decide.
            Object lhsValue = this.getDownload();
            Object rhsValue = otherReference.getDownload();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // The image string is compared after download. A prefix sorts before a longer string,
            // so "img" precedes "img2".
            Object lhsValue = this.getImage();
            Object rhsValue = otherReference.getImage();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // This is the third list key. A null list sorts before any list, including an empty
            // one, so null and empty are not interchangeable here.
            Object lhsValue = this.getOnItemSelected();
            Object rhsValue = otherReference.getOnItemSelected();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Like download, BookmarkElement's branch depends on its runtime class. It is read
            // only when all nine earlier fields tie.
            Object lhsValue = this.getBookmark();
            Object rhsValue = otherReference.getBookmark();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // episodeId is ordered lexicographically, so "e1" against "e2" returns a negative
            // value and stops the comparison.
            Object lhsValue = this.getEpisodeId();
            Object rhsValue = otherReference.getEpisodeId();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // primaryText is the twelfth key. Two items whose secondaryText differs are ordered by
            // secondaryText alone, whatever their primaryText holds.
            Object lhsValue = this.getPrimaryText();
            Object rhsValue = otherReference.getPrimaryText();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Boolean.compareTo puts false before true. Combined with the null rule, the full
            // order for this field is null, then false, then true.
            Object lhsValue = this.isIsDisabled();
            Object rhsValue = otherReference.isIsDisabled();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // tertiaryText is the second-to-last field key and uses String order, like the other
            // text fields.
            Object lhsValue = this.getTertiaryText();
            Object rhsValue = otherReference.getTertiaryText();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // episodeOptions is the last field key and follows the same Comparable-or-hash rule as
            // the other element types.
            Object lhsValue = this.getEpisodeOptions();
            Object rhsValue = otherReference.getEpisodeOptions();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return (-1);
                }
                if (rhsValue == null) {
                    return 1;
                }
                if (lhsValue instanceof Comparable) {
                    currentValueEvaluation = ((Comparable) lhsValue).compareTo(rhsValue);
                    if (currentValueEvaluation != 0) {
                        return currentValueEvaluation;
                    }
                } else {
                    if (!lhsValue.equals(rhsValue)) {
                        currentValueEvaluation = lhsValue.hashCode();
                        int rhsHashCode = rhsValue.hashCode();
                        if (currentValueEvaluation < rhsHashCode) {
                            return (-1);
                        }
                        if (currentValueEvaluation > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // This line is reached only when every field compares equal or is the same reference. The
        // original argument is handed on, so the superclass judges its own inherited state.
        return super.compareTo(that);
    }

    // instanceof rejects null and unrelated classes without a separate null check, while subclass
    // instances pass.
    @Override
    public boolean equals(Object that) {
        if (!(that instanceof FeaturedItemWriteCacheElement)) {
            return false;
        }
        FeaturedItemWriteCacheElement otherReference = ((FeaturedItemWriteCacheElement) that);
        // super.equals runs first, and && stops at the first mismatch. internalEqualityCheck
        // treats two nulls as equal, so fields left unset on both sides do not block equality.
        return super.equals(that)&&internalEqualityCheck(this.getSecondaryText(), otherReference.getSecondaryText())&&internalEqualityCheck(this.getPodcastImage(), otherReference.getPodcastImage())&&internalEqualityCheck(this.getLabel(), otherReference.getLabel())&&internalEqualityCheck(this.getOnPlaySelected(), otherReference.getOnPlaySelected())&&internalEqualityCheck(this.getOnImageSelected(), otherReference.getOnImageSelected())&&internalEqualityCheck(this.getPodcastId(), otherReference.getPodcastId())&&internalEqualityCheck(this.getDownload(), otherReference.getDownload())&&internalEqualityCheck(this.getImage(), otherReference.getImage())&&internalEqualityCheck(this.getOnItemSelected(), otherReference.getOnItemSelected())&&internalEqualityCheck(this.getBookmark(), otherReference.getBookmark())&&internalEqualityCheck(this.getEpisodeId(), otherReference.getEpisodeId())&&internalEqualityCheck(this.getPrimaryText(), otherReference.getPrimaryText())&&internalEqualityCheck(this.isIsDisabled(), otherReference.isIsDisabled())&&internalEqualityCheck(this.getTertiaryText(), otherReference.getTertiaryText())&&internalEqualityCheck(this.getEpisodeOptions(), otherReference.getEpisodeOptions());
    }

    // Getters return the stored reference without copying, so a caller holding a returned element
    // or list shares it with this instance.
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

    // Changing the returned list also changes this object's equals and hashCode results.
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

    // Hashes the same fields equals checks, plus super.hashCode and the class-name constant, in
    // the same order. Instances that are equal here therefore hash alike as long as the superclass
    // keeps its own hashCode in line with its equals.
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getSecondaryText(), this.getPodcastImage(), this.getLabel(), this.getOnPlaySelected(), this.getOnImageSelected(), this.getPodcastId(), this.getDownload(), this.getImage(), this.getOnItemSelected(), this.getBookmark(), this.getEpisodeId(), this.getPrimaryText(), this.isIsDisabled(), this.getTertiaryText(), this.getEpisodeOptions());
    }

    // Returns a boxed Boolean that may be null. Unboxing it directly, as in if
    // (item.isIsDisabled()), throws NullPointerException when the flag was never set.
    public Boolean isIsDisabled() {
        return isDisabled;
    }

    // Setters replace the value without validation; passing null clears the field.
    public void setBookmark(BookmarkElement value) {
        this.bookmark = value;
    }

    public void setDownload(DownloadElement value) {
        this.download = value;
    }

    public void setEpisodeId(String value) {
        this.episodeId = value;
    }

    public void setEpisodeOptions(EpisodeOptionsElement value) {
        this.episodeOptions = value;
    }

    public void setImage(String value) {
        this.image = value;
    }

    // Accepts null, which leaves the flag in its unset third state rather than false.
    public void setIsDisabled(Boolean value) {
        this.isDisabled = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    // Stores the caller's list reference itself, so the caller and this object share one list.
    public void setOnImageSelected(List<Method> value) {
        this.onImageSelected = value;
    }

    public void setOnItemSelected(List<Method> value) {
        this.onItemSelected = value;
    }

    public void setOnPlaySelected(List<Method> value) {
        this.onPlaySelected = value;
    }

    public void setPodcastId(String value) {
        this.podcastId = value;
    }

    public void setPodcastImage(String value) {
        this.podcastImage = value;
    }

    public void setPrimaryText(String value) {
        this.primaryText = value;
    }

    public void setSecondaryText(String value) {
        this.secondaryText = value;
    }

    public void setTertiaryText(String value) {
        this.tertiaryText = value;
    }

    // Collects values in protected fields so that subclass builders can reach them. Nothing is
    // validated, and any field not set stays null. build may be called more than once; each call
    // yields a new instance carrying the same values, including the same list references.
    public static class Builder extends WriteCacheElement.Builder {

        protected String secondaryText;
        protected String podcastImage;
        protected String label;
        protected List<Method> onPlaySelected;
        protected List<Method> onImageSelected;
        protected String podcastId;
        protected DownloadElement download;
        protected String image;
        protected List<Method> onItemSelected;
        protected BookmarkElement bookmark;
        protected String episodeId;
        protected String primaryText;
        protected Boolean isDisabled;
        protected String tertiaryText;
        protected EpisodeOptionsElement episodeOptions;

        /**
         * Creates an empty instance and fills it through populate, which is protected so that a
         * subclass builder can fill its own instance type with these values as well.
         */
        @Override
        public FeaturedItemWriteCacheElement build() {
            FeaturedItemWriteCacheElement result = new FeaturedItemWriteCacheElement();
            populate(result);
            return result;
        }

        /**
         * The superclass populate runs first so that inherited values are written before this
         * class's fields. The setters below each touch only their own field, so their order does
         * not change the outcome.
         */
        protected void populate(FeaturedItemWriteCacheElement victim) {
            super.populate(victim);
            victim.setSecondaryText(this.secondaryText);
            victim.setPodcastImage(this.podcastImage);
            victim.setLabel(this.label);
            victim.setOnPlaySelected(this.onPlaySelected);
            victim.setOnImageSelected(this.onImageSelected);
            victim.setPodcastId(this.podcastId);
            victim.setDownload(this.download);
            victim.setImage(this.image);
            victim.setOnItemSelected(this.onItemSelected);
            victim.setBookmark(this.bookmark);
            victim.setEpisodeId(this.episodeId);
            victim.setPrimaryText(this.primaryText);
            victim.setIsDisabled(this.isDisabled);
            victim.setTertiaryText(this.tertiaryText);
            victim.setEpisodeOptions(this.episodeOptions);
        }

        /**
         * Each with-method returns this for chaining; setting the same field twice keeps the last
         * value.
         */
        public Builder withBookmark(BookmarkElement value) {
            this.bookmark = value;
            return this;
        }

        public Builder withDownload(DownloadElement value) {
            this.download = value;
            return this;
        }

        public Builder withEpisodeId(String value) {
            this.episodeId = value;
            return this;
        }

        public Builder withEpisodeOptions(EpisodeOptionsElement value) {
            this.episodeOptions = value;
            return this;
        }

        public Builder withImage(String value) {
            this.image = value;
            return this;
        }

        /**
         * Passing null leaves the flag unset on the built instance, which is distinct from false.
         */
        public Builder withIsDisabled(Boolean value) {
            this.isDisabled = value;
            return this;
        }

        public Builder withLabel(String value) {
            this.label = value;
            return this;
        }

        /**
         * List arguments are kept by reference and later handed to the built instance unchanged.
         */
        public Builder withOnImageSelected(List<Method> value) {
            this.onImageSelected = value;
            return this;
        }

        /**
         * Overridden only to narrow the return type to this Builder, so a chain can carry on with
         * this class's with-methods after withOnInvalidated. The value itself is handled by the
         * superclass builder.
         */
        @Override
        public Builder withOnInvalidated(List<Method> value) {
            super.withOnInvalidated(value);
            return this;
        }

        public Builder withOnItemSelected(List<Method> value) {
            this.onItemSelected = value;
            return this;
        }

        public Builder withOnPlaySelected(List<Method> value) {
            this.onPlaySelected = value;
            return this;
        }

        public Builder withPodcastId(String value) {
            this.podcastId = value;
            return this;
        }

        public Builder withPodcastImage(String value) {
            this.podcastImage = value;
            return this;
        }

        public Builder withPrimaryText(String value) {
            this.primaryText = value;
            return this;
        }

        public Builder withSecondaryText(String value) {
            this.secondaryText = value;
            return this;
        }

        /**
         * Like the other text setters, this accepts null and an empty string as separate values,
         * and compareTo keeps them apart.
         */
        public Builder withTertiaryText(String value) {
            this.tertiaryText = value;
            return this;
        }

    }

}
