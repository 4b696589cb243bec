/*
 * Holds a related track as an asin and a list of TrackArtist. equals, hashCode and compareTo all
 * use artist first and asin second. The list is stored by reference, so changing its contents
 * changes equality and hash.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

/**
 * Amazon Music Platform Service model representation object for a given type
 * 
 */
public class RelatedTrack implements Comparable<RelatedTrack> {
	/**
	 * Class-name hash placed first in every instance hash, in the same way as RelatedPlaylist.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.RelatedTrack");
	private String asin;
	private List<TrackArtist> artist;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object obj) {
		// False for null and for any object that is not a RelatedTrack.
		if (!(obj instanceof RelatedTrack)) {
			return false;
		}
		RelatedTrack compObj = (RelatedTrack) obj;
		// Lists are equal when they hold equal TrackArtist elements in the same order.
		return (
			internalEqualityCheck(getArtist(), compObj.getArtist()) &&
			internalEqualityCheck(getAsin(), compObj.getAsin()) &&
			true
		);
	}
	/**
	 * @return the asin
	 */
	public String getAsin() {
		return asin;
	}
	/**
	 * @return the artist
	 */
	public List<TrackArtist> getArtist() {
		return artist;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Artist then asin, the same order as equals; a null field contributes 0.
		return internalHashCodeCompute(
			classNameHashCode,
			getArtist(),
			getAsin()
		);
	}
	/**
	 * artist is the primary key; unequal lists that are not Comparable are ordered by their
	 * hashCode, and asin breaks ties.
	 */
	@Override
	@Deprecated
	public int compareTo(final @Deprecated RelatedTrack obj) {
		if (obj == null) {
			return -1;
		}
		if (obj == this) {
			return 0;
		}
		Object thisVal;
		Object paramVal;
		int cmpVal;
		thisVal = getArtist();
		paramVal = obj.getArtist();
		if (thisVal != paramVal) {
			if (thisVal == null) {
				return -1;
			}
			if (paramVal == null) {
				return 1;
			}
			if (thisVal instanceof Comparable) {
				cmpVal = ((Comparable)thisVal).compareTo(paramVal);
				if (cmpVal != 0) {
					return cmpVal;
				}
			} else if (!thisVal.equals(paramVal)) {
				int thisHash = thisVal.hashCode();
				int paramHash = paramVal.hashCode();
				if (thisHash < paramHash) {
					return -1;
				} else if (thisHash > paramHash) {
					return 1;
				}
			}
		}
		// asin strings compare in natural order; null sorts first.
		thisVal = getAsin();
		paramVal = obj.getAsin();
		if (thisVal != paramVal) {
			if (thisVal == null) {
				return -1;
			}
			if (paramVal == null) {
				return 1;
			}
			if (thisVal instanceof Comparable) {
				cmpVal = ((Comparable)thisVal).compareTo(paramVal);
				if (cmpVal != 0) {
					return cmpVal;
				}
			} else if (!thisVal.equals(paramVal)) {
				int thisHash = thisVal.hashCode();
				int paramHash = paramVal.hashCode();
				if (thisHash < paramHash) {
					return -1;
				} else if (thisHash > paramHash) {
					return 1;
				}
			}
		}
		// Both fields tied.
		return 0;
	}
	/**
	 * Null-safe equality: same reference or both null is true; otherwise the first argument's
	 * equals decides.
	 */
	private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
		return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
	}
	/**
	 * Arrays.hashCode over the packed arguments, 31*h plus each element's hash, null counting as
	 * 0.
	 */
	private static int internalHashCodeCompute(final Object... objs) {
		return Arrays.hashCode(objs);
	}
	/**
	 * @param asin the asin to set
	 */
	public void setAsin(final String asin) {
		this.asin = asin;
	}
	/**
	 * @param artist the artist to set
	 */
	public void setArtist(final List<TrackArtist> artist) {
		// Keeps the caller's list itself, not a copy.
		this.artist = artist;
	}
}
