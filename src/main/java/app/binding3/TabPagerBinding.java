/*
 * Binds a LinearLayout containing a ViewPager and a TabLayout. bind looks up pager and tabs by id
 * and reuses the root as tabsContainer, throwing a NullPointerException that names any missing id.
 */
package app.binding3;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class TabPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  /**
   * When built by bind this is the same object as rootView, kept as a separately named field.
   */
  @NonNull
  public final LinearLayout tabsContainer;

  @NonNull
  public final TabLayout tabs;

  public TabPagerBinding(
      @NonNull LinearLayout rootView,
      @NonNull ViewPager pager,
      @NonNull LinearLayout tabsContainer,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabsContainer = tabsContainer;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast runs between the two lookups. A root that is not a LinearLayout therefore throws
      // ClassCastException after pager is found but before tabs is checked.
      LinearLayout tabsContainer = (LinearLayout) rootView;

      id = Id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new TabPagerBinding((LinearLayout) rootView, pager, tabsContainer, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
