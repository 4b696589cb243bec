/*
 * Describes one section of a station-sections response: a title, an id and a list of
 * categoryMapIds. It is a mutable bean filled through its setters by SectionDeserializer. equals,
 * hashCode and a deprecated compareTo are all built from the same three fields, read in the order
 * title, categoryMapIds, id.
 */
package com.amazon.musicensembleservice.stations;

import java.util.Arrays;
import java.util.List;

public class Section implements Comparable<Section>
{
    /**
     * Two nulls or the same reference match, and a null left side never equals a non-null right
     * side.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs)
    {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(final Object... objs)
    {
        return Arrays.hashCode(objs);
    }

    /**
     * Class-name hash, computed once and folded into every instance hash so a Section tends not to
     * collide with another type holding the same values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.stations.Section");

    /**
     * Held by reference, so mutating the list passed to setCategoryMapIds changes this section's
     * equality, hash and ordering.
     */
    private List<String> categoryMapIds;

    private String sectionId;

    private String sectionTitle;

    public Section()
    {
    }

    /**
     * Orders by sectionTitle first, then categoryMapIds, then sectionId, so the id only breaks
     * ties between sections with the same title and id list. A null argument returns -1, null
     * fields sort first, and a full tie returns 0.
     */
    @Deprecated
    public int compareTo(@Deprecated Section o)
    {
        if (o == null)
        {
            return -1;
        }
        else if (o == this)
        {
            return 0;
        }
        String lhsSectionTitle = getSectionTitle();
        String rhsSectionTitle = o.getSectionTitle();
        // For example, titles "Pop" and "Rock" compare as 'P' minus 'R' = -2, so the method
        // returns -2 without reading the other fields.
        if (lhsSectionTitle != rhsSectionTitle)
        {
            if (lhsSectionTitle == null)
            {
                return -1;
            }
            else if (rhsSectionTitle == null)
            {
                return 1;
            }
            else if (lhsSectionTitle instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<String> selfLhsSectionTitle = (Comparable<String>) lhsSectionTitle;
                int compareValue = selfLhsSectionTitle.compareTo(rhsSectionTitle);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsSectionTitle.equals(rhsSectionTitle))
            {
                int lhsHashCode = lhsSectionTitle.hashCode();
                int rhsHashCode = rhsSectionTitle.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        List<String> lhsCategoryMapIds = getCategoryMapIds();
        List<String> rhsCategoryMapIds = o.getCategoryMapIds();
        // List implementations are normally not Comparable. Distinct lists with equal contents
        // fall through to sectionId, and lists with different contents are ordered by hash code.
        if (lhsCategoryMapIds != rhsCategoryMapIds)
        {
            if (lhsCategoryMapIds == null)
            {
                return -1;
            }
            else if (rhsCategoryMapIds == null)
            {
                return 1;
            }
            else if (lhsCategoryMapIds instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<List<String>> selfLhsCategoryMapIds = (Comparable<List<String>>) lhsCategoryMapIds;
                int compareValue = selfLhsCategoryMapIds.compareTo(rhsCategoryMapIds);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsCategoryMapIds.equals(rhsCategoryMapIds))
            {
                // List hash codes are built from the element hashes, so an empty list hashes to 1
                // and sorts before any differing list whose hash is larger. Differing lists with
                // equal hashes fall through to sectionId.
                int lhsHashCode = lhsCategoryMapIds.hashCode();
                int rhsHashCode = rhsCategoryMapIds.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        String lhsSectionId = getSectionId();
        String rhsSectionId = o.getSectionId();
        if (lhsSectionId != rhsSectionId)
        {
            if (lhsSectionId == null)
            {
                return -1;
            }
            else if (rhsSectionId == null)
            {
                return 1;
            }
            else if (lhsSectionId instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<String> selfLhsSectionId = (Comparable<String>) lhsSectionId;
                int compareValue = selfLhsSectionId.compareTo(rhsSectionId);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsSectionId.equals(rhsSectionId))
            {
                int lhsHashCode = lhsSectionId.hashCode();
                int rhsHashCode = rhsSectionId.hashCode();
                if (lhsHashCode < rhsHashCode)
                {
                    return -1;
                }
                else if (lhsHashCode > rhsHashCode)
                {
                    return 1;
                }
            }
        }
        // Title, id list and id all tie, by reference, by comparison or by matching hash codes.
        return 0;
    }

    public boolean equals(Object o)
    {
        // A null argument fails the instanceof test; otherwise all three fields must match under
        // the null-tolerant check.
        if (!(o instanceof Section))
        {
            return false;
        }
        Section asSection = (Section) o;
        return internalEqualityCheck(this.getSectionTitle(), asSection.getSectionTitle()) && internalEqualityCheck(this.getCategoryMapIds(),
                asSection.getCategoryMapIds()) && internalEqualityCheck(this.getSectionId(), asSection.getSectionId());
    }

    public List<String> getCategoryMapIds()
    {
        return this.categoryMapIds;
    }

    public String getSectionId()
    {
        return this.sectionId;
    }

    public String getSectionTitle()
    {
        return this.sectionTitle;
    }

    public int hashCode()
    {
        // Hashes exactly the fields equals checks, so equal sections always produce equal hashes.
        return internalHashCodeCompute(classNameHashCode, getSectionTitle(), getCategoryMapIds(), getSectionId());
    }

    public void setCategoryMapIds(final List<String> categoryMapIds)
    {
        this.categoryMapIds = categoryMapIds;
    }

    public void setSectionId(final String sectionId)
    {
        this.sectionId = sectionId;
    }

    public void setSectionTitle(final String sectionTitle)
    {
        this.sectionTitle = sectionTitle;
    }
}
