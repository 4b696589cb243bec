/*
 * Holds a string id and two lists of Method, and gives them value semantics on top of
 * TemplateElement. Equality, hash code and ordering each look at the same three properties plus
 * the superclass state, always in the order id, onUnsave, onSave. The nested Builder gathers
 * values and copies them into a fresh instance through populate. The deserializer in this document
 * fills instances through the setters instead.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class SaveElement extends TemplateElement {

	/**
	 * Computed once from the fully qualified class name and mixed into hashCode, so a SaveElement
	 * tends to hash differently from a superclass instance with the same base fields.
	 */
	private final static int classNameHashCode = SaveElement.internalHashCodeCompute("Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement");

	private String id;

	private List<Method> onSave;

	private List<Method> onUnsave;

    //
    // Create a new builder for this type.
    //
    public static SaveElement.Builder builder() {
        return new SaveElement.Builder();
    }

    //
    // Utility equality check that allows for null.
    //
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are the same reference, including both null; otherwise it delegates to
        // lhs.equals, so a null lhs against a non-null rhs gives false.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    //
    // Utility hashcode compute.
    //
    private static int internalHashCodeCompute(Object... inputs) {
        return Arrays.hashCode(inputs);
    }

    /**
     * A null argument sorts this object first (-1), and a non-SaveElement sorts it after (1).
     * Otherwise it compares id, then onUnsave, then onSave, and falls back to the superclass only
     * when all three tie.
     */
    @Override
    @Deprecated
    public int compareTo(
            @Deprecated
            SOAObject o) {
        
        // Check for null and for the same instance.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        // First check if they are at least the same type. Then it is safe to cast and check
        // each property.
        if (!(o instanceof SaveElement)) {
            return 1;
        }
        SaveElement other = (SaveElement)o;

        // Check if the id is the same.
        Object thisId = this.getId();
        Object otherId = other.getId();
        // Each property step works the same way. Identical references, including both null, move
        // on to the next property, and a null side sorts first. A Comparable value uses its own
        // compareTo. Anything else that is unequal is ordered by hashCode, so equal hashes fall
        // through. Example: ids "a" and "b" are Strings, "a".compareTo("b") is negative, and that
        // result is returned.
        if (thisId != otherId) {
            if (thisId == null) {
                return -1;
            }
            if (otherId == null) {
                return 1;
            }
            if (thisId instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Object> thisIdAsComparable = (Comparable<Object>)thisId;
                int tmp1 = thisIdAsComparable.compareTo(otherId);
                if (tmp1 != 0) {
                    return tmp1;
                }
            } 
            else if (!thisId.equals(otherId)) {
                int tmp = thisId.hashCode();
                int tmp2 = otherId.hashCode();
                if (tmp < tmp2) {
                    return -1;
                }
                if (tmp > tmp2) {
                    return 1;
                }
            }
        }

        // Check if the onUnsave is the same.
        Object thisOnUnsave = this.getOnUnsave();
        Object otherOnUnsave = other.getOnUnsave();
        if (thisOnUnsave != otherOnUnsave) {
            if (thisOnUnsave == null) {
                return -1;
            }
            if (otherOnUnsave == null) {
                return 1;
            }
            // Standard List implementations do not implement Comparable, so lists here normally
            // take the hashCode branch. Two unequal lists with equal hashes tie at this step.
            if (thisOnUnsave instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Object> thisOnUnsaveAsComparable = (Comparable<Object>)thisOnUnsave;
                int tmp1 = thisOnUnsaveAsComparable.compareTo(otherOnUnsave);
                if (tmp1 != 0) {
                    return tmp1;
                }
            } 
            else if (!thisOnUnsave.equals(otherOnUnsave)) {
                int tmp = thisOnUnsave.hashCode();
                int tmp2 = otherOnUnsave.hashCode();
                if (tmp < tmp2) {
                    return -1;
                }
                if (tmp > tmp2) {
                    return 1;
                }
            }
        }

        // Check if the onSave is the same.
        Object thisOnSave = this.getOnSave();
        Object otherOnSave = other.getOnSave();
        if (thisOnSave != otherOnSave) {
            if (thisOnSave == null) {
                return -1;
            }
            if (otherOnSave == null) {
                return 1;
            }
            if (thisOnSave instanceof Comparable) {
                @SuppressWarnings("unchecked")
                Comparable<Object> thisOnSaveAsComparable = (Comparable<Object>)thisOnSave;
                int tmp1 = thisOnSaveAsComparable.compareTo(otherOnSave);
                if (tmp1 != 0) {
                    return tmp1;
                }
            } 
            else if (!thisOnSave.equals(otherOnSave)) {
                int tmp = thisOnSave.hashCode();
                int tmp2 = otherOnSave.hashCode();
                if (tmp < tmp2) {
                    return -1;
                }
                if (tmp > tmp2) {
                    return 1;
                }
            }
        }

        // Reached only when id, onUnsave and onSave all tie, or when each pair is reference-equal.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {

        // If it isn't the correct type then it isn't equal.
        if (!(o instanceof SaveElement)) {
            return false;
        }
        SaveElement other = (SaveElement)o;

        // Checks the same three properties that hashCode mixes in, so equal objects get equal
        // hashes. Each check tolerates nulls through internalEqualityCheck.
        return super.equals(o) && internalEqualityCheck(this.getId(), other.getId()) && internalEqualityCheck(this.getOnUnsave(), other.getOnUnsave()) && internalEqualityCheck(this.getOnSave(), other.getOnSave());
    }

	public String getId() {
		return id;
	}

	public List<Method> getOnSave() {
		return onSave;
	}

	public List<Method> getOnUnsave() {
		return onUnsave;
	}
    
    @Override
    public int hashCode() {

        // Arrays.hashCode treats null elements as 0, so unset properties still hash without error.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getOnUnsave(), this.getOnSave());
    }
    
	public void setId(String value) {
		this.id = value; 
	}

	public void setOnSave(List<Method> value) {
		this.onSave = value; 
	}

	public void setOnUnsave(List<Method> value) {
		this.onUnsave = value; 
	}

    //
    // Builder for SaveElement objects.
    //
    public static class Builder extends TemplateElement.Builder
    {
        
        protected String id;
        
        protected List<Method> onSave;
        
        protected List<Method> onUnsave;
        
        //
        // Build the SaveElement object.
        //
        public SaveElement build() {
            SaveElement object = new SaveElement();
            // populate sets the base-class properties before the three fields declared here.
            populate(object);
            return object;
        }

        //
        // Apply all the fields from this builder to an existing object.
        //
        protected void populate(SaveElement object) {
            
            // Populate all the base object properties.
            super.populate(object);
            // Passes the builder's references straight through, so a list given to withOnSave or
            // withOnUnsave is shared by every object built from this builder.
            object.setId(id);
            object.setOnUnsave(onUnsave);
            object.setOnSave(onSave);
        }

        //
        // Setters for the builder fields.
        //
        
        public SaveElement.Builder withId(String value) {
        	// Each setter returns the same builder, so calls can be chained before build(). A
        	// field never set stays null in the built object.
        	this.id = value;
            return this;
        }
        
        public SaveElement.Builder withOnSave(List<Method> value) {
        	this.onSave = value;
            return this;
        }
        
        public SaveElement.Builder withOnUnsave(List<Method> value) {
        	this.onUnsave = value;
            return this;
        }
    }

}
