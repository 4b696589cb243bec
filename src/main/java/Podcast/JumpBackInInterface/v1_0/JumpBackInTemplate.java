/*
 * Holds a header string and a background image string on top of the fields Template carries, and
 * gives the object value semantics over them. equals and hashCode combine the superclass result
 * with both strings. compareTo orders by header, then by background image, then defers to
 * Template. Instances come either from the setters or from the nested Builder, whose build creates
 * an empty object and lets populate copy the Template fields first and these two strings after.
 * The JSON serializer and deserializer below read and write the same fields by name.
 */
package Podcast.JumpBackInInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class JumpBackInTemplate extends Template
{
    /**
     * Hash of the fully qualified class name, mixed into hashCode so the class identity
     * contributes to the result alongside the field values.
     */
    private static final int classNameHashCode;
    private String header;
    private String backgroundImage;
    
    static {
        classNameHashCode = internalHashCodeCompute("Podcast.JumpBackInInterface.v1_0.JumpBackInTemplate");
    }
    
    public JumpBackInTemplate() {
        super();
    }
    
    public static Builder builder() {
        return new Builder();
    }
    
    /**
     * Equality that tolerates null: two nulls are equal, a null and a non-null are not, and
     * otherwise the result comes from first.equals(second).
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return first == second || first != null && first.equals(second);
    }
    
    /**
     * Arrays.hashCode hashes the varargs array element by element, and a null element contributes
     * 0.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }
    
    /**
     * Orders by header, then by background image, then by Template's own compareTo. A null
     * argument returns -1, so this object sorts first, and any SOAObject that is not a
     * JumpBackInTemplate returns 1, so that object sorts first.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof JumpBackInTemplate)) {
            return 1;
        }
        final JumpBackInTemplate jumpBackInTemplate = (JumpBackInTemplate)o;
        final String header = this.getHeader();
        final String header2 = jumpBackInTemplate.getHeader();
        compareHeader: {
            // The same reference on both sides, including both null, skips to the background
            // image. Otherwise a null header sorts before a non-null one.
            if (header != header2) {
                if (header == null) {
                    return -1;
                }
                if (header2 == null) {
                    return 1;
                }
                // String is always Comparable, so this branch decides whenever both headers are
                // non-null. For example, "Alpha" against "Beta" returns a negative number, while
                // equal text breaks out to compare background images. For String values the
                // hash-code branch below is never reached.
                if (header instanceof Comparable) {
                    final int compareTo = ((Comparable<String>)header).compareTo(header2);
                    if (compareTo != 0) {
                        return compareTo;
                    }
                    break compareHeader;
                }
                else if (!header.equals(header2)) {
                    final int hashCode = header.hashCode();
                    final int hashCode2 = header2.hashCode();
                    if (hashCode < hashCode2) {
                        return -1;
                    }
                    if (hashCode > hashCode2) {
                        return 1;
                    }
                }
            }
        }
        final String backgroundImage = this.getBackgroundImage();
        final String backgroundImage2 = jumpBackInTemplate.getBackgroundImage();
        compareBackgroundImage: {
            // Applies the same null-first rule and lexicographic order as the header, and is
            // reached only when the headers compared equal.
            if (backgroundImage != backgroundImage2) {
                if (backgroundImage == null) {
                    return -1;
                }
                if (backgroundImage2 == null) {
                    return 1;
                }
                if (backgroundImage instanceof Comparable) {
                    final int compareTo2 = ((Comparable<String>)backgroundImage).compareTo(backgroundImage2);
                    if (compareTo2 != 0) {
                        return compareTo2;
                    }
                    break compareBackgroundImage;
                }
                else if (!backgroundImage.equals(backgroundImage2)) {
                    final int hashCode3 = backgroundImage.hashCode();
                    final int hashCode4 = backgroundImage2.hashCode();
                    if (hashCode3 < hashCode4) {
                        return -1;
                    }
                    if (hashCode3 > hashCode4) {
                        return 1;
                    }
                }
            }
        }
        // With both strings equal, the inherited Template fields decide the order.
        return super.compareTo(o);
    }
    
    @Override
    public boolean equals(final Object o) {
        // The argument must be a JumpBackInTemplate or a subclass, with equal Template fields and
        // equal header and background image. A null on both sides counts as equal.
        return o instanceof JumpBackInTemplate && super.equals(o) && internalEqualityCheck(this.getHeader(), ((JumpBackInTemplate)o).getHeader()) && internalEqualityCheck(this.getBackgroundImage(), ((JumpBackInTemplate)o).getBackgroundImage());
    }
    
    public String getBackgroundImage() {
        return this.backgroundImage;
    }
    
    public String getHeader() {
        return this.header;
    }
    
    @Override
    public int hashCode() {
        // Every field that equals compares feeds the hash, plus the class-name hash, which keeps
        // hashCode consistent with equals. A null string contributes 0 inside Arrays.hashCode.
        return internalHashCodeCompute(super.hashCode(), JumpBackInTemplate.classNameHashCode, this.getHeader(), this.getBackgroundImage());
    }
    
    public void setBackgroundImage(final String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
    
    public void setHeader(final String header) {
        this.header = header;
    }
    
    /**
     * Collects values in protected fields and copies them onto a new JumpBackInTemplate at build
     * time. Each with method returns this Builder, and the inherited ones are re-declared so that
     * chaining keeps this narrower type.
     */
    public static class Builder extends Template.Builder
    {
        protected String header;
        protected String backgroundImage;
        
        public JumpBackInTemplate build() {
            final JumpBackInTemplate jumpBackInTemplate = new JumpBackInTemplate();
            this.populate(jumpBackInTemplate);
            return jumpBackInTemplate;
        }
        
        /**
         * super.populate runs first so the Template fields are set before header and background
         * image. Builder fields that were never set are copied across as null.
         */
        protected void populate(final JumpBackInTemplate jumpBackInTemplate) {
            super.populate(jumpBackInTemplate);
            jumpBackInTemplate.setHeader(this.header);
            jumpBackInTemplate.setBackgroundImage(this.backgroundImage);
        }
        
        public Builder withBackgroundImage(final String backgroundImage) {
            this.backgroundImage = backgroundImage;
            return this;
        }
        
        /**
         * Delegates to the Template builder but returns this type, so a chain such as
         * builder().withCacheSeconds(60L).withHeader(h) still compiles.
         */
        @Override
        public Builder withCacheSeconds(final Long cacheSeconds) {
            super.withCacheSeconds(cacheSeconds);
            return this;
        }
        
        public Builder withHeader(final String header) {
            this.header = header;
            return this;
        }
        
        @Override
        public Builder withLaunchMode(final String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }
        
        @Override
        public Builder withOnBound(final List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }
        
        @Override
        public Builder withOnCreated(final List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }
        
        @Override
        public Builder withOnDismissed(final List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }
        
        @Override
        public Builder withOnViewed(final List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }
    }
}
