/*
 * Returns a LayoutInflater built from the parent view's context.
 */
package app.audiotracks

import android.view.LayoutInflater
import android.view.ViewGroup

object AudioTrackInflaterFactory {
	fun createInflater(parent: ViewGroup): LayoutInflater {
		return LayoutInflater.from(parent.context)
	}
}
