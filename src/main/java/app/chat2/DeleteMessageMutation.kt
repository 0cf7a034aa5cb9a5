/*
 * Defines the deleteMessage mutation for Apollo. DeleteMessageInputAdapter writes input and
 * userChannelId, and DeleteMessageDataAdapter, inside obj(), reads the reply into Data. The reply
 * is the deleted message, with its typename kept beside the Message fragment model.
 */
package app.chat2

import app.chat.graphql.DeleteMessageDataAdapter
import app.chat.graphql.DeleteMessageInputAdapter
import app.chat.input.DeleteMessageInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Deletes a message; the reply carries the deleted message.
 */
data class DeleteMessageMutation(
  val input: DeleteMessageInput,
  val userChannelId: String,
) : Mutation<DeleteMessageMutation.Data> {
  override fun id(): String = "54d87e69364ef96d67d5f6bea2423a4349b4fc101678937cab8b004a244560a6"

  override fun name(): String = "deleteMessage"

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // DeleteMessageInputAdapter writes just the two keys, so the writer must already be inside an
    // object when this runs.
    DeleteMessageInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  override fun adapter(): Adapter<Data> = DeleteMessageDataAdapter.obj()

  data class Data(
    val deleteMessage: DeleteMessage?,
  ) : Mutation.Data

  /**
   * message is nullable, so a null message in the reply parses without failing.
   */
  data class DeleteMessage(
    val message: Message2?,
  )

  /**
   * __typename is selected beside the Message fragment spread; the fragment's fields are in
   * message.
   */
  data class Message2(
    val typename: String,
    val message: app.chat.adapters.Message2,
  )

  companion object {
    /**
     * Only Message and Attachment are defined here. Message selects its channel fields inline
     * rather than spreading Channel, and GraphQL rejects a document that defines a fragment it
     * never uses.
     */
    const val OPERATION_DOCUMENT: String = "mutation deleteMessage(\$input: DeleteMessageInput!, \$userChannelId: ID!) { deleteMessage(input: \$input, userChannelId: \$userChannelId) { message { __typename ...Message } } }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }"
  }
}
