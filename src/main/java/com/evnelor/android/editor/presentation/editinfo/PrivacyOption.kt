package com.evnelor.android.editor.presentation.editinfo

/**
 * Who sees a published item. The privacy picker passes the ordinal, so the order here is the
 * order of its rows.
 */
enum class PrivacyOption {
    PUBLIC,
    PRIVATE,
    DRAFT,
    UNLISTED;

    companion object {
        fun default(): PrivacyOption = PUBLIC
    }
}
