/*
 * Defines the UserProfile GraphQL query, which takes no variables and selects the user field
 * through the user fragment, with its images read through the image fragment.
 * UserProfileQuery_ResponseAdapter parses the reply into Data holding a nullable User, whose
 * __typename sits beside the shared User fragment model.
 */
package com.amazon.music.platform.graphql.generated

import com.amazon.music.platform.graphql.generated.adapter.UserProfileQuery_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class UserProfileQuery : Query<UserProfileQuery.Data> {
  override fun adapter(): Adapter<Data> = UserProfileQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build())
    .selections(listOf(CompiledField.Builder("user", ObjectType.Builder("User").build()).build()))
    .build()

  override fun document(): String = OPERATION_DOCUMENT

  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  /**
   * With no variables to write, this leaves the writer untouched.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit {
  }

  /**
   * The query has no state, so every instance equals every other and all share the class hash. Any
   * two UserProfileQuery objects therefore count as one request.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class

  override fun hashCode(): Int = this::class.hashCode()

  data class Data(
    val user: User?,
  ) : Query.Data

  data class User(
    val __typename: String,
    val user: com.amazon.music.platform.graphql.generated.fragment.User,
  )

  companion object {
    const val OPERATION_ID: String = "6b640ed7796b2f4330573226f0791b56c0a71befc399f41b9abf24c1501dba66"

    const val OPERATION_DOCUMENT: String =
        "query UserProfile { user { __typename ...user } }  fragment image on Image { width height aspectRatio url externalUrl imageType description }  fragment user on User { id name visibility playbackVisibility tier images { __typename ...image } url }"

    const val OPERATION_NAME: String = "UserProfile"
  }
}
