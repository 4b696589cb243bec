/*
 * A Method subtype that carries a list of Methods in onReportOperations. It layers value-based
 * equals, hashCode and compareTo on top of Method's. Its Builder extends Method.Builder: build
 * makes a new instance, and populate fills the inherited fields first and the list after them.
 * hashCode also mixes in a hash of the class name, so objects of another class with the same field
 * values usually hash differently.
 */
package Podcast.SaveInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class SetOnReportOperationsMethod extends Method {
	
	/**
	 * The setter and the builder store the caller's list reference as given, so later changes to
	 * that list show through this object.
	 */
	private List<Method> onReportOperations;


	/**
	 * Computed once as Arrays.hashCode of a one-element array, which equals 31 plus the String's
	 * hash.
	 */
	private static final int classNameHashCode =
	internalHashCodeCompute("Podcast.SaveInterface.v1_0.SetOnReportOperationsMethod");
		

	public static Builder builder() {
		return new Builder();
	}
	
	private static boolean internalEqualityCheck(Object a, Object b) {
		// Null-safe equality, so two nulls count as equal.
		return a == b || (a != null && a.equals(b));
	}
	
	private static int internalHashCodeCompute(Object... objects) {
		return Arrays.hashCode(objects);
	}
	
	
	public List<Method> getOnReportOperations() {
		return this.onReportOperations;
	}
	public void setOnReportOperations(List<Method> value) {
		this.onReportOperations = value;
	}
	

	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject obj) {
		
		// Returning -1 puts this object before a null, and returning 1 below puts it after objects
		// of any other type.
		if(obj == null) return -1;
		if(obj == this) return 0;
		if(!(obj instanceof SetOnReportOperationsMethod)) return 1;
		
		SetOnReportOperationsMethod other = (SetOnReportOperationsMethod)obj;
		int compareValue;
		
		List<Method> thisOnReportOperations = this.getOnReportOperations();
		List<Method> otherOnReportOperations = other.getOnReportOperations();
		if(thisOnReportOperations != otherOnReportOperations) {
			if(thisOnReportOperations == null) return -1;
			if(otherOnReportOperations == null) return 1;
			
			// java.util.List does not extend Comparable, so for the usual JDK lists the
			// equals/hash branch decides.
			if(thisOnReportOperations instanceof Comparable<?>) {
				compareValue = ((Comparable)thisOnReportOperations).compareTo(otherOnReportOperations);
				if(compareValue != 0) return compareValue;
			} else if(!thisOnReportOperations.equals(otherOnReportOperations)){
				 
				// Unequal lists whose hashes tie fall through to super.compareTo.
				int thisHash = thisOnReportOperations.hashCode(),
						otherHash = otherOnReportOperations.hashCode();
				
				if(thisHash < otherHash) return -1;
				if(thisHash > otherHash) return 1;
			}
		}
		
		
		
		// Reached when the lists are the same reference, equal, or tied on hash; Method's ordering
		// then decides.
		return super.compareTo(obj);
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check also makes equals(null) return false.
		if(!(obj instanceof SetOnReportOperationsMethod)) {
			return false;
		} else {
			SetOnReportOperationsMethod other = (SetOnReportOperationsMethod)obj;
			return (super.equals(obj) && 
				internalEqualityCheck(this.getOnReportOperations(), other.getOnReportOperations()));
		}
	}
	
	@Override
	public int hashCode() {
		// The result is 31*(31*(31+superHash)+classNameHashCode)+listHash, and listHash is 0 when
		// the list is null.
		return internalHashCodeCompute(super.hashCode(), 
				classNameHashCode, 
			this.getOnReportOperations());
	}
	
	public static class Builder extends Method.Builder {
		

		protected List<Method> onReportOperations;
		

		/**
		 * Inherited fields are filled before this class's list.
		 */
		protected void populate(SetOnReportOperationsMethod instance) {
			super.populate(instance);
			
			instance.setOnReportOperations(this.onReportOperations);
			
		}
		
		/**
		 * Each call builds a new instance, but every instance built from one builder shares the
		 * same list reference.
		 */
		public SetOnReportOperationsMethod build() {
			SetOnReportOperationsMethod instance = new SetOnReportOperationsMethod();
			this.populate(instance);
			return instance;
		}

		public Builder withOnReportOperations(List<Method> onReportOperations) {
			this.onReportOperations = onReportOperations;
			return this;
		}
		

		/**
		 * These overrides narrow the return type, so
		 * builder().withForced(true).withOnReportOperations(list).build() chains without a cast.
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
