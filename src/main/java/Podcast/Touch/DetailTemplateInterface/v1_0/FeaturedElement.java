/*
 * Holds a template element that pairs a PodcastDetailsBookmarkElement with a
 * FeaturedSingleItemElement named alternate, on top of the inherited TemplateElement state.
 * Instances are built through the nested Builder or the setters, read by
 * FeaturedElementDeserializer and written by FeaturedElementSerializer. equals, hashCode and
 * compareTo each consult podcastBookmark and alternate and defer to TemplateElement for the rest.
 * The fields are mutable and keep the references they are given.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class FeaturedElement
    extends TemplateElement
{
    /**
     * Hash of the fully qualified class name, mixed into hashCode so that the class identity
     * counts alongside the field values.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute( "Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElement" );
    private PodcastDetailsBookmarkElement podcastBookmark;
    private FeaturedSingleItemElement alternate;

    public static FeaturedElement.Builder builder()
    {
        return new FeaturedElement.Builder();
    }
    /**
     * Null-safe equality: two nulls match, a null and a non-null do not, and otherwise
     * left.equals(right) decides.
     */
    private static boolean internalEqualityCheck(
        final Object left,
        final Object right )
    {
        return left == right || ( left != null && left.equals( right ) );
    }
    /**
     * Relies on Arrays.hashCode, which treats a null element as 0, so unset fields do not fail.
     */
    private static int internalHashCodeCompute( final Object... objects )
    {
        return Arrays.hashCode( objects );
    }
    /**
     * Orders by podcastBookmark, then alternate, then the inherited state, and stops at the first
     * difference. A null argument gives -1, an object that is not a FeaturedElement gives 1, and
     * the same instance gives 0.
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
        if ( !( other instanceof FeaturedElement ) )
        {
            return 1;
        }
        final FeaturedElement that = (FeaturedElement) other;
        int currentResult;
        {
            PodcastDetailsBookmarkElement thisPropertyValue =
                this.getPodcastBookmark();
            final PodcastDetailsBookmarkElement thatPropertyValue =
                that.getPodcastBookmark();
            // Identical references, including both being null, tie and move on to the next
            // property; otherwise a null on this side sorts first and a null on the other side
            // sorts last.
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
                // A Comparable value decides the order through its own compareTo. Otherwise
                // unequal values are ordered by hash code; for example, 5 against 9 gives -1.
                // Unequal values with matching hash codes fall through to alternate.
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
            FeaturedSingleItemElement thisPropertyValue =
                this.getAlternate();
            final FeaturedSingleItemElement thatPropertyValue =
                that.getAlternate();
            // Same rule for alternate: a reference tie or a null decides first, then compareTo or
            // the hash-code order, and a full tie falls through to the superclass.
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
        // Reached only when both local fields tie, so TemplateElement's own ordering has the final
        // say.
        final int superResult = super.compareTo( other );
        if ( superResult != 0 )
        {
            return superResult;
        }
        return 0;
    }
    @Override
    public boolean equals( final Object other )
    {
        // Requires a FeaturedElement (subclasses pass the check), equal inherited state, and
        // podcastBookmark and alternate that are equal under the null-safe check.
        if ( !( other instanceof FeaturedElement ) )
        {
            return false;
        }
        final FeaturedElement that = (FeaturedElement) other;
        return super.equals( other )
            && FeaturedElement.internalEqualityCheck(
                this.getPodcastBookmark(),
                that.getPodcastBookmark() )
            && FeaturedElement.internalEqualityCheck(
                this.getAlternate(),
                that.getAlternate() );
    }
    public FeaturedSingleItemElement getAlternate()
    {
        return this.alternate;
    }
    public PodcastDetailsBookmarkElement getPodcastBookmark()
    {
        return this.podcastBookmark;
    }
    @Override
    public int hashCode()
    {
        // Combines the superclass hash, the class-name hash and both fields, which are the same
        // inputs that equals compares.
        return FeaturedElement.internalHashCodeCompute(
            super.hashCode(),
            FeaturedElement.classNameHashCode,
            this.getPodcastBookmark(),
            this.getAlternate() );
    }
    public void setAlternate( final FeaturedSingleItemElement value )
    {
        this.alternate = value;
    }
    public void setPodcastBookmark(
        final PodcastDetailsBookmarkElement value )
    {
        this.podcastBookmark = value;
    }

    /**
     * Fluent builder: each with method records a value and returns the builder, and build makes a
     * new FeaturedElement on every call, so several instances built from one builder share the
     * same nested element references.
     */
    public static class Builder
        extends TemplateElement.Builder
    {
        /**
         * Protected so that subclass builders can reach them before populate copies them over.
         */
        protected PodcastDetailsBookmarkElement podcastBookmark;
        protected FeaturedSingleItemElement alternate;

        public FeaturedElement build()
        {
            FeaturedElement built = new FeaturedElement();
            populate( built );
            return built;
        }

        /**
         * Fills the inherited fields through the superclass populate first, then copies
         * podcastBookmark and alternate; an overriding subclass populate keeps these only if it
         * calls super.populate.
         */
        protected void populate( final FeaturedElement instance )
        {
            super.populate( instance );
            instance.setPodcastBookmark( this.podcastBookmark );
            instance.setAlternate( this.alternate );
        }

        public FeaturedElement.Builder withAlternate(
            final FeaturedSingleItemElement value )
        {
            this.alternate = value;
            return this;
        }

        public FeaturedElement.Builder withPodcastBookmark(
            final PodcastDetailsBookmarkElement value )
        {
            this.podcastBookmark = value;
            return this;
        }
    }
}
