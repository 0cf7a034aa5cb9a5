/*
 * Reads a required value from a SavedStateHandle or Bundle and throws IllegalStateException with
 * "<key> required" when it is missing. Each helper wraps a nullable getter in checkNotNull, and
 * the lazy message builds the string only on failure.
 */
package app.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import java.io.Serializable

inline fun <T> SavedStateHandle.requireStateValue(key: String): T {
    // A key stored with a null value fails the same way as an absent key, because both make get
    // return null.
    return checkNotNull(value = get<T>(key), lazyMessage = { "$key required" })
}

inline fun <T : Parcelable> Bundle.requireParcelable(key: String): T {
    return checkNotNull(getParcelable<T>(key), lazyMessage = { "$key required" })
}

inline fun Bundle.requireParcelableList(key: String): List<Parcelable> {
    return checkNotNull(getParcelableArrayList<Parcelable>(key), lazyMessage = { "$key required" })
}

inline fun Bundle.requireSerializable(key: String): Any {
    // Returns Any, so callers must cast to the concrete type they stored under this key.
    return checkNotNull(getSerializable(key) as? Serializable, lazyMessage = { "$key required" })
}

inline fun Bundle.requireString(key: String): String {
    return checkNotNull(getString(key), lazyMessage = { "$key required" })
}
