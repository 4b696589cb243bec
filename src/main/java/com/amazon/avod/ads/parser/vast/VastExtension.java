/*
 * Models one Extension element as a generic node tree through the Extension interface, while also
 * carrying parsed VAST fields such as minimum ad length, skip offset and title. Both constructors
 * end in the full one, which checks name, attributes and children for null and stores every other
 * value unchecked.
 */
package com.amazon.avod.ads.parser.vast;

import com.amazon.avod.ads.api.Attribute;
import com.amazon.avod.ads.api.Extension;
import com.amazon.avod.ads.api.Node;
import com.amazon.avod.ads.api.NodeType;
import com.amazon.avod.ads.api.TextNode;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Vast specific Extension tag, contains MinAdLength, SkipOffset, and Title fields.
 */
public class VastExtension implements Extension
{
    private final String mContentType;
    private final String mExtensionType;
    private final String mXMLData;
    private final VastTimeSpan mMinAdLength;
    private final VastExtensionSkipOffset mSkipOffset;
    private final String mTitle;
    private final String mName;
    private final List<Attribute> mAttributes;
    private final List<Node> mChildren;
    private final TextNode mTextNode;

    /**
     * A convenience constructor for the Vast specific extensions that have no
     * attributes, children or text node.
     */
    public VastExtension(final String extensionType, final String XMLData, final VastTimeSpan minAdLength, final VastExtensionSkipOffset skipOffset, final String title, final String name, final String contentType)
    {
        // Fresh empty lists satisfy the full constructor's non-null checks for attributes and
        // children, and the text node is null; contentType stays the last argument in both
        // signatures.
        this(extensionType, XMLData, minAdLength, skipOffset, title, name, Lists.<Attribute>newArrayList(), Lists.<Node>newArrayList(), null, contentType);
    }

    public VastExtension(final String extensionType, final String XMLData, final VastTimeSpan minAdLength, final VastExtensionSkipOffset skipOffset, final String title, final String name, final List<Attribute> attributes, final List<Node> children, final TextNode textNode, final String contentType)
    {
        this.mExtensionType = extensionType;
        this.mXMLData = XMLData;
        this.mMinAdLength = minAdLength;
        this.mSkipOffset = skipOffset;
        this.mTitle = title;
        this.mContentType = contentType;
        // Name, attributes and children throw NullPointerException when null; extension type, XML
        // data, the VAST fields, content type and text node may all be null.
        this.mName = Preconditions.checkNotNull(name, "name");
        this.mAttributes = Preconditions.checkNotNull(attributes, "attributes");
        this.mChildren = Preconditions.checkNotNull(children, "children");
        this.mTextNode = textNode;
    }

    @Override
    public List<Attribute> getAttributes()
    {
        return mAttributes;
    }

    @Override
    public List<Node> getChildren()
    {
        return mChildren;
    }

    public String getContentType()
    {
        return mContentType;
    }

    public String getExtensionType()
    {
        return mExtensionType;
    }

    public VastTimeSpan getMinAdLength()
    {
        return mMinAdLength;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public NodeType getNodeType()
    {
        // Always reports an element node, whatever the content.
        return NodeType.Element;
    }

    public VastExtensionSkipOffset getSkipOffset()
    {
        return mSkipOffset;
    }

    @Override
    public TextNode getTextNode()
    {
        // Null when the convenience constructor was used or no text node was given.
        return mTextNode;
    }

}
