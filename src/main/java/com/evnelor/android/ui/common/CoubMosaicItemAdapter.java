/*
 * Array adapter that shows coubs as CoubMosaicItemView tiles and reports taps on tiles to an
 * optional listener. Each tile carries its coub as its view tag and uses the adapter as its click
 * listener, so onClick reads the coub back from the tapped view and passes it on together with
 * this adapter.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.evnelor.android.model.CoubVO;

public class CoubMosaicItemAdapter extends ArrayAdapter<CoubVO> implements View.OnClickListener {

    private OnCoubClickListener listener;
    private int itemsCount;

    public CoubMosaicItemAdapter(Context context) {
        // Resource id 0 is given because getView builds every view itself and ArrayAdapter's own
        // inflation is never used.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoubMosaicItemView root;

        if (convertView == null) {
            root = new CoubMosaicItemView(getContext());
            // New tiles fill their cell in both directions; reused tiles keep the layout params
            // they already have.
            root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            root = (CoubMosaicItemView) convertView;
        }

        CoubVO item = getItem(position);
        root.setTag(item);
        root.setOnClickListener(this);
        root.setCoub(item);

        return root;
    }

    public void setCoubClickListener(OnCoubClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCoubClicked(this, (CoubVO) v.getTag());
        }
    }

    public interface OnCoubClickListener {
        void onCoubClicked(CoubMosaicItemAdapter a, CoubVO vo);
    }

}
