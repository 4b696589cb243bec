/*
 * Reads an XML subtitle document in one pass with a pull parser and builds a SubtitleCollection of
 * timed text elements, along with the style and region definitions found in it. The entry points
 * pick version-specific text, style and region helper parsers and pass them, with the stream, to
 * parse. parse walks start tags, text and end tags, and shares one attribute map and one text
 * buffer across the element being read. Style and region definitions are registered by id when
 * their end tags are read, so a lookup made at a span or paragraph sees only definitions that were
 * already closed. Each closed paragraph with valid times becomes one text element, and the list is
 * sorted by begin time and then end time before it is returned.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import android.util.Xml;
import android.view.Gravity;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.core.subtitle.SubtitleAnnotationTextPosition;
import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.amazon.avod.core.subtitle.SubtitleRegionWritingMode;
import com.amazon.avod.core.subtitle.SubtitleRubyPosition;
import com.amazon.avod.core.subtitle.SubtitleShowBackgroundStatus;
import com.amazon.avod.core.subtitle.SubtitleTextCombineType;
import com.amazon.avod.core.subtitle.SubtitleTextStylingType;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleRegionElement.RegionElementV1;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleRegionElement.RegionElementV2;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleStyleElement.StyleElementV1;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleStyleElement.StyleElementV2;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Dimension;
import com.amazon.avod.playbackclient.subtitle.internal.attributes.Overflow;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.playback.DurationUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Subtitle parser supports parsing file in XML format
 *
 * <p>We only keep relevant elements and attributes after parsing.
 */
class SubtitleParser {

    /**
     * The platform line separator; a br tag appends it to the text buffer, and it is removed from
     * text runs when newline trimming is on.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Supplies the feature switches that choose the V2 helper parsers for streams and that gate
     * the vertical-writing, text-combine, emphasis, ruby and text-align attributes inside them.
     */
    private final SubtitleConfig mSubtitleConfig;

    /**
     * When true, every platform line separator is removed from each text run before it is
     * appended, so only br tags produce line breaks.
     */
    private final boolean mShouldTrimNewLineOverflow;

    /**
     * When true, whitespace-only text events are kept as text and the buffer is reset at each
     * paragraph start; when false, those events are dropped.
     */
    private final boolean mShouldHonorWhitespacesBetweenTags;

    /**
     * Subtitle parser default constructor. Gather all the needed config from {@code SubtitleConfig}
     */
    public SubtitleParser() {
        // Reads the shared config instance for both flags, so the flags match what the config
        // reports at construction time and do not follow later changes.
        this(SubtitleConfig.getInstance(),
             SubtitleConfig.getInstance().shouldTrimNewLineOverflow(),
             SubtitleConfig.getInstance().shouldHonorWhitespacesBetweenTags());
    }

    /**
     * Lets tests pass their own config and flags; the flags are stored as given and are not read
     * back from the config.
     */
    @VisibleForTesting
    SubtitleParser(@Nonnull final SubtitleConfig subtitleConfig,
                   final boolean shouldTrimNewLineOverflow,
                   final boolean shouldHonorWhitespacesBetweenTags) {
        mSubtitleConfig = subtitleConfig;
        mShouldTrimNewLineOverflow = shouldTrimNewLineOverflow;
        mShouldHonorWhitespacesBetweenTags = shouldHonorWhitespacesBetweenTags;
    }

    /**
     * Collects the current start tag's attributes into an enum-keyed map and drops names that
     * SubtitleAttribute does not recognise. If two attribute names map to the same enum key, the
     * later value replaces the earlier one. The caller must be on a start tag, because the count
     * is taken from the parser's current event.
     */
    private Map<SubtitleAttribute, String> getAttributes(@Nonnull final XmlPullParser tagParser) throws NoSuchFieldException {
        final int attributeCount = tagParser.getAttributeCount();

        // Parser can return -1 if this is a malformed XML. This structure
        // should always have a certain number of attributes. It's best to
        // throw a custom error here. We have many catch blocks for XML
        // parsing and negative index is a runtime exception, and not covered
        // for.
        if (attributeCount == -1) {
            // A checked exception is thrown here so the -1 count never reaches getAttributeName as
            // an index; callers already declare NoSuchFieldException.
            throw new NoSuchFieldException("Required entity attributes missing");
        }

        // EnumMap keeps the keys in enum order and accepts only SubtitleAttribute keys.
        final Map<SubtitleAttribute, String> attributesMap = new EnumMap<>(SubtitleAttribute.class);

        for (int attrIndex = 0; attrIndex < attributeCount; attrIndex++) {
            final String name = tagParser.getAttributeName(attrIndex);
            final String value = tagParser.getAttributeValue(attrIndex);

            // We probably don't support this attribute...
            final SubtitleAttribute subtitleAttribute = SubtitleAttribute.findMatch(name);
            // Unrecognised attributes are logged and left out, so later lookups only ever see
            // known keys.
            if (subtitleAttribute == SubtitleAttribute.UNRECOGNIZED) {
                //@formatter:off
                DLog.devf("Unrecognized attribute [%s] with value [%s]",
                          name,
                          value);
                //@formatter:on
                continue;
            }

            // A non-null value always comes from the parser, so a key is present only when the tag
            // actually carried it.
            attributesMap.put(subtitleAttribute, value);
        }
        return attributesMap;
    }

    /**
     * Maps displayAlign to a vertical gravity. A missing attribute or an unknown value both yield
     * TOP; the match ignores case, so "After" becomes BOTTOM.
     */
    private static int getGravityForDisplayAlign(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
        final int defaultGravity = Gravity.TOP; // "before"
        final Map<String, Integer> gravityForDisplayAlign = ImmutableMap.of("before", Gravity.TOP,
                                                                            "center", Gravity.CENTER_VERTICAL,
                                                                            "after", Gravity.BOTTOM);

        if (!attributesMap.containsKey(SubtitleAttribute.DISPLAY_ALIGN)) {
            return defaultGravity;
        }

        // Locale.US lower-casing keeps the match stable on devices whose default locale has
        // different case rules.
        final String displayAlign = attributesMap.get(SubtitleAttribute.DISPLAY_ALIGN).toLowerCase(Locale.US);
        return gravityForDisplayAlign.containsKey(displayAlign) ? gravityForDisplayAlign.get(displayAlign) : defaultGravity;
    }


    /**
     * Maps textAlign to a horizontal gravity. A missing attribute or an unknown value yields
     * CENTER_HORIZONTAL; for example "START" lower-cases to "start" and gives Gravity.START.
     */
    private static int getGravityForTextAlign(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
        final int defaultGravity = Gravity.CENTER_HORIZONTAL; // "center"
        final Map<String, Integer> gravityForTextAlign = ImmutableMap.of("left", Gravity.LEFT,
                                                                         "right", Gravity.RIGHT,
                                                                         "center", Gravity.CENTER_HORIZONTAL,
                                                                         "start", Gravity.START,
                                                                         "end", Gravity.END);

        if (!attributesMap.containsKey(SubtitleAttribute.TEXT_ALIGN)) {
            return defaultGravity;
        }

        // Lower-cases the value the same way as the displayAlign lookup so matching ignores case.
        final String textAlign = attributesMap.get(SubtitleAttribute.TEXT_ALIGN).toLowerCase(Locale.US);
        return gravityForTextAlign.containsKey(textAlign) ? gravityForTextAlign.get(textAlign) : defaultGravity;
    }

    /**
     * Takes the ruby position from the style of the innermost open span, which is the top of the
     * stack. Returns UNRECOGNIZED when no styled span is open or its style id was never
     * registered.
     */
    private SubtitleRubyPosition getRubyPosition(@Nonnull final Stack<SubtitleTextStyle> textStyles,
                                                 @Nonnull final Map<String, SubtitleStyleElement> styleIdMap) {
        SubtitleRubyPosition rubyPositionStyle = SubtitleRubyPosition.UNRECOGNIZED;
        if (textStyles.size() > 0) {
            final SubtitleTextStyle topTextStyle = textStyles.peek();
            final SubtitleStyleElement styleElement = styleIdMap.get(topTextStyle.getStyleId());
            if (styleElement != null) {
                rubyPositionStyle = styleElement.getRubyPosition();
            }
        }
        return rubyPositionStyle;
    }

    /**
     * Classifies the next text run by the ruby value of the innermost open span's style: TEXT for
     * annotation text, BASE for the annotated base text, and NONE for an empty stack, an unknown
     * style id or any other ruby value.
     */
    private SubtitleTextStylingType getTextStyleType(@Nonnull final Stack<SubtitleTextStyle> textStyles,
                                                     @Nonnull final Map<String, SubtitleStyleElement> styleIdMap) {
        SubtitleTextStylingType newTextStyleType = SubtitleTextStylingType.NONE;
        if (textStyles.size() > 0) {
            final SubtitleTextStyle topTextStyle = textStyles.peek();
            final SubtitleStyleElement styleElement = styleIdMap.get(topTextStyle.getStyleId());
            if (styleElement != null && styleElement.getRuby() == SubtitleTextStylingType.TEXT) {
                newTextStyleType = SubtitleTextStylingType.TEXT;
            } else if (styleElement != null && styleElement.getRuby() == SubtitleTextStylingType.BASE) {
                newTextStyleType = SubtitleTextStylingType.BASE;
            }
        }
        return newTextStyleType;
    }

    /**
     * Resolves the writing mode through the region id in the shared attribute map, so it reflects
     * whichever region attribute was merged into that map most recently.
     */
    private SubtitleRegionWritingMode getWritingMode(@Nonnull final Map<SubtitleAttribute, String> attributesMap,
                                                     @Nonnull final Map<String, SubtitleRegionElement> regionIdMap) {
        SubtitleRegionWritingMode writingMode = SubtitleRegionWritingMode.LRTB;
        final String regionIdText = attributesMap.get(SubtitleAttribute.REGION);

        // Keep the default writing mode when the region is missing or unknown
        if (regionIdText != null) {
            final SubtitleRegionElement regionElement = regionIdMap.get(regionIdText);
            if (regionElement != null) {
                writingMode = regionElement.getWriteMode();
            }
        }
        return writingMode;
    }

    /**
     * Runs the whole pull loop. Definitions are kept in local maps, and per-paragraph state
     * (buffer, span stack, style ids, span ranges, annotations) is reset whenever a paragraph
     * closes. fragmentStartTimeMillis is -1 when times come straight from the document; otherwise
     * each paragraph is rebased onto that time. The helper parsers decide validity and build the
     * elements, so the same loop serves both formats.
     */
    private SubtitleCollection parse(@Nonnull final InputStream contentStream,
                                     final boolean forcedNarrative,
                                     final long timestampOffsetMillis,
                                     final long fragmentStartTimeMillis,
                                     @Nonnull final TextElementParser textElementParser,
                                     @Nonnull final StyleElementParser styleElementParser,
                                     @Nonnull final RegionElementParser regionElementParser) throws XmlPullParserException, NoSuchFieldException, IOException {
        // For now, we accumulate all elements (even elements with identical start and end times)
        // For now, we don't merge events with lists of all start times and end times
        final List<SubtitleTextElement> textElementList = Lists.newArrayList();

        // Style id to parsed style element. Used for span text-combine and ruby lookups while
        // parsing, and passed out in the collection.
        final Map<String, SubtitleStyleElement> styleIdMap = new HashMap<>();
        // Style id to a copy of its raw attributes. Paragraphs merge these raw maps, and the style
        // parser runs again on the merged result.
        final Map<String, Map<SubtitleAttribute, String>> styleAttributeMap = new HashMap<>();
        // Region id to parsed region element. Filled when region tags close and read at paragraph
        // end and for writing-mode lookups.
        final Map<String, SubtitleRegionElement> regionIdMap = new HashMap<>();
        final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Namespace awareness makes getName return local names, so prefixed tags still match
        // SubtitleTag.
        factory.setNamespaceAware(true);
        final XmlPullParser parser = factory.newPullParser();
        parser.setInput(contentStream, Xml.Encoding.UTF_8.toString());

        // Holds the current paragraph's visible text. Span start and end indices and ruby base
        // ranges are offsets into this buffer.
        final StringBuilder textBuilder = new StringBuilder(64);
        // Stays UNRECOGNIZED unless an initial element carries showBackground.
        SubtitleShowBackgroundStatus showBackground = SubtitleShowBackgroundStatus.UNRECOGNIZED;
        // The single attribute accumulator shared by style, region, initial, paragraph and span
        // tags. Each putAll overwrites keys already present, so a span's attributes replace the
        // paragraph's for the same key until the paragraph closes and the map is cleared.
        Map<SubtitleAttribute, String> attributesMap = Maps.newEnumMap(SubtitleAttribute.class);

        // Spans with a style that are open right now; the top is the innermost, and it decides how
        // each text run is treated.
        final Stack<SubtitleTextStyle> textStyleStack = new Stack<>();
        // Style ids in the order they are met: the paragraph's own style first, then each styled
        // span's. The order decides which values win when styles are merged.
        final List<String> styleIdList = new ArrayList<>();

        // Closed spans with their buffer ranges, added in closing order, so an inner span is
        // listed before the span around it.
        final List<SubtitleTextStyle> textStyles = new ArrayList<>();
        // Ruby annotations collected for the current paragraph; their text is never appended to
        // the buffer.
        final List<SubtitleAnnotationElement> annotationElements = new ArrayList<>();

        // Recorded from the body tag and passed to the collection unchanged.
        String bodyRegionIdText = null;
        String bodyStyleIdText = null;
        String initialFontSizeValue = null;
        String initialLineHeightValue = null;

        // Inclusive buffer range of the most recent ruby base text. Only BASE runs update these,
        // and they are not reset between paragraphs, so an annotation takes whatever base range
        // was recorded last, or -1 if there was none.
        int start = -1;
        int end = -1;

        // Each element start time should equal the sum of the fragment start time plus the difference
        // between the actual start time and a fixed time in the fragment file (first beginTime)
        long baseTimeMillis = fragmentStartTimeMillis;
        // Begin time, in document time, of the first valid paragraph. Later paragraphs are rebased
        // relative to it.
        long elementBeginTime = -1L;

        // Starts from START_DOCUMENT; each pass handles one event, and the loop advances once at
        // the bottom.
        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                DLog.devf("-----STARTING DOCUMENT READ-----");
            } else if (eventType == XmlPullParser.START_TAG) {
                final String tagName = parser.getName();
                // Tag names map to SubtitleTag; anything unknown becomes UNRECOGNIZED and is
                // skipped together with its whole subtree.
                final SubtitleTag tagNameEnum = SubtitleTag.findMatch(tagName);

                switch (tagNameEnum) {
                    case TT:
                        final Map<SubtitleAttribute, String> ttAttributesMap = getAttributes(parser);
                        if (ttAttributesMap.containsKey(SubtitleAttribute.LANGUAGE)) {
                            final String language = ttAttributesMap.get(SubtitleAttribute.LANGUAGE);
                        }
                        break;
                    // Body style and region ids are stored separately and never enter the shared
                    // attribute map.
                    case BODY:
                        final Map<SubtitleAttribute, String> bodyAttributesMap = getAttributes(parser);
                        bodyStyleIdText = bodyAttributesMap.get(SubtitleAttribute.STYLE);
                        bodyRegionIdText = bodyAttributesMap.get(SubtitleAttribute.REGION);
                        break;
                    // Paragraph attributes are merged into the shared map, which already holds any
                    // leftovers from an initial tag or from earlier text, because only paragraph,
                    // style and region end tags clear it.
                    case P:
                        final Map<SubtitleAttribute, String> pAttributesMap = getAttributes(parser);

                        // With whitespace honoured, whitespace between paragraphs is appended to
                        // the buffer as plain text; clearing here drops it so the paragraph starts
                        // empty.
                        if (mShouldHonorWhitespacesBetweenTags) {
                            textBuilder.setLength(0);
                        }

                        // The paragraph's style goes in first, so span styles added later override
                        // it when the styles are merged.
                        if (pAttributesMap.containsKey(SubtitleAttribute.STYLE)) {
                            styleIdList.add(pAttributesMap.get(SubtitleAttribute.STYLE));
                        }

                        attributesMap.putAll(pAttributesMap);
                        break;
                    // Definition tags only load their attributes; the element is built when the
                    // matching end tag is read.
                    case STYLE:
                    case REGION:
                    case INITIAL:
                        final Map<SubtitleAttribute, String> stylesAttributesMap = getAttributes(parser);
                        attributesMap.putAll(stylesAttributesMap);
                        break;
                    // Only a span that has a style becomes a tracked text style. Its start index
                    // is the current buffer length, so it points at the first character the span
                    // adds.
                    case SPAN:
                        final Map<SubtitleAttribute, String> spanAttributesMap = getAttributes(parser);

                        if (spanAttributesMap.containsKey(SubtitleAttribute.STYLE)) {
                            final SubtitleTextStyle textStyle = new SubtitleTextStyle();
                            final String styleId = spanAttributesMap.get(SubtitleAttribute.STYLE);
                            textStyle.setStyleId(styleId);

                            // sets the start index of the new textStyle
                            textStyle.setStart(textBuilder.length());

                            // Text combine can be flagged only if the style was defined earlier in
                            // the document; an unknown id leaves the default.
                            final SubtitleStyleElement styleElement = styleIdMap.get(styleId);
                            if (styleElement != null) {
                                textStyle.setHasTextCombineTag(styleElement.getTextCombine() == SubtitleTextCombineType.ALL);
                            }

                            // Pushing makes this span the one that decides ruby handling for the
                            // text inside it.
                            textStyleStack.push(textStyle);
                            styleIdList.add(styleId);
                        }

                        // Span attributes, including STYLE and REGION, overwrite the paragraph's
                        // values in the shared map for the rest of the paragraph.
                        attributesMap.putAll(spanAttributesMap);
                        break;
                    // A line break becomes the platform separator in the buffer, so span indices
                    // after it move forward by that separator's length.
                    case BR:
                        textBuilder.append(LINE_SEPARATOR);
                        break;
                    // skipUnsupportedTag leaves the parser on the skipped element's end tag;
                    // advancing here and continuing resumes on the next event after it.
                    case UNRECOGNIZED:
                        DLog.warnf("UNSUPPORTED START TAG: <%s>", tagName);
                        skipUnsupportedTag(parser);
                        eventType = parser.next();
                        continue;
                    default:
                        // Not currently parsing tt, body, p, style, region, or initial
                        break;
                }
            } else if (eventType == XmlPullParser.TEXT) {

                // TODO : We may wnat to handle whitespaces between tags separately
                // Case: <span>\n\n  This is span 1\n(newline character)</span>
                // Current parser will pick up \n 2nd whitespace and treat as valid text

                // We don't support parsing white space between tags currently so if we get text only completely with white space, we just skip it.
                // This is a hack to get around white space tags included, and it is parsed as if it were text.
                if (parser.isWhitespace() && !mShouldHonorWhitespacesBetweenTags) {
                    // Skip this
                } else {
                    // Reached for whitespace-only text only when whitespace is honoured; any other
                    // text always gets here.
                    String subtitleText = parser.getText();

                    // Trimming happens before classification, so the ruby base range below counts
                    // the trimmed length.
                    if (mShouldTrimNewLineOverflow) {
                        subtitleText = subtitleText.replace(LINE_SEPARATOR, "");
                    }
                    // The innermost styled span decides whether this run is plain text, ruby base
                    // or ruby annotation.
                    final SubtitleTextStylingType textStyleType = getTextStyleType(textStyleStack, styleIdMap);

                    switch (textStyleType) {
                        case NONE:
                            textBuilder.append(subtitleText);
                            break;
                        // Records the inclusive range the base run will occupy. For example, with
                        // "ab" already in the buffer and base "XYZ", start is 2 and end is 4.
                        case BASE:
                            start = textBuilder.length();
                            end = start + subtitleText.length() - 1;
                            textBuilder.append(subtitleText);
                            break;
                        // Annotation text is not added to the buffer; it is attached to the last
                        // recorded base range, and its position comes from the region's writing
                        // mode and the span's ruby position.
                        case TEXT:
                            final SubtitleAnnotationElement annotationElement =
                                    SubtitleAnnotationElement.newBuilder()
                                            .setStart(start)
                                            .setEnd(end)
                                            .setAnnotationText(subtitleText)
                                            .setTextPosition(getAnnotationPosition(attributesMap, regionIdMap, textStyleStack, styleIdMap))
                                            .build();
                            // Annotations stay in document order and are copied into the
                            // paragraph's element when the paragraph closes.
                            annotationElements.add(annotationElement);
                            break;
                        default:
                            break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                final String closeTagName = parser.getName();

                final SubtitleTag closeTagNameEnum = SubtitleTag.findMatch(closeTagName);

                switch (closeTagNameEnum) {
                    case INITIAL:
                        // initial reads from the shared map, which holds every attribute merged
                        // since the last clear, not only the initial tag's own. The map is not
                        // cleared here.
                        final Map<SubtitleAttribute, String> initialAttributesMap = attributesMap;

                        if (initialAttributesMap.containsKey(SubtitleAttribute.FONT_SIZE)) {
                            initialFontSizeValue = initialAttributesMap.get(SubtitleAttribute.FONT_SIZE);
                        }
                        if (initialAttributesMap.containsKey(SubtitleAttribute.LINE_HEIGHT)) {
                            initialLineHeightValue = initialAttributesMap.get(SubtitleAttribute.LINE_HEIGHT);
                        }
                        if (initialAttributesMap.containsKey(SubtitleAttribute.SHOW_BACKGROUND)) {
                            showBackground = SubtitleShowBackgroundStatus.findMatch(initialAttributesMap.get(SubtitleAttribute.SHOW_BACKGROUND));
                        }
                        break;
                    // Only paragraphs whose begin and end times pass the helper's check become
                    // elements; the per-paragraph state below is reset either way.
                    case P:
                        if (textElementParser.hasValidAttributes(attributesMap)) {
                            // Rebasing applies only to fragment streams. For file parsing the
                            // value stays -1 and times are taken as written.
                            if (baseTimeMillis != -1L) {
                                // The paragraph's begin value here is the last one merged into the
                                // shared map, so a span's begin would replace the paragraph's.
                                final long elementNewBeginTime = parseTime(attributesMap.get(SubtitleAttribute.BEGIN));
                                if (elementBeginTime == -1L) {
                                    elementBeginTime = elementNewBeginTime;
                                } else {
                                    // Keeps gaps between paragraphs inside the fragment. For
                                    // example, with a fragment start of 10000, a first begin of
                                    // 5000 and this begin of 5500, the base becomes 10500.
                                    baseTimeMillis = fragmentStartTimeMillis + (elementNewBeginTime - elementBeginTime);
                                }
                                DLog.devf("SubtitleParser - fragmentStartTimeMillis [%d], elementBeginTime [%d]", fragmentStartTimeMillis, elementNewBeginTime);
                            }

                            // The helper receives the rebased time as its fragment start, so it
                            // places the element at that time and keeps the element's own
                            // duration.
                            final SubtitleTextElement textElement = textElementParser.parse(attributesMap,
                                                                                            textBuilder.toString(),
                                                                                            timestampOffsetMillis,
                                                                                            baseTimeMillis,
                                                                                            textStyles,
                                                                                            annotationElements,
                                                                                            regionIdMap,
                                                                                            styleIdList,
                                                                                            styleAttributeMap,
                                                                                            styleElementParser);
                            textElementList.add(textElement);

                        }

                        // Once we've parsed the <P> tag, we can reset the text builder and attributes map and get ready for the next <P>
                        // Theoretically, we shouldn't have nested <P> tags -- always must be closed first
                        textBuilder.setLength(0);
                        // Clearing the shared state here keeps paragraphs apart; the helper parse
                        // copies the span and annotation lists before they are cleared.
                        attributesMap.clear();
                        textStyleStack.clear();
                        styleIdList.clear();
                        textStyles.clear();
                        annotationElements.clear();
                        break;
                    // A valid style is stored both as a parsed element and as a raw attribute copy
                    // under the same id. A later style with the same id replaces both.
                    case STYLE:
                        if (styleElementParser.hasValidAttributes(attributesMap)) {
                            final SubtitleStyleElement styleElement = styleElementParser.parse(attributesMap);
                            styleIdMap.put(styleElement.getId(), styleElement); // Add to static map by ID so we can reference it later

                            // Copying matters because the shared map is cleared right after;
                            // storing the map itself would leave an empty entry.
                            final Map<SubtitleAttribute, String> styleAttributeMap1 = new HashMap<>(attributesMap);
                            styleAttributeMap.put(styleElement.getId(), styleAttributeMap1);
                        }

                        // Once we've parsed the STYLE tag, we can clear the Key-Value Map and get ready to parse the next subtitle
                        attributesMap.clear();
                        break;
                    case SPAN:
                        // Closing a span pops the top of the stack, whichever span it belongs to,
                        // and sets its inclusive end. For example, a span that started at 2 and
                        // closes with a buffer length of 5 covers 2 to 4.
                        if (textStyleStack.size() > 0) {
                            // A closed span no longer affects ruby handling of the text that
                            // follows.
                            final SubtitleTextStyle nestedTextStyle = textStyleStack.pop();
                            final int length = textBuilder.length();
                            // The end index is one less than the text length; use 0 instead of -1 when there is no text yet
                            nestedTextStyle.setEnd(length != 0 ? length - 1 : 0);

                            // Add it to the TextElement styles
                            textStyles.add(nestedTextStyle);
                        }
                        break;
                    // A valid region is registered by id, and a later region with the same id
                    // replaces it; invalid regions are dropped, but the map is still cleared.
                    case REGION:
                        if (regionElementParser.hasValidAttributes(attributesMap)) {
                            final SubtitleRegionElement regionElement = regionElementParser.parse(attributesMap);
                            regionIdMap.put(regionElement.getId(), regionElement);
                        }

                        // Once we've parsed the REGION tag, we can clear the Key-Value Map and get ready to parse the next REGION
                        attributesMap.clear();
                        break;
                    case BODY:
                        break;
                    case TT:
                        break;
                    // An unknown end tag is only logged; matching unknown start tags never get
                    // here because their subtrees are skipped whole.
                    case UNRECOGNIZED:
                        DLog.warnf("MALFORMED XML: END TAG: <%s> DOES NOT HAVE A START TAG AND IS NOT RECOGNIZED.", closeTagName);
                        break;
                    default:
                        break;
                }
            }

            // Move onto the next 'token' in the XML file
            // Events that are skipped (via whitespaces) are omitted
            eventType = parser.next();
        }

        // Sort the elements by start time, so they play back in order
        // Given that we use the preferred tags, the only reason between two elements will have the same start time is either if
        // they have identical start+end times, or they have the same start time but different end times.
        Collections.sort(textElementList, new StartTimeComparator());

        // The list is sorted in place before the immutable copy is made; the definition maps are
        // passed on as they are.
        return new SubtitleCollection(ImmutableList.copyOf(textElementList),
                                      styleIdMap,
                                      regionIdMap,
                                      bodyRegionIdText, bodyStyleIdText, forcedNarrative,
                                      initialFontSizeValue,
                                      initialLineHeightValue,
                                      showBackground);
    }

    /**
     * Parses a clock value in the fixed HH:mm:ss.SSS pattern into milliseconds. A parse failure is
     * logged and returns -1, which every caller treats as an invalid time.
     */
    private static long parseTime(@Nullable final String timeText) {
        try {
            // Values written in any other pattern do not match this format and take the -1 path.
            return DurationUtils.makeTimeInMillisFromString("HH:mm:ss.SSS", timeText);
        } catch (final ParseException e) {
            DLog.exceptionf(e, "Cannot parse subtitle time %s", timeText);
            // returning invalid time
            return -1L;
        }
    }

    // We come across XML tags that are obscure, do not exist anymore, or are just too obscure
    // to be meaningful. If the parser is in an unsupported START tag state, we will skip until the appropriate
    // ending tag. This means this XML tag in its entirety is ignored. Use with caution.
    private void skipUnsupportedTag(@Nonnull final XmlPullParser parser) throws XmlPullParserException, IOException {
        // Depth counting needs a start tag as its first level; called anywhere else it would stop
        // at the wrong end tag.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

        // Depth starts at 1 for the tag just entered; nested start tags raise it and end tags
        // lower it, so the loop stops on the matching end tag. For example, <x><y/></x> goes 1, 2,
        // 1, 0.
        int depth = 1;
        while (depth != 0) {
            // Each call reads one event; text and other events inside the subtree are consumed
            // without effect.
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                default:
                    // Not a start tag or end tag. But we are hopelessly stuck in the body of an unsupported XML tag. Keep trudging on...
                    break;
            }
        }
    }

    /**
     * Chooses which side of the base text a ruby annotation sits on, from the region's writing
     * mode and the innermost span's ruby position. Horizontal modes give OVER or UNDER,
     * top-to-bottom-left-to-right and plain top-to-bottom modes give LEFT or RIGHT, and
     * top-to-bottom-right-to-left swaps them. Any other combination falls back to OVER.
     */
    public SubtitleAnnotationTextPosition getAnnotationPosition(@Nonnull final Map<SubtitleAttribute, String> attributesMap,
                                                                @Nonnull final Map<String, SubtitleRegionElement> regionIdMap,
                                                                @Nonnull final Stack<SubtitleTextStyle> textStyles,
                                                                @Nonnull final Map<String, SubtitleStyleElement> styleIdMap) {
        final SubtitleAnnotationTextPosition defaultRubyPosition = SubtitleAnnotationTextPosition.OVER;
        final SubtitleRegionWritingMode writingMode = getWritingMode(attributesMap, regionIdMap);
        final SubtitleRubyPosition subRubyPosition = getRubyPosition(textStyles, styleIdMap);

        // With LRTB as the default writing mode, a paragraph without a known region is treated as
        // horizontal.
        switch (writingMode) {
            case LRTB:
            case RLTB:
            case LR:
            case RL:
                if (subRubyPosition == SubtitleRubyPosition.BEFORE) {
                    return SubtitleAnnotationTextPosition.OVER;
                } else if (subRubyPosition == SubtitleRubyPosition.AFTER) {
                    return SubtitleAnnotationTextPosition.UNDER;
                }
                break;
            // In these vertical modes, "before" is the left side.
            case TBLR:
            case TB:
                if (subRubyPosition == SubtitleRubyPosition.BEFORE) {
                    return SubtitleAnnotationTextPosition.LEFT;
                } else if (subRubyPosition == SubtitleRubyPosition.AFTER) {
                    return SubtitleAnnotationTextPosition.RIGHT;
                }
                break;
            // In right-to-left vertical writing, "before" is the right side, so the sides are the
            // reverse of TBLR.
            case TBRL:
                if (subRubyPosition == SubtitleRubyPosition.BEFORE) {
                    return SubtitleAnnotationTextPosition.RIGHT;
                } else if (subRubyPosition == SubtitleRubyPosition.AFTER) {
                    return SubtitleAnnotationTextPosition.LEFT;
                }
                break;
            default:
                break;
        }

        // Reached when the ruby position is neither BEFORE nor AFTER, or the writing mode is not
        // listed above.
        return defaultRubyPosition;
    }

    /**
     * For whole files, the subtitle's own format picks the helper set: TTMLv2 gets the V2 parsers,
     * and every other format gets the V1 parsers.
     */
    SubtitleCollection parseXmlFile(@Nonnull final File contentFile, @Nonnull final Subtitle subtitle) throws XmlPullParserException,
            NoSuchFieldException,
            IOException {
        Preconditions.checkNotNull(contentFile, "subtitleFile");
        Preconditions.checkNotNull(subtitle, "subtitleData");

        final TextElementParser textElementParser;
        final StyleElementParser styleElementParser;
        final RegionElementParser regionElementParser;

        // The V2 helpers take the config because their attribute handling is gated by feature
        // switches; the V1 helpers need none.
        if (subtitle.getFormat() == SubtitleFormat.TTMLv2) {
            textElementParser = new TextElementParserV2();
            styleElementParser = new StyleElementParserV2(mSubtitleConfig);
            regionElementParser = new RegionElementParserV2(mSubtitleConfig);
        } else {
            textElementParser = new TextElementParserV1();
            styleElementParser = new StyleElementParserV1();
            regionElementParser = new RegionElementParserV1();
        }
        // Forced-narrative status is copied from the subtitle into the result without change.
        return parseXmlFile(contentFile, subtitle.isForcedNarrative(), textElementParser, styleElementParser, regionElementParser);
    }

    /**
     * Test seam that takes the helpers directly, so a test can drive any combination without a
     * Subtitle.
     */
    @VisibleForTesting
    SubtitleCollection parseXmlFile(@Nonnull final File contentFile,
                                    final boolean forcedNarrative,
                                    @Nonnull final TextElementParser textElementParser,
                                    @Nonnull final StyleElementParser styleElementParser,
                                    @Nonnull final RegionElementParser regionElementParser) throws XmlPullParserException, NoSuchFieldException, IOException {
        // Try-with-resources closes both streams even when parsing throws.
        try (InputStream fileStream = new FileInputStream(contentFile);
                InputStream contentStream = new BufferedInputStream(fileStream)) {

            // Offset 0 and fragment start -1 mean times are kept exactly as written and are never
            // rebased.
            return parse(contentStream, forcedNarrative, 0, -1, textElementParser, styleElementParser, regionElementParser);
        } finally {
            DLog.devf("-----ENDING DOCUMENT READ-----");
        }
    }

    /**
     * For streamed fragments, a config switch chooses the helper set, since the stream comes
     * without a Subtitle. Forced narrative is always false here, and the stream is not closed by
     * this method.
     */
    SubtitleCollection parseXmlStream(@Nonnull final InputStream contentStream,
                                      final long timestampOffsetMillis,
                                      final long fragmentStartTimeMillis) throws XmlPullParserException, NoSuchFieldException, IOException {
        Preconditions.checkNotNull(contentStream);

        final TextElementParser textElementParser;
        final StyleElementParser styleElementParser;
        final RegionElementParser regionElementParser;

        // Same helper pairing as the file path, but chosen by config instead of the subtitle's
        // format.
        if (mSubtitleConfig.shouldUseTTMLV2Parser()) {
            textElementParser = new TextElementParserV2();
            styleElementParser = new StyleElementParserV2(mSubtitleConfig);
            regionElementParser = new RegionElementParserV2(mSubtitleConfig);
        } else {
            textElementParser = new TextElementParserV1();
            styleElementParser = new StyleElementParserV1();
            regionElementParser = new RegionElementParserV1();
        }

        try {
            DLog.devf("SubtitleParser - parseXmlStream fragmentStartTimeMillis [%d]", fragmentStartTimeMillis);
            // Passes both timing values through, so every element is placed relative to
            // fragmentStartTimeMillis when that is not -1.
            return parse(contentStream, false, timestampOffsetMillis, fragmentStartTimeMillis, textElementParser, styleElementParser, regionElementParser);
        } finally {
            DLog.devf("-----ENDING DOCUMENT READ-----");
        }
    }

    /**
     * Differs from the V1 text helper only in the format stamped on each element.
     */
    static class TextElementParserV2 extends TextElementParser {

        @Override
        public SubtitleFormat getFormat() {
            return SubtitleFormat.TTMLv2;
        }
    }

    /**
     * Stamps DFXP on each element; validation and building are shared with V2.
     */
    static class TextElementParserV1 extends TextElementParser {

        @Override
        public SubtitleFormat getFormat() {
            return SubtitleFormat.DFXP;
        }
    }

    /**
     * Shared paragraph logic: checks timing and builds one text element from the paragraph's text,
     * spans, annotations, region and merged style. Subclasses only supply the format.
     */
    abstract static class TextElementParser {

        /**
         * The value returned is recorded on every element this helper builds.
         */
        abstract SubtitleFormat getFormat();

        /**
         * Rejects equal times as well, so a zero-length cue is never built; for example begin 5000
         * and end 5000 fails the last check.
         */
        boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            // Begin and end must both be present, parseable, and begin must come before end
            return attributesMap.get(SubtitleAttribute.BEGIN) != null
                    && attributesMap.get(SubtitleAttribute.END) != null
                    && parseTime(attributesMap.get(SubtitleAttribute.BEGIN)) != -1
                    && parseTime(attributesMap.get(SubtitleAttribute.END)) != -1
                    && parseTime(attributesMap.get(SubtitleAttribute.BEGIN)) < parseTime(attributesMap.get(SubtitleAttribute.END));
        }

        /**
         * Builds an element. Times are either taken from the document plus the offset, or moved so
         * the element starts at the fragment time plus the offset and keeps its length. Styles
         * named by the paragraph and its spans are merged in order, so later ids win. The span and
         * annotation lists are copied, because the caller clears its own lists right after this
         * returns.
         */
        SubtitleTextElement parse(@Nonnull final Map<SubtitleAttribute, String> attributeMap,
                                  @Nonnull final String subtitleText,
                                  final long timestampOffsetMillis,
                                  final long fragmentStartTimeMillis,
                                  @Nonnull final List<SubtitleTextStyle> textStyles,
                                  @Nonnull final List<SubtitleAnnotationElement> annotationElements,
                                  @Nonnull final Map<String, SubtitleRegionElement> regionIdMap,
                                  @Nonnull final List<String> styleIdList,
                                  @Nonnull final Map<String, Map<SubtitleAttribute, String>> styleAttributesMap,
                                  @Nonnull final StyleElementParser styleElementParser) {
            Preconditions.checkNotNull(attributeMap, "attributeMap");
            Preconditions.checkNotNull(subtitleText, "subtitleText");
            Preconditions.checkNotNull(regionIdMap, "regionMap");
            Preconditions.checkNotNull(styleIdList, "subtitleStyleIdList");
            Preconditions.checkNotNull(styleAttributesMap, "styleIdToAttributesMap");
            Preconditions.checkNotNull(styleElementParser, "styleElementParser");

            //@formatter:off
            final long beginTime = timestampOffsetMillis
                                 + parseTime(attributeMap.get(SubtitleAttribute.BEGIN));
            // Both times carry the same offset, so their difference is the paragraph's own
            // duration.
            final long endTime = timestampOffsetMillis
                               + parseTime(attributeMap.get(SubtitleAttribute.END));
            //@formatter:on

            long adjustedBeginTime = -1L;
            // Both adjusted values are always assigned in one of the branches below.
            long adjustedEndTime = -1L;

            // Fragment start time overrides time offset
            if (fragmentStartTimeMillis != -1L) {
                // The document begin is replaced here, not added, so only the duration survives.
                // For example, fragment 10500, offset 0, begin 5500 and end 7500 give 10500 to
                // 12500.
                adjustedBeginTime = fragmentStartTimeMillis + timestampOffsetMillis;
                // The duration is end minus begin, which is positive because the validity check
                // required begin to come before end.
                adjustedEndTime = adjustedBeginTime + (endTime - beginTime);
            } else {
                // Without a fragment time the element keeps document time shifted by the offset;
                // the file path passes offset 0, so times stay as written.
                adjustedBeginTime = beginTime;
                adjustedEndTime = endTime;
            }
            DLog.devf("SubtitleParser - adjusted begin [%d], adjusted end [%d]", adjustedBeginTime, adjustedEndTime);

            // The region id is read from the merged map, so a span's region attribute replaces the
            // paragraph's; a missing or unknown id gives no region.
            final String regionIdText = attributeMap.get(SubtitleAttribute.REGION);

            // Later ids overwrite earlier keys. For example, a paragraph style with one color and
            // a span style with another give the span's color.
            final Map<SubtitleAttribute, String> mergedStyleAttributes = new HashMap<>();
            // Ids with no stored attributes are skipped, but a non-empty id list still makes the
            // style parser run, even on an empty merged map.
            for (final String styleId : styleIdList) {
                final Map<SubtitleAttribute, String> attributesMap = styleAttributesMap.get(styleId);
                if (attributesMap != null) {
                    mergedStyleAttributes.putAll(attributesMap);
                }
            }

            //@formatter:off
            return SubtitleTextElement.newBuilder()
                    .setFormat(getFormat())
                    .setSubtitleText(subtitleText)
                    .setBeginTime(adjustedBeginTime)
                    .setEndTime(adjustedEndTime)
                    .setRegion(regionIdMap.get(regionIdText))
                    .setStyle(styleIdList.isEmpty() ? null : styleElementParser.parse(mergedStyleAttributes))
                    .setTextStyles(new ArrayList<>(textStyles))
                    .setAnnotationElements(new ArrayList<>(annotationElements))
                    .build();
            //@formatter:on
        }
    }

    /**
     * Version-specific region handling: validation decides whether a closed region tag is kept,
     * and parse builds its element from the shared attribute map.
     */
    interface RegionElementParser {

        boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap);

        @Nonnull
        SubtitleRegionElement parse(@Nonnull final Map<SubtitleAttribute, String> attributesMap);
    }

    /**
     * V2 regions carry layout (origin, extent, overflow, alignment, position) and, when vertical
     * subtitles are enabled, a writing mode.
     */
    static class RegionElementParserV2 implements RegionElementParser {

        private final SubtitleConfig mSubtitleConfig;

        RegionElementParserV2(@Nonnull final SubtitleConfig subtitleConfig) {
            mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        }

        /**
         * Only an id is required, because regions are looked up by id.
         */
        @Override
        public boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            // Currently, we just have to have a Region ID to parse it. In general, this can be expanded to do more validation
            return attributesMap.get(SubtitleAttribute.ID) != null;
        }

        /**
         * Dimensions and overflow are set only when their text passes validation, so invalid
         * values leave the builder's defaults.
         */
        @Override
        @Nonnull
        public SubtitleRegionElement parse(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            final RegionElementV2.Builder builder = RegionElementV2.newBuilder()
                                                                   .setId(attributesMap.get(SubtitleAttribute.ID));

            // A missing origin comes back as null here and goes through the same validity check as
            // a malformed one.
            final String originText = attributesMap.get(SubtitleAttribute.ORIGIN);
            if (Dimension.isValid(originText)) {
                builder.setOrigin(Dimension.from(originText));
            }

            final String extentText = attributesMap.get(SubtitleAttribute.EXTENT);
            if (Dimension.isValid(extentText)) {
                builder.setExtent(Dimension.from(extentText));
            }

            final String overflowText = attributesMap.get(SubtitleAttribute.OVERFLOW);
            if (Overflow.isValid(overflowText)) {
                builder.setOverflow(Overflow.lookup(overflowText));
            }

            // Alignment is stored both as a gravity and as the raw text, so consumers can use
            // either form.
            builder.setTextAlignGravity(getGravityForTextAlign(attributesMap));

            builder.setDisplayAlignGravity(getGravityForDisplayAlign(attributesMap));

            builder.setDisplayAlignment(attributesMap.get(SubtitleAttribute.DISPLAY_ALIGN));

            builder.setPosition(attributesMap.get(SubtitleAttribute.POSITION));

            // With vertical subtitles disabled, no writing mode is passed in, so the region keeps
            // the builder's default mode.
            if (mSubtitleConfig.areVerticalSubtitlesEnabled()) {
                builder.setWriteMode(attributesMap.get(SubtitleAttribute.WRITING_MODE));
            }

            builder.setTextAlignment(attributesMap.get(SubtitleAttribute.TEXT_ALIGN));

            return builder.build();
        }
    }

    /**
     * V1 regions only link an id to a style id; their layout lives in the V1 style element.
     */
    static class RegionElementParserV1 implements RegionElementParser {

        /**
         * Both id and style are required, so a V1 region without a style is dropped.
         */
        @Override
        public boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            return attributesMap.get(SubtitleAttribute.ID) != null && attributesMap.get(SubtitleAttribute.STYLE) != null;
        }

        @Override
        @Nonnull
        public SubtitleRegionElement parse(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            return RegionElementV1.newBuilder()
                                  .setId(attributesMap.get(SubtitleAttribute.ID))
                                  .setStyleId(attributesMap.get(SubtitleAttribute.STYLE))
                                  .build();
        }
    }

    /**
     * Version-specific style handling, used both for style definitions and, at paragraph end, for
     * the merged attributes of a paragraph's styles.
     */
    interface StyleElementParser {

        boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap);

        SubtitleStyleElement parse(@Nonnull final Map<SubtitleAttribute, String> attributesMap);
    }

    /**
     * V2 styles carry font and color attributes, plus optional attributes enabled one by one by
     * config switches.
     */
    static class StyleElementParserV2 implements StyleElementParser {

        private final SubtitleConfig mSubtitleConfig;

        StyleElementParserV2(@Nonnull final SubtitleConfig subtitleConfig) {
            mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        }

        @Override
        public boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            // Currently, we just have to have a Style ID to parse it. In general, this can be expanded to do more validation
            return attributesMap.get(SubtitleAttribute.ID) != null;
        }

        /**
         * Also called with merged paragraph attributes, which may have no id at all; this method
         * does not check for one.
         */
        @Nonnull
        public SubtitleStyleElement parse(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            //@formatter:off
            final StyleElementV2.Builder builder = StyleElementV2.newBuilder()
                    .setId(attributesMap.get(SubtitleAttribute.ID))
                    .setFontFamily(attributesMap.get(SubtitleAttribute.FONT_FAMILY))
                    .setFontWeight(attributesMap.get(SubtitleAttribute.FONT_WEIGHT))
                    .setFontStyle(attributesMap.get(SubtitleAttribute.FONT_STYLE))
                    .setFontSize(attributesMap.get(SubtitleAttribute.FONT_SIZE))
                    .setColor(attributesMap.get(SubtitleAttribute.COLOR))
                    .setFontShear(attributesMap.get(SubtitleAttribute.FONT_SHEAR));

            // Each switch gates one attribute; when a switch is off the builder never sees that
            // value, even if the document sets it.
            if (mSubtitleConfig.isTextCombineEnabled()){
                builder.setTextCombine(attributesMap.get(SubtitleAttribute.TEXT_COMBINE));
            }
            if(mSubtitleConfig.isTextEmphasisEnabled()){
                builder.setTextEmphasis(attributesMap.get(SubtitleAttribute.TEXT_EMPHASIS));
            }
            // Ruby and its position are enabled together. Without them, span styles give ruby
            // classification nothing to read, and text runs are appended as plain text.
            if(mSubtitleConfig.areAnnotationsEnabled()){
                builder.setRuby(attributesMap.get(SubtitleAttribute.RUBY))
                       .setRubyPosition(attributesMap.get(SubtitleAttribute.RUBY_POSITION));
            }

            // Text alignment stays on the V2 style only when enabled; the region keeps its own
            // alignment either way.
            if (mSubtitleConfig.isTextAlignEnabled()) {
                builder.setTextAlignment(attributesMap.get(SubtitleAttribute.TEXT_ALIGN));
            }

            //@formatter:on
            return builder.build();
        }

    }

    /**
     * V1 styles hold both font attributes and region-like layout, because V1 regions only point to
     * a style.
     */
    static class StyleElementParserV1 implements StyleElementParser {

        @Override
        public boolean hasValidAttributes(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            // Currently, we just have to have a Style ID to parse it. In general, this can be expanded to do more validation
            return attributesMap.get(SubtitleAttribute.ID) != null;
        }

        /**
         * Layout values go through the same validity checks as V2 regions; invalid or missing
         * values leave the builder's defaults.
         */
        @Nonnull
        public SubtitleStyleElement parse(@Nonnull final Map<SubtitleAttribute, String> attributesMap) {
            final StyleElementV1.Builder builder = StyleElementV1.newBuilder()
                                                                 .setId(attributesMap.get(SubtitleAttribute.ID))
                                                                 .setFontFamily(attributesMap.get(SubtitleAttribute.FONT_FAMILY))
                                                                 .setFontWeight(attributesMap.get(SubtitleAttribute.FONT_WEIGHT))
                                                                 .setFontStyle(attributesMap.get(SubtitleAttribute.FONT_STYLE))
                                                                 .setFontSize(attributesMap.get(SubtitleAttribute.FONT_SIZE))
                                                                 .setColor(attributesMap.get(SubtitleAttribute.COLOR));

            // Origin and extent use the same dimension text format as V2 regions.
            final String originText = attributesMap.get(SubtitleAttribute.ORIGIN);
            if (Dimension.isValid(originText)) {
                builder.setOrigin(Dimension.from(originText));
            }

            final String extentText = attributesMap.get(SubtitleAttribute.EXTENT);
            if (Dimension.isValid(extentText)) {
                builder.setExtent(Dimension.from(extentText));
            }

            final String overflowText = attributesMap.get(SubtitleAttribute.OVERFLOW);
            if (Overflow.isValid(overflowText)) {
                builder.setOverflow(Overflow.lookup(overflowText));
            }

            // The gravities come from the same case-insensitive tables as the V2 region parser,
            // with the same defaults.
            builder.setTextAlignGravity(getGravityForTextAlign(attributesMap));

            builder.setDisplayAlignGravity(getGravityForDisplayAlign(attributesMap));

            return builder.build();
        }

    }

    /**
     * A Custom comparator that will allow us to sort the elements in the proper playback order.
     */
    private static class StartTimeComparator implements Comparator<SubtitleTextElement> {

        /**
         * Orders by begin time and then by end time. Collections.sort is stable, so elements with
         * the same begin and end keep their document order.
         */
        @Override
        public int compare(final SubtitleTextElement o1, final SubtitleTextElement o2) {
            // ComparisonChain compares end times only when begin times are equal.
            return ComparisonChain.start()
                                  .compare(o1.getBeginTimeStamp(), o2.getBeginTimeStamp())
                                  .compare(o1.getEndTimeStamp(), o2.getEndTimeStamp())
                                  .result();
        }
    }
}
