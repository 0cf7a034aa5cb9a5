/*
 * Card used by CoubPage, differing only in its view name.
 */
package com.evnelor.android.ui.coubCard

import android.content.Context

class CoubPageCard(context: Context) : CoubCard(context) {

    override val viewName: String
        get() = "coubPage_coubCard"

}
