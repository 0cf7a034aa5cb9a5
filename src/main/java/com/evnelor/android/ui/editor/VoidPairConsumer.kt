/*
 * Implements cbu with an a method that ignores both arguments.
 */
package com.evnelor.android.ui.editor

import unnamed.PlaybackSpeed
import unnamed.cbu

internal object VoidPairConsumer : cbu<Void, PlaybackSpeed, Unit> {
    override fun a(segment: Void?, speed: PlaybackSpeed?) {

    }
}
