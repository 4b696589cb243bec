/*
 * Carries a flat record of playback-related values as a subtype of WriteElement. It offers plain
 * getters and setters, a fluent Builder, and value-based ordering, equality and hashing. Callers
 * obtain a Builder from builder(), chain with-methods, then call build(). build() creates an empty
 * element and copies every builder value into it through the setters, after the parent's own
 * population step. The element stays mutable afterwards. compareTo, equals and hashCode all read
 * the members through their getters in one shared order and also use the parent's result, so a new
 * member has to be wired into all three, plus a Builder field, its with-method and populate.
 */
package Podcast.SyraZo.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;

/**
 * No constructor is declared, so the implicit no-argument one, which Builder.build uses, leaves
 * every boxed member null and isMediaDownloaded false until a setter runs.
 */
public class PlaybackMetricWriteElement extends WriteElement {

    /**
     * Computed once when the class loads, as Arrays.hashCode over a one-element array, that is 31
     * * 1 plus the hash of the class-name string; hashCode mixes it in next to the parent's hash
     * and the member values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.SyraZo.v1_0.PlaybackMetricWriteElement");

    /** Media content id. */
    private String mediaId;

    /** The unique identifier of this playback instance. */
    private String playbackInstanceId;

    /** The podcast episode variant id of the played media. */
    private String podcastEpisodeVariantId;

    /** The reason why this media is being fetched. */
    private String playbackSignalType;

    /** The podcast show variant id. */
    private String podcastShowVariantId;

    /** The initial delay until playback started in milliseconds. */
    private Long initialPlaybackStartDelayMilliseconds;

    /** True, when the media was downloaded. */
    private boolean isMediaDownloaded;

    /** The media subTitle of the audio content. */
    private String mediaSubTitle;

    /** The media title of the audio content. */
    private String mediaTitle;

    /** The media collection type. */
    private String mediaCollectionType;

    /** The timestamp, in milliseconds, when the playback request was made. */
    private Long playbackRequestedAtTimestampMilliseconds;

    /** The Rebuffer count. */
    private Integer rebufferCount;

    /** The total rebuffer duration. */
    private Long rebufferDurationMilliseconds;

    /** The current playback speed. */
    private Float currentPlaybackSpeed;

    /** The media audio URI. */
    private String audioUri;

    /** The current progress, in milliseconds, of a media item. */
    private Long currentProgressMilliseconds;

    /** The start offset of the audio item, in milliseconds. */
    private Long playbackStartOffsetMilliseconds;

    /** The timestamp, in milliseconds, when playback started. */
    private Long playbackStartedAtTimestampMilliseconds;

    /** The media collection id. */
    private String mediaCollectionId;

    /** The error exception text. */
    private String errorException;

    /** The page type. */
    private String pageType;

    /** The metrics preset. */
    private String metricsPreset;

    /** The playback engine type. */
    private String playbackEngineType;

    /**
     * Returns a fresh Builder on each call, with no state shared between builders; its values
     * start null, or false for the download flag.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality used by equals: identical references, including both null, count as
     * equal, and a null left side against a non-null right side gives false without calling
     * equals. For example, (null, null) is true, (null, "a") is false, and ("a", new String("a"))
     * reaches String.equals and is true. The primitive download flag arrives autoboxed and is
     * compared through Boolean.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Delegates to Arrays.hashCode, which starts at 1 and, for each element in turn, computes 31 *
     * running + element hash, with null contributing 0. For two arguments a and b the result is 31
     * * (31 + hash(a)) + hash(b), so the argument order is part of the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares another {@link WriteElement} to this element
     * to see which one is smaller, equal, or larger. The data members are compared one after another
     * in a fixed order; null sorts first, Comparable members use their own ordering, others fall back
     * to their hash codes. If all members are equal, the parent's comparison decides.
     *
     * <p>Furthermore, in case of reference data types, if the declared data members in
     * the two compared objects are inconsistent with {@link #equals(Object)}, then
     * infinite loops or other unexpected results may ensue.</p>
     *
     * @param other The other {@link WriteElement} object you want to compare this one to
     * @return -1 if this one is smaller, 0 if they're equal, 1 if this one is larger
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated WriteElement other) {
        // A null argument yields -1 instead of an exception, so this element ranks before null.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof PlaybackMetricWriteElement)) {
            return 1;
        }
        // From here on both sides are this class; members are compared in declaration order, and
        // the first one that differs decides the result.
        PlaybackMetricWriteElement that = (PlaybackMetricWriteElement) other;
        String myMediaId = getMediaId();
        String theirMediaId = that.getMediaId();
        // The reference test is only a gate: two distinct String objects with the same text pass
        // it, reach compareTo, get 0 and fall through to the next member, while the same reference
        // or both null skip the block entirely.
        if (myMediaId != theirMediaId) {
            // Null ranks below any value: a null mediaId here against "ep-1" there returns -1, and
            // the mirrored case just below returns 1.
            if (myMediaId == null) {
                return -1;
            } else if (theirMediaId == null) {
                return 1;
            } else if (myMediaId instanceof Comparable) {
                // String ordering is lexicographic by UTF-16 char and its result is returned
                // unchanged, so the magnitude can exceed 1: "a" against "c" gives 'a' - 'c' = -2;
                // only the sign carries meaning.
                int comparisonResult = (((Comparable<String>) myMediaId).compareTo(theirMediaId));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myMediaId.equals(theirMediaId)) {
                int thisMediaIdHashCode = myMediaId.hashCode();
                int thatMediaIdHashCode = theirMediaId.hashCode();
                if (thisMediaIdHashCode < thatMediaIdHashCode) {
                    return -1;
                } else if (thisMediaIdHashCode > thatMediaIdHashCode) {
                    return 1;
                }
            }
        }
        // Consulted only when the mediaId values compared equal or were both null; the same
        // null-first, natural-order pattern applies.
        String myPlaybackInstanceId = getPlaybackInstanceId();
        String theirPlaybackInstanceId = that.getPlaybackInstanceId();
        if (myPlaybackInstanceId != theirPlaybackInstanceId) {
            if (myPlaybackInstanceId == null) {
                return -1;
            } else if (theirPlaybackInstanceId == null) {
                return 1;
            } else if (myPlaybackInstanceId instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myPlaybackInstanceId).compareTo(theirPlaybackInstanceId));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPlaybackInstanceId.equals(theirPlaybackInstanceId)) {
                int thisPlaybackInstanceIdHashCode = myPlaybackInstanceId.hashCode();
                int thatPlaybackInstanceIdHashCode = theirPlaybackInstanceId.hashCode();
                if (thisPlaybackInstanceIdHashCode < thatPlaybackInstanceIdHashCode) {
                    return -1;
                } else if (thisPlaybackInstanceIdHashCode > thatPlaybackInstanceIdHashCode) {
                    return 1;
                }
            }
        }
        // Reached only when mediaId and playbackInstanceId both tied.
        String myPodcastEpisodeVariantId = getPodcastEpisodeVariantId();
        String theirPodcastEpisodeVariantId = that.getPodcastEpisodeVariantId();
        if (myPodcastEpisodeVariantId != theirPodcastEpisodeVariantId) {
            if (myPodcastEpisodeVariantId == null) {
                return -1;
            } else if (theirPodcastEpisodeVariantId == null) {
                return 1;
            } else if (myPodcastEpisodeVariantId instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myPodcastEpisodeVariantId).compareTo(theirPodcastEpisodeVariantId));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPodcastEpisodeVariantId.equals(theirPodcastEpisodeVariantId)) {
                int thisPodcastEpisodeVariantIdHashCode = myPodcastEpisodeVariantId.hashCode();
                int thatPodcastEpisodeVariantIdHashCode = theirPodcastEpisodeVariantId.hashCode();
                if (thisPodcastEpisodeVariantIdHashCode < thatPodcastEpisodeVariantIdHashCode) {
                    return -1;
                } else if (thisPodcastEpisodeVariantIdHashCode > thatPodcastEpisodeVariantIdHashCode) {
                    return 1;
                }
            }
        }
        // A signal type that differs in a single character decides here, even if every later
        // member differs too.
        String myPlaybackSignalType = getPlaybackSignalType();
        String theirPlaybackSignalType = that.getPlaybackSignalType();
        if (myPlaybackSignalType != theirPlaybackSignalType) {
            if (myPlaybackSignalType == null) {
                return -1;
            } else if (theirPlaybackSignalType == null) {
                return 1;
            } else if (myPlaybackSignalType instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myPlaybackSignalType).compareTo(theirPlaybackSignalType));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPlaybackSignalType.equals(theirPlaybackSignalType)) {
                int thisPlaybackSignalTypeHashCode = myPlaybackSignalType.hashCode();
                int thatPlaybackSignalTypeHashCode = theirPlaybackSignalType.hashCode();
                if (thisPlaybackSignalTypeHashCode < thatPlaybackSignalTypeHashCode) {
                    return -1;
                } else if (thisPlaybackSignalTypeHashCode > thatPlaybackSignalTypeHashCode) {
                    return 1;
                }
            }
        }
        // Trace: with the first four members equal, podcastShowVariantId "s1" here and "s2" there
        // gives "s1".compareTo("s2") = '1' - '2' = -1, which is returned at once.
        String myPodcastShowVariantId = getPodcastShowVariantId();
        String theirPodcastShowVariantId = that.getPodcastShowVariantId();
        if (myPodcastShowVariantId != theirPodcastShowVariantId) {
            if (myPodcastShowVariantId == null) {
                return -1;
            } else if (theirPodcastShowVariantId == null) {
                return 1;
            } else if (myPodcastShowVariantId instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myPodcastShowVariantId).compareTo(theirPodcastShowVariantId));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPodcastShowVariantId.equals(theirPodcastShowVariantId)) {
                int thisPodcastShowVariantIdHashCode = myPodcastShowVariantId.hashCode();
                int thatPodcastShowVariantIdHashCode = theirPodcastShowVariantId.hashCode();
                if (thisPodcastShowVariantIdHashCode < thatPodcastShowVariantIdHashCode) {
                    return -1;
                } else if (thisPodcastShowVariantIdHashCode > thatPodcastShowVariantIdHashCode) {
                    return 1;
                }
            }
        }
        // Boxed Long members compare numerically through Long.compareTo, which returns -1, 0 or 1,
        // so a delay of 120 against 300 gives -1. The != test compares Long references, so equal
        // values in distinct boxes still reach compareTo and fall through with 0.
        Long myInitialPlaybackStartDelayMilliseconds = getInitialPlaybackStartDelayMilliseconds();
        Long theirInitialPlaybackStartDelayMilliseconds = that.getInitialPlaybackStartDelayMilliseconds();
        if (myInitialPlaybackStartDelayMilliseconds != theirInitialPlaybackStartDelayMilliseconds) {
            if (myInitialPlaybackStartDelayMilliseconds == null) {
                return -1;
            } else if (theirInitialPlaybackStartDelayMilliseconds == null) {
                return 1;
            } else if (myInitialPlaybackStartDelayMilliseconds instanceof Comparable) {
                int comparisonResult = (((Comparable<Long>) myInitialPlaybackStartDelayMilliseconds).compareTo(theirInitialPlaybackStartDelayMilliseconds));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myInitialPlaybackStartDelayMilliseconds.equals(theirInitialPlaybackStartDelayMilliseconds)) {
                int thisInitialPlaybackStartDelayMillisecondsHashCode = myInitialPlaybackStartDelayMilliseconds.hashCode();
                int thatInitialPlaybackStartDelayMillisecondsHashCode = theirInitialPlaybackStartDelayMilliseconds.hashCode();
                if (thisInitialPlaybackStartDelayMillisecondsHashCode < thatInitialPlaybackStartDelayMillisecondsHashCode) {
                    return -1;
                } else if (thisInitialPlaybackStartDelayMillisecondsHashCode > thatInitialPlaybackStartDelayMillisecondsHashCode) {
                    return 1;
                }
            }
        }

        // The download flag is a primitive and can never be null, so it needs no null branch.
        boolean myIsMediaDownloaded = isIsMediaDownloaded();
        boolean theirIsMediaDownloaded = that.isIsMediaDownloaded();
        // false here and true there returns -1, so elements whose flag is false rank first; equal
        // flags move on to the next member.
        if (!myIsMediaDownloaded && theirIsMediaDownloaded) {
            return -1;
        } else if (myIsMediaDownloaded && !theirIsMediaDownloaded) {
            return 1;
        }

        // The subtitle is compared before the title, following declaration order, so two elements
        // that differ in both are ordered by subtitle alone.
        String myMediaSubTitle = getMediaSubTitle();
        String theirMediaSubTitle = that.getMediaSubTitle();
        if (myMediaSubTitle != theirMediaSubTitle) {
            if (myMediaSubTitle == null) {
                return -1;
            } else if (theirMediaSubTitle == null) {
                return 1;
            } else if (myMediaSubTitle instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myMediaSubTitle).compareTo(theirMediaSubTitle));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myMediaSubTitle.equals(theirMediaSubTitle)) {
                int thisMediaSubTitleHashCode = myMediaSubTitle.hashCode();
                int thatMediaSubTitleHashCode = theirMediaSubTitle.hashCode();
                if (thisMediaSubTitleHashCode < thatMediaSubTitleHashCode) {
                    return -1;
                } else if (thisMediaSubTitleHashCode > thatMediaSubTitleHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when the subtitles match; String ordering is case-sensitive, so "B" against
        // "a" gives 66 - 97 = -31 and upper-case letters rank before lower-case ones.
        String myMediaTitle = getMediaTitle();
        String theirMediaTitle = that.getMediaTitle();
        if (myMediaTitle != theirMediaTitle) {
            if (myMediaTitle == null) {
                return -1;
            } else if (theirMediaTitle == null) {
                return 1;
            } else if (myMediaTitle instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myMediaTitle).compareTo(theirMediaTitle));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myMediaTitle.equals(theirMediaTitle)) {
                int thisMediaTitleHashCode = myMediaTitle.hashCode();
                int thatMediaTitleHashCode = theirMediaTitle.hashCode();
                if (thisMediaTitleHashCode < thatMediaTitleHashCode) {
                    return -1;
                } else if (thisMediaTitleHashCode > thatMediaTitleHashCode) {
                    return 1;
                }
            }
        }

        // The collection type decides only after every text member above it tied.
        String myMediaCollectionType = getMediaCollectionType();
        String theirMediaCollectionType = that.getMediaCollectionType();
        if (myMediaCollectionType != theirMediaCollectionType) {
            if (myMediaCollectionType == null) {
                return -1;
            } else if (theirMediaCollectionType == null) {
                return 1;
            } else if (myMediaCollectionType instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myMediaCollectionType).compareTo(theirMediaCollectionType));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myMediaCollectionType.equals(theirMediaCollectionType)) {
                int thisMediaCollectionTypeHashCode = myMediaCollectionType.hashCode();
                int thatMediaCollectionTypeHashCode = theirMediaCollectionType.hashCode();
                if (thisMediaCollectionTypeHashCode < thatMediaCollectionTypeHashCode) {
                    return -1;
                } else if (thisMediaCollectionTypeHashCode > thatMediaCollectionTypeHashCode) {
                    return 1;
                }
            }
        }
        // Timestamps compare as plain numbers, so an earlier request time ranks first: 1000
        // against 2000 returns -1.
        Long myPlaybackRequestedAtTimestampMilliseconds = getPlaybackRequestedAtTimestampMilliseconds();
        Long theirPlaybackRequestedAtTimestampMilliseconds = that.getPlaybackRequestedAtTimestampMilliseconds();
        if (myPlaybackRequestedAtTimestampMilliseconds != theirPlaybackRequestedAtTimestampMilliseconds) {
            if (myPlaybackRequestedAtTimestampMilliseconds == null) {
                return -1;
            } else if (theirPlaybackRequestedAtTimestampMilliseconds == null) {
                return 1;
            } else if (myPlaybackRequestedAtTimestampMilliseconds instanceof Comparable) {
                int comparisonResult = (((Comparable<Long>) myPlaybackRequestedAtTimestampMilliseconds).compareTo(theirPlaybackRequestedAtTimestampMilliseconds));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPlaybackRequestedAtTimestampMilliseconds.equals(theirPlaybackRequestedAtTimestampMilliseconds)) {
                int thisPlaybackRequestedAtTimestampMillisecondsHashCode = myPlaybackRequestedAtTimestampMilliseconds.hashCode();
                int thatPlaybackRequestedAtTimestampMillisecondsHashCode = theirPlaybackRequestedAtTimestampMilliseconds.hashCode();
                if (thisPlaybackRequestedAtTimestampMillisecondsHashCode < thatPlaybackRequestedAtTimestampMillisecondsHashCode) {
                    return -1;
                } else if (thisPlaybackRequestedAtTimestampMillisecondsHashCode > thatPlaybackRequestedAtTimestampMillisecondsHashCode) {
                    return 1;
                }
            }
        }
        // Integer.compareTo returns -1, 0 or 1. A null count ranks before a count of 0, so an
        // unset count and a zero count are distinct both here and in equals.
        Integer myRebufferCount = getRebufferCount();
        Integer theirRebufferCount = that.getRebufferCount();
        if (myRebufferCount != theirRebufferCount) {
            if (myRebufferCount == null) {
                return -1;
            } else if (theirRebufferCount == null) {
                return 1;
            } else if (myRebufferCount instanceof Comparable) {
                int comparisonResult = (((Comparable<Integer>) myRebufferCount).compareTo(theirRebufferCount));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myRebufferCount.equals(theirRebufferCount)) {
                int thisRebufferCountHashCode = myRebufferCount.hashCode();
                int thatRebufferCountHashCode = theirRebufferCount.hashCode();
                if (thisRebufferCountHashCode < thatRebufferCountHashCode) {
                    return -1;
                } else if (thisRebufferCountHashCode > thatRebufferCountHashCode) {
                    return 1;
                }
            }
        }
        // A null duration ranks before any value, 0 included.
        Long myRebufferDurationMilliseconds = getRebufferDurationMilliseconds();
        Long theirRebufferDurationMilliseconds = that.getRebufferDurationMilliseconds();
        if (myRebufferDurationMilliseconds != theirRebufferDurationMilliseconds) {
            if (myRebufferDurationMilliseconds == null) {
                return -1;
            } else if (theirRebufferDurationMilliseconds == null) {
                return 1;
            } else if (myRebufferDurationMilliseconds instanceof Comparable) {
                int comparisonResult = (((Comparable<Long>) myRebufferDurationMilliseconds).compareTo(theirRebufferDurationMilliseconds));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myRebufferDurationMilliseconds.equals(theirRebufferDurationMilliseconds)) {
                int thisRebufferDurationMillisecondsHashCode = myRebufferDurationMilliseconds.hashCode();
                int thatRebufferDurationMillisecondsHashCode = theirRebufferDurationMilliseconds.hashCode();
                if (thisRebufferDurationMillisecondsHashCode < thatRebufferDurationMillisecondsHashCode) {
                    return -1;
                } else if (thisRebufferDurationMillisecondsHashCode > thatRebufferDurationMillisecondsHashCode) {
                    return 1;
                }
            }
        }
        // Float.compareTo orders by numeric value, treats NaN as equal to itself and above every
        // other value including positive infinity, and puts -0.0f below 0.0f; 1.0f against 1.5f
        // gives -1. Float.equals, used by equals, draws the same distinctions, so ordering and
        // equality agree for this member.
        Float myCurrentPlaybackSpeed = getCurrentPlaybackSpeed();
        Float theirCurrentPlaybackSpeed = that.getCurrentPlaybackSpeed();
        if (myCurrentPlaybackSpeed != theirCurrentPlaybackSpeed) {
            if (myCurrentPlaybackSpeed == null) {
                return -1;
            } else if (theirCurrentPlaybackSpeed == null) {
                return 1;
            } else if (myCurrentPlaybackSpeed instanceof Comparable) {
                int comparisonResult = (((Comparable<Float>) myCurrentPlaybackSpeed).compareTo(theirCurrentPlaybackSpeed));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myCurrentPlaybackSpeed.equals(theirCurrentPlaybackSpeed)) {
                int thisCurrentPlaybackSpeedHashCode = myCurrentPlaybackSpeed.hashCode();
                int thatCurrentPlaybackSpeedHashCode = theirCurrentPlaybackSpeed.hashCode();
                if (thisCurrentPlaybackSpeedHashCode < thatCurrentPlaybackSpeedHashCode) {
                    return -1;
                } else if (thisCurrentPlaybackSpeedHashCode > thatCurrentPlaybackSpeedHashCode) {
                    return 1;
                }
            }
        }
        // URIs are compared as raw strings, character by character, with no normalisation of case
        // or encoding.
        String myAudioUri = getAudioUri();
        String theirAudioUri = that.getAudioUri();
        if (myAudioUri != theirAudioUri) {
            if (myAudioUri == null) {
                return -1;
            } else if (theirAudioUri == null) {
                return 1;
            } else if (myAudioUri instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myAudioUri).compareTo(theirAudioUri));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myAudioUri.equals(theirAudioUri)) {
                int thisAudioUriHashCode = myAudioUri.hashCode();
                int thatAudioUriHashCode = theirAudioUri.hashCode();
                if (thisAudioUriHashCode < thatAudioUriHashCode) {
                    return -1;
                } else if (thisAudioUriHashCode > thatAudioUriHashCode) {
                    return 1;
                }
            }
        }
        // Progress values compare numerically; 5000 against 5000 in separate boxes gives 0 and
        // moves on.
        Long myCurrentProgressMilliseconds = getCurrentProgressMilliseconds();
        Long theirCurrentProgressMilliseconds = that.getCurrentProgressMilliseconds();
        if (myCurrentProgressMilliseconds != theirCurrentProgressMilliseconds) {
            if (myCurrentProgressMilliseconds == null) {
                return -1;
            } else if (theirCurrentProgressMilliseconds == null) {
                return 1;
            } else if (myCurrentProgressMilliseconds instanceof Comparable) {
                int comparisonResult = (((Comparable<Long>) myCurrentProgressMilliseconds).compareTo(theirCurrentProgressMilliseconds));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myCurrentProgressMilliseconds.equals(theirCurrentProgressMilliseconds)) {
                int thisCurrentProgressMillisecondsHashCode = myCurrentProgressMilliseconds.hashCode();
                int thatCurrentProgressMillisecondsHashCode = theirCurrentProgressMilliseconds.hashCode();
                if (thisCurrentProgressMillisecondsHashCode < thatCurrentProgressMillisecondsHashCode) {
                    return -1;
                } else if (thisCurrentProgressMillisecondsHashCode > thatCurrentProgressMillisecondsHashCode) {
                    return 1;
                }
            }
        }
        // Same numeric, null-first rule as the other Long members.
        Long myPlaybackStartOffsetMilliseconds = getPlaybackStartOffsetMilliseconds();
        Long theirPlaybackStartOffsetMilliseconds = that.getPlaybackStartOffsetMilliseconds();
        if (myPlaybackStartOffsetMilliseconds != theirPlaybackStartOffsetMilliseconds) {
            if (myPlaybackStartOffsetMilliseconds == null) {
                return -1;
            } else if (theirPlaybackStartOffsetMilliseconds == null) {
                return 1;
            } else if (myPlaybackStartOffsetMilliseconds instanceof Comparable) {
                int comparisonResult = (((Comparable<Long>) myPlaybackStartOffsetMilliseconds).compareTo(theirPlaybackStartOffsetMilliseconds));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPlaybackStartOffsetMilliseconds.equals(theirPlaybackStartOffsetMilliseconds)) {
                int thisPlaybackStartOffsetMillisecondsHashCode = myPlaybackStartOffsetMilliseconds.hashCode();
                int thatPlaybackStartOffsetMillisecondsHashCode = theirPlaybackStartOffsetMilliseconds.hashCode();
                if (thisPlaybackStartOffsetMillisecondsHashCode < thatPlaybackStartOffsetMillisecondsHashCode) {
                    return -1;
                } else if (thisPlaybackStartOffsetMillisecondsHashCode > thatPlaybackStartOffsetMillisecondsHashCode) {
                    return 1;
                }
            }
        }
        // A missing start timestamp ranks before any recorded one.
        Long myPlaybackStartedAtTimestampMilliseconds = getPlaybackStartedAtTimestampMilliseconds();
        Long theirPlaybackStartedAtTimestampMilliseconds = that.getPlaybackStartedAtTimestampMilliseconds();
        if (myPlaybackStartedAtTimestampMilliseconds != theirPlaybackStartedAtTimestampMilliseconds) {
            if (myPlaybackStartedAtTimestampMilliseconds == null) {
                return -1;
            } else if (theirPlaybackStartedAtTimestampMilliseconds == null) {
                return 1;
            } else if (myPlaybackStartedAtTimestampMilliseconds instanceof Comparable) {
                int comparisonResult = (((Comparable<Long>) myPlaybackStartedAtTimestampMilliseconds).compareTo(theirPlaybackStartedAtTimestampMilliseconds));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPlaybackStartedAtTimestampMilliseconds.equals(theirPlaybackStartedAtTimestampMilliseconds)) {
                int thisPlaybackStartedAtTimestampMillisecondsHashCode = myPlaybackStartedAtTimestampMilliseconds.hashCode();
                int thatPlaybackStartedAtTimestampMillisecondsHashCode = theirPlaybackStartedAtTimestampMilliseconds.hashCode();
                if (thisPlaybackStartedAtTimestampMillisecondsHashCode < thatPlaybackStartedAtTimestampMillisecondsHashCode) {
                    return -1;
                } else if (thisPlaybackStartedAtTimestampMillisecondsHashCode > thatPlaybackStartedAtTimestampMillisecondsHashCode) {
                    return 1;
                }
            }
        }

        // The collection id is compared after the collection type and the timestamps, not next to
        // the type.
        String myMediaCollectionId = getMediaCollectionId();
        String theirMediaCollectionId = that.getMediaCollectionId();
        if (myMediaCollectionId != theirMediaCollectionId) {
            if (myMediaCollectionId == null) {
                return -1;
            } else if (theirMediaCollectionId == null) {
                return 1;
            } else if (myMediaCollectionId instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myMediaCollectionId).compareTo(theirMediaCollectionId));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myMediaCollectionId.equals(theirMediaCollectionId)) {
                int thisMediaCollectionIdHashCode = myMediaCollectionId.hashCode();
                int thatMediaCollectionIdHashCode = theirMediaCollectionId.hashCode();
                if (thisMediaCollectionIdHashCode < thatMediaCollectionIdHashCode) {
                    return -1;
                } else if (thisMediaCollectionIdHashCode > thatMediaCollectionIdHashCode) {
                    return 1;
                }
            }
        }

        // An element without error text ranks before one that has any, even an empty string,
        // because null is handled before compareTo.
        String myErrorException = getErrorException();
        String theirErrorException = that.getErrorException();
        if (myErrorException != theirErrorException) {
            if (myErrorException == null) {
                return -1;
            } else if (theirErrorException == null) {
                return 1;
            } else if (myErrorException instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myErrorException).compareTo(theirErrorException));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myErrorException.equals(theirErrorException)) {
                int thisErrorExceptionHashCode = myErrorException.hashCode();
                int thatErrorExceptionHashCode = theirErrorException.hashCode();
                if (thisErrorExceptionHashCode < thatErrorExceptionHashCode) {
                    return -1;
                } else if (thisErrorExceptionHashCode > thatErrorExceptionHashCode) {
                    return 1;
                }
            }
        }

        // Page types compare as case-sensitive strings.
        String myPageType = getPageType();
        String theirPageType = that.getPageType();
        if (myPageType != theirPageType) {
            if (myPageType == null) {
                return -1;
            } else if (theirPageType == null) {
                return 1;
            } else if (myPageType instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myPageType).compareTo(theirPageType));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPageType.equals(theirPageType)) {
                int thisPageTypeHashCode = myPageType.hashCode();
                int thatPageTypeHashCode = theirPageType.hashCode();
                if (thisPageTypeHashCode < thatPageTypeHashCode) {
                    return -1;
                } else if (thisPageTypeHashCode > thatPageTypeHashCode) {
                    return 1;
                }
            }
        }

        // The preset decides only if every earlier member tied.
        String myMetricsPreset = getMetricsPreset();
        String theirMetricsPreset = that.getMetricsPreset();
        if (myMetricsPreset != theirMetricsPreset) {
            if (myMetricsPreset == null) {
                return -1;
            } else if (theirMetricsPreset == null) {
                return 1;
            } else if (myMetricsPreset instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myMetricsPreset).compareTo(theirMetricsPreset));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myMetricsPreset.equals(theirMetricsPreset)) {
                int thisMetricsPresetHashCode = myMetricsPreset.hashCode();
                int thatMetricsPresetHashCode = theirMetricsPreset.hashCode();
                if (thisMetricsPresetHashCode < thatMetricsPresetHashCode) {
                    return -1;
                } else if (thisMetricsPresetHashCode > thatMetricsPresetHashCode) {
                    return 1;
                }
            }
        }

        // Last member checked; if it also ties, the parent's comparison gives the answer.
        String myPlaybackEngineType = getPlaybackEngineType();
        String theirPlaybackEngineType = that.getPlaybackEngineType();
        if (myPlaybackEngineType != theirPlaybackEngineType) {
            if (myPlaybackEngineType == null) {
                return -1;
            } else if (theirPlaybackEngineType == null) {
                return 1;
            } else if (myPlaybackEngineType instanceof Comparable) {
                int comparisonResult = (((Comparable<String>) myPlaybackEngineType).compareTo(theirPlaybackEngineType));
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!myPlaybackEngineType.equals(theirPlaybackEngineType)) {
                int thisPlaybackEngineTypeHashCode = myPlaybackEngineType.hashCode();
                int thatPlaybackEngineTypeHashCode = theirPlaybackEngineType.hashCode();
                if (thisPlaybackEngineTypeHashCode < thatPlaybackEngineTypeHashCode) {
                    return -1;
                } else if (thisPlaybackEngineTypeHashCode > thatPlaybackEngineTypeHashCode) {
                    return 1;
                }
            }
        }

        // Reached only when every member here is equal or null on both sides, so elements with
        // identical members but different inherited state are still ordered by the parent.
        return super.compareTo(other);
    }

    /**
     * Compares another {@link PlaybackMetricWriteElement} to this element
     * to see if every single data member in one is equal to the corresponding one in the other.
     * @param obj object you want to compare this one to
     * @return True, if the two objects are equal, false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        // Starts false, so any argument that is not this class, including null (for which
        // instanceof is false), returns false.
        boolean result = false;
        // instanceof also admits subclasses, so a subclass instance with equal members and equal
        // parent state compares equal here.
        if (obj instanceof PlaybackMetricWriteElement) {
            PlaybackMetricWriteElement other = (PlaybackMetricWriteElement) obj;
            // The parent's equality runs first and && short-circuits, so member checks happen only
            // when inherited state matches; members follow the compareTo order, and the first
            // mismatch stops evaluation.
            result = super.equals(obj) &&
                    internalEqualityCheck(getMediaId(), other.getMediaId()) &&
                    internalEqualityCheck(getPlaybackInstanceId(), other.getPlaybackInstanceId()) &&
                    internalEqualityCheck(getPodcastEpisodeVariantId(), other.getPodcastEpisodeVariantId()) &&
                    internalEqualityCheck(getPlaybackSignalType(), other.getPlaybackSignalType()) &&
                    internalEqualityCheck(getPodcastShowVariantId(), other.getPodcastShowVariantId()) &&
                    internalEqualityCheck(getInitialPlaybackStartDelayMilliseconds(), other.getInitialPlaybackStartDelayMilliseconds()) &&
                    internalEqualityCheck(isIsMediaDownloaded(), other.isIsMediaDownloaded()) &&
                    internalEqualityCheck(getMediaSubTitle(), other.getMediaSubTitle()) &&
                    internalEqualityCheck(getMediaTitle(), other.getMediaTitle()) &&
                    internalEqualityCheck(getMediaCollectionType(), other.getMediaCollectionType()) &&
                    internalEqualityCheck(getPlaybackRequestedAtTimestampMilliseconds(), other.getPlaybackRequestedAtTimestampMilliseconds()) &&
                    internalEqualityCheck(getRebufferCount(), other.getRebufferCount()) &&
                    internalEqualityCheck(getRebufferDurationMilliseconds(), other.getRebufferDurationMilliseconds()) &&
                    internalEqualityCheck(getCurrentPlaybackSpeed(), other.getCurrentPlaybackSpeed()) &&
                    internalEqualityCheck(getAudioUri(), other.getAudioUri()) &&
                    internalEqualityCheck(getCurrentProgressMilliseconds(), other.getCurrentProgressMilliseconds()) &&
                    internalEqualityCheck(getPlaybackStartOffsetMilliseconds(), other.getPlaybackStartOffsetMilliseconds()) &&
                    internalEqualityCheck(getPlaybackStartedAtTimestampMilliseconds(), other.getPlaybackStartedAtTimestampMilliseconds()) &&
                    internalEqualityCheck(getMediaCollectionId(), other.getMediaCollectionId()) &&
                    internalEqualityCheck(getErrorException(), other.getErrorException()) &&
                    internalEqualityCheck(getPageType(), other.getPageType()) &&
                    internalEqualityCheck(getMetricsPreset(), other.getMetricsPreset()) &&
                    internalEqualityCheck(getPlaybackEngineType(), other.getPlaybackEngineType());
        }
        return result;
    }

    /**
     * Getters return the stored reference directly; a boxed member that was never set comes back
     * as null.
     */
    public String getAudioUri() {
        return audioUri;
    }

    /**
     * Returns the boxed Float; unboxing a null value into a float throws NullPointerException at
     * the caller.
     */
    public Float getCurrentPlaybackSpeed() {
        return currentPlaybackSpeed;
    }

    public Long getCurrentProgressMilliseconds() {
        return currentProgressMilliseconds;
    }

    public String getErrorException() {
        return errorException;
    }

    /**
     * Null when unset, which compareTo ranks below every real delay.
     */
    public Long getInitialPlaybackStartDelayMilliseconds() {
        return initialPlaybackStartDelayMilliseconds;
    }

    public String getMediaCollectionId() {
        return mediaCollectionId;
    }

    public String getMediaCollectionType() {
        return mediaCollectionType;
    }

    /**
     * This value is the first key compareTo consults.
     */
    public String getMediaId() {
        return mediaId;
    }

    public String getMediaSubTitle() {
        return mediaSubTitle;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMetricsPreset() {
        return metricsPreset;
    }

    public String getPageType() {
        return pageType;
    }

    public String getPlaybackEngineType() {
        return playbackEngineType;
    }

    public String getPlaybackInstanceId() {
        return playbackInstanceId;
    }

    public Long getPlaybackRequestedAtTimestampMilliseconds() {
        return playbackRequestedAtTimestampMilliseconds;
    }

    public String getPlaybackSignalType() {
        return playbackSignalType;
    }

    public Long getPlaybackStartOffsetMilliseconds() {
        return playbackStartOffsetMilliseconds;
    }

    public Long getPlaybackStartedAtTimestampMilliseconds() {
        return playbackStartedAtTimestampMilliseconds;
    }

    public String getPodcastEpisodeVariantId() {
        return podcastEpisodeVariantId;
    }

    public String getPodcastShowVariantId() {
        return podcastShowVariantId;
    }

    /**
     * Null when unset, which compareTo ranks below a count of 0.
     */
    public Integer getRebufferCount() {
        return rebufferCount;
    }

    public Long getRebufferDurationMilliseconds() {
        return rebufferDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash, the class-name constant and each member, in compareTo order,
        // through one Arrays.hashCode call. equals checks exactly these members plus the parent's
        // equality, so equal elements hash alike whenever the parent's hashCode agrees with its
        // equals. The boolean is autoboxed, so Boolean.hashCode adds 1231 for true and 1237 for
        // false. Mutating a member while the element is a HashMap key or HashSet entry changes its
        // hash, and lookups then miss it.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getMediaId(),
                getPlaybackInstanceId(),
                getPodcastEpisodeVariantId(),
                getPlaybackSignalType(),
                getPodcastShowVariantId(),
                getInitialPlaybackStartDelayMilliseconds(),
                isIsMediaDownloaded(),
                getMediaSubTitle(),
                getMediaTitle(),
                getMediaCollectionType(),
                getPlaybackRequestedAtTimestampMilliseconds(),
                getRebufferCount(),
                getRebufferDurationMilliseconds(),
                getCurrentPlaybackSpeed(),
                getAudioUri(),
                getCurrentProgressMilliseconds(),
                getPlaybackStartOffsetMilliseconds(),
                getPlaybackStartedAtTimestampMilliseconds(),
                getMediaCollectionId(),
                getErrorException(),
                getPageType(),
                getMetricsPreset(),
                getPlaybackEngineType());
    }

    /**
     * The getter keeps its is-prefixed name as it stands; compareTo, equals and hashCode call it
     * under this name, so renaming it means changing those three as well.
     */
    public boolean isIsMediaDownloaded() {
        return isMediaDownloaded;
    }

    /**
     * Setters store the argument reference as given, with no validation, and accept null for every
     * boxed member; a later null makes the member rank first again in compareTo.
     */
    public void setAudioUri(String audioUri) {
        this.audioUri = audioUri;
    }

    /**
     * Accepts any Float, NaN included; compareTo then ranks NaN above every real speed.
     */
    public void setCurrentPlaybackSpeed(Float currentPlaybackSpeed) {
        this.currentPlaybackSpeed = currentPlaybackSpeed;
    }

    public void setCurrentProgressMilliseconds(Long currentProgressMilliseconds) {
        this.currentProgressMilliseconds = currentProgressMilliseconds;
    }

    public void setErrorException(String errorException) {
        this.errorException = errorException;
    }

    public void setInitialPlaybackStartDelayMilliseconds(Long initialPlaybackStartDelayMilliseconds) {
        this.initialPlaybackStartDelayMilliseconds = initialPlaybackStartDelayMilliseconds;
    }

    /**
     * Takes a primitive, so the flag cannot be cleared to null; setting false cannot be told apart
     * from never setting it.
     */
    public void setIsMediaDownloaded(boolean isMediaDownloaded) {
        this.isMediaDownloaded = isMediaDownloaded;
    }

    public void setMediaCollectionId(String mediaCollectionId) {
        this.mediaCollectionId = mediaCollectionId;
    }

    public void setMediaCollectionType(String mediaCollectionType) {
        this.mediaCollectionType = mediaCollectionType;
    }

    /**
     * Changing mediaId can move the element anywhere in an ordering, since compareTo checks it
     * before every other member.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaSubTitle(String mediaSubTitle) {
        this.mediaSubTitle = mediaSubTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public void setMetricsPreset(String metricsPreset) {
        this.metricsPreset = metricsPreset;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setPlaybackEngineType(String playbackEngineType) {
        this.playbackEngineType = playbackEngineType;
    }

    public void setPlaybackInstanceId(String playbackInstanceId) {
        this.playbackInstanceId = playbackInstanceId;
    }

    public void setPlaybackRequestedAtTimestampMilliseconds(Long playbackRequestedAtTimestampMilliseconds) {
        this.playbackRequestedAtTimestampMilliseconds = playbackRequestedAtTimestampMilliseconds;
    }

    public void setPlaybackSignalType(String playbackSignalType) {
        this.playbackSignalType = playbackSignalType;
    }

    public void setPlaybackStartOffsetMilliseconds(Long playbackStartOffsetMilliseconds) {
        this.playbackStartOffsetMilliseconds = playbackStartOffsetMilliseconds;
    }

    public void setPlaybackStartedAtTimestampMilliseconds(Long playbackStartedAtTimestampMilliseconds) {
        this.playbackStartedAtTimestampMilliseconds = playbackStartedAtTimestampMilliseconds;
    }

    public void setPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
        this.podcastEpisodeVariantId = podcastEpisodeVariantId;
    }

    public void setPodcastShowVariantId(String podcastShowVariantId) {
        this.podcastShowVariantId = podcastShowVariantId;
    }

    /**
     * A null count and a count of 0 are kept distinct by equals and hashCode.
     */
    public void setRebufferCount(Integer rebufferCount) {
        this.rebufferCount = rebufferCount;
    }

    public void setRebufferDurationMilliseconds(Long rebufferDurationMilliseconds) {
        this.rebufferDurationMilliseconds = rebufferDurationMilliseconds;
    }

    /** Builder definition for class {@link PlaybackMetricWriteElement}. */
    public static class Builder extends WriteElement.Builder  {
        /**
         * Builder fields mirror the element's members one for one and hold only what the
         * with-methods store; reference values start null and are handed to the element as they
         * stand.
         */
        protected String audioUri;

        protected Float currentPlaybackSpeed;

        protected Long currentProgressMilliseconds;

        protected String errorException;

        protected Long initialPlaybackStartDelayMilliseconds;

        /**
         * Defaults to false, so build() yields an element with the flag false unless
         * withIsMediaDownloaded(true) was called.
         */
        protected boolean isMediaDownloaded;

        protected String mediaCollectionId;

        protected String mediaCollectionType;

        protected String mediaId;

        protected String mediaSubTitle;

        protected String mediaTitle;

        protected String metricsPreset;

        protected String pageType;

        protected String playbackEngineType;

        protected String playbackInstanceId;

        protected Long playbackRequestedAtTimestampMilliseconds;

        protected String playbackSignalType;

        protected Long playbackStartOffsetMilliseconds;

        protected Long playbackStartedAtTimestampMilliseconds;

        protected String podcastEpisodeVariantId;

        protected String podcastShowVariantId;

        protected Integer rebufferCount;

        /**
         * Last of the mirrored fields; each one must also appear in populate to reach the element.
         */
        protected Long rebufferDurationMilliseconds;


        /**
         * Allocates the element and its hierarchy of parent elements, and sets data members based on
         * values given to the builder.
         * @return A new {@link PlaybackMetricWriteElement} with the given data member values
         */
        public PlaybackMetricWriteElement build() {
            // Creates the element through its no-argument constructor and fills it; each call
            // returns a new element, so one builder can produce several independent elements from
            // the same values.
            PlaybackMetricWriteElement result = new PlaybackMetricWriteElement();
            // Because populate is protected and takes the element as an argument, a Builder
            // subclass can call it on an element it created itself.
            populate(result);
            return result;
        }

        /**
         * Populates the given {@link PlaybackMetricWriteElement} object with the values given to the builder.
         * @param instance The element to be populated.
         */
        protected void populate(PlaybackMetricWriteElement instance) {
            // The parent's population runs first, so inherited values are in place before this
            // class's members are copied.
            super.populate(instance);
            // Every member is copied unconditionally, so a value never given to the builder sets
            // the element's member to null, or the flag to false; populate overwrites rather than
            // merges into an already filled element.
            instance.setMediaId(mediaId);
            instance.setPlaybackInstanceId(playbackInstanceId);
            instance.setPodcastEpisodeVariantId(podcastEpisodeVariantId);
            instance.setPlaybackSignalType(playbackSignalType);
            instance.setPodcastShowVariantId(podcastShowVariantId);
            instance.setInitialPlaybackStartDelayMilliseconds(initialPlaybackStartDelayMilliseconds);
            instance.setIsMediaDownloaded(isMediaDownloaded);
            instance.setMediaSubTitle(mediaSubTitle);
            instance.setMediaTitle(mediaTitle);
            instance.setMediaCollectionType(mediaCollectionType);
            instance.setPlaybackRequestedAtTimestampMilliseconds(playbackRequestedAtTimestampMilliseconds);
            instance.setRebufferCount(rebufferCount);
            instance.setRebufferDurationMilliseconds(rebufferDurationMilliseconds);
            instance.setCurrentPlaybackSpeed(currentPlaybackSpeed);
            instance.setAudioUri(audioUri);
            instance.setCurrentProgressMilliseconds(currentProgressMilliseconds);
            instance.setPlaybackStartOffsetMilliseconds(playbackStartOffsetMilliseconds);
            // Copies the start timestamp as the boxed Long, null included.
            instance.setPlaybackStartedAtTimestampMilliseconds( playbackStartedAtTimestampMilliseconds );
            instance.setMediaCollectionId(mediaCollectionId);
            instance.setErrorException(errorException);
            instance.setPageType(pageType);
            instance.setMetricsPreset(metricsPreset);
            instance.setPlaybackEngineType(playbackEngineType);
        }


        /**
         * Each with-method stores its argument and returns this same builder for chaining; calling
         * one twice keeps only the last value, and build() checks none of them.
         */
        public PlaybackMetricWriteElement.Builder withAudioUri(String audioUri) {
            this.audioUri = audioUri;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withCurrentPlaybackSpeed(Float currentPlaybackSpeed) {
            this.currentPlaybackSpeed = currentPlaybackSpeed;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withCurrentProgressMilliseconds(Long currentProgressMilliseconds) {
            this.currentProgressMilliseconds = currentProgressMilliseconds;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withErrorException(String errorException) {
            this.errorException = errorException;
            return this;
        }

        /**
         * Overridden to narrow the return type so a chain that starts with withId keeps reaching
         * this class's with-methods.
         */
        @Override
        public PlaybackMetricWriteElement.Builder withId(String id) {
            // The parent stores the id; its return value is dropped and this builder is returned
            // instead, so builder().withId(x).withMediaId(y) compiles.
            super.withId(id);
            return this;
        }

        public PlaybackMetricWriteElement.Builder withInitialPlaybackStartDelayMilliseconds(Long initialPlaybackStartDelayMilliseconds) {
            this.initialPlaybackStartDelayMilliseconds = initialPlaybackStartDelayMilliseconds;
            return this;
        }

        /**
         * Takes a primitive boolean, so passing a Boolean object that is null throws
         * NullPointerException on unboxing at the call site.
         */
        public PlaybackMetricWriteElement.Builder withIsMediaDownloaded(boolean isMediaDownloaded) {
            this.isMediaDownloaded = isMediaDownloaded;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withMediaCollectionId(String mediaCollectionId) {
            this.mediaCollectionId = mediaCollectionId;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withMediaCollectionType(String mediaCollectionType) {
            this.mediaCollectionType = mediaCollectionType;
            return this;
        }

        /**
         * mediaId is the first key in compareTo, so it decides the ordering between built elements
         * whenever the values differ.
         */
        public PlaybackMetricWriteElement.Builder withMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withMediaSubTitle(String mediaSubTitle) {
            this.mediaSubTitle = mediaSubTitle;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withMediaTitle(String mediaTitle) {
            this.mediaTitle = mediaTitle;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withMetricsPreset(String metricsPreset) {
            this.metricsPreset = metricsPreset;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPlaybackEngineType(String playbackEngineType) {
            this.playbackEngineType = playbackEngineType;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPlaybackInstanceId(String playbackInstanceId) {
            this.playbackInstanceId = playbackInstanceId;
            return this;
        }

        /**
         * Stored as given; compareTo ranks elements by this value numerically, and a null here
         * ranks first.
         */
        public PlaybackMetricWriteElement.Builder withPlaybackRequestedAtTimestampMilliseconds(Long playbackRequestedAtTimestampMilliseconds) {
            this.playbackRequestedAtTimestampMilliseconds = playbackRequestedAtTimestampMilliseconds;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPlaybackSignalType(String playbackSignalType) {
            this.playbackSignalType = playbackSignalType;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPlaybackStartOffsetMilliseconds(Long playbackStartOffsetMilliseconds) {
            this.playbackStartOffsetMilliseconds = playbackStartOffsetMilliseconds;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPlaybackStartedAtTimestampMilliseconds(Long playbackStartedAtTimestampMilliseconds) {
            this.playbackStartedAtTimestampMilliseconds = playbackStartedAtTimestampMilliseconds;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPodcastEpisodeVariantId(String podcastEpisodeVariantId) {
            this.podcastEpisodeVariantId = podcastEpisodeVariantId;
            return this;
        }

        public PlaybackMetricWriteElement.Builder withPodcastShowVariantId(String podcastShowVariantId) {
            this.podcastShowVariantId = podcastShowVariantId;
            return this;
        }

        /**
         * A null argument leaves the count unset, which stays distinct from 0 in the built
         * element.
         */
        public PlaybackMetricWriteElement.Builder withRebufferCount(Integer rebufferCount) {
            this.rebufferCount = rebufferCount;
            return this;
        }

        /**
         * The final with-method; like the others it only records the value, and nothing reaches an
         * element until build() runs populate.
         */
        public PlaybackMetricWriteElement.Builder withRebufferDurationMilliseconds(Long rebufferDurationMilliseconds) {
            this.rebufferDurationMilliseconds = rebufferDurationMilliseconds;
            return this;
        }
    }
}
