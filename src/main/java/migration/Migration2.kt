package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Editor database 2 -> 3: a segment keeps its possible title and its local file (both nullable).
 */
class Migration2 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `draft_segments` ADD COLUMN `possibleTitle` TEXT")
        db.execSQL("ALTER TABLE `draft_segments` ADD COLUMN `filePath` TEXT")
    }
}
