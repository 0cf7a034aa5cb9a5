/*
 * Builds two adapter delegates for lists of ListItem: a spacer row whose top margin comes from a
 * SpacedItem, and a subheader row showing a TextItem's text. Each delegate combines a binding
 * inflater, an item-type check, the shared ContainerInflater and a binder. All of these are
 * singleton objects that every created delegate shares.
 */
package app.lists.model2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import app.ui.dpToPxInt
import ui.binding.NavigationSubheaderBinding
import ui.binding.SpaceBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object DelegateFactory {
	
	private object ItemBindingInflater : (LayoutInflater, ViewGroup) -> SpaceBinding {
		override operator fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): SpaceBinding {
			// Passing the parent without attaching applies the layout's XML layout params, which
			// MarginBinder relies on. The RecyclerView attaches the view itself.
			return SpaceBinding.inflate(
				/* inflater = */ layoutInflater,
				/* root = */ root,
				/* attachToRoot = */ false
			)
		}
	}
	
	private object ContainerInflater : (ViewGroup) -> LayoutInflater {
		override operator fun invoke(parent: ViewGroup): LayoutInflater {
			return LayoutInflater.from(parent.context)
		}
	}
	
	private object MarginBinder : (AdapterDelegateViewBindingViewHolder<ListItem, SpaceBinding>) -> Unit {
		override operator fun invoke(holder: AdapterDelegateViewBindingViewHolder<ListItem, SpaceBinding>) {
			// The block runs on every bind, so a reused holder gets the new item's margin. For
			// example, a topMargin of 8 becomes dpToPxInt(8) pixels.
			holder.bind {
				val layoutParams = holder.itemView.layoutParams
				if (layoutParams is MarginLayoutParams) {
					val item = holder.item as SpacedItem
					val size = holder.context.dpToPxInt(item.topMargin)
					// Only the top margin changes; the other three keep their current values.
					layoutParams.setMargins(
						layoutParams.leftMargin,
						size,
						layoutParams.rightMargin,
						layoutParams.bottomMargin
					)
				}
			}
		}
	}
	
	private object HeaderBindingInflater : (LayoutInflater, ViewGroup) -> NavigationSubheaderBinding {
		override operator fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): NavigationSubheaderBinding {
			return NavigationSubheaderBinding.inflate(
				/* inflater = */ layoutInflater,
				/* root = */ root, /* attachToRoot = */
				false
			)
		}
	}
	
	private object TextBinder : (AdapterDelegateViewBindingViewHolder<ListItem, NavigationSubheaderBinding>) -> Unit {
		override operator fun invoke(holder: AdapterDelegateViewBindingViewHolder<ListItem, NavigationSubheaderBinding>) {
			holder.bind {
				val binding = holder.binding
				binding.label.setText((holder.item as TextItem).text)
			}
		}
	}
	
	/**
	 * The type check routes only SpacedItem entries here, which is what makes the cast in
	 * MarginBinder hold.
	 */
	fun createSpacedDelegate(): AdapterDelegate<List<ListItem>> = adapterDelegateViewBinding(
		ItemBindingInflater,
		{ oldItem, _, _ -> oldItem is SpacedItem },
		ContainerInflater,
		MarginBinder
	)
	
	fun createTextDelegate(): AdapterDelegate<List<ListItem>> = adapterDelegateViewBinding(
		HeaderBindingInflater,
		{ oldItem, _, _ -> oldItem is TextItem },
		ContainerInflater,
		TextBinder
	)
}
