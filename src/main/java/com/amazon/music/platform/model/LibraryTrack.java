/*
 * Holds a library track's file, purchase, upload and matching attributes on top of Track, as
 * nullable wrapper-typed fields with plain getters and setters. It extends Track's ordering,
 * equality and hashing to cover these fields. compareTo walks the twenty-five fields in a fixed
 * priority order, returns at the first difference, and falls back to Track's compareTo only when
 * every field ties. equals and hashCode both start from Track's result and then take every field
 * into account, so tracks equal here hash alike as long as Track's own pair agrees. No field is
 * validated or copied: setters store, and getters return, the given reference.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;

/**
 * Every attribute added here is an object wrapper, so any of them can be null, and compareTo,
 * equals and hashCode each handle null explicitly.
 */
public class LibraryTrack extends Track {

	/**
	 * Orders LibraryTrack instances field by field. A null argument gives -1, so this track sorts
	 * before null. Any other Document type gives 1, so this track sorts after it. Within each
	 * field, identical references (both null included) tie, a null on this side sorts first, a
	 * null on the other side sorts last, and otherwise the field type's natural order decides.
	 */
	@Deprecated
	@Override
	public int compareTo(@Deprecated Document o) {
		if (o == null) {
			return -1;
		}

		// The same instance short-circuits to 0 without reading any field.
		if (o == this) {
			return 0;
		}

		// A Document that is not a LibraryTrack, such as a plain Track, gets 1 here without
		// Track's comparison being consulted.
		if (!(o instanceof LibraryTrack)) {
			return 1;
		}

		// The cast cannot fail because the instanceof test above rejected every other type.
		LibraryTrack other = (LibraryTrack) o;

		// compare: localFilePath
		Comparable cLocalFilePath = this.getLocalFilePath();
		// Highest-priority key. Paths compare as Strings, by UTF-16 char values and
		// case-sensitively, so "B.mp3" sorts before "a.mp3" because 'B' is 66 and 'a' is 97. Every
		// later field matters only when the paths are equal or both null.
		Object oLocalFilePath = other.getLocalFilePath();
		// The reference check treats two nulls, or the very same String, as a tie and moves on.
		// Equal but distinct strings fall through to compareTo, which returns 0 and also moves on.
		if (cLocalFilePath != oLocalFilePath) {
			// A track with no path precedes any track that has one.
			if (cLocalFilePath == null) {
				return -1;
			}

			if (oLocalFilePath == null) {
				return 1;
			}

			if (cLocalFilePath instanceof Comparable) {
				// Both values come from the same getter, so the raw Comparable call always
				// compares two Strings.
				int compareTo = cLocalFilePath.compareTo(oLocalFilePath);
				// Only a non-zero result ends the comparison; zero continues to the next field.
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cLocalFilePath.equals(oLocalFilePath)) {
				int v1Hash = cLocalFilePath.hashCode();
				int v2Hash = oLocalFilePath.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: instantImport
		Comparable cInstantImport = this.isInstantImport();
		// Boolean order puts false before true, so with equal paths, instantImport false sorts
		// before true, and null sorts before both.
		Object oInstantImport = other.isInstantImport();
		if (cInstantImport != oInstantImport) {
			if (cInstantImport == null) {
				return -1;
			}

			if (oInstantImport == null) {
				return 1;
			}

			if (cInstantImport instanceof Comparable) {
				int compareTo = cInstantImport.compareTo(oInstantImport);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cInstantImport.equals(oInstantImport)) {
				int v1Hash = cInstantImport.hashCode();
				int v2Hash = oInstantImport.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: physicalOrderId
		Comparable cPhysicalOrderId = this.getPhysicalOrderId();
		// Compared as text, like every String field below: case-sensitive and by char value.
		Object oPhysicalOrderId = other.getPhysicalOrderId();
		if (cPhysicalOrderId != oPhysicalOrderId) {
			if (cPhysicalOrderId == null) {
				return -1;
			}

			if (oPhysicalOrderId == null) {
				return 1;
			}

			if (cPhysicalOrderId instanceof Comparable) {
				int compareTo = cPhysicalOrderId.compareTo(oPhysicalOrderId);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cPhysicalOrderId.equals(oPhysicalOrderId)) {
				int v1Hash = cPhysicalOrderId.hashCode();
				int v2Hash = oPhysicalOrderId.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: errorCode
		Comparable cErrorCode = this.getErrorCode();
		// errorCode ranks above most descriptive fields, so two tracks with different error codes
		// are ordered by that code before their dates or file details are looked at.
		Object oErrorCode = other.getErrorCode();
		if (cErrorCode != oErrorCode) {
			if (cErrorCode == null) {
				return -1;
			}

			if (oErrorCode == null) {
				return 1;
			}

			if (cErrorCode instanceof Comparable) {
				int compareTo = cErrorCode.compareTo(oErrorCode);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cErrorCode.equals(oErrorCode)) {
				int v1Hash = cErrorCode.hashCode();
				int v2Hash = oErrorCode.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: isKatana
		Comparable cIsKatana = this.isIsKatana();
		// Same three-way order as instantImport: null, then false, then true.
		Object oIsKatana = other.isIsKatana();
		if (cIsKatana != oIsKatana) {
			if (cIsKatana == null) {
				return -1;
			}

			if (oIsKatana == null) {
				return 1;
			}

			if (cIsKatana instanceof Comparable) {
				int compareTo = cIsKatana.compareTo(oIsKatana);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cIsKatana.equals(oIsKatana)) {
				int v1Hash = cIsKatana.hashCode();
				int v2Hash = oIsKatana.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: creationDate
		Comparable cCreationDate = this.getCreationDate();
		// Dates compare by their millisecond value, so the earlier creation date sorts first and a
		// missing date sorts before any date.
		Object oCreationDate = other.getCreationDate();
		if (cCreationDate != oCreationDate) {
			if (cCreationDate == null) {
				return -1;
			}

			if (oCreationDate == null) {
				return 1;
			}

			if (cCreationDate instanceof Comparable) {
				int compareTo = cCreationDate.compareTo(oCreationDate);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cCreationDate.equals(oCreationDate)) {
				int v1Hash = cCreationDate.hashCode();
				int v2Hash = oCreationDate.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: objectId
		Comparable cObjectId = this.getObjectId();
		// objectId is compared only after the fields above tie, so it does not act as a primary
		// key for this ordering.
		Object oObjectId = other.getObjectId();
		if (cObjectId != oObjectId) {
			if (cObjectId == null) {
				return -1;
			}

			if (oObjectId == null) {
				return 1;
			}

			if (cObjectId instanceof Comparable) {
				int compareTo = cObjectId.compareTo(oObjectId);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cObjectId.equals(oObjectId)) {
				int v1Hash = cObjectId.hashCode();
				int v2Hash = oObjectId.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: purchased
		Comparable cPurchased = this.isPurchased();
		// null, false, true is the order for purchased.
		Object oPurchased = other.isPurchased();
		if (cPurchased != oPurchased) {
			if (cPurchased == null) {
				return -1;
			}

			if (oPurchased == null) {
				return 1;
			}

			if (cPurchased instanceof Comparable) {
				int compareTo = cPurchased.compareTo(oPurchased);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cPurchased.equals(oPurchased)) {
				int v1Hash = cPurchased.hashCode();
				int v2Hash = oPurchased.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: fileExtension
		Comparable cFileExtension = this.getFileExtension();
		// Case-sensitive, so "MP3" sorts before "mp3", and the two also count as unequal in
		// equals.
		Object oFileExtension = other.getFileExtension();
		if (cFileExtension != oFileExtension) {
			if (cFileExtension == null) {
				return -1;
			}

			if (oFileExtension == null) {
				return 1;
			}

			if (cFileExtension instanceof Comparable) {
				int compareTo = cFileExtension.compareTo(oFileExtension);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cFileExtension.equals(oFileExtension)) {
				int v1Hash = cFileExtension.hashCode();
				int v2Hash = oFileExtension.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: bitrate
		Comparable cBitrate = this.getBitrate();
		// Integer compares numerically, so 96 sorts before 128, although as text "96" would sort
		// after "128".
		Object oBitrate = other.getBitrate();
		if (cBitrate != oBitrate) {
			if (cBitrate == null) {
				return -1;
			}

			if (oBitrate == null) {
				return 1;
			}

			if (cBitrate instanceof Comparable) {
				int compareTo = cBitrate.compareTo(oBitrate);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cBitrate.equals(oBitrate)) {
				int v1Hash = cBitrate.hashCode();
				int v2Hash = oBitrate.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: rating
		Comparable cRating = this.getRating();
		// Float.compareTo places -0.0f before 0.0f and NaN after every other value. This matches
		// Float.equals, which equals uses below.
		Object oRating = other.getRating();
		if (cRating != oRating) {
			if (cRating == null) {
				return -1;
			}

			if (oRating == null) {
				return 1;
			}

			if (cRating instanceof Comparable) {
				int compareTo = cRating.compareTo(oRating);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cRating.equals(oRating)) {
				int v1Hash = cRating.hashCode();
				int v2Hash = oRating.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: fileSize
		Comparable cFileSize = this.getFileSize();
		// Long compares numerically; a null size sorts before a size of 0.
		Object oFileSize = other.getFileSize();
		if (cFileSize != oFileSize) {
			if (cFileSize == null) {
				return -1;
			}

			if (oFileSize == null) {
				return 1;
			}

			if (cFileSize instanceof Comparable) {
				int compareTo = cFileSize.compareTo(oFileSize);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cFileSize.equals(oFileSize)) {
				int v1Hash = cFileSize.hashCode();
				int v2Hash = oFileSize.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: purchaseDate
		Comparable cPurchaseDate = this.getPurchaseDate();
		// Earlier purchase dates sort first, as with creationDate.
		Object oPurchaseDate = other.getPurchaseDate();
		if (cPurchaseDate != oPurchaseDate) {
			if (cPurchaseDate == null) {
				return -1;
			}

			if (oPurchaseDate == null) {
				return 1;
			}

			if (cPurchaseDate instanceof Comparable) {
				int compareTo = cPurchaseDate.compareTo(oPurchaseDate);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cPurchaseDate.equals(oPurchaseDate)) {
				int v1Hash = cPurchaseDate.hashCode();
				int v2Hash = oPurchaseDate.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: fileName
		Comparable cFileName = this.getFileName();
		// fileName is compared separately from localFilePath and fileExtension, and only once
		// those have tied.
		Object oFileName = other.getFileName();
		if (cFileName != oFileName) {
			if (cFileName == null) {
				return -1;
			}

			if (oFileName == null) {
				return 1;
			}

			if (cFileName instanceof Comparable) {
				int compareTo = cFileName.compareTo(oFileName);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cFileName.equals(oFileName)) {
				int v1Hash = cFileName.hashCode();
				int v2Hash = oFileName.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: assetListKey
		Comparable cAssetListKey = this.getAssetListKey();
		// Plain String comparison of the key as stored.
		Object oAssetListKey = other.getAssetListKey();
		if (cAssetListKey != oAssetListKey) {
			if (cAssetListKey == null) {
				return -1;
			}

			if (oAssetListKey == null) {
				return 1;
			}

			if (cAssetListKey instanceof Comparable) {
				int compareTo = cAssetListKey.compareTo(oAssetListKey);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cAssetListKey.equals(oAssetListKey)) {
				int v1Hash = cAssetListKey.hashCode();
				int v2Hash = oAssetListKey.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: uploaded
		Comparable cUploaded = this.isUploaded();
		// null, false, true is the order for uploaded.
		Object oUploaded = other.isUploaded();
		if (cUploaded != oUploaded) {
			if (cUploaded == null) {
				return -1;
			}

			if (oUploaded == null) {
				return 1;
			}

			if (cUploaded instanceof Comparable) {
				int compareTo = cUploaded.compareTo(oUploaded);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cUploaded.equals(oUploaded)) {
				int v1Hash = cUploaded.hashCode();
				int v2Hash = oUploaded.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: rogueBackfillDate
		Comparable cRogueBackfillDate = this.getRogueBackfillDate();
		// Chronological Date order, null first, as with the other date fields.
		Object oRogueBackfillDate = other.getRogueBackfillDate();
		if (cRogueBackfillDate != oRogueBackfillDate) {
			if (cRogueBackfillDate == null) {
				return -1;
			}

			if (oRogueBackfillDate == null) {
				return 1;
			}

			if (cRogueBackfillDate instanceof Comparable) {
				int compareTo = cRogueBackfillDate.compareTo(oRogueBackfillDate);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cRogueBackfillDate.equals(oRogueBackfillDate)) {
				int v1Hash = cRogueBackfillDate.hashCode();
				int v2Hash = oRogueBackfillDate.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: albumContributors
		Comparable cAlbumContributors = this.getAlbumContributors();
		// Compared as one whole String; no parsing or reordering of its content takes place.
		Object oAlbumContributors = other.getAlbumContributors();
		if (cAlbumContributors != oAlbumContributors) {
			if (cAlbumContributors == null) {
				return -1;
			}

			if (oAlbumContributors == null) {
				return 1;
			}

			if (cAlbumContributors instanceof Comparable) {
				int compareTo = cAlbumContributors.compareTo(oAlbumContributors);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cAlbumContributors.equals(oAlbumContributors)) {
				int v1Hash = cAlbumContributors.hashCode();
				int v2Hash = oAlbumContributors.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: assetType
		Comparable cAssetType = this.getAssetType();
		// assetType, status and matchType are Strings, so their order is alphabetical by text, not
		// any ranking of their meanings.
		Object oAssetType = other.getAssetType();
		if (cAssetType != oAssetType) {
			if (cAssetType == null) {
				return -1;
			}

			if (oAssetType == null) {
				return 1;
			}

			if (cAssetType instanceof Comparable) {
				int compareTo = cAssetType.compareTo(oAssetType);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cAssetType.equals(oAssetType)) {
				int v1Hash = cAssetType.hashCode();
				int v2Hash = oAssetType.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: status
		Comparable cStatus = this.getStatus();
		Object oStatus = other.getStatus();
		if (cStatus != oStatus) {
			if (cStatus == null) {
				return -1;
			}

			if (oStatus == null) {
				return 1;
			}

			if (cStatus instanceof Comparable) {
				int compareTo = cStatus.compareTo(oStatus);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cStatus.equals(oStatus)) {
				int v1Hash = cStatus.hashCode();
				int v2Hash = oStatus.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: matchType
		Comparable cMatchType = this.getMatchType();
		// Two tracks differing only in matchType are ordered alphabetically on it.
		Object oMatchType = other.getMatchType();
		if (cMatchType != oMatchType) {
			if (cMatchType == null) {
				return -1;
			}

			if (oMatchType == null) {
				return 1;
			}

			if (cMatchType instanceof Comparable) {
				int compareTo = cMatchType.compareTo(oMatchType);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cMatchType.equals(oMatchType)) {
				int v1Hash = cMatchType.hashCode();
				int v2Hash = oMatchType.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: lastUpdatedDate
		Comparable cLastUpdatedDate = this.getLastUpdatedDate();
		// lastUpdatedDate ranks near the bottom, so a change to it alters the order only when
		// almost every other field ties.
		Object oLastUpdatedDate = other.getLastUpdatedDate();
		if (cLastUpdatedDate != oLastUpdatedDate) {
			if (cLastUpdatedDate == null) {
				return -1;
			}

			if (oLastUpdatedDate == null) {
				return 1;
			}

			if (cLastUpdatedDate instanceof Comparable) {
				int compareTo = cLastUpdatedDate.compareTo(oLastUpdatedDate);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cLastUpdatedDate.equals(oLastUpdatedDate)) {
				int v1Hash = cLastUpdatedDate.hashCode();
				int v2Hash = oLastUpdatedDate.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: orderId
		Comparable cOrderId = this.getOrderId();
		// orderId is compared after physicalOrderId, with many fields in between, so the two are
		// independent keys.
		Object oOrderId = other.getOrderId();
		if (cOrderId != oOrderId) {
			if (cOrderId == null) {
				return -1;
			}

			if (oOrderId == null) {
				return 1;
			}

			if (cOrderId instanceof Comparable) {
				int compareTo = cOrderId.compareTo(oOrderId);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cOrderId.equals(oOrderId)) {
				int v1Hash = cOrderId.hashCode();
				int v2Hash = oOrderId.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: md5
		Comparable cMd5 = this.getMd5();
		// Compared as plain text, so values that differ only in letter case are unequal both here
		// and in equals.
		Object oMd5 = other.getMd5();
		if (cMd5 != oMd5) {
			if (cMd5 == null) {
				return -1;
			}

			if (oMd5 == null) {
				return 1;
			}

			if (cMd5 instanceof Comparable) {
				int compareTo = cMd5.compareTo(oMd5);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cMd5.equals(oMd5)) {
				int v1Hash = cMd5.hashCode();
				int v2Hash = oMd5.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// compare: contributors
		Comparable cContributors = this.getContributors();
		// Last field key before delegation; like albumContributors, it is compared as one whole
		// String.
		Object oContributors = other.getContributors();
		if (cContributors != oContributors) {
			if (cContributors == null) {
				return -1;
			}

			if (oContributors == null) {
				return 1;
			}

			if (cContributors instanceof Comparable) {
				int compareTo = cContributors.compareTo(oContributors);
				if (compareTo != 0) {
					return compareTo;
				}
			} else if (!cContributors.equals(oContributors)) {
				int v1Hash = cContributors.hashCode();
				int v2Hash = oContributors.hashCode();
				if (v1Hash < v2Hash) {
					return -1;
				}
				else if (v1Hash > v2Hash) {
					return 1;
				}
			}
		}

		// Reached only when all twenty-five fields tie. The original argument is passed on, so
		// Track's comparison decides the final order.
		return super.compareTo(o);
	}

	/**
	 * A null argument fails the instanceof test and returns false. Track's equals runs first, and
	 * a failure there short-circuits all field checks. Each field pair matches when both
	 * references are identical (both null included) or when this side is non-null and equals the
	 * other; null against non-null is unequal. Float.equals makes NaN equal NaN and 0.0f unequal
	 * to -0.0f, which agrees with compareTo returning 0 exactly when every field matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LibraryTrack)) {
			return false;
		}

		LibraryTrack that = (LibraryTrack) o;

		return super.equals(o) &&
			((this.getLocalFilePath() == that.getLocalFilePath()) || (
				(this.getLocalFilePath() != null) && this.getLocalFilePath().equals(that.getLocalFilePath())
			)) &&
			((this.isInstantImport() == that.isInstantImport()) || (
				(this.isInstantImport() != null) && this.isInstantImport().equals(that.isInstantImport())
			)) &&
			((this.getPhysicalOrderId() == that.getPhysicalOrderId()) || (
				(this.getPhysicalOrderId() != null) && this.getPhysicalOrderId().equals(that.getPhysicalOrderId())
			)) &&
			((this.getErrorCode() == that.getErrorCode()) || (
				(this.getErrorCode() != null) && this.getErrorCode().equals(that.getErrorCode())
			)) &&
			((this.isIsKatana() == that.isIsKatana()) || (
				(this.isIsKatana() != null) && this.isIsKatana().equals(that.isIsKatana())
			)) &&
			((this.getCreationDate() == that.getCreationDate()) || (
				(this.getCreationDate() != null) && this.getCreationDate().equals(that.getCreationDate())
			)) &&
			((this.getObjectId() == that.getObjectId()) || (
				(this.getObjectId() != null) && this.getObjectId().equals(that.getObjectId())
			)) &&
			((this.isPurchased() == that.isPurchased()) || (
				(this.isPurchased() != null) && this.isPurchased().equals(that.isPurchased())
			)) &&
			((this.getFileExtension() == that.getFileExtension()) || (
				(this.getFileExtension() != null) && this.getFileExtension().equals(that.getFileExtension())
			)) &&
			((this.getBitrate() == that.getBitrate()) || (
				(this.getBitrate() != null) && this.getBitrate().equals(that.getBitrate())
			)) &&
			((this.getRating() == that.getRating()) || (
				(this.getRating() != null) && this.getRating().equals(that.getRating())
			)) &&
			((this.getFileSize() == that.getFileSize()) || (
				(this.getFileSize() != null) && this.getFileSize().equals(that.getFileSize())
			)) &&
			((this.getPurchaseDate() == that.getPurchaseDate()) || (
				(this.getPurchaseDate() != null) && this.getPurchaseDate().equals(that.getPurchaseDate())
			)) &&
			((this.getFileName() == that.getFileName()) || (
				(this.getFileName() != null) && this.getFileName().equals(that.getFileName())
			)) &&
			((this.getAssetListKey() == that.getAssetListKey()) || (
				(this.getAssetListKey() != null) && this.getAssetListKey().equals(that.getAssetListKey())
			)) &&
			((this.isUploaded() == that.isUploaded()) || (
				(this.isUploaded() != null) && this.isUploaded().equals(that.isUploaded())
			)) &&
			((this.getRogueBackfillDate() == that.getRogueBackfillDate()) || (
				(this.getRogueBackfillDate() != null) && this.getRogueBackfillDate().equals(that.getRogueBackfillDate())
			)) &&
			((this.getAlbumContributors() == that.getAlbumContributors()) || (
				(this.getAlbumContributors() != null) && this.getAlbumContributors().equals(that.getAlbumContributors())
			)) &&
			((this.getAssetType() == that.getAssetType()) || (
				(this.getAssetType() != null) && this.getAssetType().equals(that.getAssetType())
			)) &&
			((this.getStatus() == that.getStatus()) || (
				(this.getStatus() != null) && this.getStatus().equals(that.getStatus())
			)) &&
			((this.getMatchType() == that.getMatchType()) || (
				(this.getMatchType() != null) && this.getMatchType().equals(that.getMatchType())
			)) &&
			((this.getLastUpdatedDate() == that.getLastUpdatedDate()) || (
				(this.getLastUpdatedDate() != null) && this.getLastUpdatedDate().equals(that.getLastUpdatedDate())
			)) &&
			((this.getOrderId() == that.getOrderId()) || (
				(this.getOrderId() != null) && this.getOrderId().equals(that.getOrderId())
			)) &&
			((this.getMd5() == that.getMd5()) || (
				(this.getMd5() != null) && this.getMd5().equals(that.getMd5())
			)) &&
			((this.getContributors() == that.getContributors()) || (
				(this.getContributors() != null) && this.getContributors().equals(that.getContributors())
			));
	}

	/**
	 * Like every getter here, returns the stored reference or null, with no default substituted.
	 */
	public String getAlbumContributors () {
		return this.albumContributors;
	}

	public String getAssetListKey () {
		return this.assetListKey;
	}

	public String getAssetType () {
		return this.assetType;
	}

	public Integer getBitrate () {
		return this.bitrate;
	}

	public String getContributors () {
		return this.contributors;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this track's creation
	 * date, its position in any ordering and its hash code.
	 */
	public Date getCreationDate () {
		return this.creationDate;
	}

	public String getErrorCode () {
		return this.errorCode;
	}

	public String getFileExtension () {
		return this.fileExtension;
	}

	public String getFileName () {
		return this.fileName;
	}

	public Long getFileSize () {
		return this.fileSize;
	}

	public Date getLastUpdatedDate () {
		return this.lastUpdatedDate;
	}

	public String getLocalFilePath () {
		return this.localFilePath;
	}

	public String getMatchType () {
		return this.matchType;
	}

	public String getMd5 () {
		return this.md5;
	}

	public String getObjectId () {
		return this.objectId;
	}

	public String getOrderId () {
		return this.orderId;
	}

	public String getPhysicalOrderId () {
		return this.physicalOrderId;
	}

	public Date getPurchaseDate () {
		return this.purchaseDate;
	}

	/**
	 * May return NaN or any other value setRating accepted, since no range is enforced.
	 */
	public Float getRating () {
		return this.rating;
	}

	public Date getRogueBackfillDate () {
		return this.rogueBackfillDate;
	}

	public String getStatus () {
		return this.status;
	}

	/**
	 * Passes Track's hash, the class-name constant and all twenty-five fields to Arrays.hashCode.
	 * That folds them as 31 * h + element hash, starting from 1, and counts a null element as 0.
	 * For three values a, b and c, the result is ((31 + a) * 31 + b) * 31 + c. Field order here
	 * differs from compareTo's, which is fine for hashing. Every field is mutable, so changing one
	 * after storing the track in a hash-based collection leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return internalHashCodeCompute(
			super.hashCode(),
			classNameHashCode,
			this.getLocalFilePath(),
			this.isInstantImport(),
			this.getPhysicalOrderId(),
			this.getErrorCode(),
			this.isIsKatana(),
			this.getCreationDate(),
			this.getObjectId(),
			this.isPurchased(),
			this.getFileExtension(),
			this.getBitrate(),
			this.getRating(),
			this.getFileSize(),
			this.getPurchaseDate(),
			this.getFileName(),
			this.getAssetListKey(),
			this.isUploaded(),
			this.getRogueBackfillDate(),
			this.getAlbumContributors(),
			this.getAssetType(),
			this.getStatus(),
			this.getMatchType(),
			this.getLastUpdatedDate(),
			this.getOrderId(),
			this.getMd5(),
			this.getContributors());
	}

	/**
	 * Uses the is prefix but returns a nullable Boolean, so unboxing it in an if or with ! throws
	 * NullPointerException when the value was never set.
	 */
	public Boolean isInstantImport () {
		return this.instantImport;
	}

	/**
	 * Same nullable Boolean contract as isInstantImport.
	 */
	public Boolean isIsKatana () {
		return this.isKatana;
	}

	public Boolean isPurchased () {
		return this.purchased;
	}

	public Boolean isUploaded () {
		return this.uploaded;
	}

	/**
	 * Like every setter here, stores the argument as given, null included, without validation or
	 * copying.
	 */
	public void setAlbumContributors (String albumContributors) {
		this.albumContributors = albumContributors;
	}

	public void setAssetListKey (String assetListKey) {
		this.assetListKey = assetListKey;
	}

	public void setAssetType (String assetType) {
		this.assetType = assetType;
	}

	public void setBitrate (Integer bitrate) {
		this.bitrate = bitrate;
	}

	public void setContributors (String contributors) {
		this.contributors = contributors;
	}

	/**
	 * Keeps the caller's Date object, so later changes made through that reference appear in this
	 * track, in compareTo and in hashCode.
	 */
	public void setCreationDate (Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setErrorCode (String errorCode) {
		this.errorCode = errorCode;
	}

	public void setFileExtension (String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public void setFileName (String fileName) {
		this.fileName = fileName;
	}

	/**
	 * No check for negative sizes or consistency with other fields.
	 */
	public void setFileSize (Long fileSize) {
		this.fileSize = fileSize;
	}

	public void setInstantImport (Boolean instantImport) {
		this.instantImport = instantImport;
	}

	public void setIsKatana (Boolean isKatana) {
		this.isKatana = isKatana;
	}

	public void setLastUpdatedDate (Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public void setLocalFilePath (String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setMatchType (String matchType) {
		this.matchType = matchType;
	}

	public void setMd5 (String md5) {
		this.md5 = md5;
	}

	public void setObjectId (String objectId) {
		this.objectId = objectId;
	}

	public void setOrderId (String orderId) {
		this.orderId = orderId;
	}

	public void setPhysicalOrderId (String physicalOrderId) {
		this.physicalOrderId = physicalOrderId;
	}

	public void setPurchaseDate (Date purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public void setPurchased (Boolean purchased) {
		this.purchased = purchased;
	}

	/**
	 * Accepts any Float, including null, NaN and negative values.
	 */
	public void setRating (Float rating) {
		this.rating = rating;
	}

	public void setRogueBackfillDate (Date rogueBackfillDate) {
		this.rogueBackfillDate = rogueBackfillDate;
	}

	public void setStatus (String status) {
		this.status = status;
	}

	public void setUploaded (Boolean uploaded) {
		this.uploaded = uploaded;
	}

	//
	// Private constants
	//

	private static final int classNameHashCode =
		internalHashCodeCompute("com.amazon.music.platform.model.LibraryTrack");

	//
	// Private methods
	//

	private static int internalHashCodeCompute(Object... values) {
		// Wraps the arguments for Arrays.hashCode. For the single string passed by
		// classNameHashCode, the result is 31 + that string's hashCode. Because the method is
		// static, the constant can be built during class initialization even though it is declared
		// before this method in the file.
		return Arrays.hashCode(values);
	}

	//
	// Fields
	//

	private String albumContributors;
	private String assetListKey;
	private String assetType;
	/**
	 * A null bitrate and a bitrate of 0 are distinct values: null sorts first and the two are
	 * unequal.
	 */
	private Integer bitrate;
	private String contributors;
	/**
	 * Holds whatever Date reference was last set; the same object may be shared with the caller.
	 */
	private Date creationDate;
	private String errorCode;
	private String fileExtension;
	private String fileName;
	/**
	 * Long rather than Integer, so sizes beyond Integer.MAX_VALUE fit.
	 */
	private Long fileSize;
	/**
	 * Tri-state: null, false or true, and the three are ordered in that sequence by compareTo.
	 */
	private Boolean instantImport;
	private Boolean isKatana;
	private Date lastUpdatedDate;
	private String localFilePath;
	private String matchType;
	private String md5;
	private String objectId;
	private String orderId;
	private String physicalOrderId;
	private Date purchaseDate;
	private Boolean purchased;
	/**
	 * Float, so rounding applies to stored ratings, and equality is exact bit-level Float.equals,
	 * not a tolerance check.
	 */
	private Float rating;
	/**
	 * Date field compared chronologically and included in equals and hashCode like the other
	 * dates.
	 */
	private Date rogueBackfillDate;
	private String status;
	private Boolean uploaded;
}
