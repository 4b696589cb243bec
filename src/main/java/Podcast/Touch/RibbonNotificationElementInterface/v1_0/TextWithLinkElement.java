/*
 * Holds a template element made of a text and a link string on top of TemplateElement's state.
 * Builder stores both values, and populate copies them in after the parent's populate. equals and
 * hashCode use text then link together with the parent's result, and compareTo orders by text,
 * then link, then the parent, so the field set must change in all three together.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class TextWithLinkElement extends TemplateElement {
   /**
    * Hash of the class name, computed once and mixed into hashCode so other element types with the
    * same parent state and fields tend to hash differently.
    */
   private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElement");
   private String link;
   private String text;

   public static TextWithLinkElement.Builder builder() {
      return new TextWithLinkElement.Builder();
   }

   /**
    * Null-safe: two nulls match, and otherwise first.equals decides.
    */
   private static boolean internalEqualityCheck(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /**
    * Arrays.hashCode folds values in order, with null counted as 0.
    */
   private static int internalHashCodeCompute(Object ... values) {
      return Arrays.hashCode(values);
   }

   @Deprecated
   public int compareTo(@Deprecated SOAObject object) {
      if(object == null) {
         return -1;
      } else if(object == this) {
         return 0;
      } else if(!(object instanceof TextWithLinkElement)) {
         return 1;
      } else {
         TextWithLinkElement element = (TextWithLinkElement)object;
         String value = this.getText();
         String otherValue = element.getText();
         int result;
         if(value != otherValue) {
            if(value == null) {
               return -1;
            }

            if(otherValue == null) {
               return 1;
            }

            // Strings are always Comparable, so this gives lexicographic order: text "abc" against
            // "abd" is negative. The hash branch below never runs for String.
            if(value instanceof Comparable) {
               result = ((Comparable)value).compareTo(otherValue);
               if(result != 0) {
                  return result;
               }
            } else if(!value.equals(otherValue)) {
               int hash = value.hashCode();
               int otherHash = otherValue.hashCode();
               if(hash < otherHash) {
                  return -1;
               }

               if(hash > otherHash) {
                  return 1;
               }
            }
         }

         value = this.getLink();
         otherValue = element.getLink();
         if(value != otherValue) {
            if(value == null) {
               return -1;
            }

            if(otherValue == null) {
               return 1;
            }

            int linkResult;
            linkCompare: {
               // Link ordering is lexicographic too: "a" against "b" returns a negative value
               // before the parent is consulted.
               if(value instanceof Comparable) {
                  linkResult = ((Comparable)value).compareTo(otherValue);
                  if(linkResult != 0) {
                     return linkResult;
                  }
               } else if(!value.equals(otherValue)) {
                  linkResult = value.hashCode();
                  result = otherValue.hashCode();
                  if(linkResult < result) {
                     linkResult = -1;
                  } else {
                     if(linkResult <= result) {
                        break linkCompare;
                     }

                     linkResult = 1;
                  }

                  return linkResult;
               }
            }
         }

         // Only elements equal in both text and link reach the parent's ordering.
         return super.compareTo(object);
      }
   }

   public boolean equals(Object other) {
      if(!(other instanceof TextWithLinkElement)) {
         return false;
      } else {
         TextWithLinkElement element = (TextWithLinkElement)other;
         // super.equals must hold as well as text and link, checked null-safely.
         return super.equals(other) && internalEqualityCheck(this.getText(), element.getText()) && internalEqualityCheck(this.getLink(), element.getLink());
      }
   }

   public String getLink() {
      return this.link;
   }

   public String getText() {
      return this.text;
   }

   public int hashCode() {
      // The order is the parent hash, the class-name hash, text, then link. Reordering changes
      // every hash.
      return internalHashCodeCompute(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), this.getText(), this.getLink()});
   }

   public void setLink(String link) {
      this.link = link;
   }

   public void setText(String text) {
      this.text = text;
   }

   /**
    * Fields and populate are protected for subclass builders. Each with method returns the
    * builder, which allows chaining.
    */
   public static class Builder extends TemplateElement.Builder {
      protected String link;
      protected String text;

      /**
       * Every call builds a new element from the builder's current values, so one builder can be
       * reused.
       */
      public TextWithLinkElement build() {
         TextWithLinkElement element = new TextWithLinkElement();
         this.populate(element);
         return element;
      }

      protected void populate(TextWithLinkElement element) {
         // The parent's state is set before text and link.
         super.populate(element);
         element.setText(this.text);
         element.setLink(this.link);
      }

      public TextWithLinkElement.Builder withLink(String link) {
         this.link = link;
         return this;
      }

      public TextWithLinkElement.Builder withText(String text) {
         this.text = text;
         return this;
      }
   }
}
