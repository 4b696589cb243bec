/*
 * Maps alphabet sections to the first cursor row whose sorted column starts with that section's
 * letter, and maps a row back to its section. getPositionForSection first checks a per-letter
 * cache, then builds an IndexWalker whose row range is narrowed by the cached starts of
 * neighbouring letters, then by fixed-size strides, and finishes with a binary search before
 * caching the result. The cache is shared by the indexer and its walker and is cleared whenever
 * the registered cursor reports a change or invalidation. Both public lookups that move the cursor
 * put it back on its prior row.
 */
package com.amazon.mp3.util;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;

/*
 * Implementation of a binary search method for speeding up
 * AlphabetIndexer.getPositionForSection when scanning through
 * large data files.
 *
 * This retains the cursor's position.
 */
public class WindowedAlphabetIndexer extends DataSetObserver implements SectionIndexer
{

    protected CharSequence mAlphabet;
    private int mAlphabetLength;
    private String[] mAlphabetArray;
    protected int mColumnIndex;
    protected Cursor mDataCursor;
    private Collator mCollator;
    /**
     * Cache from section letter to the row where that section starts, filled by
     * getPositionForSection and emptied by onChanged and onInvalidated; a missing key reads as
     * Integer.MIN_VALUE.
     */
    private SparseIntArray mAlphaMap;

    public WindowedAlphabetIndexer(Cursor cursor, int sortedColumnIndex,
                                   CharSequence alphabet)
    {
        mDataCursor = cursor;
        mColumnIndex = sortedColumnIndex;
        mAlphabet = alphabet;
        mAlphabetLength = mAlphabet.length();
        // One single-character string per alphabet letter, handed out as-is by getSections.
        mAlphabetArray = new String[mAlphabetLength];
        for (int i = 0; i < mAlphabetLength; i++) {
            mAlphabetArray[i] = Character.toString(mAlphabet.charAt(i));
        }

        mAlphaMap = new SparseIntArray(mAlphabetLength);

        if (cursor != null) {
            // Registering as the cursor's observer lets data changes clear the cached section
            // starts.
            cursor.registerDataSetObserver(this);
        }

        mCollator = Collator.getInstance();
        // PRIMARY strength makes comparisons ignore case and accents, so 'a', 'A' and 'á' fall in
        // the same section.
        mCollator.setStrength(Collator.PRIMARY);
    }


    /**
     * Compares the first letter of the sample with the index string.
     */
    protected int compare(String sample, String index) {
        String firstLetter;
        // Null or blank values become a single space so substring(0, 1) always has a character to
        // take.
        if (StringUtil.isNullOrWhiteSpaces(sample)) {
            sample = " ";
        }

        if (StringUtil.isNullOrWhiteSpaces(index)) {
            index = " ";
        }

        firstLetter = sample.substring(0, 1);
        // Only the first character of the sample is compared against the index string; a negative
        // result means the sample sorts before the section.
        return mCollator.compare(firstLetter, index);
    }

    public int getPositionForSection(int sectionIndex)
    {
        SparseIntArray sectionMap = mAlphaMap;
        Cursor cursor = mDataCursor;
        // Original cursor position.
        int originalPosition = 0;

        // An empty or missing cursor, and any section index of 0 or below, all map to row 0.
        if (cursor == null || cursor.getCount() <= 0 ||
            mAlphabet == null || sectionIndex <= 0) {
            return 0;
        }

        // An index past the end of the alphabet is clamped to the last section.
        if (sectionIndex >= mAlphabetLength) {
            sectionIndex = mAlphabetLength - 1;
        }

        originalPosition = cursor.getPosition();

        // Current number of records.
        int records = cursor.getCount();
        // Number of items in the data set per section.
        int sectionSize = Math.max(records / mAlphabetLength, 1);

        char sectionChar = mAlphabet.charAt(sectionIndex);
        String sectionStr = Character.toString(sectionChar);
        int sectionPos = sectionMap.get(sectionChar, Integer.MIN_VALUE);
        // A hit returns before the cursor is moved, so no position restore is needed on this path.
        if (Integer.MIN_VALUE != sectionPos) {
            // We've already found this section and can save ourselves some work.
            return sectionPos;
        }

        // Use a new IndexWalker to find the section start.
        IndexWalker walker = new IndexWalker(0, records);
        // The walker starts over rows [0, records) and is first shrunk to lie between the cached
        // starts of the nearest earlier and later letters; the later stride is records / alphabet
        // length, e.g. 1000 / 26 = 38 rows, falling back to 1 when there are fewer rows than
        // letters.
        walker.checkSectionPositions(sectionIndex);

        // Walk through the indexer stride wide checking to see how many items back from the end
        // that the section still starts.
        walker.narrowSearchRange(sectionSize, cursor, sectionStr);

        // From the current search range, use binary search.
        sectionPos = walker.findPosition(cursor, sectionStr);

        // Remember this position for later.
        sectionMap.put(sectionChar, sectionPos);

        // The walker leaves the cursor on its last probed row, so the caller's row is restored
        // here.
        cursor.moveToPosition(originalPosition);
        return sectionPos;
    }

    public int getSectionForPosition(int position)
    {
        // Reads the row's value and restores the cursor, then scans the alphabet in order; the
        // first letter comparing equal wins, and 0 is returned when none match.
        int originalPosition = mDataCursor.getPosition();
        mDataCursor.moveToPosition(position);
        String value = mDataCursor.getString(mColumnIndex);
        mDataCursor.moveToPosition(originalPosition);
        for (int index = 0; index < mAlphabetLength; index++) {
            if (compare(value, Character.toString(mAlphabet.charAt(index))) == 0)
                return index;
        }
        return 0;
    }

    public Object[] getSections()
    {
        return mAlphabetArray;
    }

    @Override
    public void onChanged()
    {
        super.onChanged();
        // Rows may have shifted, so every cached section start is discarded.
        mAlphaMap.clear();
    }

    @Override
    public void onInvalidated()
    {
        super.onInvalidated();
        mAlphaMap.clear();
    }

    /**
     * Holds a half-open row range [mStart, mEnd) that its three steps shrink in turn toward the
     * start of one section.
     */
    class IndexWalker
    {
        int mStart;
        int mEnd;

        IndexWalker(int start, int end)
        {
            mStart = start;
            mEnd = end;
        }

        void checkSectionPositions(int sectionIndex)
        {
            SparseIntArray sectionMap = mAlphaMap;
            int charIndex;

            // Scan backwards to look for an adjacent character's section start.
            for (charIndex = sectionIndex - 1; charIndex >= 0; --charIndex) {
                // The nearest earlier letter with a cached start becomes the lower bound, since
                // the sought section cannot begin before it.
                int pos = sectionMap.get(mAlphabet.charAt(charIndex), Integer.MIN_VALUE);
                if (Integer.MIN_VALUE != pos) {
                    mStart = Math.abs(pos);
                    break;
                }
            }

            // Scan forwards to look for an adjacent character's section start.
            for (charIndex = sectionIndex + 1; charIndex < mAlphabetLength; ++charIndex) {
                // Likewise the nearest later letter with a cached start becomes the upper bound.
                int pos = sectionMap.get(mAlphabet.charAt(charIndex), Integer.MIN_VALUE);
                if (Integer.MIN_VALUE != pos) {
                    mEnd = Math.abs(pos);
                    break;
                }
            }
        }

        int findPosition(Cursor cursor, String string)
        {
            final int count = cursor.getCount();
            // Lower-bound binary search: rows sorting before the section move mStart past the
            // probe, rows at or after it pull mEnd down to it, and the loop ends once the probe
            // reaches mEnd. For rows A, A, B, B, C and section B: probe 2 is B so mEnd = 2, probe
            // 1 is A so mStart = 2, the next probe 2 is not below mEnd, and 2 is returned.
            int middle = (mStart + mEnd) / 2;
            int position = middle;
            while (middle < mEnd && middle >= 0) {
                cursor.moveToPosition(middle);
                String item = cursor.getString(mColumnIndex);
                if (item != null) {
                    int comparison = compare(item, string);
                    if (comparison != 0) {
                        if (comparison < 0) {
                            middle++;
                            mStart = middle;
                            if (middle >= count) {
                                // When every row sorts before the section, its position is the row
                                // count, one past the last row.
                                return count;
                            }
                        } else {
                            mEnd = middle;
                        }
                    } else {
                        // A match at mStart can have no earlier match in range, so it is the
                        // section start.
                        if (mStart == middle) {
                            break;
                        } else {
                            mEnd = middle;
                        }
                    }

                    middle = (mStart + mEnd) / 2;
                    position = middle;
                } else {
                    // NULL item has been encountered.
                    if (middle == 0) {
                        break;
                    }

                    // A null value cannot be compared, so the probe moves one row toward the start
                    // and that row becomes the provisional result; at row 0 the search stops
                    // instead.
                    position = middle-- - 1;
                }
            }
            return position;
        }

        void narrowSearchRange(int jumpAmount, Cursor cursor, String sectionStr) {
            if (jumpAmount <= 0) {
                return;
            }

            // Probes every jumpAmount rows from mStart: with mStart 0, mEnd 100 and a jump of 38
            // it checks rows 38 and 76, raising mStart past rows that sort before the section and
            // setting mEnd at the first that does not.
            int position = mStart + jumpAmount;
            while (position < mEnd) {
                cursor.moveToPosition(position);
                String valueAtCurrentIndex = cursor.getString(mColumnIndex);
                if (valueAtCurrentIndex == null) {
                    // Stepping back over nulls stops once it would reach mStart, keeping the range
                    // narrowed so far.
                    if (position == 0 || position - 1 <= mStart) {
                        return;
                    }
                    // Step back over the null value and check the previous item.
                    position--;
                    continue;
                }
                int result = compare(valueAtCurrentIndex, sectionStr);
                if (result < 0) {
                    mStart = position;
                    position += jumpAmount;
                } else {
                    mEnd = position;
                    break;
                }
            }
        }
    }
}
