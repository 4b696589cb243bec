/*
 * Defines one GraphQL query that asks the server for recommendations for a GoogleAssistantInput
 * and turns the JSON reply into typed objects. The outer class holds the input, shows it to Apollo
 * as the single variable googleAssistantInput, and supplies the query text, name and id used when
 * the request body is composed. A reply is parsed by SimpleOperationResponseParser, which calls
 * responseFieldMapper to build Data; Data then builds Recommendation, MediaContent, and either
 * AsMediaItem or AsMediaContainer with its Item list. Each nested class reads and writes its
 * fields through a private RESPONSE_FIELDS array, whose order must match the index each reader and
 * marshaller uses.
 */
package com.amazon.music3pmediagateway.apollo

import com.amazon.music3pmediagateway.apollo.type.CustomType
import com.amazon.music3pmediagateway.apollo.type.GoogleAssistantInput
import com.amazon.music3pmediagateway.apollo.type.MediaIdentifierType
import com.amazon.music3pmediagateway.apollo.type.MediaType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

class RecommendForGoogleAssistant(
  val googleAssistantInput: GoogleAssistantInput
) : Query<RecommendForGoogleAssistant.Data, RecommendForGoogleAssistant.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization; the anonymous object captures googleAssistantInput, so it
   * always reflects the input passed to the constructor.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key must equal the variable name declared in QUERY_DOCUMENT and the variableName in
    // Data's argument map, or the server will not bind the input.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("googleAssistantInput", googleAssistantInput)
        }

    // Writes the input as a nested object under the same key as valueMap, using the input's own
    // marshaller for its fields.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeObject("googleAssistantInput", googleAssistantInput.marshaller())
    }

  }


  /**
   * Delegates to Apollo's composer with this operation, so the body uses queryDocument(),
   * operationId() and variables() from this class.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )


  /**
   * Equality depends only on googleAssistantInput, so two queries built from equal inputs compare
   * equal and hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is RecommendForGoogleAssistant) {
      return false
    }
    if (googleAssistantInput != other.googleAssistantInput) {
      return false
    }
    return true
  }

  override fun hashCode(): Int = googleAssistantInput.hashCode()

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Fixed identifier for this operation, passed along with the query when the request body is
   * composed.
   */
  override fun operationId(): String =
      "28ba2c04374da023da3abef0befa24b99dc2c34773b2cde910cf17a51a55c282"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Entry point for parsing: the mapper receives the reader for the top-level data object and
   * hands it to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun toString(): String =
      "RecommendForGoogleAssistant(googleAssistantInput=$googleAssistantInput)"

  override fun variables(): Operation.Variables = variables

  /**
   * Data is both the raw and the wrapped type of this query, so the parsed object is returned
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload does the actual parsing.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * false turns automatic query persistence off and true puts the full query document in the body;
   * the no-argument overload below adds the default scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Root of the parsed reply, holding the recommendation list returned for the single field
   * queried.
   */
  class Data(
    val recommendForGoogleAssistant: List<Recommendation>
  ) : Operation.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Data) {
        return false
      }
      // List equality compares elements in order, so the same recommendations in another order are
      // not equal.
      if (recommendForGoogleAssistant != other.recommendForGoogleAssistant) {
        return false
      }
      return true
    }

    override fun hashCode(): Int = recommendForGoogleAssistant.hashCode()

    // Writes the list back under its response field, one object per recommendation using that
    // item's marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeList(RESPONSE_FIELDS[0], recommendForGoogleAssistant) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    override fun toString(): String = "Data(recommendForGoogleAssistant=$recommendForGoogleAssistant)"

    companion object {
      /**
       * The field's arguments map input to the googleAssistantInput variable and mark the list as
       * not nullable, matching the query text.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("recommendForGoogleAssistant", "recommendForGoogleAssistant",
              mapOf("input" to
                  mapOf("kind" to "Variable", "variableName" to "googleAssistantInput")),
              false, null)
      )

      /**
       * A missing list or any null element fails the double-bang checks with a
       * NullPointerException, so a reply is accepted only when every recommendation is present.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          recommendForGoogleAssistant = reader.readList<Recommendation>(RESPONSE_FIELDS[0]) { it.readObject<Recommendation> {
              Recommendation(it) } }!!.map { it!! }
      )

    }
  }

  /**
   * One recommendation: its GraphQL type name, a request id, and media content that may be absent.
   */
  class Recommendation(
    val __typename: String,
    val requestId: String,
    val mediaContent: MediaContent?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Recommendation) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (requestId != other.requestId) {
        return false
      }
      if (mediaContent != other.mediaContent) {
        return false
      }
      return true
    }

    /**
     * Each field's hash is folded in with the factor 31 and a null mediaContent counts as 0.
     */
    override fun hashCode(): Int = (((__typename.hashCode()) * 31 + requestId.hashCode()) * 31 +
        (mediaContent?.hashCode() ?: 0))

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], requestId)
      // A null mediaContent is handed to writeObject as a null marshaller.
      writer.writeObject(RESPONSE_FIELDS[2], mediaContent?.marshaller())
    }

    override fun toString(): String =
        "RecommendForGoogleAssistant(__typename=$__typename, requestId=$requestId, mediaContent=$mediaContent)"

    companion object {
      /**
       * The boolean argument is the nullable flag: only mediaContent may be null, matching the
       * nullable constructor parameter.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("requestId", "requestId", null, false, null),
          ResponseField.forObject("mediaContent", "mediaContent", null, true, null)
      )

      /**
       * __typename and requestId are required; a null from the reader throws a
       * NullPointerException, while a missing mediaContent stays null.
       */
      operator fun invoke(reader: ResponseReader): Recommendation = Recommendation(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          requestId = reader.readString(RESPONSE_FIELDS[1])!!,
          mediaContent = reader.readObject(RESPONSE_FIELDS[2]) {MediaContent(it) }
      )

    }
  }

  /**
   * Holds the concrete GraphQL type name of the media content and one typed view per fragment in
   * the query; views whose type condition does not match stay null.
   */
  class MediaContent(
    val __typename: String,
    val asMediaItem: AsMediaItem?,
    val asMediaContainer: AsMediaContainer?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is MediaContent) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (asMediaItem != other.asMediaItem) {
        return false
      }
      if (asMediaContainer != other.asMediaContainer) {
        return false
      }
      return true
    }

    override fun hashCode(): Int = (((__typename.hashCode()) * 31 + (asMediaItem?.hashCode()
        ?: 0)) * 31 + (asMediaContainer?.hashCode() ?: 0))

    /**
     * Writes the type name, then the fields of each fragment view through writeFragment.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(asMediaItem?.marshaller())
      writer.writeFragment(asMediaContainer?.marshaller())
    }

    override fun toString(): String =
        "MediaContent(__typename=$__typename, asMediaItem=$asMediaItem, asMediaContainer=$asMediaContainer)"

    companion object {
      /**
       * The fragment entries carry type conditions for MediaItem and MediaContainer; entries 1 and
       * 2 are read by index below, so their order must match the invoke code.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("MediaItem")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("MediaContainer"))))
      )

      /**
       * readFragment builds a view only when the reply's type name meets that entry's condition,
       * so for a MediaItem reply asMediaContainer is null and for a MediaContainer reply
       * asMediaItem is null.
       */
      operator fun invoke(reader: ResponseReader): MediaContent = MediaContent(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          asMediaItem = reader.readFragment(RESPONSE_FIELDS[1]) { AsMediaItem(it) },
          asMediaContainer = reader.readFragment(RESPONSE_FIELDS[2]) { AsMediaContainer(it) }
      )

    }
  }

  /**
   * Fields of the MediaItem fragment; every field is required.
   */
  class AsMediaItem(
    val __typename: String,
    val id: String,
    val identifier: String,
    val mediaIdentifierType: MediaIdentifierType,
    val mediaType: MediaType
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is AsMediaItem) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (id != other.id) {
        return false
      }
      if (identifier != other.identifier) {
        return false
      }
      if (mediaIdentifierType != other.mediaIdentifierType) {
        return false
      }
      if (mediaType != other.mediaType) {
        return false
      }
      return true
    }

    /**
     * Example of the scheme: with only two fields whose hashes are 1 and 2 it would be 1 * 31 + 2
     * = 33; here five fields are folded the same way.
     */
    override fun hashCode(): Int = ((((__typename.hashCode()) * 31 + id.hashCode()) * 31 +
        identifier.hashCode()) * 31 + mediaIdentifierType.hashCode()) * 31 + mediaType.hashCode()

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The id field is the ID custom scalar, so it is written through the scalar adapters instead
      // of as a plain string.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], identifier)
      // Enums are written as their rawValue strings, the form in which invoke reads them.
      writer.writeString(RESPONSE_FIELDS[3], mediaIdentifierType.rawValue)
      writer.writeString(RESPONSE_FIELDS[4], mediaType.rawValue)
    }

    override fun toString(): String =
        "AsMediaItem(__typename=$__typename, id=$id, identifier=$identifier, mediaIdentifierType=$mediaIdentifierType, mediaType=$mediaType)"

    companion object {
      /**
       * The enum fields are declared with forEnum but read and written as strings below; indices 0
       * to 4 are used directly by invoke and marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("identifier", "identifier", null, false, null),
          ResponseField.forEnum("mediaIdentifierType", "mediaIdentifierType", null, false, null),
          ResponseField.forEnum("mediaType", "mediaType", null, false, null)
      )

      /**
       * Each required string is checked with a double bang before conversion; the enum values come
       * from passing the raw string to safeValueOf.
       */
      operator fun invoke(reader: ResponseReader): AsMediaItem = AsMediaItem(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          identifier = reader.readString(RESPONSE_FIELDS[2])!!,
          mediaIdentifierType = MediaIdentifierType.safeValueOf(reader.readString(RESPONSE_FIELDS[3])!!),
          mediaType = MediaType.safeValueOf(reader.readString(RESPONSE_FIELDS[4])!!)
      )

    }
  }

  /**
   * Fields of the MediaContainer fragment: the same identity fields as AsMediaItem plus an
   * optional ownership flag and an optional item list.
   */
  class AsMediaContainer(
    val __typename: String,
    val id: String,
    val identifier: String,
    val mediaIdentifierType: MediaIdentifierType,
    val mediaType: MediaType,
    val isOwned: Boolean?,
    val items: List<Item>?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is AsMediaContainer) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (id != other.id) {
        return false
      }
      if (identifier != other.identifier) {
        return false
      }
      if (mediaIdentifierType != other.mediaIdentifierType) {
        return false
      }
      if (mediaType != other.mediaType) {
        return false
      }
      if (isOwned != other.isOwned) {
        return false
      }
      if (items != other.items) {
        return false
      }
      return true
    }

    /**
     * Folds the seven fields in declaration order with factor 31; a null isOwned or items
     * contributes 0, so null and an empty list still hash differently.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + id.hashCode()
      result = 31 * result + identifier.hashCode()
      result = 31 * result + mediaIdentifierType.hashCode()
      result = 31 * result + mediaType.hashCode()
      result = 31 * result + (isOwned?.hashCode() ?: 0)
      result = 31 * result + (items?.hashCode() ?: 0)
      return result
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], identifier)
      writer.writeString(RESPONSE_FIELDS[3], mediaIdentifierType.rawValue)
      writer.writeString(RESPONSE_FIELDS[4], mediaType.rawValue)
      writer.writeBoolean(RESPONSE_FIELDS[5], isOwned)
      // When items is null no list elements are written; otherwise each Item is written as an
      // object with its own marshaller.
      writer.writeList(RESPONSE_FIELDS[6], items) { value, listItemWriter -> value?.forEach { listItemWriter.writeObject(it.marshaller()) } }
    }

    override fun toString(): String =
        "AsMediaContainer(__typename=$__typename, id=$id, identifier=$identifier, mediaIdentifierType=$mediaIdentifierType, mediaType=$mediaType, isOwned=$isOwned, items=$items)"

    companion object {
      /**
       * Only isOwned and items are marked nullable, matching the nullable constructor parameters.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("identifier", "identifier", null, false, null),
          ResponseField.forEnum("mediaIdentifierType", "mediaIdentifierType", null, false, null),
          ResponseField.forEnum("mediaType", "mediaType", null, false, null),
          ResponseField.forBoolean("isOwned", "isOwned", null, true, null),
          ResponseField.forList("items", "items", null, true, null)
      )

      /**
       * A null items list stays null through the safe call, but a null element inside a present
       * list throws a NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): AsMediaContainer = AsMediaContainer(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          identifier = reader.readString(RESPONSE_FIELDS[2])!!,
          mediaIdentifierType = MediaIdentifierType.safeValueOf(reader.readString(RESPONSE_FIELDS[3])!!),
          mediaType = MediaType.safeValueOf(reader.readString(RESPONSE_FIELDS[4])!!),
          isOwned = reader.readBoolean(RESPONSE_FIELDS[5]),
          items = reader.readList<Item>(RESPONSE_FIELDS[6]) { it.readObject<Item> {  Item(it) } }?.map { it!! }
      )

    }
  }

  /**
   * A container entry carrying only its type name and ID scalar.
   */
  class Item(
    val __typename: String,
    val id: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Item) {
        return false
      }
      if (__typename != other.__typename) {
        return false
      }
      if (id != other.id) {
        return false
      }
      return true
    }

    /**
     * Example: a type name hashing to 65 and an id hashing to 66 give 65 * 31 + 66 = 2081.
     */
    override fun hashCode(): Int = (__typename.hashCode()) * 31 + id.hashCode()

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    }

    override fun toString(): String = "Item(__typename=$__typename, id=$id)"

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
      )


      /**
       * Both fields are required; the id is read through the ID custom scalar adapter as a String.
       */
      operator fun invoke(reader: ResponseReader): Item = Item(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      )

    }
  }

  companion object {

    /**
     * Operation name returned by name(); it matches the operation name written in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "recommendForGoogleAssistant"
    }

    /**
     * The query text is written with margin bars removed by trimMargin and then minified; ${'$'}
     * emits a literal dollar sign inside the raw string. Any field added here must also be added
     * to the RESPONSE_FIELDS array and the reader of the class that holds it, or it will not be
     * parsed.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query recommendForGoogleAssistant(${'$'}googleAssistantInput: GoogleAssistantInput!) {
        |  recommendForGoogleAssistant(input: ${'$'}googleAssistantInput) {
        |    __typename
        |    requestId
        |    mediaContent {
        |      __typename
        |      ... on MediaItem {
        |        id
        |        identifier
        |        mediaIdentifierType
        |        mediaType
        |      }
        |      ... on MediaContainer {
        |        id
        |        identifier
        |        mediaIdentifierType
        |        mediaType
        |        isOwned
        |        items {
        |          __typename
        |          id
        |        }
        |      }
        |    }
        |  }
        |}
    """.trimMargin())
  }
}
