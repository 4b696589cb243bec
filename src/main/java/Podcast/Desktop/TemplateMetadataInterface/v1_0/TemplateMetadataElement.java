/*
 * A template element that adds two optional strings, id and deeplink, to the state held by
 * TemplateElement. Equality, hash code and ordering all combine the parent's result with these two
 * fields. equals and hashCode include the parent's value, while compareTo checks id, then
 * deeplink, and defers to the parent only on a tie. The nested Builder gathers values through
 * chained with-methods; build creates a new element, lets the parent builder fill inherited
 * fields, then copies id and deeplink.
 */
package Podcast.Desktop.TemplateMetadataInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class TemplateMetadataElement extends TemplateElement {
    /******* Static Fields *******/
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement");

    /******* Public static Methods *******/
    public static Builder builder() {
        return new Builder();
    }

    /******* Private static Methods *******/
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Null-safe equality: two nulls are equal, a null and a non-null value are not, and
        // otherwise the first value's equals decides.
        return first == second || (first != null && first.equals(second));
    }

    private static int internalHashCodeCompute(Object... values) {
        // Order matters. Arrays.hashCode starts at 1 and folds each value as 31*h plus its hash,
        // with null counting as 0. For example, (x, y) gives 31*(31+hx)+hy.
        return Arrays.hashCode(values);
    }

    /******* Methods *******/
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject other) {
        if(other == null) return -1; // null is always symmetrically less
        if(other == this) return 0; // object is always symmetrically equal to itself

        // Any other SOAObject type ranks this element as greater, and 1 is returned without
        // consulting the other object.
        if (other instanceof TemplateMetadataElement == false) {
            return 1;
        }

        TemplateMetadataElement callingObject = this;
        TemplateMetadataElement otherObj = (TemplateMetadataElement) other;

        {
            // id is compared first, and the first difference decides. Reference equality covers
            // the same string or two nulls, and a null id sorts before a non-null one. Strings
            // take the Comparable branch, so id "a" against "b" returns a negative value and
            // deeplink is never read.
            String member1 = callingObject.getId();
            String member2 = otherObj.getId();
            if(member1 != member2) {
                if(member1 == null) return -1;
                else if(member2 == null) return 1;
                else if(member1 instanceof Comparable) {
                    int comparisonResult = ((Comparable) member1).compareTo(member2);
                    if(comparisonResult != 0) return comparisonResult;
                }
                else if (member1.equals(member2) == false) {
                    int hashCode1 = member1.hashCode();
                    int hashCode2 = member2.hashCode();
                    if(hashCode1 < hashCode2) return -1;
                    else if (hashCode1 > hashCode2) return 1;
                }
            }
        }


        {
            // Reached only when the ids tie, either equal or both null. The same null-first rule
            // applies to deeplink.
            String member1 = callingObject.getDeeplink();
            String member2 = otherObj.getDeeplink();
            if(member1 != member2) {
                if(member1 == null) return -1;
                else if(member2 == null) return 1;
                else if(member1 instanceof Comparable) {
                    int comparisonResult = ((Comparable) member1).compareTo(member2);
                    if(comparisonResult != 0) return comparisonResult;
                }
                else if (member1.equals(member2) == false) {
                    int hashCode1 = member1.hashCode();
                    int hashCode2 = member2.hashCode();
                    if(hashCode1 < hashCode2) return -1;
                    else if (hashCode1 > hashCode2) return 1;
                }
            }
        }

        // Both fields tie, so the inherited state decides the order.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object other) {
        // Also rejects null, since instanceof is false for null.
        if (other instanceof TemplateMetadataElement == false) {
            return false;
        }

        TemplateMetadataElement callingObject = this;
        TemplateMetadataElement otherObj = (TemplateMetadataElement) other;

        // Parent equality is checked first, then both fields with the null-safe check. && stops at
        // the first mismatch.
        return super.equals(other) && internalEqualityCheck(callingObject.getId(), otherObj.getId()) && internalEqualityCheck(callingObject.getDeeplink(), otherObj.getDeeplink());
    }
    public String getDeeplink() {
        return this.deeplink;
    }
    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, the class-name constant, id and deeplink in that order, so
        // swapping the id and deeplink values usually changes the result.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getDeeplink());
    }
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
    public void setId(String id) {
        this.id = id;
    }

    /******* Private Fields *******/
    private String deeplink;
    /**
     * Set only through the public setters, with no validation; null is allowed and is the initial
     * value.
     */
    private String id;

    /******* Public Classes *******/
    public static class Builder extends TemplateElement.Builder {
        /******* Protected Fields *******/
        protected String deeplink;
        /**
         * Starts null, so an element built without withId has a null id.
         */
        protected String id;

        /******* Methods *******/
        public TemplateMetadataElement build() {
            // Each call creates a new element, so one builder can produce several elements with
            // identical values.
            TemplateMetadataElement outputObject = new TemplateMetadataElement();
            populate(outputObject);
            return outputObject;
        }

        /******* Protected Methods *******/
        protected void populate(TemplateMetadataElement element) {
            // Inherited fields are filled first, then this level's two strings. A subclass builder
            // is expected to chain to this method the same way.
            super.populate(element);

            element.setId(this.id);
            element.setDeeplink(this.deeplink);
        }

        /******* Public Methods *******/
        public Builder withDeeplink(String deeplink) {
            this.deeplink = deeplink;
            return this;
        }
        public Builder withId(String id) {
            this.id = id;
            return this;
        }
    }
}
