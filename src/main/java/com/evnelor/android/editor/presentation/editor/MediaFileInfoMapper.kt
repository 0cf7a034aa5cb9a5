/*
 * Reads the cursor's current row into a pair of display name and artist; getColumnIndexOrThrow
 * throws IllegalArgumentException when either column is missing.
 */
package com.evnelor.android.editor.presentation.editor

import android.database.Cursor
import android.provider.MediaStore

object MediaFileInfoMapper : (Cursor) -> Pair<String?, String?> {

  override fun invoke(cursor: Cursor): Pair<String?, String?> = Pair(
      cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
      cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
  )
}
