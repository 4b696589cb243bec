/*
 * Copies a subtree of the XML into ElementNodeData objects, recording each element's name,
 * attributes, children and trimmed text. parse and parseNode share one stack. parseNode fills a
 * node until it meets a child start tag, then pushes the node and then the child, so the child is
 * finished before the parent resumes. After a child closes, parse moves to the next tag and
 * attaches a sibling start tag to the node on top of the stack.
 */
package com.amazon.avod.ads.parser.parsers;

import com.amazon.avod.ads.api.AttributeData;
import com.amazon.avod.ads.api.ElementNode;
import com.amazon.avod.ads.api.ElementNodeData;
import com.amazon.avod.ads.api.TextNodeData;
import com.google.common.base.Preconditions;
import com.google.common.collect.Queues;

import java.io.IOException;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a VAST manifest subtree into a generic tree of element nodes, using an explicit stack
 * instead of recursion.
 */
public class VastManifestDomParser {

    /**
     * @param parser Parser with the current position at the root node to parse.
     * @param parentTagName Name of the tag whose closing tag ends the parsing.
     */
    public static ElementNode parse(final XmlPullParser parser, final String parentTagName) throws IOException, XmlPullParserException {
        Preconditions.checkNotNull(parser, "parser");
        final Deque<ElementNodeData> stack = Queues.newArrayDeque();
        final ElementNodeData root = new ElementNodeData(parser.getName());
        stack.push(root);

        while (!stack.isEmpty()) { // the stack empties once parseNode() reaches a closing tag without pushing a child
            parseNode(parser, stack.pop(), stack);
            // An end tag other than parentTagName means an inner element has just closed. The next
            // tag is then either a sibling start tag, handled here, or an end tag, which is left
            // for the node popped next.
            if (parser.getEventType() == XmlPullParser.END_TAG && !parentTagName.equals(parser.getName())) {
                parser.nextTag();
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    final ElementNodeData newTag = new ElementNodeData(parser.getName());
                    // When the stack is empty, the new element is pushed but attached to no node,
                    // so it does not appear under the returned root.
                    if (!stack.isEmpty()) {
                        stack.peek().getChildren().add(newTag);
                    }
                    stack.push(newTag);
                }
            }

        }
        return root;
    }

    private static void parseNode(final XmlPullParser parser, final ElementNodeData parentNode, final Deque<ElementNodeData> stack) throws IOException, XmlPullParserException {
        Preconditions.checkNotNull(parser, "parser");
        Preconditions.checkNotNull(parentNode, "parentNode");
        Preconditions.checkNotNull(stack, "stack");

        while (!ParserUtils.closingTagReached(parser, parentNode.getName())) {
            
            final int attrCount = parser.getAttributeCount();
            // XmlPullParser returns -1 attributes outside a START_TAG event, so only a pass made
            // on the node's start tag adds attributes.
            for (int i = 0; i < attrCount; ++i) {
                parentNode.getAttributes().add(new AttributeData(parser.getAttributeName(i), parser.getAttributeValue(i)));
            }
            
            parser.next();
            
            if (parser.getEventType() == XmlPullParser.TEXT) {
                final String nameNode = parser.getText().trim();
                parser.nextTag();
                // Text is kept only when it is followed directly by an end tag; text followed by a
                // child start tag is dropped.
                if (parser.getEventType() == XmlPullParser.END_TAG) {
                    parentNode.setTextNode(new TextNodeData(nameNode));
                }
                
            }

            if (parser.getEventType() == XmlPullParser.START_TAG) {
                final ElementNodeData newTag = new ElementNodeData(parser.getName());
                parentNode.getChildren().add(newTag);
                stack.push(parentNode);
                stack.push(newTag);
                break;
            }

        }

    }
}
