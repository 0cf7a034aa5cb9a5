/*
 * Turns attachments from the network adapter type and from the database entity into
 * AttachmentViewObject, copying fields one to one and differing only in how the image is built.
 */
package app.mapping

import app.chat.adapters.Attachment
import app.chat.db.AttachmentEntity
import app.mapping.ImageMappers.toImageModel
import com.evnelor.messenger.viewObjects.AttachmentViewObject
import com.evnelor.messenger.viewObjects.ImageModel

object AttachmentMappers {
    val dtoMapper: (Attachment) -> AttachmentViewObject = {
        AttachmentViewObject(
            description = it.description,
            id = it.id,
            image = it.image?.let { image ->
                image.url?.let { imageUrl ->
                    ImageModel(
                        height = image.height,
                        url = imageUrl,
                        width = image.width,
                    )
                }
            },
            title = it.title,
            type = it.type,
            url = it.url,
        )
    }

    fun AttachmentEntity.toViewObject(): AttachmentViewObject =
        AttachmentViewObject(
            description = description,
            id = id,
            image = image?.toImageModel(),
            title = title,
            type = type,
            url = url,
        )
}
