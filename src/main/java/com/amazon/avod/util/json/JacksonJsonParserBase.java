package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Base convenience class for POJO-ish json parsing that takes an object mapper in the constructor.
 * The {@link ObjectMapper} is expected to be configured with the desired features and registered
 * parsers, so that the parser is able to walk down the json tree.
 * 
 * @param <T> parsed object we expect to yield
 */
public abstract class JacksonJsonParserBase<T> implements JacksonJsonParser<T> {

    /** The object mapper we're delegating calls to */
    protected final ObjectMapper mObjectMapper;
    
    /**
     * Base constructor that takes an object mapper for delegating calls
     */
    public JacksonJsonParserBase(ObjectMapper objectMapper) {
        this.mObjectMapper = Preconditions.checkNotNull(objectMapper, "ObjectMapper");
    }

    /**
     * Provides a parser supplier for the given object mapper.
     * 
     * The parser is created reflectively through its constructor that takes an
     * {@link ObjectMapper}, and is memoized behind the returned Supplier, so it is
     * only constructed once, with the object mapper passed in here.
     * 
     * @param objectMapper object mapper handed to the parser's constructor
     * @param parserClass parser class to be supplied
     * @return memoized supplier of the parser
     */
    public static <T, P extends JacksonJsonParser<? extends T>> Supplier<P> supplierFor(
            final ObjectMapper objectMapper, 
            final Class<P> parserClass) {
        // Memoized, so reflection runs at most once per supplier and every later get() returns the
        // same parser instance, which must therefore be usable across calls.
        return Suppliers.memoize(new Supplier<P>() {
            @Override
            public P get() {
                try {
                    // Requires a public constructor taking exactly one ObjectMapper; a parser
                    // class without it fails here on the first get(), not when the supplier is
                    // created.
                    return parserClass.getConstructor(ObjectMapper.class).newInstance(objectMapper);
                } catch (InstantiationException e) {
                    // Every reflective failure is turned into an unchecked IllegalStateException
                    // with the same message, so callers of get() see no checked exceptions.
                    throw new IllegalStateException("should never happen; somehow the "
                            + "JacksonJsonParserBase"
                            + " class was misconfigured to not instantiate with an ObjectMapper", e);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("should never happen; somehow the "
                            + "JacksonJsonParserBase"
                            + " class was misconfigured to not instantiate with an ObjectMapper", e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalStateException("should never happen; somehow the "
                            + "JacksonJsonParserBase"
                            + " class was misconfigured to not instantiate with an ObjectMapper", e);
                } catch (InvocationTargetException e) {
                    // InvocationTargetException wraps an exception thrown by the parser's own
                    // constructor, for example a null check on the mapper.
                    throw new IllegalStateException("should never happen; somehow the "
                            + "JacksonJsonParserBase"
                            + " class was misconfigured to not instantiate with an ObjectMapper", e);
                } catch (NoSuchMethodException e) {
                    throw new IllegalStateException("should never happen; somehow the "
                            + "JacksonJsonParserBase"
                            + " class was misconfigured to not instantiate with an ObjectMapper", e);
                } catch (SecurityException e) {
                    throw new IllegalStateException("should never happen; somehow the "
                            + "JacksonJsonParserBase"
                            + " class was misconfigured to not instantiate with an ObjectMapper", e);
                }
            }
        });
    }
    
    @Override
    abstract public T parse(JsonParser jsonParser) 
    throws IOException, JsonParseException, JsonContractException;

    @Override
    abstract public T parse(JsonNode jsonNode) 
    throws IOException, JsonParseException, JsonContractException;
}
