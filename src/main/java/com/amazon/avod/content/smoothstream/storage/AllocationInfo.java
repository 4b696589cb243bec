package com.amazon.avod.content.smoothstream.storage;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Queues;

import java.util.Collection;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * This uses an n-ary tree to hold allocated cache content
 */
public class AllocationInfo {
    /**
     * The root node itself is never removed and never holds a handle the API can set. put with no
     * keys would set the root's handle, but remove with no keys removes nothing.
     */
    private final AllocationNode mAllocations = new AllocationNode();

    /**
     * The child map is created lazily on the first put, so leaf nodes carry no map. A null map
     * means the node has no children.
     */
    private static class AllocationNode {
        private Map<Integer, AllocationNode> mChildren;
        /**
         * A handle of 0 means "no allocation". get returns 0 for missing keys, and remove skips 0
         * handles.
         */
        private long mHandle = 0;

        public AllocationNode get(final Integer key) {
            if (null == mChildren) { return null; }
            return mChildren.get(key);
        }

        public void clear() {
            if (mChildren != null) {
                mChildren.clear();
            }
        }

        /**
         * This always replaces any existing child under the key. AllocationInfo.put calls it only
         * after get finds nothing, so existing subtrees are kept.
         */
        public AllocationNode put(final Integer key) {
            if (null == mChildren) { mChildren = Maps.newHashMap(); }
            AllocationNode newNode = new AllocationNode();
            mChildren.put(key, newNode);

            return newNode;
        }

        public AllocationNode remove(final Integer key) {
            if (mChildren == null) {
                return null;
            }
            return mChildren.remove(key);
        }

        public Collection<AllocationNode> getChildNodes() {
            // Callers must handle null when the node has never had children.
            return (null == mChildren)
                    ? null
                    : mChildren.values();
        }

        public Set<Integer> getChildItems() {
            return (null == mChildren)
                    ? null
                    : mChildren.keySet();
        }

        public long getHandle() { return mHandle; }

        public void setHandle(final long handle) {
            mHandle = handle;
        }
    }


    /**
     * Convenience that does the work of navigating the nodes
     * @param keys variadic arguments representing the search key sequence
     * @return the node or null if it doesn't exist
     */
    private AllocationNode getNode(final int... keys) {
        // An empty key sequence returns the root.
        Preconditions.checkNotNull(keys);

        AllocationNode currentNode = mAllocations;

        for (int key : keys) {
            currentNode = currentNode.get(key);
            if (null == currentNode) { return null; }
        }

        return currentNode;
    }

    /**
     * Clears all allocations from the tree
     */
    public void clear() {
        mAllocations.clear();
    }

    /**
     * @param keys variadic arguments representing the search key sequence
     * @return true if the key sequence exists, false otherwise.
     */
    public boolean contains(final int... keys) {
        return null != getNode(keys);
    }

    /**
     * @param keys variadic arguments representing the search key sequence
     * @return the handle linked to the specified key or 0 if the key sequence isn't found.
     */
    public long get(final int... keys) {
        AllocationNode node = getNode(keys);

        return (node != null)
                ? node.getHandle()
                : 0;
    }

    /**
     * @param keys variadic arguments representing the search key sequence
     * @return a set of child keys to the specified tree node.  This can be used to
     * recursively navigate the tree.  If no key sequence is provided, a list of top-
     * level nodes are returned.
     */
    public Set<Integer> getChildren(final int... keys) {
        AllocationNode node = getNode(keys);

        // This returns null both for a missing key path and for an existing node with no children,
        // so callers cannot tell those two cases apart from the result.
        return (node == null)
                ? null
                : node.getChildItems();
    }

    /**
     * This creates a tree entry for the key sequence with the supplied handle
     *
     * @param handle allocation handle
     * @param keys variadic arguments representing the search key sequence
     */
    public void put(final long handle, final int... keys) {
        Preconditions.checkNotNull(keys);

        AllocationNode currentNode = mAllocations;
        // Missing intermediate nodes are created along the way. Their handles stay 0 unless set by
        // their own put.
        for (int key : keys) {
            AllocationNode child = currentNode.get(key);

            // Create a new node
            if (child == null) {
                child = currentNode.put(key);
            }
            currentNode = child;
        }
        // This overwrites any earlier handle on the node. The old handle is not passed to anyone
        // for release.
        currentNode.setHandle(handle);
    }

    /**
     * A simple runner interface used to cleanly remove cache items across a key sequence
     */
    public interface RemoveRunnable {
        /**
         * @param handle allocation handle
         */
        void run(final long handle);
    }

    /**
     * This will look up the specified tree entry, and if found, perform a breadth
     * first visit of all entries below it and pass each non-zero handle to the runner.
     * When complete, the entire tree below the specified entry is removed.
     *
     * @param removeRunnable the runner to remove the specified cache item
     * @param keys variadic arguments representing the search key sequence
     */
    public void remove(final RemoveRunnable removeRunnable, final int... keys) {
        Preconditions.checkNotNull(removeRunnable, "removeRunnable");
        Preconditions.checkNotNull(keys);

        AllocationNode currentNode = mAllocations;
        AllocationNode parentNode = mAllocations;

        // Find the target node
        int i=0;
        int lastKey = 0;
        while (i < keys.length) {
            parentNode = currentNode;                // Keep a reference to the parent of the node we want to delete
            currentNode = parentNode.get(keys[i]);   // Read the next node based on the next key in the sequence

            if (currentNode == null) { return; }     // Node doesn't exist, exit silently.

            lastKey = keys[i];    // Save current key, since we need this to delete the node from the tree

            i++;
        }


        /*
         * Breadth first visit and release cache entry.
         */
        Queue<AllocationNode> allocationQueue = Queues.newLinkedBlockingQueue();
        // The node is unlinked from its parent before the traversal, so a runner that throws
        // partway leaves the subtree already detached.
        allocationQueue.add(parentNode.remove(lastKey));

        // Handles are released parent first, then level by level. For example, removing [1] with
        // children [1,2] and [1,3] releases 1's handle before those of 2 and 3.
        while ((currentNode = allocationQueue.poll()) != null) {
            Collection<AllocationNode> children = currentNode.getChildNodes();
            if (children != null) {
                allocationQueue.addAll(children); // Enqueue the children
            }

            long handle = currentNode.getHandle();
            // Nodes that only exist as path intermediates have handle 0 and are skipped.
            if (handle != 0) { removeRunnable.run(handle); }  // Release node from cache if not 0
        }
    }

}
