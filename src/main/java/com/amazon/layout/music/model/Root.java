package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

/**
 * The ordering looks only at blocks. A null list sorts first, and null as the argument ranks after
 * this.
 */
public class Root implements Comparable<Root> {
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(final Object ... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * the list of blocks inside the root.
	 */
	private List<Block> blocks;

	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(final List<Block> blocks) {
		this.blocks = blocks;
	}

	@Override
	@Deprecated
	public int compareTo(@Deprecated final Root rhs) {
		// Returning -1 for null puts a non-null Root before null.
		if (rhs == null) {
			return -1;
		} else if (rhs == this) {
			return 0;
		}

		final List<Block> blocks = getBlocks();
		final List<Block> rhsBlocks = rhs.getBlocks();
		if (blocks != rhsBlocks) {
			if (blocks == null) {
				return -1;
			} else if (rhsBlocks == null) {
				return 1;
			}

			// Most List types do not implement Comparable. They fall to the equals check or to the
			// hash-code comparison.
			if (blocks instanceof Comparable<?>) {
				@SuppressWarnings("unchecked")
				final Comparable<List<Block>> comparable = (Comparable<List<Block>>) blocks;
				final int result = comparable.compareTo(rhsBlocks);
				if (result != 0) {
					return result;
				}
			} else if (blocks.equals(rhsBlocks)) {
				/* Common case. If the property types are well-formed, then equal
				 * doesn't mean the hash-codes need to be different. */
			} else {
				/* The weird case. The two properties are different, but neither
				 * can be compared. Compare by the hash codes. */

				final int hashCode = blocks.hashCode();
				final int rhsHashCode = rhsBlocks.hashCode();
				// Two lists that differ but share a hash code compare as 0 here, even though
				// equals returns false.
				if (hashCode < rhsHashCode) {
					return -1;
				} else if (hashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		return 0;
	}

	/**
	 * Mixing the class name into hashCode makes a Root with the same blocks hash apart from other
	 * generated types with matching fields.
	 */
	private static final int classNameHashCode = internalHashCodeCompute(Root.class.getName());

	@Override
	public boolean equals(final Object obj) {
		if ( !(obj instanceof Root) ) {
			return false;
		}
		final Root other = (Root) obj;
		// Two Roots with null blocks are equal. Subclasses that do not override equals still match
		// a plain Root with the same blocks.
		return internalEqualityCheck(getBlocks(), other.getBlocks());
	}

	@Override
	public int hashCode() {
		return internalHashCodeCompute(classNameHashCode, getBlocks());
	}
}
