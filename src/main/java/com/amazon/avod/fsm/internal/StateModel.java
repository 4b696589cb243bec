package com.amazon.avod.fsm.internal;

import com.amazon.avod.fsm.State;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

/**
 * State model which is class used to manage hierarchy between states.
 * 
 */
public class StateModel<S, T> {

    /**
     * Map of declared states.
     */
    private final Map<State<S, T>, Node> mStateMap = Maps.newHashMap();
    
    /**
     * Pseudo root node for the state graph.
     */
    private final Node mRoot = new Node(null, null);
    
    /**
     * Adds a state to the hierarchy that is a child of the given parent state.
     * 
     * @param parentNode The parent node state.
     * @param state State to add.
     */
    private void addState(final Node parentNode, final State<S, T> state) {
        Preconditions.checkNotNull(state);
        // Duplicate declarations throw, which keeps each state in exactly one place in the tree.
        Preconditions.checkState(!mStateMap.containsKey(state), "State %s was already declared.", state);
        
        final Node node = new Node(state, parentNode);
        mStateMap.put(state, node);
        // The child list is only appended to; lookups go through the map and parent links.
        parentNode.addChild(node);
    }
    
    /**
     * Gets a list of ancestors, all the way to the root, for the given starting state. The list order 
     * is from the nearest parent to the furthest parent.
     * 
     * @param startingState The state whose ancestors chain will be built.
     * @param stopNode The ancestory state at which to stop, exclusive, and will not include in the 
     * generated list.
     * @return List of ancestors.
     */
    private List<State<S, T>> getAncestors(final State<S, T> startingState, final Node stopNode) {
        Preconditions.checkNotNull(startingState);
        Preconditions.checkState(mStateMap.containsKey(startingState), "State %s was never declared.", startingState);

        final List<State<S, T>> ancestors = Lists.newLinkedList();
        Node node = mStateMap.get(startingState);
        
        // Walk up until the stop node or its direct child is reached
        while (node != stopNode && node.getParent() != stopNode) {
            ancestors.add(node.getParent().getState());
            node = node.getParent();
        }
        
        return ancestors;
    }

    /**
     * Gets a common parent ancestor. A common parent is the same for both nodes (if one exists). A 
     * common parent is never a leaf state. Returns the root node if there is no common parent.
     */
    private Node getCommonParent(Node nodeA, Node nodeB) {
        // The root is the default result; its state is null, and the public overload returns that
        // null.
        Node commonParent = mRoot;
        
        // Find the depth of both nodes
        final int depthToRootA = getLengthToRoot(nodeA);
        final int depthToRootB = getLengthToRoot(nodeB);

        // Find lowest common parent for the two provided states
        if (depthToRootA > depthToRootB) {
            // Lifts the deeper node until both sit at the same depth, so the walk below meets at
            // the lowest shared node.
            for (int i = depthToRootA; i > depthToRootB; --i) {
                nodeA = nodeA.getParent();
            }
        } else {
            for (int i = depthToRootB; i > depthToRootA; --i) {
                nodeB = nodeB.getParent();
            }
        }
        
        do {
            // Stop once the root node is reached
            if (nodeA == mRoot || nodeB == mRoot) {
                // Reaching the root means the two states share no declared ancestor.
                break;
            }
            
            // Equal nodes at the same depth are the lowest common node; if one state is an
            // ancestor of the other, that ancestor itself is returned.
            if (nodeA == nodeB) {
                commonParent = nodeA;
                break;
            }
            
            nodeA = nodeA.getParent();
            nodeB = nodeB.getParent();
        } while (true);
        
        return commonParent;
    }

    /**
     * Gets the length (ie. number of generations) from the given node to the root node. A Node whose 
     * parent is the root will have a return length of one. A node whose parents parent is the root
     * (ie. it's grandparent is the root) will have a return length of two, etc.  
     */
    private int getLengthToRoot(Node node) {
        int depth = 0;
        
        // Counts the steps to the pseudo root, so a top-level state has depth 1.
        while (node != mRoot) {
            node = node.getParent();
            ++depth;
        }
        
        return depth;
    }

    //
    // StateModel public API
    //
    
    /**
     * Adds a state to the hierarchy that is a child of the root state.
     * 
     * @param state State to add.
     */
    public void addState(final State<S, T> state) {
        // A top-level state hangs under the pseudo root, whose state is null.
        addState(mRoot, state);
    }

    /**
     * Adds a state to the hierarchy that is a child of the given parent state.
     * 
     * @param parent Parent state.
     * @param state State to add.
     */
    public void addState(final State<S, T> parent, final State<S, T> state) {
        Preconditions.checkNotNull(parent);
        // The parent must be declared first, which keeps the tree free of cycles.
        Preconditions.checkState(mStateMap.containsKey(parent), "Parent state %s was not declared.", parent);
        addState(mStateMap.get(parent), state);
    }

    /**
     * Gets a list of ancestors, all the way to the root, for the given starting state. The list order 
     * is from the nearest parent to the furthest parent.
     * 
     * @param startingState The state whose ancestors chain will be built.
     * @return List of ancestors.
     */
    public List<State<S, T>> getAncestors(final State<S, T> startingState) {
        // The pseudo root is never included because its state is null.
        return getAncestors(startingState, mRoot);
    }
    
    /**
     * Gets a list of ancestors, up to a given ancestor, for the given starting state. The list order 
     * is from the nearest parent to the furthest parent.
     * 
     * @param startingState The state whose ancestors chain will be built.
     * @param ancestor The ancestory state at which to stop, exclusive, and will not include in the 
     * generated list. Cannot be null.
     * @return List of ancestors.
     */
    public List<State<S, T>> getAncestors(final State<S, T> startingState, final State<S, T> ancestor) {
        Preconditions.checkNotNull(ancestor);
        // The ancestor must be declared; it must also be a real ancestor of the starting state, or
        // the private walk fails.
        Preconditions.checkState(mStateMap.containsKey(ancestor), "State %s was never declared.", ancestor);
        
        return getAncestors(startingState, mStateMap.get(ancestor));
    }
    
    /**
     * Gets a common parent ancestor. A common parent is the same for both states (if one exists). A 
     * common parent is never a leaf state. Returns null if there is no common parent.
     */
    public State<S, T> getCommonParent(State<S, T> stateA, State<S, T> stateB) {
        Preconditions.checkNotNull(stateA);
        Preconditions.checkNotNull(stateB);
        Preconditions.checkState(mStateMap.containsKey(stateA), "State %s was never declared.", stateA);
        Preconditions.checkState(mStateMap.containsKey(stateB), "State %s was never declared.", stateB);

        final Node nodeA = mStateMap.get(stateA);
        final Node nodeB = mStateMap.get(stateB);

        final Node commonParent = getCommonParent(nodeA, nodeB);
        // Null here means the only shared node is the pseudo root.
        return commonParent.getState();
    }
    
    /**
     * Gets the transition path from one state to another. The array lists will be populated with the 
     * path of states to either exit or enter, in the proper order. Note that the "fromState" can be 
     * null to indicate that transition is requesting the initial "enter state" sequence. Likewise,
     * the "toState" can be null to indicate a request for an "exit state" sequence.
     * 
     * @param fromState Starting state (exit state). 
     * @param toState Target state (enter state).
     * @param exitStates A list instance to store the list of states to exit. Cannot be null.
     * @param enterStates A list instance to store the list of states to enter. Cannot be null.
     */
    public void getTransitionPath(final State<S, T> fromState, final State<S, T> toState, 
            final List<State<S, T>> exitStates, final List<State<S, T>> enterStates) {
        Preconditions.checkNotNull(exitStates);
        Preconditions.checkNotNull(enterStates);
        
        // If there is no from state, we are entering the state machine for the first time
        if (fromState == null) {
            // Both states null is rejected here.
            Preconditions.checkNotNull(toState);
            
            final List<State<S, T>> toStateAncestors = getAncestors(toState);
            
            // Generate reverse ancestor list
            enterStates.addAll(Lists.reverse(toStateAncestors));
            
            // Add target state
            enterStates.add(toState);
        // If there is no to state, we are exiting the state machine
        } else if (toState == null) {
            Preconditions.checkNotNull(fromState);

            final List<State<S, T>> fromStateAncestors = getAncestors(fromState);
            
            // Add from state
            exitStates.add(fromState);
            
            // Add all ancestors of the from state
            exitStates.addAll(fromStateAncestors);
        // We are still in the state machine, sort out the appropriate enter/exit states
        } else {
            final List<State<S, T>> toStateAncestors = getAncestors(toState);
            final List<State<S, T>> fromStateAncestors = getAncestors(fromState);
            
            // If from state is child of to state
            if (fromStateAncestors.contains(toState)) {
                // Enumerate all ancestors of from state up to and including to state
                exitStates.add(fromState);
                // The states strictly between the from state and the target.
                exitStates.addAll(getAncestors(fromState, toState));
                exitStates.add(toState);
                
                // Add only the target state, because we've already entered the parent states
                enterStates.add(toState);
            // If to state is child of from state
            } else if (toStateAncestors.contains(fromState)) {
                // Enumerate all ancestors up to but not including the from state (which we are already
                // in)
                enterStates.addAll(Lists.reverse(getAncestors(toState, fromState)));
                
                // Add the to state
                enterStates.add(toState);
            } else {
                // Find the common parent
                final State<S, T> commonParent = getCommonParent(toState, fromState);
                
                // If we have a common parent
                if (commonParent != null) {
                    // Enumerate states up to but not including the common parent
                    exitStates.add(fromState);
                    // With A and B both under P, the exit list is A and the enter list is B; P is
                    // left alone.
                    exitStates.addAll(getAncestors(fromState, commonParent));
                    
                    // Enumerate states up to but not including the common parent
                    enterStates.addAll(Lists.reverse(getAncestors(toState, commonParent)));
                    
                    // Add the specified to state
                    enterStates.add(toState);
                } else {
                    // Enumerate all ancestors of the from state
                    exitStates.add(fromState);
                    // No shared ancestor, so every ancestor of the from state is exited and every
                    // ancestor of the to state is entered.
                    exitStates.addAll(getAncestors(fromState));
                    
                    // Enumerate all ancestors of the to state
                    enterStates.addAll(Lists.reverse(getAncestors(toState)));
                    enterStates.add(toState);
                }
            }
        }
    }

    /**
     * Class used to represent a node in the state model tree.
     */
    private class Node {
        /**
         * Parent node.
         */
        private final Node mParent;
        
        /**
         * State reference.
         */
        private final State<S, T> mState;
        
        /**
         * List of children.
         */
        private final List<Node> mChildren = Lists.newLinkedList();
        
        /**
         * Constructor.
         * @param state State being stored.
         * @param parent Parent node.
         */
        public Node(final State<S, T> state, final Node parent) {
            // Only the pseudo root has a null state and a null parent.
            mState = state;
            mParent = parent;
        }
        
        /**
         * Adds a child node.
         * @param child The child.
         */
        public void addChild(final Node child) {
            // Children are stored but never read.
            mChildren.add(child);
        }
        
        /**
         * Gets the parent for the node. Will return null if there is no parent.
         * @return The parent, or null if there is no parent.
         */
        public Node getParent() {
            return mParent;
        }
        
        /**
         * Gets the state represented by this node. Will return null if there is no state for this node.
         * @return The state, or null if there is no state.
         */
        public State<S, T> getState() {
            return mState;
        }
    }
}
