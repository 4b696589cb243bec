/*
 * Holds a template element that carries a list of Method values for onDownload and a string id, on
 * top of the state TemplateElement already holds. Instances come from the nested Builder, from the
 * setters, or from DownloadElementDeserializer, and DownloadElementSerializer writes them back
 * out. equals, hashCode and compareTo each look at both local fields and defer to TemplateElement
 * for the inherited state. The object is mutable and stores the references it is given as they
 * are.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class DownloadElement
    extends TemplateElement
{
    /**
     * Hash of the fully qualified class name, folded into hashCode so that the class itself
     * contributes to the hash, not only the field values.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute( "Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElement" );
    private List< Method > onDownload;
    private String id;

    public static DownloadElement.Builder builder()
    {
        return new DownloadElement.Builder();
    }
    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * left.equals(right) decides.
     */
    private static boolean internalEqualityCheck(
        final Object left,
        final Object right )
    {
        return left == right || ( left != null && left.equals( right ) );
    }
    /**
     * Delegates to Arrays.hashCode, which counts a null element as 0, so null fields hash without
     * error.
     */
    private static int internalHashCodeCompute( final Object... objects )
    {
        return Arrays.hashCode( objects );
    }
    /**
     * Orders by onDownload, then id, then the inherited TemplateElement state, and returns at the
     * first difference. A null argument gives -1, an object of another type gives 1, and the same
     * instance gives 0.
     */
    @Override
    @Deprecated
    public int compareTo( @Deprecated final SOAObject other )
    {
        if ( other == null )
        {
            return -1;
        }
        if ( other == this )
        {
            return 0;
        }
        if ( !( other instanceof DownloadElement ) )
        {
            return 1;
        }
        final DownloadElement that = (DownloadElement) other;
        int currentResult;
        {
            List< Method > thisPropertyValue = this.getOnDownload();
            final List< Method > thatPropertyValue = that.getOnDownload();
            // The same reference, including both values being null, counts as a tie and moves on
            // to the next property; otherwise a null on this side sorts first and a null on the
            // other side sorts last.
            if ( thisPropertyValue != thatPropertyValue )
            {
                if ( thisPropertyValue == null )
                {
                    return -1;
                }
                if ( thatPropertyValue == null )
                {
                    return 1;
                }
                // When the list is not Comparable, unequal lists are ordered by hash code; for
                // example, hash codes 5 and 9 give -1. Lists that differ but share a hash code
                // fall through to the id comparison.
                if ( thisPropertyValue instanceof Comparable )
                {
                    final Comparable c = (Comparable) thisPropertyValue;
                    currentResult = c.compareTo( thatPropertyValue );
                    if ( currentResult != 0 )
                    {
                        return currentResult;
                    }
                }
                else
                {
                    if ( !thisPropertyValue.equals( thatPropertyValue ) )
                    {
                        final int lhc = thisPropertyValue.hashCode();
                        final int rhc = thatPropertyValue.hashCode();
                        if ( lhc < rhc )
                        {
                            return -1;
                        }
                        if ( lhc > rhc )
                        {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // String ids compare lexically, so "a" against "b" gives a negative result, and equal
            // ids fall through to the superclass.
            String thisPropertyValue = this.getId();
            final String thatPropertyValue = that.getId();
            if ( thisPropertyValue != thatPropertyValue )
            {
                if ( thisPropertyValue == null )
                {
                    return -1;
                }
                if ( thatPropertyValue == null )
                {
                    return 1;
                }
                if ( thisPropertyValue instanceof Comparable )
                {
                    final Comparable c = (Comparable) thisPropertyValue;
                    currentResult = c.compareTo( thatPropertyValue );
                    if ( currentResult != 0 )
                    {
                        return currentResult;
                    }
                }
                else
                {
                    if ( !thisPropertyValue.equals( thatPropertyValue ) )
                    {
                        final int lhc = thisPropertyValue.hashCode();
                        final int rhc = thatPropertyValue.hashCode();
                        if ( lhc < rhc )
                        {
                            return -1;
                        }
                        if ( lhc > rhc )
                        {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when both local fields tie, so the inherited TemplateElement fields settle
        // the order.
        final int superResult = super.compareTo( other );
        if ( superResult != 0 )
        {
            return superResult;
        }
        return 0;
    }
    /**
     * The other object must be a DownloadElement (subclasses pass the check), have equal inherited
     * state, and have onDownload and id equal under the null-safe check.
     */
    @Override
    public boolean equals( final Object other )
    {
        if ( !( other instanceof DownloadElement ) )
        {
            return false;
        }
        final DownloadElement that = (DownloadElement) other;
        return super.equals( other )
            && DownloadElement.internalEqualityCheck(
                this.getOnDownload(),
                that.getOnDownload() )
            && DownloadElement.internalEqualityCheck(
                this.getId(),
                that.getId() );
    }
    public String getId()
    {
        return this.id;
    }
    public List< Method > getOnDownload()
    {
        return this.onDownload;
    }
    @Override
    public int hashCode()
    {
        // Combines the superclass hash, the class-name hash and both fields, which are the same
        // fields that equals compares.
        return DownloadElement.internalHashCodeCompute(
            super.hashCode(),
            DownloadElement.classNameHashCode,
            this.getOnDownload(),
            this.getId() );
    }
    public void setId( final String value )
    {
        this.id = value;
    }
    public void setOnDownload( final List< Method > value )
    {
        this.onDownload = value;
    }

    /**
     * Fluent builder: each with method stores a value and returns the builder, and build creates a
     * fresh DownloadElement on every call, so one builder can produce several instances that share
     * the same list reference.
     */
    public static class Builder
        extends TemplateElement.Builder
    {
        /**
         * Protected so that subclass builders can read and set these fields before populate runs.
         */
        protected List< Method > onDownload;
        protected String id;

        public DownloadElement build()
        {
            DownloadElement built = new DownloadElement();
            populate( built );
            return built;
        }

        /**
         * Sets the inherited fields through TemplateElement's populate first, then copies this
         * builder's two fields; a subclass builder that overrides this keeps these fields only if
         * it calls super.populate.
         */
        protected void populate( final DownloadElement instance )
        {
            super.populate( instance );
            instance.setOnDownload( this.onDownload );
            instance.setId( this.id );
        }

        public DownloadElement.Builder withId( final String value )
        {
            this.id = value;
            return this;
        }

        public DownloadElement.Builder withOnDownload(
            final List< Method > value )
        {
            this.onDownload = value;
            return this;
        }
    }
}
