/*
 * A list row that shows a coub's medium-quality first-frame thumbnail, its title and its channel's
 * title. The constructor inflates the layout into this view and looks up its three children once,
 * so setCoub only updates their content and can be called again on a reused row.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.model.CoubContent;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.utils.CoubUriUtils;

public class CoubListItemView extends RelativeLayout {
    private final RoundedImageView imageView;
    private final TextView titleTV;
    private final TextView authorTV;

    public CoubListItemView(Context context) {
        this(context, null);
    }

    public CoubListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoubListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.coub_list_item_view, this);
        imageView = (RoundedImageView) findViewById(R.id.thumbnailImageView);
        titleTV = (TextView) findViewById(R.id.titleTextView);
        authorTV = (TextView) findViewById(R.id.authorTextView);
    }

    public void setCoub(CoubVO coub) {
        titleTV.setText(coub.title);
        // coub.channel is dereferenced, so each coub passed in needs a channel.
        authorTV.setText(coub.channel.title);
        imageView.setImageUrl(CoubUriUtils.getFirstFrameUrl(coub.firstFrameVersions, CoubContent.FirstFrameQuality.med));
    }
}
