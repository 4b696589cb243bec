/*
 * Maps the GraphQL ID scalar to the Kotlin String type for Apollo.
 */
package com.amazon.music3pmediagateway.apollo.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  ID {
    override fun typeName() = "ID"

    override fun className() = "kotlin.String"
  }
}
