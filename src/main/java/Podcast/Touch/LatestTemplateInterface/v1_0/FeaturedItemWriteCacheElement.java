/*
 * Holds one featured item as a mutable value object: three text lines, a label, two image strings,
 * podcast and episode identifiers, a nullable disabled flag, bookmark, download and episode-option
 * elements, and three lists of Method actions, on top of whatever WriteCacheElement itself holds.
 * An instance is filled either through its setters or through the nested Builder, whose build
 * makes a new element and copies every builder field onto it in populate, superclass fields first.
 * The equals, hashCode and compareTo methods all walk the same fifteen properties in the same
 * order, together with the superclass. Any property added here must therefore go into the field
 * list, the accessors, those three methods, and the Builder's fields, with-method and populate
 * together.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * No property is validated or defaulted, so a freshly constructed instance reports null for every
 * property, including isDisabled, until a setter or the Builder assigns it.
 */
public class FeaturedItemWriteCacheElement
    extends WriteCacheElement
{

    /**
     * Computed once at class load as Arrays.hashCode of a one-element array holding the fully
     * qualified class name, and folded into every hashCode result. Two element types whose
     * property values match then still tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement");
    private String podcastId;
    private EpisodeOptionsElement episodeOptions;
    private String secondaryText;
    /**
     * Held by reference: the list passed to the setter or builder is the same list the getter
     * later returns, and nothing here copies it.
     */
    private List<Method> onItemSelected;
    /**
     * A boxed Boolean, so it has three states: true, false and unset (null), and each state takes
     * part in equals, hashCode and compareTo.
     */
    private Boolean isDisabled;
    private String tertiaryText;
    private List<Method> onPlaySelected;
    private String primaryText;
    private BookmarkElement bookmark;
    private String episodeId;
    private String label;
    private String image;
    private String podcastImage;
    private List<Method> onImageSelected;
    private DownloadElement download;

    /**
     * Gets the value of the bookmark property.
     * 
     * @return
     *     possible object is
     *     {@link BookmarkElement }
     *     
     */
    public BookmarkElement getBookmark() {
        return bookmark;
    }

    /**
     * Gets the value of the download property.
     * 
     * @return
     *     possible object is
     *     {@link DownloadElement }
     *     
     */
    public DownloadElement getDownload() {
        return download;
    }

    /**
     * Gets the value of the episodeId property.
     * 
     */
    public String getEpisodeId() {
        return episodeId;
    }

    /**
     * Gets the value of the episodeOptions property.
     * 
     * @return
     *     possible object is
     *     {@link EpisodeOptionsElement }
     *     
     */
    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    /**
     * Gets the value of the image property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getImage() {
        return image;
    }

    /**
     * Gets the value of the isDisabled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDisabled() {
        // Returns the boxed value as stored, so it is null when nothing was set. Unboxing the
        // result into a primitive boolean without a null check throws NullPointerException.
        return isDisabled;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the value of the onItemSelected property.
     * 
     * @return
     *     possible object is
     *     {@link List }
     *     {@link Method }
     *     
     */
    public List<Method> getOnItemSelected() {
        // Hands out the stored list itself, so a caller who adds or removes Method entries changes
        // this element directly, and with it the results of equals, hashCode and compareTo.
        return onItemSelected;
    }

    /**
     * Gets the value of the onPlaySelected property.
     * 
     * @return
     *     possible object is
     *     {@link List }
     *     {@link Method }
     *     
     */
    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    /**
     * Podcast id
     * 
     */
    public String getPodcastId() {
        return podcastId;
    }

    /**
     * Gets the value of the primaryText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     * Gets the value of the secondaryText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     * Gets the value of the tertiaryText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTertiaryText() {
        return tertiaryText;
    }

    /**
     * Sets the value of the bookmark property.
     * 
     * @param value
     *     allowed object is
     *     {@link BookmarkElement }
     *     
     */
    public void setBookmark(BookmarkElement value) {
        this.bookmark = value;
    }

    /**
     * Sets the value of the download property.
     * 
     * @param value
     *     allowed object is
     *     {@link DownloadElement }
     *     
     */
    public void setDownload(DownloadElement value) {
        this.download = value;
    }

    /**
     * Sets the value of the episodeId property.
     * 
     */
    public void setEpisodeId(String value) {
        this.episodeId = value;
    }

    /**
     * Sets the value of the episodeOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link EpisodeOptionsElement }
     *     
     */
    public void setEpisodeOptions(EpisodeOptionsElement value) {
        this.episodeOptions = value;
    }

    /**
     * Sets the value of the image property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setImage(String value) {
        this.image = value;
    }

    /**
     * Sets the value of the isDisabled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDisabled(Boolean value) {
        this.isDisabled = value;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Sets the value of the onItemSelected property.
     * 
     * @param value
     *     allowed object is
     *     {@link List }
     *     {@link Method }
     *     
     */
    public void setOnItemSelected(List<Method> value) {
        // Stores the caller's list reference as is. A null argument is accepted and later sorts
        // before any non-null list in compareTo.
        this.onItemSelected = value;
    }

    /**
     * Sets the value of the onPlaySelected property.
     * 
     * @param value
     *     allowed object is
     *     {@link List }
     *     {@link Method }
     *     
     */
    public void setOnPlaySelected(List<Method> value) {
        this.onPlaySelected = value;
    }

    /**
     * Podcast id
     * 
     */
    public void setPodcastId(String value) {
        this.podcastId = value;
    }

    /**
     * Sets the value of the primaryText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrimaryText(String value) {
        this.primaryText = value;
    }

    /**
     * Sets the value of the secondaryText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecondaryText(String value) {
        this.secondaryText = value;
    }

    /**
     * Sets the value of the tertiaryText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTertiaryText(String value) {
        this.tertiaryText = value;
    }

    /**
     * Gets the value of the onImageSelected property.
     * 
     * @return
     *     possible object is
     *     {@link List }
     *     {@link Method }
     *     
     */
    public List<Method> getOnImageSelected() {
        return onImageSelected;
    }

    /**
     * Sets the value of the onImageSelected property.
     * 
     * @param value
     *     allowed object is
     *     {@link List }
     *     {@link Method }
     *     
     */
    public void setOnImageSelected(List<Method> value) {
        this.onImageSelected = value;
    }

    /**
     * Gets the value of the podcastImage property.
     * 
     */
    public String getPodcastImage() {
        return podcastImage;
    }

    /**
     * Sets the value of the podcastImage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPodcastImage(String value) {
        this.podcastImage = value;
    }

    /**
     * Creates a new instance of the builder for this class.
     * 
     * @return a new instance
     */
    public static FeaturedItemWriteCacheElement.Builder builder() {
        // Each call returns a fresh Builder with every field null, so builders obtained this way
        // never share state with each other.
        return new FeaturedItemWriteCacheElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both arguments are the same reference, which covers the case where both are
        // null. Otherwise it is true only if lhs is non-null and lhs.equals(rhs) holds. Example:
        // (null, "a") gives false, and ("a", "a") gives true.
        return ((lhs == rhs)||((lhs!= null)&& lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Delegates to Arrays.hashCode over the varargs array, where a null entry contributes 0
        // and position matters. For two entries a and b the result is 31 * (31 + hash(a)) +
        // hash(b), so reordering the arguments changes the hash.
        return Arrays.hashCode(objects);
    }

    /**
     * Compare two {@link FeaturedItemWriteCacheElement } terms.
     * 
     * @param that
     *     Right hand side object in the comparison.
     * @return
     *     +ive = LHS is greater <br>
     *     0 = same <br>
     *     -ive = LHS is smaller
     * @deprecated
     */
    @Override
    @Deprecated
    public int compareTo(SOAObject that) {
        // Compares property by property in a fixed order and returns at the first property that
        // decides. Only when all fifteen tie does the superclass comparison decide. A null
        // argument yields -1, the same instance yields 0, and any object that is not a
        // FeaturedItemWriteCacheElement yields 1.
        if (that == null) {
            return  -1;
        }
        // same instance
        if (that == this) {
            return  0;
        }
        // ok, check if it is the same type?
        if (!(that instanceof FeaturedItemWriteCacheElement)) {
            return  1;
        }
        FeaturedItemWriteCacheElement that1 = ((FeaturedItemWriteCacheElement)that);
        // compare all the bits...
        if (this.getPodcastId() != that1.getPodcastId()) {
            // Null on this side sorts first (-1), and null on the other side sorts last (1). The
            // case where both are null never reaches here because the reference test above
            // excludes it.
            if (this.getPodcastId() == null) {
                return  -1;
            }
            if (that1.getPodcastId() == null) {
                return  1;
            }
            // String implements Comparable, so every String property always takes this branch. The
            // hash-code fallback below only matters for values whose runtime class is not
            // Comparable.
            if (this.getPodcastId() instanceof Comparable) {
                int comparison = ((Comparable) this.getPodcastId()).compareTo(that1.getPodcastId());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                // For non-Comparable values, the branch first checks equality and then orders by
                // hashCode. When two unequal values happen to share a hash code, neither return
                // fires, and the comparison moves on to the next property as if this one tied.
                if (!this.getPodcastId().equals(that1.getPodcastId())) {
                    int thisHashCode = this.getPodcastId().hashCode();
                    int thatHashCode = that1.getPodcastId().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // Whether this property is ordered by its own compareTo or by the hash-code fallback
        // depends on the runtime class of the EpisodeOptionsElement held, and on whether it
        // implements Comparable.
        if (this.getEpisodeOptions() != that1.getEpisodeOptions()) {
            if (this.getEpisodeOptions() == null) {
                return  -1;
            }
            if (that1.getEpisodeOptions() == null) {
                return  1;
            }
            if (this.getEpisodeOptions() instanceof Comparable) {
                int comparison = ((Comparable) this.getEpisodeOptions()).compareTo(that1.getEpisodeOptions());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getEpisodeOptions().equals(that1.getEpisodeOptions())) {
                    int thisHashCode = this.getEpisodeOptions().hashCode();
                    int thatHashCode = that1.getEpisodeOptions().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getSecondaryText() != that1.getSecondaryText()) {
            if (this.getSecondaryText() == null) {
                return  -1;
            }
            if (that1.getSecondaryText() == null) {
                return  1;
            }
            if (this.getSecondaryText() instanceof Comparable) {
                int comparison = ((Comparable) this.getSecondaryText()).compareTo(that1.getSecondaryText());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getSecondaryText().equals(that1.getSecondaryText())) {
                    int thisHashCode = this.getSecondaryText().hashCode();
                    int thatHashCode = that1.getSecondaryText().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // A list such as ArrayList does not implement Comparable, so for such lists this property
        // is ordered by List.hashCode. Example: two lists whose hash codes are 5 and 9 make this
        // element compare as -1.
        if (this.getOnItemSelected() != that1.getOnItemSelected()) {
            if (this.getOnItemSelected() == null) {
                return  -1;
            }
            if (that1.getOnItemSelected() == null) {
                return  1;
            }
            if (this.getOnItemSelected() instanceof Comparable) {
                int comparison = ((Comparable) this.getOnItemSelected()).compareTo(that1.getOnItemSelected());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getOnItemSelected().equals(that1.getOnItemSelected())) {
                    int thisHashCode = this.getOnItemSelected().hashCode();
                    int thatHashCode = that1.getOnItemSelected().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // Autoboxed Boolean values come from Boolean.valueOf, which returns the shared TRUE and
        // FALSE instances, so matching flags usually skip this block by reference. When the flags
        // differ, Boolean.compareTo puts false before true, giving -1 when this is false and the
        // other is true.
        if (this.isIsDisabled() != that1.isIsDisabled()) {
            if (this.isIsDisabled() == null) {
                return  -1;
            }
            if (that1.isIsDisabled() == null) {
                return  1;
            }
            if (this.isIsDisabled() instanceof Comparable) {
                int comparison = ((Comparable) this.isIsDisabled()).compareTo(that1.isIsDisabled());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.isIsDisabled().equals(that1.isIsDisabled())) {
                    int thisHashCode = this.isIsDisabled().hashCode();
                    int thatHashCode = that1.isIsDisabled().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getTertiaryText() != that1.getTertiaryText()) {
            if (this.getTertiaryText() == null) {
                return  -1;
            }
            if (that1.getTertiaryText() == null) {
                return  1;
            }
            if (this.getTertiaryText() instanceof Comparable) {
                int comparison = ((Comparable) this.getTertiaryText()).compareTo(that1.getTertiaryText());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getTertiaryText().equals(that1.getTertiaryText())) {
                    int thisHashCode = this.getTertiaryText().hashCode();
                    int thatHashCode = that1.getTertiaryText().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getOnPlaySelected() != that1.getOnPlaySelected()) {
            if (this.getOnPlaySelected() == null) {
                return  -1;
            }
            if (that1.getOnPlaySelected() == null) {
                return  1;
            }
            if (this.getOnPlaySelected() instanceof Comparable) {
                int comparison = ((Comparable) this.getOnPlaySelected()).compareTo(that1.getOnPlaySelected());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getOnPlaySelected().equals(that1.getOnPlaySelected())) {
                    int thisHashCode = this.getOnPlaySelected().hashCode();
                    int thatHashCode = that1.getOnPlaySelected().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getPrimaryText() != that1.getPrimaryText()) {
            if (this.getPrimaryText() == null) {
                return  -1;
            }
            if (that1.getPrimaryText() == null) {
                return  1;
            }
            if (this.getPrimaryText() instanceof Comparable) {
                int comparison = ((Comparable) this.getPrimaryText()).compareTo(that1.getPrimaryText());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getPrimaryText().equals(that1.getPrimaryText())) {
                    int thisHashCode = this.getPrimaryText().hashCode();
                    int thatHashCode = that1.getPrimaryText().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // The outcome depends on the runtime class of the BookmarkElement held: it is ordered by
        // its own compareTo if it is Comparable, and by its hash code otherwise.
        if (this.getBookmark() != that1.getBookmark()) {
            if (this.getBookmark() == null) {
                return  -1;
            }
            if (that1.getBookmark() == null) {
                return  1;
            }
            if (this.getBookmark() instanceof Comparable) {
                int comparison = ((Comparable) this.getBookmark()).compareTo(that1.getBookmark());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getBookmark().equals(that1.getBookmark())) {
                    int thisHashCode = this.getBookmark().hashCode();
                    int thatHashCode = that1.getBookmark().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // Episode identifiers are compared as strings, so the ordering is lexicographic by
        // character value. For example, "10" sorts before "9".
        if (this.getEpisodeId() != that1.getEpisodeId()) {
            if (this.getEpisodeId() == null) {
                return  -1;
            }
            if (that1.getEpisodeId() == null) {
                return  1;
            }
            if (this.getEpisodeId() instanceof Comparable) {
                int comparison = ((Comparable) this.getEpisodeId()).compareTo(that1.getEpisodeId());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getEpisodeId().equals(that1.getEpisodeId())) {
                    int thisHashCode = this.getEpisodeId().hashCode();
                    int thatHashCode = that1.getEpisodeId().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getLabel() != that1.getLabel()) {
            if (this.getLabel() == null) {
                return  -1;
            }
            if (that1.getLabel() == null) {
                return  1;
            }
            if (this.getLabel() instanceof Comparable) {
                int comparison = ((Comparable) this.getLabel()).compareTo(that1.getLabel());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getLabel().equals(that1.getLabel())) {
                    int thisHashCode = this.getLabel().hashCode();
                    int thatHashCode = that1.getLabel().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getImage() != that1.getImage()) {
            if (this.getImage() == null) {
                return  -1;
            }
            if (that1.getImage() == null) {
                return  1;
            }
            if (this.getImage() instanceof Comparable) {
                int comparison = ((Comparable) this.getImage()).compareTo(that1.getImage());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getImage().equals(that1.getImage())) {
                    int thisHashCode = this.getImage().hashCode();
                    int thatHashCode = that1.getImage().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getPodcastImage() != that1.getPodcastImage()) {
            if (this.getPodcastImage() == null) {
                return  -1;
            }
            if (that1.getPodcastImage() == null) {
                return  1;
            }
            if (this.getPodcastImage() instanceof Comparable) {
                int comparison = ((Comparable) this.getPodcastImage()).compareTo(that1.getPodcastImage());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getPodcastImage().equals(that1.getPodcastImage())) {
                    int thisHashCode = this.getPodcastImage().hashCode();
                    int thatHashCode = that1.getPodcastImage().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        if (this.getOnImageSelected() != that1.getOnImageSelected()) {
            if (this.getOnImageSelected() == null) {
                return  -1;
            }
            if (that1.getOnImageSelected() == null) {
                return  1;
            }
            if (this.getOnImageSelected() instanceof Comparable) {
                int comparison = ((Comparable) this.getOnImageSelected()).compareTo(that1.getOnImageSelected());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getOnImageSelected().equals(that1.getOnImageSelected())) {
                    int thisHashCode = this.getOnImageSelected().hashCode();
                    int thatHashCode = that1.getOnImageSelected().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // This is the last property checked here. An element whose download alone differs is still
        // ordered by it before the superclass is consulted.
        if (this.getDownload() != that1.getDownload()) {
            if (this.getDownload() == null) {
                return  -1;
            }
            if (that1.getDownload() == null) {
                return  1;
            }
            if (this.getDownload() instanceof Comparable) {
                int comparison = ((Comparable) this.getDownload()).compareTo(that1.getDownload());
                if (comparison!= 0) {
                    return  comparison;
                }
            } else {
                if (!this.getDownload().equals(that1.getDownload())) {
                    int thisHashCode = this.getDownload().hashCode();
                    int thatHashCode = that1.getDownload().hashCode();
                    if (thisHashCode < thatHashCode) {
                        return  -1;
                    }
                    if (thisHashCode> thatHashCode) {
                        return  1;
                    }
                }
            }
        }
        // This is reached only when every property above has tied, either by reference, by a
        // compareTo of 0, or by equal hash codes, so the superclass fields act as the final
        // tiebreaker.
        return  super.compareTo(that);
    }

    /**
     * compare the properties of two terms using Java equality rules.
     * 
     * @param rhs
     *     dto to compare to.
     * @return
     *     true iff all properties are 'equal' using Java equality rules, otherwise false.
     */
    @Override
    public boolean equals(Object rhs) {
        // A null rhs fails the instanceof test and yields false without any further checks.
        // Subclass instances are accepted and compared on this class's properties.
        if (!(rhs instanceof FeaturedItemWriteCacheElement)) {
            return  false;
        }
        FeaturedItemWriteCacheElement rhsType = ((FeaturedItemWriteCacheElement) rhs);
        // The superclass check runs first, and the && chain stops at the first mismatch. Each
        // property check goes through internalEqualityCheck, so two null values count as equal.
        // The property set matches the one in hashCode, which keeps equal objects producing equal
        // hash codes.
        return  (((((((((((((((super.equals(rhs)&& internalEqualityCheck(getPodcastId(), rhsType.getPodcastId()))&& internalEqualityCheck(getEpisodeOptions(), rhsType.getEpisodeOptions()))&& internalEqualityCheck(getSecondaryText(), rhsType.getSecondaryText()))&& internalEqualityCheck(getOnItemSelected(), rhsType.getOnItemSelected()))&& internalEqualityCheck(isIsDisabled(), rhsType.isIsDisabled()))&& internalEqualityCheck(getTertiaryText(), rhsType.getTertiaryText()))&& internalEqualityCheck(getOnPlaySelected(), rhsType.getOnPlaySelected()))&& internalEqualityCheck(getPrimaryText(), rhsType.getPrimaryText()))&& internalEqualityCheck(getBookmark(), rhsType.getBookmark()))&& internalEqualityCheck(getEpisodeId(), rhsType.getEpisodeId()))&& internalEqualityCheck(getLabel(), rhsType.getLabel()))&& internalEqualityCheck(getImage(), rhsType.getImage()))&& internalEqualityCheck(getPodcastImage(), rhsType.getPodcastImage()))&& internalEqualityCheck(getOnImageSelected(), rhsType.getOnImageSelected()))&& internalEqualityCheck(getDownload(), rhsType.getDownload()));
    }

    /**
     * create a hashcode based on the properties of this term.
     * 
     * @return
     *     A hashcode based on the properties of this term.
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and all fifteen properties in
        // declaration order. Because every property is mutable, calling a setter or changing a
        // held list alters this value. An element must therefore not be modified while it serves
        // as a key in a hash-based map or set.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPodcastId(), getEpisodeOptions(), getSecondaryText(), getOnItemSelected(), isIsDisabled(), getTertiaryText(), getOnPlaySelected(), getPrimaryText(), getBookmark(), getEpisodeId(), getLabel(), getImage(), getPodcastImage(), getOnImageSelected(), getDownload());
    }

    /**
     * Collects property values through chained with-calls and transfers them to a new element in
     * build. Nothing is checked on the way, so any combination, including all nulls, produces an
     * element.
     */
    public static class Builder
        extends WriteCacheElement.Builder
    {

        /**
         * These fields are protected so that a builder extending this one can read or adjust them
         * before populate copies them over.
         */
        protected String podcastId;
        protected EpisodeOptionsElement episodeOptions;
        protected String secondaryText;
        protected List<Method> onItemSelected;
        protected Boolean isDisabled;
        protected String tertiaryText;
        protected List<Method> onPlaySelected;
        protected String primaryText;
        protected BookmarkElement bookmark;
        protected String episodeId;
        protected String label;
        protected String image;
        protected String podcastImage;
        protected List<Method> onImageSelected;
        protected DownloadElement download;
    

        /**
         * Each with-method overwrites the stored value and returns this builder, so calls can be
         * chained and the last call for a property wins. Passing null clears a value set earlier.
         */
        public FeaturedItemWriteCacheElement.Builder withPodcastId(String value) {
            podcastId = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withEpisodeOptions(EpisodeOptionsElement value) {
            episodeOptions = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withSecondaryText(String value) {
            secondaryText = value;
            return this;
        }

        /**
         * The list reference is kept as given. Every element built from this builder shares that
         * same list, so changes to it show up in all of them.
         */
        public FeaturedItemWriteCacheElement.Builder withOnItemSelected(List<Method> value) {
            onItemSelected = value;
            return this;
        }

        /**
         * Passing null here leaves the built element's flag unset, which is different from passing
         * false.
         */
        public FeaturedItemWriteCacheElement.Builder withIsDisabled(Boolean value) {
            isDisabled = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withTertiaryText(String value) {
            tertiaryText = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnPlaySelected(List<Method> value) {
            onPlaySelected = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPrimaryText(String value) {
            primaryText = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withBookmark(BookmarkElement value) {
            bookmark = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withEpisodeId(String value) {
            episodeId = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withLabel(String value) {
            label = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withImage(String value) {
            image = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastImage(String value) {
            podcastImage = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnImageSelected(List<Method> value) {
            onImageSelected = value;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withDownload(DownloadElement value) {
            download = value;
            return this;
        }

        /**
         * This overrides the superclass method only to narrow the return type, so a chain can call
         * withOnInvalidated and then continue with this class's with-methods. The value itself is
         * stored by the superclass builder.
         */
        @Override
        public FeaturedItemWriteCacheElement.Builder withOnInvalidated(List<Method> value) {
            super.withOnInvalidated(value);
            return this;
        }

        /**
         * Runs the superclass populate first so the inherited fields are set before this class's
         * fifteen properties. Every property is copied unconditionally, so any property never
         * given to the builder ends up null on the element.
         */
        protected void populate(FeaturedItemWriteCacheElement element) {
            super.populate(element);
            element.setPodcastId(podcastId);
            element.setEpisodeOptions(episodeOptions);
            element.setSecondaryText(secondaryText);
            element.setOnItemSelected(onItemSelected);
            element.setIsDisabled(isDisabled);
            element.setTertiaryText(tertiaryText);
            element.setOnPlaySelected(onPlaySelected);
            element.setPrimaryText(primaryText);
            element.setBookmark(bookmark);
            element.setEpisodeId(episodeId);
            element.setLabel(label);
            element.setImage(image);
            element.setPodcastImage(podcastImage);
            element.setOnImageSelected(onImageSelected);
            element.setDownload(download);
        }

        @Override
        public FeaturedItemWriteCacheElement build() {
            // Each call creates a new element through the no-argument constructor and fills it, so
            // one builder can produce several elements. Those elements share the same list and
            // element references the builder holds.
            FeaturedItemWriteCacheElement element = new FeaturedItemWriteCacheElement();
            populate(element);
            return element;
        }

    }

}
