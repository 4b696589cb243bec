/*
 * Defines a carousel kind of collection that declares no fields of its own, plus a Jackson parser
 * that builds one from JSON, either by streaming tokens or by walking an already-read tree. Both
 * paths fill a fresh Builder field by field, handing each value to a sub-parser held in the
 * Parser, and then require version and type before calling build. A JsonContractException in one
 * field is reported through the service proxy and that field is skipped, so parsing goes on with
 * the next one. Each public parse call is wrapped in a begin/end trace pair.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * All state and its accessors come from the parent Collection; this subclass only adds its own
 * identity for equality, hashing and parsing.
 */
public class HeroCarousel extends com.amazon.atv.discovery.Collection {

    /**
     * Private, so inside this code instances come only from Builder.build, which passes itself
     * here and lets the parent copy the builder's fields.
     */
    private HeroCarousel(Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        // Same reference short-circuits before any field comparison in the parent.
        if(obj == this) {
            return true;
        } 
        // Rejects null and any object that is not a HeroCarousel, so a plain Collection with equal
        // fields is not equal to this one.
        if (!(obj instanceof HeroCarousel)) {
            return false;
        }                        
        HeroCarousel instance = (HeroCarousel) obj;
        // Field-by-field equality is left to the parent, since this class adds nothing to compare.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // Guava wraps the parent hash in a one-element array hash, so a parent hash of 5 gives 31
        // * 1 + 5 = 36; it stays consistent with equals because equal objects share the parent
        // hash.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Guava's helper with no fields added prints only the simple class name and empty braces,
        // such as HeroCarousel{}, so no inherited values show up here.
        return MoreObjects.toStringHelper(this).toString();
    }
    
    /**
     * Reusable parser whose sub-parsers are all built once in the constructor and then shared by
     * every parse call on this instance.
     */
    public static class Parser extends JacksonJsonParserBase<HeroCarousel> {
        private final com.amazon.atv.discovery.NavigationalAction.Parser mNavigationalActionParser;

        private final SimpleParsers.StringParser mStringParser;

        private final com.amazon.atv.discovery.TimeToLive.Parser mTimeToLiveParser;

        private final com.amazon.atv.discovery.Analytics.Parser mAnalyticsParser;

        private final com.amazon.atv.discovery.PresentationData.Parser mPresentationDataParser;

        private final com.amazon.atv.discovery.Items.Parser mItemsParser;

        private final com.amazon.atv.discovery.DiagnosticContainer.Parser mDiagnosticContainerParser;

        /**
         * Wraps a single ActionConsequence parser so that a JSON array becomes an ImmutableList.
         */
        private final ListParser<com.amazon.atv.discovery.ActionConsequence> mActionConsequencesParser;

        private final ListParser<com.amazon.atv.discovery.Action> mActionListParser;

        /**
         * Reads a JSON object whose keys are strings and whose values are arrays of actions,
         * producing an ImmutableMap of ImmutableLists.
         */
        private final MapParser<String,ImmutableList<com.amazon.atv.discovery.Action>> mItemTypeToActionMapParser;

        /**
         * Maps the JSON value of the type field onto a CollectionType constant.
         */
        private final EnumParser<CollectionType> mCollectionTypeParser;
        
        /**
         * The same ObjectMapper is handed to the base class and to every nested object parser, so
         * all of them share one configuration.
         */
        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
                mNavigationalActionParser = new com.amazon.atv.discovery.NavigationalAction.Parser(objectMapper);
                mStringParser = SimpleParsers.StringParser.INSTANCE;
                mTimeToLiveParser = new com.amazon.atv.discovery.TimeToLive.Parser(objectMapper);
                mAnalyticsParser = new com.amazon.atv.discovery.Analytics.Parser(objectMapper);
                mPresentationDataParser = new com.amazon.atv.discovery.PresentationData.Parser(objectMapper);
                mItemsParser = new com.amazon.atv.discovery.Items.Parser(objectMapper);
                mDiagnosticContainerParser = new com.amazon.atv.discovery.DiagnosticContainer.Parser(objectMapper);
                mActionConsequencesParser = ListParser.newParser(new com.amazon.atv.discovery.ActionConsequence.Parser(objectMapper));
                mActionListParser = ListParser.newParser(new com.amazon.atv.discovery.Action.Parser(objectMapper));
                // This map parser is given its own Action list parser rather than reusing
                // mActionListParser, though both are built the same way.
                mItemTypeToActionMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                        ListParser.newParser(new com.amazon.atv.discovery.Action.Parser(objectMapper)));
                mCollectionTypeParser = EnumParser.newParser(CollectionType.class);
        }

            
        
        /**
         * Streaming path: expects the parser to be positioned on the object's opening brace and
         * consumes tokens up to the matching close.
         */
        private HeroCarousel parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            Builder builder = new Builder();
            JsonToken currentToken = parser.getCurrentToken();
            // Fails at once if the current token is not START_OBJECT, for example when the caller
            // has not yet advanced onto the value.
            com.amazon.avod.util.json.JsonValidator.checkEqual(JsonToken.START_OBJECT, currentToken, parser);
        
            // Steps past the opening brace; the loop then runs until the token that closes this
            // object.
            currentToken = parser.nextToken();
            while (JsonValidator.isInsideObject(currentToken)) {
                // Any token that is not a field name is passed over, so the switch only ever sees
                // a name followed by its value.
                if (currentToken != JsonToken.FIELD_NAME) {
                    currentToken = parser.nextToken();
                    continue;
                }
                
                String fieldName = parser.getCurrentName();
                // Moves onto the field's value; every case below inspects this token first, so
                // JSON null leaves the field unset.
                currentToken = parser.nextToken();
        
                // The try sits inside the loop, so a contract failure for one field drops only
                // that field and the loop goes on with the next name.
                try {
                    switch (fieldName) {
                        case "zoomInLink": {
                            com.amazon.atv.discovery.NavigationalAction value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mNavigationalActionParser.parse(parser);
                            }
                            builder.zoomInLink = value;
                            break;
                        }                    
                        case "version": {
                            // A primitive has no null form, so an explicit JSON null for version
                            // is treated as a contract violation rather than stored.
                            int value = 0;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = SimpleParsers.parsePrimitiveInt(parser);
                            } else {
                                // This throw is caught by the per-field catch below, so it is
                                // reported and the loop continues; version keeps whatever the
                                // builder already held.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = value;
                            break;
                        }                    
                        case "type": {
                            CollectionType value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mCollectionTypeParser.parse(parser);
                            }
                            builder.type = value;
                            break;
                        }                    
                        case "itemTypeToActionMap": {
                            ImmutableMap<String,ImmutableList<com.amazon.atv.discovery.Action>> value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mItemTypeToActionMapParser.parse(parser);
                            }
                            builder.itemTypeToActionMap = value;
                            break;
                        }                    
                        case "debugAttributes": {
                            String value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mStringParser.parse(parser);
                            }
                            builder.debugAttributes = value;
                            break;
                        }                    
                        case "collectionId": {
                            String value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mStringParser.parse(parser);
                            }
                            builder.collectionId = value;
                            break;
                        }                    
                        case "collectionActionList": {
                            ImmutableList<com.amazon.atv.discovery.Action> value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mActionListParser.parse(parser);
                            }
                            builder.collectionActionList = value;
                            break;
                        }                    
                        case "subtext": {
                            String value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mStringParser.parse(parser);
                            }
                            builder.subtext = value;
                            break;
                        }                    
                        case "zoomOutLink": {
                            com.amazon.atv.discovery.NavigationalAction value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mNavigationalActionParser.parse(parser);
                            }
                            builder.zoomOutLink = value;
                            break;
                        }                    
                        case "analytics": {
                            com.amazon.atv.discovery.Analytics value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mAnalyticsParser.parse(parser);
                            }
                            builder.analytics = value;
                            break;
                        }                    
                        case "presentationData": {
                            com.amazon.atv.discovery.PresentationData value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mPresentationDataParser.parse(parser);
                            }
                            builder.presentationData = value;
                            break;
                        }                    
                        case "items": {
                            com.amazon.atv.discovery.Items value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mItemsParser.parse(parser);
                            }
                            builder.items = value;
                            break;
                        }                    
                        case "diagnosticContainer": {
                            com.amazon.atv.discovery.DiagnosticContainer value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mDiagnosticContainerParser.parse(parser);
                            }
                            builder.diagnosticContainer = value;
                            break;
                        }                    
                        case "actionConsequences": {
                            ImmutableList<com.amazon.atv.discovery.ActionConsequence> value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mActionConsequencesParser.parse(parser);
                            }
                            builder.actionConsequences = value;
                            break;
                        }                    
                        case "text": {
                            String value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mStringParser.parse(parser);
                            }
                            builder.text = value;
                            break;
                        }                    
                        case "timeToLive": {
                            TimeToLive value = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                value = mTimeToLiveParser.parse(parser);
                            }
                            builder.timeToLive = value;
                            break;
                        }                    
                        // Unknown field names are tolerated so that new server fields do not break
                        // parsing.
                        default: {
                            // For an object or array value this skips to its matching end token,
                            // and for a scalar it does nothing; either way the nextToken at the
                            // bottom of the loop then lands on the next field name.
                            parser.skipChildren();
                            break;
                        }
                    }
                 } catch (JsonContractException e) {
                     // Reports the failure and names the field, then swallows it; only
                     // JsonContractException is caught here, so I/O and JSON syntax errors still
                     // abort the whole parse.
                     ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing HeroCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                 }
                // Advances past the value just handled; each branch is expected to leave the
                // parser on that value's last token, as skipChildren does. A repeated key is
                // parsed again and overwrites the earlier value.
                currentToken = parser.nextToken();
            }

            // Runs after the loop, so a version that was missing, null or failed to parse is only
            // detected here, once all other fields have been read.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            // Checks type the same way: a missing key, a JSON null or a caught enum failure all
            // leave type null and end the parse here.
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            
            // The builder's fields are copied into a new immutable-looking instance; this builder
            // is not reused after this point.
            return builder.build();
        }
        /**
         * Tree path: same field rules as the streaming path, but it reads from a JsonNode that has
         * already been fully parsed.
         */
        private HeroCarousel parseInternal(JsonNode node) throws IOException, JsonContractException {
            // Rejects arrays, scalars and other non-object nodes before any field is looked at,
            // with HeroCarousel used in the error.
            JsonParsingUtils.throwIfNotObject(node, "HeroCarousel");
            Builder builder = new Builder();
            
            // Iterates over the names in the node, so each key present is handled once; keys that
            // are absent leave builder fields untouched.
            Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                String fieldName = fieldNames.next();
                // Never null here, because the name comes from this node's own field list; a JSON
                // null appears as a node whose isNull is true.
                JsonNode fieldNode = node.get(fieldName);
                
                try {
                    switch (fieldName) {
                        case "zoomInLink": {
                            com.amazon.atv.discovery.NavigationalAction value = null;
                            if (!fieldNode.isNull()) {
                                value = mNavigationalActionParser.parse(fieldNode);
                            }
                            builder.zoomInLink = value;
                            break;
                        }                    
                        case "version": {
                            int value = 0;
                            if (!fieldNode.isNull()) {
                                value = SimpleParsers.parsePrimitiveInt(fieldNode);
                            } else {
                                // As in the streaming path, this is caught just below and only
                                // reported, so a null version surfaces later through the
                                // checkNotNull on version.
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = value;
                            break;
                        }                    
                        case "type": {
                            CollectionType value = null;
                            if (!fieldNode.isNull()) {
                                value = mCollectionTypeParser.parse(fieldNode);
                            }
                            builder.type = value;
                            break;
                        }                    
                        case "itemTypeToActionMap": {
                            ImmutableMap<String,ImmutableList<com.amazon.atv.discovery.Action>> value = null;
                            if (!fieldNode.isNull()) {
                                value = mItemTypeToActionMapParser.parse(fieldNode);
                            }
                            builder.itemTypeToActionMap = value;
                            break;
                        }                    
                        case "debugAttributes": {
                            String value = null;
                            if (!fieldNode.isNull()) {
                                value = mStringParser.parse(fieldNode);
                            }
                            builder.debugAttributes = value;
                            break;
                        }                    
                        case "collectionId": {
                            String value = null;
                            if (!fieldNode.isNull()) {
                                value = mStringParser.parse(fieldNode);
                            }
                            builder.collectionId = value;
                            break;
                        }                    
                        case "collectionActionList": {
                            ImmutableList<com.amazon.atv.discovery.Action> value = null;
                            if (!fieldNode.isNull()) {
                                value = mActionListParser.parse(fieldNode);
                            }
                            builder.collectionActionList = value;
                            break;
                        }                    
                        case "subtext": {
                            String value = null;
                            if (!fieldNode.isNull()) {
                                value = mStringParser.parse(fieldNode);
                            }
                            builder.subtext = value;
                            break;
                        }                    
                        case "zoomOutLink": {
                            com.amazon.atv.discovery.NavigationalAction value = null;
                            if (!fieldNode.isNull()) {
                                value = mNavigationalActionParser.parse(fieldNode);
                            }
                            builder.zoomOutLink = value;
                            break;
                        }                    
                        case "analytics": {
                            com.amazon.atv.discovery.Analytics value = null;
                            if (!fieldNode.isNull()) {
                                value = mAnalyticsParser.parse(fieldNode);
                            }
                            builder.analytics = value;
                            break;
                        }                    
                        case "presentationData": {
                            com.amazon.atv.discovery.PresentationData value = null;
                            if (!fieldNode.isNull()) {
                                value = mPresentationDataParser.parse(fieldNode);
                            }
                            builder.presentationData = value;
                            break;
                        }                    
                        case "items": {
                            com.amazon.atv.discovery.Items value = null;
                            if (!fieldNode.isNull()) {
                                value = mItemsParser.parse(fieldNode);
                            }
                            builder.items = value;
                            break;
                        }                    
                        case "diagnosticContainer": {
                            com.amazon.atv.discovery.DiagnosticContainer value = null;
                            if (!fieldNode.isNull()) {
                                value = mDiagnosticContainerParser.parse(fieldNode);
                            }
                            builder.diagnosticContainer = value;
                            break;
                        }                    
                        case "actionConsequences": {
                            ImmutableList<com.amazon.atv.discovery.ActionConsequence> value = null;
                            if (!fieldNode.isNull()) {
                                value = mActionConsequencesParser.parse(fieldNode);
                            }
                            builder.actionConsequences = value;
                            break;
                        }                    
                        case "text": {
                            String value = null;
                            if (!fieldNode.isNull()) {
                                value = mStringParser.parse(fieldNode);
                            }
                            builder.text = value;
                            break;
                        }                    
                        case "timeToLive": {
                            TimeToLive value = null;
                            if (!fieldNode.isNull()) {
                                value = mTimeToLiveParser.parse(fieldNode);
                            }
                            builder.timeToLive = value;
                            break;
                        }                    
                        // No skip is needed for unknown fields here, since the tree is already in
                        // memory and nothing has to be consumed.
                        default: {
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                     // Same per-field recovery as the streaming path: the failure is logged with
                     // the field name and the loop continues.
                     ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing HeroCarousel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field checks as the streaming path, so both entry points accept and
            // reject the same inputs.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            
            return builder.build();
        }
            
        /**
         * Streaming entry point; the actual work is done in the private parseInternal for
         * JsonParser.
         */
        @Override
        public HeroCarousel parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The label differs from the tree path's label, so traces show which of the two routes
            // was taken.
            Object trace = proxy.beginTrace("HeroCarousel:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // In finally, so the trace is closed whether parsing returns normally or throws
                // any exception.
                proxy.endTrace(trace);
            }
        }
        /**
         * Tree entry point, traced under its own label and closed in finally just like the
         * streaming one.
         */
        @Override
        public HeroCarousel parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("HeroCarousel:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
    /**
     * Declares no fields; the parsers fill fields inherited from the parent Collection builder and
     * then call build.
     */
    public static class Builder extends com.amazon.atv.discovery.Collection.Builder {
            /**
             * Each call creates a new HeroCarousel from the builder's current values, so one
             * builder can produce more than one instance.
             */
            public HeroCarousel build() {
                return new HeroCarousel(this);
            }
    }
}
