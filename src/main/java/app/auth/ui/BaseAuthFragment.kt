/*
 * Base auth fragment that, on attach, casts the host context to ComponentHolder and keeps it;
 * hosts of any other type fail.
 */
package app.auth.ui

import android.content.Context
import app.auth.errors.ComponentHolder
import app.di2.BaseMvpFragment
import app.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

abstract class BaseAuthFragment<V : MvpView?, P : MvpPresenter?> :
    BaseMvpFragment<V, P>() {
    /**
     * Set only in onAttach; reading it earlier throws.
     */
    lateinit var addAuthListener: ComponentHolder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            addAuthListener = context as ComponentHolder
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AddAuthListener")
        }
    }
}
