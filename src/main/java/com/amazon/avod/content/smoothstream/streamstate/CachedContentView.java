package com.amazon.avod.content.smoothstream.streamstate;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Range;

import java.util.AbstractMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Intended to be a compact view of the id ranges for a set of cached content.
 */
public class CachedContentView {

    /**
     * Ranges are kept sorted by lower endpoint and never overlap; add, findContainingRange and
     * restrictToQuality rely on that order to stop early.
     */
    private final List<EntryTuple> mRanges;

    public CachedContentView() {
        // A linked list keeps the iterator-based inserts and removals in the middle cheap; get(0)
        // in getMin is still constant time.
        mRanges = Lists.newLinkedList();
    }

    /**
     * Adds the given (key, value) pair in this view.
     * This entry will extend an existing range of the same quality level if it can.
     * Otherwise, the entry will cause a new range to be created.
     */
    public void add(final int entry, final QualityLevel qualityLevel) {
        final ListIterator<EntryTuple> iterator = mRanges.listIterator();
        EntryTuple previous = null;
        while (iterator.hasNext()) {
            final EntryTuple range = iterator.next();
            if (range.getValue().contains(entry)) {
                // Range already contains the entry, NO-OP.
                return;
            }

            // The first range starting above the entry marks the insertion point, because earlier
            // ranges all end below it.
            if (range.getValue().lowerEndpoint() > entry) {
                // Will insert before this range
                insertBefore(entry, qualityLevel, range, previous, iterator);
                return;
            }
            // Remembered so insertBefore and insertAfter can extend the range just below the
            // entry.
            previous = range;
        }
        // If iterator is exhausted, append the entry
        insertAfter(entry, qualityLevel, previous, iterator);
    }

    /**
     * Performs the lower level operation to add this entry, given that it lies between the
     * 'previous' range (if any) and 'range', the range last returned by the iterator.
     * Extends 'range' or 'previous' if one of them is adjacent and has the same quality level,
     * merging both when they become contiguous; otherwise a new range is inserted before 'range'.
     */
    private void insertBefore(final int entry, final QualityLevel qualityLevel,
            final EntryTuple range, final EntryTuple previous,
            final ListIterator<EntryTuple> iterator) {
        boolean mergeWindows = false;
        // Example: range [6,9] and entry 5 at the same bitrate becomes [5,9].
        if (range.getValue().lowerEndpoint() == entry + 1
                && isSameQualityLevel(qualityLevel, range.getKey())) {
            // carve the range at the beginning to extend in this entry
            range.setValue(Range.closed(
                    entry,
                    range.getValue().upperEndpoint()));
            mergeWindows = true;
        } else if (previous != null && previous.getValue().upperEndpoint() == entry - 1
                && isSameQualityLevel(qualityLevel, previous.getKey())) {
            // Example: previous [2,4] and entry 5 at the same bitrate becomes [2,5].
            previous.setValue(Range.closed(
                    previous.getValue().lowerEndpoint(),
                    entry));
            mergeWindows = true;
        } else {
            // Create a new range
            iterator.previous();
            // Stepping back once puts the cursor before 'range', so add places the new
            // single-entry range between 'previous' and 'range'.
            iterator.add(new EntryTuple(qualityLevel, Range.closed(entry, entry)));
        }

        // Example: previous [2,4], range [6,9], entry 5 and all at one bitrate. Extending either
        // side leaves the two ranges touching, so they fold into [2,9].
        if (mergeWindows && previous != null
                && previous.getValue().upperEndpoint() + 1 >= range.getValue().lowerEndpoint()
                && isSameQualityLevel(range.getKey(), previous.getKey())) {
            // Merge the ranges if they are immediately adjacent and have the same quality
            previous.setValue(Range.closed(
                    previous.getValue().lowerEndpoint(),
                    range.getValue().upperEndpoint()));
            // After the iterator has only returned 'range', remove drops 'range'; its upper end
            // has already moved into 'previous'.
            iterator.remove();
        }
    }
    
    private boolean isSameQualityLevel(final QualityLevel qualityLevel1, final QualityLevel qualityLevel2) {
        // Quality levels are equal when they are the same object, both null, or share a bitrate. A
        // null and a non-null level never match.
        return qualityLevel1 == qualityLevel2
                || (qualityLevel1 == null && qualityLevel2 == null)
                || (
                        qualityLevel1 != null
                        && qualityLevel2 != null
                        && qualityLevel1.getBitrate() == qualityLevel2.getBitrate()
                );
    }

    /**
     * Performs the lower level operation to append the entry after the 'previous' range, the
     * last range in this view, extending it when it is adjacent and has the same quality level.
     */
    private void insertAfter(final int entry, final QualityLevel qualityLevel,
            final EntryTuple previous, final ListIterator<EntryTuple> iterator) {
        // Example: last range [2,4] and entry 5 at the same bitrate becomes [2,5]. On an empty
        // view, previous is null and a single-entry range is created.
        if (previous != null && previous.getValue().upperEndpoint() == entry - 1
                && isSameQualityLevel(qualityLevel, previous.getKey())) {
            // tack on the range at the end
            previous.setValue(Range.closed(previous.getValue().lowerEndpoint(), entry));
        } else {
            // create a new range at end
            iterator.add(new EntryTuple(qualityLevel, Range.closed(entry, entry)));
        }
    }

    /**
     * Returns true iff the entry lies within an existing range
     */
    public boolean contains(final int entry) {
        return findContainingRange(entry) != null;
    }

    /**
     * @return the entry/range containing the provided entryKey.
     */
    public EntryTuple findContainingRange(final int entryKey) {
        for (final EntryTuple entry : mRanges) {
            if (entry.getValue().contains(entryKey)) {
                return entry;
            }
            // Sorted order means no later range can hold the key.
            if (entry.getValue().lowerEndpoint() > entryKey) {
                break;
            }
        }
        return null;
    }

    /**
     * Finds the range which contains the provided entryKey and returns the largest contiguous
     * range of entry keys around it, regardless of quality.
     */
    public Range<Integer> getContainingRangeIgnoringQuality(final int entryKey) {
        final ListIterator<EntryTuple> iterator = mRanges.listIterator();
        while (iterator.hasNext()) {
            final EntryTuple entry = iterator.next();
            if (entry.getValue().lowerEndpoint() > entryKey) {
                // already past the range that could contain the key
                return null;
            }
            if (entry.getValue().contains(entryKey)) {
                // Found the range; find the largest range which includes the entryKey regardless
                // of quality, and return that.

                int minLowerEndpoint = entry.getValue().lowerEndpoint();
                int maxHigherEndpoint = entry.getValue().upperEndpoint();

                // Try to traverse down to smaller ranges
                iterator.previous();
                while (iterator.hasPrevious()) {
                    final EntryTuple previousEntry = iterator.previous();
                    // Joins only ranges that touch the current lower bound. Quality is not
                    // checked, so neighbours at different bitrates still extend the result.
                    if (previousEntry.getValue().contains(minLowerEndpoint - 1)) {
                        minLowerEndpoint = previousEntry.getValue().lowerEndpoint();
                    } else {
                        break;
                    }
                }
                // Advance back up to the place we were
                while (iterator.hasNext()) {
                    final EntryTuple nextEntry = iterator.next();
                    if (nextEntry == entry) {
                        break;
                    }
                }

                // Start traversing up to larger ranges to try to extend upper bound
                while (iterator.hasNext()) {
                    final EntryTuple nextRange = iterator.next();
                    // Example: [2,4] holding key 3, followed by [5,7] and [9,9], gives [2,7]; the
                    // gap at 8 stops the walk.
                    if (nextRange.getValue().contains(maxHigherEndpoint + 1)) {
                        maxHigherEndpoint = nextRange.getValue().upperEndpoint();
                    } else {
                        // If the next range is not contiguous, break.
                        break;
                    }
                }

                // Return the merged range
                return Range.closed(minLowerEndpoint, maxHigherEndpoint);
            }
        }
        return null;
    }

    /**
     * @return The largest existing entry key.
     */
    public int getMax() {
        // Throws IllegalStateException on an empty view, where there is no last range to read.
        Preconditions.checkState(!isEmpty(), "Can't getMax() when isEmpty()!");
        EntryTuple previous = null;
        ListIterator<EntryTuple> iterator = mRanges.listIterator();
        while (iterator.hasNext()) {
            previous = iterator.next();
        }
        // The last range in sorted order holds the largest key.
        return previous.getValue().upperEndpoint();
    }

    /**
     * @return The smallest existing entry key.
     */
    public int getMin() {
        Preconditions.checkState(!isEmpty(), "Can't getMin() when isEmpty()!");
        return mRanges.get(0).getValue().lowerEndpoint();
    }

    /**
     * @return the list of the ranges represented by this view
     */
    List<EntryTuple> getRanges() {
        // The live list is returned, so callers' changes affect this view directly.
        return mRanges;
    }

    /**
     * Empties the current view, and initializes it to represent content described by the specified
     * range and quality level.
     */
    public void initialize(final Range<Integer> range, final QualityLevel qualityLevel) {
        // The given range is stored as is, so it must be closed with both endpoints for the
        // endpoint reads elsewhere to work.
        mRanges.clear();
        mRanges.add(new EntryTuple(qualityLevel, range));
    }

    /**
     * @return true iff the range view is completely empty
     */
    public boolean isEmpty() {
        return mRanges.isEmpty();
    }

    /**
     * The given entry is removed from existing range views
     */
    public void remove(final int entry) {
        final ListIterator<EntryTuple> iterator = mRanges.listIterator();
        while (iterator.hasNext()) {
            final EntryTuple range = iterator.next();
                        
            if (range.getValue().contains(entry)) {
                final QualityLevel qualityLevel = range.getKey();
                // Endpoints are boxed Integers, so they are compared with equals instead of ==.
                if (range.getValue().lowerEndpoint().equals(range.getValue().upperEndpoint())) {
                    // if span only has one entry, its gone
                    iterator.remove();
                } else if (range.getValue().lowerEndpoint() == entry) {
                    // carve off just the start of the range
                    range.setValue(Range.closed(
                            entry + 1, 
                            range.getValue().upperEndpoint()));
                } else if (range.getValue().upperEndpoint() == entry) {
                    // trim off just the end of the set of ranges
                    range.setValue(Range.closed(
                            range.getValue().lowerEndpoint(),
                            entry - 1));
                } else {
                    // Split the ranges
                    final int spanEnd = range.getValue().upperEndpoint();
                    // Example: removing 5 from [2,8] leaves [2,4] and adds [6,8] just after it.
                    range.setValue(Range.closed(
                            range.getValue().lowerEndpoint(), 
                            entry - 1));
                    // The iterator's add puts the upper part directly after the trimmed range,
                    // which keeps the list sorted.
                    iterator.add(new EntryTuple(qualityLevel, Range.closed(entry + 1, spanEnd)));
                }
                return;
            }
        }
    }

    /**
     * Modifies this view so that all ranges with quality levels higher than the specified
     * quality level are restricted to be lower than the specified position.
     * Ranges at or below the quality level are untouched.
     * The parts removed from this view are returned, as content will need to be downloaded
     * again for them.
     */
    public ImmutableList<EntryTuple> restrictToQuality(
            final QualityLevel qualityLevel, final int positionIndex) {
        Preconditions.checkNotNull(qualityLevel);
        Preconditions.checkArgument(positionIndex >= 0);
        final ImmutableList.Builder<EntryTuple> newRanges = ImmutableList.builder();

        final ListIterator<EntryTuple> iterator = mRanges.listIterator();
        while (iterator.hasNext()) {
            final EntryTuple range = iterator.next();
            // Ranges with a null quality level are never cut, whatever the requested level.
            if (range.getKey() == null 
                    || range.getKey().getBitrate() <= qualityLevel.getBitrate()) {
                continue;
            }
            
            // A range holding the position is cut at it. Example: [3,10] above the bitrate with
            // position 6 keeps [3,5] and reports [6,10].
            if (range.getValue().contains(positionIndex)) {
                final int rangeStart = range.getValue().lowerEndpoint();
                final int rangeEnd = range.getValue().upperEndpoint();
                final QualityLevel quality = range.getKey();
                
                if (rangeStart == positionIndex) {
                    // remove entire range
                    iterator.remove();
                } else {
                    // change range end to positionIndex - 1
                    range.setValue(Range.closed(rangeStart, positionIndex - 1));
                }
                
                // Add to list of new ranges
                newRanges.add(new CachedContentView.EntryTuple(
                        quality, 
                        Range.closed(
                                positionIndex, 
                                rangeEnd
                        )
                ));
                
            } else if (range.getValue().lowerEndpoint() > positionIndex) {
                iterator.remove();
                newRanges.add(range);
            }
        }

        return newRanges.build();
    }

    /**
     * A handy AbstractMap.SimpleEntry subclass pairing a quality level with a range of entry keys.
     */
    public static final class EntryTuple extends AbstractMap.SimpleEntry<QualityLevel, Range<Integer>> {
        public EntryTuple(final QualityLevel key, final Range<Integer> value) {
            super(key, value);
        }
    }
}
