/*
 * Reads a JSON object into one of the concrete BlockContainer subtypes, chosen by a leading
 * "__type" field. deserialize checks the opening token, reads the type string and moves to the
 * first property. It then hands the parser to the matching subtype's deserializeFields, which
 * consumes the rest of the object through END_OBJECT. BlockContainer's own deserializeFields
 * always throws, so an object with no "__type", an empty object or one typed as BlockContainer
 * fails with UnsupportedOperationException. The static block registers INSTANCE in MODULE for
 * BlockContainer-typed values.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * jackson deserializer for BlockContainer.
 */
public class BlockContainerDeserializer
    extends JsonDeserializer<BlockContainer>
{

    /**
     * Singleton instance of this class.
     */
    public final static BlockContainerDeserializer INSTANCE = new BlockContainerDeserializer();
    /**
     * Singleton module for this class.
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.BlockContainerDeserializer", new Version(1, 0, 0, (String) null, (String) null, (String) null));

    static {
        // Runs after INSTANCE is assigned, because static initializers execute in textual order.
        MODULE.addDeserializer(BlockContainer.class, INSTANCE);
    }

    /**
     * The private constructor keeps INSTANCE, which holds no fields, as the only instance, shared
     * by every parse.
     */
    private BlockContainerDeserializer() {
    }

    /**
     * <p>deserialize.</p>
     *
     * @param jsonParser a {@link com.fasterxml.jackson.core.JsonParser} object.
     * @param deserializationContext a {@link com.fasterxml.jackson.databind.DeserializationContext} object.
     * @return a {@link com.amazon.layout.music.model.BlockContainer} object.
     * @throws java.io.IOException if any.
     */
    @Override
    public BlockContainer deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        BlockContainer result;
        // Reads without advancing, so the caller must leave the parser on this value's first
        // token.
        JsonToken t = jsonParser.getCurrentToken();
        if ((t == JsonToken.VALUE_NULL)) {
            // A JSON null yields null rather than an error.
            result = null;
        } else {
            if ((t!= JsonToken.START_OBJECT)) {
                throw new JsonParseException(jsonParser, ("Expected start of object, got "+ t), jsonParser.getTokenLocation());
            }
            // Covers {}, where END_OBJECT comes next: with no type known, deserializeFields is
            // reached and throws instead of returning an empty container.
            if ((jsonParser.nextToken()!= JsonToken.FIELD_NAME)) {
                result=deserializeFields(jsonParser, deserializationContext);
            } else {
                // Only a "__type" in first position selects a subtype. If another field comes
                // first, the object goes to this class's throwing deserializeFields, even when a
                // valid "__type" appears later.
                if ("__type".equals(jsonParser.getCurrentName())) {
                    // A null token after the "__type" name means the input ended there.
                    if ((jsonParser.nextToken() == null)) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    String sub = jsonParser.getText();
                    // Advances past the type value so that the subtype's deserializeFields starts
                    // on the next FIELD_NAME or on END_OBJECT. The result is not checked here; if
                    // input ends now, Barker's deserializeFields, for example, reports "Expected
                    // field name, got null".
                    jsonParser.nextToken();
                    // Strings are compared exactly, namespace and "#" included, and every branch
                    // yields an object assignable to BlockContainer. Tile names that
                    // BlockDeserializer accepts, such as the one ending in "#GalleryTile", are not
                    // listed here and fall to the final exception.
                    if ("com.amazon.layout.music.model#HorizontalTileGrid".equals(sub)) {
                        result = HorizontalTileGridDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                    } else {
                        if ("com.amazon.layout.music.model#Gallery".equals(sub)) {
                            result = GalleryDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                        } else {
                            if ("com.amazon.layout.music.model#FlexibleVerticalTileGroup".equals(sub)) {
                                result = FlexibleVerticalTileGroupDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                            } else {
                                if ("com.amazon.layout.music.model#SeeMoreContainer".equals(sub)) {
                                    result = SeeMoreContainerDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                } else {
                                    if ("com.amazon.layout.music.model#MultiList".equals(sub)) {
                                        result = MultiListDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                    } else {
                                        if ("com.amazon.layout.music.model#SingleList".equals(sub)) {
                                            result = SingleListDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                        } else {
                                            if ("com.amazon.layout.music.model#VerticalTileGroup".equals(sub)) {
                                                result = VerticalTileGroupDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                            } else {
                                                if ("com.amazon.layout.music.model#RowGroup".equals(sub)) {
                                                    result = RowGroupDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                } else {
                                                    // Example: an object whose first field is "__type"
                                                    // with the name ending in "#Barker", followed by
                                                    // "target", is read by
                                                    // BarkerDeserializer.deserializeFields into a Barker
                                                    // with only target set.
                                                    if ("com.amazon.layout.music.model#Barker".equals(sub)) {
                                                        result = BarkerDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                    } else {
                                                        if ("com.amazon.layout.music.model#Portfolio".equals(sub)) {
                                                            result = PortfolioDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                        } else {
                                                            if ("com.amazon.layout.music.model#ContentSelector".equals(sub)) {
                                                                result = ContentSelectorDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                            } else {
                                                                if ("com.amazon.layout.music.model#NavigationToggle".equals(sub)) {
                                                                    result = NavigationToggleDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                } else {
                                                                    if ("com.amazon.layout.music.model#ButtonGrid".equals(sub)) {
                                                                        result = ButtonGridDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                    } else {
                                                                        if ("com.amazon.layout.music.model#Carousel".equals(sub)) {
                                                                            result = CarouselDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                        } else {
                                                                            if ("com.amazon.layout.music.model#Table".equals(sub)) {
                                                                                result = TableDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                            } else {
                                                                                if ("com.amazon.layout.music.model#Peek".equals(sub)) {
                                                                                    result = PeekDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                                } else {
                                                                                    // The abstract type's own name routes to this
                                                                                    // class's deserializeFields, which throws, so it is
                                                                                    // recognized only to report that error.
                                                                                    if ("com.amazon.layout.music.model#BlockContainer".equals(sub)) {
                                                                                        result = INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                                    } else {
                                                                                        // Unknown or misspelled names end here. This is an
                                                                                        // unchecked UnsupportedOperationException, not a
                                                                                        // JsonParseException, so code that catches only
                                                                                        // IOException will not see it.
                                                                                        throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: " + sub));
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    result = deserializeFields(jsonParser, deserializationContext);
                }
            }
        }
        // Null only for a JSON null; every other path returns a subtype instance or has already
        // thrown.
        return result;
    }

    /**
     * <p>deserializeFields.</p>
     *
     * @param jsonParser a {@link com.fasterxml.jackson.core.JsonParser} object.
     * @param deserializationContext a {@link com.fasterxml.jackson.databind.DeserializationContext} object.
     * @return a {@link com.amazon.layout.music.model.BlockContainer} object.
     * @throws java.io.IOException if any.
     */
    public BlockContainer deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        // Always throws, because an abstract type has no instance to fill; every successful parse
        // runs through a subtype's deserializeFields instead.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
