/*
 * Carries an optional lastSyncTime alongside the queue and forced settings reachable through
 * Method's builder. Equality, hashing and ordering check the time and then defer to Method. The
 * nested Builder collects the time and Method's settings, and build fills the parent part first
 * and the time second.
 */
package Podcast.CategoryFollowInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetCategoryFollowsLastSyncTimeMethod extends Method {

	/**
	 * Computed once from the class name; Arrays.hashCode of a one-element array gives 31 plus that
	 * string's hash.
	 */
	private static final int classNameHashCode =  internalHashCodeCompute("Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethod");
	private Long lastSyncTime;

    @SuppressWarnings("unchecked")
	public static Builder builder() {
		return new Builder();
	}

	private static int internalHashCodeCompute(Object... values) {
		return Arrays.hashCode(values);
	}

	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject other) {
		// A null argument returns -1 and a non-matching SOAObject returns 1. A null time sorts
		// before a set one, so null against 5 gives -1, and times 7 and 7 defer to Method's
		// comparison.
		if (other == null) {
			return -1;
		}
		if (other == this) {
			return 0;
		}
		if (!(other instanceof SetCategoryFollowsLastSyncTimeMethod)) {
			return 1;
		}

		SetCategoryFollowsLastSyncTimeMethod rhs = (SetCategoryFollowsLastSyncTimeMethod) other;

		Long lhslastSyncTime = getLastSyncTime();
		Long rhslastSyncTime = rhs.getLastSyncTime();

		// A reference test: distinct Long objects with equal values still enter, compare as 0 and
		// fall through to super.compareTo.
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
		if (!(obj instanceof SetCategoryFollowsLastSyncTimeMethod)) {
			return false;
		}
		SetCategoryFollowsLastSyncTimeMethod rhs = (SetCategoryFollowsLastSyncTimeMethod) obj;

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
		// Folds in the class-name hash, so objects with the same inherited state and time usually
		// hash apart from other Method subclasses.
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

	public static class Builder extends Method.Builder {

		protected Long lastSyncTime;

		public SetCategoryFollowsLastSyncTimeMethod build() {
			SetCategoryFollowsLastSyncTimeMethod obj = new SetCategoryFollowsLastSyncTimeMethod();
			populate(obj);
			return obj;
		}

		/**
		 * Runs Method's populate before setting the time, so the parent's queue and forced values
		 * are already on the instance that build returns.
		 */
		protected void populate(SetCategoryFollowsLastSyncTimeMethod obj) {
			super.populate(obj);
			obj.setLastSyncTime(lastSyncTime);
		}

		@Override
		public Builder withForced(Boolean forced) {
			super.withForced(forced);
			return this;
		}

		public Builder withLastSyncTime(Long lastSyncTime) {
			this.lastSyncTime = lastSyncTime;
			return this;
		}

		@Override
		public Builder withQueue(Queue queue) {
			super.withQueue(queue);
			return this;
		}

	}

}
