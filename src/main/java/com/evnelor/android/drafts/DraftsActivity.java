/*
 * Hosts a single DraftsFragment under a toolbar. onCreate inflates the layout, then sets the
 * toolbar's title, its icon and a navigation click that goes through onBackPressed. It then pads
 * the container and puts the fragment into it under a tag from FragmentTags. Views are looked up
 * through a lazily created cache keyed by id.
 */
package com.evnelor.android.drafts;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import unnamed.DraftsFragment;
import unnamed.FragmentTags;

public final class DraftsActivity extends AppCompatActivity {

    public HashMap _$_findViewCache;
    /**
     * Each activity instance creates its own fragment; onCreate places this instance with replace,
     * so any fragment already in the container is swapped out.
     */
    public final DraftsFragment draftsFragment = new DraftsFragment();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, then the fragment's handler; toolbar navigation clicks also come
        // through here.
        this.draftsFragment.handleBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(2131558471);
        ((Toolbar) this._$_findCachedViewById(com.evnelor.android.R.id.toolbar)).setTitle(2131820756);
        ((Toolbar) this._$_findCachedViewById(com.evnelor.android.R.id.toolbar)).setNavigationIcon(2131230976);
        ((Toolbar) this._$_findCachedViewById(com.evnelor.android.R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DraftsActivity.this.onBackPressed();
            }
        });
        // The dimension is converted to an int, dropping any fraction, and used on all four sides.
        int padding = (int) this.getResources().getDimension(2131165378);
        ((FrameLayout) this._$_findCachedViewById(com.evnelor.android.R.id.container)).setPadding(padding, padding, padding, padding);
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        DraftsFragment fragment = this.draftsFragment;
        // commitAllowingStateLoss lets the transaction commit even after the activity's state has
        // been saved; in that case the change can be lost if that state is later restored.
        fragmentTransaction.replace(com.google.android.material.R.id.container, fragment, FragmentTags.tagOf(fragment)).commitAllowingStateLoss();
    }

    /**
     * The map is created on the first call. A null result from findViewById is stored too, and
     * because the lookup treats null as absent, that id is searched again on the next call.
     * Entries are never removed.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
