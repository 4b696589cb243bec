package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;

/**
 * Information about an album.
 */
public class TrackAlbum implements Comparable<TrackAlbum> {

    private String artistName;
    private List<com.amazon.musicplayqueueservice.client.common.TrackArtist> artists;
    private String asin;
    private String name;

    /**
     * Null-safe equality check.
     * 
     * @param obj1
     *            First object to compare.
     * @param obj2
     *            Second object to compare.
     * @return boolean if two objects are equal. If both are null, then true is
     *         returned.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || ((obj1 != null ) && obj1.equals(obj2));
    }

    /**
     * Computes a hash code over the supplied values.
     * 
     * @param values
     *            An array of Object
     * @return int Hash code of an array of objects in sequence of supplied
     *         objects.
     */
    private static int internalHashCodeCompute(final Object...values) {
        return Arrays.hashCode(values);
    }

    /**
     * Fields are compared in order asin, artistName, artists, name; the first difference decides,
     * a null field sorts first, and a null argument sorts after this one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.musicplayqueueservice.client.common.TrackAlbum o) {
        if (o == null) {
            return -1;
        }

        if (o == this) {
            return 0;
        }

        int result;
        final String x0 = this.getAsin();
        final String y0 = o.getAsin();

        if (x0 == y0) {
            result = 0; 
        } else if (x0 == null) {
            return -1;
        } else if (y0 == null) {
            return 1;
        } else if (x0 instanceof Comparable) {
            result = ((Comparable) x0).compareTo(y0);
            if (result != 0) {
                return result;
            }
        } else if (!x0.equals(y0)) {
            final int x = x0.hashCode();
            final int y = y0.hashCode();
            if (x < y) {
                return -1;
            } else if (x > y) {
                return 1;
            }
        }
        final String x1 = this.getArtistName();
        final String y1 = o.getArtistName();

        if (x1 == y1) {
            result = 0; 
        } else if (x1 == null) {
            return -1;
        } else if (y1 == null) {
            return 1;
        } else if (x1 instanceof Comparable) {
            result = ((Comparable) x1).compareTo(y1);
            if (result != 0) {
                return result;
            }
        } else if (!x1.equals(y1)) {
            final int x = x1.hashCode();
            final int y = y1.hashCode();
            if (x < y) {
                return -1;
            } else if (x > y) {
                return 1;
            }
        }
        final List<com.amazon.musicplayqueueservice.client.common.TrackArtist> x2 = this.getArtists();
        final List<com.amazon.musicplayqueueservice.client.common.TrackArtist> y2 = o.getArtists();

        if (x2 == y2) {
            result = 0; 
        } else if (x2 == null) {
            return -1;
        } else if (y2 == null) {
            return 1;
        } else if (x2 instanceof Comparable) {
            // List is not Comparable, so artists lists are ordered by hash code once they differ.
            result = ((Comparable) x2).compareTo(y2);
            if (result != 0) {
                return result;
            }
        } else if (!x2.equals(y2)) {
            // Two unequal lists with the same hash code fall through and are ordered by name, so
            // the result can be 0 while equals is false.
            final int x = x2.hashCode();
            final int y = y2.hashCode();
            if (x < y) {
                return -1;
            } else if (x > y) {
                return 1;
            }
        }
        final String x3 = this.getName();
        final String y3 = o.getName();

        if (x3 == y3) {
            result = 0; 
        } else if (x3 == null) {
            return -1;
        } else if (y3 == null) {
            return 1;
        } else if (x3 instanceof Comparable) {
            result = ((Comparable) x3).compareTo(y3);
            if (result != 0) {
                return result;
            }
        } else if (!x3.equals(y3)) {
            final int x = x3.hashCode();
            final int y = y3.hashCode();
            if (x < y) {
                return -1;
            } else if (x > y) {
                return 1;
            }
        }

        // All four fields tie; there is no parent state to fall back on.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof TrackAlbum)) {
            return false;
        }

        final TrackAlbum casted = (TrackAlbum)obj;
        // Null-safe per field, so two albums with all fields null are equal.
        return 
            internalEqualityCheck(this.getAsin(), casted.getAsin()) && 
            internalEqualityCheck(this.getArtistName(), casted.getArtistName()) && 
            internalEqualityCheck(this.getArtists(), casted.getArtists()) && 
            internalEqualityCheck(this.getName(), casted.getName());
    }

    /**
     * The artist name associated to the album.
     */
    public String getArtistName() {
        return this.artistName;
    }

    /**
     * The list of artists associated with the album.
     */
    public List<com.amazon.musicplayqueueservice.client.common.TrackArtist> getArtists() {
        return this.artists;
    }

    /**
     * The ASIN of the album.
     */
    public String getAsin() {
        return this.asin;
    }

    /**
     * The name of this album.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Hash of the class name, mixed into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.TrackAlbum");

    @Override
    public int hashCode() {
        // Mixes in the class-name hash with the same four fields equals checks, so equal albums
        // hash alike.
        return internalHashCodeCompute(classNameHashCode, this.getAsin(), this.getArtistName(), this.getArtists(), this.getName());
    }

    /**
     * The artist name associated to the album.
     */
    public void setArtistName(final String artistName) {
        this.artistName = artistName;
    }

    /**
     * The list of artists associated with the album.
     */
    public void setArtists(final List<com.amazon.musicplayqueueservice.client.common.TrackArtist> artists) {
        // Stores the given reference as is, so later changes to that list change this album's
        // equality and hash.
        this.artists = artists;
    }

    /**
     * The ASIN of the album.
     */
    public void setAsin(final String asin) {
        this.asin = asin;
    }

    /**
     * The name of this album.
     */
    public void setName(final String name) {
        this.name = name;
    }
}
