package com.amazon.avod.util.json;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * The PolymorphicJsonParser is a JacksonJsonParser which
 * will defer the parsing behavior to a specific parser
 * based on a set of json value criteria.
 * 
 * <B>Note:</B> This parser reads the whole json object into
 * a tree and uses its field values in order to determine
 * the parsing function.
 * For this purpose, extreme care should be taken towards
 * configuring the match building logic in {@link ParserMapFunction.Builder}
 * 
 */
public class PolymorphicJsonParser<T> extends JacksonJsonParserBase<T> {
    /**
     * Chooses the concrete parser for each node; it is given the mapper on every parse.
     */
    private final ParserMapFunction<T> mParserMapFunction;
    private final ServiceTypesProxy mServiceTypesProxy;
    
    protected PolymorphicJsonParser(final ObjectMapper objectMapper, 
                                    final ParserMapFunction<T> parserMapFunction) {
        this(objectMapper, parserMapFunction, ServiceTypesProxy.getInstance());
    }
    
    protected PolymorphicJsonParser(final ObjectMapper objectMapper, 
                                    final ParserMapFunction<T> parserMapFunction,
                                    final ServiceTypesProxy serviceTypesProxy) {
        super(objectMapper);
        mParserMapFunction = Preconditions.checkNotNull(parserMapFunction, "parserMapFunction");
        mServiceTypesProxy = Preconditions.checkNotNull(serviceTypesProxy, "serviceTypesProxy");
    }

    /**
     * Final so both entry points always go through the field-based dispatch.
     */
    @Override
    public final T parse(JsonParser jsonParser) throws IOException, JsonParseException, JsonContractException {
        // The trace is ended in finally, so it is closed on both success and exception.
        Object trace = mServiceTypesProxy.beginTrace("%s:Parse", this.getClass().getCanonicalName());
        try {
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jsonParser.getCurrentToken(), jsonParser);
            
            // Reads the whole object into memory so the discriminating fields can be seen wherever
            // they appear; this consumes the stream up to the matching END_OBJECT.
            final ObjectNode rootNode = mObjectMapper.readTree(jsonParser);
            // Calls the JsonNode overload, so tree and stream input are routed to the same
            // concrete parser.
            return parse(rootNode);
        } finally {
            mServiceTypesProxy.endTrace(trace);
        }
    }

    @Override
    public final T parse(JsonNode jsonNode) throws IOException, JsonParseException,
        JsonContractException {
        // The selected parser gets the whole node, including the discriminator fields, and not a
        // sub-node.
        return mParserMapFunction.apply(mObjectMapper, jsonNode).parse(jsonNode);
    }
}
