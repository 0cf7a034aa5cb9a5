/*
 * Base for fragments that draw one typed UI state: onState casts each state to S and calls render.
 * The rest joins the fragment to Hilt: a lazily made FragmentComponentManager supplies the
 * component, getContext and the layout inflater hand out contexts wrapped for this fragment, and
 * the default view-model factory is the Hilt fragment factory built over the standard one.
 */
package base

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base for a fragment that shows the state of its view model: the host flows hand each state to
 * render. The fragment is joined to the component tree, so its view models come from the
 * view-model component.
 */
abstract class BaseStateFragment<E : UiEvent, S : UiState>(@LayoutRes contentLayoutId: Int) :
    Fragment(contentLayoutId), GeneratedComponentManagerHolder, ViewModelHost {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var componentContext: ContextWrapper? = null
    private var hasParentContext = false

    abstract fun render(state: S)

    @Suppress("UNCHECKED_CAST")
    override fun onState(state: UiState) {
        // The cast to S is not checked here; a state of the wrong type fails only once render
        // receives it.
        render(state as S)
    }

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    private fun ensureComponentContext() {
        // The wrapper is made once and kept, so later calls return it even after a reattach; the
        // flag is recorded at the same time.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach, super.getContext() is null and null is returned, unless the flag recorded
        // earlier lets the wrapper be used.
        if (super.getContext() == null && !hasParentContext) {
            return null
        }
        ensureComponentContext()
        return componentContext
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by the fragment get a context wrapped for it instead of the inflater's
        // own.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
