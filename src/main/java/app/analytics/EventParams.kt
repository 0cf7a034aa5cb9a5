/*
 * Holds event parameters as string pairs and converts them to an Android Bundle. Numbers and flags
 * are stored as text. Builder writes straight into its outer instance, and build returns that same
 * object.
 */
package app.analytics

import android.os.Bundle

class EventParams {

    /**
     * Iteration order is unspecified, and a repeated key keeps its last value.
     */
    private val values = HashMap<String, String>()

    /**
     * Returns the live map rather than a copy, so writes through it change this instance.
     */
    val valueMap: HashMap<String, String>
        get() = values

    fun toBundle(): Bundle {
        return Bundle().apply {
            for (entry in values.entries) {
                putString(entry.key, entry.value)
            }
        }
    }

    /**
     * Each Builder is bound to the EventParams it came from, so puts made after build() still
     * change the returned object.
     */
    inner class Builder {

        fun putInt(key: String, value: Int): Builder {
            this@EventParams.valueMap[key] = value.toString()
            return this
        }

        fun putString(key: String, value: String): Builder {
            this@EventParams.valueMap[key] = value
            return this
        }

        fun build(): EventParams {
            return this@EventParams
        }

    }

    companion object {

        fun newBuilder(): Builder {
            return EventParams().Builder()
        }

        /**
         * Exposed as a static method so Java callers can write EventParams.builder().
         */
        @JvmStatic
        fun builder(): Builder = newBuilder()

    }

}
