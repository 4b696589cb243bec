/*
 * Holds a live video stream's data on top of the fields inherited from MusicEntity: its provider,
 * viewer count (as text), artists, performance languages, name, id, images and title. The setters
 * store references as given, and the getters return those same objects. Equality, hashing and
 * ordering all read the eight fields through their getters, always in the same order, and each
 * combines the result with the superclass's own result. equals and hashCode use the same eight
 * fields, so the two agree on this class's part. compareTo orders by these fields first and only
 * asks the superclass when all eight tie.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

/**
 * A stream displaying live video.
 * 
 */
public class LiveStream extends com.amazon.musicensembleservice.brush.MusicEntity
{


    /**
     * The provider of the stream
     * 
     * 
     */
    private com.amazon.musicensembleservice.brush.StreamProvider streamProvider;
    /**
     * Number of viewers of this stream.
     * 
     * 
     */
    private String viewers;
    /**
     * List of performing artists.
     * 
     * 
     */
    private List<com.amazon.musicensembleservice.brush.Artist> artists;
    /**
     * A list of languages that the content of the stream is performed in.
     * 
     * 
     */
    private List<String> languagesOfPerformance;
    /**
     * The name of the live stream
     * 
     * 
     */
    private String name;
    /**
     * The id of the live stream
     * 
     * 
     */
    private String id;
    /**
     * The list of images
     * 
     * 
     */
    private List<com.amazon.musicensembleservice.brush.Image> images;
    /**
     * The title of the live stream
     * 
     * 
     */
    private String title;
    /**
     * Computed once when the class loads, as Arrays.hashCode of a one-element array, that is 31
     * plus the class-name string's hash. It is mixed into hashCode so that the class name takes
     * part in every hash of this type.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.LiveStream");


    /**
     * The provider of the stream
     * 
     * 
     * @return
     *     The streamProvider
     */
    public com.amazon.musicensembleservice.brush.StreamProvider getStreamProvider() {
        return streamProvider;
    }

    /**
     * The provider of the stream
     * 
     * 
     * @param streamProvider
     *     The streamProvider to set
     */
    public void setStreamProvider(com.amazon.musicensembleservice.brush.StreamProvider streamProvider) {
        this.streamProvider = streamProvider;
    }

    /**
     * Number of viewers of this stream.
     * 
     * 
     * @return
     *     The viewers
     */
    public String getViewers() {
        return viewers;
    }

    /**
     * Number of viewers of this stream.
     * 
     * 
     * @param viewers
     *     The viewers to set
     */
    public void setViewers(String viewers) {
        // Because viewers is a String, compareTo orders counts as text rather than as numbers. For
        // example, "9" sorts after "10" because '9' (57) is greater than '1' (49).
        this.viewers = viewers;
    }

    /**
     * List of performing artists.
     * 
     * 
     * @return
     *     The artists
     */
    public List<com.amazon.musicensembleservice.brush.Artist> getArtists() {
        // Returns the stored list itself, so changes made through it alter this object's equals,
        // hashCode and compareTo results.
        return artists;
    }

    /**
     * List of performing artists.
     * 
     * 
     * @param artists
     *     The artists to set
     */
    public void setArtists(List<com.amazon.musicensembleservice.brush.Artist> artists) {
        // Keeps the caller's list reference without copying it, so later edits by the caller to
        // that list show through this object.
        this.artists = artists;
    }

    /**
     * A list of languages that the content of the stream is performed in.
     * 
     * 
     * @return
     *     The languagesOfPerformance
     */
    public List<String> getLanguagesOfPerformance() {
        return languagesOfPerformance;
    }

    /**
     * A list of languages that the content of the stream is performed in.
     * 
     * 
     * @param languagesOfPerformance
     *     The languagesOfPerformance to set
     */
    public void setLanguagesOfPerformance(List<String> languagesOfPerformance) {
        this.languagesOfPerformance = languagesOfPerformance;
    }

    /**
     * The name of the live stream
     * 
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * The name of the live stream
     * 
     * 
     * @param name
     *     The name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The id of the live stream
     * 
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * The id of the live stream
     * 
     * 
     * @param id
     *     The id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The list of images
     * 
     * 
     * @return
     *     The images
     */
    public List<com.amazon.musicensembleservice.brush.Image> getImages() {
        return images;
    }

    /**
     * The list of images
     * 
     * 
     * @param images
     *     The images to set
     */
    public void setImages(List<com.amazon.musicensembleservice.brush.Image> images) {
        this.images = images;
    }

    /**
     * The title of the live stream
     * 
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * The title of the live stream
     * 
     * 
     * @param title
     *     The title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Deprecated 
    @Override
    public int compareTo(@Deprecated com.amazon.musicensembleservice.brush.Entity o) {
        // A non-null receiver ranks before a null argument.
        if (o == null) {
            return -1;
        }
        
        // Identity shortcut: an object always ties with itself without reading any field.
        if (o == this) {
            return 0;
        } 

        // Any Entity that is not a LiveStream makes this instance sort after it, before any field
        // is read.
        if (!(o instanceof LiveStream)) {
            return +1;
        } 

        LiveStream instance = ((LiveStream) o);
        // The fields are compared in a fixed order: streamProvider, viewers, artists,
        // languagesOfPerformance, name, id, images, title. The first field that differs decides
        // the result, so a field's place in this order sets its priority.
        Object streamProvider = this.getStreamProvider();
        Object streamProviderOther = ((LiveStream) instance).getStreamProvider();

        // This is a reference check. When both values are the same object, or both are null, the
        // field counts as a tie and the code moves on. Otherwise a null value sorts before a
        // non-null one.
        if (streamProvider!= streamProviderOther) {
            if (streamProvider == null) {
                return -1;
            }
            
            if (streamProviderOther == null) {
                return +1;
            }
            
            // Comparable values use their own ordering, through a raw cast. A nonzero result
            // decides, and zero falls through to the next field.
            if (streamProvider instanceof Comparable) {
                int comparisonValue = ((Comparable) streamProvider).compareTo(streamProviderOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                // Values that are not Comparable and are unequal are ordered by hash code. If the
                // two hashes happen to be equal, neither return fires, and the field is treated as
                // a tie even though equals said the values differ.
                if (!streamProvider.equals(streamProviderOther)) {
                    int streamProviderHashCode = streamProvider.hashCode();
                    int streamProviderOtherhashCode = streamProviderOther.hashCode();

                    if (streamProviderHashCode < streamProviderOtherhashCode) {
                        return -1;
                    }

                    if (streamProviderHashCode > streamProviderOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        Object viewers = this.getViewers();
        Object viewersOther = ((LiveStream) instance).getViewers();

        if (viewers!= viewersOther) {
            if (viewers == null) {
                return -1;
            }
            
            if (viewersOther == null) {
                return +1;
            }
            
            // Strings take the Comparable branch, so viewers are ordered lexicographically by
            // character code, for example "10" before "9".
            if (viewers instanceof Comparable) {
                int comparisonValue = ((Comparable) viewers).compareTo(viewersOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!viewers.equals(viewersOther)) {
                    int viewersHashCode = viewers.hashCode();
                    int viewersOtherhashCode = viewersOther.hashCode();

                    if (viewersHashCode < viewersOtherhashCode) {
                        return -1;
                    }

                    if (viewersHashCode > viewersOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        Object artists = this.getArtists();
        Object artistsOther = ((LiveStream) instance).getArtists();

        if (artists!= artistsOther) {
            if (artists == null) {
                return -1;
            }
            
            if (artistsOther == null) {
                return +1;
            }
            
            // Standard List implementations such as ArrayList are not Comparable, so a list
            // usually goes to the hash branch. There, List.hashCode is built from the elements in
            // order, so the same elements in another order usually give another result.
            if (artists instanceof Comparable) {
                int comparisonValue = ((Comparable) artists).compareTo(artistsOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!artists.equals(artistsOther)) {
                    int artistsHashCode = artists.hashCode();
                    int artistsOtherhashCode = artistsOther.hashCode();

                    if (artistsHashCode < artistsOtherhashCode) {
                        return -1;
                    }

                    if (artistsHashCode > artistsOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        Object languagesOfPerformance = this.getLanguagesOfPerformance();
        Object languagesOfPerformanceOther = ((LiveStream) instance).getLanguagesOfPerformance();

        if (languagesOfPerformance!= languagesOfPerformanceOther) {
            if (languagesOfPerformance == null) {
                return -1;
            }
            
            if (languagesOfPerformanceOther == null) {
                return +1;
            }
            
            // The languages list follows the same path as artists. Two lists such as ["en"] and
            // ["fr"] are ordered by their element-based hash codes, not alphabetically.
            if (languagesOfPerformance instanceof Comparable) {
                int comparisonValue = ((Comparable) languagesOfPerformance).compareTo(languagesOfPerformanceOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!languagesOfPerformance.equals(languagesOfPerformanceOther)) {
                    int languagesOfPerformanceHashCode = languagesOfPerformance.hashCode();
                    int languagesOfPerformanceOtherhashCode = languagesOfPerformanceOther.hashCode();

                    if (languagesOfPerformanceHashCode < languagesOfPerformanceOtherhashCode) {
                        return -1;
                    }

                    if (languagesOfPerformanceHashCode > languagesOfPerformanceOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        Object name = this.getName();
        Object nameOther = ((LiveStream) instance).getName();

        if (name!= nameOther) {
            if (name == null) {
                return -1;
            }
            
            if (nameOther == null) {
                return +1;
            }
            
            // The name is compared with String.compareTo, which is case-sensitive, so "Zed" sorts
            // before "abc" because uppercase letters have lower character codes.
            if (name instanceof Comparable) {
                int comparisonValue = ((Comparable) name).compareTo(nameOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!name.equals(nameOther)) {
                    int nameHashCode = name.hashCode();
                    int nameOtherhashCode = nameOther.hashCode();

                    if (nameHashCode < nameOtherhashCode) {
                        return -1;
                    }

                    if (nameHashCode > nameOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        Object id = this.getId();
        Object idOther = ((LiveStream) instance).getId();

        if (id!= idOther) {
            if (id == null) {
                return -1;
            }
            
            if (idOther == null) {
                return +1;
            }
            
            if (id instanceof Comparable) {
                int comparisonValue = ((Comparable) id).compareTo(idOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!id.equals(idOther)) {
                    int idHashCode = id.hashCode();
                    int idOtherhashCode = idOther.hashCode();

                    if (idHashCode < idOtherhashCode) {
                        return -1;
                    }

                    if (idHashCode > idOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        // Images are a list too, so they are normally ordered by List.hashCode unless the runtime
        // list type is Comparable.
        Object images = this.getImages();
        Object imagesOther = ((LiveStream) instance).getImages();

        if (images!= imagesOther) {
            if (images == null) {
                return -1;
            }
            
            if (imagesOther == null) {
                return +1;
            }
            
            if (images instanceof Comparable) {
                int comparisonValue = ((Comparable) images).compareTo(imagesOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!images.equals(imagesOther)) {
                    int imagesHashCode = images.hashCode();
                    int imagesOtherhashCode = imagesOther.hashCode();

                    if (imagesHashCode < imagesOtherhashCode) {
                        return -1;
                    }

                    if (imagesHashCode > imagesOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        // The title is the last field checked here. A difference in title decides the result only
        // when all seven earlier fields tie.
        Object title = this.getTitle();
        Object titleOther = ((LiveStream) instance).getTitle();

        if (title!= titleOther) {
            if (title == null) {
                return -1;
            }
            
            if (titleOther == null) {
                return +1;
            }
            
            if (title instanceof Comparable) {
                int comparisonValue = ((Comparable) title).compareTo(titleOther);
                
                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            } else {
                if (!title.equals(titleOther)) {
                    int titleHashCode = title.hashCode();
                    int titleOtherhashCode = titleOther.hashCode();

                    if (titleHashCode < titleOtherhashCode) {
                        return -1;
                    }

                    if (titleHashCode > titleOtherhashCode) {
                        return +1;
                    }
                }
            }
        }
        // Reached only when all eight fields tie. The final answer then comes from MusicEntity's
        // own comparison.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Instances of subclasses of
        // LiveStream also pass this check.
        if (!(o instanceof LiveStream)) {
            return false;
        } 

        LiveStream instance = ((LiveStream) o);
        // The superclass check runs first and short-circuits, so the fields here are compared only
        // when the inherited state already matches. The fields are then checked in the same order
        // as compareTo, with null-safe equality.
        return (((((((((super.equals(o))&&(internalEqualityCheck(this.getStreamProvider(), ((LiveStream) instance).getStreamProvider())))&&(internalEqualityCheck(this.getViewers(), ((LiveStream) instance).getViewers())))&&(internalEqualityCheck(this.getArtists(), ((LiveStream) instance).getArtists())))&&(internalEqualityCheck(this.getLanguagesOfPerformance(), ((LiveStream) instance).getLanguagesOfPerformance())))&&(internalEqualityCheck(this.getName(), ((LiveStream) instance).getName())))&&(internalEqualityCheck(this.getId(), ((LiveStream) instance).getId())))&&(internalEqualityCheck(this.getImages(), ((LiveStream) instance).getImages())))&&(internalEqualityCheck(this.getTitle(), ((LiveStream) instance).getTitle())));
    }

    /**
     * A default hashCode method that is based on class name and all the members.
     * 
     */
    @Override
    public int hashCode() {
        // The hash array holds the superclass hash, the class-name hash and then the eight fields
        // in a fixed order. Changing that order changes every hash value, even though equality is
        // unaffected.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode , this.getStreamProvider(), this.getViewers(), this.getArtists(), this.getLanguagesOfPerformance(), this.getName(), this.getId(), this.getImages(), this.getTitle());
    }
    
    /**
     * A Object equality check method.
     * 
     * @param obj1
     *     First Object
     * @param obj2
     *     Second Object
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value in
        // either argument position. For a non-null first argument, the first argument's own equals
        // decides.
        return ((obj1 == obj2) ||((obj1 != null)&&obj1.equals(obj2)));
    }

    /**
     * A hash code value computation method.
     * 
     * @param objects
     *     Objects for which hash code needs to computed
     * 
     */
    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode starts at 1 and, for each element, multiplies the running total by 31
        // and adds the element's hash, with null adding 0. For example, [a, b] gives 31*(31 +
        // a.hashCode()) + b.hashCode().
        return Arrays.hashCode(objects);
    }
}
