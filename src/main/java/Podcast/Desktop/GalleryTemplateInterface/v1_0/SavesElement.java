/*
 * Holds the header text and the see-more button text of a saves section, on top of the state
 * inherited from WidgetElement. Elements are made by the nested Builder, which applies its pending
 * values to a new element through populate, or are filled through the setters. equals, hashCode
 * and compareTo each check seeMoreText and header first and then use WidgetElement's version for
 * the inherited state.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
* Container for saves content, with a header and a "See more" button.
*/
public class SavesElement extends WidgetElement {
   
  private String seeMoreText;
  private String header;
  
  /**
   * Per-class constant mixed into hashCode. Arrays.hashCode of a one-element array works out to 31
   * plus the name's String hash, so another type with the same field values tends to hash
   * differently.
   */
  private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElement");
   
  public static Builder builder(){
    return new Builder();
  }
  
  /**
   * Equality that tolerates null: two nulls match, a null never matches a non-null, and otherwise
   * the left value's equals decides.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
  
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  
  private static int internalHashCodeCompute(Object ... values) {
      return Arrays.hashCode(values);
  }
  
  /**
   * Orders by seeMoreText, then by header, then by the inherited comparison. A step decides the
   * result only when its values differ. A null argument returns -1, and an object of another type
   * returns 1.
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
          
    if ( false == (rhs instanceof SavesElement) ) {
        return 1;
    }
    SavesElement rhsCasted = (SavesElement) rhs;
    
    {
      
      final Comparable lhsValue = this.getSeeMoreText();
      final Comparable rhsValue = rhsCasted.getSeeMoreText();
      // The same reference, including both null, moves on to the next field. A null sorts before a
      // non-null, so a null seeMoreText against "More" gives -1.
      if (lhsValue != rhsValue) {
          if (lhsValue == null) {
             return -1;
          }
          if (rhsValue == null) {
             return 1;
          }
          if(lhsValue instanceof Comparable){
            // String.compareTo decides here: "All" against "Browse" gives 'A' - 'B' = -1.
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
      
      final Comparable lhsValue = this.getHeader();
      final Comparable rhsValue = rhsCasted.getHeader();
      if (lhsValue != rhsValue) {
          if (lhsValue == null) {
             return -1;
          }
          if (rhsValue == null) {
             return 1;
          }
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
    if (obj instanceof SavesElement == false) {
        return false;
    }
    final SavesElement rhsCasted = (SavesElement) obj;
    // super.equals is checked first, and && stops at the first mismatch, so the own fields matter
    // only once the inherited state matches.
    boolean equals =  super.equals(obj);
    equals = equals && internalEqualityCheck(this.getSeeMoreText(), rhsCasted.getSeeMoreText());
    equals = equals && internalEqualityCheck(this.getHeader(), rhsCasted.getHeader());
    return equals;
      
  }
  /**
   * Header for saved items section
   * @return {@link String}
   */
  public String getHeader() {
    return header;
  }

  /**
   * The text of see more button
   * @return {@link String}
   */
  public String getSeeMoreText() {
    return seeMoreText;
  }

  @Override 
  public int hashCode() {
      // Uses the same two fields that equals checks, plus the inherited hash, so elements that are
      // equal hash alike as long as the parent's methods agree.
      return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSeeMoreText(), getHeader());
  }

  /**
   * Header for saved items section
   * @param header {@link String}
   */
  public void setHeader(String header) {
    this.header = header;
  }

  /**
   * The text of see more button
   * @param seeMoreText {@link String}
   */
  public void setSeeMoreText(String seeMoreText) {
    this.seeMoreText = seeMoreText;
  }
  /**
   * Each build() creates a new element, so one builder can stamp out several elements with the
   * same values.
   */
  public static class Builder extends WidgetElement.Builder{
    protected String seeMoreText;
    protected String header;
    protected void populate(SavesElement obj){
      super.populate(obj);
      obj.setSeeMoreText(seeMoreText);
      obj.setHeader(header);
    }
  
    public SavesElement build(){
      SavesElement obj = new SavesElement();
      populate(obj);
      return obj;
    }
    
    public SavesElement.Builder withSeeMoreText(String seeMoreText){
      this.seeMoreText = seeMoreText;
      return this;
    }
    
    public SavesElement.Builder withHeader(String header){
      this.header = header;
      return this;
    }
    /**
     * Overridden to narrow the return type, so a chain can still reach withHeader after
     * withOnViewed.
     */
    @Override
    public SavesElement.Builder withOnViewed(List<Method> onViewed){
      super.withOnViewed(onViewed);
      return this;
    }   
  }
}
