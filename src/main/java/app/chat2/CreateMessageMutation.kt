/*
 * Wraps the createMessage mutation for Apollo: an instance carries a CreateMessageInput and the
 * target userChannelId, both declared non-null in the document. The class supplies the name, a
 * fixed id and the mutation text, while adapters in app.chat.graphql write the variables and parse
 * the response. The result nests the created message as Data.createMessage.message, nullable at
 * each level, down to a Message2 built from the Message fragment.
 */
package app.chat2

import app.chat.graphql.CreateMessageInputAdapter
import app.chat.graphql.CreateMessageMutationAdapter
import app.chat.input.CreateMessageInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class CreateMessageMutation(
  val input: CreateMessageInput,
  val userChannelId: String
) : Mutation<CreateMessageMutation.Data> {

  override fun name(): String {
    return "createMessage"
  }

  override fun id(): String {
    return "8477f0fb40c52c3315c5cb775c88a20ffd2f7ec5661b2bbea2d3845af68bbe14"
  }

  override fun document(): String {
    return MutationDocument.document()
  }

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters:
      CustomScalarAdapters) {
    CreateMessageInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = ObjectType.Builder(name = "Mutation").build()
  ).build()

  override fun adapter(): Adapter<Data> {
    return CreateMessageMutationAdapter.obj()
  }

  companion object MutationDocument {
    fun document(): String {
      // Only the Attachment and Message fragments are appended, because Message lists its channel
      // fields inline instead of spreading Channel; adding a ...Channel spread would also require
      // its definition here.
      return "mutation createMessage(\$input: CreateMessageInput!, \$userChannelId: ID!) { createMessage(input: \$input, userChannelId: \$userChannelId) { message { __typename ...Message } } }  fragment Attachment on Attachment { description id image { height url width } title type url }  fragment Message on Message { id body createdAt editedAt channel { id avatarUrl name permalink } chat { id } attachments { __typename ...Attachment } }"
    }
  }

  data class Data(
    val createMessage: CreateMessage?
  ) : Mutation.Data

  data class CreateMessage(
    val message: Message?
  )

  /**
   * Pairs the __typename requested beside ...Message with the fragment data as Message2, which
   * callers read as message.message.
   */
  data class Message(
    val __typename: String,
    val message: app.chat.adapters.Message2
  )
}
