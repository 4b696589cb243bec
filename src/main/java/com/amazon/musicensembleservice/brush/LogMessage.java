package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * A log message with an id and a text.
 * 
 */
public class LogMessage implements Comparable<com.amazon.musicensembleservice.brush.LogMessage>
{


    /**
     * The id of the message
     * 
     * 
     */
    private String id;
    /**
     * The text of the message
     * 
     * 
     */
    private String text;
    /**
     * Computed once and mixed into hashCode, so two objects of different types with the same id
     * and text hash differently.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.LogMessage");


    /**
     * The id of the message
     * 
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * The id of the message
     * 
     * 
     * @param id
     *     The id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The text of the message
     * 
     * 
     * @return
     *     The text
     */
    public String getText() {
        return text;
    }

    /**
     * The text of the message
     * 
     * 
     * @param text
     *     The text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Orders by id, then text; a null field sorts first, a null argument sorts last.
     */
    @Deprecated 
    @Override
    public int compareTo(@Deprecated com.amazon.musicensembleservice.brush.LogMessage o) {
        if (o == null) {
            return -1;
        }
        
        if (o == this) {
            return 0;
        } 

        Object id = this.getId();
        Object idOther = ((LogMessage) o).getId();

        // Identical references, including both null, tie and fall through to text.
        if (id!= idOther) {
            if (id == null) {
                return -1;
            }
            
            if (idOther == null) {
                return +1;
            }
            
            // Strings are Comparable, so the hash-code fallback below is not taken for id or text.
            if (id instanceof Comparable) {
                int comparisonValue = ((Comparable) id).compareTo(idOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!id.equals(idOther)) {
                    int idHashCode = id.hashCode();
                    int idOtherhashCode = idOther.hashCode();

                    if (idHashCode < idOtherhashCode) {
                        return -1;
                    }

                    if (idHashCode > idOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        Object text = this.getText();
        Object textOther = ((LogMessage) o).getText();

        if (text!= textOther) {
            if (text == null) {
                return -1;
            }
            
            if (textOther == null) {
                return +1;
            }
            
            if (text instanceof Comparable) {
                int comparisonValue = ((Comparable) text).compareTo(textOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!text.equals(textOther)) {
                    int textHashCode = text.hashCode();
                    int textOtherhashCode = textOther.hashCode();

                    if (textHashCode < textOtherhashCode) {
                        return -1;
                    }

                    if (textHashCode > textOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        // Ties only when both id and text tie, which matches equals.
        return 0;
    }

    /**
     * Equal only when the other object is a LogMessage and both id and text match null-safely;
     * null returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LogMessage)) {
            return false;
        } 

        LogMessage instance = ((LogMessage) o);
        return ((internalEqualityCheck(this.getId(), ((LogMessage) instance).getId()))&&(internalEqualityCheck(this.getText(), ((LogMessage) instance).getText())));
    }

    @Override
    public int hashCode() {
        // Hashes the class-name hash, id and text together, the same fields equals compares.
        return internalHashCodeCompute(classNameHashCode, this.getId(), this.getText());
    }
    
    /**
     * A Object equality check method.
     * 
     * @param obj1
     *     First Object
     * @param obj2
     *     Second Object
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        return ((obj1 == obj2) ||((obj1 != null)&&obj1.equals(obj2)));
    }

    /**
     * A hash code value computation method.
     * 
     * @param objects
     *     Objects for which hash code needs to computed
     * 
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
