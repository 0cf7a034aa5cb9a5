/*
 * Copies a stored image's height, url and width into the ImageModel used by views.
 */
package app.mapping

import app.chat.db.ImageEntity
import com.evnelor.messenger.viewObjects.ImageModel

object ImageMappers {

    fun ImageEntity.toImageModel(): ImageModel = ImageModel(
        height = height,
        url = url,
        width = width,
    )
}
