/*
 * Reads a JSON array into a list of ArtistItem by handing each element to ArtistItemDeserializer,
 * keeping input order; JSON null gives null and [] gives an empty list.
 */
package com.amazon.music.storeservice.model;

public class SimilarArtistListDeserializer extends com.fasterxml.jackson.databind.JsonDeserializer<java.util.List<ArtistItem>> {
  public static final com.fasterxml.jackson.databind.JsonDeserializer<java.util.List<ArtistItem>> INSTANCE = new SimilarArtistListDeserializer();
  
  private SimilarArtistListDeserializer() {
  }
  
  @Override
  public java.util.List<ArtistItem> deserialize(com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.DeserializationContext ctxt) throws java.io.IOException {
    com.fasterxml.jackson.core.JsonToken currentToken = jp.getCurrentToken();
    if (currentToken == com.fasterxml.jackson.core.JsonToken.VALUE_NULL) {
      return null;
    }
    if (currentToken != com.fasterxml.jackson.core.JsonToken.START_ARRAY) {
      throw new com.fasterxml.jackson.core.JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
    }
    final java.util.List<ArtistItem> list = new java.util.ArrayList<ArtistItem>();
    // Each nextToken lands on the next element's first token; the element reader leaves the parser
    // on that element's last token, so the loop ends exactly on END_ARRAY.
    while (jp.nextToken() != com.fasterxml.jackson.core.JsonToken.END_ARRAY) {
      // Input that ends inside the array throws a parse error rather than looping on a closed
      // parser.
      if (jp.isClosed()) {
        throw new com.fasterxml.jackson.core.JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      list.add(ArtistItemDeserializer.INSTANCE.deserialize(jp, ctxt));
    };
    return list;
  }
}
