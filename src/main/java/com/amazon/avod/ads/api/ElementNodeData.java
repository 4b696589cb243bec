package com.amazon.avod.ads.api;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * This class represents a {@link ElementNode} element of an ads document.
 */
public class ElementNodeData implements ElementNode {

    private final String mName;
    private final List<Attribute> mAttributes;
    /**
     * The given lists are stored without copying, so later changes made by the caller show through
     * the getters.
     */
    private final List<Node> mChildren;

    /**
     * Not final, because setTextNode can replace it after construction.
     */
    private TextNode mTextNode;

    /**
     *  Allows API users to create their own ElementNode for tests.
     *
     * @param name Vast extension name
     */
    public ElementNodeData(final String name) {
        // Starts with fresh, mutable, empty lists and no text node.
        this(name, Lists.<Attribute> newArrayList(), Lists.<Node> newArrayList(), null);
    }

    /**
     * @param name the name of the element node.
     * @param attributes The attributes of the element node, never null.
     * @param children The children element nodes, never null.
     * @param textNode The text node content of the element node, can be null.
     */
    public ElementNodeData(final String name, final List<Attribute> attributes,
            final List<Node> children, final TextNode textNode) {
        this.mName = Preconditions.checkNotNull(name, "name");
        this.mAttributes = Preconditions.checkNotNull(attributes, "attributes");
        this.mChildren = Preconditions.checkNotNull(children, "children");
        // Null is accepted here, meaning the element has no text content.
        this.mTextNode = textNode;
    }

    /**
     * Obtains the attributes of this element node. Never <code>null</code>.
     *
     * @return attribute list
     */
    @Override
    public List<Attribute> getAttributes() {
        return mAttributes;
    }

    /**
     * Returns the child nodes of this {@link ElementNodeData} object.
     * If there are no children, this method will return an empty list.
     *
     * @return child nodes
     */
    @Override
    public List<Node> getChildren() {
        return mChildren;
    }

    /**
     * Returns the name of this element node.
     *
     * @return element node name
     */
    @Override
    public String getName() {
        return mName;
    }

    /**
     * Obtain the type of Node this object represents.
     *
     * @return the type of node this object represents - always {@link NodeType#Element}
     */
    @Override
    public NodeType getNodeType() {
        return NodeType.Element;
    }

    /**
     * Obtains the text content of this {@link ElementNodeData} object, if any.
     * If no content value exists, this method will return <code>null</code>.
     *
     * @return text content of the element node
     */
    @Override
    public TextNode getTextNode() {
        return mTextNode;
    }

    /**
     * Sets the text node.
     *
     * @param textNode
     *            The text node to set.
     */
    public void setTextNode(final TextNode textNode) {
        // Unlike the constructor, this rejects null, so a text node that has been set can be
        // replaced but never cleared.
        this.mTextNode = Preconditions.checkNotNull(textNode, "textNode");
    }

}
