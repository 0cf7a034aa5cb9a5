// Stand-in for Firebase Crashlytics' Kotlin extensions (com.google.firebase.crashlytics.ktx), which
// no registry serves: setCustomKeys with its key builder, handed to the Crashlytics stand-in. Own code.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics

class KeyValueBuilder(private val crashlytics: FirebaseCrashlytics) {
    fun key(key: String, value: String) = crashlytics.setCustomKey(key, value)
}

fun FirebaseCrashlytics.setCustomKeys(init: KeyValueBuilder.() -> Unit) {
    KeyValueBuilder(this).init()
}
