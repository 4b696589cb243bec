/*
 * Holds one related-playlist record: text identifiers, seven Art sizes, an EntityRelation and a
 * PlaymodeEligibility, each set and read through plain accessors. equals, hashCode and compareTo
 * all walk the same thirteen fields in the same fixed order, starting with title and ending with
 * artFull. equals and hashCode therefore agree: objects whose fields are pairwise equal hash the
 * same. compareTo uses that order as a lexicographic key, putting null fields first and falling
 * back to hash order for values that are not Comparable. Fields are mutable and stored by
 * reference, so changing one alters the hash of an instance already held in a hashed collection.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

/**
 * Amazon Music Platform Service model representation object for a given type
 * 
 */
public class RelatedPlaylist implements Comparable<RelatedPlaylist> {
	/**
	 * Equals Arrays.hashCode of a one-element array, that is 31 plus the class name's String hash;
	 * it is mixed into every instance hash as the first element.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.RelatedPlaylist");
	private String title;
	private Art artSmall;
	private String asin;
	private Art artLarge;
	private Art artExtraLarge;
	private String playlistId;
	private String blockRef;
	private Art artTiny;
	private EntityRelation entityRelation;
	private Art artOriginal;
	private Art artMedium;
	private PlaymodeEligibility playmodeEligibility;
	private Art artFull;
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object obj) {
		// instanceof is false for null, so equals(null) returns false without reaching the field
		// checks.
		if (!(obj instanceof RelatedPlaylist)) {
			return false;
		}
		RelatedPlaylist compObj = (RelatedPlaylist) obj;
		// Compares field by field with null-safe checks and stops at the first mismatch; the
		// trailing true adds nothing to the result.
		return (
			internalEqualityCheck(getTitle(), compObj.getTitle()) &&
			internalEqualityCheck(getArtSmall(), compObj.getArtSmall()) &&
			internalEqualityCheck(getAsin(), compObj.getAsin()) &&
			internalEqualityCheck(getArtLarge(), compObj.getArtLarge()) &&
			internalEqualityCheck(getArtExtraLarge(), compObj.getArtExtraLarge()) &&
			internalEqualityCheck(getPlaylistId(), compObj.getPlaylistId()) &&
			internalEqualityCheck(getBlockRef(), compObj.getBlockRef()) &&
			internalEqualityCheck(getArtTiny(), compObj.getArtTiny()) &&
			internalEqualityCheck(getEntityRelation(), compObj.getEntityRelation()) &&
			internalEqualityCheck(getArtOriginal(), compObj.getArtOriginal()) &&
			internalEqualityCheck(getArtMedium(), compObj.getArtMedium()) &&
			internalEqualityCheck(getPlaymodeEligibility(), compObj.getPlaymodeEligibility()) &&
			internalEqualityCheck(getArtFull(), compObj.getArtFull()) &&
			true
		);
	}
	/**
	 * @return the artExtraLarge
	 */
	public Art getArtExtraLarge() {
		return artExtraLarge;
	}
	/**
	 * @return the artFull
	 */
	public Art getArtFull() {
		return artFull;
	}
	/**
	 * @return the artLarge
	 */
	public Art getArtLarge() {
		return artLarge;
	}
	/**
	 * @return the artMedium
	 */
	public Art getArtMedium() {
		return artMedium;
	}
	/**
	 * @return the artOriginal
	 */
	public Art getArtOriginal() {
		return artOriginal;
	}
	/**
	 * @return the artSmall
	 */
	public Art getArtSmall() {
		return artSmall;
	}
	/**
	 * @return the artTiny
	 */
	public Art getArtTiny() {
		return artTiny;
	}
	/**
	 * @return the asin
	 */
	public String getAsin() {
		return asin;
	}
	/**
	 * @return the blockRef
	 */
	public String getBlockRef() {
		return blockRef;
	}
	/**
	 * @return the entityRelation
	 */
	public EntityRelation getEntityRelation() {
		return entityRelation;
	}
	/**
	 * @return the playlistId
	 */
	public String getPlaylistId() {
		return playlistId;
	}
	/**
	 * @return the playmodeEligibility
	 */
	public PlaymodeEligibility getPlaymodeEligibility() {
		return playmodeEligibility;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Hashes the class constant followed by every field in equals order; a null field
		// contributes 0, and reordering the arguments changes every hash value.
		return internalHashCodeCompute(
			classNameHashCode,
			getTitle(),
			getArtSmall(),
			getAsin(),
			getArtLarge(),
			getArtExtraLarge(),
			getPlaylistId(),
			getBlockRef(),
			getArtTiny(),
			getEntityRelation(),
			getArtOriginal(),
			getArtMedium(),
			getPlaymodeEligibility(),
			getArtFull()
		);
	}
	/**
	 * Orders by the first field that differs, in the same order as equals; a null argument makes
	 * this instance sort first (-1).
	 */
	@Override
	@Deprecated
	public int compareTo(final @Deprecated RelatedPlaylist obj) {
		if (obj == null) {
			return -1;
		}
		if (obj == this) {
			return 0;
		}
		Object thisVal;
		Object paramVal;
		int cmpVal;
		thisVal = getTitle();
		paramVal = obj.getTitle();
		// Same reference, including both null, counts as a tie and moves on to the next field.
		if (thisVal != paramVal) {
			// A null field sorts before a non-null one, so a record with no title precedes any
			// titled one.
			if (thisVal == null) {
				return -1;
			}
			if (paramVal == null) {
				return 1;
			}
			// Strings use natural order: titles "A" against "B" return a negative value and end
			// the comparison.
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
		// Every remaining field repeats the title block unchanged; only the getter pair differs.
		thisVal = getArtSmall();
		paramVal = obj.getArtSmall();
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
		// asin is a String, so its Comparable branch applies.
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
		thisVal = getArtLarge();
		paramVal = obj.getArtLarge();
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
		thisVal = getArtExtraLarge();
		paramVal = obj.getArtExtraLarge();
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
		thisVal = getPlaylistId();
		paramVal = obj.getPlaylistId();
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
		thisVal = getBlockRef();
		paramVal = obj.getBlockRef();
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
		thisVal = getArtTiny();
		paramVal = obj.getArtTiny();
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
		thisVal = getEntityRelation();
		paramVal = obj.getEntityRelation();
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
		thisVal = getArtOriginal();
		paramVal = obj.getArtOriginal();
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
		thisVal = getArtMedium();
		paramVal = obj.getArtMedium();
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
		thisVal = getPlaymodeEligibility();
		paramVal = obj.getPlaymodeEligibility();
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
		// artFull is the last key; after it no further field can break a tie.
		thisVal = getArtFull();
		paramVal = obj.getArtFull();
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
		// Reached only when all thirteen fields tied.
		return 0;
	}
	/**
	 * True for the same reference or both null; a null first argument with a non-null second gives
	 * false, otherwise the first argument's equals decides.
	 */
	private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
		return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
	}
	/**
	 * The varargs become one array; Arrays.hashCode folds it as 31*h plus each element's hash,
	 * with null as 0, starting from h = 1.
	 */
	private static int internalHashCodeCompute(final Object... objs) {
		return Arrays.hashCode(objs);
	}
	/**
	 * @param artExtraLarge the artExtraLarge to set
	 */
	public void setArtExtraLarge(final Art artExtraLarge) {
		// The reference is stored as given; later changes to the Art object show through this
		// instance.
		this.artExtraLarge = artExtraLarge;
	}
	/**
	 * @param artFull the artFull to set
	 */
	public void setArtFull(final Art artFull) {
		this.artFull = artFull;
	}
	/**
	 * @param artLarge the artLarge to set
	 */
	public void setArtLarge(final Art artLarge) {
		this.artLarge = artLarge;
	}
	/**
	 * @param artMedium the artMedium to set
	 */
	public void setArtMedium(final Art artMedium) {
		this.artMedium = artMedium;
	}
	/**
	 * @param artOriginal the artOriginal to set
	 */
	public void setArtOriginal(final Art artOriginal) {
		this.artOriginal = artOriginal;
	}
	/**
	 * @param artSmall the artSmall to set
	 */
	public void setArtSmall(final Art artSmall) {
		this.artSmall = artSmall;
	}
	/**
	 * @param artTiny the artTiny to set
	 */
	public void setArtTiny(final Art artTiny) {
		this.artTiny = artTiny;
	}
	/**
	 * @param asin the asin to set
	 */
	public void setAsin(final String asin) {
		this.asin = asin;
	}
	/**
	 * @param blockRef the blockRef to set
	 */
	public void setBlockRef(final String blockRef) {
		this.blockRef = blockRef;
	}
	/**
	 * @param entityRelation the entityRelation to set
	 */
	public void setEntityRelation(final EntityRelation entityRelation) {
		this.entityRelation = entityRelation;
	}
	/**
	 * @param playlistId the playlistId to set
	 */
	public void setPlaylistId(final String playlistId) {
		this.playlistId = playlistId;
	}
	/**
	 * @param playmodeEligibility the playmodeEligibility to set
	 */
	public void setPlaymodeEligibility(final PlaymodeEligibility playmodeEligibility) {
		this.playmodeEligibility = playmodeEligibility;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(final String title) {
		this.title = title;
	}
}
