/*
 * Turns a caller-supplied input into an Amplify GraphQL request for the getQueueView query. The
 * query text is one string, built once when the object is first accessed. document hands that
 * string out. initInput pairs it with the converted input as the "input" variable and names
 * GetQueueViewResponseData as the type the response data is parsed into. Because initInput accepts
 * Any, it returns null rather than a request whenever the argument is not a GetQueueViewInput.
 */
package com.amazon.mp3.amplifyqueue.api

import android.content.Context

import com.amazon.digitalmusicxp.inputs.GetQueueViewInput
import com.amazon.mp3.amplifyqueue.converters.toAmplify
import com.amazon.mp3.amplifyqueue.model.GetQueueViewResponseData
import com.amplifyframework.api.aws.GsonVariablesSerializer
import com.amplifyframework.api.graphql.GraphQLRequest
import com.amplifyframework.api.graphql.SimpleGraphQLRequest

object GetQueueViewGraphQLRequest {
    /**
     * A bare $input inside a Kotlin raw string would be read as a template reference to a Kotlin
     * variable, so ${'$'} writes a literal dollar sign and the GraphQL variable reaches the text
     * intact. The selection set fixes which fields come back. Each entity's next, previous,
     * scrubForward, scrubBackward, rate and displayable capabilities repeat the same strategy
     * block down to skipLimitIOTAction, because GraphQL has no recursive selections. loopOne
     * instead selects actionType, upsellAction and booleanAction directly. Indentation is only for
     * reading, since GraphQL ignores whitespace between tokens.
     */
    private val documentTemplate = """
query GetQueueView(${'$'}input: GetQueueViewInput!) {
  getQueueView(input: ${'$'}input) {
    entities {
      entityReferenceId
      identifier
      identifierTypeEnumValue
      queueEntitySubtypeEnumValue
      durationInMs
      title
      subTitle
      imageMetadata {
        clickUrl
        fixedSizeImage {
          fileFormat
          heightInPixels
          widthInPixels
          imageUrl
        }
        imageManifest {
          urls {
            imageSize
            url
          }
        }
        adChoiceClickUrl
      }
      rating
      album {
        artistName
        artists {
          asin
          contributorAsin
          name
          roles {
            type
            sequenceNumber
          }
        }
        asin
        name
      }
      concatenatedArtistName
      artists {
        asin
        contributorAsin
        name
        roles {
          type
          sequenceNumber
        }
      }
      hasLyrics
      cuePoints {
        startOffsetInMs
        endOffsetInMs
      }
      capabilities {
        next {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        previous {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        scrubForward {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        scrubBackward {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        rate {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        displayable {
          strategyType
          singleActionStrategy {
            actionType
            upsellAction {
              upsellTypeEnumValue
            }
            booleanAction
          }
          compositeActionStrategy {
            actionType
            skipLimitIOTAction {
              noSkipsRemainingAction {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
              skipsRemainingActionStrategy {
                actionType
                upsellAction {
                  upsellTypeEnumValue
                }
                booleanAction
              }
            }
          }
        }
        loopOne {
          actionType
          upsellAction {
            upsellTypeEnumValue
          }
          booleanAction
        }
      }
      playbackAssetSource {
        typeEnumValue
        value
        expiresTimeSeconds
      }
      metricsContext {
        key
        value
      }
      clientMetricsInfo {
        contentBlockRef
      }
      metricsSpec
      availableContentEncodings
      playableAsin
      libraryObjectIds
      isPurchased
      isInstantImport
      isUploaded
      parentalControls {
        hasExplicitLanguage
      }
      backgroundArtistImages {
        fileFormat
        heightInPixels
        widthInPixels
        imageUrl
      }
    }
    status
  }
}
""".removeTwoOrMoreWhitespaces()

    /**
     * The context argument is never read, so every call returns the same precomputed string
     * whatever Context is passed.
     */
    fun document(context: Context): String = documentTemplate

    /**
     * Any argument that is not a GetQueueViewInput, such as a String or an InitiateQueueInput,
     * yields null here rather than a ClassCastException, so callers must handle a null result.
     */
    fun initInput(any: Any, context: Context): GraphQLRequest<Any>? {
        // as? gives null instead of throwing for a mismatched type, and ?. then skips toAmplify,
        // so the conversion to the Amplify-side input runs only for a matching argument.
        val getQueueViewInput = (any as? GetQueueViewInput)?.toAmplify()
        // If the converted value is null, the block is skipped and the method returns null, so the
        // non-null GetQueueViewInput! variable is never sent empty.
        return getQueueViewInput?.let {
            // The arguments, in order, are the query text; a variables map whose single key
            // "input" must match the $input variable declared in the query; the class the response
            // data is parsed into; and a GsonVariablesSerializer that turns the variables map into
            // JSON with Gson. Renaming only the map key or only the query variable leaves the
            // non-null $input unset, which makes the request invalid under GraphQL.
            SimpleGraphQLRequest<Any>(
                document(context),
                mapOf("input" to it),
                GetQueueViewResponseData::class.java,
                GsonVariablesSerializer()
            )
        }
    }
}
