/*
 * Holds the values for one item of a latest-items template as a mutable TemplateElement subclass
 * with fourteen nullable fields: display texts, an image, a disabled flag, nested bookmark,
 * download, episode-options and metadata elements, and three lists of Method values for item,
 * image and play selection. Values arrive through the setters or through the nested Builder, whose
 * populate step lets the parent builder fill the inherited state and then copies each builder
 * field into a new element. equals, hashCode and compareTo all visit the fields in one fixed order
 * and also fold in the inherited TemplateElement state. That order is episode options, download,
 * the play and image lists, secondary text, metadata, the item list, bookmark, disabled flag,
 * tertiary and primary text, image, description, then label.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The class-wide unchecked suppression covers the raw Comparable casts in compareTo, which call
 * compareTo on field values whose type parameter is not known there.
 */
@SuppressWarnings("unchecked")
public class LatestItemElement
extends TemplateElement
{
    /**
     * Hash of the fully qualified class name, computed once through internalHashCodeCompute
     * (Arrays.hashCode over a one-element array) and mixed into every hashCode result, so the
     * class identity contributes to the hash alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute( "Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElement" );

    /**
     * Every field starts as null and stays null unless a setter or the builder assigns it; equals,
     * hashCode and compareTo all accept null as a legal value for each field.
     */
    private BookmarkElement bookmark;
    private String description;
    private DownloadElement download;
    private EpisodeOptionsElement episodeOptions;
    private String image;
    /**
     * A Boolean rather than a boolean, so unset (null) stays distinct from false; compareTo sorts
     * null first, then false, then true.
     */
    private Boolean isDisabled;
    private String label;
    private TemplateMetadataElement metadata;
    /**
     * The three Method lists hold the exact references passed in, so later changes a caller makes
     * to a list show up in this element's equality, hash and ordering.
     */
    private List<Method> onImageSelected;
    private List<Method> onItemSelected;
    private List<Method> onPlaySelected;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;

    /**
     * Returns a fresh Builder on each call, so separate builders never share pending values.
     */
    public static LatestItemElement.Builder builder() {
        return new Builder();
    }

    /**
     * Null-tolerant equality: true for the same reference or two nulls, false when only left is
     * null, otherwise the result of left.equals(right). For example, (null, "a") gives false
     * without a NullPointerException, while ("a", null) depends on String.equals, which returns
     * false.
     */
    private static boolean internalEqualityCheck( final Object left, final Object right )
    {
        return left == right || (left != null && left.equals(right));
    }

    /**
     * Combines its arguments with Arrays.hashCode, which counts each null element as 0, so unset
     * fields still contribute a stable value.
     */
    private static int internalHashCodeCompute( Object... objects )
    {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders elements field by field and returns at the first field that differs; the inherited
     * comparison is consulted only when all fourteen fields tie.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo( @Deprecated final SOAObject that )
    {
        // A null argument gives -1, so this element sorts before null.
        if (that == null)
        {
            return -1;
        }
        // The same reference is equal to itself without reading any field.
        if (that == this)
        {
            return 0;
        }
        // Shared scratch value reused by every field block below for the intermediate comparison
        // result.
        int result;
        // Any SOAObject that is not a LatestItemElement gets a positive result, so it sorts before
        // this element.
        if (!(that instanceof LatestItemElement))
        {
            return 1;
        }
        LatestItemElement thatItem = (LatestItemElement)that;

        {
            // Each field block follows one pattern: identical references, including both null,
            // fall through to the next field; a null side sorts first; Comparable values return
            // their own nonzero compareTo result; values that are not equal are otherwise ordered
            // by hash code, clamped to -1 or 1, and unequal values with equal hash codes still
            // fall through.
            Object lhsValue = this.getEpisodeOptions();
            Object rhsValue = thatItem.getEpisodeOptions();
            // A reference test, not equals, so two distinct but equal objects still enter the
            // block and are settled by the checks below.
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    // The Comparable result is returned unclamped, so callers should test its sign
                    // rather than compare it with -1 or 1.
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    // Fallback for values that do not implement Comparable: hash codes 5 and 9
                    // make Integer.compareTo negative, so -1 is returned; equal hash codes leave
                    // result at 0 and control passes to the next field block.
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // The download element is the second key, reached only when episode options tie.
            Object lhsValue = this.getDownload();
            Object rhsValue = thatItem.getDownload();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // The play-selection list; a list that does not implement Comparable and differs in
            // content is ordered by the hash-code fallback.
            Object lhsValue = this.getOnPlaySelected();
            Object rhsValue = thatItem.getOnPlaySelected();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            Object lhsValue = this.getOnImageSelected();
            Object rhsValue = thatItem.getOnImageSelected();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // Secondary text is a String, so the Comparable branch applies: "abc" against "abd"
            // yields 'c' minus 'd', which is -1, and that value is returned directly.
            Object lhsValue = this.getSecondaryText();
            Object rhsValue = thatItem.getSecondaryText();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // Metadata, then the item list and bookmark, are later keys, each reached only when
            // every earlier field ties.
            Object lhsValue = this.getMetadata();
            Object rhsValue = thatItem.getMetadata();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            Object lhsValue = this.getOnItemSelected();
            Object rhsValue = thatItem.getOnItemSelected();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            Object lhsValue = this.getBookmark();
            Object rhsValue = thatItem.getBookmark();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // The disabled flag is a Boolean, which is Comparable: with FALSE here and TRUE on the
            // other side, Boolean.compareTo is negative, so when earlier fields tie an enabled
            // item sorts before a disabled one.
            Object lhsValue = this.isIsDisabled();
            Object rhsValue = thatItem.isIsDisabled();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // Tertiary text is compared before primary text, following the same field sequence
            // that equals and hashCode use.
            Object lhsValue = this.getTertiaryText();
            Object rhsValue = thatItem.getTertiaryText();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            Object lhsValue = this.getPrimaryText();
            Object rhsValue = thatItem.getPrimaryText();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            Object lhsValue = this.getImage();
            Object rhsValue = thatItem.getImage();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // Description comes next to last, so it decides only among items whose other listed
            // fields all tie.
            Object lhsValue = this.getDescription();
            Object rhsValue = thatItem.getDescription();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        {
            // Label is the final field key before the inherited comparison.
            Object lhsValue = this.getLabel();
            Object rhsValue = thatItem.getLabel();
            if (lhsValue != rhsValue)
            {
                if (lhsValue == null)
                {
                    return -1;
                }
                if (rhsValue == null)
                {
                    return 1;
                }
                if (lhsValue instanceof Comparable)
                {
                    result = ((Comparable)lhsValue).compareTo(rhsValue );
                    if (result != 0)
                    {
                        return result;
                    }
                }
                else if (!lhsValue.equals(rhsValue))
                {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result < 0)
                    {
                        return -1;
                    }
                    if (result > 0)
                    {
                        return 1;
                    }
                }
            }
        }

        // All fourteen fields tied (same reference, a zero Comparable result, or equal hash
        // codes), so the inherited TemplateElement comparison decides.
        return super.compareTo(that);
    }

    /**
     * Equal only to another LatestItemElement whose inherited state and all fourteen fields match
     * under internalEqualityCheck.
     */
    @Override
    public boolean equals( final Object that )
    {
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(that instanceof LatestItemElement))
        {
            return false;
        }
        LatestItemElement thatItem = (LatestItemElement)that;

        // super.equals runs first and && short-circuits, so the field checks run only after the
        // inherited state matches; the trailing true lets every field line end in && the same way.
        return super.equals(that) &&
            internalEqualityCheck( this.getEpisodeOptions(), thatItem.getEpisodeOptions() ) &&
            internalEqualityCheck( this.getDownload(), thatItem.getDownload() ) &&
            internalEqualityCheck( this.getOnPlaySelected(), thatItem.getOnPlaySelected() ) &&
            internalEqualityCheck( this.getOnImageSelected(), thatItem.getOnImageSelected() ) &&
            internalEqualityCheck( this.getSecondaryText(), thatItem.getSecondaryText() ) &&
            internalEqualityCheck( this.getMetadata(), thatItem.getMetadata() ) &&
            internalEqualityCheck( this.getOnItemSelected(), thatItem.getOnItemSelected() ) &&
            internalEqualityCheck( this.getBookmark(), thatItem.getBookmark() ) &&
            internalEqualityCheck( this.isIsDisabled(), thatItem.isIsDisabled() ) &&
            internalEqualityCheck( this.getTertiaryText(), thatItem.getTertiaryText() ) &&
            internalEqualityCheck( this.getPrimaryText(), thatItem.getPrimaryText() ) &&
            internalEqualityCheck( this.getImage(), thatItem.getImage() ) &&
            internalEqualityCheck( this.getDescription(), thatItem.getDescription() ) &&
            internalEqualityCheck( this.getLabel(), thatItem.getLabel() ) &&
            true;
    }

    public BookmarkElement getBookmark()
    {
        return this.bookmark;
    }

    public String getDescription()
    {
        return this.description;
    }

    public DownloadElement getDownload()
    {
        return this.download;
    }

    public EpisodeOptionsElement getEpisodeOptions()
    {
        return this.episodeOptions;
    }

    public String getImage()
    {
        return this.image;
    }

    /**
     * Returns the Boolean as stored, which is null when unset, so unboxing it directly in a
     * condition throws a NullPointerException.
     */
    public Boolean isIsDisabled()
    {
        return this.isDisabled;
    }

    public String getLabel()
    {
        return this.label;
    }

    public TemplateMetadataElement getMetadata()
    {
        return this.metadata;
    }

    /**
     * Returns the stored list itself, so edits made through this reference change the element's
     * equality and hash.
     */
    public List<Method> getOnImageSelected()
    {
        return this.onImageSelected;
    }

    public List<Method> getOnItemSelected()
    {
        return this.onItemSelected;
    }

    public List<Method> getOnPlaySelected()
    {
        return this.onPlaySelected;
    }

    public String getPrimaryText()
    {
        return this.primaryText;
    }

    public String getSecondaryText()
    {
        return this.secondaryText;
    }

    public String getTertiaryText()
    {
        return this.tertiaryText;
    }

    /**
     * Built from the same fields that equals checks, plus super.hashCode and the class-name hash,
     * so two equal elements always get equal hashes.
     */
    @Override
    public int hashCode()
    {
        // Arrays.hashCode weights each position by a power of 31, so the argument order matters
        // and reordering the arguments changes the resulting hashes.
        return internalHashCodeCompute( super.hashCode(), classNameHashCode, this.getEpisodeOptions(), this.getDownload(), this.getOnPlaySelected(), this.getOnImageSelected(), this.getSecondaryText(), this.getMetadata(), this.getOnItemSelected(), this.getBookmark(), this.isIsDisabled(), this.getTertiaryText(), this.getPrimaryText(), this.getImage(), this.getDescription(), this.getLabel() );
    }

    /**
     * Each setter stores the value as given with no validation; passing null clears the field.
     */
    public void setBookmark( final BookmarkElement bookmark )
    {
        this.bookmark = bookmark;
    }

    public void setDescription( final String description )
    {
        this.description = description;
    }

    public void setDownload( final DownloadElement download )
    {
        this.download = download;
    }

    public void setEpisodeOptions( final EpisodeOptionsElement episodeOptions )
    {
        this.episodeOptions = episodeOptions;
    }

    public void setImage( final String image )
    {
        this.image = image;
    }

    /**
     * Null is accepted here and keeps the flag unset, distinct from false.
     */
    public void setIsDisabled( final Boolean isDisabled )
    {
        this.isDisabled = isDisabled;
    }

    public void setLabel( final String label )
    {
        this.label = label;
    }

    public void setMetadata( final TemplateMetadataElement metadata )
    {
        this.metadata = metadata;
    }

    /**
     * Stores the list reference without copying it, as do the other two list setters.
     */
    public void setOnImageSelected( final List<Method> onImageSelected )
    {
        this.onImageSelected = onImageSelected;
    }

    public void setOnItemSelected( final List<Method> onItemSelected )
    {
        this.onItemSelected = onItemSelected;
    }

    public void setOnPlaySelected( final List<Method> onPlaySelected )
    {
        this.onPlaySelected = onPlaySelected;
    }

    public void setPrimaryText( final String primaryText )
    {
        this.primaryText = primaryText;
    }

    public void setSecondaryText( final String secondaryText )
    {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText( final String tertiaryText )
    {
        this.tertiaryText = tertiaryText;
    }


    /**
     * Mutable builder extending the parent template builder: each with-method sets one pending
     * value and returns this for chaining, and build applies all pending values to a new element.
     */
    public static class Builder
    extends TemplateElement.Builder
    {
        /**
         * Pending values, all null until a with-method sets them; any left unset reach the built
         * element as null.
         */
        protected BookmarkElement bookmark;
        protected String description;
        protected DownloadElement download;
        protected EpisodeOptionsElement episodeOptions;
        protected String image;
        protected Boolean isDisabled;
        protected String label;
        protected TemplateMetadataElement metadata;
        protected List<Method> onImageSelected;
        protected List<Method> onItemSelected;
        protected List<Method> onPlaySelected;
        protected String primaryText;
        protected String secondaryText;
        protected String tertiaryText;

        /**
         * Each call yields a new element, and the builder keeps its values, so repeated builds
         * produce separate elements that share the same nested objects and lists.
         */
        public LatestItemElement build()
        {
            LatestItemElement result = new LatestItemElement();
            this.populate( result );
            return result;
        }

        /**
         * Protected so a subclass builder can fill its own instance; the parent builder sets the
         * inherited fields first, then the fourteen fields here are copied.
         */
        protected void populate( final LatestItemElement result )
        {
            super.populate( result );

            // Copies run in the same field order used by equals and hashCode, and each one
            // overwrites the element's field, including with null.
            result.setEpisodeOptions( this.episodeOptions );
            result.setDownload( this.download );
            result.setOnPlaySelected( this.onPlaySelected );
            result.setOnImageSelected( this.onImageSelected );
            result.setSecondaryText( this.secondaryText );
            result.setMetadata( this.metadata );
            result.setOnItemSelected( this.onItemSelected );
            result.setBookmark( this.bookmark );
            result.setIsDisabled( this.isDisabled );
            result.setTertiaryText( this.tertiaryText );
            result.setPrimaryText( this.primaryText );
            result.setImage( this.image );
            result.setDescription( this.description );
            result.setLabel( this.label );
        }

        /**
         * A later call replaces the earlier value, and passing null unsets it.
         */
        public Builder withBookmark( BookmarkElement value )
        {
            this.bookmark = value;
            return this;
        }

        public Builder withDescription( String value )
        {
            this.description = value;
            return this;
        }

        public Builder withDownload( DownloadElement value )
        {
            this.download = value;
            return this;
        }

        public Builder withEpisodeOptions( EpisodeOptionsElement value )
        {
            this.episodeOptions = value;
            return this;
        }

        public Builder withImage( String value )
        {
            this.image = value;
            return this;
        }

        /**
         * Accepts null to leave the flag unset on the built element, which is distinct from false.
         */
        public Builder withIsDisabled( Boolean value )
        {
            this.isDisabled = value;
            return this;
        }

        public Builder withLabel( String value )
        {
            this.label = value;
            return this;
        }

        public Builder withMetadata( TemplateMetadataElement value )
        {
            this.metadata = value;
            return this;
        }

        public Builder withOnImageSelected( List<Method> value )
        {
            this.onImageSelected = value;
            return this;
        }

        public Builder withOnItemSelected( List<Method> value )
        {
            this.onItemSelected = value;
            return this;
        }

        public Builder withOnPlaySelected( List<Method> value )
        {
            this.onPlaySelected = value;
            return this;
        }

        public Builder withPrimaryText( String value )
        {
            this.primaryText = value;
            return this;
        }

        public Builder withSecondaryText( String value )
        {
            this.secondaryText = value;
            return this;
        }

        /**
         * Like the other with-methods it only records the value; nothing reaches an element until
         * build is called.
         */
        public Builder withTertiaryText( String value )
        {
            this.tertiaryText = value;
            return this;
        }
    }
}
