package logging

import timber.log.Timber

/**
 * The tree App plants at start: the app's Timber log goes to logcat, tagged with the calling
 * class as Timber's debug tree does.
 */
class AppLogTree : Timber.DebugTree()
