package Podcast.Desktop.LatestTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Represents a single content item that will be used to render the display for
 * a single featured item in the UI.  This would include all of the various text
 * that is displayed, the primary image and an optional bookmark and the appropriate
 * methods to be used when cofnigured.
 */
public class FeaturedItemWriteCacheElement
    extends WriteCacheElement
{

    private EpisodeOptionsElement episodeOptions;

    private BookmarkElement bookmark;

    private String primaryText;

    private String tertiaryText;

    private String image;

    private String label;

    private String episodeId;

    private String secondaryText;

    private List<Method> onImageSelected;

    private Boolean isDisabled;

    private List<Method> onPlaySelected;

    private List<Method> onItemSelected;

    private String podcastId;

    private String podcastImage;

    private DownloadElement download;

    /**
     * Computed once per class load from the fully qualified class name. Mixing it into hashCode
     * keeps an instance's hash apart from a superclass instance or another element type that holds
     * the same values.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement");

    /**
     * Creates a new builder that provides methods to configure the properties of a
     * <code>FeaturedItemWriteCacheElement</code>.
     *
     */
    public static FeaturedItemWriteCacheElement.Builder builder() {
        // Returns a fresh builder with every property unset, so nothing is shared between calls.
        return new FeaturedItemWriteCacheElement.Builder();
    }

    /**
     * Null-tolerant equality. Two nulls, or the same reference, count as equal. A null on the left
     * never equals a non-null on the right, and a null on the left never has equals called on it.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and folds each argument as 31 * acc + hash,
     * counting null as 0. For example, (null, Boolean.TRUE) gives 31 * (31 * 1 + 0) + 1231 = 2192.
     * Argument order changes the result, so keep hashCode's argument list in step with the field
     * order used elsewhere.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    /**
     * Compares the current object with the specified object for order, field by field. A field is compared by its
     * natural ordering when it is <code>Comparable</code>, otherwise by its hash code; null sorts first. When all
     * fields match, the superclass comparison decides.
     *
     * @param   o the object to be compared.
     *
     */

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o) {
        // A null argument sorts after this instance, since this returns -1. That is the reverse of
        // the null-first rule used for fields below.
        if (o == null) {
            return - 1;
        }
        if (o == this) {
            return 0;
        }
        // Any other SOAObject type sorts before this one. The result depends only on type, never
        // on the other object's content.
        if (!(o instanceof FeaturedItemWriteCacheElement)) {
            return 1;
        }
        // Fields are compared in a fixed order, and the first difference decides the result. The
        // order is isDisabled, bookmark, onItemSelected, podcastId, secondaryText,
        // onImageSelected, label, podcastImage, tertiaryText, episodeOptions, episodeId, download,
        // onPlaySelected, primaryText, image. Reordering these blocks changes sort results, so
        // keep equals and hashCode listing the same fields.
        FeaturedItemWriteCacheElement other = ((FeaturedItemWriteCacheElement) o);
        {
            Boolean lhs = this.isIsDisabled();
            Boolean rhs = other.isIsDisabled();
            // The reference check skips the field when both values are the same object or both are
            // null. Only then is the null handling below reached.
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Boolean is Comparable, so false sorts before true here. A null isDisabled sorts
                // before both.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    // This branch is used only when the field type is not Comparable. Two unequal
                    // values with the same hash code fall through, and comparison moves on to the
                    // next field rather than returning here.
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            BookmarkElement lhs = this.getBookmark();
            BookmarkElement rhs = other.getBookmark();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Whether this branch is taken depends on whether BookmarkElement implements
                // Comparable. If it does not, ordering follows hash codes, which is arbitrary but
                // repeatable for equal contents.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getOnItemSelected();
            List<Method> rhs = other.getOnItemSelected();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // List is not Comparable, so method lists are ordered by their List hash codes.
                // Two lists holding the same Method elements in the same order compare equal at
                // this step. The same elements in a different order usually do not.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getPodcastId();
            String rhs = other.getPodcastId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // String is Comparable, so this compares lexicographically by UTF-16 code units
                // and is case-sensitive. For example, "B" sorts before "a". The hash-code branch
                // below is never reached for String fields.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getSecondaryText();
            String rhs = other.getSecondaryText();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getOnImageSelected();
            List<Method> rhs = other.getOnImageSelected();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getLabel();
            String rhs = other.getLabel();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getPodcastImage();
            String rhs = other.getPodcastImage();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getTertiaryText();
            String rhs = other.getTertiaryText();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            EpisodeOptionsElement lhs = this.getEpisodeOptions();
            EpisodeOptionsElement rhs = other.getEpisodeOptions();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // As with bookmark, the outcome depends on whether EpisodeOptionsElement is
                // Comparable. When it is not, unequal values with colliding hash codes tie at this
                // step.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getEpisodeId();
            String rhs = other.getEpisodeId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            DownloadElement lhs = this.getDownload();
            DownloadElement rhs = other.getDownload();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // As with bookmark, DownloadElement is ordered either by its own compareTo or, if
                // it is not Comparable, by hash code.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> lhs = this.getOnPlaySelected();
            List<Method> rhs = other.getOnPlaySelected();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                // Like the other method lists, onPlaySelected is ordered by List hash code.
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getPrimaryText();
            String rhs = other.getPrimaryText();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String lhs = this.getImage();
            String rhs = other.getImage();
            if (lhs != rhs) {
                if (lhs == null) {
                    return - 1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable) lhs).compareTo(rhs);
                    if (rslt!= 0) {
                        return rslt;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return - 1;
                        }
                        if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when every field above ties, so the superclass state breaks the remaining
        // tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object rhs) {
        // An instanceof check rather than a class check, so a subclass instance can compare equal
        // to this one when all the listed fields and the superclass state match. A null argument
        // returns false here.
        if (!(rhs instanceof FeaturedItemWriteCacheElement)) {
            return false;
        }
        FeaturedItemWriteCacheElement other = ((FeaturedItemWriteCacheElement) rhs);
        // Superclass state is checked first, and the && chain stops at the first mismatch. The
        // fields match those used by compareTo and hashCode, so equal instances hash alike.
        return (((((((((((((((super.equals(rhs)&&internalEqualityCheck(this.isIsDisabled(), other.isIsDisabled()))&&internalEqualityCheck(this.getBookmark(), other.getBookmark()))&&internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected()))&&internalEqualityCheck(this.getPodcastId(), other.getPodcastId()))&&internalEqualityCheck(this.getSecondaryText(), other.getSecondaryText()))&&internalEqualityCheck(this.getOnImageSelected(), other.getOnImageSelected()))&&internalEqualityCheck(this.getLabel(), other.getLabel()))&&internalEqualityCheck(this.getPodcastImage(), other.getPodcastImage()))&&internalEqualityCheck(this.getTertiaryText(), other.getTertiaryText()))&&internalEqualityCheck(this.getEpisodeOptions(), other.getEpisodeOptions()))&&internalEqualityCheck(this.getEpisodeId(), other.getEpisodeId()))&&internalEqualityCheck(this.getDownload(), other.getDownload()))&&internalEqualityCheck(this.getOnPlaySelected(), other.getOnPlaySelected()))&&internalEqualityCheck(this.getPrimaryText(), other.getPrimaryText()))&&internalEqualityCheck(this.getImage(), other.getImage()));
    }

    /**
     *  Gets a reference to the bookmark associated with this featured item (if it was previously bookmarked) 
     * 
     * @return
     *     Value of the bookmark property.
     */
    public BookmarkElement getBookmark() {
        // Returns the stored reference as is. Changes made through a returned mutable element are
        // visible in this instance and affect its equals and hashCode.
        return bookmark;
    }

    /**
     *  Gets the details associated with the download of the entity (episode) represented by this item, if it was previously downloaded.  The DownloadState property shall be set to the proper value based on the current, and previous, download status.  The Locator and DownloadedDate fields shall be set properly whenever the item has been downloaded previously (regardless which podcast it was downloaded for) 
     * 
     * @return
     *     Value of the download property.
     */
    public DownloadElement getDownload() {
        return download;
    }

    /**
     *  Gets the ID of the episode that is represented by this item if it can be 'played' by Composite Media Player 
     * 
     * @return
     *     Value of the episodeId property.
     */
    public String getEpisodeId() {
        return episodeId;
    }

    /**
     *  Gets the episode transition options selected by the user for this episode. 
     * 
     * @return
     *     Value of the episodeOptions property.
     */
    public EpisodeOptionsElement getEpisodeOptions() {
        return episodeOptions;
    }

    /**
     *  Gets the URL of the primary image (digital image, album art, etc) to display for this item as part of the item.  If this property is NULL then the place where the item wants the image (in the display) is blank. 
     * 
     * @return
     *     Value of the image property.
     */
    public String getImage() {
        return image;
    }

    /**
     *  Gets the label to display for this item.  This text is used when showing larger text items at the top of the display (over the items) as a normal item header (like 'EPISODE TITLE'). 
     * 
     * @return
     *     Value of the label property.
     */
    public String getLabel() {
        return label;
    }

    /**
     *  Gets the collection of Method references that should be invoked on the App Media controller if the user activates the primary image for the item.  For example, during an episode activation this property may have the ionic://CompositeMediaPlayer.clear  If this collection is NULL then it is implied that no other methods (other than the onPlaySelected) are to be raised. 
     * 
     * @return
     *     Value of the onImageSelected property.
     */
    public List<Method> getOnImageSelected() {
        // The list is returned as stored, not copied. Changing it changes this instance's equality
        // and hash code, which matters while the instance sits in a hash-based collection.
        return onImageSelected;
    }

    /**
     *  Gets the collection of Method references that should be invoked on the App Media controller whenever the user selects the item (when it is enabled) 
     * 
     * @return
     *     Value of the onItemSelected property.
     */
    public List<Method> getOnItemSelected() {
        // Returned as stored, not copied. The same hash-collection caution as for onImageSelected
        // applies.
        return onItemSelected;
    }

    /**
     *  Gets the collection of Method references that should be invoked on the App Media controller if the user activates the play button associated with the item (when available in the user interface).
     * <br />  For example, during an episode activation this property may have the ionic://CompositeMediaPlayer.play  If this collection is NULL then it is implied that no other methods (other than the onItemSelected) are to be raised. 
     * 
     * @return
     *     Value of the onPlaySelected property.
     */
    public List<Method> getOnPlaySelected() {
        // Returned as stored, not copied. The same hash-collection caution as for onImageSelected
        // applies.
        return onPlaySelected;
    }

    /**
     *  Gets the unique identifier associated with the podcast that this item is a part of. 
     * 
     * @return
     *     Value of the podcastId property.
     */
    public String getPodcastId() {
        return podcastId;
    }

    /**
     *  Gets the URL of the podcast branding image for the pocast associated with this item.  If this property is NULL it may cause issues for certain items that want to display a bit of 'branding' at the bottom of the display. 
     * 
     * @return
     *     Value of the podcastImage property.
     */
    public String getPodcastImage() {
        return podcastImage;
    }

    /**
     *  Gets the formatted primary content (with appropriate header and value data) to display for the item, if appropriate. 
     * 
     * @return
     *     Value of the primaryText property.
     */
    public String getPrimaryText() {
        return primaryText;
    }

    /**
     *  Gets the formatted secondary content (with apporpriate header and value data) to display for the item, if appropriate. 
     * 
     * @return
     *     Value of the secondaryText property.
     */
    public String getSecondaryText() {
        return secondaryText;
    }

    /**
     *  Gets teh formatted tertiary content (with appropriate headers and value data) to display for the item, if appropriate. 
     * 
     * @return
     *     Value of the tertiaryText property.
     */
    public String getTertiaryText() {
        return tertiaryText;
    }

    @Override
    public int hashCode() {
        // The superclass hash comes first, then the class-name hash, then the fields in the same
        // order as equals. Any field change after insertion into a HashMap or HashSet moves the
        // instance to a different bucket.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isIsDisabled(), getBookmark(), getOnItemSelected(), getPodcastId(), getSecondaryText(), getOnImageSelected(), getLabel(), getPodcastImage(), getTertiaryText(), getEpisodeOptions(), getEpisodeId(), getDownload(), getOnPlaySelected(), getPrimaryText(), getImage());
    }

    /**
     *  Gets whether the item is enabled or disabled.  Disabled items may choose to render themselves differently than enabled items.  A disabled item shall not have any of it's methods run via the Method handlers. 
     * 
     * @return
     *     Value of the isDisabled property.
     */
    public Boolean isIsDisabled() {
        // This is a boxed Boolean, so it can be null as well as true or false. Callers that unbox
        // it directly will throw on null. Equality and ordering treat null as a distinct third
        // value.
        return isDisabled;
    }

    /**
     *  Sets a reference to the bookmark associated with this featured item (if it was previously bookmarked) 
     * 
     * @param bookmark
     *     New value of the bookmark property.
     */
    public void setBookmark(BookmarkElement bookmark) {
        this.bookmark = bookmark;
    }

    /**
     *  Sets the details associated with the download of the entity (episode) represented by this item, if it was previously downloaded.  The DownloadState property shall be set to the proper value based on the current, and previous, download status.  The Locator and DownloadedDate fields shall be set properly whenever the item has been downloaded previously (regardless which podcast it was downloaded for) 
     * 
     * @param download
     *     New value of the download property.
     */
    public void setDownload(DownloadElement download) {
        this.download = download;
    }

    /**
     *  Sets the ID of the episode that is represented by this item if it can be 'played' by Composite Media Player 
     * 
     * @param episodeId
     *     New value of the episodeId property.
     */
    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    /**
     *  Sets the episode transition options selected by the user for this episode. 
     * 
     * @param episodeOptions
     *     New value of the episodeOptions property.
     */
    public void setEpisodeOptions(EpisodeOptionsElement episodeOptions) {
        this.episodeOptions = episodeOptions;
    }

    /**
     *  Sets the URL of the primary image (digital image, album art, etc) to display for this item as part of the item.  If this property is NULL then the place where the item wants the image (in the display) is blank. 
     * 
     * @param image
     *     New value of the image property.
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     *  Sets whether the item is enabled or disabled.  Disabled items may choose to render themselves differently than enabled items.  A disabled item shall not have any of it's methods run via the Method handlers. 
     * 
     * @param isDisabled
     *     New value of the isDisabled property.
     */
    public void setIsDisabled(Boolean isDisabled) {
        // Null is accepted and kept as null. It is not turned into false.
        this.isDisabled = isDisabled;
    }

    /**
     *  Sets the label to display for this item.  This text is used when showing larger text items at the top of the display (over the items) as a normal item header (like 'EPISODE TITLE'). 
     * 
     * @param label
     *     New value of the label property.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     *  Sets the collection of Method references that should be invoked on the App Media controller if the user activates the primary image for the item.  For example, during an episode activation this property may have the ionic://CompositeMediaPlayer.clear  If this collection is NULL then it is implied that no other methods (other than the onPlaySelected) are to be raised. 
     * 
     * @param onImageSelected
     *     New value of the onImageSelected property.
     */
    public void setOnImageSelected(List<Method> onImageSelected) {
        // Stores the caller's list reference. Later changes to that list by the caller show
        // through this instance.
        this.onImageSelected = onImageSelected;
    }

    /**
     *  Sets the collection of Method references that should be invoked on the App Media controller whenever the user selects the item (when it is enabled) 
     * 
     * @param onItemSelected
     *     New value of the onItemSelected property.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Stores the caller's list reference. Later changes to that list by the caller show
        // through this instance.
        this.onItemSelected = onItemSelected;
    }

    /**
     *  Sets the collection of Method references that should be invoked on the App Media controller if the user activates the play button associated with the item (when available in the user interface).
     * <br />  For example, during an episode activation this property may have the ionic://CompositeMediaPlayer.play  If this collection is NULL then it is implied that no other methods (other than the onItemSelected) are to be raised. 
     * 
     * @param onPlaySelected
     *     New value of the onPlaySelected property.
     */
    public void setOnPlaySelected(List<Method> onPlaySelected) {
        // Stores the caller's list reference. Later changes to that list by the caller show
        // through this instance.
        this.onPlaySelected = onPlaySelected;
    }

    /**
     *  Sets the unique identifier associated with the podcast that this item is a part of. 
     * 
     * @param podcastId
     *     New value of the podcastId property.
     */
    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    /**
     *  Sets the URL of the podcast branding image for the pocast associated with this item.  If this property is NULL it may cause issues for certain items that want to display a bit of 'branding' at the bottom of the display. 
     * 
     * @param podcastImage
     *     New value of the podcastImage property.
     */
    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    /**
     *  Sets the formatted primary content (with appropriate header and value data) to display for the item, if appropriate. 
     * 
     * @param primaryText
     *     New value of the primaryText property.
     */
    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    /**
     *  Sets the formatted secondary content (with apporpriate header and value data) to display for the item, if appropriate. 
     * 
     * @param secondaryText
     *     New value of the secondaryText property.
     */
    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    /**
     *  Sets teh formatted tertiary content (with appropriate headers and value data) to display for the item, if appropriate. 
     * 
     * @param tertiaryText
     *     New value of the tertiaryText property.
     */
    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    /**
     * Builder that creates a new instance of the <code>FeaturedItemWriteCacheElement</code> class by providing the values for
     * some of its properties to the fluent builder methods.
     *
     */
    public static class Builder
        extends WriteCacheElement.Builder
    {

        protected EpisodeOptionsElement episodeOptions;

        protected BookmarkElement bookmark;

        protected String primaryText;

        protected String tertiaryText;

        protected String image;

        protected String label;

        protected String episodeId;

        protected String secondaryText;

        protected List<Method> onImageSelected;

        protected Boolean isDisabled;

        protected List<Method> onPlaySelected;

        protected List<Method> onItemSelected;

        protected String podcastId;

        protected String podcastImage;

        protected DownloadElement download;

        @Override
        public FeaturedItemWriteCacheElement build() {
            // Each call makes a new instance from the builder's current values. The builder can be
            // reused, but built instances share any list or element references held by the
            // builder.
            FeaturedItemWriteCacheElement ret = new FeaturedItemWriteCacheElement();
            this.populate(ret);
            return ret;
        }

        protected void populate(FeaturedItemWriteCacheElement instance) {
            // The superclass fields are populated first. Then each field here is copied by setter,
            // with no validation and no defensive copy.
            super.populate(instance);
            instance.setIsDisabled(this.isDisabled);
            instance.setBookmark(this.bookmark);
            instance.setOnItemSelected(this.onItemSelected);
            instance.setPodcastId(this.podcastId);
            instance.setSecondaryText(this.secondaryText);
            instance.setOnImageSelected(this.onImageSelected);
            instance.setLabel(this.label);
            instance.setPodcastImage(this.podcastImage);
            instance.setTertiaryText(this.tertiaryText);
            instance.setEpisodeOptions(this.episodeOptions);
            instance.setEpisodeId(this.episodeId);
            instance.setDownload(this.download);
            instance.setOnPlaySelected(this.onPlaySelected);
            instance.setPrimaryText(this.primaryText);
            instance.setImage(this.image);
        }

        /**
         * Sets the new value of bookmark
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withBookmark(BookmarkElement bookmark) {
            // Each with method overwrites the earlier value and returns this builder for chaining.
            // Passing null clears the value.
            this.bookmark = bookmark;
            return this;
        }

        /**
         * Sets the new value of download
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withDownload(DownloadElement download) {
            this.download = download;
            return this;
        }

        /**
         * Sets the new value of episodeId
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withEpisodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        /**
         * Sets the new value of episodeOptions
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        /**
         * Sets the new value of image
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Sets the new value of isDisabled
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withIsDisabled(Boolean isDisabled) {
            // Null is allowed and survives into the built instance as null.
            this.isDisabled = isDisabled;
            return this;
        }

        /**
         * Sets the new value of label
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Sets the new value of onImageSelected
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            // Keeps the list reference given. The list is copied into the built instance only as a
            // reference, inside populate.
            this.onImageSelected = onImageSelected;
            return this;
        }

        /**
         * Sets the new value of onInvalidated
         *     (Overrides previous value)
         * 
         */
        @Override
        public FeaturedItemWriteCacheElement.Builder withOnInvalidated(List<Method> onInvalidated) {
            // Overridden only to narrow the return type, so chained calls keep access to this
            // builder's with methods. The value itself is held by the superclass builder.
            super.withOnInvalidated(onInvalidated);
            return this;
        }

        /**
         * Sets the new value of onItemSelected
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            // Keeps the list reference given. As with onImageSelected, only the reference passes
            // to the built instance.
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * Sets the new value of onPlaySelected
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            // Keeps the list reference given. As with onImageSelected, only the reference passes
            // to the built instance.
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        /**
         * Sets the new value of podcastId
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        /**
         * Sets the new value of podcastImage
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        /**
         * Sets the new value of primaryText
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        /**
         * Sets the new value of secondaryText
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        /**
         * Sets the new value of tertiaryText
         * 
         */
        public FeaturedItemWriteCacheElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }

    }

}
