/*
 * Writes a MusicRequestIdentityContext as a JSON object with two fields, musicIdentities then
 * musicRequestIdentityHints, each written through its own serializer's shared instance. serialize
 * supplies the null case and the surrounding braces; serializeFields writes only the name/value
 * pairs.
 */
package com.amazon.musicidentityservice.shared.model;

public class MusicRequestIdentityContextSerializer extends com.fasterxml.jackson.databind.JsonSerializer<MusicRequestIdentityContext> { 
  private MusicRequestIdentityContextSerializer() {}
  
  /**
   * Used to create often reused singleton instance of this serializer.
   */
  public static final MusicRequestIdentityContextSerializer INSTANCE = new MusicRequestIdentityContextSerializer();
  
  /**
   * A Jackson module registering this serializer.
   */
  public static final com.fasterxml.jackson.databind.module.SimpleModule MODULE = new com.fasterxml.jackson.databind.module.SimpleModule("com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContextSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
  static {
    // INSTANCE already exists when this block runs. Registering MODULE with an ObjectMapper
    // activates it.
    MODULE.addSerializer(com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext.class, INSTANCE);
  }
  
  @Override
  public final void serialize(final MusicRequestIdentityContext instance,
                              final com.fasterxml.jackson.core.JsonGenerator generator, 
                              final com.fasterxml.jackson.databind.SerializerProvider serializers) throws java.io.IOException {
    // A null context is written as JSON null, not as an empty object.
    if (instance == null) {
      generator.writeNull();
    } else {
      generator.writeStartObject();

      serializeFields(instance, generator, serializers);

      generator.writeEndObject();
    }
  }
  
  /**
   * Writes no braces, so direct callers must open and close the object around it.
   */
  public void serializeFields(final MusicRequestIdentityContext instance,
                              final com.fasterxml.jackson.core.JsonGenerator generator, 
                              final com.fasterxml.jackson.databind.SerializerProvider serializers) throws java.io.IOException {
    final String fieldName0 = "musicIdentities";
    generator.writeFieldName(fieldName0);
    final MusicIdentities fieldValue0 = instance.getMusicIdentities();
    // A null identities value is written as JSON null by MusicIdentitiesSerializer.serialize, so
    // this field name is never left without a value.
    MusicIdentitiesSerializer.INSTANCE.serialize(fieldValue0, generator, serializers);
    final String fieldName1 = "musicRequestIdentityHints";
    generator.writeFieldName(fieldName1);
    final MusicRequestIdentityHints fieldValue1 = instance.getMusicRequestIdentityHints();
    MusicRequestIdentityHintsSerializer.INSTANCE.serialize(fieldValue1, generator, serializers);
  }
}
