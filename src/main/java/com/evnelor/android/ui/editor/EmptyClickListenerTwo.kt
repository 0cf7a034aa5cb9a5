/*
 * Dialog click listener with an empty onClick, so every click on it has no effect.
 */
package com.evnelor.android.ui.editor

import android.content.DialogInterface

object EmptyClickListenerTwo: DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
