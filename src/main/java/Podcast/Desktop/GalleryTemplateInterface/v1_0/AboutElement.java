/*
 * Carries three values, a description string, a CompactPillNavigator and a TrailerElement, on top
 * of whatever the TemplateElement base keeps. Objects are built either through the nested Builder,
 * whose populate lets the base builder fill its part before copying the three staged values, or
 * through the setters, which AboutElementDeserializer calls field by field. Equality, hashing and
 * the deprecated ordering each combine the base-class result with these three fields. A new field
 * has to be added to populate, equals, hashCode and compareTo alike for any of them to see it.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class AboutElement extends TemplateElement {
    /**
     * All three fields start as null and stay null unless a setter or the builder supplies a
     * value; every method in this class accepts null in any of them.
     */
    private CompactPillNavigator compactPillNavigator;
    private String description;
    private TrailerElement trailer;

    public static class Builder extends TemplateElement.Builder {
        protected CompactPillNavigator compactPillNavigator;
        protected String description;
        protected TrailerElement trailer;

        /**
         * Each call makes a new instance, so one builder can produce several objects; those
         * objects share the builder's field references, since populate copies references, not
         * values.
         */
        public AboutElement build() {
            AboutElement object = new AboutElement();
            populate(object);
            return object;
        }

        public Builder withCompactPillNavigator(CompactPillNavigator compactPillNavigator) {
            this.compactPillNavigator = compactPillNavigator;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withTrailer(TrailerElement trailer) {
            this.trailer = trailer;
            return this;
        }

        /**
         * The base populate runs first so inherited template fields are set before this class's
         * three; the three setters do not depend on each other, so their order does not matter.
         */
        protected void populate(AboutElement object) {
            super.populate(object);
            object.setDescription(this.description);
            object.setCompactPillNavigator(this.compactPillNavigator);
            object.setTrailer(this.trailer);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Two nulls match through ==, a null against a non-null gives false, and otherwise the first
     * value's equals decides.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 * result + element hash, using 0
     * for null; two null elements give 31 * (31 * 1 + 0) + 0 = 961.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public CompactPillNavigator getCompactPillNavigator() {
        return this.compactPillNavigator;
    }

    public String getDescription() {
        return this.description;
    }

    public TrailerElement getTrailer() {
        return this.trailer;
    }

    public void setCompactPillNavigator(CompactPillNavigator compactPillNavigator) {
        this.compactPillNavigator = compactPillNavigator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTrailer(TrailerElement trailer) {
        this.trailer = trailer;
    }

    public boolean equals(Object other) {
        if (!(other instanceof AboutElement)) {
            return false;
        }
        // A null or non-AboutElement argument has already returned false, so the casts are safe;
        // && stops at the first mismatch, starting with the base equality.
        boolean equal = super.equals(other) && internalEqualityCheck(getDescription(), ((AboutElement) other).getDescription()) && internalEqualityCheck(getCompactPillNavigator(), ((AboutElement) other).getCompactPillNavigator()) && internalEqualityCheck(getTrailer(), ((AboutElement) other).getTrailer());
        return equal;
    }
    /**
     * Computed once at class load as the hash of a one-element array, which is 31 plus the class
     * name's String hash, and mixed into every hashCode so the class identity is part of the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElement");
    public int hashCode() {
        // Uses the same three fields that equals checks, so equal objects hash alike as long as
        // the base hashCode agrees with the base equals.
        return internalHashCodeCompute(super.hashCode(),classNameHashCode,getDescription(),getCompactPillNavigator(),getTrailer());
    }

    /**
     * Orders by description, then compactPillNavigator, then trailer, and defers to the base
     * compareTo only when all three tie. A null argument gives -1, the same instance gives 0, and
     * any other SOAObject type gives 1. Within a field, a null value sorts before a non-null one.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof AboutElement)) {
            return 1;
        }
        AboutElement casted = (AboutElement)obj;
        
        
        { // Compare: description
           String firstValue = this.getDescription();
           String secondValue = casted.getDescription();
           if (firstValue != secondValue) {
               if (firstValue == null) {
                   return -1;
               }
               if (secondValue == null) {
                   return 1;
               }
               // String is always Comparable, so description is ordered lexically: "a" against "b"
               // returns -1 and ends the comparison, while equal text falls through to the next
               // field.
               if (firstValue instanceof Comparable) {
                   int comparison = firstValue.compareTo(secondValue);
                   if (comparison != 0) {
                      return comparison;
                   }
               } else {
                   if (!firstValue.equals(secondValue)) {
                       int firstHash = firstValue.hashCode();
                       int secondHash = secondValue.hashCode();
                       if (firstHash < secondHash) {
                           return -1;
                       } else if (firstHash > secondHash) {
                           return 1;
                       }
                   }
               }
           }
        }
        
        { // Compare: compactPillNavigator
           CompactPillNavigator firstValue = this.getCompactPillNavigator();
           CompactPillNavigator secondValue = casted.getCompactPillNavigator();
           if (firstValue != secondValue) {
               if (firstValue == null) {
                   return -1;
               }
               if (secondValue == null) {
                   return 1;
               }
               // When the field's type is not Comparable, unequal values are ordered by hashCode;
               // unequal values that share a hash tie here and the next field decides.
               if (firstValue instanceof Comparable) {
                   int comparison = ((Comparable) firstValue).compareTo(secondValue);
                   if (comparison != 0) {
                      return comparison;
                   }
               } else {
                   if (!firstValue.equals(secondValue)) {
                       int firstHash = firstValue.hashCode();
                       int secondHash = secondValue.hashCode();
                       if (firstHash < secondHash) {
                           return -1;
                       } else if (firstHash > secondHash) {
                           return 1;
                       }
                   }
               }
           }
        }
        
        { // Compare: trailer
           TrailerElement firstValue = this.getTrailer();
           TrailerElement secondValue = casted.getTrailer();
           if (firstValue != secondValue) {
               if (firstValue == null) {
                   return -1;
               }
               if (secondValue == null) {
                   return 1;
               }
               if (firstValue instanceof Comparable) {
                   int comparison = ((Comparable) firstValue).compareTo(secondValue);
                   if (comparison != 0) {
                      return comparison;
                   }
               } else {
                   if (!firstValue.equals(secondValue)) {
                       int firstHash = firstValue.hashCode();
                       int secondHash = secondValue.hashCode();
                       if (firstHash < secondHash) {
                           return -1;
                       } else if (firstHash > secondHash) {
                           return 1;
                       }
                   }
               }
           }
        }
        
        // Reached only when all three fields tie, so the base fields act as the final tiebreaker.
        return super.compareTo(obj);
    }

}
