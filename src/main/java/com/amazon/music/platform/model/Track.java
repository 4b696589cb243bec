/*
 * Holds the metadata of one track as a mutable bean on top of Document, and gives it value
 * semantics through equals, hashCode and the deprecated compareTo. All three read the fields
 * through their getters in one shared field order, then combine with or defer to the Document
 * implementation. Setters store and getters return plain references with no checks, so any value,
 * null included, is accepted. Because the value methods read the current fields on every call,
 * changing a field after a Track is placed in a hash-based or sorted collection changes where it
 * belongs there.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The class is abstract, so instances come only from subclasses. The value methods call the
 * getters instead of reading fields, and the getters are not final. A subclass that overrides a
 * getter therefore also changes equality, hashing and ordering.
 */
public abstract class Track extends Document {
	/**
	 * First key in the compareTo order, and the first field checked in equals and hashed in
	 * hashCode. Two tracks whose dmid values are different non-null strings are ordered by String
	 * comparison of this value alone.
	 */
	private String dmid;
	/**
	 * equals compares this list with the List contract, element by element in order. compareTo
	 * orders it by hash code whenever the List implementation is not Comparable.
	 */
	private List<String> contentTier;
	private String primaryGenre;
	private String marketplaceId;
	private Integer trackNum;
	private String asin;
	private String publisher;
	private String lyricist;
	private String songWriter;
	private String albumArtistName;
	private String albumArtistAsin;
	/**
	 * Date is mutable and is kept by reference. Changing the instance passed to
	 * setAlbumReleaseDate, or the one returned by its getter, changes this track's equality and
	 * hash afterwards.
	 */
	private Date albumReleaseDate;
	private String albumName;
	private Art artSmall;
	private Art artTiny;
	private String isrc;
	/**
	 * Ordered by Float.compareTo, which puts NaN above every other value and treats 0.0 as greater
	 * than -0.0. equals goes through Float.equals, which agrees with that ordering, so NaN equals
	 * NaN here.
	 */
	private Float albumRating;
	private String performer;
	private String primeStatus;
	private String artistAsin;
	private Art artFull;
	private String albumAsin;
	private String albumPrimaryGenre;
	private Art artOriginal;
	private String title;
	private Art artMedium;
	private String artistName;
	private Art artLarge;
	private List<String> contentEncoding;
	private String composer;
	/**
	 * Ordered numerically by Integer.compareTo. For example, 180 against 200 gives -1, which ends
	 * the comparison if the four earlier keys tied.
	 */
	private Integer duration;
	private Art artExtraLarge;
	private String isMusicSubscription;
	private Integer discNum;
	private ParentalControls parentalControls;

	/**
	 * Null-tolerant equality. The same reference, including two nulls, gives true at once. A null
	 * left side with a non-null right side gives false. Otherwise the left value's equals decides,
	 * so ("x", null) reaches String.equals and is false.
	 */
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	/**
	 * Delegates to Arrays.hashCode, which starts at 1 and, for each element in turn, takes 31
	 * times the result plus the element's hash, with null counting as 0. For the values (2, 3)
	 * that is (31 + 2) * 31 + 3 = 1026, while (3, 2) gives 1056. The order of the arguments
	 * therefore matters and must stay aligned with equals.
	 */
	private static int internalHashCodeCompute(Object... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * Computed once when the class is initialised, from a fixed name string rather than from
	 * getClass(). Every subclass therefore mixes the same constant into its hash.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Track");

	/**
	 * Orders tracks key by key in a fixed field order and returns at the first key that differs.
	 * It falls back to Document.compareTo only when every key tied. A null argument gives -1, the
	 * same instance gives 0, and any Document that is not a Track gives +1 from this side. Within
	 * each key, a null value sorts before any non-null value.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated Document o) {
		// A null argument raises no exception; this track is simply reported as the smaller one.
		if (o == null)
			return -1;
		if (o == this)
			return 0;
		// Any Track subclass passes this test and is compared field by field. Every other Document
		// gets +1 here, before any field is read.
		if (!(o instanceof Track))
			return +1;
		Track other = (Track) o;
		{
			// Every block below repeats one pattern. Identical references, two nulls included, tie
			// and move on. A null on the left gives -1 and a null on the right gives +1.
			// Comparable values use their own compareTo. Other unequal values are ordered by
			// hashCode. For example, a dmid of "a" against "c" returns String.compareTo's -2.
			Object lhs = getDmid();
			Object rhs = (other.getDmid());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					// Fallback for values that are not Comparable. Comparing hash codes gives a
					// repeatable order for unequal values, but two unequal values with the same
					// hash count as tied, and the decision passes to the next key.
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getSongWriter();
			Object rhs = (other.getSongWriter());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAlbumArtistName();
			Object rhs = (other.getAlbumArtistName());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			// Title is only the fourth key. Tracks that differ in dmid, songWriter or
			// albumArtistName are ordered by those before their titles are looked at, so a list
			// sorted with this method is not in title order.
			Object lhs = getTitle();
			Object rhs = (other.getTitle());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getDuration();
			Object rhs = (other.getDuration());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtLarge();
			Object rhs = (other.getArtLarge());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAsin();
			Object rhs = (other.getAsin());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			// For a List that is not Comparable, such as an ArrayList, this block reaches the hash
			// fallback. ["a"] against ["b"] are unequal, and their List hashes, 31 + 97 = 128 and
			// 31 + 98 = 129, give -1.
			Object lhs = getContentTier();
			Object rhs = (other.getContentTier());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtExtraLarge();
			Object rhs = (other.getArtExtraLarge());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAlbumPrimaryGenre();
			Object rhs = (other.getAlbumPrimaryGenre());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getIsrc();
			Object rhs = (other.getIsrc());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAlbumArtistAsin();
			Object rhs = (other.getAlbumArtistAsin());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAlbumRating();
			Object rhs = (other.getAlbumRating());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			// Track number is compared before disc number. Two tracks tied on every earlier key
			// are ordered by track number even when their disc numbers point the other way, and
			// discNum only matters when the track numbers tie.
			Object lhs = getTrackNum();
			Object rhs = (other.getTrackNum());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAlbumAsin();
			Object rhs = (other.getAlbumAsin());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getDiscNum();
			Object rhs = (other.getDiscNum());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtFull();
			Object rhs = (other.getArtFull());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getPrimaryGenre();
			Object rhs = (other.getPrimaryGenre());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getMarketplaceId();
			Object rhs = (other.getMarketplaceId());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getIsMusicSubscription();
			Object rhs = (other.getIsMusicSubscription());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtMedium();
			Object rhs = (other.getArtMedium());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getLyricist();
			Object rhs = (other.getLyricist());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			// Date is Comparable, so release dates are ordered by their millisecond value,
			// earliest first.
			Object lhs = getAlbumReleaseDate();
			Object rhs = (other.getAlbumReleaseDate());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getAlbumName();
			Object rhs = (other.getAlbumName());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getPublisher();
			Object rhs = (other.getPublisher());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtTiny();
			Object rhs = (other.getArtTiny());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getComposer();
			Object rhs = (other.getComposer());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtistAsin();
			Object rhs = (other.getArtistAsin());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			// As with contentTier, a list that is not Comparable is ordered here by its
			// element-derived hash code, not by its contents.
			Object lhs = getContentEncoding();
			Object rhs = (other.getContentEncoding());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getPerformer();
			Object rhs = (other.getPerformer());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtOriginal();
			Object rhs = (other.getArtOriginal());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			// The branch taken for Art and ParentalControls values depends on their runtime type.
			// Comparable ones use their own ordering; the others use the hash fallback above.
			Object lhs = getParentalControls();
			Object rhs = (other.getParentalControls());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtistName();
			Object rhs = (other.getArtistName());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getPrimeStatus();
			Object rhs = (other.getPrimeStatus());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		{
			Object lhs = getArtSmall();
			Object rhs = (other.getArtSmall());
			if (lhs != rhs) {
				if (lhs == null)
					return -1;
				if (rhs == null)
					return +1;
				if (lhs instanceof Comparable) {
					int diff = ((Comparable) lhs).compareTo(rhs);
					if (diff != 0)
						return diff;
				} else if (lhs.equals(rhs) == false) {
					int lhsHash = lhs.hashCode();
					int rhsHash = rhs.hashCode();
					if (lhsHash < rhsHash)
						return -1;
					if (lhsHash > rhsHash)
						return 1;
				}
			}
		}
		// Reached only when every key above tied or fell through, so Document's own ordering
		// breaks the remaining tie.
		return super.compareTo(o);
	}

	/**
	 * Checks the Document part through super.equals first, then each field in the compareTo key
	 * order, and stops at the first mismatch. A null argument fails the instanceof test and
	 * returns false. Any Track subclass is accepted as the argument, so whether two different
	 * subclasses can be equal depends on super.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Track == false)
			return false;
		Track other = (Track) o;
		return super.equals(o) && internalEqualityCheck(this.getDmid(), other.getDmid())
				&& internalEqualityCheck(this.getSongWriter(), other.getSongWriter())
				&& internalEqualityCheck(this.getAlbumArtistName(), other.getAlbumArtistName())
				&& internalEqualityCheck(this.getTitle(), other.getTitle())
				&& internalEqualityCheck(this.getDuration(), other.getDuration())
				&& internalEqualityCheck(this.getArtLarge(), other.getArtLarge())
				&& internalEqualityCheck(this.getAsin(), other.getAsin())
				&& internalEqualityCheck(this.getContentTier(), other.getContentTier())
				&& internalEqualityCheck(this.getArtExtraLarge(), other.getArtExtraLarge())
				&& internalEqualityCheck(this.getAlbumPrimaryGenre(), other.getAlbumPrimaryGenre())
				&& internalEqualityCheck(this.getIsrc(), other.getIsrc())
				&& internalEqualityCheck(this.getAlbumArtistAsin(), other.getAlbumArtistAsin())
				&& internalEqualityCheck(this.getAlbumRating(), other.getAlbumRating())
				&& internalEqualityCheck(this.getTrackNum(), other.getTrackNum())
				&& internalEqualityCheck(this.getAlbumAsin(), other.getAlbumAsin())
				&& internalEqualityCheck(this.getDiscNum(), other.getDiscNum())
				&& internalEqualityCheck(this.getArtFull(), other.getArtFull())
				&& internalEqualityCheck(this.getPrimaryGenre(), other.getPrimaryGenre())
				&& internalEqualityCheck(this.getMarketplaceId(), other.getMarketplaceId())
				&& internalEqualityCheck(this.getIsMusicSubscription(), other.getIsMusicSubscription())
				&& internalEqualityCheck(this.getArtMedium(), other.getArtMedium())
				&& internalEqualityCheck(this.getLyricist(), other.getLyricist())
				&& internalEqualityCheck(this.getAlbumReleaseDate(), other.getAlbumReleaseDate())
				&& internalEqualityCheck(this.getAlbumName(), other.getAlbumName())
				&& internalEqualityCheck(this.getPublisher(), other.getPublisher())
				&& internalEqualityCheck(this.getArtTiny(), other.getArtTiny())
				&& internalEqualityCheck(this.getComposer(), other.getComposer())
				&& internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin())
				&& internalEqualityCheck(this.getContentEncoding(), other.getContentEncoding())
				&& internalEqualityCheck(this.getPerformer(), other.getPerformer())
				&& internalEqualityCheck(this.getArtOriginal(), other.getArtOriginal())
				&& internalEqualityCheck(this.getParentalControls(), other.getParentalControls())
				&& internalEqualityCheck(this.getArtistName(), other.getArtistName())
				&& internalEqualityCheck(this.getPrimeStatus(), other.getPrimeStatus())
				&& internalEqualityCheck(this.getArtSmall(), other.getArtSmall());
	}

	/**
	 * Getters return the stored reference as is; no copy is made here.
	 */
	public String getAlbumArtistAsin() {
		return albumArtistAsin;
	}

	public String getAlbumArtistName() {
		return albumArtistName;
	}

	public String getAlbumAsin() {
		return albumAsin;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getAlbumPrimaryGenre() {
		return albumPrimaryGenre;
	}

	public Float getAlbumRating() {
		return albumRating;
	}

	/**
	 * The returned Date is the stored instance, so calling its setters changes this track's
	 * equals, hashCode and compareTo results.
	 */
	public Date getAlbumReleaseDate() {
		return albumReleaseDate;
	}

	public Art getArtExtraLarge() {
		return artExtraLarge;
	}

	public Art getArtFull() {
		return artFull;
	}

	public Art getArtLarge() {
		return artLarge;
	}

	public Art getArtMedium() {
		return artMedium;
	}

	public Art getArtOriginal() {
		return artOriginal;
	}

	public Art getArtSmall() {
		return artSmall;
	}

	public Art getArtTiny() {
		return artTiny;
	}

	public String getArtistAsin() {
		return artistAsin;
	}

	public String getArtistName() {
		return artistName;
	}

	public String getAsin() {
		return asin;
	}

	public String getComposer() {
		return composer;
	}

	/**
	 * The list comes back by reference. Adding to or removing from it changes this track's
	 * equality, hash and sort position without any setter being called.
	 */
	public List<String> getContentEncoding() {
		return contentEncoding;
	}

	/**
	 * Same as contentEncoding: the stored list itself is returned, not a copy.
	 */
	public List<String> getContentTier() {
		return contentTier;
	}

	public Integer getDiscNum() {
		return discNum;
	}

	public String getDmid() {
		return dmid;
	}

	public Integer getDuration() {
		return duration;
	}

	public String getIsMusicSubscription() {
		return isMusicSubscription;
	}

	public String getIsrc() {
		return isrc;
	}

	public String getLyricist() {
		return lyricist;
	}

	public String getMarketplaceId() {
		return marketplaceId;
	}

	public ParentalControls getParentalControls() {
		return parentalControls;
	}

	public String getPerformer() {
		return performer;
	}

	public String getPrimaryGenre() {
		return primaryGenre;
	}

	public String getPrimeStatus() {
		return primeStatus;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getSongWriter() {
		return songWriter;
	}

	public String getTitle() {
		return title;
	}

	public Integer getTrackNum() {
		return trackNum;
	}

	/**
	 * Hashes the Document hash, the class-name constant and every field, in the same order that
	 * equals checks them. Tracks that are equal under equals therefore get the same value,
	 * provided Document keeps that contract itself. The value is recomputed from the current
	 * fields on each call, so a track that is a key in a hash-based collection must not be changed
	 * through its setters, or the collection can no longer find it.
	 */
	@Override
	public int hashCode() {
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getDmid(), this.getSongWriter(),
				this.getAlbumArtistName(), this.getTitle(), this.getDuration(), this.getArtLarge(), this.getAsin(),
				this.getContentTier(), this.getArtExtraLarge(), this.getAlbumPrimaryGenre(), this.getIsrc(),
				this.getAlbumArtistAsin(), this.getAlbumRating(), this.getTrackNum(), this.getAlbumAsin(),
				this.getDiscNum(), this.getArtFull(), this.getPrimaryGenre(), this.getMarketplaceId(),
				this.getIsMusicSubscription(), this.getArtMedium(), this.getLyricist(), this.getAlbumReleaseDate(),
				this.getAlbumName(), this.getPublisher(), this.getArtTiny(), this.getComposer(), this.getArtistAsin(),
				this.getContentEncoding(), this.getPerformer(), this.getArtOriginal(), this.getParentalControls(),
				this.getArtistName(), this.getPrimeStatus(), this.getArtSmall());
	}

	/**
	 * Setters store the given value directly, with no validation and no null check. The next
	 * equals, hashCode or compareTo call sees the new value immediately.
	 */
	public void setAlbumArtistAsin(String value) {
		this.albumArtistAsin = value;
	}

	public void setAlbumArtistName(String value) {
		this.albumArtistName = value;
	}

	public void setAlbumAsin(String value) {
		this.albumAsin = value;
	}

	public void setAlbumName(String value) {
		this.albumName = value;
	}

	public void setAlbumPrimaryGenre(String value) {
		this.albumPrimaryGenre = value;
	}

	/**
	 * NaN is accepted. Float.equals treats two NaN values as equal, so two tracks with NaN ratings
	 * can still be equal overall.
	 */
	public void setAlbumRating(Float value) {
		this.albumRating = value;
	}

	/**
	 * Keeps the caller's Date instance, so later changes the caller makes to it show up in this
	 * track.
	 */
	public void setAlbumReleaseDate(Date value) {
		this.albumReleaseDate = value;
	}

	public void setArtExtraLarge(Art value) {
		this.artExtraLarge = value;
	}

	public void setArtFull(Art value) {
		this.artFull = value;
	}

	public void setArtLarge(Art value) {
		this.artLarge = value;
	}

	public void setArtMedium(Art value) {
		this.artMedium = value;
	}

	public void setArtOriginal(Art value) {
		this.artOriginal = value;
	}

	public void setArtSmall(Art value) {
		this.artSmall = value;
	}

	public void setArtTiny(Art value) {
		this.artTiny = value;
	}

	public void setArtistAsin(String value) {
		this.artistAsin = value;
	}

	public void setArtistName(String value) {
		this.artistName = value;
	}

	public void setAsin(String value) {
		this.asin = value;
	}

	public void setComposer(String value) {
		this.composer = value;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up in
	 * this track.
	 */
	public void setContentEncoding(List<String> value) {
		this.contentEncoding = value;
	}

	/**
	 * A null or an empty list can both be stored. compareTo treats them differently: null sorts
	 * before any list, and an empty list is a non-null value compared by the rules above.
	 */
	public void setContentTier(List<String> value) {
		this.contentTier = value;
	}

	public void setDiscNum(Integer value) {
		this.discNum = value;
	}

	/**
	 * dmid is the first compareTo key. Setting it to a string that differs from another track's
	 * non-null dmid decides their order on its own, whatever the other fields hold.
	 */
	public void setDmid(String value) {
		this.dmid = value;
	}

	public void setDuration(Integer value) {
		this.duration = value;
	}

	public void setIsMusicSubscription(String value) {
		this.isMusicSubscription = value;
	}

	public void setIsrc(String value) {
		this.isrc = value;
	}

	public void setLyricist(String value) {
		this.lyricist = value;
	}

	public void setMarketplaceId(String value) {
		this.marketplaceId = value;
	}

	/**
	 * A null value is stored as is and sorts before any non-null ParentalControls in compareTo.
	 */
	public void setParentalControls(ParentalControls value) {
		this.parentalControls = value;
	}

	public void setPerformer(String value) {
		this.performer = value;
	}

	public void setPrimaryGenre(String value) {
		this.primaryGenre = value;
	}

	public void setPrimeStatus(String value) {
		this.primeStatus = value;
	}

	public void setPublisher(String value) {
		this.publisher = value;
	}

	public void setSongWriter(String value) {
		this.songWriter = value;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * Values are not range-checked. Zero or negative track numbers are stored and compared
	 * numerically like any other value.
	 */
	public void setTrackNum(Integer value) {
		this.trackNum = value;
	}
}
