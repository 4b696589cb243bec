/*
 * Models one check-box refinement option as a mutable value object with nine properties: its
 * option items, a default state, an id, display and accessibility text, and four lists of Method
 * entries for reset, item selection, dismissal and apply. Instances are made directly or through
 * the nested Builder, which stores values and hands each to the matching setter in build.
 * Equality, hashing and ordering all combine these nine fields with the parent TemplateElement's
 * own results. A new field must therefore be added to all three methods, to populate, and to the
 * serializer and deserializer below, which read and write the same field names.
 */
package Podcast.RefinementOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class CheckBoxRefinementOptionElement extends TemplateElement {

    /**
     * Fixed per-class term mixed into hashCode. It is Arrays.hashCode of a one-element array, so
     * it equals 31 plus the hash of the class name string, and it is computed once when the class
     * initializes.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement");

    /**
     * CheckBoxRefinementOptionElement.Builder
     */
    public static class Builder extends TemplateElement.Builder {
        /**
         * Builder values start as null and stay null in the built object unless the matching with
         * method is called; lists are kept by reference, not copied.
         */
        protected String accessibilityLabel;
        protected String defaultState;
        protected String id;
        protected List<Method> onApply;
        protected List<Method> onDismiss;
        protected List<Method> onItemSelected;
        protected List<Method> onReset;
        protected List<CheckBoxRefinementOptionItemElement> options;
        protected String text;

        /**
         * Each call creates a new element from the builder's current values, so one builder can
         * produce several elements, and those elements then share the same list instances.
         */
        public CheckBoxRefinementOptionElement build() {
            CheckBoxRefinementOptionElement object = new CheckBoxRefinementOptionElement();
            populate(object);
            return object;
        }

        /**
         * Lets the parent builder fill inherited properties first, then copies this builder's nine
         * values through the public setters; being protected, it can be reused by a builder that
         * extends this one.
         */
        protected void populate(CheckBoxRefinementOptionElement object) {
            super.populate(object);
            object.setOptions(options);
            object.setDefaultState(defaultState);
            object.setId(id);
            object.setText(text);
            object.setAccessibilityLabel(accessibilityLabel);
            object.setOnReset(onReset);
            object.setOnItemSelected(onItemSelected);
            object.setOnDismiss(onDismiss);
            object.setOnApply(onApply);
        }

        /**
         * Every with method stores one value and returns this same builder, so calls chain in any
         * order; calling one twice keeps the last value.
         */
        public Builder withAccessibilityLabel(String accessibilityLabel) {
            this.accessibilityLabel = accessibilityLabel;
            return this;
        }
        
        public Builder withDefaultState(String defaultState) {
            this.defaultState = defaultState;
            return this;
        }
        
        public Builder withId(String id) {
            this.id = id;
            return this;
        }
        
        public Builder withOnApply(List<Method> onApply) {
            this.onApply = onApply;
            return this;
        }
        
        public Builder withOnDismiss(List<Method> onDismiss) {
            this.onDismiss = onDismiss;
            return this;
        }
        
        public Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
        
        public Builder withOnReset(List<Method> onReset) {
            this.onReset = onReset;
            return this;
        }
        
        public Builder withOptions(List<CheckBoxRefinementOptionItemElement> options) {
            this.options = options;
            return this;
        }
        
        public Builder withText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Returns a fresh builder with every field null.
     */
    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Null-safe equality: true when both are the same reference, including both null, otherwise it
     * delegates to lhs.equals; a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Combines values in order via Arrays.hashCode, so the same values in a different order
     * usually give a different result; null entries count as zero.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Orders elements field by field in the order options, defaultState, id, text,
     * accessibilityLabel, onReset, onItemSelected, onDismiss, onApply, returning at the first
     * field that decides. When all nine tie, it falls back to the parent's compareTo. A null
     * argument gives -1 and an object of another type gives 1.
     */
    @Override
    /**
     * Used for Comparable interface.
     */
    @Deprecated
    public int compareTo (@Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof CheckBoxRefinementOptionElement)) {
            return 1;
        }

        int c;

        CheckBoxRefinementOptionElement other = (CheckBoxRefinementOptionElement)obj;
        // A field is skipped when both sides hold the same reference, including both null;
        // otherwise a null side sorts first, so a null options list here against a non-null one
        // returns -1.
        List<CheckBoxRefinementOptionItemElement> lhs285 = getOptions();
        List<CheckBoxRefinementOptionItemElement> rhs285 = other.getOptions();
        if (lhs285 != rhs285) {
            if (lhs285 == null) {
                return -1;
            }
            if (rhs285 == null) {
                return 1;
            }

            // Lists are compared with their own compareTo only when the list object implements
            // Comparable; otherwise unequal lists are ordered by hash code.
            if (lhs285 instanceof java.lang.Comparable) {
                c = ((Comparable<Object>)lhs285).compareTo(rhs285);
                if (c != 0) return c;
            } else if (!lhs285.equals(rhs285)) {
                // Just compare the hash codes.
                int lhcc285 = lhs285.hashCode();
                // If two unequal lists happen to share a hash code, neither branch returns and
                // comparison moves on to the next field.
                int rhhc285 = rhs285.hashCode();
                if (lhcc285 < rhhc285) {
                    return -1;
                } else if (lhcc285 > rhhc285) {
                    return 1;
                }            
            }
        }
        // Strings always implement Comparable, so this block orders by String.compareTo, which is
        // lexicographic by UTF-16 code unit; the hash-code branch is never reached for string
        // fields.
        String lhs286 = getDefaultState();
        String rhs286 = other.getDefaultState();
        if (lhs286 != rhs286) {
            if (lhs286 == null) {
                return -1;
            }
            if (rhs286 == null) {
                return 1;
            }

            if (lhs286 instanceof java.lang.Comparable) {
                c = ((Comparable)lhs286).compareTo(rhs286);
                if (c != 0) return c;
            } else if (!lhs286.equals(rhs286)) {
                // Just compare the hash codes.
                int lhcc286 = lhs286.hashCode();
                int rhhc286 = rhs286.hashCode();
                if (lhcc286 < rhhc286) {
                    return -1;
                } else if (lhcc286 > rhhc286) {
                    return 1;
                }            
            }
        }
        // Example: if options and defaultState tie and the ids are "a" and "b", then
        // "a".compareTo("b") is -1, and that is returned without looking at text or any later
        // field.
        String lhs287 = getId();
        String rhs287 = other.getId();
        if (lhs287 != rhs287) {
            if (lhs287 == null) {
                return -1;
            }
            if (rhs287 == null) {
                return 1;
            }

            if (lhs287 instanceof java.lang.Comparable) {
                c = ((Comparable)lhs287).compareTo(rhs287);
                if (c != 0) return c;
            } else if (!lhs287.equals(rhs287)) {
                // Just compare the hash codes.
                int lhcc287 = lhs287.hashCode();
                int rhhc287 = rhs287.hashCode();
                if (lhcc287 < rhhc287) {
                    return -1;
                } else if (lhcc287 > rhhc287) {
                    return 1;
                }            
            }
        }
        String lhs288 = getText();
        String rhs288 = other.getText();
        if (lhs288 != rhs288) {
            if (lhs288 == null) {
                return -1;
            }
            if (rhs288 == null) {
                return 1;
            }

            if (lhs288 instanceof java.lang.Comparable) {
                c = ((Comparable)lhs288).compareTo(rhs288);
                if (c != 0) return c;
            } else if (!lhs288.equals(rhs288)) {
                // Just compare the hash codes.
                int lhcc288 = lhs288.hashCode();
                int rhhc288 = rhs288.hashCode();
                if (lhcc288 < rhhc288) {
                    return -1;
                } else if (lhcc288 > rhhc288) {
                    return 1;
                }            
            }
        }
        String lhs289 = getAccessibilityLabel();
        String rhs289 = other.getAccessibilityLabel();
        if (lhs289 != rhs289) {
            if (lhs289 == null) {
                return -1;
            }
            if (rhs289 == null) {
                return 1;
            }

            if (lhs289 instanceof java.lang.Comparable) {
                c = ((Comparable)lhs289).compareTo(rhs289);
                if (c != 0) return c;
            } else if (!lhs289.equals(rhs289)) {
                // Just compare the hash codes.
                int lhcc289 = lhs289.hashCode();
                int rhhc289 = rhs289.hashCode();
                if (lhcc289 < rhhc289) {
                    return -1;
                } else if (lhcc289 > rhhc289) {
                    return 1;
                }            
            }
        }
        // The four Method lists follow the same rules as options: same reference, else Comparable
        // order, else hash order, with a hash tie passing on to the next field.
        List<Method> lhs290 = getOnReset();
        List<Method> rhs290 = other.getOnReset();
        if (lhs290 != rhs290) {
            if (lhs290 == null) {
                return -1;
            }
            if (rhs290 == null) {
                return 1;
            }

            if (lhs290 instanceof java.lang.Comparable) {
                c = ((Comparable<Object>)lhs290).compareTo(rhs290);
                if (c != 0) return c;
            } else if (!lhs290.equals(rhs290)) {
                // Just compare the hash codes.
                int lhcc290 = lhs290.hashCode();
                int rhhc290 = rhs290.hashCode();
                if (lhcc290 < rhhc290) {
                    return -1;
                } else if (lhcc290 > rhhc290) {
                    return 1;
                }            
            }
        }
        List<Method> lhs291 = getOnItemSelected();
        List<Method> rhs291 = other.getOnItemSelected();
        if (lhs291 != rhs291) {
            if (lhs291 == null) {
                return -1;
            }
            if (rhs291 == null) {
                return 1;
            }

            if (lhs291 instanceof java.lang.Comparable) {
                c = ((Comparable<Object>)lhs291).compareTo(rhs291);
                if (c != 0) return c;
            } else if (!lhs291.equals(rhs291)) {
                // Just compare the hash codes.
                int lhcc291 = lhs291.hashCode();
                int rhhc291 = rhs291.hashCode();
                if (lhcc291 < rhhc291) {
                    return -1;
                } else if (lhcc291 > rhhc291) {
                    return 1;
                }            
            }
        }
        List<Method> lhs292 = getOnDismiss();
        List<Method> rhs292 = other.getOnDismiss();
        if (lhs292 != rhs292) {
            if (lhs292 == null) {
                return -1;
            }
            if (rhs292 == null) {
                return 1;
            }

            if (lhs292 instanceof java.lang.Comparable) {
                c = ((Comparable<Object>)lhs292).compareTo(rhs292);
                if (c != 0) return c;
            } else if (!lhs292.equals(rhs292)) {
                // Just compare the hash codes.
                int lhcc292 = lhs292.hashCode();
                int rhhc292 = rhs292.hashCode();
                if (lhcc292 < rhhc292) {
                    return -1;
                } else if (lhcc292 > rhhc292) {
                    return 1;
                }            
            }
        }
        List<Method> lhs293 = getOnApply();
        List<Method> rhs293 = other.getOnApply();
        if (lhs293 != rhs293) {
            if (lhs293 == null) {
                return -1;
            }
            if (rhs293 == null) {
                return 1;
            }

            if (lhs293 instanceof java.lang.Comparable) {
                c = ((Comparable<Object>)lhs293).compareTo(rhs293);
                if (c != 0) return c;
            } else if (!lhs293.equals(rhs293)) {
                // Just compare the hash codes.
                int lhcc293 = lhs293.hashCode();
                int rhhc293 = rhs293.hashCode();
                if (lhcc293 < rhhc293) {
                    return -1;
                } else if (lhcc293 > rhhc293) {
                    return 1;
                }            
            }
        }
        // Reached only when all nine fields tie, so the inherited state decides the final order.
        return super.compareTo(obj);
    }
    
    /**
     * Any object that is not a CheckBoxRefinementOptionElement, null included, is unequal; the
     * instanceof test also accepts subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CheckBoxRefinementOptionElement)) {
            return false;
        }

        CheckBoxRefinementOptionElement rhs = (CheckBoxRefinementOptionElement) obj;
        // Parent equality is checked first, and the chain stops at the first differing field;
        // lists compare by their equals method, which for standard lists means equal items in the
        // same order.
        return super.equals(obj)
                                                                           && internalEqualityCheck(getOptions(), rhs.getOptions())
                                                                           && internalEqualityCheck(getDefaultState(), rhs.getDefaultState())
                                                                           && internalEqualityCheck(getId(), rhs.getId())
                                                                           && internalEqualityCheck(getText(), rhs.getText())
                                                                           && internalEqualityCheck(getAccessibilityLabel(), rhs.getAccessibilityLabel())
                                                                           && internalEqualityCheck(getOnReset(), rhs.getOnReset())
                                                                           && internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected())
                                                                           && internalEqualityCheck(getOnDismiss(), rhs.getOnDismiss())
                                                                           && internalEqualityCheck(getOnApply(), rhs.getOnApply());
    
    }

    

    /**
     * Accessibility label.
    
     *
     */
    public String getAccessibilityLabel() {return accessibilityLabel;}
    
    /**
     * The default state of each option.
    
     *
     */
    public String getDefaultState() {return defaultState;}
    
    /**
     * A unique ID for this refinement option.
    
     *
     */
    public String getId() {return id;}
    
    /**
     * Triggered when the user taps the apply button.
    
     *
     */
    public List<Method> getOnApply() {return onApply;}
    
    /**
     * Triggered when the user dismisses the refinement options.
    
     *
     */
    public List<Method> getOnDismiss() {return onDismiss;}
    
    /**
     * Triggered when an option is selected.
    
     *
     */
    public List<Method> getOnItemSelected() {return onItemSelected;}
    
    /**
     * Triggered when the user taps the reset button.
    
     *
     */
    public List<Method> getOnReset() {return onReset;}
    
    /**
     * Option items.
    
     *
     */
    public List<CheckBoxRefinementOptionItemElement> getOptions() {return options;}
    
    /**
     * Text to display to the user.
    
     *
     */
    public String getText() {return text;}
    
    /**
     * Uses the same nine fields as equals, together with the parent hash and classNameHashCode, so
     * changing the field list in one method requires the same change in the other.
     */
    @Override
    public int hashCode() {
        // Fields are hashed in a fixed order; a field set to null contributes zero at its position
        // rather than being left out.
        return internalHashCodeCompute(super.hashCode(),                                                                 classNameHashCode, getOptions(), getDefaultState(), getId(), getText(), getAccessibilityLabel(), getOnReset(), getOnItemSelected(), getOnDismiss(), getOnApply());
    }

    


    /**
     * Accessibility label.
    
     * @param accessibilityLabel Accessibility label.
     */
    public void setAccessibilityLabel(String accessibilityLabel) {this.accessibilityLabel = accessibilityLabel;}
    
    /**
     * The default state of each option.
    
     * @param defaultState The default state of each option.
     */
    public void setDefaultState(String defaultState) {this.defaultState = defaultState;}
    
    /**
     * A unique ID for this refinement option.
    
     * @param id A unique ID for this refinement option.
     */
    public void setId(String id) {this.id = id;}
    
    /**
     * Triggered when the user taps the apply button.
    
     * @param onApply Triggered when the user taps the apply button.
     */
    public void setOnApply(List<Method> onApply) {this.onApply = onApply;}
    
    /**
     * Triggered when the user dismisses the refinement options.
    
     * @param onDismiss Triggered when the user dismisses the refinement options.
     */
    public void setOnDismiss(List<Method> onDismiss) {this.onDismiss = onDismiss;}
    
    /**
     * Triggered when an option is selected.
    
     * @param onItemSelected Triggered when an option is selected.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {this.onItemSelected = onItemSelected;}
    
    /**
     * Triggered when the user taps the reset button.
    
     * @param onReset Triggered when the user taps the reset button.
     */
    public void setOnReset(List<Method> onReset) {this.onReset = onReset;}
    
    /**
     * Option items.
    
     * @param options Option items.
     */
    public void setOptions(List<CheckBoxRefinementOptionItemElement> options) {this.options = options;}
    
    /**
     * Text to display to the user.
    
     * @param text Text to display to the user.
     */
    public void setText(String text) {this.text = text;}
    

    

    /**
     * Backing fields are written only through the setters, which store the given reference as is.
     * A list changed after being set also changes what equals, hashCode and compareTo see.
     */
    private List<CheckBoxRefinementOptionItemElement> options;
    private String defaultState;
    private String id;
    private String text;
    private String accessibilityLabel;
    private List<Method> onReset;
    private List<Method> onItemSelected;
    private List<Method> onDismiss;
    private List<Method> onApply;
}
