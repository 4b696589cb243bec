/*
 * Holds a trailer's display text and the list of Method actions for when it is selected, on top of
 * TemplateElement state. Elements come from the nested Builder or are filled through the setters.
 * equals, hashCode and compareTo each check onItemSelected and text first, and then use
 * TemplateElement's version for the inherited state.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
* This represents a trailer with a text.
*/
public class TrailerElement extends TemplateElement {
   
  private List<Method> onItemSelected;
  private String text;
  
  /**
   * Per-class constant for hashCode, equal to 31 plus the String hash of the name, so that other
   * types holding the same values tend to hash apart.
   */
  private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElement");
   
  public static Builder builder(){
    return new Builder();
  }
  
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
  
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  
  private static int internalHashCodeCompute(Object ... values) {
      return Arrays.hashCode(values);
  }
  
  /**
   * Orders by onItemSelected, then by text, then by the inherited comparison. A null argument
   * returns -1, and an object of another type returns 1.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated SOAObject rhs) {
    if(rhs == null) {
      return -1;
    }
    if ( rhs == this) {
        return 0;
    }
          
    if ( false == (rhs instanceof TrailerElement) ) {
        return 1;
    }
    TrailerElement rhsCasted = (TrailerElement) rhs;
    
    {
      
      final Object lhsValue = this.getOnItemSelected();
      final Object rhsValue = rhsCasted.getOnItemSelected();
      if (lhsValue != rhsValue) {
          if (lhsValue == null) {
             return -1;
          }
          if (rhsValue == null) {
             return 1;
          }
          // Standard List implementations are not Comparable, so such lists go to the hash-code
          // branch. Equal lists tie, and unequal lists are ordered by hash, so hashes 7 and 12
          // give -1. Unequal lists whose hashes match also tie and fall through to text.
          if(lhsValue instanceof Comparable){
            final int value = ((Comparable)lhsValue).compareTo(rhsValue);
            if (value != 0) {
                return value;
            }
          }else{
            if(lhsValue.equals(rhsValue) == false){
              int rhsHashCode = rhsValue.hashCode();
              int lhsHashCode = lhsValue.hashCode();
    
              if (lhsHashCode < rhsHashCode) {
                  return -1;
              } else if (lhsHashCode > rhsHashCode){
                  return 1;
              }
    
            }
          }
      }
    }
    
    {
      
      final Comparable lhsValue = this.getText();
      final Comparable rhsValue = rhsCasted.getText();
      if (lhsValue != rhsValue) {
          if (lhsValue == null) {
             return -1;
          }
          if (rhsValue == null) {
             return 1;
          }
          // String.compareTo decides here: "Play" against "Preview" first differs at the second
          // letter, giving 'l' - 'r' = -6.
          if(lhsValue instanceof Comparable){
            final int value = ((Comparable)lhsValue).compareTo(rhsValue);
            if (value != 0) {
                return value;
            }
          }else{
            if(lhsValue.equals(rhsValue) == false){
              int rhsHashCode = rhsValue.hashCode();
              int lhsHashCode = lhsValue.hashCode();
    
              if (lhsHashCode < rhsHashCode) {
                  return -1;
              } else if (lhsHashCode > rhsHashCode){
                  return 1;
              }
    
            }
          }
      }
    }
    
      
    return super.compareTo(rhs);
    
  }

  @Override 
  public boolean equals(final Object obj) {
    if (obj instanceof TrailerElement == false) {
        return false;
    }
    final TrailerElement rhsCasted = (TrailerElement) obj;
    // The inherited state must match first; after that, the list is compared with List.equals and
    // the text with String.equals.
    boolean equals =  super.equals(obj);
    equals = equals && internalEqualityCheck(this.getOnItemSelected(), rhsCasted.getOnItemSelected());
    equals = equals && internalEqualityCheck(this.getText(), rhsCasted.getText());
    return equals;
      
  }
  /**
   * List of activities to trigger when user selects trailer widget
   * @return List<Method>
   */
  public List<Method> getOnItemSelected() {
    return onItemSelected;
  }

  /**
   * The message to display on the trailer
   * @return {@link String}
   */
  public String getText() {
    return text;
  }

  @Override 
  public int hashCode() {
      // Hashes the inherited state, the class constant and the two fields that equals uses, in a
      // fixed order.
      return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
  }

  /**
   * List of activities to trigger when user selects trailer widget
   * @param onItemSelected List<Method>
   */
  public void setOnItemSelected(List<Method> onItemSelected) {
    // Stores the caller's list reference as given, so later changes to that list show up in
    // equals, hashCode and compareTo.
    this.onItemSelected = onItemSelected;
  }

  /**
   * The message to display on the trailer
   * @param text {@link String}
   */
  public void setText(String text) {
    this.text = text;
  }
  /**
   * Each build() returns a new element carrying the builder's current values, so the builder can
   * be reused.
   */
  public static class Builder extends TemplateElement.Builder{
    protected List<Method> onItemSelected;
    protected String text;
    /**
     * The parent's fields are applied first and then this type's two fields.
     */
    protected void populate(TrailerElement obj){
      super.populate(obj);
      obj.setOnItemSelected(onItemSelected);
      obj.setText(text);
    }
  
    public TrailerElement build(){
      TrailerElement obj = new TrailerElement();
      populate(obj);
      return obj;
    }
    
    public TrailerElement.Builder withOnItemSelected(List<Method> onItemSelected){
      this.onItemSelected = onItemSelected;
      return this;
    }
    
    public TrailerElement.Builder withText(String text){
      this.text = text;
      return this;
    }
      
  }
}
