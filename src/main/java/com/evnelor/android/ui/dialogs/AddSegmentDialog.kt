/*
 * A bottom sheet holds a single child container. It starts with the creation screen and replaces
 * it with a draft segment screen when a local broadcast reports a processed video whose payload is
 * a Draft. The receiver is registered in onResume and unregistered in onPause, so broadcasts sent
 * while the sheet is paused are missed. A payload of any other type closes the sheet.
 */
package com.evnelor.android.ui.dialogs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evnelor.core.entities.Draft
import com.evnelor.core.model.UploadMediaStatus
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.CreationFragment
import unnamed.DraftSegmentFragment
import unnamed.FragmentTags

class AddSegmentDialog : BottomSheetDialogFragment() {
    var viewCache: HashMap<*, *>? = null

    private val videoProcessedFilter = IntentFilter("com.evnelor.android.action.VIDEO_PROCESSED")

    private val videoProcessedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without the extra are ignored, but if the key is present with a null value,
            // the non-null assertion throws.
            if (intent.hasExtra("com.evnelor.android.extra.COUB_VIDEO_DATA")) {
                val status: UploadMediaStatus =
                    intent.getParcelableExtra("com.evnelor.android.extra.COUB_VIDEO_DATA")!!
                if (status.data is Draft) {
                    val data: Draft = status.data as Draft
                    openDraft(data)
                } else {
                    // Uses the state-loss variant because the broadcast can arrive after instance
                    // state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(2131558561, container, false)

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver is never left registered past a
        // pause.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(videoProcessedReceiver)
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(videoProcessedReceiver, videoProcessedFilter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val creationFragment: Fragment = CreationFragment.newInstance()
        // commitNowAllowingStateLoss runs the transaction synchronously, so the creation fragment
        // is attached before onViewCreated returns, and it does not throw if state was already
        // saved.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                creationFragment,
                FragmentTags.tagFor(creationFragment)
            )
            .commitNowAllowingStateLoss()
    }

    private fun openDraft(draft: Draft) {
        val fragment: Fragment =
            DraftSegmentFragment.newInstance(draft)
        // Replacing the same container removes the creation fragment, so only one child screen is
        // shown at a time.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, FragmentTags.tagFor(fragment))
            .commitNowAllowingStateLoss()
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down, and does nothing while viewCache is null.
        clearViewCache()
    }
}
