/*
 * Holds the fifteen fields of one featured item record on top of whatever WriteCacheElement
 * carries, with getters, setters, value-based equals and hashCode, an ordering, and a fluent
 * Builder. Instances are normally made with builder(), a chain of withX calls and then build(),
 * which creates an empty object, lets the superclass builder fill its part, and then copies every
 * builder field in through the setters. equals, hashCode, compareTo and populate all visit the
 * fields in one fixed order, bookmark first and episodeId last, and the first three each also use
 * the superclass result. A field added here must be added to all four to keep them consistent. No
 * field is validated and any of them may be null.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import LanleRix.v1_0.WriteCacheElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Podcast Write Cache Record
 * 
 * Featured Item Cache Record Model
 */
public class FeaturedItemWriteCacheElement extends WriteCacheElement {

    /********************************
     * Static Constants
     ********************************/
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement");

    /********************************
     * Member Variables
     ********************************/
    private BookmarkElement bookmark;
    /**
     * Every field defaults to null and is set only through its setter, either directly or from
     * Builder.populate; nothing here derives one field from another.
     */
    private DownloadElement download;
    private String episodeId;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    /**
     * A Boolean object rather than a primitive, so this flag has three states: true, false, or
     * null for never set.
     */
    private Boolean isDisabled;
    private String label;
    /**
     * The three handler lists are held by reference exactly as passed in, so a caller that changes
     * a list after handing it over also changes this object's equals and hashCode results.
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
     * This function returns a new builder class, which can be used as a factory.
     * 
     * @return Instance of a FeaturedItemWriteCacheElement.Builder class
     */
    public static FeaturedItemWriteCacheElement.Builder builder() {
        // Each call returns a new builder with every field null, so separate callers never share
        // builder state.
        return new FeaturedItemWriteCacheElement.Builder();
    }

    /********************************
     * Helpers
     ********************************/
    private static boolean internalEqualityCheck(Object left, Object right) {
        // Null-safe equality: true when both arguments are the same reference, which includes both
        // being null; otherwise left.equals(right) decides. Left null with right non-null gives
        // false without calling any method.
        return left == right || (left != null && left.equals(right));
    }

    /**
     * Takes varargs so that hashCode can pass the superclass hash, the class constant and all
     * fifteen fields as one array.
     */
    private static int internalHashCodeCompute(Object ... objects) {
        // Arrays.hashCode starts at 1 and folds each element as result = 31 * result + hash,
        // counting null as 0. For two elements hashing to 2 and 3 that gives 31 * (31 * 1 + 2) + 3
        // = 1026. For the one-element class-name call it gives 31 plus the string's hash.
        return Arrays.hashCode(objects);
    }

    /**
     * This is the compareTo function for FeaturedItemWriteCacheElement
     * 
     * @param other Object to compare against
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument sorts after this object, since -1 is returned, and no field is read.
        if (other == null)
            return -1;
        // Same reference short-circuits to 0 before any field is read.
        if (other == this)
            return 0;
        // An argument of any other SOAObject type is ranked after this object, with no field
        // comparison.
        if (!(other instanceof FeaturedItemWriteCacheElement))
            return 1;
        // The cast cannot fail, because the instanceof test above has already returned for every
        // other type.
        FeaturedItemWriteCacheElement theOther = (FeaturedItemWriteCacheElement)other;

        // Holds the result of the latest field comparison; any non-zero value is returned at once,
        // so earlier fields in this order dominate later ones.
        int val;

        // Compare member variable: bookmark
        BookmarkElement bookmarkThisValue = getBookmark();
        BookmarkElement bookmarkOtherValue = theOther.getBookmark();
        // Reference inequality gates the whole block: a field that is the same object on both
        // sides, or null on both, counts as a tie and moves on to the next field.
        if (bookmarkThisValue != bookmarkOtherValue) {
            // A null field sorts before a non-null one; for example, this.bookmark null and
            // other.bookmark set returns -1.
            if (bookmarkThisValue == null) {
                return -1;
            } else if (bookmarkOtherValue == null) {
                return 1;
            } else if (bookmarkThisValue instanceof Comparable<?>) {
                val = ((Comparable)bookmarkThisValue).compareTo(bookmarkOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!bookmarkThisValue.equals(bookmarkOtherValue)) {
                val = bookmarkThisValue.hashCode();
                int bookmarkOtherHash = bookmarkOtherValue.hashCode();
                if (val < bookmarkOtherHash) {
                    return -1;
                } else if (val > bookmarkOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: primaryText
        String primaryTextThisValue = getPrimaryText();
        String primaryTextOtherValue = theOther.getPrimaryText();
        // String is always Comparable, so for this and every other String field only the null
        // checks and String.compareTo can decide; the hash branch below is never reached for them.
        if (primaryTextThisValue != primaryTextOtherValue) {
            if (primaryTextThisValue == null) {
                return -1;
            } else if (primaryTextOtherValue == null) {
                return 1;
            } else if (primaryTextThisValue instanceof Comparable<?>) {
                // String.compareTo is lexicographic by char value: "Apple" against "Banana"
                // returns 'A' - 'B' = -1, while two distinct String objects with equal text return
                // 0 and the next field is tried.
                val = ((Comparable<String>)primaryTextThisValue).compareTo(primaryTextOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!primaryTextThisValue.equals(primaryTextOtherValue)) {
                val = primaryTextThisValue.hashCode();
                int primaryTextOtherHash = primaryTextOtherValue.hashCode();
                if (val < primaryTextOtherHash) {
                    return -1;
                } else if (val > primaryTextOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: isDisabled
        Boolean isDisabledThisValue = isIsDisabled();
        Boolean isDisabledOtherValue = theOther.isIsDisabled();
        // The reference test can see two equal Boolean values as different objects;
        // Boolean.compareTo then returns 0 for them and the comparison goes on.
        if (isDisabledThisValue != isDisabledOtherValue) {
            if (isDisabledThisValue == null) {
                return -1;
            } else if (isDisabledOtherValue == null) {
                return 1;
            } else if (isDisabledThisValue instanceof Comparable<?>) {
                // Boolean ordering puts false before true, so a disabled item ranks after an
                // enabled one when all earlier fields tie.
                val = ((Comparable<Boolean>)isDisabledThisValue).compareTo(isDisabledOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!isDisabledThisValue.equals(isDisabledOtherValue)) {
                val = isDisabledThisValue.hashCode();
                int isDisabledOtherHash = isDisabledOtherValue.hashCode();
                if (val < isDisabledOtherHash) {
                    return -1;
                } else if (val > isDisabledOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: tertiaryText
        String tertiaryTextThisValue = getTertiaryText();
        String tertiaryTextOtherValue = theOther.getTertiaryText();
        if (tertiaryTextThisValue != tertiaryTextOtherValue) {
            if (tertiaryTextThisValue == null) {
                return -1;
            } else if (tertiaryTextOtherValue == null) {
                return 1;
            } else if (tertiaryTextThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)tertiaryTextThisValue).compareTo(tertiaryTextOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!tertiaryTextThisValue.equals(tertiaryTextOtherValue)) {
                val = tertiaryTextThisValue.hashCode();
                int tertiaryTextOtherHash = tertiaryTextOtherValue.hashCode();
                if (val < tertiaryTextOtherHash) {
                    return -1;
                } else if (val > tertiaryTextOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: onPlaySelected
        List<Method> onPlaySelectedThisValue = getOnPlaySelected();
        List<Method> onPlaySelectedOtherValue = theOther.getOnPlaySelected();
        // A list is ranked through compareTo only if its implementation is itself Comparable;
        // otherwise unequal lists, by element-wise List.equals, are ordered by their List.hashCode
        // values.
        if (onPlaySelectedThisValue != onPlaySelectedOtherValue) {
            if (onPlaySelectedThisValue == null) {
                return -1;
            } else if (onPlaySelectedOtherValue == null) {
                return 1;
            } else if (onPlaySelectedThisValue instanceof Comparable<?>) {
                val = ((Comparable<List<Method>>)onPlaySelectedThisValue).compareTo(onPlaySelectedOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!onPlaySelectedThisValue.equals(onPlaySelectedOtherValue)) {
                val = onPlaySelectedThisValue.hashCode();
                int onPlaySelectedOtherHash = onPlaySelectedOtherValue.hashCode();
                if (val < onPlaySelectedOtherHash) {
                    return -1;
                } else if (val > onPlaySelectedOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: secondaryText
        String secondaryTextThisValue = getSecondaryText();
        String secondaryTextOtherValue = theOther.getSecondaryText();
        // Third of the three display strings in this order; they are not compared in primary,
        // secondary, tertiary sequence, but in the order primary, tertiary, secondary.
        if (secondaryTextThisValue != secondaryTextOtherValue) {
            if (secondaryTextThisValue == null) {
                return -1;
            } else if (secondaryTextOtherValue == null) {
                return 1;
            } else if (secondaryTextThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)secondaryTextThisValue).compareTo(secondaryTextOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!secondaryTextThisValue.equals(secondaryTextOtherValue)) {
                val = secondaryTextThisValue.hashCode();
                int secondaryTextOtherHash = secondaryTextOtherValue.hashCode();
                if (val < secondaryTextOtherHash) {
                    return -1;
                } else if (val > secondaryTextOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: episodeOptions
        EpisodeOptionsElement episodeOptionsThisValue = getEpisodeOptions();
        EpisodeOptionsElement episodeOptionsOtherValue = theOther.getEpisodeOptions();
        // Whether the Comparable branch or the hash fallback runs depends on the runtime class of
        // the options element, which decides how two non-equal values rank.
        if (episodeOptionsThisValue != episodeOptionsOtherValue) {
            if (episodeOptionsThisValue == null) {
                return -1;
            } else if (episodeOptionsOtherValue == null) {
                return 1;
            } else if (episodeOptionsThisValue instanceof Comparable<?>) {
                val = ((Comparable)episodeOptionsThisValue).compareTo(episodeOptionsOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!episodeOptionsThisValue.equals(episodeOptionsOtherValue)) {
                val = episodeOptionsThisValue.hashCode();
                int episodeOptionsOtherHash = episodeOptionsOtherValue.hashCode();
                if (val < episodeOptionsOtherHash) {
                    return -1;
                } else if (val > episodeOptionsOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: download
        DownloadElement downloadThisValue = getDownload();
        DownloadElement downloadOtherValue = theOther.getDownload();
        // Same rule as for bookmark: a null download sorts first, then Comparable if the class
        // supports it, otherwise equals followed by hash codes.
        if (downloadThisValue != downloadOtherValue) {
            if (downloadThisValue == null) {
                return -1;
            } else if (downloadOtherValue == null) {
                return 1;
            } else if (downloadThisValue instanceof Comparable<?>) {
                val = ((Comparable)downloadThisValue).compareTo(downloadOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!downloadThisValue.equals(downloadOtherValue)) {
                val = downloadThisValue.hashCode();
                int downloadOtherHash = downloadOtherValue.hashCode();
                if (val < downloadOtherHash) {
                    return -1;
                } else if (val > downloadOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: podcastId
        String podcastIdThisValue = getPodcastId();
        String podcastIdOtherValue = theOther.getPodcastId();
        // String identifiers compare lexicographically, so "10" sorts before "9", because '1' is
        // less than '9'.
        if (podcastIdThisValue != podcastIdOtherValue) {
            if (podcastIdThisValue == null) {
                return -1;
            } else if (podcastIdOtherValue == null) {
                return 1;
            } else if (podcastIdThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)podcastIdThisValue).compareTo(podcastIdOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!podcastIdThisValue.equals(podcastIdOtherValue)) {
                val = podcastIdThisValue.hashCode();
                int podcastIdOtherHash = podcastIdOtherValue.hashCode();
                if (val < podcastIdOtherHash) {
                    return -1;
                } else if (val > podcastIdOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: label
        String labelThisValue = getLabel();
        String labelOtherValue = theOther.getLabel();
        // Label, image and podcastImage follow the same String rule as the other text fields, null
        // first and then lexicographic order.
        if (labelThisValue != labelOtherValue) {
            if (labelThisValue == null) {
                return -1;
            } else if (labelOtherValue == null) {
                return 1;
            } else if (labelThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)labelThisValue).compareTo(labelOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!labelThisValue.equals(labelOtherValue)) {
                val = labelThisValue.hashCode();
                int labelOtherHash = labelOtherValue.hashCode();
                if (val < labelOtherHash) {
                    return -1;
                } else if (val > labelOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: image
        String imageThisValue = getImage();
        String imageOtherValue = theOther.getImage();
        if (imageThisValue != imageOtherValue) {
            if (imageThisValue == null) {
                return -1;
            } else if (imageOtherValue == null) {
                return 1;
            } else if (imageThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)imageThisValue).compareTo(imageOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!imageThisValue.equals(imageOtherValue)) {
                val = imageThisValue.hashCode();
                int imageOtherHash = imageOtherValue.hashCode();
                if (val < imageOtherHash) {
                    return -1;
                } else if (val > imageOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: podcastImage
        String podcastImageThisValue = getPodcastImage();
        String podcastImageOtherValue = theOther.getPodcastImage();
        if (podcastImageThisValue != podcastImageOtherValue) {
            if (podcastImageThisValue == null) {
                return -1;
            } else if (podcastImageOtherValue == null) {
                return 1;
            } else if (podcastImageThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)podcastImageThisValue).compareTo(podcastImageOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!podcastImageThisValue.equals(podcastImageOtherValue)) {
                val = podcastImageThisValue.hashCode();
                int podcastImageOtherHash = podcastImageOtherValue.hashCode();
                if (val < podcastImageOtherHash) {
                    return -1;
                } else if (val > podcastImageOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: onItemSelected
        List<Method> onItemSelectedThisValue = getOnItemSelected();
        List<Method> onItemSelectedOtherValue = theOther.getOnItemSelected();
        // The two remaining handler lists use the same path as onPlaySelected, and in most cases
        // end in the equals or hashCode fallback.
        if (onItemSelectedThisValue != onItemSelectedOtherValue) {
            if (onItemSelectedThisValue == null) {
                return -1;
            } else if (onItemSelectedOtherValue == null) {
                return 1;
            } else if (onItemSelectedThisValue instanceof Comparable<?>) {
                val = ((Comparable<List<Method>>)onItemSelectedThisValue).compareTo(onItemSelectedOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!onItemSelectedThisValue.equals(onItemSelectedOtherValue)) {
                val = onItemSelectedThisValue.hashCode();
                int onItemSelectedOtherHash = onItemSelectedOtherValue.hashCode();
                if (val < onItemSelectedOtherHash) {
                    return -1;
                } else if (val > onItemSelectedOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: onImageSelected
        List<Method> onImageSelectedThisValue = getOnImageSelected();
        List<Method> onImageSelectedOtherValue = theOther.getOnImageSelected();
        if (onImageSelectedThisValue != onImageSelectedOtherValue) {
            if (onImageSelectedThisValue == null) {
                return -1;
            } else if (onImageSelectedOtherValue == null) {
                return 1;
            } else if (onImageSelectedThisValue instanceof Comparable<?>) {
                val = ((Comparable<List<Method>>)onImageSelectedThisValue).compareTo(onImageSelectedOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!onImageSelectedThisValue.equals(onImageSelectedOtherValue)) {
                val = onImageSelectedThisValue.hashCode();
                int onImageSelectedOtherHash = onImageSelectedOtherValue.hashCode();
                if (val < onImageSelectedOtherHash) {
                    return -1;
                } else if (val > onImageSelectedOtherHash) {
                    return 1;
                }
            }
        }

        // Compare member variable: episodeId
        String episodeIdThisValue = getEpisodeId();
        String episodeIdOtherValue = theOther.getEpisodeId();
        // episodeId is the last field checked; only when all fifteen fields tie does the result
        // come from the superclass compareTo on the same argument.
        if (episodeIdThisValue != episodeIdOtherValue) {
            if (episodeIdThisValue == null) {
                return -1;
            } else if (episodeIdOtherValue == null) {
                return 1;
            } else if (episodeIdThisValue instanceof Comparable<?>) {
                val = ((Comparable<String>)episodeIdThisValue).compareTo(episodeIdOtherValue);
                if (val != 0) {
                    return val;
                }
            } else if (!episodeIdThisValue.equals(episodeIdOtherValue)) {
                val = episodeIdThisValue.hashCode();
                int episodeIdOtherHash = episodeIdOtherValue.hashCode();
                if (val < episodeIdOtherHash) {
                    return -1;
                } else if (val > episodeIdOtherHash) {
                    return 1;
                }
            }
        }

        // Finally call the superclass compareTo
        return super.compareTo(other);
    }

    /**
     * This is the equals function for FeaturedItemWriteCacheElement
     * 
     * @param obj Object to compare against
     */
    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so equals(null) is false without reaching any
        // field.
        if (!(obj instanceof FeaturedItemWriteCacheElement))
            return false;
        FeaturedItemWriteCacheElement theOther = (FeaturedItemWriteCacheElement)obj;

        // flag gathers the result, and each && short-circuits: once one part is false, the later
        // getters and equality checks are not evaluated.
        boolean flag = true;
        // The superclass state is checked first, so objects whose inherited fields differ are
        // unequal even when all fifteen fields here match.
        flag = flag && super.equals(obj);

        // Compare member variable: bookmark
        BookmarkElement bookmarkThisValue = getBookmark();
        BookmarkElement bookmarkOtherValue = theOther.getBookmark();
        // Uses the null-safe helper, so two null bookmarks count as equal while null against
        // non-null does not.
        flag = flag && internalEqualityCheck(bookmarkThisValue, bookmarkOtherValue);

        // Compare member variable: primaryText
        String primaryTextThisValue = getPrimaryText();
        String primaryTextOtherValue = theOther.getPrimaryText();
        flag = flag && internalEqualityCheck(primaryTextThisValue, primaryTextOtherValue);

        // Compare member variable: isDisabled
        Boolean isDisabledThisValue = isIsDisabled();
        Boolean isDisabledOtherValue = theOther.isIsDisabled();
        flag = flag && internalEqualityCheck(isDisabledThisValue, isDisabledOtherValue);

        // Compare member variable: tertiaryText
        String tertiaryTextThisValue = getTertiaryText();
        String tertiaryTextOtherValue = theOther.getTertiaryText();
        flag = flag && internalEqualityCheck(tertiaryTextThisValue, tertiaryTextOtherValue);

        // Compare member variable: onPlaySelected
        List<Method> onPlaySelectedThisValue = getOnPlaySelected();
        List<Method> onPlaySelectedOtherValue = theOther.getOnPlaySelected();
        // Lists compare through List.equals, meaning the same elements in the same order; two
        // empty lists are equal, but an empty list and null are not.
        flag = flag && internalEqualityCheck(onPlaySelectedThisValue, onPlaySelectedOtherValue);

        // Compare member variable: secondaryText
        String secondaryTextThisValue = getSecondaryText();
        String secondaryTextOtherValue = theOther.getSecondaryText();
        flag = flag && internalEqualityCheck(secondaryTextThisValue, secondaryTextOtherValue);

        // Compare member variable: episodeOptions
        EpisodeOptionsElement episodeOptionsThisValue = getEpisodeOptions();
        EpisodeOptionsElement episodeOptionsOtherValue = theOther.getEpisodeOptions();
        // For the element-typed fields, equality rests on the equals of their own classes, not on
        // the reference alone.
        flag = flag && internalEqualityCheck(episodeOptionsThisValue, episodeOptionsOtherValue);

        // Compare member variable: download
        DownloadElement downloadThisValue = getDownload();
        DownloadElement downloadOtherValue = theOther.getDownload();
        flag = flag && internalEqualityCheck(downloadThisValue, downloadOtherValue);

        // Compare member variable: podcastId
        String podcastIdThisValue = getPodcastId();
        String podcastIdOtherValue = theOther.getPodcastId();
        flag = flag && internalEqualityCheck(podcastIdThisValue, podcastIdOtherValue);

        // Compare member variable: label
        String labelThisValue = getLabel();
        String labelOtherValue = theOther.getLabel();
        flag = flag && internalEqualityCheck(labelThisValue, labelOtherValue);

        // Compare member variable: image
        String imageThisValue = getImage();
        String imageOtherValue = theOther.getImage();
        flag = flag && internalEqualityCheck(imageThisValue, imageOtherValue);

        // Compare member variable: podcastImage
        String podcastImageThisValue = getPodcastImage();
        String podcastImageOtherValue = theOther.getPodcastImage();
        flag = flag && internalEqualityCheck(podcastImageThisValue, podcastImageOtherValue);

        // Compare member variable: onItemSelected
        List<Method> onItemSelectedThisValue = getOnItemSelected();
        List<Method> onItemSelectedOtherValue = theOther.getOnItemSelected();
        flag = flag && internalEqualityCheck(onItemSelectedThisValue, onItemSelectedOtherValue);

        // Compare member variable: onImageSelected
        List<Method> onImageSelectedThisValue = getOnImageSelected();
        List<Method> onImageSelectedOtherValue = theOther.getOnImageSelected();
        flag = flag && internalEqualityCheck(onImageSelectedThisValue, onImageSelectedOtherValue);

        // Compare member variable: episodeId
        String episodeIdThisValue = getEpisodeId();
        String episodeIdOtherValue = theOther.getEpisodeId();
        flag = flag && internalEqualityCheck(episodeIdThisValue, episodeIdOtherValue);

        // True only when the superclass check and all fifteen field checks passed.
        return flag;
    }

    /**
     * Getters return the stored references themselves; equals, hashCode and compareTo read fields
     * only through these getters.
     */
    public BookmarkElement getBookmark() {
        return this.bookmark;
    }

    public DownloadElement getDownload() {
        return this.download;
    }

    public String getEpisodeId() {
        return this.episodeId;
    }

    public EpisodeOptionsElement getEpisodeOptions() {
        return this.episodeOptions;
    }

    public String getImage() {
        return this.image;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the stored list itself, so changes made through it are visible in this object and
     * change its hash.
     */
    public List<Method> getOnImageSelected() {
        return this.onImageSelected;
    }

    public List<Method> getOnItemSelected() {
        return this.onItemSelected;
    }

    public List<Method> getOnPlaySelected() {
        return this.onPlaySelected;
    }

    public String getPodcastId() {
        return this.podcastId;
    }

    public String getPodcastImage() {
        return this.podcastImage;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public String getTertiaryText() {
        return this.tertiaryText;
    }

    /**
     * This is the hashCode function for FeaturedItemWriteCacheElement
     */
    @Override
    public int hashCode() {
        // Mixes the superclass hash, the class constant and all fifteen fields through
        // Arrays.hashCode in the same order as equals. Objects equal under equals therefore give
        // the same hash, provided the superclass equals and hashCode agree. Reordering the
        // arguments changes every hash value, which matters for any persisted or cached hashes.
        return FeaturedItemWriteCacheElement.internalHashCodeCompute(super.hashCode(),
                                                                     classNameHashCode,
                                                                     getBookmark(),
                                                                     getPrimaryText(),
                                                                     isIsDisabled(),
                                                                     getTertiaryText(),
                                                                     getOnPlaySelected(),
                                                                     getSecondaryText(),
                                                                     getEpisodeOptions(),
                                                                     getDownload(),
                                                                     getPodcastId(),
                                                                     getLabel(),
                                                                     getImage(),
                                                                     getPodcastImage(),
                                                                     getOnItemSelected(),
                                                                     getOnImageSelected(),
                                                                     getEpisodeId());
    }

    /**
     * May return null when the flag was never set; unboxing the result straight into a boolean
     * would then throw a NullPointerException.
     */
    public Boolean isIsDisabled() {
        return this.isDisabled;
    }

    /********************************
     * Setters
     ********************************/
    public void setBookmark(BookmarkElement bookmark) {
        // Setters assign the reference as given, with no null check or copying; a null argument
        // clears the field.
        this.bookmark = bookmark;
    }

    public void setDownload(DownloadElement download) {
        this.download = download;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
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

    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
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
     * This is the Builder class for FeaturedItemWriteCacheElement
     * 
     * @see LanleRix.v1_0.WriteCacheElement.Builder
     */
    public static class Builder extends WriteCacheElement.Builder {

        /**
         * Builder fields mirror the object's fields one for one and are protected, so a subclass
         * builder can read them in its own populate.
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

        @Override
        public FeaturedItemWriteCacheElement build() {
            // A new object per call, so one builder can be reused to produce several separate
            // objects that share the same list and element references.
            FeaturedItemWriteCacheElement out = new FeaturedItemWriteCacheElement();
            // Filling goes through populate rather than inline setters, so a subclass builder can
            // override populate and still reuse this code.
            this.populate(out);
            return out;
        }

        protected void populate(FeaturedItemWriteCacheElement out) {
            // The superclass builder fills the inherited state before the fields here are copied;
            // calling super.populate is what keeps values such as the onInvalidated list from
            // being lost.
            super.populate(out);

            // Copies every builder field, null ones included, so a field never given to the
            // builder is left null on the built object.
            out.setBookmark(this.bookmark);
            out.setPrimaryText(this.primaryText);
            out.setIsDisabled(this.isDisabled);
            out.setTertiaryText(this.tertiaryText);
            out.setOnPlaySelected(this.onPlaySelected);
            out.setSecondaryText(this.secondaryText);
            out.setEpisodeOptions(this.episodeOptions);
            out.setDownload(this.download);
            out.setPodcastId(this.podcastId);
            out.setLabel(this.label);
            out.setImage(this.image);
            out.setPodcastImage(this.podcastImage);
            out.setOnItemSelected(this.onItemSelected);
            out.setOnImageSelected(this.onImageSelected);
            out.setEpisodeId(this.episodeId);
        }

        /**
         * Each withX method stores its argument, overwriting any earlier value, and returns this
         * builder so calls can be chained; a later call for the same field wins.
         */
        public FeaturedItemWriteCacheElement.Builder withBookmark(BookmarkElement bookmark) {
            this.bookmark = bookmark;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withDownload(DownloadElement download) {
            this.download = download;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withEpisodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withEpisodeOptions(EpisodeOptionsElement episodeOptions) {
            this.episodeOptions = episodeOptions;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * Passing null here leaves the flag in its unset third state rather than false.
         */
        public FeaturedItemWriteCacheElement.Builder withIsDisabled(Boolean isDisabled) {
            this.isDisabled = isDisabled;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withLabel(String label) {
            this.label = label;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnImageSelected(List<Method> onImageSelected) {
            this.onImageSelected = onImageSelected;
            return this;
        }

        /**
         * Overridden only to narrow the return type: it delegates to the superclass builder and
         * then returns this builder typed as FeaturedItemWriteCacheElement.Builder, so a chain can
         * continue with the withX methods declared here.
         */
        @Override
        public FeaturedItemWriteCacheElement.Builder withOnInvalidated(List<Method> onInvalidated) {
            super.withOnInvalidated(onInvalidated);
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withOnPlaySelected(List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        /**
         * Only the builder field is set here; the object is not touched until build() runs
         * populate.
         */
        public FeaturedItemWriteCacheElement.Builder withPrimaryText(String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withSecondaryText(String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }

        public FeaturedItemWriteCacheElement.Builder withTertiaryText(String tertiaryText) {
            this.tertiaryText = tertiaryText;
            return this;
        }
    }
}
