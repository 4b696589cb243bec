/*
 * Holds the data of a method call that carries a list of widget elements and a list of methods for
 * the end of the list, on top of the queue and forced flag kept by the Method parent. Instances
 * are mutable and are filled either through setters or through the nested Builder, which copies
 * its stored references into a new object. equals, hashCode and compareTo each look at the two
 * local fields and then defer to the parent, so the parent's fields count as well.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddWidgetsMethod extends Method {
	/**
	 * Mixed into hashCode so that objects of different Method subclasses with equal field values
	 * still get class-specific hashes.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethod");
	private List<Method> onEndOfList;
	private List<WidgetElement> widgets;

	public static AddWidgetsMethod.Builder builder() {
		return new AddWidgetsMethod.Builder();
	}

	private static boolean internalEqualityCheck(Object a, Object b) {
		return a == b || a != null && a.equals(b);
	}

	private static int internalHashCodeCompute(Object... a) {
		return Arrays.hashCode(a);
	}

	/**
	 * Orders by onEndOfList, then widgets, then the parent's fields, returning at the first
	 * difference; a null argument sorts after this, and a non-null object of another type sorts
	 * before this.
	 */
	@Deprecated
	@Override
	public int compareTo(@Deprecated SOAObject other) {
		if(other == null) {
			return -1;
		} else if(other == this) {
			return 0;
		} else if(!(other instanceof AddWidgetsMethod)) {
			return 1;
		} else {
			AddWidgetsMethod _other = (AddWidgetsMethod)other;
			int comparison;
			Object _thisField;
			Object _otherField;
			_thisField = this.getOnEndOfList();
			_otherField = _other.getOnEndOfList();
			// Skipped when both fields are the same reference, including both null.
			if(_thisField != _otherField) {
				if(_thisField == null) {
					return -1;
				}

				if(_otherField == null) {
					return 1;
				}

				if(_thisField instanceof Comparable) {
					comparison = ((Comparable)_thisField).compareTo(_otherField);
					if(comparison != 0) {
						return comparison;
					}
				} else if(!_thisField.equals(_otherField)) {
					// Lists are not Comparable, so unequal lists are ordered by hash code; two
					// unequal lists that both hash to 7 count as a tie and the comparison moves on
					// to the next field.
					comparison = _thisField.hashCode();
					int _otherDonor = _otherField.hashCode();
					if(comparison < _otherDonor) {
						return -1;
					}

					if(comparison > _otherDonor) {
						return 1;
					}
				}
			}

			_thisField = this.getWidgets();
			_otherField = _other.getWidgets();
			if(_thisField != _otherField) {
				if(_thisField == null) {
					return -1;
				}

				if(_otherField == null) {
					return 1;
				}

				if(_thisField instanceof Comparable) {
					comparison = ((Comparable)_thisField).compareTo(_otherField);
					if(comparison != 0) {
						return comparison;
					}
				} else if(!_thisField.equals(_otherField)) {
					comparison = _thisField.hashCode();
					int _otherField1 = _otherField.hashCode();
					if(comparison < _otherField1) {
						return -1;
					}

					if(comparison > _otherField1) {
						return 1;
					}
				}
			}

			return super.compareTo(other);
		}
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof AddWidgetsMethod)) {
			return false;
		} else {
			AddWidgetsMethod _other = (AddWidgetsMethod)o;
			return super.equals(o) && internalEqualityCheck(this.getOnEndOfList(), _other.getOnEndOfList()) && internalEqualityCheck(this.getWidgets(), _other.getWidgets());
		}
	}

	public List<Method> getOnEndOfList() {
		return this.onEndOfList;
	}

	public List<WidgetElement> getWidgets() {
		return this.widgets;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals plus the class constant, so objects equal under equals
		// hash equally.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnEndOfList(), this.getWidgets());
	}

	public void setOnEndOfList(List<Method> onEndOfList) {
		this.onEndOfList = onEndOfList;
	}

	public void setWidgets(List<WidgetElement> widgets) {
		this.widgets = widgets;
	}

	public static class Builder extends Method.Builder {
		protected List<Method> onEndOfList;
		protected List<WidgetElement> widgets;

		public AddWidgetsMethod build() {
			AddWidgetsMethod _value = new AddWidgetsMethod();
			this.populate(_value);
			return _value;
		}

		protected void populate(AddWidgetsMethod _value) {
			super.populate(_value);
			_value.setOnEndOfList(this.onEndOfList);
			_value.setWidgets(this.widgets);
		}

		/**
		 * Overridden only to narrow the return type, so chained calls keep the
		 * AddWidgetsMethod.Builder methods in reach.
		 */
		@Override
		public AddWidgetsMethod.Builder withForced(Boolean forced) {
			super.withForced(forced);
			return this;
		}

		public AddWidgetsMethod.Builder withOnEndOfList(List<Method> onEndOfList) {
			this.onEndOfList = onEndOfList;
			return this;
		}

		@Override
		public AddWidgetsMethod.Builder withQueue(Queue queue) {
			super.withQueue(queue);
			return this;
		}

		public AddWidgetsMethod.Builder withWidgets(List<WidgetElement> widgets) {
			this.widgets = widgets;
			return this;
		}
	}
}
