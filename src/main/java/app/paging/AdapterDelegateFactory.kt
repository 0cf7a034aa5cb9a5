package app.paging

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ui.binding.FallbackItemBinding

// Delegate that never claims an item; its view binding does nothing.
fun createDelegate(): AdapterDelegate<List<Any>> {
    return adapterDelegateViewBinding<Any, Any, FallbackItemBinding>(
        { layoutInflater, root ->
            FallbackItemBinding.inflate(layoutInflater, root, false)
        },
        on = { _, _, _ ->
            false
        }
    ) {
        bind { }
    }
}
