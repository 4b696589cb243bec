/*
 * Holds an artist-details result as nine mutable, nullable fields: metadata, three ASIN strings,
 * album, similar-artist and track lists, a name, and a string-to-string token map. The fields are
 * filled through the setters, for example by the matching deserializer, and read back through the
 * getters. equals, hashCode and compareTo all visit the same nine fields in the same order.
 * hashCode also mixes in a constant built from the class name. compareTo orders instances field by
 * field and stops at the first field that differs.
 */
package com.amazon.musicensembleservice;

import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.ArtistItem;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ArtistDetailsMetadataResponse implements Comparable<ArtistDetailsMetadataResponse> {
    /**
     * Compared first in compareTo, so two responses with different metadata are ordered by it
     * before any other field is looked at.
     */
    private com.amazon.music.storeservice.model.GeneralMetadata metadata;

    private String artistAsin;

    private String requestedArtistAsin;

    private List<AlbumItem> albumList;

    private List<ArtistItem> similarArtistList;

    private String artistName;

    private String globalArtistAsin;

    /**
     * Compared in equals, hashCode and compareTo through the map's own equals and hashCode, so
     * entry order does not matter for equality.
     */
    private Map<String, String> nextTokenMap;

    private List<TrackItem> trackList;

    /**
     * Computed once at class load. Arrays.hashCode of a one-element array gives 31 +
     * name.hashCode(). It seeds hashCode so that it differs from a bare hash of the nine fields.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicensembleservice.ArtistDetailsMetadataResponse");

    /**
     * Getters hand back the stored reference itself, so callers that change a returned list or map
     * change this object, including its hashCode.
     */
    public List<AlbumItem> getAlbumList() {
        return albumList;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getGlobalArtistAsin() {
        return globalArtistAsin;
    }

    public com.amazon.music.storeservice.model.GeneralMetadata getMetadata() {
        return metadata;
    }

    public Map<String, String> getNextTokenMap() {
        return nextTokenMap;
    }

    public String getRequestedArtistAsin() {
        return requestedArtistAsin;
    }

    public List<ArtistItem> getSimilarArtistList() {
        return similarArtistList;
    }

    public List<TrackItem> getTrackList() {
        return trackList;
    }

    /**
     * Two objects are equal only when every one of the nine fields matches under
     * internalEqualityCheck; the && chain stops at the first mismatch. The instanceof test makes a
     * null argument or a different type return false.
     */
    @Override public boolean equals(Object other) {

        if (other instanceof ArtistDetailsMetadataResponse) {
            ArtistDetailsMetadataResponse castedOther = (ArtistDetailsMetadataResponse) other;
            return (internalEqualityCheck(this.getMetadata(), castedOther.getMetadata())
                    && internalEqualityCheck(this.getArtistAsin(), castedOther.getArtistAsin())
                    && internalEqualityCheck(this.getRequestedArtistAsin(), castedOther.getRequestedArtistAsin())
                    && internalEqualityCheck(this.getAlbumList(), castedOther.getAlbumList())
                    && internalEqualityCheck(this.getSimilarArtistList(), castedOther.getSimilarArtistList())
                    && internalEqualityCheck(this.getArtistName(), castedOther.getArtistName())
                    && internalEqualityCheck(this.getGlobalArtistAsin(), castedOther.getGlobalArtistAsin())
                    && internalEqualityCheck(this.getNextTokenMap(), castedOther.getNextTokenMap())
                    && internalEqualityCheck(this.getTrackList(), castedOther.getTrackList()));
        }

        return false;
    }

    /**
     * The array holds ten elements, the class constant first and then the nine fields in equals
     * order, so equal objects hash alike. A null field adds 0 at its position.
     */
    @Override public int hashCode() {
        return internalHashCodeCompute(
                classNameHashCode,
                getMetadata(),
                getArtistAsin(),
                getRequestedArtistAsin(),
                getAlbumList(),
                getSimilarArtistList(),
                getArtistName(),
                getGlobalArtistAsin(),
                getNextTokenMap(),
                getTrackList()
        );
    }

    /**
     * Setters keep the caller's reference as given, so later changes to the passed list show up
     * here; avoid this while the object sits in a hash-based set or map.
     */
    public void setAlbumList(List<AlbumItem> albumList) {
        this.albumList = albumList;
    }

    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setGlobalArtistAsin(String globalArtistAsin) {
        this.globalArtistAsin = globalArtistAsin;
    }

    public void setMetadata(com.amazon.music.storeservice.model.GeneralMetadata metadata) {
        this.metadata = metadata;
    }

    public void setNextTokenMap(Map<String, String> nextTokenMap) {
        this.nextTokenMap = nextTokenMap;
    }

    public void setRequestedArtistAsin(String requestedArtistAsin) {
        this.requestedArtistAsin = requestedArtistAsin;
    }

    public void setSimilarArtistList(List<ArtistItem> similarArtistList) {
        this.similarArtistList = similarArtistList;
    }

    public void setTrackList(List<TrackItem> trackList) {
        this.trackList = trackList;
    }

    /**
     * Returns true when both values are the same reference, which covers both being null.
     * Otherwise it needs a non-null left side whose equals accepts the right, so null versus "x"
     * gives false.
     */
    private static boolean internalEqualityCheck(Object currentValue, Object otherValue) {
        return currentValue == otherValue || (currentValue != null && currentValue.equals(otherValue));
    }

    /**
     * The varargs become one array, and Arrays.hashCode folds it as result = 31 * result +
     * elementHash, starting at 1 and using 0 for nulls. Element order therefore changes the
     * result.
     */
    private static int internalHashCodeCompute(Object... fieldValues) {
        return Arrays.hashCode(fieldValues);
    }

    /**
     * Orders lexicographically over the fields in equals order, and each block returns as soon as
     * one field decides. A null argument gives -1. Within a field, the same reference (including
     * both null) moves on, and a null on this side sorts first (-1), on the other side last (1).
     * Otherwise a Comparable value's own compareTo decides. A non-Comparable value that is unequal
     * is ordered by hashCode, and equal hash codes fall through to the next field.
     */
    @Override @Deprecated
    public int compareTo(@Deprecated ArtistDetailsMetadataResponse other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        GeneralMetadata thisMetadata = this.getMetadata();
        GeneralMetadata otherMetadata = other.getMetadata();
        // Which branch runs depends on whether the runtime metadata object implements Comparable.
        // If it does not, unequal values with hash codes 7 and 12 give -1.
        if(thisMetadata != otherMetadata){
            if(thisMetadata == null){
                return -1;
            }

            if(otherMetadata == null){
                return 1;
            }
            if(thisMetadata instanceof Comparable){
                int value = ((Comparable<GeneralMetadata>) thisMetadata).compareTo(otherMetadata);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisMetadata.equals(otherMetadata)){
                    int thisHashCode = thisMetadata.hashCode();
                    int otherHashCode = otherMetadata.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        String thisArtistAsin = this.getArtistAsin();
        String otherArtistAsin = other.getArtistAsin();
        // The != is a reference test, so two distinct String objects with the same text still
        // reach compareTo, which returns 0 and moves on to the next field.
        if(thisArtistAsin != otherArtistAsin){
            if(thisArtistAsin == null){
                return -1;
            }

            if(otherArtistAsin == null){
                return 1;
            }
            if(thisArtistAsin instanceof Comparable){
                // String.compareTo compares UTF-16 code units, so "A10" sorts before "A9" because
                // '1' is less than '9'.
                int value = ((Comparable<String>) thisArtistAsin).compareTo(otherArtistAsin);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisArtistAsin.equals(otherArtistAsin)){
                    int thisHashCode = thisArtistAsin.hashCode();
                    int otherHashCode = otherArtistAsin.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        String thisRequestedArtistAsin = this.getRequestedArtistAsin();
        String otherRequestedArtistAsin = other.getRequestedArtistAsin();
        if(thisRequestedArtistAsin != otherRequestedArtistAsin){
            if(thisRequestedArtistAsin == null){
                return -1;
            }

            if(otherRequestedArtistAsin == null){
                return 1;
            }
            if(thisRequestedArtistAsin instanceof Comparable){
                int value = ((Comparable<String>) thisRequestedArtistAsin).compareTo(otherRequestedArtistAsin);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisRequestedArtistAsin.equals(otherRequestedArtistAsin)){
                    int thisHashCode = thisRequestedArtistAsin.hashCode();
                    int otherHashCode = otherRequestedArtistAsin.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        List<AlbumItem> thisAlbumList = this.getAlbumList();
        List<AlbumItem> otherAlbumList = other.getAlbumList();
        // For a list type that does not implement Comparable, unequal lists are ordered by
        // List.hashCode, which is derived from the elements in order.
        if(thisAlbumList != otherAlbumList){
            if(thisAlbumList == null){
                return -1;
            }

            if(otherAlbumList == null){
                return 1;
            }
            if(thisAlbumList instanceof Comparable){
                int value = ((Comparable<List<AlbumItem>>) thisAlbumList).compareTo(otherAlbumList);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisAlbumList.equals(otherAlbumList)){
                    int thisHashCode = thisAlbumList.hashCode();
                    int otherHashCode = otherAlbumList.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        List<ArtistItem> thisSimilarArtistList = this.getSimilarArtistList();
        List<ArtistItem> otherSimilarArtistList = other.getSimilarArtistList();
        if(thisSimilarArtistList != otherSimilarArtistList){
            if(thisSimilarArtistList == null){
                return -1;
            }

            if(otherSimilarArtistList == null){
                return 1;
            }
            if(thisSimilarArtistList instanceof Comparable){
                int value = ((Comparable<List<ArtistItem>>) thisSimilarArtistList).compareTo(otherSimilarArtistList);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisSimilarArtistList.equals(otherSimilarArtistList)){
                    int thisHashCode = thisSimilarArtistList.hashCode();
                    int otherHashCode = otherSimilarArtistList.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        String thisArtistName = this.getArtistName();
        String otherArtistName = other.getArtistName();
        if(thisArtistName != otherArtistName){
            if(thisArtistName == null){
                return -1;
            }

            if(otherArtistName == null){
                return 1;
            }
            if(thisArtistName instanceof Comparable){
                int value = ((Comparable<String>) thisArtistName).compareTo(otherArtistName);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisArtistName.equals(otherArtistName)){
                    int thisHashCode = thisArtistName.hashCode();
                    int otherHashCode = otherArtistName.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        String thisGlobalArtistAsin = this.getGlobalArtistAsin();
        String otherGlobalArtistAsin = other.getGlobalArtistAsin();
        if(thisGlobalArtistAsin != otherGlobalArtistAsin){
            if(thisGlobalArtistAsin == null){
                return -1;
            }

            if(otherGlobalArtistAsin == null){
                return 1;
            }
            if(thisGlobalArtistAsin instanceof Comparable){
                int value = ((Comparable<String>) thisGlobalArtistAsin).compareTo(otherGlobalArtistAsin);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisGlobalArtistAsin.equals(otherGlobalArtistAsin)){
                    int thisHashCode = thisGlobalArtistAsin.hashCode();
                    int otherHashCode = otherGlobalArtistAsin.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        // Map.hashCode is the sum of its entry hashes, so two unequal maps are ordered by those
        // sums whenever their type is not Comparable.
        Map<String, String> thisNextTokenMap = this.getNextTokenMap();
        Map<String, String> otherNextTokenMap = other.getNextTokenMap();
        if(thisNextTokenMap != otherNextTokenMap){
            if(thisNextTokenMap == null){
                return -1;
            }

            if(otherNextTokenMap == null){
                return 1;
            }
            if(thisNextTokenMap instanceof Comparable){
                int value = ((Comparable<Map<String, String>>) thisNextTokenMap).compareTo(otherNextTokenMap);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisNextTokenMap.equals(otherNextTokenMap)){
                    int thisHashCode = thisNextTokenMap.hashCode();
                    int otherHashCode = otherNextTokenMap.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        List<TrackItem> thisTrackList = this.getTrackList();
        List<TrackItem> otherTrackList = other.getTrackList();
        // Track lists are the last tie-breaker; only when they also match does the method fall
        // through to 0.
        if(thisTrackList != otherTrackList){
            if(thisTrackList == null){
                return -1;
            }

            if(otherTrackList == null){
                return 1;
            }
            if(thisTrackList instanceof Comparable){
                int value = ((Comparable<List<TrackItem>>) thisTrackList).compareTo(otherTrackList);
                if(value != 0){
                    return value;
                }
            }else{
                if(!thisTrackList.equals(otherTrackList)){
                    int thisHashCode = thisTrackList.hashCode();
                    int otherHashCode = otherTrackList.hashCode();
                    if(thisHashCode < otherHashCode){
                        return -1;
                    }else if(thisHashCode > otherHashCode){
                        return 1;
                    }
                }
            }
        }

        // Reached only when no field decided, for example when all nine fields are null on both
        // sides.
        return 0;
    }
}
