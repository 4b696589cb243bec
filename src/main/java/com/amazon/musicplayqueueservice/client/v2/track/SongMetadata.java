/*
 * Holds one song's queue metadata as a mutable bean extending QueuedEntityMetadataBase, with
 * thirteen song-specific fields alongside what the superclass carries. The equals, hashCode and
 * compareTo methods walk the same thirteen fields in the same order and then hand off to the
 * superclass, so equal objects also hash alike. Setters store the given reference directly, so a
 * list or map passed in stays shared with the caller. Instances are filled one field at a time by
 * SongMetadataDeserializer.
 */
package com.amazon.musicplayqueueservice.client.v2.track;

import com.amazon.musicplayqueueservice.client.common.ParentalControls;
import com.amazon.musicplayqueueservice.client.common.TrackAlbum;
import com.amazon.musicplayqueueservice.client.common.TrackArtist;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SongMetadata extends QueuedEntityMetadataBase {
    /**
     * Seed mixed into hashCode so a SongMetadata hashes differently from a superclass or sibling
     * type with the same field values. It equals Arrays.hashCode of a one-element array holding
     * the class name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.track.SongMetadata");

    /**
     * Null-tolerant equality: two nulls or the same reference count as equal, and a null compared
     * with a non-null is unequal. Boolean fields reach it autoboxed and compare by value.
     */
    private static boolean internalEqualityCheck(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Varargs wrapper over Arrays.hashCode, which folds each element's hashCode into the result
     * with a factor of 31 and treats a null element as 0.
     */
    private static int internalHashCodeCompute(Object... elements) {
        return Arrays.hashCode(elements);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated QueuedEntityMetadataBase obj) {
        int retVal;
        if (obj == null) {
            return -1;
        } else {
            if (obj == this) {
                return 0;
            } else {
                // A QueuedEntityMetadataBase of another subtype always yields 1, no matter which
                // field values it holds.
                if (!(obj instanceof SongMetadata)) {
                    return 1;
                } else {
                    SongMetadata target = (SongMetadata)obj;
                    String identifierType1 = this.getIdentifierType();
                    String identifierType2 = target.getIdentifierType();
                    // Same-reference or both-null values skip straight to the next field.
                    // Otherwise a null value sorts first, so null identifierType on this side
                    // returns -1.
                    if (identifierType1 != identifierType2) {
                        if (identifierType1 == null) {
                            return -1;
                        }

                        if (identifierType2 == null) {
                            return 1;
                        }

                        // String implements Comparable, so string fields always take this lexical
                        // branch, and the hash fallback below serves only non-Comparable field
                        // types.
                        if (identifierType1 instanceof Comparable) {
                            retVal = ((Comparable)identifierType1).compareTo(identifierType2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!identifierType1.equals(identifierType2)) {
                            // Fallback for unequal non-Comparable values: orders by hashCode. When
                            // two unequal values share a hash, neither return fires and the
                            // comparison continues with the next field.
                            int identifierType1Hash = identifierType1.hashCode();
                            int identifierType2Hash = identifierType2.hashCode();
                            if (identifierType1Hash < identifierType2Hash) {
                                return -1;
                            }

                            if (identifierType1Hash > identifierType2Hash) {
                                return 1;
                            }
                        }
                    }

                    // Each later field repeats the identifierType pattern: reference shortcut,
                    // nulls first, Comparable if available, else a hashCode order.
                    String serviceTier1 = this.getServiceTier();
                    String serviceTier2 = target.getServiceTier();
                    if (serviceTier1 != serviceTier2) {
                        if (serviceTier1 == null) {
                            return -1;
                        }

                        if (serviceTier2 == null) {
                            return 1;
                        }

                        if (serviceTier1 instanceof Comparable) {
                            retVal = ((Comparable)serviceTier1).compareTo(serviceTier2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!serviceTier1.equals(serviceTier2)) {
                            int serviceTier1Hash = serviceTier1.hashCode();
                            int serviceTier2Hash = serviceTier2.hashCode();
                            if (serviceTier1Hash < serviceTier2Hash) {
                                return -1;
                            }

                            if (serviceTier1Hash > serviceTier2Hash) {
                                return 1;
                            }
                        }
                    }

                    // Booleans order false before true: a song without lyrics sorts ahead of one
                    // with lyrics when every earlier field matches.
                    if (!isHasLyrics() && target.isHasLyrics()) {
                        return -1;
                    }

                    if (isHasLyrics() && !target.isHasLyrics()) {
                        return 1;
                    }

                    List<TrackArtist> artists1 = this.getArtists();
                    List<TrackArtist> artists2 = target.getArtists();
                    if (artists1 != artists2) {
                        if (artists1 == null) {
                            return -1;
                        }

                        if (artists2 == null) {
                            return 1;
                        }

                        // A List is Comparable only when its runtime class implements it. Common
                        // list types do not, so equal-content lists pass through and unequal ones
                        // are ordered by their hash codes.
                        if (artists1 instanceof Comparable) {
                            retVal = ((Comparable)artists1).compareTo(artists2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!artists1.equals(artists2)) {
                            int artists1Hash = artists1.hashCode();
                            int artists2Hash = artists2.hashCode();
                            if (artists1Hash < artists2Hash) {
                                return -1;
                            }

                            if (artists1Hash > artists2Hash) {
                                return 1;
                            }
                        }
                    }

                    String name1 = this.getName();
                    String name2 = target.getName();
                    if (name1 != name2) {
                        if (name1 == null) {
                            return -1;
                        }

                        if (name2 == null) {
                            return 1;
                        }

                        if (name1 instanceof Comparable) {
                            retVal = ((Comparable)name1).compareTo(name2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!name1.equals(name2)) {
                            int name1Hash = name1.hashCode();
                            int name2Hash = name2.hashCode();
                            if (name1Hash < name2Hash) {
                                return -1;
                            }

                            if (name1Hash > name2Hash) {
                                return 1;
                            }
                        }
                    }

                    String artistName1 = this.getArtistName();
                    String artistName2 = target.getArtistName();
                    if (artistName1 != artistName2) {
                        if (artistName1 == null) {
                            return -1;
                        }

                        if (artistName2 == null) {
                            return 1;
                        }

                        if (artistName1 instanceof Comparable) {
                            retVal = ((Comparable)artistName1).compareTo(artistName2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!artistName1.equals(artistName2)) {
                            int artistName1Hash = artistName1.hashCode();
                            int artistName2Hash = artistName2.hashCode();
                            if (artistName1Hash < artistName2Hash) {
                                return -1;
                            }

                            if (artistName1Hash > artistName2Hash) {
                                return 1;
                            }
                        }
                    }

                    String identifier1 = this.getIdentifier();
                    String identifier2 = target.getIdentifier();
                    if (identifier1 != identifier2) {
                        if (identifier1 == null) {
                            return -1;
                        }

                        if (identifier2 == null) {
                            return 1;
                        }

                        if (identifier1 instanceof Comparable) {
                            retVal = ((Comparable)identifier1).compareTo(identifier2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!identifier1.equals(identifier2)) {
                            int identifier1Hash = identifier1.hashCode();
                            int identifier2Hash = identifier2.hashCode();
                            if (identifier1Hash < identifier2Hash) {
                                return -1;
                            }

                            if (identifier1Hash > identifier2Hash) {
                                return 1;
                            }
                        }
                    }

                    // ParentalControls goes through the same generic path, so its own compareTo is
                    // used only if that type implements Comparable.
                    ParentalControls parentalControls1 = this.getParentalControls();
                    ParentalControls parentalControls2 = target.getParentalControls();
                    if (parentalControls1 != parentalControls2) {
                        if (parentalControls1 == null) {
                            return -1;
                        }

                        if (parentalControls2 == null) {
                            return 1;
                        }

                        if (parentalControls1 instanceof Comparable) {
                            retVal = ((Comparable)parentalControls1).compareTo(parentalControls2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!parentalControls1.equals(parentalControls2)) {
                            int parentalControls1Hash = parentalControls1.hashCode();
                            int parentalControls2Hash = parentalControls2.hashCode();
                            if (parentalControls1Hash < parentalControls2Hash) {
                                return -1;
                            }

                            if (parentalControls1Hash > parentalControls2Hash) {
                                return 1;
                            }
                        }
                    }

                    // Same false-before-true ordering as hasLyrics, now for the sample flag.
                    if (!isIsSample() && target.isIsSample()) {
                        return -1;
                    }

                    if (isIsSample() && !target.isIsSample()) {
                        return 1;
                    }

                    // The album-art map compares by Map.equals and then by hashCode unless its
                    // runtime class implements Comparable.
                    Map<String, String> albumArt1 = this.getAlbumArt();
                    Map<String, String> albumArt2 = target.getAlbumArt();
                    if (albumArt1 != albumArt2) {
                        if (albumArt1 == null) {
                            return -1;
                        }

                        if (albumArt2 == null) {
                            return 1;
                        }

                        if (albumArt1 instanceof Comparable) {
                            retVal = ((Comparable)albumArt1).compareTo(albumArt2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!albumArt1.equals(albumArt2)) {
                            int albumArt1Hash = albumArt1.hashCode();
                            int albumArt2Hash = albumArt2.hashCode();
                            if (albumArt1Hash < albumArt2Hash) {
                                return -1;
                            }

                            if (albumArt1Hash > albumArt2Hash) {
                                return 1;
                            }
                        }
                    }

                    TrackAlbum album1 = this.getAlbum();
                    TrackAlbum album2 = target.getAlbum();
                    if (album1 != album2) {
                        if (album1 == null) {
                            return -1;
                        }

                        if (album2 == null) {
                            return 1;
                        }

                        if (album1 instanceof Comparable) {
                            retVal = ((Comparable)album1).compareTo(album2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!album1.equals(album2)) {
                            int album1Hash = album1.hashCode();
                            int album2Hash = album2.hashCode();
                            if (album1Hash < album2Hash) {
                                return -1;
                            }

                            if (album1Hash > album2Hash) {
                                return 1;
                            }
                        }
                    }

                    String rating1 = this.getRating();
                    String rating2 = target.getRating();
                    if (rating1 != rating2) {
                        if (rating1 == null) {
                            return -1;
                        }

                        if (rating2 == null) {
                            return 1;
                        }

                        if (rating1 instanceof Comparable) {
                            retVal = ((Comparable)rating1).compareTo(rating2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!rating1.equals(rating2)) {
                            int rating1Hash = rating1.hashCode();
                            int rating2Hash = rating2.hashCode();
                            if (rating1Hash < rating2Hash) {
                                return -1;
                            }

                            if (rating1Hash > rating2Hash) {
                                return 1;
                            }
                        }
                    }

                    String licenseKeyToken1 = this.getLicenseKeyToken();
                    String licenseKeyToken2 = target.getLicenseKeyToken();
                    if (licenseKeyToken1 != licenseKeyToken2) {
                        if (licenseKeyToken1 == null) {
                            return -1;
                        }

                        if (licenseKeyToken2 == null) {
                            return 1;
                        }

                        if (licenseKeyToken1 instanceof Comparable) {
                            retVal = ((Comparable)licenseKeyToken1).compareTo(licenseKeyToken2);
                            if (retVal != 0) {
                                return retVal;
                            }
                        } else if (!licenseKeyToken1.equals(licenseKeyToken2)) {
                            int licenseKeyToken1Hash = licenseKeyToken1.hashCode();
                            int licenseKeyToken2Hash = licenseKeyToken2.hashCode();
                            if (licenseKeyToken1Hash < licenseKeyToken2Hash) {
                                return -1;
                            }

                            if (licenseKeyToken1Hash > licenseKeyToken2Hash) {
                                return 1;
                            }
                        }
                    }

                    // Every song field matched or tied on hash, so the superclass fields decide
                    // the final order.
                    return super.compareTo(obj);
                }
            }
        }
    }

    /**
     * Accepts any SongMetadata, including subclass instances, and rejects null because instanceof
     * is false for null.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SongMetadata)) {
            return false;
        } else {
            SongMetadata t = (SongMetadata)obj;
            // Superclass equality is checked first, and the song fields follow in the compareTo
            // order. The && chain stops at the first mismatch.
            return super.equals(obj) && internalEqualityCheck(this.getIdentifierType(), t.getIdentifierType()) && internalEqualityCheck(this.getServiceTier(), t.getServiceTier()) && internalEqualityCheck(this.isHasLyrics(), t.isHasLyrics()) && internalEqualityCheck(this.getArtists(), t.getArtists()) && internalEqualityCheck(this.getName(), t.getName()) && internalEqualityCheck(this.getArtistName(), t.getArtistName()) && internalEqualityCheck(this.getIdentifier(), t.getIdentifier()) && internalEqualityCheck(this.getParentalControls(), t.getParentalControls()) && internalEqualityCheck(this.isIsSample(), t.isIsSample()) && internalEqualityCheck(this.getAlbumArt(), t.getAlbumArt()) && internalEqualityCheck(this.getAlbum(), t.getAlbum()) && internalEqualityCheck(this.getRating(), t.getRating()) && internalEqualityCheck(this.getLicenseKeyToken(), t.getLicenseKeyToken());
        }
    }

    public TrackAlbum getAlbum() {
        return this.album;
    }

    public Map<String, String> getAlbumArt() {
        return this.albumArt;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public List<TrackArtist> getArtists() {
        return this.artists;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getIdentifierType() {
        return this.identifierType;
    }

    public String getLicenseKeyToken() {
        return this.licenseKeyToken;
    }

    public String getName() {
        return this.name;
    }

    public ParentalControls getParentalControls() {
        return this.parentalControls;
    }

    public String getRating() {
        return this.rating;
    }

    public String getServiceTier() {
        return this.serviceTier;
    }

    /**
     * Combines the superclass hash, the class seed and all thirteen song fields in one array. The
     * two booleans are boxed, so true and false give fixed, different contributions.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getIdentifierType(), this.getServiceTier(), this.isHasLyrics(), this.getArtists(), this.getName(), this.getArtistName(), this.getIdentifier(), this.getParentalControls(), this.isIsSample(), this.getAlbumArt(), this.getAlbum(), this.getRating(), this.getLicenseKeyToken());
    }

    public boolean isHasLyrics() {
        return this.hasLyrics;
    }

    public boolean isIsSample() {
        return this.isSample;
    }

    public void setAlbum(TrackAlbum album) {
        this.album = album;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map are visible through
     * getAlbumArt and alter equals and hashCode results.
     */
    public void setAlbumArt(Map<String, String> albumArt) {
        this.albumArt = albumArt;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here, the same way
     * as the album-art map.
     */
    public void setArtists(List<TrackArtist> artists) {
        this.artists = artists;
    }

    public void setHasLyrics(boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public void setIsSample(boolean isSample) {
        this.isSample = isSample;
    }

    public void setLicenseKeyToken(String licenseKeyToken) {
        this.licenseKeyToken = licenseKeyToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setServiceTier(String serviceTier) {
        this.serviceTier = serviceTier;
    }

    /**
     * Every field starts as null or false until a setter runs, and the deserializer leaves absent
     * JSON fields at these defaults.
     */
    private String identifierType;
    private String serviceTier;
    private boolean hasLyrics;
    private List<TrackArtist> artists;
    private String name;
    private String artistName;
    private String identifier;
    private ParentalControls parentalControls;
    private boolean isSample;
    private Map<String, String> albumArt;
    private TrackAlbum album;
    private String rating;
    private String licenseKeyToken;

}
