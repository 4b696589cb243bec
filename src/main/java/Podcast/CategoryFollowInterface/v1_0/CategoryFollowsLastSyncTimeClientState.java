/*
 * Holds one optional lastSyncTime on top of the state inherited from ClientState. Equality,
 * hashing and ordering each check this field and then defer to the parent class. Instances are
 * made either with the setter or through the nested Builder, which fills the parent's fields first
 * and then the time.
 */
package Podcast.CategoryFollowInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class CategoryFollowsLastSyncTimeClientState extends ClientState {

	/**
	 * Computed once from the class name; Arrays.hashCode of a one-element array gives 31 plus that
	 * string's hash.
	 */
	private static final int classNameHashCode =  internalHashCodeCompute("Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientState");
	private Long lastSyncTime;

    @SuppressWarnings("unchecked")
	public static Builder builder() {
		return new Builder();
	}

	private static int internalHashCodeCompute(Object... values) {
		return Arrays.hashCode(values);
	}

	/**
	 * Null-tolerant equality: two nulls are equal, while a null and a non-null are not.
	 */
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject other) {
		// A null argument returns -1, placing this before it, and any other SOAObject type returns
		// 1, placing this after it. A null lastSyncTime sorts before a set one. Times 100 and 250
		// give a negative result, and equal times fall through to the parent comparison.
		if (other == null) {
			return -1;
		}
		if (other == this) {
			return 0;
		}
		if (!(other instanceof CategoryFollowsLastSyncTimeClientState)) {
			return 1;
		}

		CategoryFollowsLastSyncTimeClientState rhs = (CategoryFollowsLastSyncTimeClientState) other;

		Long lhslastSyncTime = getLastSyncTime();
		Long rhslastSyncTime = rhs.getLastSyncTime();

		// This is a reference test, so two distinct Long objects holding the same value still
		// enter the block, compare as 0 and fall through to super.compareTo.
		if (lhslastSyncTime != rhslastSyncTime) {
			if (lhslastSyncTime == null) {
				return -1;
			}
			else if (rhslastSyncTime == null) {
				return 1;
			}
			if (lhslastSyncTime instanceof Comparable<?>) {
				@SuppressWarnings("unchecked")
				int lastSyncTimeResult = ((Comparable<Long>)lhslastSyncTime).compareTo(rhslastSyncTime);
				if (lastSyncTimeResult != 0) {
					return lastSyncTimeResult;
				}
			}
			else if (!lhslastSyncTime.equals(rhslastSyncTime)) {
				int lhsHash = lhslastSyncTime.hashCode();
				int rhsHash = rhslastSyncTime.hashCode();
				if (lhsHash < rhsHash) {
					return -1;
				}
				if (lhsHash > rhsHash) {
					return 1;
				}
			}
		}

		return super.compareTo(rhs);
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof test also rejects null, so equals(null) is false.
		if (!(obj instanceof CategoryFollowsLastSyncTimeClientState)) {
			return false;
		}
		CategoryFollowsLastSyncTimeClientState rhs = (CategoryFollowsLastSyncTimeClientState) obj;

		return super.equals(obj) && internalEqualityCheck(getLastSyncTime(), rhs.getLastSyncTime());
	}


	/**
	 * 
	 * @return The lastSyncTime value
	 */
	public Long getLastSyncTime() {
		return lastSyncTime;
	}

    @Override
	public int hashCode() {
		// Mixes the parent hash, the class-name hash and the time, so two objects equal here also
		// hash alike whenever the parent's hashCode agrees with its equals.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getLastSyncTime());
	}

	/**
	 * Sets the value to return in {@link #getLastSyncTime()}
	 * 
	 * @param lastSyncTime The value to return in {@link #getLastSyncTime()}
	 */
	public void setLastSyncTime(Long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public static class Builder extends ClientState.Builder {

		protected Long lastSyncTime;

		public CategoryFollowsLastSyncTimeClientState build() {
			CategoryFollowsLastSyncTimeClientState obj = new CategoryFollowsLastSyncTimeClientState();
			// populate runs the parent's population before setting the time. Each build call
			// returns a new instance, so one builder can produce several objects.
			populate(obj);
			return obj;
		}

		protected void populate(CategoryFollowsLastSyncTimeClientState obj) {
			super.populate(obj);
			obj.setLastSyncTime(lastSyncTime);
		}

		public Builder withLastSyncTime(Long lastSyncTime) {
			this.lastSyncTime = lastSyncTime;
			return this;
		}

	}

}
