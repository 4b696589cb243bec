/*
 * Holds one album entry as a mutable bean that extends Hint with seventeen nullable fields, each
 * read and written through a plain getter and setter. equals, hashCode and compareTo all walk the
 * same seventeen fields and also defer to Hint through super, so the base-class state takes part
 * in every comparison. compareTo checks the fields one by one in a fixed order and lets Hint break
 * the tie only when all of them match. Two private static helpers supply null-safe equality and
 * array-based hashing, and a class-level constant mixes the class name into each hash.
 */
package com.amazon.layout.music.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

/**
 * Instances are plain mutable value holders: no constructor is declared, so the implicit
 * no-argument one leaves every field null and callers fill them through setters.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AlbumHint extends Hint {

	/** Null-safe equality check of two objects. */
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
		// Identity is tested first, so two nulls or the same reference count as equal without
		// calling equals; a null lhs with a non-null rhs yields false rather than throwing.
		return lhs == rhs || lhs != null && lhs.equals(rhs);
	}

	private static int internalHashCodeCompute(final Object... objects) {
		// Arrays.hashCode starts at 1 and folds each element as 31 * h + element hash, with null
		// elements counting as 0, so the order of the arguments changes the result.
		return Arrays.hashCode(objects);
	}

	// Orders two hints by the seventeen fields in the fixed sequence below, returning at the first
	// difference and deferring to Hint.compareTo only when all of them tie. A null argument sorts
	// after this hint (returns -1), and any Hint that is not an AlbumHint sorts before it (returns
	// 1).
	@SuppressWarnings("Duplicates")
	@Override
	@Deprecated
	public int compareTo(@Deprecated final Hint that) {
		if (that == null) {
			return -1;
		} else if (that == this) {
			return 0;
		}
		if (!(that instanceof AlbumHint)) {
			return 1;
		}
		int result;
		final AlbumHint other = (AlbumHint) that;

		Boolean lhsIsMusicSubscription = this.isIsMusicSubscription();
		Boolean rhsIsMusicSubscription = other.isIsMusicSubscription();

		// Reference inequality gates each block: identical references, including both null, skip
		// straight to the next field. Inside the block a null side sorts first, so the order is
		// null < false < true; for example this=null and other=false returns -1.
		if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
			if (lhsIsMusicSubscription == null) {
				return -1;
			} else if (rhsIsMusicSubscription == null) {
				return 1;
			}

			if (lhsIsMusicSubscription instanceof Comparable) {
				// Boolean orders false before true, so false against true gives a negative result,
				// which is returned at once.
				result = ((Comparable<Boolean>) lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription);
				if (result != 0) {
					return result;
				}
			} else if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
				final int lhsHashCode = lhsIsMusicSubscription.hashCode(), rhsHashCode = rhsIsMusicSubscription.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		Boolean lhsIsInLibrary = this.isIsInLibrary();
		Boolean rhsIsInLibrary = other.isIsInLibrary();

		if (lhsIsInLibrary != rhsIsInLibrary) {
			if (lhsIsInLibrary == null) {
				return -1;
			} else if (rhsIsInLibrary == null) {
				return 1;
			}

			if (lhsIsInLibrary instanceof Comparable) {
				result = ((Comparable<Boolean>) lhsIsInLibrary).compareTo(rhsIsInLibrary);
				if (result != 0) {
					return result;
				}
			} else if (!lhsIsInLibrary.equals(rhsIsInLibrary)) {
				final int lhsHashCode = lhsIsInLibrary.hashCode(), rhsHashCode = rhsIsInLibrary.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		Long lhsTimeStamp = this.getTimeStamp();
		Long rhsTimeStamp = other.getTimeStamp();

		if (lhsTimeStamp != rhsTimeStamp) {
			if (lhsTimeStamp == null) {
				return -1;
			} else if (rhsTimeStamp == null) {
				return 1;
			}

			if (lhsTimeStamp instanceof Comparable) {
				// For example timeStamp 5 against 7 returns -1, while equal values held in two
				// distinct Long objects compare as 0 and the walk moves on to artistAsin.
				result = ((Comparable<Long>) lhsTimeStamp).compareTo(rhsTimeStamp);
				if (result != 0) {
					return result;
				}
			} else if (!lhsTimeStamp.equals(rhsTimeStamp)) {
				final int lhsHashCode = lhsTimeStamp.hashCode(), rhsHashCode = rhsTimeStamp.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		// artistAsin is checked before title and artistName, so two hints with different artist
		// ids are ordered by id even when their titles would order them the other way.
		String lhsArtistAsin = this.getArtistAsin();
		String rhsArtistAsin = other.getArtistAsin();

		if (lhsArtistAsin != rhsArtistAsin) {
			if (lhsArtistAsin == null) {
				return -1;
			} else if (rhsArtistAsin == null) {
				return 1;
			}

			if (lhsArtistAsin instanceof Comparable) {
				// String.compareTo is lexicographic and case-sensitive: "B" against "a" returns 66
				// - 97 = -31, because uppercase letters come before lowercase in UTF-16 order.
				result = ((Comparable<String>) lhsArtistAsin).compareTo(rhsArtistAsin);
				if (result != 0) {
					return result;
				}
			} else if (!lhsArtistAsin.equals(rhsArtistAsin)) {
				final int lhsHashCode = lhsArtistAsin.hashCode(), rhsHashCode = rhsArtistAsin.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		Boolean lhsIsSonicRush = this.isIsSonicRush();
		Boolean rhsIsSonicRush = other.isIsSonicRush();

		if (lhsIsSonicRush != rhsIsSonicRush) {
			if (lhsIsSonicRush == null) {
				return -1;
			} else if (rhsIsSonicRush == null) {
				return 1;
			}

			if (lhsIsSonicRush instanceof Comparable) {
				result = ((Comparable<Boolean>) lhsIsSonicRush).compareTo(rhsIsSonicRush);
				if (result != 0) {
					return result;
				}
			} else if (!lhsIsSonicRush.equals(rhsIsSonicRush)) {
				final int lhsHashCode = lhsIsSonicRush.hashCode(), rhsHashCode = rhsIsSonicRush.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		String lhsTitle = this.getTitle();
		String rhsTitle = other.getTitle();

		if (lhsTitle != rhsTitle) {
			if (lhsTitle == null) {
				return -1;
			} else if (rhsTitle == null) {
				return 1;
			}

			if (lhsTitle instanceof Comparable) {
				result = ((Comparable<String>) lhsTitle).compareTo(rhsTitle);
				if (result != 0) {
					return result;
				}
			} else if (!lhsTitle.equals(rhsTitle)) {
				final int lhsHashCode = lhsTitle.hashCode(), rhsHashCode = rhsTitle.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		Boolean lhsIsSonicRushOnDemandPlayable = this.isIsSonicRushOnDemandPlayable();
		Boolean rhsIsSonicRushOnDemandPlayable = other.isIsSonicRushOnDemandPlayable();

		// Like every Boolean field here, a null flag is kept separate from false: it sorts before
		// both false and true.
		if (lhsIsSonicRushOnDemandPlayable != rhsIsSonicRushOnDemandPlayable) {
			if (lhsIsSonicRushOnDemandPlayable == null) {
				return -1;
			} else if (rhsIsSonicRushOnDemandPlayable == null) {
				return 1;
			}

			if (lhsIsSonicRushOnDemandPlayable instanceof Comparable) {
				result = ((Comparable<Boolean>) lhsIsSonicRushOnDemandPlayable).compareTo(rhsIsSonicRushOnDemandPlayable);
				if (result != 0) {
					return result;
				}
			} else if (!lhsIsSonicRushOnDemandPlayable.equals(rhsIsSonicRushOnDemandPlayable)) {
				final int lhsHashCode = lhsIsSonicRushOnDemandPlayable.hashCode(),
						  rhsHashCode = rhsIsSonicRushOnDemandPlayable.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		String lhsArtistName = this.getArtistName();
		String rhsArtistName = other.getArtistName();

		if (lhsArtistName != rhsArtistName) {
			if (lhsArtistName == null) {
				return -1;
			} else if (rhsArtistName == null) {
				return 1;
			}

			if (lhsArtistName instanceof Comparable) {
				result = ((Comparable<String>) lhsArtistName).compareTo(rhsArtistName);
				if (result != 0) {
					return result;
				}
			} else if (!lhsArtistName.equals(rhsArtistName)) {
				final int lhsHashCode = lhsArtistName.hashCode(), rhsHashCode = rhsArtistName.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		String lhsRecentlyPlayedEntityType = this.getRecentlyPlayedEntityType();
		String rhsRecentlyPlayedEntityType = other.getRecentlyPlayedEntityType();

		if (lhsRecentlyPlayedEntityType != rhsRecentlyPlayedEntityType) {
			if (lhsRecentlyPlayedEntityType == null) {
				return -1;
			} else if (rhsRecentlyPlayedEntityType == null) {
				return 1;
			}

			if (lhsRecentlyPlayedEntityType instanceof Comparable) {
				result = ((Comparable<String>) lhsRecentlyPlayedEntityType).compareTo(rhsRecentlyPlayedEntityType);
				if (result != 0) {
					return result;
				}
			} else if (!lhsRecentlyPlayedEntityType.equals(rhsRecentlyPlayedEntityType)) {
				final int lhsHashCode = lhsRecentlyPlayedEntityType.hashCode(),
						  rhsHashCode = rhsRecentlyPlayedEntityType.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		PlaymodeEligibility lhsPlaymodeEligibility = this.getPlaymodeEligibility();
		PlaymodeEligibility rhsPlaymodeEligibility = other.getPlaymodeEligibility();

		if (lhsPlaymodeEligibility != rhsPlaymodeEligibility) {
			if (lhsPlaymodeEligibility == null) {
				return -1;
			} else if (rhsPlaymodeEligibility == null) {
				return 1;
			}

			if (lhsPlaymodeEligibility instanceof Comparable) {
				// PlaymodeEligibility is ordered by its own compareTo when it implements
				// Comparable; otherwise unequal values fall to the hash-code comparison below.
				result = ((Comparable<PlaymodeEligibility>) lhsPlaymodeEligibility).compareTo(rhsPlaymodeEligibility);
				if (result != 0) {
					return result;
				}
			} else if (!lhsPlaymodeEligibility.equals(rhsPlaymodeEligibility)) {
				final int lhsHashCode = lhsPlaymodeEligibility.hashCode(), rhsHashCode = rhsPlaymodeEligibility.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		String lhsAlbumArtImageUrl = this.getAlbumArtImageUrl();
		String rhsAlbumArtImageUrl = other.getAlbumArtImageUrl();

		if (lhsAlbumArtImageUrl != rhsAlbumArtImageUrl) {
			if (lhsAlbumArtImageUrl == null) {
				return -1;
			} else if (rhsAlbumArtImageUrl == null) {
				return 1;
			}

			if (lhsAlbumArtImageUrl instanceof Comparable) {
				result = ((Comparable<String>) lhsAlbumArtImageUrl).compareTo(rhsAlbumArtImageUrl);
				if (result != 0) {
					return result;
				}
			} else if (!lhsAlbumArtImageUrl.equals(rhsAlbumArtImageUrl)) {
				final int lhsHashCode = lhsAlbumArtImageUrl.hashCode(), rhsHashCode = rhsAlbumArtImageUrl.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		List<String> lhsContentEncoding = this.getContentEncoding();
		List<String> rhsContentEncoding = other.getContentEncoding();

		if (lhsContentEncoding != rhsContentEncoding) {
			if (lhsContentEncoding == null) {
				return -1;
			} else if (rhsContentEncoding == null) {
				return 1;
			}

			// Standard List implementations such as ArrayList do not implement Comparable, so
			// unequal lists usually take the else branch and are ordered by hashCode. When two
			// different lists share a hash code, this field counts as a tie and comparison goes on
			// to asin.
			if (lhsContentEncoding instanceof Comparable) {
				result = ((Comparable<List<String>>) lhsContentEncoding).compareTo(rhsContentEncoding);
				if (result != 0) {
					return result;
				}
			} else if (!lhsContentEncoding.equals(rhsContentEncoding)) {
				// List.hashCode depends on element order, so lists holding the same strings in a
				// different order can still receive an ordering here.
				final int lhsHashCode = lhsContentEncoding.hashCode(), rhsHashCode = rhsContentEncoding.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		String lhsAsin = this.getAsin();
		String rhsAsin = other.getAsin();

		if (lhsAsin != rhsAsin) {
			if (lhsAsin == null) {
				return -1;
			} else if (rhsAsin == null) {
				return 1;
			}

			if (lhsAsin instanceof Comparable) {
				result = ((Comparable<String>) lhsAsin).compareTo(rhsAsin);
				if (result != 0) {
					return result;
				}
			} else if (!lhsAsin.equals(rhsAsin)) {
				final int lhsHashCode = lhsAsin.hashCode(), rhsHashCode = rhsAsin.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		Boolean lhsIsRecommended = this.isIsRecommended();
		Boolean rhsIsRecommended = other.isIsRecommended();

		if (lhsIsRecommended != rhsIsRecommended) {
			if (lhsIsRecommended == null) {
				return -1;
			} else if (rhsIsRecommended == null) {
				return 1;
			}

			if (lhsIsRecommended instanceof Comparable) {
				result = ((Comparable<Boolean>) lhsIsRecommended).compareTo(rhsIsRecommended);
				if (result != 0) {
					return result;
				}
			} else if (!lhsIsRecommended.equals(rhsIsRecommended)) {
				final int lhsHashCode = lhsIsRecommended.hashCode(), rhsHashCode = rhsIsRecommended.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		Boolean lhsIsPrime = this.isIsPrime();
		Boolean rhsIsPrime = other.isIsPrime();

		if (lhsIsPrime != rhsIsPrime) {
			if (lhsIsPrime == null) {
				return -1;
			} else if (rhsIsPrime == null) {
				return 1;
			}

			if (lhsIsPrime instanceof Comparable) {
				result = ((Comparable<Boolean>) lhsIsPrime).compareTo(rhsIsPrime);
				if (result != 0) {
					return result;
				}
			} else if (!lhsIsPrime.equals(rhsIsPrime)) {
				final int lhsHashCode = lhsIsPrime.hashCode(), rhsHashCode = rhsIsPrime.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		String lhsLanguagesOfPerformance = this.getLanguagesOfPerformance();
		String rhsLanguagesOfPerformance = other.getLanguagesOfPerformance();

		if (lhsLanguagesOfPerformance != rhsLanguagesOfPerformance) {
			if (lhsLanguagesOfPerformance == null) {
				return -1;
			} else if (rhsLanguagesOfPerformance == null) {
				return 1;
			}

			if (lhsLanguagesOfPerformance instanceof Comparable) {
				result = ((Comparable<String>) lhsLanguagesOfPerformance).compareTo(rhsLanguagesOfPerformance);
				if (result != 0) {
					return result;
				}
			} else if (!lhsLanguagesOfPerformance.equals(rhsLanguagesOfPerformance)) {
				final int lhsHashCode = lhsLanguagesOfPerformance.hashCode(),
						  rhsHashCode = rhsLanguagesOfPerformance.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		List<String> lhsContentTypes = this.getContentTypes();
		List<String> rhsContentTypes = other.getContentTypes();

		if (lhsContentTypes != rhsContentTypes) {
			if (lhsContentTypes == null) {
				return -1;
			} else if (rhsContentTypes == null) {
				return 1;
			}

			if (lhsContentTypes instanceof Comparable) {
				// contentTypes follows the same list rules as contentEncoding and is the last
				// field checked before the Hint tie-break.
				result = ((Comparable<List<String>>) lhsContentTypes).compareTo(rhsContentTypes);
				if (result != 0) {
					return result;
				}
			} else if (!lhsContentTypes.equals(rhsContentTypes)) {
				final int lhsHashCode = lhsContentTypes.hashCode(), rhsHashCode = rhsContentTypes.hashCode();
				if (lhsHashCode < rhsHashCode) {
					return -1;
				} else if (lhsHashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		// Reached only when every field above ties; the Hint base state decides the rest, and 0
		// means the two hints are indistinguishable under this ordering.
		result = super.compareTo(that);
		if (result != 0) {
			return result;
		}

		return 0;
	}

	// Requires the argument to be an AlbumHint that is equal under Hint.equals, then compares the
	// seventeen fields null-safely; the && chain stops at the first mismatch. Lists are compared
	// element by element in order, as List.equals defines.
	@Override
	public boolean equals(final Object that) {
		return that instanceof AlbumHint && super.equals(that)
				&& internalEqualityCheck(this.isIsMusicSubscription(), (
							((AlbumHint) that).isIsMusicSubscription()))
				&& internalEqualityCheck(this.isIsInLibrary(), (((AlbumHint) that).isIsInLibrary()))
				&& internalEqualityCheck(this.getTimeStamp(), (((AlbumHint) that).getTimeStamp()))
				&& internalEqualityCheck(this.getArtistAsin(), (((AlbumHint) that).getArtistAsin()))
				&& internalEqualityCheck(this.isIsSonicRush(), (((AlbumHint) that).isIsSonicRush()))
				&& internalEqualityCheck(this.getTitle(), (((AlbumHint) that).getTitle()))
				&& internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), (
							((AlbumHint) that).isIsSonicRushOnDemandPlayable()))
				&& internalEqualityCheck(this.getArtistName(), (((AlbumHint) that).getArtistName()))
				&& internalEqualityCheck(this.getRecentlyPlayedEntityType(), (((AlbumHint) that).getRecentlyPlayedEntityType()))
				&& internalEqualityCheck(this.getPlaymodeEligibility(), (((AlbumHint) that).getPlaymodeEligibility()))
				&& internalEqualityCheck(this.getAlbumArtImageUrl(), (((AlbumHint) that).getAlbumArtImageUrl()))
				&& internalEqualityCheck(this.getContentEncoding(), (((AlbumHint) that).getContentEncoding()))
				&& internalEqualityCheck(this.getAsin(), (((AlbumHint) that).getAsin()))
				&& internalEqualityCheck(this.isIsRecommended(), (((AlbumHint) that).isIsRecommended()))
				&& internalEqualityCheck(this.isIsPrime(), (((AlbumHint) that).isIsPrime()))
				&& internalEqualityCheck(this.getLanguagesOfPerformance(), (((AlbumHint) that).getLanguagesOfPerformance()))
				&& internalEqualityCheck(this.getContentTypes(), (((AlbumHint) that).getContentTypes()));
	}

	public String getAlbumArtImageUrl() {
		return this.albumArtImageUrl;
	}

	public String getArtistAsin() {
		return this.artistAsin;
	}

	public String getArtistName() {
		return this.artistName;
	}

	public String getAsin() {
		return this.asin;
	}

	// Returns the stored list itself, so changes a caller makes to it alter the results of equals,
	// hashCode and compareTo on this hint.
	public List<String> getContentEncoding() {
		return this.contentEncoding;
	}

	public List<String> getContentTypes() {
		return this.contentTypes;
	}

	public String getLanguagesOfPerformance() {
		return this.languagesOfPerformance;
	}

	public PlaymodeEligibility getPlaymodeEligibility() {
		return this.playmodeEligibility;
	}

	public String getRecentlyPlayedEntityType() {
		return this.recentlyPlayedEntityType;
	}

	public Long getTimeStamp() {
		return this.timeStamp;
	}

	public String getTitle() {
		return this.title;
	}

	@Override
	public int hashCode() {
		// Hashes super.hashCode, the class-name constant and the same seventeen fields that equals
		// checks, so hints that are equal produce the same hash as long as Hint keeps its own pair
		// consistent. Setting any field after the hint is placed in a hash-based collection
		// changes this value.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode,
				this.isIsMusicSubscription(),
				this.isIsInLibrary(),
				this.getTimeStamp(),
				this.getArtistAsin(),
				this.isIsSonicRush(),
				this.getTitle(),
				this.isIsSonicRushOnDemandPlayable(),
				this.getArtistName(),
				this.getRecentlyPlayedEntityType(),
				this.getPlaymodeEligibility(),
				this.getAlbumArtImageUrl(),
				this.getContentEncoding(),
				this.getAsin(),
				this.isIsRecommended(),
				this.isIsPrime(),
				this.getLanguagesOfPerformance(),
				this.getContentTypes());
	}

	// Boolean flags are tri-state: null means unset and stays distinct from false under equals,
	// hashCode and compareTo.
	public Boolean isIsInLibrary() {
		return this.isInLibrary;
	}

	public Boolean isIsMusicSubscription() {
		return this.isMusicSubscription;
	}

	public Boolean isIsPrime() {
		return this.isPrime;
	}

	public Boolean isIsRecommended() {
		return this.isRecommended;
	}

	public Boolean isIsSonicRush() {
		return this.isSonicRush;
	}

	public Boolean isIsSonicRushOnDemandPlayable() {
		return this.isSonicRushOnDemandPlayable;
	}

	// Setters store the argument as given, null included, with no validation.
	public void setAlbumArtImageUrl(final String albumArtImageUrl) {
		this.albumArtImageUrl = albumArtImageUrl;
	}

	public void setArtistAsin(final String artistAsin) {
		this.artistAsin = artistAsin;
	}

	public void setArtistName(final String artistName) {
		this.artistName = artistName;
	}

	public void setAsin(final String asin) {
		this.asin = asin;
	}

	// Keeps the caller's list reference, so mutating that list afterwards also changes this hint.
	public void setContentEncoding(final List<String> contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public void setContentTypes(final List<String> contentTypes) {
		this.contentTypes = contentTypes;
	}

	public void setIsInLibrary(final Boolean isInLibrary) {
		this.isInLibrary = isInLibrary;
	}

	public void setIsMusicSubscription(final Boolean isMusicSubscription) {
		this.isMusicSubscription = isMusicSubscription;
	}

	public void setIsPrime(final Boolean isPrime) {
		this.isPrime = isPrime;
	}

	public void setIsRecommended(final Boolean isRecommended) {
		this.isRecommended = isRecommended;
	}

	public void setIsSonicRush(final Boolean isSonicRush) {
		this.isSonicRush = isSonicRush;
	}

	public void setIsSonicRushOnDemandPlayable(final Boolean isSonicRushOnDemandPlayable) {
		this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
	}

	public void setLanguagesOfPerformance(final String languagesOfPerformance) {
		this.languagesOfPerformance = languagesOfPerformance;
	}

	public void setPlaymodeEligibility(final PlaymodeEligibility playmodeEligibility) {
		this.playmodeEligibility = playmodeEligibility;
	}

	public void setRecentlyPlayedEntityType(final String recentlyPlayedEntityType) {
		this.recentlyPlayedEntityType = recentlyPlayedEntityType;
	}

	public void setTimeStamp(final Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	// Computed once at class initialisation as Arrays.hashCode of a one-element array, which is 31
	// plus the hash of the class-name string, and folded into the hash of every instance.
	private static final int classNameHashCode;

	static {
		classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.AlbumHint");
	}

	// First key in compareTo, so this flag outranks every other field when two hints are ordered.
	private Boolean isMusicSubscription;

	private Boolean isInLibrary;

	// Boxed Long, so it can be null; compareTo treats null as smaller than any value, for example
	// null against 0 returns -1.
	private Long timeStamp;

	private String artistAsin;

	private Boolean isSonicRush;

	private String title;

	private Boolean isSonicRushOnDemandPlayable;

	private String artistName;

	private String recentlyPlayedEntityType;

	// The only field of a type from another package; its position in compareTo depends on whether
	// that type implements Comparable.
	private PlaymodeEligibility playmodeEligibility;

	private String albumArtImageUrl;

	// Ordered list: equality and hash depend on the order of its elements as well as their values.
	private List<String> contentEncoding;

	private String asin;

	private Boolean isRecommended;

	private Boolean isPrime;

	private String languagesOfPerformance;

	// Compared last among the fields in compareTo, just before the Hint tie-break.
	private List<String> contentTypes;
}
