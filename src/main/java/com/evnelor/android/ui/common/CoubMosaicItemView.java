/*
 * Mosaic tile that shows a coub's small first-frame image with a recoub marker, a small progress
 * bar and a curtain over coubs that are not finished. setCoub sets the visibility of each of these
 * children on every call, so a reused tile keeps none of that state from its previous coub. It
 * also stores the coub for getCoub.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evnelor.android.R;
import com.evnelor.android.model.CoubContent;
import com.evnelor.android.model.CoubLifecycleType;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.utils.CoubUriUtils;

public class CoubMosaicItemView extends FrameLayout {

    private RoundedImageView imageView;
    private ProgressBar progressSmall;
    private View recoubIcon;
    private CoubVO mCoub;

    private View processingCurtain;

    public CoubMosaicItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.coub_mosaic_item_view, this);
        recoubIcon = findViewById(R.id.recoubIcon);
        imageView = (RoundedImageView) findViewById(R.id.image);
        progressSmall = (ProgressBar) findViewById(R.id.progressBarSmall);
        processingCurtain = findViewById(R.id.processingCurtain);
    }

    public void setCoub(CoubVO coub) {
        String newUrl = CoubUriUtils.getFirstFrameUrl(coub.firstFrameVersions, CoubContent.FirstFrameQuality.small);
        mCoub = coub;
        imageView.setVisibility(View.VISIBLE);
        progressSmall.setVisibility(View.VISIBLE);
        recoubIcon.setVisibility(coub.isRecoub() ? View.VISIBLE : View.GONE);

        imageView.setImageUrl(newUrl);
        // Any lifecycle type other than DONE shows the curtain over the image.
        processingCurtain.setVisibility(coub.getLifecycleType() == CoubLifecycleType.DONE ? View.GONE : View.VISIBLE);
    }

    public CoubVO getCoub() {
        return mCoub;
    }
}
