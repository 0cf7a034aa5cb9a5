package app.lists.model2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import app.ui.dpToPxInt
import ui.binding.NavigationSubheaderBinding
import ui.binding.SpaceBinding
import wk.c_2
import xk.a_2
import xk.b_2

object DelegateFactory {
	
	private object ItemBindingInflater : (LayoutInflater, ViewGroup) -> SpaceBinding {
		override operator fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): SpaceBinding {
			// Not attached here; the list attaches the view itself.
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
	
	/**
	 * Only the top margin is replaced, converted from dp. The other margins are kept. Views
	 * without margin layout params are left alone.
	 */
	private object MarginBinder : (a_2) -> Unit {
		override operator fun invoke(holder: a_2) {
			holder.d {
				val layoutParams = holder.itemView.layoutParams
				if (layoutParams is MarginLayoutParams) {
					// The cast holds because createSpacedDelegate's predicate only accepts
					// SpacedItem.
					val item = holder.g() as SpacedItem
					val size = holder.f().dpToPxInt(item.topMargin)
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
	
	private object TextBinder : (a_2) -> Unit {
		override operator fun invoke(holder: a_2) {
			holder.d {
				// Both casts rely on createTextDelegate's predicate accepting only TextItem.
				val binding = holder.e() as NavigationSubheaderBinding
				binding.label.text = (holder.g() as TextItem).text
			}
		}
	}
	
	fun createSpacedDelegate(): c_2<List<ListItem>> = b_2(
		ItemBindingInflater,
		{ oldItem, _, _ -> oldItem is SpacedItem },
		MarginBinder,
		ContainerInflater
	)
	
	fun createTextDelegate(): c_2<List<ListItem>> = b_2(
		HeaderBindingInflater,
		{ oldItem, _, _ -> oldItem is TextItem },
		TextBinder,
		ContainerInflater
	)
}
