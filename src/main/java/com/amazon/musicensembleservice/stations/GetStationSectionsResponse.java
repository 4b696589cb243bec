/*
 * Carries the result of a station-sections lookup: a list of sections plus two string-keyed maps,
 * one of stations and one of categories. It is a mutable bean filled through its setters by
 * GetStationSectionsResponseDeserializer. equals, hashCode and the deprecated compareTo all read
 * the same three fields, in the order stations, sections, categories. It has no parent class, so
 * nothing beyond these fields takes part in comparison.
 */
package com.amazon.musicensembleservice.stations;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GetStationSectionsResponse implements Comparable<GetStationSectionsResponse>
{
    /**
     * Matches two nulls or the same reference; a null left side fails against any non-null right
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
     * Hash of the fully qualified class name, computed once and mixed into every instance hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.stations.GetStationSectionsResponse");

    /**
     * Stored by reference exactly as the setter receives it; the deserializer fills it with the
     * map returned by CategoriesMapDeserializer.
     */
    private Map<String, Category> categories;

    private List<Section> sections;

    private Map<String, Station> stations;

    public GetStationSectionsResponse()
    {
    }

    /**
     * Orders by stations, then sections, then categories. A null argument returns -1, a null field
     * on this side returns -1, a null field on the other side returns 1, and a tie on all three
     * returns 0.
     */
    @Deprecated
    public int compareTo(@Deprecated GetStationSectionsResponse o)
    {
        if (o == null)
        {
            return -1;
        }
        else if (o == this)
        {
            return 0;
        }
        Map<String, Station> lhsStations = getStations();
        Map<String, Station> rhsStations = o.getStations();
        // Common Map implementations are not Comparable, so two different station maps usually go
        // through the equals and hash branch. Equal maps move on to sections; unequal maps are
        // ordered by hash code.
        if (lhsStations != rhsStations)
        {
            if (lhsStations == null)
            {
                return -1;
            }
            else if (rhsStations == null)
            {
                return 1;
            }
            else if (lhsStations instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<Map<String, Station>> selfLhsStations = (Comparable<Map<String, Station>>) lhsStations;
                int compareValue = selfLhsStations.compareTo(rhsStations);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsStations.equals(rhsStations))
            {
                int lhsHashCode = lhsStations.hashCode();
                int rhsHashCode = rhsStations.hashCode();
                // For example, unequal station maps with hash codes 5 and 9 give -1, whatever the
                // sections and categories hold. Unequal maps with the same hash code move on to
                // sections.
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
        List<Section> lhsSections = getSections();
        List<Section> rhsSections = o.getSections();
        if (lhsSections != rhsSections)
        {
            // Reached only when the stations tie. A null sections list on this side returns -1
            // even if the categories differ.
            if (lhsSections == null)
            {
                return -1;
            }
            else if (rhsSections == null)
            {
                return 1;
            }
            else if (lhsSections instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<List<Section>> selfLhsSections = (Comparable<List<Section>>) lhsSections;
                int compareValue = selfLhsSections.compareTo(rhsSections);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsSections.equals(rhsSections))
            {
                int lhsHashCode = lhsSections.hashCode();
                int rhsHashCode = rhsSections.hashCode();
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
        Map<String, Category> lhsCategories = getCategories();
        Map<String, Category> rhsCategories = o.getCategories();
        if (lhsCategories != rhsCategories)
        {
            if (lhsCategories == null)
            {
                return -1;
            }
            else if (rhsCategories == null)
            {
                return 1;
            }
            else if (lhsCategories instanceof Comparable<?>)
            {
                @SuppressWarnings("unchecked")
                final Comparable<Map<String, Category>> selfLhsCategories = (Comparable<Map<String, Category>>) lhsCategories;
                int compareValue = selfLhsCategories.compareTo(rhsCategories);
                if (compareValue != 0)
                {
                    return compareValue;
                }
            }
            else if (!lhsCategories.equals(rhsCategories))
            {
                int lhsHashCode = lhsCategories.hashCode();
                int rhsHashCode = rhsCategories.hashCode();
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
        // Reached when each field is the same reference, compares equal, or differs with matching
        // hash codes.
        return 0;
    }

    public boolean equals(Object o)
    {
        // Null and foreign arguments fail the instanceof test. The fields are then checked in
        // compareTo's order, stopping at the first mismatch.
        if (!(o instanceof GetStationSectionsResponse))
        {
            return false;
        }
        GetStationSectionsResponse asGetStationSectionsResponse = (GetStationSectionsResponse) o;
        return internalEqualityCheck(this.getStations(), asGetStationSectionsResponse.getStations()) && internalEqualityCheck(this.getSections(),
                asGetStationSectionsResponse.getSections()) && internalEqualityCheck(this.getCategories(), asGetStationSectionsResponse.getCategories());
    }

    public Map<String, Category> getCategories()
    {
        return this.categories;
    }

    public List<Section> getSections()
    {
        return this.sections;
    }

    public Map<String, Station> getStations()
    {
        return this.stations;
    }

    public int hashCode()
    {
        // Lists and maps hash by content, so responses holding equal but distinct collections hash
        // alike, which keeps hashCode consistent with equals.
        return internalHashCodeCompute(classNameHashCode, getStations(), getSections(), getCategories());
    }

    /**
     * Kept by reference: later changes to the passed map show through getCategories and alter
     * equals and hashCode.
     */
    public void setCategories(final Map<String, Category> categories)
    {
        this.categories = categories;
    }

    public void setSections(final List<Section> sections)
    {
        this.sections = sections;
    }

    public void setStations(final Map<String, Station> stations)
    {
        this.stations = stations;
    }
}
