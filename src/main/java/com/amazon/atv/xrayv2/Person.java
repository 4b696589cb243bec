/*
 * Builds immutable Person values from JSON. A Person adds a name, an id and an optional biography,
 * image and role list to the fields it inherits from Item. Parser has two entry points: one reads
 * a streaming JsonParser and the other reads a JsonNode tree. Each fills a Builder field by field,
 * logs and skips any field whose value breaks the JSON contract, and checks that name, id, type
 * and version were set before calling build(). Builder is a plain mutable holder that the
 * constructor reads once, so a Person does not change after it is built.
 */
package com.amazon.atv.xrayv2;

import com.amazon.atv.discovery.Analytics;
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
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class Person extends Item
{
    /**
     * Never null, because the constructor rejects a builder without a name; id below is held to
     * the same rule.
     */
    public final String name;
    public final String id;
    /**
     * Absent when the builder's biography was null, whether the JSON omitted it or sent an
     * explicit null; image and roles follow the same rule.
     */
    public final Optional<Biography> biography;
    public final Optional<String> image;
    public final Optional<ImmutableList<Role>> roles;
    
    /**
     * Reads the builder once. If name or id is null, Preconditions throws a NullPointerException
     * whose message names the field. Optional.fromNullable turns a null biography, image or roles
     * into Optional.absent().
     */
    private Person(final Person.Builder builder) {
        super(builder);
        this.name = Preconditions.checkNotNull(builder.name, "Unexpected null field: name");
        this.id = Preconditions.checkNotNull(builder.id, "Unexpected null field: id");
        this.biography = Optional.fromNullable(builder.biography);
        this.image = Optional.fromNullable(builder.image);
        this.roles = Optional.fromNullable(builder.roles);
    }
    
    @Override
    public boolean equals(final Object object) {
        // A same-reference shortcut comes first. Otherwise the Item part must match through
        // super.equals, and each Person field is compared with null-tolerant Objects.equal, which
        // compares the Optionals by content.
        if (object == this) {
            return true;
        }
        if (!(object instanceof Person)) {
            return false;
        }
        final Person person = (Person)object;
        return super.equals(object) && Objects.equal(this.name, person.name) && Objects.equal(this.id, person.id) && Objects.equal(this.biography, person.biography) && Objects.equal(this.image, person.image) && Objects.equal(this.roles, person.roles);
    }
    
    @Override
    public int hashCode() {
        // Mixes the Item hash with the same five fields that equals compares, so equal Persons
        // hash alike.
        return Objects.hashCode(super.hashCode(), this.name, this.id, this.biography, this.image, this.roles);
    }
    
    @Override
    public String toString() {
        // The Optional wrappers are printed as they are, so an unset image shows as
        // Optional.absent().
        return MoreObjects.toStringHelper(this).add("name", this.name).add("id", this.id).add("biography", this.biography).add("image", this.image).add("roles", this.roles).toString();
    }
    
    /**
     * Public fields with no checks of their own. name and id must be set before build() or the
     * Person constructor throws. The parser fills the inherited analytics, debugAttributes,
     * metadata, version and type fields through Item.Builder.
     */
    public static class Builder extends Item.Builder
    {
        public String name;
        public String id;
        public Biography biography;
        public String image;
        public ImmutableList<Role> roles;
        
        public Person build() {
            return new Person(this);
        }
    }
    
    /**
     * One child parser per nested value type is created in the constructor and reused for every
     * Person this Parser reads.
     */
    public static class Parser extends JacksonJsonParserBase<Person>
    {
        private final Biography.Parser mBiographyParser;
        private final EnumParser<ItemType> mItemTypeParser;
        private final ListParser<Role> mRoleListParser;
        private final Analytics.Parser mAnalyticsParser;
        private final MapParser<String, String> mStringMapParser;
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mBiographyParser = new Biography.Parser(objectMapper);
            this.mItemTypeParser = EnumParser.newParser(ItemType.class);
            // roles is a JSON array; each element is read by an EnumParser for Role, and the
            // result is an ImmutableList.
            this.mRoleListParser = ListParser.newParser(EnumParser.newParser(Role.class));
            this.mAnalyticsParser = new Analytics.Parser(objectMapper);
            // metadata is a JSON object whose keys and values are both read as strings.
            this.mStringMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            this.mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Streaming path. JsonValidator.checkEqual first requires the parser to sit on the
         * START_OBJECT token of the Person. The object's parsing context is saved so the catch
         * block can climb back to this level after a field fails partway through a nested value.
         */
        private Person parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Each pass consumes one field name and its value. Tokens that are not field names are
            // passed over, and the loop ends once JsonValidator.isInsideObject rejects the token.
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                if (!JsonValidator.isInsideObject(nextToken)) {
                    break;
                }
                if (!JsonToken.FIELD_NAME.equals(nextToken)) {
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // Moves onto the value, so each case below starts with the parser on the value's
                // first token.
                parser.nextToken();
                final JsonToken currentToken = parser.getCurrentToken();
                try {
                    // Shared holder for the name, debugAttributes, id and image cases. It is
                    // declared fresh on each pass, so an explicit JSON null writes null into the
                    // builder, and a repeated key overwrites the earlier value.
                    String name = null;
                    switch (currentName) {
                        case "name": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                name = this.mStringParser.parse(parser);
                            }
                            builder.name = name;
                            continue;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                analytics = this.mAnalyticsParser.parse(parser);
                            }
                            builder.analytics = analytics;
                            continue;
                        }
                        case "debugAttributes": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                name = this.mStringParser.parse(parser);
                            }
                            builder.debugAttributes = name;
                            continue;
                        }
                        case "metadata": {
                            ImmutableMap<String, String> map = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                map = this.mStringMapParser.parse(parser);
                            }
                            builder.metadata = map;
                            continue;
                        }
                        case "id": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                name = this.mStringParser.parse(parser);
                            }
                            builder.id = name;
                            continue;
                        }
                        case "biography": {
                            Biography biography = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                biography = this.mBiographyParser.parse(parser);
                            }
                            builder.biography = biography;
                            continue;
                        }
                        case "version": {
                            // The contract treats version as primitive, so an explicit null is an
                            // error rather than an absent value. For example, {"version":null}
                            // throws here while the parser is still on the null token at this
                            // object's level, so the skip loop in the catch moves nothing. The
                            // error is logged, parsing continues, and the required-field check
                            // after the loop then fails on version.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(parser);
                            continue;
                        }
                        case "image": {
                            if (currentToken != JsonToken.VALUE_NULL) {
                                name = this.mStringParser.parse(parser);
                            }
                            builder.image = name;
                            continue;
                        }
                        case "type": {
                            ItemType itemType = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                itemType = this.mItemTypeParser.parse(parser);
                            }
                            builder.type = itemType;
                            continue;
                        }
                        case "roles": {
                            ImmutableList<Role> roles = null;
                            if (currentToken != JsonToken.VALUE_NULL) {
                                roles = this.mRoleListParser.parse(parser);
                            }
                            builder.roles = roles;
                            continue;
                        }
                        default: {
                            // Unknown fields are ignored. skipChildren passes over a nested object
                            // or array and leaves a scalar as it is, so the next pass starts at
                            // the following field name.
                            parser.skipChildren();
                            continue;
                        }
                    }
                }
                catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only JsonContractException is caught here; an IOException or
                    // JsonParseException from the token stream ends the whole parse. The failed
                    // field keeps whatever the builder already held.
                    ServiceTypesProxy.getInstance().exception(ex, currentName + " failed to parse when parsing Person so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Required fields: name, id, type and version are checked after the loop. Each may be
            // still null because it was missing, sent as an explicit null or failed above. The
            // other fields stay optional.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        /**
         * Tree path with the same field mapping as the streaming path, but over an already-parsed
         * JsonNode, so nothing needs skipping for unknown fields or after a failure.
         * throwIfNotObject rejects any node that is not a JSON object before a Builder is made.
         */
        private Person parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "Person");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String s = fieldNames.next();
                final JsonNode node = tree.get(s);
                try {
                    String name = null;
                    switch (s) {
                        case "name": {
                            // isNull is true only for an explicit JSON null. A key that is absent
                            // never reaches the switch, because only the node's own field names
                            // are iterated.
                            if (!node.isNull()) {
                                name = this.mStringParser.parse(node);
                            }
                            builder.name = name;
                            continue;
                        }
                        case "analytics": {
                            Analytics analytics = null;
                            if (!node.isNull()) {
                                analytics = this.mAnalyticsParser.parse(node);
                            }
                            builder.analytics = analytics;
                            continue;
                        }
                        case "debugAttributes": {
                            if (!node.isNull()) {
                                name = this.mStringParser.parse(node);
                            }
                            builder.debugAttributes = name;
                            continue;
                        }
                        case "metadata": {
                            ImmutableMap<String, String> map = null;
                            if (!node.isNull()) {
                                map = this.mStringMapParser.parse(node);
                            }
                            builder.metadata = map;
                            continue;
                        }
                        case "id": {
                            if (!node.isNull()) {
                                name = this.mStringParser.parse(node);
                            }
                            builder.id = name;
                            continue;
                        }
                        case "biography": {
                            Biography biography = null;
                            if (!node.isNull()) {
                                biography = this.mBiographyParser.parse(node);
                            }
                            builder.biography = biography;
                            continue;
                        }
                        case "version": {
                            // Same rule as the streaming path: an explicit null version is logged
                            // below as a contract error and then fails the version check after the
                            // loop.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            continue;
                        }
                        case "image": {
                            if (!node.isNull()) {
                                name = this.mStringParser.parse(node);
                            }
                            builder.image = name;
                            continue;
                        }
                        case "type": {
                            ItemType itemType = null;
                            if (!node.isNull()) {
                                itemType = this.mItemTypeParser.parse(node);
                            }
                            builder.type = itemType;
                            continue;
                        }
                        case "roles": {
                            ImmutableList<Role> roles = null;
                            if (!node.isNull()) {
                                roles = this.mRoleListParser.parse(node);
                            }
                            builder.roles = roles;
                            continue;
                        }
                        default: {
                            // Unknown keys are simply ignored, since a tree needs no token
                            // skipping.
                            continue;
                        }
                    }
                }
                catch (JsonContractException ex) {
                    // Logs the failure with the field name and moves on to the next key, leaving
                    // that field as the builder had it.
                    ServiceTypesProxy.getInstance().exception(ex, s + " failed to parse when parsing Person so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required fields as the streaming path: name, id, type and version.
            JsonParsingUtils.checkNotNull(builder.name, this, "name");
            JsonParsingUtils.checkNotNull(builder.id, this, "id");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        @Override
        public Person parse(final JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
            // Wraps the streaming parse in a trace labelled Person:Parse; the finally block ends
            // the trace even when parsing throws.
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object beginTrace = instance.beginTrace("Person:Parse");
            try {
                return this.parseInternal(jsonParser);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
        
        @Override
        public Person parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Tree counterpart, traced under its own label so the two paths can be told apart;
            // endTrace runs in finally for the same reason.
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object beginTrace = instance.beginTrace("Person:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            }
            finally {
                instance.endTrace(beginTrace);
            }
        }
    }
}
