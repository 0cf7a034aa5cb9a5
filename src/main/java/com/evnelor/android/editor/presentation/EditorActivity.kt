/*
 * Hosts the editor and, on first creation, picks its single root fragment. A parcelable
 * EditorExtra in the intent chooses that fragment when present. Otherwise the injected
 * repository's current upload state decides the fragment. Callers start the activity via
 * createIntent.
 */
package com.evnelor.android.editor.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import app.editor.injection.InjectableEditorActivity
import javax.inject.Inject
import transfer.TransferRepository
import transfer.TransferStatus
import androidx.activity.enableEdgeToEdge
import editor.upload.UploadVideoFragment
import app.uploaderror.UploadVideoErrorFragment

class EditorActivity : InjectableEditorActivity() {

    companion object {
        /**
         * Must be called before the caller reaches STARTED, as registerForActivityResult requires.
         * Launch the editor through the returned launcher.
         */
        fun registerSavedToDraftsCallback(
            activity: FragmentActivity,
            onSavedToDrafts: () -> Unit,
        ): ActivityResultLauncher<Intent> {
            return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleSavedToDrafts(onSavedToDrafts, result)
            }
        }

        private fun handleSavedToDrafts(
            onSavedToDrafts: () -> Unit,
            result: ActivityResult,
        ) {
            // Non-OK results are ignored. Only OK data containing the saved_to_drafts_result_extra
            // key fires the callback, whatever that extra's value is.
            if (result.resultCode != Activity.RESULT_OK) {
                return
            }

            val savedToDraftsResult = result.data ?: return
            if (savedToDraftsResult.hasExtra("saved_to_drafts_result_extra")) {
                onSavedToDrafts()
            }
        }

        /**
         * A null extra still starts the activity; onCreate then falls back to the upload-state
         * screen.
         */
        fun createIntent(context: Context, extra: EditorExtra?): Intent =
            Intent(context, EditorActivity::class.java)
                .putExtra("extra", extra)
    }

    @Inject
    lateinit var transferStatusHandler: TransferRepository

    fun createExtraFragment(): Fragment? {
        // Exhaustive over the sealed EditorExtra plus null, so a new subtype needs a branch here.
        // EditCoub opens the progress screen by permalink, ReCoub by url.
        return when (val extra: EditorExtra? = intent.getParcelableExtra("extra")) {
            is EditorExtra.EditCoub -> UploadVideoProgressFragment.newInstance(permalink = extra.permalink)
            is EditorExtra.EditCoubInfo, is EditorExtra.NewCoub -> {
                EditInfoFragment.newInstance(extra)
            }
            is EditorExtra.ReCoub -> UploadVideoProgressFragment.newInstance(url = extra.url)
            null -> null
        }
    }

    fun createFallbackFragment(): Fragment {
        // An error opens the error screen, and progress or success reopens progress. A null result
        // or any other Upload subtype opens a fresh upload screen.
        return when (val upload: TransferStatus.Upload? = transferStatusHandler.findUpload()) {
            is TransferStatus.UploadError -> UploadVideoErrorFragment.newInstance(upload.error)
            is TransferStatus.UploadProgress,
            is TransferStatus.UploadSuccess,
            -> UploadVideoProgressFragment.newInstance()
            else -> UploadVideoFragment.newInstance()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // duplicate it.
        if (savedInstanceState == null) {
            val fragment = createExtraFragment() ?: createFallbackFragment()
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
        }
    }
}
