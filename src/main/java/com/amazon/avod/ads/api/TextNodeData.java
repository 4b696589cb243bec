package com.amazon.avod.ads.api;

import com.google.common.base.Preconditions;

/**
 * This class represents a {@link TextNode} element of an ads document.
 */
public class TextNodeData implements TextNode {

    private final String mValue;

    /**
     *  Allows API users to create their own TextNode for tests if needed.
     *
     * @param value the text value
     */
    public TextNodeData(final String value) {
        // Null is rejected, but an empty string is accepted.
        this.mValue = Preconditions.checkNotNull(value, "value");
    }

    /**
     * Obtain the type of Node this object represents.
     *
     * @return the type of node this object represents - always {@link NodeType#Text}
     */
    @Override
    public NodeType getNodeType() {
        return NodeType.Text;
    }

    /**
     * Obtain the value contained in this node.
     *
     * @return text value
     */
    @Override
    public String getValue() {
        return mValue;
    }

}
