package com.evnelor.android.ui

/**
 * When the clipboard-link dialog was last shown, and how long to wait before offering it again.
 */
object ClipboardDialogTimer {
    const val SHOW_INTERVAL = 24 * 60 * 60 * 1000L

    private var lastShown = 0L

    fun lastShownAt(): Long = lastShown
}
