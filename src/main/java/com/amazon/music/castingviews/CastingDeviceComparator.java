/*
 * Orders device-list items so that the tile for the priority device comes first, other casting
 * tiles follow by title, and other Block items go after all casting tiles. The priority device is
 * held in a static field, so setting it through any instance changes the order that every instance
 * produces.
 */
package com.amazon.music.castingviews;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.model.Block;
import com.amazon.music.ui.model.castingtile.CastingTileModel;

import java.util.Comparator;

/**
 * The comparator for casting device tiles.
 */
public class CastingDeviceComparator implements Comparator {
    /**
     * Shared by all instances; null means no priority ordering is applied.
     */
    private static CastingDevice sPriorityDevice;

    /**
     * Compares two Blocks, prioritizes connected casting devices. Alphabetically by target name otherwise.
     *
     * @param Obj1 Object to compare against.
     * @param Obj2 Object to compare with.
     *
     * @return -1 as less than, 0 as equal and 1 as more than.
     */
    @Override
    public int compare(final Object Obj1, final Object Obj2) {
        if (Obj1 instanceof Block &&
                Obj2 instanceof Block) {
            if (Obj1 instanceof CastingTileModel &&
                    Obj2 instanceof CastingTileModel) {
                final CastingTileModel first = (CastingTileModel) Obj1;
                final CastingTileModel second = (CastingTileModel) Obj2;

                // Sort by priority first
                if (sPriorityDevice != null) {
                    // When the first tile matches the priority device it wins at once, before the
                    // second tile is checked.
                    if (first.targetId.get().equals(sPriorityDevice.getTargetId())) {
                        return -1;
                    }
                    if (second.targetId.get().equals(sPriorityDevice.getTargetId())) {
                        return 1;
                    }
                }
                // Sort alphabetically
                if (first.title.isPresent() &&
                        !first.title.get().isEmpty()) {
                    if (second.title.isPresent() &&
                            !second.title.get().isEmpty()) {
                        // String.compareTo is case-sensitive, so "Zed" sorts before "alpha".
                        return first.title.get().compareTo(second.title.get());
                    }
                    // Tiles with a missing or empty title sort after titled ones; two untitled
                    // tiles compare equal.
                    return -1;
                } else if (second.title.isPresent() &&
                        !second.title.get().isEmpty()) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (Obj1 instanceof CastingTileModel) {
                return -1;
            } else if (Obj2 instanceof CastingTileModel) {
                return 1;
            } else {
                // Two Blocks that are both not casting tiles cannot be ordered and raise this
                // exception.
                throw new IllegalArgumentException("Object types passed cannot be compared");
            }
        } else {
            throw new IllegalArgumentException("Object type passed is not of type Block");
        }
    }

    public void setPriority(CastingDevice device) {
        sPriorityDevice = device;
    }
}
