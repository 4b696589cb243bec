package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

/**
 * An owned playlist has the capability of being updated by the customer that represents the lifetime of a collection of
 * artist defined content.
 */
public class OwnedPlaylistMetadata extends AbstractPlaylistMetadata {

	/**
	 * Null-safe equality: two nulls are equal, and a null on the left never calls equals.
	 */
	private static boolean internalEqualityCheck(Object obj1, Object obj2) {
		return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	/**
	 * Mixing the fully qualified class name into the hash keeps a subclass with the same field
	 * values from hashing like its parent.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.OwnedPlaylistMetadata");

	private List<String> socialSharingErrors;

	private List<String> internalTags;

	private ParentalControls parentalControls;

	public OwnedPlaylistMetadata() {
	}

	/**
	 * Fields are compared in a fixed order (socialSharingErrors, internalTags, parentalControls)
	 * and the first difference decides; only when all three match does the parent's ordering
	 * apply.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated AbstractPlaylistMetadata o) {

		// null object is less than everything
		if (o == null) {
			return -1;
		}

		// check for object self
		if (o == this) {
			return 0;
		}

		// give preference to classes earlier in the hierarchy
		if (!(o instanceof OwnedPlaylistMetadata)) {
			// Any metadata that is not an OwnedPlaylistMetadata sorts before this one, so mixed
			// lists group owned playlists last.
			return 1;
		}

		OwnedPlaylistMetadata other = (OwnedPlaylistMetadata) o;
		{
			// Test the socialSharingErrors field
			List<String> lhsSocialSharingErrors = getSocialSharingErrors();
			List<String> rhsSocialSharingErrors = other.getSocialSharingErrors();
			if (lhsSocialSharingErrors != rhsSocialSharingErrors) {
				// A null field sorts before a non-null one; two nulls, or the same instance on
				// both sides, fall through to the next field.
				if (lhsSocialSharingErrors == null) {
					return -1;
				}
				if (rhsSocialSharingErrors == null) {
					return 1;
				}
				// List does not implement Comparable, so in practice unequal lists are ordered by
				// hash code.
				if (lhsSocialSharingErrors instanceof Comparable) {
					final int nameResult = ((Comparable) lhsSocialSharingErrors).compareTo(rhsSocialSharingErrors);
					if (nameResult != 0) {
						return nameResult;
					}
				} else if (!lhsSocialSharingErrors.equals(rhsSocialSharingErrors)) {
					final int lhsHashCode = lhsSocialSharingErrors.hashCode();
					final int rhsHashCode = rhsSocialSharingErrors.hashCode();
					// Unequal lists whose hash codes collide compare as 0 here and fall through to
					// the next field, so this ordering is not strictly consistent with equals.
					if (lhsHashCode < rhsHashCode) {
						return -1;
					}
					if (lhsHashCode > rhsHashCode) {
						return 1;
					}
				}
			}
		}
		{
			// Test the internalTags field
			List<String> lhsInternalTags = getInternalTags();
			List<String> rhsInternalTags = other.getInternalTags();
			if (lhsInternalTags != rhsInternalTags) {
				if (lhsInternalTags == null) {
					return -1;
				}
				if (rhsInternalTags == null) {
					return 1;
				}
				if (lhsInternalTags instanceof Comparable) {
					final int nameResult = ((Comparable) lhsInternalTags).compareTo(rhsInternalTags);
					if (nameResult != 0) {
						return nameResult;
					}
				} else if (!lhsInternalTags.equals(rhsInternalTags)) {
					final int lhsHashCode = lhsInternalTags.hashCode();
					final int rhsHashCode = rhsInternalTags.hashCode();
					if (lhsHashCode < rhsHashCode) {
						return -1;
					}
					if (lhsHashCode > rhsHashCode) {
						return 1;
					}
				}
			}
		}
		{
			// Test the parentalControls field
			ParentalControls lhsParentalControls = getParentalControls();
			ParentalControls rhsParentalControls = other.getParentalControls();
			if (lhsParentalControls != rhsParentalControls) {
				if (lhsParentalControls == null) {
					return -1;
				}
				if (rhsParentalControls == null) {
					return 1;
				}
				// ParentalControls is Comparable, so this branch orders by its hasExplicitLanguage
				// flag.
				if (lhsParentalControls instanceof Comparable) {
					final int nameResult = ((Comparable) lhsParentalControls).compareTo(rhsParentalControls);
					if (nameResult != 0) {
						return nameResult;
					}
				} else if (!lhsParentalControls.equals(rhsParentalControls)) {
					final int lhsHashCode = lhsParentalControls.hashCode();
					final int rhsHashCode = rhsParentalControls.hashCode();
					if (lhsHashCode < rhsHashCode) {
						return -1;
					}
					if (lhsHashCode > rhsHashCode) {
						return 1;
					}
				}
			}
		}
		return super.compareTo(o);
	}

	@Override
	public boolean equals(Object rhs) {
		if (!(rhs instanceof OwnedPlaylistMetadata)) {
			return false;
		}

		final OwnedPlaylistMetadata other = (OwnedPlaylistMetadata) rhs;
		// The instanceof check makes a parent instance never equal to an OwnedPlaylistMetadata,
		// though a subclass could still be equal to this one.
		return super.equals(rhs) && internalEqualityCheck(getSocialSharingErrors(), other.getSocialSharingErrors())
				&& internalEqualityCheck(getInternalTags(), other.getInternalTags())
				&& internalEqualityCheck(getParentalControls(), other.getParentalControls());
	}

	/**
	 * A list of tags for internal use.
	 *
	 * @return the value
	 */
	public List<String> getInternalTags() {
		return internalTags;
	}

	/**
	 * The parental controls of a playlist.
	 *
	 * @return the value
	 */
	public ParentalControls getParentalControls() {
		return parentalControls;
	}

	/**
	 * A list of social sharing errors.
	 *
	 * @return the value
	 */
	public List<String> getSocialSharingErrors() {
		return socialSharingErrors;
	}

	@Override
	public int hashCode() {
		// The hash uses the same fields as equals, plus the parent hash, so equal objects hash
		// alike.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSocialSharingErrors(), getInternalTags(),
				getParentalControls());
	}

	/**
	 * A list of tags for internal use.
	 *
	 * @param internalTags the internalTags to set
	 */
	public void setInternalTags(List<String> internalTags) {
		this.internalTags = internalTags;
	}

	/**
	 * The parental controls of a playlist.
	 *
	 * @param parentalControls the parentalControls to set
	 */
	public void setParentalControls(ParentalControls parentalControls) {
		this.parentalControls = parentalControls;
	}

	/**
	 * A list of social sharing errors.
	 *
	 * @param socialSharingErrors the socialSharingErrors to set
	 */
	public void setSocialSharingErrors(List<String> socialSharingErrors) {
		this.socialSharingErrors = socialSharingErrors;
	}
}
