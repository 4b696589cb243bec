/*
 * Holds the display data for one barker item: a label, primary and secondary text, an image, small
 * and large background images, and methods to run when the item is selected, on top of what
 * TemplateElement holds. Values are mutable and are set through setters or through the nested
 * Builder. equals, hashCode and compareTo look at the seven local fields in one shared order
 * (label, backgroundImageSmall, secondaryText, image, backgroundImageLarge, onItemSelected,
 * primaryText) and then defer to the parent.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class BarkerItemElement extends TemplateElement {
	/**
	 * Arrays.hashCode of a one-element array is 31 plus the name's own hash; this class-specific
	 * constant enters every hashCode below.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElement");
	private String backgroundImageLarge;
	private String backgroundImageSmall;
	private String image;
	private String label;
	private List<Method> onItemSelected;
	private String primaryText;
	private String secondaryText;

	public static BarkerItemElement.Builder builder() {
		return new BarkerItemElement.Builder();
	}

	private static boolean internalEqualityCheck(Object a, Object b) {
		return a == b || a != null && a.equals(b);
	}

	private static int internalHashCodeCompute(Object... a) {
		return Arrays.hashCode(a);
	}

	/**
	 * Returns at the first field that differs, so the parent's order decides only when all seven
	 * fields tie. A null argument sorts after this, and a non-null object of another type sorts
	 * before this.
	 */
	@Deprecated
	@Override
	public int compareTo(@Deprecated SOAObject other) {
		if(other == null) {
			return -1;
		} else if(other == this) {
			return 0;
		} else if(!(other instanceof BarkerItemElement)) {
			return 1;
		} else {
			BarkerItemElement _other = (BarkerItemElement)other;
			int comparison;
			Object _thisField;
			Object _otherField;
			_thisField = this.getLabel();
			_otherField = _other.getLabel();
			// The same reference, including both null, means a tie, so the field is skipped.
			if(_thisField != _otherField) {
				// A null field sorts before any non-null one; a null label against "News" returns
				// -1.
				if(_thisField == null) {
					return -1;
				}

				if(_otherField == null) {
					return 1;
				}

				// String fields take this branch and compare lexically: label "Alpha" against
				// "Beta" gives 'A' minus 'B', which is -1.
				if(_thisField instanceof Comparable) {
					comparison = ((Comparable)_thisField).compareTo(_otherField);
					if(comparison != 0) {
						return comparison;
					}
				} else if(!_thisField.equals(_otherField)) {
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

			// Reached only when the labels tie.
			_thisField = this.getBackgroundImageSmall();
			_otherField = _other.getBackgroundImageSmall();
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

			_thisField = this.getSecondaryText();
			_otherField = _other.getSecondaryText();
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
					int _otherField2 = _otherField.hashCode();
					if(comparison < _otherField2) {
						return -1;
					}

					if(comparison > _otherField2) {
						return 1;
					}
				}
			}

			_thisField = this.getImage();
			_otherField = _other.getImage();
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
					int _otherField3 = _otherField.hashCode();
					if(comparison < _otherField3) {
						return -1;
					}

					if(comparison > _otherField3) {
						return 1;
					}
				}
			}

			_thisField = this.getBackgroundImageLarge();
			_otherField = _other.getBackgroundImageLarge();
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
					int _otherField4 = _otherField.hashCode();
					if(comparison < _otherField4) {
						return -1;
					}

					if(comparison > _otherField4) {
						return 1;
					}
				}
			}

			// The selection methods list is not Comparable, so unequal lists fall to the hash-code
			// branch.
			_thisField = this.getOnItemSelected();
			_otherField = _other.getOnItemSelected();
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
					// Unequal lists with equal hashes tie here and move on to primaryText; the
					// hashes are compared with < and >, not subtracted, so values of opposite sign
					// cannot overflow the result.
					comparison = _thisField.hashCode();
					int _otherField5 = _otherField.hashCode();
					if(comparison < _otherField5) {
						return -1;
					}

					if(comparison > _otherField5) {
						return 1;
					}
				}
			}

			_thisField = this.getPrimaryText();
			_otherField = _other.getPrimaryText();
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
					int _otherField6 = _otherField.hashCode();
					if(comparison < _otherField6) {
						return -1;
					}

					if(comparison > _otherField6) {
						return 1;
					}
				}
			}

			// Reached only when all seven fields tie; the parent then compares its own fields.
			return super.compareTo(other);
		}
	}

	@Override
	public boolean equals(Object o) {
		// A null argument fails the instanceof test and gives false.
		if(!(o instanceof BarkerItemElement)) {
			return false;
		} else {
			BarkerItemElement _other = (BarkerItemElement)o;
			// The parent's fields are checked first, and each local field uses the null-safe
			// check, so two null fields count as equal.
			return super.equals(o) && internalEqualityCheck(this.getLabel(), _other.getLabel()) && internalEqualityCheck(this.getBackgroundImageSmall(), _other.getBackgroundImageSmall()) && internalEqualityCheck(this.getSecondaryText(), _other.getSecondaryText()) && internalEqualityCheck(this.getImage(), _other.getImage()) && internalEqualityCheck(this.getBackgroundImageLarge(), _other.getBackgroundImageLarge()) && internalEqualityCheck(this.getOnItemSelected(), _other.getOnItemSelected()) && internalEqualityCheck(this.getPrimaryText(), _other.getPrimaryText());
		}
	}

	public String getBackgroundImageLarge() {
		return this.backgroundImageLarge;
	}

	public String getBackgroundImageSmall() {
		return this.backgroundImageSmall;
	}

	public String getImage() {
		return this.image;
	}

	public String getLabel() {
		return this.label;
	}

	public List<Method> getOnItemSelected() {
		return this.onItemSelected;
	}

	public String getPrimaryText() {
		return this.primaryText;
	}

	public String getSecondaryText() {
		return this.secondaryText;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so objects equal under equals get the same hash.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getLabel(), this.getBackgroundImageSmall(), this.getSecondaryText(), this.getImage(), this.getBackgroundImageLarge(), this.getOnItemSelected(), this.getPrimaryText());
	}

	public void setBackgroundImageLarge(String backgroundImageLarge) {
		this.backgroundImageLarge = backgroundImageLarge;
	}

	public void setBackgroundImageSmall(String backgroundImageSmall) {
		this.backgroundImageSmall = backgroundImageSmall;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOnItemSelected(List<Method> onItemSelected) {
		this.onItemSelected = onItemSelected;
	}

	public void setPrimaryText(String primaryText) {
		this.primaryText = primaryText;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	/**
	 * Collects values and copies them by reference into a new BarkerItemElement on each build
	 * call. A list passed in is shared by every object built from this builder.
	 */
	public static class Builder extends TemplateElement.Builder {
		protected String backgroundImageLarge;
		protected String backgroundImageSmall;
		protected String image;
		protected String label;
		protected List<Method> onItemSelected;
		protected String primaryText;
		protected String secondaryText;

		public BarkerItemElement build() {
			BarkerItemElement _value = new BarkerItemElement();
			this.populate(_value);
			return _value;
		}

		/**
		 * Calls the parent's populate first so the inherited fields are set before the seven local
		 * ones.
		 */
		protected void populate(BarkerItemElement _value) {
			super.populate(_value);
			_value.setLabel(this.label);
			_value.setBackgroundImageSmall(this.backgroundImageSmall);
			_value.setSecondaryText(this.secondaryText);
			_value.setImage(this.image);
			_value.setBackgroundImageLarge(this.backgroundImageLarge);
			_value.setOnItemSelected(this.onItemSelected);
			_value.setPrimaryText(this.primaryText);
		}

		public BarkerItemElement.Builder withBackgroundImageLarge(String backgroundImageLarge) {
			this.backgroundImageLarge = backgroundImageLarge;
			return this;
		}

		public BarkerItemElement.Builder withBackgroundImageSmall(String backgroundImageSmall) {
			this.backgroundImageSmall = backgroundImageSmall;
			return this;
		}

		public BarkerItemElement.Builder withImage(String image) {
			this.image = image;
			return this;
		}

		public BarkerItemElement.Builder withLabel(String label) {
			this.label = label;
			return this;
		}

		/**
		 * Stores the list reference itself, so later changes to that list show through in built
		 * objects.
		 */
		public BarkerItemElement.Builder withOnItemSelected(List<Method> onItemSelected) {
			this.onItemSelected = onItemSelected;
			return this;
		}

		public BarkerItemElement.Builder withPrimaryText(String primaryText) {
			this.primaryText = primaryText;
			return this;
		}

		public BarkerItemElement.Builder withSecondaryText(String secondaryText) {
			this.secondaryText = secondaryText;
			return this;
		}
	}
}
