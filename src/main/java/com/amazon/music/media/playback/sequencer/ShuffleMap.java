/*
 * Keeps a lazily built pairing between positions in a shuffled order and positions in the
 * unshuffled order, and keeps it consistent as items are inserted, removed or moved in either
 * order. Two sparse arrays hold the pairing in each direction, and two ascending lists hold the
 * indices of each order that have no partner yet. Indices at or past the count of mapped plus
 * available entries are not stored; addAvailableIndices appends them before lookups and edits.
 * Looking up an unmapped index pairs it with a random available index of the other order, so the
 * shuffle is fixed item by item as it is asked for. Mutators change both arrays and both lists
 * together so each tracked index stays either mapped or available.
 */
package com.amazon.music.media.playback.sequencer;

import android.util.SparseIntArray;

import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stateful container of a shuffle order. It's used to map shuffled to unshuffled indices and there
 * is an elementary interface which reflect the nature of add(int), set(int, *), move and remove
 * operations on a classic list.
 * Mappings are created lazily: indices without a mapping are kept in sorted lists of available
 * indices until they are requested.
 */
public class ShuffleMap {
    /**
     * Picks partners for new mappings through createShuffleIndex.
     */
    private final Random random;
    /**
     * Keyed by shuffled position, valued by unshuffled index (see setShuffleOrder and
     * getUnshuffledIndex).
     */
    private final SparseIntArray shuffleOrder;
    /**
     * Mirror of shuffleOrder: keyed by unshuffled index, valued by shuffled position; both must
     * hold the same pairs.
     */
    private final SparseIntArray inverseShuffleOrder;
    /**
     * Unshuffled indices without a mapping, kept ascending so binarySearch and the early-exit
     * shift loops work.
     */
    private final List<Integer> availableOriginalIndices;
    /**
     * Shuffled positions without a mapping, kept ascending like availableOriginalIndices.
     */
    private final List<Integer> availableShuffledIndices;
    private int deckSize;
    /**
     * Set only while onItemMoved creates a temporary mapping, so createMapping takes the smallest
     * available partner instead of a random one.
     */
    private boolean overrideCreateShuffleIndex;
    /**
     * Stack trace recorded by setSize for large decks, attached as the cause of an
     * OutOfMemoryError in addAvailableIndices.
     */
    private Throwable errorCause;

    public ShuffleMap() {
        random = new Random();
        shuffleOrder = new SparseIntArray();
        inverseShuffleOrder = new SparseIntArray();
        availableOriginalIndices = new ArrayList<Integer>();
        availableShuffledIndices = new ArrayList<Integer>();
    }

    /**
     * Pairs index (from supplyA) with an entry of supplyB and records the pair in both arrays,
     * returning the partner, or -1 if index is not available or the chosen slot is negative.
     * Example: supplyA [0,2], supplyB [1,3], index 2 and chosen slot 1 give partner 3, leaving [0]
     * and [1].
     */
    private int createMapping(final int index, final SparseIntArray deckA, final SparseIntArray deckB,
            final List<Integer> supplyA, final List<Integer> supplyB) {
        final int supplyAIndex = Collections.binarySearch(supplyA, index);
        if (supplyAIndex < 0) {
            return -1;
        } else {
            final int supplyBIndex;
            if (overrideCreateShuffleIndex) {
                supplyBIndex = 0;
            } else {
                supplyBIndex = createShuffleIndex(supplyB.size());
            }
            // A subclass's createShuffleIndex may return a negative value; nothing is changed in
            // that case.
            if (supplyBIndex < 0) {
                return -1;
            } else {
                // Removal is by list position, so supplyAIndex must come from the binarySearch
                // above; the Integer result of the second remove is the partner value.
                supplyA.remove(supplyAIndex);
                final int position = supplyB.remove(supplyBIndex);
                deckA.put(index, position);
                deckB.put(position, index);
                return position;
            }
        }
    }

    /**
     * Shared lookup for both directions: deckA is searched by index and deckB/supplyA/supplyB are
     * the other three structures in matching order.
     */
    private int getMapping(final int index, final SparseIntArray deckA, final SparseIntArray deckB,
                           final List<Integer> supplyA, final List<Integer> supplyB) {
        if (index < 0 || index >= deckSize) {
            return -1;
        } else {
            int position = deckA.get(index, -1);
            if (position == -1) {
                // Supplies must cover the whole deck before createMapping, because an untracked
                // index would fail the binarySearch and return -1.
                addAvailableIndices();
                position = createMapping(index, deckA, deckB, supplyA, supplyB);
            }
            return position;
        }
    }

    /**
     * Shifts one direction for an insertion of insertionCount items: keys at or past targetIndexA
     * and values at or past targetIndexB move up by insertionCount, and the supply (values'
     * domain) gains the new indices. Called once per direction with the targets swapped.
     */
    private void insert(final SparseIntArray deckA, final List<Integer> supplyA,
                        final int targetIndexA, final int targetIndexB, final int insertionCount) {
        int supplyReplaceIndex = supplyA.size();
        int i = deckA.size();
        // Walks keys from the top down so a key raised by insertionCount never collides with a key
        // not yet moved, and keeps its slot.
        while (--i >= 0) {
            final int keyA = deckA.keyAt(i);
            int valueA = deckA.valueAt(i);
            if (valueA >= targetIndexB) {
                valueA += insertionCount;
            }
            if (keyA >= targetIndexA) {
                deckA.removeAt(i);
                deckA.put(keyA + insertionCount, valueA);
            } else if (valueA >= targetIndexB) {
                deckA.put(keyA, valueA);
            }
        }
        // Supply is ascending, so only a tail of it is shifted; supplyReplaceIndex ends at the
        // first shifted entry, where the new indices go to keep the list sorted.
        i = supplyA.size();
        while (--i >= 0) {
            final int value = supplyA.get(i);
            if (value >= targetIndexB) {
                supplyA.set(i, value + insertionCount);
                supplyReplaceIndex = i;
            } else {
                break;
            }
        }
        // Mapped plus available count is the tracked prefix of this domain; new indices are added
        // here only when the prefix reaches past targetIndexB, otherwise addAvailableIndices
        // appends them later. Example: prefix 5, targetIndexB 2, count 2 adds 2 and 3 into the
        // supply.
        if (deckA.size() + supplyA.size() > targetIndexB) {
            for (i = 0; i < insertionCount; i++) {
                supplyA.add(supplyReplaceIndex + i, targetIndexB + i);
            }
        }
    }

    /**
     * Moves one index in either order (shuffled if moveShuffledOrder) to newIndex, shifting
     * indices in between by one, while the other order's indices stay unchanged. An unmapped item
     * gets a temporary mapping first so its partner can be carried along.
     */
    private void onItemMoved(final int oldIndex, final int newIndex, final boolean moveShuffledOrder) {
        if (oldIndex < 0 || oldIndex >= deckSize || newIndex < 0 || newIndex >= deckSize) {
            throw new IndexOutOfBoundsException("invalid values - oldIndex: " + oldIndex +
                ", newIndex: " + newIndex + " for deckSize: " + deckSize);
        } else if (oldIndex == newIndex) {
            return;
        }
        addAvailableIndices();
        final SparseIntArray primary;
        final SparseIntArray primaryReverse;
        final List<Integer> available;
        if (moveShuffledOrder) {
            primary = shuffleOrder;
            primaryReverse = inverseShuffleOrder;
            available = availableShuffledIndices;
        } else {
            primary = inverseShuffleOrder;
            primaryReverse = shuffleOrder;
            available = availableOriginalIndices;
        }
        // primary is keyed by the moving order's indices, so -1 means the moved item has no
        // partner yet.
        final boolean triggeredMappingCreation = primary.get(oldIndex, -1) == -1;
        overrideCreateShuffleIndex = triggeredMappingCreation;
        int movedIndex;
        if (moveShuffledOrder) {
            // Both calls go through getMapping; with the override set, an unmapped item takes the
            // smallest available partner deterministically.
            movedIndex = getUnshuffledIndex(oldIndex);
        } else {
            movedIndex = getShuffledIndex(oldIndex);
        }
        overrideCreateShuffleIndex = false;
        // Available indices of the moving order between oldIndex and newIndex shift by one toward
        // oldIndex; oldIndex itself is mapped by now so is absent, and order stays ascending. The
        // walk is from the top and stops at the first entry below both bounds.
        int availabilityIndex = available.size();
        while (--availabilityIndex >= 0) {
            final int availability = available.get(availabilityIndex);
            if (availability > oldIndex && availability <= newIndex) {
                available.set(availabilityIndex, availability - 1);
            } else if (availability < oldIndex && availability >= newIndex) {
                available.set(availabilityIndex, availability + 1);
            } else if (availability < oldIndex) {
                break;
            }
        }
        // Values in the reverse array are moving-order indices: the moved one becomes newIndex and
        // those in between shift by one, as in a list move. Put on an existing key keeps the
        // iteration intact.
        for (int reverseIndex = 0, reverseMapSize = primaryReverse.size();
             reverseIndex < reverseMapSize; reverseIndex++) {
            final int sourceIndex = primaryReverse.keyAt(reverseIndex);
            final int targetIndex = primaryReverse.valueAt(reverseIndex);
            final int newTargetIndex;
            if (targetIndex == oldIndex) {
                newTargetIndex = newIndex;
            } else if (targetIndex > oldIndex && targetIndex <= newIndex) {
                newTargetIndex = targetIndex - 1;
            } else if (targetIndex < oldIndex && targetIndex >= newIndex) {
                newTargetIndex = targetIndex + 1;
            } else {
                continue;
            }
            primaryReverse.put(sourceIndex, newTargetIndex);
        }
        // After deleting oldIndex, keys between the two positions shift toward the gap; iterating
        // toward the gap means each re-put key lands in the same slot, so i stays valid.
        primary.delete(oldIndex);
        final int mapSize = primary.size();
        if (newIndex > oldIndex) {
            for (int i = 0; i < mapSize; i++) {
                final int unshuffledIndex = primary.keyAt(i);
                if (unshuffledIndex > newIndex) {
                    break;
                }
                if (unshuffledIndex > oldIndex) {
                    final int shuffledIndex = primary.valueAt(i);
                    primary.removeAt(i);
                    primary.put(unshuffledIndex - 1, shuffledIndex);
                }
            }
        } else {
            int i = mapSize;
            while (--i >= 0) {
                final int unshuffledIndex = primary.keyAt(i);
                if (unshuffledIndex < newIndex) {
                    break;
                }
                if (unshuffledIndex < oldIndex) {
                    final int shuffledIndex = primary.valueAt(i);
                    primary.removeAt(i);
                    primary.put(unshuffledIndex + 1, shuffledIndex);
                }
            }
        }
        // Reinserts the moved item at its new position with the partner found above.
        primary.put(newIndex, movedIndex);
        // Drops the temporary mapping made for the move, returning both indices to their supplies
        // so the item stays unmapped as before.
        if (triggeredMappingCreation) {
            if (moveShuffledOrder) {
                setUnshuffledIndex(-1, movedIndex);
            } else {
                setUnshuffledIndex(movedIndex, -1);
            }
        }
    }

    /**
     * Unmaps removeIndex in deck and returns it to supply at binarySearch's insertion point
     * (-(point)-1 decoded); it assumes removeIndex is not already in supply. Example: supply
     * [1,4], removing 3 gives point 1 and [1,3,4].
     */
    private void removeMapping(final int removeIndex, final SparseIntArray deck, final List<Integer> supply) {
        deck.delete(removeIndex);
        final int index = -1 - Collections.binarySearch(supply, removeIndex);
        supply.add(index, removeIndex);
    }

    /**
     * Extends each supply so mapped plus available covers 0..deckSize-1, assuming tracked indices
     * form that prefix. Example: deckSize 6, 2 mapped and 1 available adds 3, 4 and 5.
     */
    void addAvailableIndices() {
        try {
            int availabilityIndex = shuffleOrder.size() + availableShuffledIndices.size();
            for (int i = availabilityIndex; i < deckSize; i++) {
                availableShuffledIndices.add(i);
            }
            availabilityIndex = inverseShuffleOrder.size() + availableOriginalIndices.size();
            for (int i = availabilityIndex; i < deckSize; i++) {
                availableOriginalIndices.add(i);
            }
        } catch(OutOfMemoryError e) {
            // Rethrows with the structure sizes and the stack recorded by setSize as cause, to
            // show how the deck grew large.
            final OutOfMemoryError newError = new OutOfMemoryError(
                "addAvailableIndices - " + deckSize + ", " +
                    shuffleOrder.size() + ", " + inverseShuffleOrder.size() +
                    ", " + availableShuffledIndices.size() + ", " + availableOriginalIndices.size());
            newError.initCause(errorCause);
            throw newError;
        }
    }

    /**
     * errorCause and the random source survive a clear.
     */
    public void clear() {
        shuffleOrder.clear();
        inverseShuffleOrder.clear();
        availableOriginalIndices.clear();
        availableShuffledIndices.clear();
        deckSize = 0;
    }

    /**
     * Returns a position within a supply of the given size; overriding it changes how partners are
     * chosen.
     */
    protected int createShuffleIndex(final int size) {
        return random.nextInt(size);
    }

    public Throwable getErrorCause() {
        return errorCause;
    }

    /**
     * Builds a read-only view indexed by shuffled position without creating mappings.
     */
    public List<Integer> getShuffleOrder() {
        final List<Integer> shuffleSnapshot = new ArrayList<Integer>(deckSize);

        // loop over all indices, rather than only those in the shuffle order
        // since all unmapped indices actually map to -1
        for (int i = 0; i < deckSize; i++) {
            final int shuffledIndex = shuffleOrder.get(i, -1);
            shuffleSnapshot.add(shuffledIndex);
        }

        return shuffleSnapshot;
    }

    /**
     * Returns the shuffled index for a specific index of the unshuffled order.
     * A mapping is created on demand if none exists yet.
     *
     * @param unshuffledIndex
     *            The index of the unshuffled order.
     * @return -1 if there is no shuffled index for the given index, the shuffled index otherwise.
     */
    public int getShuffledIndex(final int unshuffledIndex) {
        return getMapping(unshuffledIndex, inverseShuffleOrder, shuffleOrder,
            availableOriginalIndices, availableShuffledIndices);
    }

    public int getSize() {
        return deckSize;
    }

    /**
     * Returns the unshuffled index for a specific index of the shuffled order.
     * A mapping is created on demand if none exists yet.
     *
     * @param shuffledIndex
     *            The index of the shuffled order.
     * @return -1 if there is no unshuffled index for the given index, the unshuffled index
     *         otherwise.
     */
    public int getUnshuffledIndex(final int shuffledIndex) {
        return getMapping(shuffledIndex, shuffleOrder, inverseShuffleOrder,
            availableShuffledIndices, availableOriginalIndices);
    }

    /**
     * Removes the item at the given unshuffled index together with its mapping.
     *
     * @param unshuffledIndex
     *            The index of the unshuffled order.
     */
    public void onItemRemoved(final int unshuffledIndex) {
        // The rest of the method assumes a tracked, in-range index.
        if (unshuffledIndex < 0 || unshuffledIndex >= deckSize) {
            throw new IndexOutOfBoundsException(
                "invalid unshuffledIndex: " + unshuffledIndex + " for deckSize: " +
                    deckSize);
        }
        addAvailableIndices();
        int shuffledIndex = inverseShuffleOrder.get(unshuffledIndex, -1);
        // An unmapped item is paired with the largest available shuffled position, not a random
        // one, and both are taken out of the supplies so both orders lose one index.
        if (shuffledIndex == -1) {
            final int supplyIndex = availableShuffledIndices.size() - 1;
            shuffledIndex = availableShuffledIndices.remove(supplyIndex);
            final int originalSupplyIndex = Collections.binarySearch(availableOriginalIndices, unshuffledIndex);
            availableOriginalIndices.remove(originalSupplyIndex);
        }
        shuffleOrder.delete(shuffledIndex);
        inverseShuffleOrder.delete(unshuffledIndex);
        // Supplies are ascending, so only the tail above the removed index shifts down; the walk
        // ends at the first smaller entry.
        int availabilityIndex = availableOriginalIndices.size();
        while (--availabilityIndex >= 0) {
            // shift available indices above the removed one down by one
            final int availability = availableOriginalIndices.get(availabilityIndex);
            if (availability > unshuffledIndex) {
                availableOriginalIndices.set(availabilityIndex, availability - 1);
            } else {
                break;
            }
        }
        availabilityIndex = availableShuffledIndices.size();
        while (--availabilityIndex >= 0) {
            // shift available indices above the removed one down by one
            final int availability = availableShuffledIndices.get(availabilityIndex);
            if (availability > shuffledIndex) {
                availableShuffledIndices.set(availabilityIndex, availability - 1);
            } else {
                break;
            }
        }

        // Keys above the removed shuffled position and values above the removed unshuffled index
        // each drop by one; iterating ascending, a lowered key fits the slot just freed, so
        // removeAt then put keeps i in place.
        final int size = shuffleOrder.size();
        for (int i = 0; i < size; i++) {
            final int unshuffled = shuffleOrder.keyAt(i);
            final int shuffled = shuffleOrder.valueAt(i);
            if (unshuffled > shuffledIndex && shuffled > unshuffledIndex) {
                shuffleOrder.removeAt(i);
                shuffleOrder.put(unshuffled - 1, shuffled - 1);
            } else if (unshuffled > shuffledIndex) {
                shuffleOrder.removeAt(i);
                shuffleOrder.put(unshuffled - 1, shuffled);
            } else if (shuffled > unshuffledIndex) {
                shuffleOrder.put(unshuffled, shuffled - 1);
            }
        }
        // Same shift for the inverse array, with keys and values in the opposite domains.
        for (int i = 0; i < size; i++) {
            final int shuffled = inverseShuffleOrder.keyAt(i);
            final int unshuffled = inverseShuffleOrder.valueAt(i);
            if (shuffled > unshuffledIndex && unshuffled > shuffledIndex) {
                inverseShuffleOrder.removeAt(i);
                inverseShuffleOrder.put(shuffled - 1, unshuffled - 1);
            } else if (shuffled > unshuffledIndex) {
                inverseShuffleOrder.removeAt(i);
                inverseShuffleOrder.put(shuffled - 1, unshuffled);
            } else if (unshuffled > shuffledIndex) {
                inverseShuffleOrder.put(shuffled, unshuffled - 1);
            }
        }
        deckSize--;
    }

    /**
     * Multiple insertions for indices of both orders. Resembles the list insertion
     * operation of a collection.
     *
     * @param targetIndexA
     *            The insertion position in the shuffled order.
     * @param targetIndexB
     *            The insertion position in the unshuffled order.
     * @param insertionCount
     *            The number of inserted items.
     */
    public void onItemsInserted(final int targetIndexA, final int targetIndexB,
                                final int insertionCount) {
        // Targets may equal deckSize to append; a zero count changes nothing.
        if (targetIndexA < 0 || targetIndexA > deckSize || targetIndexB < 0
                || targetIndexB > deckSize || insertionCount < 0) {
            throw new IndexOutOfBoundsException(
                "invalid values - shuffledInsertionIndex: " + targetIndexA +
                    ", unshuffledInsertionIndex: " + targetIndexB + ", insertionCount: " +
                    insertionCount + " for deckSize: " + deckSize);
        } else if (insertionCount == 0) {
            return;
        }
        // deckSize grows first so addAvailableIndices at the end covers the new indices that
        // insert did not add.
        deckSize += insertionCount;

        // Shuffled keys shift from targetIndexA and unshuffled values from targetIndexB; the next
        // call does the reverse for the inverse array.
        insert(shuffleOrder, availableOriginalIndices, targetIndexA, targetIndexB,
            insertionCount);
        insert(inverseShuffleOrder, availableShuffledIndices, targetIndexB, targetIndexA,
           insertionCount);

        addAvailableIndices();
    }

    public void onShuffledItemMoved(final int oldShuffledIndex, final int newShuffledIndex) {
        onItemMoved(oldShuffledIndex, newShuffledIndex, true);
    }

    public void onUnshuffledItemMoved(final int oldUnshuffledIndex, final int newUnshuffledIndex) {
        onItemMoved(oldUnshuffledIndex, newUnshuffledIndex, false);
    }

    public void setErrorCause(final Throwable errorCause) {
        this.errorCause = errorCause;
    }

    /**
     * Sets the shuffle order defining the given permutation. If an element of the permutation is
     * negative it maps to nothing and occupies elements of the shuffled index range without data
     * relation to the original index range.
     *
     * @param permutation
     *            The ordered indices of the shuffled index range.
     */
    public void setShuffleOrder(final List<Integer> permutation) {
        try {
            // The deck grows to the permutation length if needed but never shrinks.
            setSize(Math.max(deckSize, permutation.size()));
            shuffleOrder.clear();
            inverseShuffleOrder.clear();
            availableOriginalIndices.clear();
            availableShuffledIndices.clear();

            // Every unshuffled index starts available and is removed as the permutation claims it;
            // a failed removal means a repeat.
            for (int r = 0; r < deckSize; r++) {
                availableOriginalIndices.add(r);
            }
            int s = 0;
            for (int value : permutation) {
                if (value < 0) {
                    // Negative entries leave the shuffled position s unpaired but still count it;
                    // positions past the permutation's length are appended later by
                    // addAvailableIndices.
                    availableShuffledIndices.add(s);
                } else if (value >= deckSize) {
                    throw new IllegalArgumentException(
                        "Illegal index: " + value + " for size " + deckSize + ".");
                } else {
                    if (!availableOriginalIndices.remove(Integer.valueOf(value))) {
                        throw new IllegalArgumentException(
                            "Shuffle order contains duplicate entries for " + value);
                    }
                    shuffleOrder.put(s, value);
                    inverseShuffleOrder.put(value, s);
                }
                s++;
            }
        }catch(RuntimeException e) {
            StrictMode.crashIfStrict(e);
            // On any failure the map is left empty with deckSize kept, so every index is unmapped
            // rather than half set.
            shuffleOrder.clear();
            inverseShuffleOrder.clear();
            availableOriginalIndices.clear();
            availableShuffledIndices.clear();
            throw e;
        }
    }

    /**
     * Sets the size of the unshuffled order.
     *
     * @param size
     *            The size to be used to the unshuffled order.
     */
    public void setSize(final int size) {
        // Shrinking would leave mapped indices past the end, so only removal or clear lowers the
        // size.
        if (size < deckSize) {
            throw new IllegalStateException(
                "Cannot decrease the size except by clearing or removing items!");
        }

        // early warning, stack trace of who has this huge ShuffleMap
        if (size >= 2000 && errorCause == null) {
            final Throwable error = new IllegalArgumentException("setSize(" + size + ")");
            errorCause = error.fillInStackTrace();
        }
        deckSize = size;
    }

    /**
     * Updates the unshuffled index for a given shuffled index or vice versa. At most one of both
     * indices may be <code>-1</code>; other negative values are rejected.
     *
     * @param shuffledIndex
     *            The index of the shuffled order for which to update the mapping. <code>-1</code>
     *            removes the mapping of unshuffledIndex.
     * @param unshuffledIndex
     *            The index of the unshuffled order for which to update the mapping. <code>-1</code>
     *            removes the mapping of shuffledIndex.
     */
    public void setUnshuffledIndex(final int shuffledIndex, final int unshuffledIndex) {
        // Rejects indices at or past deckSize, both -1, or any negative other than -1.
        if (shuffledIndex >= deckSize || unshuffledIndex >= deckSize || (shuffledIndex < 0 &&
                unshuffledIndex < 0) || ((shuffledIndex < 0 && shuffledIndex != -1) ||
                (unshuffledIndex < 0 && unshuffledIndex != -1))) {
            throw new IndexOutOfBoundsException(
                "illegal values for setUnshuffledIndex: shuffledIndex=" + shuffledIndex +
                    ", unshuffledIndex=" + unshuffledIndex + ", deckSize=" + deckSize);
        }
        addAvailableIndices();
        // First frees the unshuffled partner of shuffledIndex if it differs; if shuffledIndex was
        // unmapped it leaves the available list. Example: shuffleOrder[2]=1 and set(2,5) returns 1
        // to availableOriginalIndices.
        if (shuffledIndex >= 0) {
            final int existingUnshuffledIndex = shuffleOrder.get(shuffledIndex, -1);
            if (existingUnshuffledIndex != unshuffledIndex) {
                if (existingUnshuffledIndex != -1) {
                    removeMapping(existingUnshuffledIndex, inverseShuffleOrder,
                        availableOriginalIndices);
                }
                if (unshuffledIndex == -1) {
                    removeMapping(shuffledIndex, shuffleOrder, availableShuffledIndices);
                    // shuffledIndex is now unmapped and back in its supply, which is the whole
                    // request.
                    return;
                } else if (existingUnshuffledIndex == -1) {
                    final int availableIndex = Collections
                        .binarySearch(availableShuffledIndices, shuffledIndex);
                    availableShuffledIndices.remove(availableIndex);
                }
            } else {
                return;
            }
        }

        // Mirror step for unshuffledIndex: its old shuffled partner is freed, or it leaves the
        // available list if it had none. A -1 shuffledIndex with an unmapped unshuffledIndex does
        // nothing.
        if (unshuffledIndex >= 0) {
            final int existingShuffledIndex = inverseShuffleOrder.get(unshuffledIndex, -1);
            if (existingShuffledIndex != shuffledIndex) {
                if (existingShuffledIndex != -1) {
                    removeMapping(existingShuffledIndex, shuffleOrder, availableShuffledIndices);
                }
                if (shuffledIndex == -1) {
                    removeMapping(unshuffledIndex, inverseShuffleOrder, availableOriginalIndices);
                    return;
                } else if (existingShuffledIndex == -1) {
                    final int availableIndex = Collections
                        .binarySearch(availableOriginalIndices, unshuffledIndex);
                    availableOriginalIndices.remove(availableIndex);
                }
            } else {
                return;
            }
        }
        // Both directions get the new pair; stale entries were removed above.
        shuffleOrder.put(shuffledIndex, unshuffledIndex);
        inverseShuffleOrder.put(unshuffledIndex, shuffledIndex);
    }

    @Override
    public String toString() {
        return "ShuffleMap{\n  shuffleOrder: " + shuffleOrder + "\n  inverseShuffleOrder: " +
            inverseShuffleOrder + "\n  availableOriginalIndices: " +
            StringUtils.toString(availableOriginalIndices) + "\n  availableShuffledIndices: " +
            StringUtils.toString(availableShuffledIndices) + "\n}";
    }
}
