/*
 * Holds one cached item for a templated element as a mutable set of nineteen nullable fields
 * (strings, string lists, a season number and a duration in milliseconds), layered over the fields
 * inherited from TemplateElement. Instances are either filled through the setters or made by the
 * nested Builder, whose build creates an empty object and has populate copy the parent fields and
 * then every own field through the setters. equals, hashCode and compareTo walk the own fields in
 * one fixed order, from podcastImage to podcastShowVariantId. Each also folds in the
 * TemplateElement result: equals and hashCode first, compareTo last as the final tiebreak.
 */
package Podcast.JumpBackInInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Model object for the JumpBackInCache templated element.</p>
 */
public class JumpBackInCacheItemElement extends TemplateElement {

    /**
     * A constant term fed into every hashCode next to the inherited hash, computed once at class
     * load as Arrays.hashCode of a one-element array, which is 31 plus the hash of the qualified
     * name string; being the same for every instance, it never changes whether two instances of
     * this class collide.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement");
    /**
     * Every field starts null and stays null until a setter or Builder.populate assigns it; no
     * field is validated or given a default, so each reader below handles null explicitly.
     */
    private List<String> authors;
    private String availabilityDate;
    /**
     * The three List fields (availableUpsells, contentTraits, authors) hold whatever list instance
     * was passed in, and their contents take part in equals, hashCode and compareTo.
     */
    private List<String> availableUpsells;
    private List<String> contentTraits;
    private String description;
    private String episodeId;
    private String image;
    private String playDeeplink;
    private String playbackMode;
    private String podcastEpisodeVariantId;
    private String podcastId;
    private String podcastImage;
    private String podcastShowVariantId;
    private String podcastTitle;
    private String publishDate;
    /**
     * Boxed rather than int so an absent season can be null; compareTo orders a null season before
     * any number.
     */
    private Integer seasonNumber;
    private String showDeeplink;
    private String title;
    /**
     * Boxed Long, nullable like the rest; compareTo orders it numerically, so 1500 sorts before
     * 90000, and a null duration sorts before both.
     */
    private Long totalDurationMilliseconds;

    /**
     * <p>Returns a builder object that can be used to construct an instance of JumpBackInCacheItemElement.</p>
     * @return a builder object
     */
    public static JumpBackInCacheItemElement.Builder builder() {
        // Each call returns a fresh builder with every field null, so separate callers never share
        // builder state.
        return new JumpBackInCacheItemElement.Builder();
    }

    /**
     * Null-aware equality for equals: two nulls match through the identity test, a null a against
     * a non-null b is false, and otherwise a's own equals decides; for String, Long, Integer and
     * standard List types, equals(null) is false, so a non-null a against a null b is false too.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which starts at 1 and for each element multiplies by
     * 31 and adds that element's hash, counting null as 0; element order therefore matters, and a
     * single argument x yields 31 plus x.hashCode().
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * <p>Compares this object with the specified object for mutual sort order. Returns a negative integer, zero, or a positive.</p>
     * @param object an object to be compared with this object
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument is ordered as greater than this object, so this sorts before null and
        // the method does not throw on null.
        if (object == null) {
            return -1;
        }

        // Identity shortcut: comparing an object with itself yields 0 without reading any field.
        if (object == this) {
            return 0;
        }

        // Any SOAObject of another type sorts before this one; the test must come before the cast
        // below, which would otherwise throw ClassCastException.
        if (!(object instanceof JumpBackInCacheItemElement)) {
            return 1;
        }

        // From here fields are compared one at a time in a fixed order; the first field giving a
        // non-zero result ends the method, and only if every own field ties does TemplateElement's
        // compareTo break the tie. Reordering these blocks changes the resulting sort order.
        JumpBackInCacheItemElement other = (JumpBackInCacheItemElement) object;
        String thisPodcastImage = this.getPodcastImage();
        String otherPodcastImage = other.getPodcastImage();

        // The != is a reference test: the block is skipped only when both are null or are the same
        // instance; two distinct but equal strings enter it, compare as 0 and fall through to the
        // next field.
        if (thisPodcastImage != otherPodcastImage) {
            // Nulls sort first: a null podcastImage on this side makes this object smaller,
            // whatever the later fields hold.
            if (thisPodcastImage == null) {
                return -1;
            }

            // Mirror case: the other side is null and this side is not, so this object is greater.
            if (otherPodcastImage == null) {
                return 1;
            }

            // String implements Comparable, so this branch is always taken for this field; a zero
            // result falls through to the next field, a non-zero one is returned as is.
            if (thisPodcastImage instanceof Comparable) {
                int result = ((Comparable)thisPodcastImage).compareTo(otherPodcastImage);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPodcastImage.equals(otherPodcastImage)) {
                // Hash fallback for values that are neither Comparable nor equal, never reached
                // for a String; if the two hashes tie, neither return fires and the next field
                // decides.
                int thisHash = thisPodcastImage.hashCode();
                int otherHash = otherPodcastImage.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // List fields take the hash path below for list types that do not implement Comparable,
        // such as java.util.ArrayList.
        List<String> thisAvailableUpsells = this.getAvailableUpsells();
        List<String> otherAvailableUpsells = other.getAvailableUpsells();

        // Same reference test: one shared list instance, or null on both sides, skips straight to
        // podcastId.
        if (thisAvailableUpsells != otherAvailableUpsells) {
            if (thisAvailableUpsells == null) {
                return -1;
            }

            if (otherAvailableUpsells == null) {
                return 1;
            }

            // A list implementation that is Comparable would use its own ordering here; otherwise
            // control moves to the equals test and hash order.
            if (thisAvailableUpsells instanceof Comparable) {
                int result = ((Comparable)thisAvailableUpsells).compareTo(otherAvailableUpsells);
                if (result != 0) {
                    return result;
                }
            } else if (!thisAvailableUpsells.equals(otherAvailableUpsells)) {
                // Unequal lists are ordered by List.hashCode: for example ["a"] hashes to 31 * 1 +
                // 97 = 128 and ["b"] to 129, so ["a"] sorts first; the order follows hashes, not
                // content, and two unequal lists with the same hash count as a tie on this field.
                int thisHash = thisAvailableUpsells.hashCode();
                int otherHash = otherAvailableUpsells.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // podcastId is the third key, so it decides only between items whose podcastImage and
        // availableUpsells already tie.
        String thisPodcastId = this.getPodcastId();
        String otherPodcastId = other.getPodcastId();

        if (thisPodcastId != otherPodcastId) {
            if (thisPodcastId == null) {
                return -1;
            }

            if (otherPodcastId == null) {
                return 1;
            }

            // As a String, podcastId is ordered by character code at the first difference; "abc"
            // against "abd" returns 'c' minus 'd', which is -1.
            if (thisPodcastId instanceof Comparable) {
                int result = ((Comparable)thisPodcastId).compareTo(otherPodcastId);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPodcastId.equals(otherPodcastId)) {
                int thisHash = thisPodcastId.hashCode();
                int otherHash = otherPodcastId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        Long thisTotalDurationMilliseconds = this.getTotalDurationMilliseconds();
        Long otherTotalDurationMilliseconds = other.getTotalDurationMilliseconds();

        // Reference test on boxed values: Long.valueOf caches only -128 to 127, so durations such
        // as 60000 held in separately boxed objects enter this block, where compareTo rather than
        // == decides.
        if (thisTotalDurationMilliseconds != otherTotalDurationMilliseconds) {
            if (thisTotalDurationMilliseconds == null) {
                return -1;
            }

            if (otherTotalDurationMilliseconds == null) {
                return 1;
            }

            // Long is Comparable, so this branch always runs for the duration; 1500 against 90000
            // returns a negative value and the shorter item sorts first.
            if (thisTotalDurationMilliseconds instanceof Comparable) {
                int result = ((Comparable)thisTotalDurationMilliseconds).compareTo(otherTotalDurationMilliseconds);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTotalDurationMilliseconds.equals(otherTotalDurationMilliseconds)) {
                int thisHash = thisTotalDurationMilliseconds.hashCode();
                int otherHash = otherTotalDurationMilliseconds.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // playbackMode, like the string fields after it, goes through the same steps as
        // podcastImage: identity skip, nulls first, then String.compareTo.
        String thisPlaybackMode = this.getPlaybackMode();
        String otherPlaybackMode = other.getPlaybackMode();

        if (thisPlaybackMode != otherPlaybackMode) {
            if (thisPlaybackMode == null) {
                return -1;
            }

            if (otherPlaybackMode == null) {
                return 1;
            }

            if (thisPlaybackMode instanceof Comparable) {
                int result = ((Comparable)thisPlaybackMode).compareTo(otherPlaybackMode);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPlaybackMode.equals(otherPlaybackMode)) {
                int thisHash = thisPlaybackMode.hashCode();
                int otherHash = otherPlaybackMode.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // availabilityDate is compared as text, character by character, and never parsed as a
        // date; "9" sorts after "10" because '9' follows '1'.
        String thisAvailabilityDate = this.getAvailabilityDate();
        String otherAvailabilityDate = other.getAvailabilityDate();

        if (thisAvailabilityDate != otherAvailabilityDate) {
            if (thisAvailabilityDate == null) {
                return -1;
            }

            if (otherAvailabilityDate == null) {
                return 1;
            }

            if (thisAvailabilityDate instanceof Comparable) {
                int result = ((Comparable)thisAvailabilityDate).compareTo(otherAvailabilityDate);
                if (result != 0) {
                    return result;
                }
            } else if (!thisAvailabilityDate.equals(otherAvailabilityDate)) {
                int thisHash = thisAvailabilityDate.hashCode();
                int otherHash = otherAvailabilityDate.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // publishDate uses the same text ordering and is reached only when availabilityDate ties.
        String thisPublishDate = this.getPublishDate();
        String otherPublishDate = other.getPublishDate();

        if (thisPublishDate != otherPublishDate) {
            if (thisPublishDate == null) {
                return -1;
            }

            if (otherPublishDate == null) {
                return 1;
            }

            if (thisPublishDate instanceof Comparable) {
                int result = ((Comparable)thisPublishDate).compareTo(otherPublishDate);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPublishDate.equals(otherPublishDate)) {
                int thisHash = thisPublishDate.hashCode();
                int otherHash = otherPublishDate.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // showDeeplink is compared as a raw string, so two links differing only in letter case are
        // unequal and are ordered by character code.
        String thisShowDeeplink = this.getShowDeeplink();
        String otherShowDeeplink = other.getShowDeeplink();

        if (thisShowDeeplink != otherShowDeeplink) {
            if (thisShowDeeplink == null) {
                return -1;
            }

            if (otherShowDeeplink == null) {
                return 1;
            }

            if (thisShowDeeplink instanceof Comparable) {
                int result = ((Comparable)thisShowDeeplink).compareTo(otherShowDeeplink);
                if (result != 0) {
                    return result;
                }
            } else if (!thisShowDeeplink.equals(otherShowDeeplink)) {
                int thisHash = thisShowDeeplink.hashCode();
                int otherHash = otherShowDeeplink.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // String.compareTo stops at the first differing character, or, when one description is a
        // prefix of the other, orders the shorter one first.
        String thisDescription = this.getDescription();
        String otherDescription = other.getDescription();

        if (thisDescription != otherDescription) {
            if (thisDescription == null) {
                return -1;
            }

            if (otherDescription == null) {
                return 1;
            }

            if (thisDescription instanceof Comparable) {
                int result = ((Comparable)thisDescription).compareTo(otherDescription);
                if (result != 0) {
                    return result;
                }
            } else if (!thisDescription.equals(otherDescription)) {
                int thisHash = thisDescription.hashCode();
                int otherHash = otherDescription.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // Integer seasons compare numerically, so season 2 sorts before season 10, unlike the
        // text-compared date fields above; a null season sorts first.
        Integer thisSeasonNumber = this.getSeasonNumber();
        Integer otherSeasonNumber = other.getSeasonNumber();

        // As with the duration, != checks identity; Integer.valueOf caches small values, so equal
        // small seasons usually skip the block, while others enter it and tie through compareTo,
        // with the same outcome either way.
        if (thisSeasonNumber != otherSeasonNumber) {
            if (thisSeasonNumber == null) {
                return -1;
            }

            if (otherSeasonNumber == null) {
                return 1;
            }

            if (thisSeasonNumber instanceof Comparable) {
                int result = ((Comparable)thisSeasonNumber).compareTo(otherSeasonNumber);
                if (result != 0) {
                    return result;
                }
            } else if (!thisSeasonNumber.equals(otherSeasonNumber)) {
                int thisHash = thisSeasonNumber.hashCode();
                int otherHash = otherSeasonNumber.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // podcastEpisodeVariantId ranks after seasonNumber, so it only separates items that tie on
        // all eleven keys before it.
        String thisPodcastEpisodeVariantId = this.getPodcastEpisodeVariantId();
        String otherPodcastEpisodeVariantId = other.getPodcastEpisodeVariantId();

        if (thisPodcastEpisodeVariantId != otherPodcastEpisodeVariantId) {
            if (thisPodcastEpisodeVariantId == null) {
                return -1;
            }

            if (otherPodcastEpisodeVariantId == null) {
                return 1;
            }

            if (thisPodcastEpisodeVariantId instanceof Comparable) {
                int result = ((Comparable)thisPodcastEpisodeVariantId).compareTo(otherPodcastEpisodeVariantId);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPodcastEpisodeVariantId.equals(otherPodcastEpisodeVariantId)) {
                int thisHash = thisPodcastEpisodeVariantId.hashCode();
                int otherHash = otherPodcastEpisodeVariantId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // image is a separate field from podcastImage, which was compared first; both are plain
        // strings.
        String thisImage = this.getImage();
        String otherImage = other.getImage();

        if (thisImage != otherImage) {
            if (thisImage == null) {
                return -1;
            }

            if (otherImage == null) {
                return 1;
            }

            if (thisImage instanceof Comparable) {
                int result = ((Comparable)thisImage).compareTo(otherImage);
                if (result != 0) {
                    return result;
                }
            } else if (!thisImage.equals(otherImage)) {
                int thisHash = thisImage.hashCode();
                int otherHash = otherImage.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // title decides the order only when every earlier key ties, so items are not sorted by
        // title first.
        String thisTitle = this.getTitle();
        String otherTitle = other.getTitle();

        if (thisTitle != otherTitle) {
            if (thisTitle == null) {
                return -1;
            }

            if (otherTitle == null) {
                return 1;
            }

            if (thisTitle instanceof Comparable) {
                int result = ((Comparable)thisTitle).compareTo(otherTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTitle.equals(otherTitle)) {
                int thisHash = thisTitle.hashCode();
                int otherHash = otherTitle.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // podcastTitle is the last string compared before the second list field.
        String thisPodcastTitle = this.getPodcastTitle();
        String otherPodcastTitle = other.getPodcastTitle();

        if (thisPodcastTitle != otherPodcastTitle) {
            if (thisPodcastTitle == null) {
                return -1;
            }

            if (otherPodcastTitle == null) {
                return 1;
            }

            if (thisPodcastTitle instanceof Comparable) {
                int result = ((Comparable)thisPodcastTitle).compareTo(otherPodcastTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPodcastTitle.equals(otherPodcastTitle)) {
                int thisHash = thisPodcastTitle.hashCode();
                int otherHash = otherPodcastTitle.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // contentTraits follows the list path of availableUpsells; list equality is
        // order-sensitive, so ["x","y"] and ["y","x"] are unequal, and their hashes 4802 and 4832
        // put ["x","y"] first.
        List<String> thisContentTraits = this.getContentTraits();
        List<String> otherContentTraits = other.getContentTraits();

        if (thisContentTraits != otherContentTraits) {
            if (thisContentTraits == null) {
                return -1;
            }

            if (otherContentTraits == null) {
                return 1;
            }

            if (thisContentTraits instanceof Comparable) {
                int result = ((Comparable)thisContentTraits).compareTo(otherContentTraits);
                if (result != 0) {
                    return result;
                }
            } else if (!thisContentTraits.equals(otherContentTraits)) {
                int thisHash = thisContentTraits.hashCode();
                int otherHash = otherContentTraits.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // episodeId comes late, so items for different episodes are ordered first by the earlier
        // keys such as image or title.
        String thisEpisodeId = this.getEpisodeId();
        String otherEpisodeId = other.getEpisodeId();

        if (thisEpisodeId != otherEpisodeId) {
            if (thisEpisodeId == null) {
                return -1;
            }

            if (otherEpisodeId == null) {
                return 1;
            }

            if (thisEpisodeId instanceof Comparable) {
                int result = ((Comparable)thisEpisodeId).compareTo(otherEpisodeId);
                if (result != 0) {
                    return result;
                }
            } else if (!thisEpisodeId.equals(otherEpisodeId)) {
                int thisHash = thisEpisodeId.hashCode();
                int otherHash = otherEpisodeId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // playDeeplink follows episodeId and, like showDeeplink, is compared as an uninterpreted
        // string.
        String thisPlayDeeplink = this.getPlayDeeplink();
        String otherPlayDeeplink = other.getPlayDeeplink();

        if (thisPlayDeeplink != otherPlayDeeplink) {
            if (thisPlayDeeplink == null) {
                return -1;
            }

            if (otherPlayDeeplink == null) {
                return 1;
            }

            if (thisPlayDeeplink instanceof Comparable) {
                int result = ((Comparable)thisPlayDeeplink).compareTo(otherPlayDeeplink);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPlayDeeplink.equals(otherPlayDeeplink)) {
                int thisHash = thisPlayDeeplink.hashCode();
                int otherHash = otherPlayDeeplink.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // authors is the third list field and takes the same hash path; an empty list hashes to 1
        // and differs from null, which sorts before it.
        List<String> thisAuthors = this.getAuthors();
        List<String> otherAuthors = other.getAuthors();

        if (thisAuthors != otherAuthors) {
            if (thisAuthors == null) {
                return -1;
            }

            if (otherAuthors == null) {
                return 1;
            }

            if (thisAuthors instanceof Comparable) {
                int result = ((Comparable)thisAuthors).compareTo(otherAuthors);
                if (result != 0) {
                    return result;
                }
            } else if (!thisAuthors.equals(otherAuthors)) {
                int thisHash = thisAuthors.hashCode();
                int otherHash = otherAuthors.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // Last own key; if it ties as well, every own field compared as equal or as a hash tie.
        String thisPodcastShowVariantId = this.getPodcastShowVariantId();
        String otherPodcastShowVariantId = other.getPodcastShowVariantId();

        if (thisPodcastShowVariantId != otherPodcastShowVariantId) {
            if (thisPodcastShowVariantId == null) {
                return -1;
            }

            if (otherPodcastShowVariantId == null) {
                return 1;
            }

            if (thisPodcastShowVariantId instanceof Comparable) {
                int result = ((Comparable)thisPodcastShowVariantId).compareTo(otherPodcastShowVariantId);
                if (result != 0) {
                    return result;
                }
            } else if (!thisPodcastShowVariantId.equals(otherPodcastShowVariantId)) {
                int thisHash = thisPodcastShowVariantId.hashCode();
                int otherHash = otherPodcastShowVariantId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }

                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // Reached only when no own field decided; the result then comes from TemplateElement's
        // ordering.
        return super.compareTo(object);
    }

    /**
     * <p>Returns a value indicating whether this object and the specified object are the same.</p>
     * @param object an object to be compared with this object
     * @return true if this object and the specified object are the same
     */
    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException; an instance of a subclass passes this test.
        if (!(object instanceof JumpBackInCacheItemElement)) {
            return false;
        }

        JumpBackInCacheItemElement other = (JumpBackInCacheItemElement) object;
        // Parent state is checked first and && short-circuits, so own fields are read only when
        // TemplateElement reports the inherited state equal; own fields follow the compareTo
        // order, all must match for true, and lists are matched element by element in order.
        return super.equals(other) && internalEqualityCheck(this.getPodcastImage(), other.getPodcastImage()) && internalEqualityCheck(this.getAvailableUpsells(), other.getAvailableUpsells()) && internalEqualityCheck(this.getPodcastId(), other.getPodcastId()) && internalEqualityCheck(this.getTotalDurationMilliseconds(), other.getTotalDurationMilliseconds()) && internalEqualityCheck(this.getPlaybackMode(), other.getPlaybackMode()) && internalEqualityCheck(this.getAvailabilityDate(), other.getAvailabilityDate()) && internalEqualityCheck(this.getPublishDate(), other.getPublishDate()) && internalEqualityCheck(this.getShowDeeplink(), other.getShowDeeplink()) && internalEqualityCheck(this.getDescription(), other.getDescription()) && internalEqualityCheck(this.getSeasonNumber(), other.getSeasonNumber()) && internalEqualityCheck(this.getPodcastEpisodeVariantId(), other.getPodcastEpisodeVariantId()) && internalEqualityCheck(this.getImage(), other.getImage()) && internalEqualityCheck(this.getTitle(), other.getTitle()) && internalEqualityCheck(this.getPodcastTitle(), other.getPodcastTitle()) && internalEqualityCheck(this.getContentTraits(), other.getContentTraits()) && internalEqualityCheck(this.getEpisodeId(), other.getEpisodeId()) && internalEqualityCheck(this.getPlayDeeplink(), other.getPlayDeeplink()) && internalEqualityCheck(this.getAuthors(), other.getAuthors()) && internalEqualityCheck(this.getPodcastShowVariantId(), other.getPodcastShowVariantId());
    }

    /**
     * <p>Returns the value of authors.</p>
     * @return the value of authors
     */
    public List<String> getAuthors() {
        // Returns the stored list itself, not a copy, so changes the caller makes show up in this
        // object's equals, hashCode and compareTo.
        return this.authors;
    }

    /**
     * <p>Returns the value of availabilityDate.</p>
     * @return the value of availabilityDate
     */
    public String getAvailabilityDate() {
        return this.availabilityDate;
    }

    /**
     * <p>Returns the value of availableUpsells.</p>
     * @return the value of availableUpsells
     */
    public List<String> getAvailableUpsells() {
        // Also returned by reference; this same list object is what compareTo, equals and hashCode
        // read.
        return this.availableUpsells;
    }

    /**
     * <p>Returns the value of contentTraits.</p>
     * @return the value of contentTraits
     */
    public List<String> getContentTraits() {
        return this.contentTraits;
    }

    /**
     * <p>Returns the value of description.</p>
     * @return the value of description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * <p>Returns the value of episodeId.</p>
     * @return the value of episodeId
     */
    public String getEpisodeId() {
        return this.episodeId;
    }

    /**
     * <p>Returns the value of image.</p>
     * @return the value of image
     */
    public String getImage() {
        return this.image;
    }

    /**
     * <p>Returns the value of playDeeplink.</p>
     * @return the value of playDeeplink
     */
    public String getPlayDeeplink() {
        return this.playDeeplink;
    }

    /**
     * <p>Returns the value of playbackMode.</p>
     * @return the value of playbackMode
     */
    public String getPlaybackMode() {
        return this.playbackMode;
    }

    /**
     * <p>Returns the value of podcastEpisodeVariantId.</p>
     * @return the value of podcastEpisodeVariantId
     */
    public String getPodcastEpisodeVariantId() {
        return this.podcastEpisodeVariantId;
    }

    /**
     * <p>Returns the value of podcastId.</p>
     * @return the value of podcastId
     */
    public String getPodcastId() {
        return this.podcastId;
    }

    /**
     * <p>Returns the value of podcastImage.</p>
     * @return the value of podcastImage
     */
    public String getPodcastImage() {
        return this.podcastImage;
    }

    /**
     * <p>Returns the value of podcastShowVariantId.</p>
     * @return the value of podcastShowVariantId
     */
    public String getPodcastShowVariantId() {
        return this.podcastShowVariantId;
    }

    /**
     * <p>Returns the value of podcastTitle.</p>
     * @return the value of podcastTitle
     */
    public String getPodcastTitle() {
        return this.podcastTitle;
    }

    /**
     * <p>Returns the value of publishDate.</p>
     * @return the value of publishDate
     */
    public String getPublishDate() {
        return this.publishDate;
    }

    /**
     * <p>Returns the value of seasonNumber.</p>
     * @return the value of seasonNumber
     */
    public Integer getSeasonNumber() {
        // May return null; unboxing the result to int would then throw a NullPointerException.
        return this.seasonNumber;
    }

    /**
     * <p>Returns the value of showDeeplink.</p>
     * @return the value of showDeeplink
     */
    public String getShowDeeplink() {
        return this.showDeeplink;
    }

    /**
     * <p>Returns the value of title.</p>
     * @return the value of title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * <p>Returns the value of totalDurationMilliseconds.</p>
     * @return the value of totalDurationMilliseconds
     */
    public Long getTotalDurationMilliseconds() {
        // May return null; unboxing to long would then throw a NullPointerException.
        return this.totalDurationMilliseconds;
    }

    /**
     * <p>Returns a hash code for this object.</p>
     * @return a hash code for this object
     */
    @Override
    public int hashCode() {
        // Combines super.hashCode, the class constant and all nineteen own fields in the compareTo
        // order, with null fields counting as 0; list fields hash by content, so mutating a stored
        // list after the object is put in a hash-based collection changes this value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getPodcastImage(), this.getAvailableUpsells(), this.getPodcastId(), this.getTotalDurationMilliseconds(), this.getPlaybackMode(), this.getAvailabilityDate(), this.getPublishDate(), this.getShowDeeplink(), this.getDescription(), this.getSeasonNumber(), this.getPodcastEpisodeVariantId(), this.getImage(), this.getTitle(), this.getPodcastTitle(), this.getContentTraits(), this.getEpisodeId(), this.getPlayDeeplink(), this.getAuthors(), this.getPodcastShowVariantId());
    }

    /**
     * <p>Sets the value of authors.</p>
     * @param authors the value to be set
     */
    public void setAuthors(List<String> authors) {
        // Stores the caller's list reference without copying; null is accepted and later sorts
        // before any list.
        this.authors = authors;
    }

    /**
     * <p>Sets the value of availabilityDate.</p>
     * @param availabilityDate the value to be set
     */
    public void setAvailabilityDate(String availabilityDate) {
        this.availabilityDate = availabilityDate;
    }

    /**
     * <p>Sets the value of availableUpsells.</p>
     * @param availableUpsells the value to be set
     */
    public void setAvailableUpsells(List<String> availableUpsells) {
        // Kept by reference like authors; later edits to the passed list change this object's hash
        // and equality.
        this.availableUpsells = availableUpsells;
    }

    /**
     * <p>Sets the value of contentTraits.</p>
     * @param contentTraits the value to be set
     */
    public void setContentTraits(List<String> contentTraits) {
        this.contentTraits = contentTraits;
    }

    /**
     * <p>Sets the value of description.</p>
     * @param description the value to be set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * <p>Sets the value of episodeId.</p>
     * @param episodeId the value to be set
     */
    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    /**
     * <p>Sets the value of image.</p>
     * @param image the value to be set
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * <p>Sets the value of playDeeplink.</p>
     * @param playDeeplink the value to be set
     */
    public void setPlayDeeplink(String playDeeplink) {
        this.playDeeplink = playDeeplink;
    }

    /**
     * <p>Sets the value of playbackMode.</p>
     * @param playbackMode the value to be set
     */
    public void setPlaybackMode(String playbackMode) {
        this.playbackMode = playbackMode;
    }

    /**
     * <p>Sets the value of podcastEpisodeVariantId.</p>
     * @param podcastEpisodeVariantId the value to be set
     */
    public void setPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    /**
     * <p>Sets the value of podcastId.</p>
     * @param podcastId the value to be set
     */
    public void setPodcastId(String podcastId) {
        this.podcastId = podcastId;
    }

    /**
     * <p>Sets the value of podcastImage.</p>
     * @param podcastImage the value to be set
     */
    public void setPodcastImage(String podcastImage) {
        this.podcastImage = podcastImage;
    }

    /**
     * <p>Sets the value of podcastShowVariantId.</p>
     * @param podcastShowVariantId the value to be set
     */
    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }

    /**
     * <p>Sets the value of podcastTitle.</p>
     * @param podcastTitle the value to be set
     */
    public void setPodcastTitle(String podcastTitle) {
        this.podcastTitle = podcastTitle;
    }

    /**
     * <p>Sets the value of publishDate.</p>
     * @param publishDate the value to be set
     */
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * <p>Sets the value of seasonNumber.</p>
     * @param seasonNumber the value to be set
     */
    public void setSeasonNumber(Integer seasonNumber) {
        // Accepts null, which clears the season and makes it sort first.
        this.seasonNumber = seasonNumber;
    }

    /**
     * <p>Sets the value of showDeeplink.</p>
     * @param showDeeplink the value to be set
     */
    public void setShowDeeplink(String showDeeplink) {
        this.showDeeplink = showDeeplink;
    }

    /**
     * <p>Sets the value of title.</p>
     * @param title the value to be set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * <p>Sets the value of totalDurationMilliseconds.</p>
     * @param totalDurationMilliseconds the value to be set
     */
    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        // Accepts null or any long value; nothing checks sign or range.
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Fluent builder whose fields mirror the element's and are copied into a new element only when
     * build runs; the same builder can build several elements, which then share any list instances
     * it holds.
     */
    public static class Builder extends TemplateElement.Builder {
        /**
         * Builder fields are protected, hence visible to subclass builders; each starts null and
         * is handed to the element unchanged if never set.
         */
        protected List<String> authors;
        protected String availabilityDate;
        protected List<String> availableUpsells;
        protected List<String> contentTraits;
        protected String description;
        protected String episodeId;
        protected String image;
        protected String playDeeplink;
        protected String playbackMode;
        protected String podcastEpisodeVariantId;
        protected String podcastId;
        protected String podcastImage;
        protected String podcastShowVariantId;
        protected String podcastTitle;
        protected String publishDate;
        protected Integer seasonNumber;
        protected String showDeeplink;
        protected String title;
        protected Long totalDurationMilliseconds;

        /**
         * Each call makes a new element and resets nothing, so a second call yields another
         * distinct object filled from the same builder values.
         */
        public JumpBackInCacheItemElement build() {
            JumpBackInCacheItemElement object = new JumpBackInCacheItemElement();
            // populate must run after construction, since the no-argument constructor leaves every
            // own field null.
            populate(object);
            return object;
        }

        /**
         * Copies each builder field into the element through its setter, nulls included, so a
         * field never set on the builder is null on the result.
         */
        protected void populate(JumpBackInCacheItemElement object) {
            // The parent builder's populate runs first for the inherited state; the setters below
            // assign only fields declared in this class.
            super.populate(object);
            object.setPodcastImage(podcastImage);
            object.setAvailableUpsells(availableUpsells);
            object.setPodcastId(podcastId);
            object.setTotalDurationMilliseconds(totalDurationMilliseconds);
            object.setPlaybackMode(playbackMode);
            object.setAvailabilityDate(availabilityDate);
            object.setPublishDate(publishDate);
            object.setShowDeeplink(showDeeplink);
            object.setDescription(description);
            object.setSeasonNumber(seasonNumber);
            object.setPodcastEpisodeVariantId(podcastEpisodeVariantId);
            object.setImage(image);
            object.setTitle(title);
            object.setPodcastTitle(podcastTitle);
            object.setContentTraits(contentTraits);
            object.setEpisodeId(episodeId);
            object.setPlayDeeplink(playDeeplink);
            object.setAuthors(authors);
            object.setPodcastShowVariantId(podcastShowVariantId);
        }

        /**
         * Each with method stores its argument and returns this builder for chaining; calling one
         * twice keeps only the last value, and nothing is checked or copied.
         */
        public JumpBackInCacheItemElement.Builder withAuthors(List<String> authors) {
            this.authors = authors;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withAvailabilityDate(String availabilityDate) {
            this.availabilityDate = availabilityDate;
            return this;
        }

        /**
         * The list reference is kept and later passed to setAvailableUpsells, so edits to that
         * list, before or after build, are seen by the built element.
         */
        public JumpBackInCacheItemElement.Builder withAvailableUpsells(List<String> availableUpsells) {
            this.availableUpsells = availableUpsells;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withContentTraits(List<String> contentTraits) {
            this.contentTraits = contentTraits;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withEpisodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withImage(String image) {
            this.image = image;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPlayDeeplink(String playDeeplink) {
            this.playDeeplink = playDeeplink;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPlaybackMode(String playbackMode) {
            this.playbackMode = playbackMode;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
            this.podcastEpisodeVariantId = podcastEpisodeVariantId;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPodcastId(String podcastId) {
            this.podcastId = podcastId;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPodcastImage(String podcastImage) {
            this.podcastImage = podcastImage;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPodcastShowVariantId(String podcastShowVariantId) {
            this.podcastShowVariantId = podcastShowVariantId;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPodcastTitle(String podcastTitle) {
            this.podcastTitle = podcastTitle;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withPublishDate(String publishDate) {
            this.publishDate = publishDate;
            return this;
        }

        /**
         * A null seasonNumber here yields a null season on the built element.
         */
        public JumpBackInCacheItemElement.Builder withSeasonNumber(Integer seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withShowDeeplink(String showDeeplink) {
            this.showDeeplink = showDeeplink;
            return this;
        }

        public JumpBackInCacheItemElement.Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Duration is taken as given, in milliseconds; zero or negative values pass through to the
         * element unchanged.
         */
        public JumpBackInCacheItemElement.Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }
    }
}
