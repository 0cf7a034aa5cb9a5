/*
 * Inflates the track row binding without attaching it to the parent, leaving attachment to
 * RecyclerView.
 */
package app.audiotracks

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ListItemAudioTrackBinding

object AudioTrackBindingInflater {
	fun inflate(layoutInflater: LayoutInflater, root: ViewGroup): ListItemAudioTrackBinding {
		return ListItemAudioTrackBinding.inflate(layoutInflater, root, false)
	}
}
