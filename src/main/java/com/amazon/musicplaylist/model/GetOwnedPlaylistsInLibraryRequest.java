/*
 * Carries the parameters of a paged request for the caller's owned playlists: sort key, entry
 * offset, page token, filters and page size, on top of the fields inherited from
 * AuthorizationRequiredRequest. Instances are filled through setters or through the nested
 * Builder, whose populate copies inherited fields first and then this type's. equals, hashCode and
 * the deprecated compareTo each combine the superclass result with the five local fields.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GetOwnedPlaylistsInLibraryRequest
    extends AuthorizationRequiredRequest
{
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryRequest");

    private String sortBy;

    /**
     * Boxed, so an unset value stays null instead of becoming 0.
     */
    private Integer entryOffset;

    private String pageToken;

    /**
     * Maps a filter name to a list of values; it is held by reference, not copied.
     */
    private Map<String, List<String>> filters;

    private Integer pageSize;

    /**
     * Each call returns a fresh, independent builder.
     */
    public static GetOwnedPlaylistsInLibraryRequest.Builder builder() {
        return new GetOwnedPlaylistsInLibraryRequest.Builder();
    }

    private static boolean internalEqualityCheck(Object obj, Object other) {
        return obj == other || (obj != null && obj.equals(other));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compareTo(@Deprecated AuthorizationRequiredRequest orig) {
        if (orig == null) {
            return -1;
        }
        if (orig == this) {
            return 0;
        }
        // The cast below is safe only after this check.
        if (!(orig instanceof GetOwnedPlaylistsInLibraryRequest)) {
            return 1;
        }
        GetOwnedPlaylistsInLibraryRequest castedOrig = ((GetOwnedPlaylistsInLibraryRequest) orig);
        Object sortBy1 = this.getSortBy();
        Object sortBy2 = castedOrig.getSortBy();
        if (sortBy1 != sortBy2) {
            if (sortBy1 == null) {
                return -1;
            }
            if (sortBy2 == null) {
                return 1;
            }
            if (sortBy1 instanceof Comparable) {
                int sortByComparison = ((Comparable) sortBy1)
                    .compareTo(sortBy2);
                if (sortByComparison != 0) {
                    return sortByComparison;
                }
            } else {
                if (!sortBy1.equals(sortBy2)) {
                    int sortByHash1 = sortBy1.hashCode();
                    int sortByHash2 = sortBy2.hashCode();
                    if (sortByHash1 < sortByHash2) {
                        return -1;
                    }
                    if (sortByHash1 > sortByHash2) {
                        return 1;
                    }
                }
            }
        }
        Object entryOffset1 = this.getEntryOffset();
        Object entryOffset2 = castedOrig.getEntryOffset();
        if (entryOffset1 != entryOffset2) {
            if (entryOffset1 == null) {
                return -1;
            }
            if (entryOffset2 == null) {
                return 1;
            }
            if (entryOffset1 instanceof Comparable) {
                int entryOffsetComparison = ((Comparable) entryOffset1)
                    .compareTo(entryOffset2);
                if (entryOffsetComparison != 0) {
                    return entryOffsetComparison;
                }
            } else {
                if (!entryOffset1.equals(entryOffset2)) {
                    int entryOffsetHash1 = entryOffset1.hashCode();
                    int entryOffsetHash2 = entryOffset2.hashCode();
                    if (entryOffsetHash1 < entryOffsetHash2) {
                        return -1;
                    }
                    if (entryOffsetHash1 > entryOffsetHash2) {
                        return 1;
                    }
                }
            }
        }
        Object pageToken1 = this.getPageToken();
        Object pageToken2 = castedOrig.getPageToken();
        if (pageToken1 != pageToken2) {
            if (pageToken1 == null) {
                return -1;
            }
            if (pageToken2 == null) {
                return 1;
            }
            if (pageToken1 instanceof Comparable) {
                int pageTokenComparison = ((Comparable) pageToken1)
                    .compareTo(pageToken2);
                if (pageTokenComparison != 0) {
                    return pageTokenComparison;
                }
            } else {
                if (!pageToken1.equals(pageToken2)) {
                    int pageTokenHash1 = pageToken1.hashCode();
                    int pageTokenHash2 = pageToken2.hashCode();
                    if (pageTokenHash1 < pageTokenHash2) {
                        return -1;
                    }
                    if (pageTokenHash1 > pageTokenHash2) {
                        return 1;
                    }
                }
            }
        }
        Object filters1 = this.getFilters();
        Object filters2 = castedOrig.getFilters();
        if (filters1 != filters2) {
            if (filters1 == null) {
                return -1;
            }
            if (filters2 == null) {
                return 1;
            }
            // A Map is compared by hash order. Two unequal maps with equal hashes tie here, and
            // pageSize decides.
            if (filters1 instanceof Comparable) {
                int filtersComparison = ((Comparable) filters1)
                    .compareTo(filters2);
                if (filtersComparison != 0) {
                    return filtersComparison;
                }
            } else {
                if (!filters1.equals(filters2)) {
                    int filtersHash1 = filters1.hashCode();
                    int filtersHash2 = filters2.hashCode();
                    if (filtersHash1 < filtersHash2) {
                        return -1;
                    }
                    if (filtersHash1 > filtersHash2) {
                        return 1;
                    }
                }
            }
        }
        Object pageSize1 = this.getPageSize();
        Object pageSize2 = castedOrig.getPageSize();
        if (pageSize1 != pageSize2) {
            if (pageSize1 == null) {
                return -1;
            }
            if (pageSize2 == null) {
                return 1;
            }
            if (pageSize1 instanceof Comparable) {
                int pageSizeComparison = ((Comparable) pageSize1)
                    .compareTo(pageSize2);
                if (pageSizeComparison != 0) {
                    return pageSizeComparison;
                }
            } else {
                if (!pageSize1.equals(pageSize2)) {
                    int pageSizeHash1 = pageSize1.hashCode();
                    int pageSizeHash2 = pageSize2.hashCode();
                    if (pageSizeHash1 < pageSizeHash2) {
                        return -1;
                    }
                    if (pageSizeHash1 > pageSizeHash2) {
                        return 1;
                    }
                }
            }
        }
        // If every local field ties, the order is decided by the inherited fields.
        return super.compareTo(orig);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof GetOwnedPlaylistsInLibraryRequest == false) {
            return false;
        }
        GetOwnedPlaylistsInLibraryRequest rhs = ((GetOwnedPlaylistsInLibraryRequest) other);
        // Checks super.equals first, so inherited fields must match before the local fields are
        // compared.
        return (super.equals(other)
            && internalEqualityCheck(this.getSortBy(), rhs.getSortBy())
            && internalEqualityCheck(this.getEntryOffset(), rhs.getEntryOffset())
            && internalEqualityCheck(this.getPageToken(), rhs.getPageToken())
            && internalEqualityCheck(this.getFilters(), rhs.getFilters())
            && internalEqualityCheck(this.getPageSize(), rhs.getPageSize()));
    }

    public Integer getEntryOffset() {
        return entryOffset;
    }

    public Map<String, List<String>> getFilters() {
        return filters;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getSortBy() {
        return sortBy;
    }

    @Override
    public int hashCode() {
        // Combines super.hashCode, the class salt and the same five fields as equals, in a fixed
        // order.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
            this.getSortBy(), this.getEntryOffset(),
            this.getPageToken(), this.getFilters(), this.getPageSize());
    }

    public void setEntryOffset(Integer entryOffset) {
        this.entryOffset = entryOffset;
    }

    /**
     * Stores the caller's map reference, so later edits to it change equals and hashCode.
     */
    public void setFilters(Map<String, List<String>> filters) {
        this.filters = filters;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Collects values and copies them into a new request on build, so one builder can produce
     * several requests. No with-method here sets sortBy, entryOffset or filters, so those stay
     * null unless the protected fields are assigned directly.
     */
    public static class Builder
        extends AuthorizationRequiredRequest.Builder
    {
        protected String sortBy;
        protected Integer entryOffset;
        protected String pageToken;
        protected Map<String, List<String>> filters;
        protected Integer pageSize;

        public GetOwnedPlaylistsInLibraryRequest build() {
            final GetOwnedPlaylistsInLibraryRequest request = new GetOwnedPlaylistsInLibraryRequest();
            // Copies the builder state into the new request.
            populate(request);
            return request;
        }

        protected void populate(GetOwnedPlaylistsInLibraryRequest target) {
            // Inherited fields are copied first, then the five local ones; null builder fields
            // become null request fields.
            super.populate(target);
            target.setSortBy(sortBy);
            target.setEntryOffset(entryOffset);
            target.setPageToken(pageToken);
            target.setFilters(filters);
            target.setPageSize(pageSize);
        }

        /**
         * Narrows the return type so a chain can continue with this builder's own with-methods.
         */
        @Override
        public GetOwnedPlaylistsInLibraryRequest.Builder withApiRevision(int apiRevision) {
            super.withApiRevision(apiRevision);
            return this;
        }

        @Override
        public GetOwnedPlaylistsInLibraryRequest.Builder withDeviceId(String deviceId) {
            super.withDeviceId(deviceId);
            return this;
        }

        @Override
        public GetOwnedPlaylistsInLibraryRequest.Builder withDeviceType(String deviceType) {
            super.withDeviceType(deviceType);
            return this;
        }

        /**
         * Null is accepted and leaves pageSize unset on the built request.
         */
        public GetOwnedPlaylistsInLibraryRequest.Builder withPageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public GetOwnedPlaylistsInLibraryRequest.Builder withPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }
    }
}
