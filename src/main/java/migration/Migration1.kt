/*
 * Adds the new columns to the existing drafts table in place, one ALTER per column, so rows
 * already stored keep their data and hold null in every new column.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Editor database 1 -> 2: a draft carries its soundtrack in the eight nullable audio columns of
 * drafts.
 */
class Migration1 : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite adds one column per ALTER TABLE statement, so each column needs its own call.
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `uri` TEXT")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `startMs` INTEGER")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `endMs` INTEGER")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `recordId` INTEGER")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `audio_volume` REAL")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `title` TEXT")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `artist` TEXT")
        db.execSQL("ALTER TABLE `drafts` ADD COLUMN `filePath` TEXT")
    }
}
