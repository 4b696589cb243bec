/*
 * Playlist model that adds a list of track entries and a metadata object to AbstractPlaylist.
 * equals, hashCode and compareTo each combine the base-class result with these two fields, so
 * adding or removing a field means updating all three together. compareTo orders by tracks, then
 * by metadata, and finally by the base-class compareTo. Both fields are stored by reference
 * through the setters.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class OwnedPlaylist extends AbstractPlaylist {
	/**
	 * Arrays.hashCode of the class name string, i.e. 31 plus the string's hash, mixed into
	 * hashCode to separate this class from siblings.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.OwnedPlaylist");
	private List<AbstractPlaylistTrackEntry> tracks;
	private OwnedPlaylistMetadata metadata;

	public OwnedPlaylist() {
	}

	@Deprecated
	public int compareTo(@Deprecated AbstractPlaylist obj) {
		if (obj == null) {
			return -1;
		}
		if (obj == this) {
			return 0;
		}
		// Other AbstractPlaylist subtypes make this return 1.
		if (!(obj instanceof OwnedPlaylist)) {
			return 1;
		}
		OwnedPlaylist rightObj = ((OwnedPlaylist) obj);
		List<AbstractPlaylistTrackEntry> lcl_tracks = getTracks();
		List<AbstractPlaylistTrackEntry> rightObj_tracks = rightObj.getTracks();
		// Identical references, including both null, move on to metadata; otherwise a null track
		// list sorts before a non-null one.
		if (lcl_tracks != rightObj_tracks) {
			if (lcl_tracks == null) {
				return -1;
			}
			if (rightObj_tracks == null) {
				return 1;
			}
			// Common List implementations are not Comparable, so ordering usually falls back to
			// hash codes; unequal lists with equal hashes fall through to the metadata step.
			if (lcl_tracks instanceof Comparable) {
				int retVal = ((Comparable) lcl_tracks).compareTo(rightObj_tracks);
				if (retVal != 0) {
					return retVal;
				}
			} else {
				if (!lcl_tracks.equals(rightObj_tracks)) {
					int lcl_hashCode = lcl_tracks.hashCode();
					int rightObj_hashCode = rightObj_tracks.hashCode();
					if (lcl_hashCode < rightObj_hashCode) {
						return -1;
					}
					if (lcl_hashCode > rightObj_hashCode) {
						return 1;
					}
				}
			}
		}
		// Reached only when the tracks tie; metadata follows the same null, Comparable and
		// hash-code rules.
		OwnedPlaylistMetadata lcl_metadata = getMetadata();
		OwnedPlaylistMetadata rightObj_metadata = rightObj.getMetadata();
		if (lcl_metadata != rightObj_metadata) {
			if (lcl_metadata == null) {
				return -1;
			}
			if (rightObj_metadata == null) {
				return 1;
			}
			if (lcl_metadata instanceof Comparable) {
				int retVal = ((Comparable) lcl_metadata).compareTo(rightObj_metadata);
				if (retVal != 0) {
					return retVal;
				}
			} else {
				if (!lcl_metadata.equals(rightObj_metadata)) {
					int lcl_hashCode = lcl_metadata.hashCode();
					int rightObj_hashCode = rightObj_metadata.hashCode();
					if (lcl_hashCode < rightObj_hashCode) {
						return -1;
					}
					if (lcl_hashCode > rightObj_hashCode) {
						return 1;
					}
				}
			}
		}
		// The base-class ordering decides only after both fields tie.
		return super.compareTo(obj);
	}

	@SuppressWarnings({ "rawtypes" })
	public boolean equals(Object rightObj) {
		if (!(rightObj instanceof OwnedPlaylist)) {
			return false;
		}
		final OwnedPlaylist rightOwnedPlaylist = ((OwnedPlaylist) rightObj);
		boolean retVal = false;
		// Base-class state is checked first, and the && chain stops at the first mismatch.
		retVal = (super.equals(rightObj));
		retVal = (retVal && internalEqualityCheck(getTracks(), rightOwnedPlaylist.getTracks()));
		retVal = (retVal && internalEqualityCheck(getMetadata(), rightOwnedPlaylist.getMetadata()));
		return retVal;
	}

	public OwnedPlaylistMetadata getMetadata() {
		return metadata;
	}

	public List<AbstractPlaylistTrackEntry> getTracks() {
		return tracks;
	}

	public int hashCode() {
		// Arrays.hashCode over four values, 31-weighted in this order; null tracks or metadata add
		// 0 in their slot.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTracks(), getMetadata());
	}

	public void setMetadata(OwnedPlaylistMetadata value) {
		metadata = value;
	}

	public void setTracks(List<AbstractPlaylistTrackEntry> value) {
		// No copy is made, so later changes to the caller's list change this playlist's equals,
		// hashCode and ordering.
		tracks = value;
	}

	private static boolean internalEqualityCheck(Object lcl, Object rhs) {
		// Both null counts as equal; otherwise the result comes from lcl.equals, and a null lcl
		// gives false.
		return ((lcl == rhs) || ((lcl != null) && lcl.equals(rhs)));
	}

	private static int internalHashCodeCompute(Object... objectsToHash) {
		return Arrays.hashCode(objectsToHash);
	}
}
