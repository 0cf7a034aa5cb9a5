/*
 * Shows the drafts fragment under a toolbar and saves all drafts when the user goes back. Views
 * are looked up through findCachedViewById, which stores each result in a map, so the three
 * toolbar calls share one lookup. The toolbar's navigation click calls onBackPressed, so both the
 * system back action and the toolbar save drafts.
 */
package com.evnelor.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.R;

import java.util.HashMap;

import unnamed.DraftsFragment;
import unnamed.ResourceIds;

public final class DraftsActivity extends AppCompatActivity {

    private final DraftsFragment draftsFragment = new DraftsFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before findCachedViewById, because findViewById searches this layout.
        setContentView(2131492944);

        ((Toolbar) findCachedViewById(ResourceIds.id.toolbar)).setTitle(2131820818);
        ((Toolbar) findCachedViewById(ResourceIds.id.toolbar)).setNavigationIcon(2131231029);
        ((Toolbar) findCachedViewById(ResourceIds.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Goes through onBackPressed so that drafts are saved on this path too.
                onBackPressed();
            }
        });

        // getDimension returns pixels as a float and the cast truncates, so 16.8 becomes 16; the
        // same value pads all four sides.
        int padding = (int) getResources().getDimension(2131165373);
        ((FrameLayout) findCachedViewById(ResourceIds.id.container)).setPadding(padding, padding, padding, padding);

        getSupportFragmentManager()
                .a()
                .b(R.id.container, draftsFragment)
                .d();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        draftsFragment.saveAllDrafts();
    }

    private HashMap viewCache;

    /**
     * The map is created on first use, and ids are boxed to Integer keys.
     */
    public View findCachedViewById(int viewId){
        if(viewCache == null)
            viewCache = new HashMap();

        View view = (View) viewCache.get(viewId);
        // A view that findViewById did not find is stored as null, so it is looked up again on
        // every later call.
        if(null == view){
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }
}
