/*
 * A settings row for linking an external account, with a link button, an unlink button and two
 * share switches inflated from social_link_btn and configured from styled attributes. Taps on the
 * buttons go to a LinkRequestListener as link or unlink requests, and any switch change goes to a
 * CheckChangedListener. setLinked moves between the unlinked state (link button enabled, the rest
 * hidden) and the linked state (link button disabled, unlink shown, switches shown only when
 * sharing is enabled), animating the change.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.transition.TransitionManager;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.di2.StyleableAttrs;

public class SocialLinkBtn extends LinearLayout implements View.OnClickListener {
    public boolean shareEnabled = false;
    public boolean linked = false;
    public MaterialButton linkButton;
    public View unlinkButton;
    public SwitchMaterial shareCoubsSwitch;
    public SwitchMaterial shareRecoubsSwitch;
    public LinkRequestListener linkRequestListener;
    public CheckChangedListener checkChangedListener;
    public int defaultTextRes;
    public String nickName;

    public SocialLinkBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialLinkBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.social_link_btn, this);

        linkButton = findViewById(R.id.linkButton);
        unlinkButton = findViewById(R.id.unLinkButton);
        shareCoubsSwitch = findViewById(R.id.shareCoubsSwitch);
        shareRecoubsSwitch = findViewById(R.id.shareRecoubsSwitch);

        shareCoubsSwitch.setOnCheckedChangeListener(this::onShareCoubsChanged);
        shareRecoubsSwitch.setOnCheckedChangeListener(this::onShareRecoubsChanged);

        // Read with no default style attribute or resource, so only values from the XML attributes
        // and the theme apply.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.SocialLinkBtn, 0, 0);

        // Attribute indices: 0 coubs switch text, 1 share enabled, 2 icon, 3 icon tint, 4 button text, 5 recoubs switch text
        try {
            // A missing text attribute leaves defaultTextRes at 0, which setLinked later treats as
            // having no default text.
            defaultTextRes = a.getResourceId(4, 0);
            linkButton.setText(defaultTextRes);

            int iconRes = a.getResourceId(2, 0);
            linkButton.setIconResource(iconRes);

            int tintRes = a.getResourceId(3, 0);
            // Tint is applied only when an attribute is given; without it no tint is set here.
            if (tintRes != 0) {
                linkButton.setIconTint(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, tintRes)));
            }

            shareEnabled = a.getBoolean(1, false);
            // Switch labels are read only when sharing is enabled, since the switches are hidden
            // otherwise.
            if (shareEnabled) {
                shareCoubsSwitch.setText(getResources().getText(a.getResourceId(0, 0)));
                shareRecoubsSwitch.setText(getResources().getText(a.getResourceId(5, 0)));
            }
        } catch (Exception e) {
            // Any failure while applying attributes is printed and the rest of the block is
            // skipped; recycle in finally always releases the TypedArray.
            e.printStackTrace();
        } finally {
            a.recycle();
        }

        // Both buttons share this view's onClick, which tells them apart by id.
        linkButton.setOnClickListener(this);
        unlinkButton.setOnClickListener(this);

        if (!shareEnabled) {
            shareCoubsSwitch.setVisibility(GONE);
            shareRecoubsSwitch.setVisibility(GONE);
        }

        // linked is still false here, so every new instance starts in the unlinked state.
        setLinked(linked);
    }

    public boolean isLinked() {
        return linked;
    }

    /**
     * Both switches funnel into notifyCheckChanged without passing which switch changed or its
     * value; the listener reads getShCoubsState and getShReCoubsState itself.
     */
    public final void onShareCoubsChanged(CompoundButton buttonView, boolean isChecked) {
        notifyCheckChanged();
    }

    public final void onShareRecoubsChanged(CompoundButton buttonView, boolean isChecked) {
        notifyCheckChanged();
    }

    public final void notifyCheckChanged() {
        if (checkChangedListener != null) {
            checkChangedListener.onCheckChanged();
        }
    }

    public boolean getShCoubsState() {
        return shareCoubsSwitch.isChecked();
    }

    public boolean getShReCoubsState() {
        return shareRecoubsSwitch.isChecked();
    }

    /**
     * setChecked notifies the change listener only when a switch's state actually changes, so this
     * can fire the CheckChangedListener zero, one or two times.
     */
    public void setShareStates(boolean shareCoubs, boolean shareRecoubs) {
        shareCoubsSwitch.setChecked(shareCoubs);
        shareRecoubsSwitch.setChecked(shareRecoubs);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; with no listener set, taps do nothing.
        int id = v.getId();
        if (id == R.id.linkButton) {
            if (linkRequestListener != null) {
                linkRequestListener.onLinkRequested();
            }
        } else if (id == R.id.unLinkButton) {
            if (linkRequestListener != null) {
                linkRequestListener.onUnlinkRequested();
            }
        }
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
        // The visibility changes below are animated by the transition started on this layout.
        TransitionManager.beginDelayedTransition(this);
        if (linked) {
            unlinkButton.setVisibility(VISIBLE);
            // While linked, the link button stays visible but disabled and keeps whatever text it
            // has, such as a nickname.
            linkButton.setEnabled(false);
            if (shareEnabled) {
                shareCoubsSwitch.setVisibility(VISIBLE);
                shareRecoubsSwitch.setVisibility(VISIBLE);
            } else {
                shareCoubsSwitch.setVisibility(GONE);
                shareRecoubsSwitch.setVisibility(GONE);
            }
        } else {
            linkButton.setEnabled(true);
            // Unlinking restores the attribute text and replaces any nickname set by
            // setUserNickName; with no text attribute, the nickname stays.
            if (defaultTextRes != 0) {
                linkButton.setText(defaultTextRes);
            }

            unlinkButton.setVisibility(GONE);
            shareCoubsSwitch.setVisibility(GONE);
            shareRecoubsSwitch.setVisibility(GONE);
        }
    }

    /**
     * A null or empty nick is ignored, leaving the current label.
     */
    public void setUserNickName(String nick) {
        if (!TextUtils.isEmpty(nick)) {
            nickName = nick;
            linkButton.setText(nick);
        }
    }

    public void setCheckChangedListener(CheckChangedListener checkChangedListener) {
        this.checkChangedListener = checkChangedListener;
    }

    public void setLinkRequestListener(LinkRequestListener linkRequestListener) {
        this.linkRequestListener = linkRequestListener;
    }

    public interface LinkRequestListener {
        void onLinkRequested();

        void onUnlinkRequested();
    }

    public interface CheckChangedListener {
        void onCheckChanged();
    }

}
