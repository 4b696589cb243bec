/*
 * Holds the data of an episode options template element: three strings (title, subtitle, image),
 * eight nested option elements and two lists of Method objects tied to showing and dismissing the
 * options, on top of whatever the parent template element carries. Instances are made either with
 * the no-argument constructor plus setters, as the deserializer does, or through the nested
 * Builder, whose populate step copies each builder field into a new element after the parent
 * builder has filled the inherited ones. Equality, hashing and the deprecated ordering all walk
 * the same thirteen fields and then involve the parent class. A new field has to be added to all
 * three and to the builder before it counts anywhere.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Equality and hashing fold in the parent's state through super.equals and super.hashCode, so two
 * elements with equal own fields but different inherited fields are unequal.
 */
public class EpisodeOptionsElement
        extends TemplateElement
{
    /**
     * Computed once when the class loads: Arrays.hashCode of a one-element array is 31 plus the
     * name's String hash, and this value is mixed into every hashCode so the class identity is
     * part of each hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement"});
    /**
     * Each nested option element starts null and stays null unless set; null is an accepted value
     * for every field in this class, and the comparison methods handle it explicitly.
     */
    private CarPresetElement carPreset;
    private CompletedElement completed;
    private DownloadElement download;
    private FollowElement follow;
    private GoToPodcastElement goToPodcast;
    private String image;
    /**
     * Method lists are kept as the very list objects passed to the setter or builder, since both
     * only assign the reference, so later changes made through any holder of the list change this
     * element's equality and hash.
     */
    private List<Method> onEpisodeOptionsDismiss;
    private List<Method> onEpisodeOptionsShow;
    private PlayEpisodeElement playEpisode;
    private SaveElement save;
    private ShareElement share;
    private String subTitle;
    private String title;
    
    /**
     * Returns a fresh builder with every field null; builders returned by separate calls share
     * nothing.
     */
    public static EpisodeOptionsElement.Builder builder()
    {
        return new EpisodeOptionsElement.Builder();
    }
    
    /**
     * Null-tolerant equality: true when both arguments are the same reference or both null, false
     * when only lhs is null, otherwise lhs.equals decides, so a null rhs is handled by
     * lhs.equals(null).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        if (lhs == rhs) {
            return true;
        }
        return (lhs != null) && (lhs.equals(rhs));
    }
    
    /**
     * Varargs wrapper over Arrays.hashCode, which starts at 1 and for each element multiplies by
     * 31 and adds its hash, null counting as 0; e.g. elements hashing to 2 and 3 give
     * (31*1+2)*31+3 = 1026.
     */
    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Orders two elements field by field in a fixed sequence (share, playEpisode, follow,
     * subTitle, goToPodcast, image, download, title, carPreset, onEpisodeOptionsShow, completed,
     * onEpisodeOptionsDismiss, save), returning at the first field that decides and handing full
     * ties to the parent's compareTo. Per field: identical references, both null included, tie;
     * null sorts before non-null; Comparable values use their own compareTo; other unequal values
     * are ordered by hash code, and matching hashes count as a tie.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject object)
    {
        // A null argument is reported as greater than this element (-1) instead of throwing.
        if (object == null) {
            return -1;
        }
        // The same object is equal to itself without visiting any field.
        if (object == this) {
            return 0;
        }
        // Any SOAObject of another type is reported as less than this element (1); no field is
        // inspected.
        if (!(object instanceof EpisodeOptionsElement)) {
            return 1;
        }
        EpisodeOptionsElement tmp = (EpisodeOptionsElement)object;
        
        // The block is skipped when both sides are the same object or both null, so the null
        // checks inside only see cases where at most one side is null.
        if (getShare() != tmp.getShare())
        {
            // Only this side can be null here, since both-null was excluded above, so this element
            // sorts first.
            if (getShare() == null) {
                return -1;
            }
            // Only the other side is null, so this element sorts after it.
            if (tmp.getShare() == null) {
                return 1;
            }
            if ((getShare() instanceof Comparable))
            {
                int result = ((Comparable)getShare()).compareTo(tmp.getShare());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getShare().equals(tmp.getShare()))
            {
                // Hash order is only a tiebreak for unequal non-Comparable values: e.g. hashes 5
                // and 9 give -1, while equal hashes fall through to the next field even though the
                // values differ.
                int thisHash = getShare().hashCode();
                int otherHash = tmp.getShare().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getPlayEpisode() != tmp.getPlayEpisode())
        {
            if (getPlayEpisode() == null) {
                return -1;
            }
            if (tmp.getPlayEpisode() == null) {
                return 1;
            }
            if ((getPlayEpisode() instanceof Comparable))
            {
                int result = ((Comparable)getPlayEpisode()).compareTo(tmp.getPlayEpisode());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getPlayEpisode().equals(tmp.getPlayEpisode()))
            {
                int thisHash = getPlayEpisode().hashCode();
                int otherHash = tmp.getPlayEpisode().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getFollow() != tmp.getFollow())
        {
            if (getFollow() == null) {
                return -1;
            }
            if (tmp.getFollow() == null) {
                return 1;
            }
            if ((getFollow() instanceof Comparable))
            {
                int result = ((Comparable)getFollow()).compareTo(tmp.getFollow());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getFollow().equals(tmp.getFollow()))
            {
                int thisHash = getFollow().hashCode();
                int otherHash = tmp.getFollow().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // Strings are Comparable, so subTitle uses String.compareTo; e.g. "Ab" against "B" gives
        // 'A' minus 'B' = -1, and this element sorts first.
        if (getSubTitle() != tmp.getSubTitle())
        {
            if (getSubTitle() == null) {
                return -1;
            }
            if (tmp.getSubTitle() == null) {
                return 1;
            }
            if ((getSubTitle() instanceof Comparable))
            {
                int result = ((Comparable)getSubTitle()).compareTo(tmp.getSubTitle());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getSubTitle().equals(tmp.getSubTitle()))
            {
                int thisHash = getSubTitle().hashCode();
                int otherHash = tmp.getSubTitle().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getGoToPodcast() != tmp.getGoToPodcast())
        {
            if (getGoToPodcast() == null) {
                return -1;
            }
            if (tmp.getGoToPodcast() == null) {
                return 1;
            }
            if ((getGoToPodcast() instanceof Comparable))
            {
                int result = ((Comparable)getGoToPodcast()).compareTo(tmp.getGoToPodcast());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getGoToPodcast().equals(tmp.getGoToPodcast()))
            {
                int thisHash = getGoToPodcast().hashCode();
                int otherHash = tmp.getGoToPodcast().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getImage() != tmp.getImage())
        {
            if (getImage() == null) {
                return -1;
            }
            if (tmp.getImage() == null) {
                return 1;
            }
            if ((getImage() instanceof Comparable))
            {
                int result = ((Comparable)getImage()).compareTo(tmp.getImage());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getImage().equals(tmp.getImage()))
            {
                int thisHash = getImage().hashCode();
                int otherHash = tmp.getImage().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getDownload() != tmp.getDownload())
        {
            if (getDownload() == null) {
                return -1;
            }
            if (tmp.getDownload() == null) {
                return 1;
            }
            if ((getDownload() instanceof Comparable))
            {
                int result = ((Comparable)getDownload()).compareTo(tmp.getDownload());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getDownload().equals(tmp.getDownload()))
            {
                int thisHash = getDownload().hashCode();
                int otherHash = tmp.getDownload().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getTitle() != tmp.getTitle())
        {
            if (getTitle() == null) {
                return -1;
            }
            if (tmp.getTitle() == null) {
                return 1;
            }
            if ((getTitle() instanceof Comparable))
            {
                int result = ((Comparable)getTitle()).compareTo(tmp.getTitle());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getTitle().equals(tmp.getTitle()))
            {
                int thisHash = getTitle().hashCode();
                int otherHash = tmp.getTitle().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getCarPreset() != tmp.getCarPreset())
        {
            if (getCarPreset() == null) {
                return -1;
            }
            if (tmp.getCarPreset() == null) {
                return 1;
            }
            if ((getCarPreset() instanceof Comparable))
            {
                int result = ((Comparable)getCarPreset()).compareTo(tmp.getCarPreset());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getCarPreset().equals(tmp.getCarPreset()))
            {
                int thisHash = getCarPreset().hashCode();
                int otherHash = tmp.getCarPreset().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // A List is compared through compareTo only if the list object itself is Comparable;
        // otherwise equal lists tie and unequal lists are ordered by their List hash codes, which
        // are built from the elements.
        if (getOnEpisodeOptionsShow() != tmp.getOnEpisodeOptionsShow())
        {
            if (getOnEpisodeOptionsShow() == null) {
                return -1;
            }
            if (tmp.getOnEpisodeOptionsShow() == null) {
                return 1;
            }
            if ((getOnEpisodeOptionsShow() instanceof Comparable))
            {
                int result = ((Comparable)getOnEpisodeOptionsShow()).compareTo(tmp.getOnEpisodeOptionsShow());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getOnEpisodeOptionsShow().equals(tmp.getOnEpisodeOptionsShow()))
            {
                int thisHash = getOnEpisodeOptionsShow().hashCode();
                int otherHash = tmp.getOnEpisodeOptionsShow().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getCompleted() != tmp.getCompleted())
        {
            if (getCompleted() == null) {
                return -1;
            }
            if (tmp.getCompleted() == null) {
                return 1;
            }
            if ((getCompleted() instanceof Comparable))
            {
                int result = ((Comparable)getCompleted()).compareTo(tmp.getCompleted());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getCompleted().equals(tmp.getCompleted()))
            {
                int thisHash = getCompleted().hashCode();
                int otherHash = tmp.getCompleted().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getOnEpisodeOptionsDismiss() != tmp.getOnEpisodeOptionsDismiss())
        {
            if (getOnEpisodeOptionsDismiss() == null) {
                return -1;
            }
            if (tmp.getOnEpisodeOptionsDismiss() == null) {
                return 1;
            }
            if ((getOnEpisodeOptionsDismiss() instanceof Comparable))
            {
                int result = ((Comparable)getOnEpisodeOptionsDismiss()).compareTo(tmp.getOnEpisodeOptionsDismiss());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getOnEpisodeOptionsDismiss().equals(tmp.getOnEpisodeOptionsDismiss()))
            {
                int thisHash = getOnEpisodeOptionsDismiss().hashCode();
                int otherHash = tmp.getOnEpisodeOptionsDismiss().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        if (getSave() != tmp.getSave())
        {
            if (getSave() == null) {
                return -1;
            }
            if (tmp.getSave() == null) {
                return 1;
            }
            if ((getSave() instanceof Comparable))
            {
                int result = ((Comparable)getSave()).compareTo(tmp.getSave());
                if (result != 0) {
                    return result;
                }
            }
            else if (!getSave().equals(tmp.getSave()))
            {
                int thisHash = getSave().hashCode();
                int otherHash = tmp.getSave().hashCode();
                if (thisHash < otherHash) {
                    return -1;
                }
                if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // All thirteen fields tied, so the parent's ordering of the inherited state decides the
        // result.
        return super.compareTo(tmp);
    }
    
    /**
     * Requires the other object to pass instanceof for this class, which subclass instances also
     * do; a null obj fails that test and returns false.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof EpisodeOptionsElement)) {
            return false;
        }
        EpisodeOptionsElement tmp = (EpisodeOptionsElement)obj;
        // Evaluates left to right and short-circuits, so the parent comparison runs first and the
        // first unequal field stops the walk; the set of fields here matches the one in hashCode,
        // so equal elements hash alike.
        return (super.equals(obj)) && (internalEqualityCheck(getShare(), tmp.getShare())) && (internalEqualityCheck(getPlayEpisode(), tmp.getPlayEpisode())) && (internalEqualityCheck(getFollow(), tmp.getFollow())) && (internalEqualityCheck(getSubTitle(), tmp.getSubTitle())) && (internalEqualityCheck(getGoToPodcast(), tmp.getGoToPodcast())) && (internalEqualityCheck(getImage(), tmp.getImage())) && (internalEqualityCheck(getDownload(), tmp.getDownload())) && (internalEqualityCheck(getTitle(), tmp.getTitle())) && (internalEqualityCheck(getCarPreset(), tmp.getCarPreset())) && (internalEqualityCheck(getOnEpisodeOptionsShow(), tmp.getOnEpisodeOptionsShow())) && (internalEqualityCheck(getCompleted(), tmp.getCompleted())) && (internalEqualityCheck(getOnEpisodeOptionsDismiss(), tmp.getOnEpisodeOptionsDismiss())) && (internalEqualityCheck(getSave(), tmp.getSave()));
    }
    
    public CarPresetElement getCarPreset()
    {
        return this.carPreset;
    }
    
    public CompletedElement getCompleted()
    {
        return this.completed;
    }
    
    public DownloadElement getDownload()
    {
        return this.download;
    }
    
    public FollowElement getFollow()
    {
        return this.follow;
    }
    
    public GoToPodcastElement getGoToPodcast()
    {
        return this.goToPodcast;
    }
    
    public String getImage()
    {
        return this.image;
    }
    
    /**
     * Returns the stored list itself, so a caller that modifies it changes this element's equality
     * and hash.
     */
    public List<Method> getOnEpisodeOptionsDismiss()
    {
        return this.onEpisodeOptionsDismiss;
    }
    
    public List<Method> getOnEpisodeOptionsShow()
    {
        return this.onEpisodeOptionsShow;
    }
    
    public PlayEpisodeElement getPlayEpisode()
    {
        return this.playEpisode;
    }
    
    public SaveElement getSave()
    {
        return this.save;
    }
    
    public ShareElement getShare()
    {
        return this.share;
    }
    
    public String getSubTitle()
    {
        return this.subTitle;
    }
    
    public String getTitle()
    {
        return this.title;
    }
    
    /**
     * Folds the parent hash, the class-name hash and all thirteen fields, in the same order as
     * equals, through Arrays.hashCode; a null field adds 0 at its position, and the 31 multiplier
     * makes the position of each value matter.
     */
    public int hashCode()
    {
        return internalHashCodeCompute(new Object[]{Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getShare(), getPlayEpisode(), getFollow(), getSubTitle(), getGoToPodcast(), getImage(), getDownload(), getTitle(), getCarPreset(), getOnEpisodeOptionsShow(), getCompleted(), getOnEpisodeOptionsDismiss(), getSave()});
    }
    
    public void setCarPreset(CarPresetElement carPreset)
    {
        this.carPreset = carPreset;
    }
    
    public void setCompleted(CompletedElement completed)
    {
        this.completed = completed;
    }
    
    public void setDownload(DownloadElement download)
    {
        this.download = download;
    }
    
    public void setFollow(FollowElement follow)
    {
        this.follow = follow;
    }
    
    public void setGoToPodcast(GoToPodcastElement goToPodcast)
    {
        this.goToPodcast = goToPodcast;
    }
    
    public void setImage(String image)
    {
        this.image = image;
    }
    
    /**
     * Stores the reference as given; null is kept as null, and equals, hashCode and compareTo all
     * treat a null list as different from an empty one.
     */
    public void setOnEpisodeOptionsDismiss(List<Method> onEpisodeOptionsDismiss)
    {
        this.onEpisodeOptionsDismiss = onEpisodeOptionsDismiss;
    }
    
    public void setOnEpisodeOptionsShow(List<Method> onEpisodeOptionsShow)
    {
        this.onEpisodeOptionsShow = onEpisodeOptionsShow;
    }
    
    public void setPlayEpisode(PlayEpisodeElement playEpisode)
    {
        this.playEpisode = playEpisode;
    }
    
    public void setSave(SaveElement save)
    {
        this.save = save;
    }
    
    public void setShare(ShareElement share)
    {
        this.share = share;
    }
    
    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * Fluent builder: each with method stores one value and returns the same builder, and build
     * can be called more than once, each call yielding a new element that shares the builder's
     * current references, lists included.
     */
    public static class Builder
            extends TemplateElement.Builder
    {
        /**
         * Protected, so builder subclasses and classes in this package can read or set these
         * values before populate runs.
         */
        protected CarPresetElement carPreset;
        protected CompletedElement completed;
        protected DownloadElement download;
        protected FollowElement follow;
        protected GoToPodcastElement goToPodcast;
        protected String image;
        protected List<Method> onEpisodeOptionsDismiss;
        protected List<Method> onEpisodeOptionsShow;
        protected PlayEpisodeElement playEpisode;
        protected SaveElement save;
        protected ShareElement share;
        protected String subTitle;
        protected String title;
        
        /**
         * Creates the element with the no-argument constructor and fills it through populate, so a
         * subclass overriding populate changes what build produces.
         */
        public EpisodeOptionsElement build()
        {
            EpisodeOptionsElement obj = new EpisodeOptionsElement();
            populate(obj);
            return obj;
        }
        
        /**
         * Calls every one of the thirteen setters, passing null for unset fields, so any value obj
         * already held for these fields is overwritten.
         */
        protected void populate(EpisodeOptionsElement obj)
        {
            // The parent builder fills the inherited template fields before this class's own
            // fields are copied in.
            super.populate(obj);
            obj.setShare(this.share);
            obj.setPlayEpisode(this.playEpisode);
            obj.setFollow(this.follow);
            obj.setSubTitle(this.subTitle);
            obj.setGoToPodcast(this.goToPodcast);
            obj.setImage(this.image);
            obj.setDownload(this.download);
            obj.setTitle(this.title);
            obj.setCarPreset(this.carPreset);
            obj.setOnEpisodeOptionsShow(this.onEpisodeOptionsShow);
            obj.setCompleted(this.completed);
            obj.setOnEpisodeOptionsDismiss(this.onEpisodeOptionsDismiss);
            obj.setSave(this.save);
        }
        
        /**
         * Unset builder fields stay null and populate copies that null into the element, so
         * omitting a with call leaves the field null.
         */
        public EpisodeOptionsElement.Builder withCarPreset(CarPresetElement carPreset)
        {
            this.carPreset = carPreset;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withCompleted(CompletedElement completed)
        {
            this.completed = completed;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withDownload(DownloadElement download)
        {
            this.download = download;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withFollow(FollowElement follow)
        {
            this.follow = follow;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withGoToPodcast(GoToPodcastElement goToPodcast)
        {
            this.goToPodcast = goToPodcast;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withImage(String image)
        {
            this.image = image;
            return this;
        }
        
        /**
         * Keeps the given list reference; a later call replaces it instead of adding to it.
         */
        public EpisodeOptionsElement.Builder withOnEpisodeOptionsDismiss(List<Method> onEpisodeOptionsDismiss)
        {
            this.onEpisodeOptionsDismiss = onEpisodeOptionsDismiss;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withOnEpisodeOptionsShow(List<Method> onEpisodeOptionsShow)
        {
            this.onEpisodeOptionsShow = onEpisodeOptionsShow;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withPlayEpisode(PlayEpisodeElement playEpisode)
        {
            this.playEpisode = playEpisode;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withSave(SaveElement save)
        {
            this.save = save;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withShare(ShareElement share)
        {
            this.share = share;
            return this;
        }
        
        public EpisodeOptionsElement.Builder withSubTitle(String subTitle)
        {
            this.subTitle = subTitle;
            return this;
        }
        
        /**
         * Calling a with method again overwrites the earlier value, so only the last value given
         * before build is used.
         */
        public EpisodeOptionsElement.Builder withTitle(String title)
        {
            this.title = title;
            return this;
        }
    }
}
