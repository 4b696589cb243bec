/*
 * Reads a JSON object into a Peek for Jackson. deserialize handles null, checks for the opening
 * brace and an optional leading "__type" marker, and then hands the parser to deserializeFields.
 * deserializeFields fills a new Peek through its setters and passes nested tile and blocks values
 * to the Block and block-list deserializers. MODULE carries INSTANCE, so a mapper that registers
 * the module uses it for Peek.
 */
package com.amazon.layout.music.model;

/**
 * Deserializer used to read JSON into instances of
 * {@link com.amazon.layout.music.model.Peek}.
 */
public class PeekDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<com.amazon.layout.music.model.Peek> {
  /**
   * {@link com.amazon.layout.music.model.Peek} specific
   * {@link com.fasterxml.jackson.databind.Module} for registering the
   * deserialization.
   */
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.layout.music.model.PeekDeserializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));

  /**
   * Default instance of {@link PeekDeserializer}.
   */
  public static final PeekDeserializer INSTANCE = new PeekDeserializer();

  static {
    // Static initializers run in textual order, so MODULE and INSTANCE are both already set when
    // this registration runs.
    MODULE.addDeserializer(com.amazon.layout.music.model.Peek.class, INSTANCE);
  }

  private PeekDeserializer() {
    // This constructor is private because {@link INSTANCE} is the
    // default instance of {@link com.amazon.layout.music.model.PeekDeserializer}.
  }

  @Override
  public com.amazon.layout.music.model.Peek deserialize(final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.DeserializationContext ctx) throws java.io.IOException {
    // A JSON null yields a null Peek rather than an empty one.
    if (jp.getCurrentToken() == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) return null;
    if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.START_OBJECT) throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(), jp.getTokenLocation());
    // For an empty object {}, the next token is END_OBJECT, so deserializeFields returns a Peek
    // with no fields set.
    if(jp.nextToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) return deserializeFields(jp, ctx);
    // Only the first field is checked for a type marker; a "__type" that appears later is skipped
    // like any unknown field.
    if("__type".equals(jp.getCurrentName())) {
      if (jp.nextToken() == null) throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      final String type = jp.getText();
      // Steps past the type value to the next field name or END_OBJECT, which is where
      // deserializeFields expects to start.
      jp.nextToken();
      // Any type value other than the Peek name throws UnsupportedOperationException rather than a
      // JsonParseException.
      if("com.amazon.layout.music.model#Peek".equals(type)) return INSTANCE.deserializeFields(jp, ctx);
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }
    else return deserializeFields(jp, ctx);
  }

  /**
   * Deserialize fields into {@code Peek} assuming current token is the field name.
   *
   * @param jp the {@link com.fasterxml.jackson.core.JsonParser} to use.
   * @param ctx the {@link com.fasterxml.jackson.databind.DeserializationContext} to use.
   * @return The deserialized {@code com.amazon.layout.music.model.Peek} object.
   * @throws java.io.IOException if an IO error occurred during parsing.
   */
  public com.amazon.layout.music.model.Peek deserializeFields(final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.DeserializationContext ctx) throws java.io.IOException {
    // Peek fields that the JSON omits keep their default null.
    final com.amazon.layout.music.model.Peek c9_return = new com.amazon.layout.music.model.Peek();
    // Each pass consumes one name and its value. The loop stops on the closing END_OBJECT and
    // leaves it as the current token.
    while(jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
      if (jp.getCurrentToken() != com.fasterxml.jackson.core.JsonToken.FIELD_NAME) throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      final String fieldName = jp.getCurrentName();
      // Moves onto the value, so each nested deserializer starts at the value's first token.
      if (jp.nextToken() == null) throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      // A repeated field name calls its setter again, so the last value wins.
      if("subTitle".equals(fieldName)) {
        c9_return.setSubTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("tile".equals(fieldName)) {
        c9_return.setTile(com.amazon.layout.music.model.BlockDeserializer.INSTANCE.deserialize(jp, ctx));
      }
      else if("title".equals(fieldName)) {
        c9_return.setTitle(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("expandText".equals(fieldName)) {
        c9_return.setExpandText(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("expandTextTarget".equals(fieldName)) {
        c9_return.setExpandTextTarget(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("moreText".equals(fieldName)) {
        c9_return.setMoreText(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("blockRef".equals(fieldName)) {
        // setBlockRef and setBlocks are inherited from Peek's parent type; Peek does not declare
        // them.
        c9_return.setBlockRef(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("moreTarget".equals(fieldName)) {
        c9_return.setMoreTarget(com.amazon.cloud9.jackson.SimpleDeserializers.deserializeString(jp, ctx));
      }
      else if("blocks".equals(fieldName)) {
        c9_return.setBlocks(com.amazon.layout.music.model.BlockListDeserializer.INSTANCE.deserialize(jp, ctx));
      }
      else {
        // skipChildren jumps past a whole nested object or array and does nothing for a scalar; in
        // both cases the nextToken below steps to the next field.
        jp.skipChildren();
      }
      jp.nextToken();
    }
    return c9_return;
  }
}
