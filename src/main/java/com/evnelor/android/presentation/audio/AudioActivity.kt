/*
 * Hosts either a band screen or a track screen in one container, picked by a string tag carried in
 * the launching intent. The companion builders write that tag plus a bundle holding either a full
 * object or just an id. onCreate reads both extras back and hands them to FragmentFactory, which
 * maps the tag to a fragment built from that bundle. The tag strings in the builders and in the
 * factory must match exactly, or creation throws.
 */
package com.evnelor.android.presentation.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.audio.AudioActivityBase
import app.hilt.ui.MusicBandFragment
import androidx.activity.enableEdgeToEdge
import com.evnelor.android.R
import com.evnelor.android.presentation.audio.track.AudioTrackFragment
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import androidx.core.os.bundleOf

class AudioActivity : AudioActivityBase(R.layout.layout_container) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would swap it for a fresh one.
        if (savedInstanceState == null) {
            // Both extras are mandatory, so starting this activity without one of the companion
            // builders fails here with IllegalStateException.
            val fragmentTag = checkNotNull(intent.getStringExtra(FRAGMENT_TAG_EXTRA)) {"fragment_tag intent extra required"}
            val bundle = checkNotNull(intent.getBundleExtra(BUNDLE_EXTRA)) {"bundle_extra intent extra required"}
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, FragmentFactory.createFragment(fragmentTag, bundle), fragmentTag)
                .commit()
        }
    }

    object FragmentFactory {


        fun createFragment(fragmentTag: String, bundle: Bundle): Fragment {
            return when (fragmentTag) {
                "band_fragment" -> MusicBandFragment.newInstance(bundle)
                "track_fragment" -> {
                    AudioTrackFragment.newInstance(bundle)
                }
                else -> {
                    // Any tag outside the two known ones fails fast, for example "wrong
                    // fragmentTag: foo".
                    throw IllegalStateException("wrong fragmentTag: $fragmentTag")
                }
            }
        }
    }

    companion object {

        const val FRAGMENT_TAG_EXTRA = "fragment_tag"
        const val BUNDLE_EXTRA = "bundle_extra"

        fun createBandIntent(context: Context, musicBandVO: MusicBandVO): Intent =
            Intent(context, AudioActivity::class.java)
                .putExtra(FRAGMENT_TAG_EXTRA, "band_fragment")
                .putExtra(BUNDLE_EXTRA, bundleOf("band_extra" to musicBandVO))

        /**
         * The by-id builders store only an id under a separate key, and the view models in this
         * document read these same keys to decide whether to load data.
         */
        fun createBandIntentById(context: Context, bandId: String): Intent =
            Intent(context, AudioActivity::class.java)
                .putExtra(FRAGMENT_TAG_EXTRA, "band_fragment")
                .putExtra(BUNDLE_EXTRA, bundleOf("band_id_extra" to bandId))

        fun createTrackIntent(context: Context, musicVO: MusicVO): Intent =
            Intent(context, AudioActivity::class.java)
                .putExtra(FRAGMENT_TAG_EXTRA, "track_fragment")
                .putExtra(BUNDLE_EXTRA, bundleOf("track_extra" to musicVO))

        fun createTrackIntentById(context: Context, trackId: String): Intent =
            Intent(context, AudioActivity::class.java)
                .putExtra(FRAGMENT_TAG_EXTRA, "track_fragment")
                .putExtra(BUNDLE_EXTRA, bundleOf("track_id_extra" to trackId))
    }
}
