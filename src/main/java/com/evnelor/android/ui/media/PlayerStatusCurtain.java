/*
 * A LinearLayout that inflates its own child views and switches them between an uploading, a
 * processing and an error display, recording which one is showing. Each show method rewrites the
 * background, icon, title, subtitle and progress bar visibility, then stores the matching Status2
 * value for getStatus. showUploading does nothing when the status is already UPLOADING, so
 * repeated calls keep the progress bar and views as they are. showProcessing and setError reapply
 * every time.
 */
package com.evnelor.android.ui.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnelor.android.ui.common.UploadingProgressBar;

import io.intercom.android.sdk.R;

public class PlayerStatusCurtain extends LinearLayout {

    public enum Status2 {
        UPLOADING,
        PROCESSING,
        ERROR,
        DONE
    }

    private Status2 status;

    public final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    public final UploadingProgressBar progressBar;

    public PlayerStatusCurtain(Context context) {
        this(context, null);
    }

    public PlayerStatusCurtain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerStatusCurtain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A new view reports DONE until one of the show methods runs.
        this.status = Status2.DONE;
        // Inflating with this view as root adds the layout's children to it, so the findViewById
        // lookups below must come after this call.
        LayoutInflater.from(context).inflate(2130968662, this);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.tv1);
        subtitle = (TextView) findViewById(R.id.tv2);
        progressBar = (UploadingProgressBar) findViewById(R.id.progress);
    }

    public void showProcessing() {
        setBackgroundResource(2131755013);
        icon.setImageResource(2130837820);
        // Clearing the listener drops any retry handler that setError left on the icon.
        icon.setOnClickListener(null);
        title.setText(2131296482);
        subtitle.setText(2131296753);
        subtitle.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        status = Status2.PROCESSING;
    }

    public void showUploading() {
        if (status != Status2.UPLOADING) {
            setBackgroundResource(2131755013);
            icon.setImageResource(2130837821);
            icon.setOnClickListener(null);
            title.setText(2131296481);
            // The text is cleared as well as hidden, so a later showProcessing or setError must
            // set it again, which both do.
            subtitle.setText("");
            subtitle.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            status = Status2.UPLOADING;
        }
    }

    /**
     * The listener stays on the icon until showProcessing or showUploading sets it back to null.
     */
    public void setError(View.OnClickListener iconClickListener) {
        setBackgroundResource(2131755165);
        icon.setImageResource(2130837889);
        icon.setOnClickListener(iconClickListener);
        title.setText(2131296628);
        subtitle.setText(2131296717);
        subtitle.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        status = Status2.ERROR;
    }

    public Status2 getStatus() {
        return status;
    }

}
