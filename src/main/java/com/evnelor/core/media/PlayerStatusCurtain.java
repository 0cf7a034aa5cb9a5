/*
 * Status overlay inflated from a layout, switching among uploading, processing and error displays
 * and recording the current one in status. Each show method sets the background, icon, texts and
 * which children are visible. status starts at DONE, and no method here sets it back to DONE.
 */
package com.evnelor.core.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelor.core.widget.UploadingProgressBar;

import app.resources2.ColorIds;
import app.resources2.Drawables;
import app.resources2.LayoutIds;
import app.resources2.StringResources;
import app.resources2.ViewIds;

public class PlayerStatusCurtain extends LinearLayout {

    public final ImageView iconView;
    public final TextView messageView;
    public final TextView subTitleView;
    public final UploadingProgressBar progressBar;
    public final View processingLayout;

    /**
     * Public and writable from outside; getStatus returns this same field.
     */
    public Status status = Status.DONE;

    public enum Status {
        UPLOADING,
        PROCESSING,
        ERROR,
        DONE
    }

    public PlayerStatusCurtain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself, then caches its children. The layout must contain
     * views with these ids and these types, or the casts fail.
     */
    public PlayerStatusCurtain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(LayoutIds.layout_player_status_curtain, this);

        iconView = (ImageView) findViewById(ViewIds.icon);
        messageView = (TextView) findViewById(ViewIds.message);
        subTitleView = (TextView) findViewById(ViewIds.subTitle);
        progressBar = (UploadingProgressBar) findViewById(ViewIds.progressBar);
        processingLayout = findViewById(ViewIds.processingLayout);
    }

    /**
     * Clears the background and hides the icon and texts, but does not touch progressBar, so a bar
     * shown while uploading stays visible.
     */
    public void showProcessing () {
        setBackgroundResource(0);
        iconView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        subTitleView.setVisibility(GONE);
        processingLayout.setVisibility(VISIBLE);
        status = Status.PROCESSING;
    }

    public void showUploading() {
        // The guard keeps repeated calls from resetting the views while already uploading. It also
        // removes any retry listener from the icon and hides the cleared subtitle.
        if (status != Status.UPLOADING) {
            setBackgroundResource(ColorIds.blue);
            iconView.setImageResource(Drawables.ic_coub_uploading);
            iconView.setOnClickListener(null);
            messageView.setText(StringResources.coub_is_beign_uploaded);
            subTitleView.setText("");
            iconView.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
            subTitleView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            processingLayout.setVisibility(GONE);
            status = Status.UPLOADING;
        }
    }

    /**
     * Runs fully on every call, whatever the current status. Only the icon gets the listener, so
     * taps elsewhere do nothing, and a later showUploading removes it.
     */
    public void setError(View.OnClickListener listener) {
        setBackgroundResource(ColorIds.retry_upload_bkg);
        iconView.setImageResource(Drawables.ic_retry_upload);
        iconView.setOnClickListener(listener);
        messageView.setText(StringResources.oops_smtng_went_wrong);
        subTitleView.setText(StringResources.tap_to_retry);
        iconView.setVisibility(VISIBLE);
        messageView.setVisibility(VISIBLE);
        subTitleView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        processingLayout.setVisibility(GONE);
        status = Status.ERROR;
    }

    public Status getStatus() {
        return status;
    }
}
