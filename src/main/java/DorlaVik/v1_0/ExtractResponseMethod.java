/*
 * Holds a response-extraction method call: the inherited queue and forced settings plus one
 * content string. The nested builder fills a new instance by letting the parent builder copy its
 * fields before it sets content. Equality, hashing and ordering each combine the parent's result
 * with the content, so two instances match only when both inherited state and content agree.
 * Content stays mutable through setContent, so an instance used as a hash key should not have its
 * content changed afterwards.
 */
package DorlaVik.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * A method for extracting the content of a response
 */
public class ExtractResponseMethod
extends Method
{
    /**
     * Computed once from the fully qualified class name and mixed into hashCode, so class identity
     * feeds the hash alongside inherited state and content.
     */
    private static final int classNameHashCode = internalHashCodeCompute("DorlaVik.v1_0.ExtractResponseMethod");

    public static class Builder
    extends Method.Builder
    {
        protected String content;

        public ExtractResponseMethod build()
        {
            ExtractResponseMethod objectToBuild = new ExtractResponseMethod();
            populate(objectToBuild);
            return objectToBuild;
        }

        /**
         * Parent fields are copied first, then content; a builder whose content was never set
         * leaves content null.
         */
        protected void populate(ExtractResponseMethod objectToPopulate)
        {
            super.populate(objectToPopulate);
            objectToPopulate.setContent(this.content);
        }

        public ExtractResponseMethod.Builder withContent(String content)
        {
            this.content = content;
            return this;
        }

        /**
         * Re-declared only to narrow the return type, so a chain such as
         * builder().withForced(true).withContent("x") keeps the ExtractResponseMethod.Builder
         * type.
         */
        @Override
        public ExtractResponseMethod.Builder withForced(Boolean forced)
        {
            super.withForced(forced);
            return this;
        }

        @Override
        public ExtractResponseMethod.Builder withQueue(Queue queue)
        {
            super.withQueue(queue);
            return this;
        }
    }

    private static boolean internalEqualityCheck(Object lhs,
                                                 Object rhs)
    {
        // Null-tolerant equality: two nulls are equal, while a null and a non-null value are not.
        return lhs==rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objectToHashOn)
    {
        return Arrays.hashCode(objectToHashOn);
    }

    /**
     * The content extracted from the response
     */
    private String content;

    /**
     * A builder used to construct ExtractResponseMethod instances
     *
     * @return A builder used to construct ExtractResponseMethod instances
     */
    public static ExtractResponseMethod.Builder builder()
    {
        return new ExtractResponseMethod.Builder();
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other)
    {
        if(other == null)
        {
            return -1;
        }

        if(other == this)
        {
            return 0;
        }

        if(!(other instanceof ExtractResponseMethod))
        {   //Objects of other types always order before this one
            return 1;
        }

        ExtractResponseMethod that = (ExtractResponseMethod) other;

        // Content decides the order first: null content sorts before any non-null content, and two
        // strings compare lexically, e.g. "apple" before "banana". Only identical or equal content
        // falls through to the parent comparison.
        String thisContent = this.getContent();
        String thatContent = that.getContent();
        if ( thisContent != thatContent )
        {
            if ( thisContent == null )
            {
                return -1;
            }
            if ( thatContent == null )
            {
                return 1;
            }
            if (  thisContent instanceof Comparable )
            {
                int comparisonResult = ((Comparable)thisContent).compareTo (thatContent );

                if ( comparisonResult != 0 )
                {
                    return comparisonResult;
                }
            }
            else
            {
              if ( !thisContent.equals (thatContent) )
              {
                int thisHashCode = thisContent.hashCode();
                int thatHashCode = thatContent.hashCode();
                if ( thisHashCode < thatHashCode )
                {
                  return -1;
                }
                else if ( thisHashCode > thatHashCode )
                {
                  return 1;
                }
              }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj)
    {

        // The instanceof test also returns false when obj is null.
        if (!(obj instanceof ExtractResponseMethod))
        {
            return false;
        }
        ExtractResponseMethod that = (ExtractResponseMethod)obj;
        return
            super.equals(that) &&
            internalEqualityCheck(this.getContent(), that.getContent());
    }

    /**
     * The content extracted from the response
     */
    public String getContent()
    {
        return content;
    }

    @Override
    public int hashCode()
    {
        int currentHashCode = super.hashCode();
        // Arrays.hashCode yields 31*(31*(31+p)+c)+h for parent hash p, class-name hash c and
        // content hash h, with h taken as 0 when content is null.
        return internalHashCodeCompute(currentHashCode, classNameHashCode, getContent());
    }

    /**
     * The content extracted from the response
     */
    public void setContent(String content)
    {
        this.content = content;
    }

}
