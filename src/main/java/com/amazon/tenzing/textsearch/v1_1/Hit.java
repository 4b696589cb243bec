/*
 * Holds one search hit: a Document with a Float score, a query string, a blockRef string, a list
 * of Highlight values and an Explanation. equals and hashCode both cover all six properties.
 * compareTo orders by them in a fixed sequence: highlights, blockRef, query, document, score,
 * explanation. Each step returns as soon as two values differ, so later properties only break
 * ties. HitDeserializer fills instances through the setters.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.music.platform.model.Document;

import java.util.Arrays;
import java.util.List;

public class Hit
    implements Comparable<Hit> {

	/**
	 * 31 plus the String hash of the class name, folded into hashCode alongside the property
	 * values.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.tenzing.textsearch.v1_1.Hit");
    private String blockRef;
    private Document document;
    private Explanation explanation;
    private List<Highlight> highlights;
    private String query;
    private Float score;

    /**
     * Null-safe equality: two nulls match, null against non-null does not, and otherwise the left
     * side's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Hit other) {
        // A null argument sorts after this hit, and the same instance compares as 0 at once.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }
    
        final List<Highlight> thisHighlights = this.getHighlights();
        final List<Highlight> otherHighlights = other.getHighlights();
        // The step is skipped when both sides hold the same list or both are null; otherwise null
        // sorts first. A List lacking Comparable, such as ArrayList, is compared through equals
        // and then hash codes. Two different lists whose hash codes collide therefore tie here,
        // and blockRef decides.
        if (thisHighlights != otherHighlights) {
            if (thisHighlights == null) {
                return -1;
            } else if (otherHighlights == null) {
                return 1;
            } else if (thisHighlights instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisHighlights).compareTo(otherHighlights)) != 0) {
                    return result;
                }
            } else if (!thisHighlights.equals(otherHighlights)) {
                final int thisHash = thisHighlights.hashCode();
                final int otherHash = otherHighlights.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final String thisBlockRef = this.getBlockRef();
        final String otherBlockRef = other.getBlockRef();
        // String is Comparable, so non-null values compare lexicographically; for example "a"
        // against "b" returns a negative value before query is looked at.
        if (thisBlockRef != otherBlockRef) {
            if (thisBlockRef == null) {
                return -1;
            } else if (otherBlockRef == null) {
                return 1;
            } else if (thisBlockRef instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisBlockRef).compareTo(otherBlockRef)) != 0) {
                    return result;
                }
            } else if (!thisBlockRef.equals(otherBlockRef)) {
                final int thisHash = thisBlockRef.hashCode();
                final int otherHash = otherBlockRef.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final String thisQuery = this.getQuery();
        final String otherQuery = other.getQuery();
        // Query text follows the same lexicographic rule and is only reached when highlights and
        // blockRef tie.
        if (thisQuery != otherQuery) {
            if (thisQuery == null) {
                return -1;
            } else if (otherQuery == null) {
                return 1;
            } else if (thisQuery instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisQuery).compareTo(otherQuery)) != 0) {
                    return result;
                }
            } else if (!thisQuery.equals(otherQuery)) {
                final int thisHash = thisQuery.hashCode();
                final int otherHash = otherQuery.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final Document thisDocument = this.getDocument();
        final Document otherDocument = other.getDocument();
        // Whether Document values go through their own compareTo or through equals and hash codes
        // depends on whether that class implements Comparable.
        if (thisDocument != otherDocument) {
            if (thisDocument == null) {
                return -1;
            } else if (otherDocument == null) {
                return 1;
            } else if (thisDocument instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisDocument).compareTo(otherDocument)) != 0) {
                    return result;
                }
            } else if (!thisDocument.equals(otherDocument)) {
                final int thisHash = thisDocument.hashCode();
                final int otherHash = otherDocument.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final Float thisScore = this.getScore();
        final Float otherScore = other.getScore();
        // The reference check only catches identical boxes; two distinct Float objects with the
        // same value reach Float.compareTo and yield 0. Float.compareTo puts 1.5f before 2.0f,
        // -0.0f before 0.0f, and NaN after every other value.
        if (thisScore != otherScore) {
            if (thisScore == null) {
                return -1;
            } else if (otherScore == null) {
                return 1;
            } else if (thisScore instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisScore).compareTo(otherScore)) != 0) {
                    return result;
                }
            } else if (!thisScore.equals(otherScore)) {
                final int thisHash = thisScore.hashCode();
                final int otherHash = otherScore.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        final Explanation thisExplanation = this.getExplanation();
        final Explanation otherExplanation = other.getExplanation();
        // Explanation is compared last, by its compareTo when Comparable, else by equals and hash
        // codes as above; a full tie returns 0.
        if (thisExplanation != otherExplanation) {
            if (thisExplanation == null) {
                return -1;
            } else if (otherExplanation == null) {
                return 1;
            } else if (thisExplanation instanceof Comparable) {
                int result;
                if ((result = ((Comparable) thisExplanation).compareTo(otherExplanation)) != 0) {
                    return result;
                }
            } else if (!thisExplanation.equals(otherExplanation)) {
                final int thisHash = thisExplanation.hashCode();
                final int otherHash = otherExplanation.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
    
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(obj instanceof Hit)) {
            return false;
        }

        final Hit rhs = (Hit)obj;

        // The properties are checked in the same order compareTo uses, and && stops at the first
        // mismatch.
        return (
            internalEqualityCheck(getHighlights(), rhs.getHighlights()) &&
            internalEqualityCheck(getBlockRef(), rhs.getBlockRef()) &&
            internalEqualityCheck(getQuery(), rhs.getQuery()) &&
            internalEqualityCheck(getDocument(), rhs.getDocument()) &&
            internalEqualityCheck(getScore(), rhs.getScore()) &&
            internalEqualityCheck(getExplanation(), rhs.getExplanation())
        );
    }

    public String getBlockRef() {
        return this.blockRef;
    }

    public Document getDocument() {
        return this.document;
    }

    public Explanation getExplanation() {
        return this.explanation;
    }

    public java.util.List<Highlight> getHighlights() {
        return this.highlights;
    }

    public String getQuery() {
        return this.query;
    }

    public Float getScore() {
        return this.score;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class hash and then the six properties, each null counting as
        // 0; hits that are equal under equals get equal hashes because both methods use exactly
        // these values.
        return internalHashCodeCompute(classNameHashCode,
            getHighlights(),
            getBlockRef(),
            getQuery(),
            getDocument(),
            getScore(),
            getExplanation()
        );
    }

    public void setBlockRef(final String blockRef) {
        this.blockRef = blockRef;
    }

    public void setDocument(final Document document) {
        this.document = document;
    }

    public void setExplanation(final Explanation explanation) {
        this.explanation = explanation;
    }

    /**
     * The list reference is stored as given, so later changes to that list show through this hit
     * and alter its equals, hashCode and compareTo results.
     */
    public void setHighlights(final java.util.List<Highlight> highlights) {
        this.highlights = highlights;
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    /**
     * A null score is accepted and sorts before any non-null score in compareTo.
     */
    public void setScore(final Float score) {
        this.score = score;
    }
}
