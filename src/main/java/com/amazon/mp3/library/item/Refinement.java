/*
 * Holds a named filter, such as a genre or mood, whose identity is its node alone. equals and
 * hashCode compare only the node, so two refinements with different names or types but the same
 * node are equal.
 */
package com.amazon.mp3.library.item;

import android.text.TextUtils;

public class Refinement {
    private String mName;
    private String mNode = null;
    private Type mType = Type.GENRE;

    public enum Type {GENRE, MOOD, RECOMMENDED, LANGUAGE};
    /**
     * Leaves the node null and the type GENRE.
     */
    public Refinement(String name) {
        mName = name;
    }

    private static Refinement sRecommendedForYou = null;

    public Refinement(String name, String node, Type type) {
        mName = name;
        mNode = node;
        mType = type;
    }

    public String getName() {
        return mName;
    }
    public String getNode() {
        return mNode;
    }
    public String getStringNode() {
        return mNode;
    }
    public Type getType() {
        return mType;
    }
    @Override
    public int hashCode() {
        // A null node and an empty node both hash to 0, so equal objects, including two with null
        // nodes, always share a hash.
        return TextUtils.isEmpty(mNode) ? 0 : mNode.hashCode();
    }
    @Override
    public String toString() {
        return mName;
    }
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o instanceof Refinement) {
            Refinement ref2 = (Refinement)o;
            return mNode == null ? ref2.mNode == null : mNode.equals(ref2.mNode);
        } else {
            return false;
        }
    }

}
