/*
 * A Method subtype that carries a nullable Long, lastSyncTime. It layers value-based equals,
 * hashCode and compareTo on top of Method's. Its Builder extends Method.Builder, and populate sets
 * inherited fields before lastSyncTime. hashCode mixes in a class-name hash, so objects of another
 * class with equal field values usually hash differently.
 */
package Podcast.SaveInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class SetSavesLastSyncTimeMethod extends Method {
	
	/**
	 * Null means no time has been set; compareTo orders null before any value.
	 */
	private Long lastSyncTime;


	/**
	 * Computed once as 31 plus the hash of the class-name String.
	 */
	private static final int classNameHashCode =
	internalHashCodeCompute("Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethod");
		

	public static Builder builder() {
		return new Builder();
	}
	
	private static boolean internalEqualityCheck(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
	
	private static int internalHashCodeCompute(Object... objects) {
		return Arrays.hashCode(objects);
	}
	
	
	public Long getLastSyncTime() {
		return this.lastSyncTime;
	}
	public void setLastSyncTime(Long value) {
		this.lastSyncTime = value;
	}
	

	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject obj) {
		
		if(obj == null) return -1;
		if(obj == this) return 0;
		// A non-null object of another type returns 1, which puts this object after it.
		if(!(obj instanceof SetSavesLastSyncTimeMethod)) return 1;
		
		SetSavesLastSyncTimeMethod other = (SetSavesLastSyncTimeMethod)obj;
		int compareValue;
		
		Long thisLastSyncTime = this.getLastSyncTime();
		Long otherLastSyncTime = other.getLastSyncTime();
		// This compares references, so two distinct Long objects holding the same value pass the
		// check and then compare to 0 below.
		if(thisLastSyncTime != otherLastSyncTime) {
			if(thisLastSyncTime == null) return -1;
			if(otherLastSyncTime == null) return 1;
			
			// Long is Comparable, so for non-null values this branch always decides. For example,
			// 1000L against 2000L returns -1.
			if(thisLastSyncTime instanceof Comparable<?>) {
				compareValue = ((Comparable)thisLastSyncTime).compareTo(otherLastSyncTime);
				if(compareValue != 0) return compareValue;
			} else if(!thisLastSyncTime.equals(otherLastSyncTime)){
				 
				int thisHash = thisLastSyncTime.hashCode(),
						otherHash = otherLastSyncTime.hashCode();
				
				if(thisHash < otherHash) return -1;
				if(thisHash > otherHash) return 1;
			}
		}
		
		
		
		// Reached only when both times are equal or both are null; Method's ordering then decides.
		return super.compareTo(obj);
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof SetSavesLastSyncTimeMethod)) {
			return false;
		} else {
			SetSavesLastSyncTimeMethod other = (SetSavesLastSyncTimeMethod)obj;
			return (super.equals(obj) && 
				internalEqualityCheck(this.getLastSyncTime(), other.getLastSyncTime()));
		}
	}
	
	@Override
	public int hashCode() {
		// For example, with a null time the result is 31*(31*(31+superHash)+classNameHashCode).
		return internalHashCodeCompute(super.hashCode(), 
				classNameHashCode, 
			this.getLastSyncTime());
	}
	
	public static class Builder extends Method.Builder {
		

		protected Long lastSyncTime;
		

		/**
		 * The order matters only for fields written in both places; inherited fields go first.
		 */
		protected void populate(SetSavesLastSyncTimeMethod instance) {
			super.populate(instance);
			
			instance.setLastSyncTime(this.lastSyncTime);
			
		}
		
		public SetSavesLastSyncTimeMethod build() {
			SetSavesLastSyncTimeMethod instance = new SetSavesLastSyncTimeMethod();
			this.populate(instance);
			return instance;
		}

		/**
		 * Stores the boxed value, so passing null leaves the built object's time unset.
		 */
		public Builder withLastSyncTime(Long lastSyncTime) {
			this.lastSyncTime = lastSyncTime;
			return this;
		}
		

		/**
		 * These overrides narrow the return type so a chain such as
		 * withQueue(q).withLastSyncTime(t) keeps returning this Builder.
		 */
		@Override
		public Builder withForced(Boolean forced) {
			super.withForced(forced);
			return this;
		}
		@Override
		public Builder withQueue(Queue queue) {
			super.withQueue(queue);
			return this;
		}
		
	}
	
}
