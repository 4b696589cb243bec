/*
 * Holds a template element with an icon, a text and a list of Method objects run on selection, on
 * top of the state kept by TemplateElement. Builder gathers values; build creates an element, and
 * populate fills the parent's state first and then the three fields. equals, hashCode and
 * compareTo each combine these fields with the parent's own result, so a change to the field set
 * must be made in all three. Setters and populate store the given references, the list included,
 * without copying.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class RibbonSecondaryButtonElement extends TemplateElement {
   /**
    * Arrays.hashCode of a one-element array holding the class name, computed once. Mixing it into
    * hashCode lets different element types with equal parent state and fields hash differently.
    */
   private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElement");
   private String icon;
   private List<Method> onItemSelected;
   private String text;

   public static RibbonSecondaryButtonElement.Builder builder() {
      return new RibbonSecondaryButtonElement.Builder();
   }

   /**
    * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
    * first.equals decides.
    */
   private static boolean internalEqualityCheck(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }

   /**
    * Arrays.hashCode folds the values in order as 31*h + element hash, with nulls counting 0, so
    * argument order changes the result.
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
      } else if(!(object instanceof RibbonSecondaryButtonElement)) {
         return 1;
      } else {
         RibbonSecondaryButtonElement element = (RibbonSecondaryButtonElement)object;
         int result;
         List<Method> onItemSelected = this.getOnItemSelected();
         List<Method> otherOnItemSelected = element.getOnItemSelected();
         if(onItemSelected != otherOnItemSelected) {
            if(onItemSelected == null) {
               return -1;
            }

            if(otherOnItemSelected == null) {
               return 1;
            }

            onItemSelectedCompare: {
               // Common List implementations such as ArrayList are not Comparable, so lists
               // usually take the hashCode branch.
               if(onItemSelected instanceof Comparable) {
                  result = ((Comparable)onItemSelected).compareTo(otherOnItemSelected);
                  if(result != 0) {
                     return result;
                  }
               } else if(!onItemSelected.equals(otherOnItemSelected)) {
                  // Unequal lists are ordered by hash: 5 against 9 gives -1 and 9 against 5 gives
                  // 1. Equal hashes break out of the block and fall through to icon, so two
                  // different lists can compare as tied.
                  result = onItemSelected.hashCode();
                  int otherHash = otherOnItemSelected.hashCode();
                  if(result < otherHash) {
                     result = -1;
                  } else {
                     if(result <= otherHash) {
                        break onItemSelectedCompare;
                     }

                     result = 1;
                  }

                  return result;
               }
            }
         }

         String value = this.getIcon();
         String otherValue = element.getIcon();
         int hash;
         if(value != otherValue) {
            if(value == null) {
               return -1;
            }

            if(otherValue == null) {
               return 1;
            }

            iconCompare: {
               // A String is always Comparable, so for icon and text the hash branch below never
               // runs and ordering is lexicographic, for example "a" before "b".
               if(value instanceof Comparable) {
                  result = ((Comparable)value).compareTo(otherValue);
                  if(result != 0) {
                     return result;
                  }
               } else if(!value.equals(otherValue)) {
                  hash = value.hashCode();
                  int otherHash = otherValue.hashCode();
                  if(hash < otherHash) {
                     result = -1;
                  } else {
                     if(hash <= otherHash) {
                        break iconCompare;
                     }

                     result = 1;
                  }

                  return result;
               }
            }
         }

         value = this.getText();
         otherValue = element.getText();
         if(value != otherValue) {
            if(value == null) {
               return -1;
            }

            if(otherValue == null) {
               return 1;
            }

            if(value instanceof Comparable) {
               result = ((Comparable)value).compareTo(otherValue);
               if(result != 0) {
                  return result;
               }
            } else if(!value.equals(otherValue)) {
               int textHash = value.hashCode();
               hash = otherValue.hashCode();
               if(textHash < hash) {
                  return -1;
               }

               if(textHash > hash) {
                  return 1;
               }
            }
         }

         // A tie on all three fields defers to the parent's ordering.
         return super.compareTo(object);
      }
   }

   public boolean equals(Object other) {
      if(!(other instanceof RibbonSecondaryButtonElement)) {
         return false;
      } else {
         RibbonSecondaryButtonElement element = (RibbonSecondaryButtonElement)other;
         // super.equals is checked first. The fields follow the same order as compareTo, and each
         // is compared null-safely.
         return super.equals(other) && internalEqualityCheck(this.getOnItemSelected(), element.getOnItemSelected()) && internalEqualityCheck(this.getIcon(), element.getIcon()) && internalEqualityCheck(this.getText(), element.getText());
      }
   }

   public String getIcon() {
      return this.icon;
   }

   public List<Method> getOnItemSelected() {
      return this.onItemSelected;
   }

   public String getText() {
      return this.text;
   }

   public int hashCode() {
      // The array holds the parent hash, the class-name hash, onItemSelected, icon and text in
      // that order, so reordering it changes every hash value.
      return internalHashCodeCompute(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), this.getOnItemSelected(), this.getIcon(), this.getText()});
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }

   public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
   }

   public void setText(String text) {
      this.text = text;
   }

   /**
    * Fields and populate are protected so a subclass builder can extend them. Each with method
    * returns the builder, which allows chained calls.
    */
   public static class Builder extends TemplateElement.Builder {
      protected String icon;
      protected List<Method> onItemSelected;
      protected String text;

      /**
       * Each call creates a fresh element, so one builder can produce several, all sharing the
       * same list reference.
       */
      public RibbonSecondaryButtonElement build() {
         RibbonSecondaryButtonElement element = new RibbonSecondaryButtonElement();
         this.populate(element);
         return element;
      }

      protected void populate(RibbonSecondaryButtonElement element) {
         // The parent's state is filled before this type's three fields.
         super.populate(element);
         element.setOnItemSelected(this.onItemSelected);
         element.setIcon(this.icon);
         element.setText(this.text);
      }

      public RibbonSecondaryButtonElement.Builder withIcon(String icon) {
         this.icon = icon;
         return this;
      }

      public RibbonSecondaryButtonElement.Builder withOnItemSelected(List<Method> onItemSelected) {
         this.onItemSelected = onItemSelected;
         return this;
      }

      public RibbonSecondaryButtonElement.Builder withText(String text) {
         this.text = text;
         return this;
      }
   }
}
