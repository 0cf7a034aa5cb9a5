/*
 * Lists the moderation states, maps each one to a lowercase string through stringValue, and looks
 * a state up again from its string.
 */
package com.evnelor.core.model

enum class ModerationState {
    INITIAL {
        override fun stringValue() = "initial"
    },
    SENSITIVE {
        override fun stringValue() = "sensitive"
    },
    USER_APPEAL {
        override fun stringValue() = "user_appeal"
    },
    CONFIRMED_SENSITIVE {
        override fun stringValue() = "confirmed_sensitive"
    },
    APPROVED {
        override fun stringValue() = "approved"
    },
    FOREVER_BANNED {
        override fun stringValue() = "forever_banned"
    };

    abstract fun stringValue(): String

    companion object {
        /**
         * Walks values() in order and compares each stringValue exactly, so a null receiver or
         * text with different case, such as "Approved", returns null instead of throwing.
         */
        fun String?.toModerationState(): ModerationState? {
            for (field in values()) {
                if (field.stringValue() == this) {
                    return field
                }
            }
            return null
        }
    }
}
