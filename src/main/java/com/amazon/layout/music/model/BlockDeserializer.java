/*
 * Reads any Block-typed JSON object, choosing the concrete class from a leading "__type" field and
 * passing the rest of the object to that class's deserializeFields. BlockListDeserializer calls it
 * for every element of a "blocks" array, and those elements can nest further arrays, so it runs
 * recursively. Its dispatch covers the names BlockContainerDeserializer knows plus a set of
 * non-container names. Block's own deserializeFields throws, so a block parses only when its first
 * field is "__type" with a recognized concrete name. The static block registers INSTANCE in MODULE
 * so that Jackson uses it for Block-typed values.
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
 * jackson deserializer for Block.
 */
public class BlockDeserializer
    extends JsonDeserializer<Block>
{

    /**
     * Singleton instance of this class.
     */
    public final static BlockDeserializer INSTANCE = new BlockDeserializer();
    /**
     * Singleton module for this class.
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.BlockDeserializer", new Version(1, 0, 0, (String) null, (String) null, (String) null));

    static {
        // Registration reads INSTANCE, which the earlier field initializer has already set because
        // static initializers run top to bottom. With this block placed above the INSTANCE field,
        // null would be passed in instead.
        MODULE.addDeserializer(Block.class, INSTANCE);
    }

    /**
     * The deserializer keeps no state, so the single INSTANCE can serve every list element and
     * every level of recursion.
     */
    private BlockDeserializer() {
    }

    /**
     * <p>deserialize.</p>
     *
     * @param jsonParser a {@link com.fasterxml.jackson.core.JsonParser} object.
     * @param deserializationContext a {@link com.fasterxml.jackson.databind.DeserializationContext} object.
     * @return a {@link com.amazon.layout.music.model.Block} object.
     * @throws java.io.IOException if any.
     */
    @Override
    public Block deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        Block result;
        // Reads the current token without advancing. BlockListDeserializer calls nextToken before
        // each element, so here the token is START_OBJECT, VALUE_NULL or whatever other value the
        // array holds.
        JsonToken t = jsonParser.getCurrentToken();
        if ((t == JsonToken.VALUE_NULL)) {
            // A null element of a "blocks" array comes back as null, and BlockListDeserializer
            // stores it as a null list entry.
            result = null;
        } else {
            if ((t!= JsonToken.START_OBJECT)) {
                // Scalars and nested arrays as elements are rejected. At end of input the token is
                // null, and the message reads "Expected start of object, got null".
                throw new JsonParseException(jsonParser, ("Expected start of object, got "+ t), jsonParser.getTokenLocation());
            }
            if ((jsonParser.nextToken()!= JsonToken.FIELD_NAME)) {
                // Also reached for {}: with no type there is no concrete class to build, so
                // deserializeFields throws UnsupportedOperationException rather than returning an
                // empty block.
                result=deserializeFields(jsonParser, deserializationContext);
            } else {
                // Only the first field is checked for the type. JSON that puts "__type" after
                // other properties is not recognized, and it fails through the abstract
                // deserializeFields even when the type name is valid.
                if ("__type".equals(jsonParser.getCurrentName())) {
                    // A null token means the input ended right after the "__type" name.
                    if ((jsonParser.nextToken() == null)) {
                        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                    }
                    // getText returns the token's text whatever its kind, so a non-string type
                    // value such as a number is compared by its text and simply matches no name.
                    String sub = jsonParser.getText();
                    // Moves past the type value. The chosen deserializeFields loops until
                    // END_OBJECT and leaves the parser on it, so by the time this method returns
                    // the whole object has been consumed.
                    jsonParser.nextToken();
                    // The first eleven names are not in BlockContainerDeserializer's list. A value
                    // of one of these types parses here, but the same object read where a
                    // BlockContainer is expected fails there with UnsupportedOperationException.
                    if ("com.amazon.layout.music.model#GalleryTile".equals(sub)) {
                        result = GalleryTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                    } else {
                        if ("com.amazon.layout.music.model#VerticalTile".equals(sub)) {
                            result = VerticalTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                        } else {
                            if ("com.amazon.layout.music.model#PeekTile".equals(sub)) {
                                result = PeekTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                            } else {
                                if ("com.amazon.layout.music.model#Icon".equals(sub)) {
                                    result = IconDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                } else {
                                    if ("com.amazon.layout.music.model#HorizontalTile".equals(sub)) {
                                        result = HorizontalTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                    } else {
                                        if ("com.amazon.layout.music.model#RowItem".equals(sub)) {
                                            result = RowItemDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                        } else {
                                            if ("com.amazon.layout.music.model#FeaturedBarker".equals(sub)) {
                                                result = FeaturedBarkerDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                            } else {
                                                if ("com.amazon.layout.music.model#DoubleHorizontalTile".equals(sub)) {
                                                    result = DoubleHorizontalTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                } else {
                                                    if ("com.amazon.layout.music.model#SubHeader".equals(sub)) {
                                                        result = SubHeaderDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                    } else {
                                                        if ("com.amazon.layout.music.model#Header".equals(sub)) {
                                                            result = HeaderDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                        } else {
                                                            if ("com.amazon.layout.music.model#FeaturedTile".equals(sub)) {
                                                                result = FeaturedTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                            } else {
                                                                // From here through the "#Peek" name, these sixteen
                                                                // names match BlockContainerDeserializer's chain in
                                                                // the same order. A container type listed in only
                                                                // one of the two chains parses in one place and
                                                                // fails in the other.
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
                                                                                                // Example: an element whose "__type" ends in
                                                                                                // "#Barker" and which carries a "blocks" array goes
                                                                                                // to BarkerDeserializer.deserializeFields. Its
                                                                                                // "blocks" field comes back through
                                                                                                // BlockListDeserializer and this method, so the call
                                                                                                // stack grows by one chain per level of JSON
                                                                                                // nesting.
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
                                                                                                                                // Matches the abstract container name, but
                                                                                                                                // BlockContainerDeserializer.deserializeFields
                                                                                                                                // always throws, so this branch only produces the
                                                                                                                                // abstract-type error.
                                                                                                                                if ("com.amazon.layout.music.model#BlockContainer".equals(sub)) {
                                                                                                                                    result = BlockContainerDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                                                                                } else {
                                                                                                                                    // The names are distinct exact strings, so the order
                                                                                                                                    // of the checks never changes which branch runs. It
                                                                                                                                    // only sets how many comparisons happen, up to all
                                                                                                                                    // 31 for an unknown name.
                                                                                                                                    if ("com.amazon.layout.music.model#NavigationButton".equals(sub)) {
                                                                                                                                        result = NavigationButtonDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                                                                                    } else {
                                                                                                                                        if ("com.amazon.layout.music.model#CircularTile".equals(sub)) {
                                                                                                                                            result = CircularTileDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                                                                                        } else {
                                                                                                                                            // Like the container case, the name "#Block" is
                                                                                                                                            // accepted only to route to this class's own
                                                                                                                                            // deserializeFields, which throws.
                                                                                                                                            if ("com.amazon.layout.music.model#Block".equals(sub)) {
                                                                                                                                                result = INSTANCE.deserializeFields(jsonParser, deserializationContext);
                                                                                                                                            } else {
                                                                                                                                                // Any other name ends here as an unchecked
                                                                                                                                                // UnsupportedOperationException outside the declared
                                                                                                                                                // IOException. None of BlockListDeserializer, the
                                                                                                                                                // enclosing deserializeFields methods or this method
                                                                                                                                                // catch it, so it travels up unchanged.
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
                    // A first field other than "__type" means no type is known, so this call
                    // always throws.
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
     * @return a {@link com.amazon.layout.music.model.Block} object.
     * @throws java.io.IOException if any.
     */
    public Block deserializeFields(JsonParser jsonParser, DeserializationContext deserializationContext)
        throws IOException
    {
        // Block is abstract, so there is nothing to fill. The "#Block" branch, the typeless paths
        // and the empty object all end in this exception.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
