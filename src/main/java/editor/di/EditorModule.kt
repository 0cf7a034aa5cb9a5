/*
 * Builds the editor's dependencies: a Retrofit EditorApi whose calls pass through
 * ResultCallAdapterFactory, and a Room EditorDatabase named "editor-database" that supplies both
 * DAOs.
 */
package editor.di

import android.app.Application
import app.draft.DraftDao
import app.recent.RecentDao
import app.resources2.RetrofitFactory
import androidx.room.Room
import app.retrofit.result.ResultCallAdapterFactory
import com.evnelor.android.editor.data.db.EditorDatabase
import com.evnelor.core.api.EditorApi

internal class EditorModule {

    fun provideEditorApi(): EditorApi =
        RetrofitFactory.buildService(EditorApi::class.java, ResultCallAdapterFactory.create())

    fun provideEditorDatabase(application: Application): EditorDatabase =
        Room.databaseBuilder(application, EditorDatabase::class.java, "editor-database").build()

    /**
     * Both DAO providers read from the database they are given, so they share whatever instance
     * the caller passes.
     */
    fun provideDao(database: EditorDatabase): DraftDao = database.draftDao()

    fun provideSecondDao(database: EditorDatabase): RecentDao = database.recentDao()
}
