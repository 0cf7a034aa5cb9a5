/*
 * Builds a header whose layout is chosen in XML by a styleable attribute and inflates it into this
 * FrameLayout. The constructor then looks up every header part by id once, exposing them as
 * protected final fields for overlays to show, hide and fill. A layout without one of these ids
 * leaves that field null, so callers such as setFollowIcon check for null before using it.
 */
package com.evnelor.android.ui.coubCard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.ui.widget.RoundedImageView;

public class OverlayHeader extends FrameLayout {
    /**
     * Read from the attributes and used only while the constructor inflates the layout.
     */
    private int layoutResourceId;

    protected final RoundedImageView avatarImage;
    protected final ViewGroup visibilityIconGroup;
    protected final ImageView iconUnlisted;
    protected final ImageView iconPrivate;
    protected final ImageView iconFriendsOnly;
    protected final TextView titleTV;
    protected final TextView authorTV;
    protected final ViewGroup sourceIconGroup;
    protected final TextView recoubVideoSourceTV;
    protected final ImageView iconRecoubMusic;
    protected final ViewGroup bottomLine;
    protected final TextView creationTimeTV;
    protected final ViewGroup recoubedByGroup;
    protected final TextView recoubedByTextView;
    protected final TextView coubVideoSourceTV;
    protected final ImageView iconMusic;
    protected final ImageView coubChannelFollowBtn;

    public OverlayHeader(Context context) {
        // Chains down to the three-argument constructor, which does all the work with null
        // attributes and defStyle 0.
        this(context, null);
    }

    public OverlayHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OverlayHeader, defStyle, 0);

        // The first attribute of the OverlayHeader styleable gives the layout to inflate. It
        // defaults to 0 when missing, and inflating id 0 throws, so every header needs that
        // attribute set.
        layoutResourceId = a.getResourceId(0, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views directly under this FrameLayout.
        inflater.inflate(layoutResourceId, this);

        avatarImage = (RoundedImageView) findViewById(R.id.avatarImageView);
        visibilityIconGroup = (ViewGroup) findViewById(R.id.visibilityIconGroup);
        iconUnlisted = (ImageView) findViewById(R.id.iconUnlisted);
        iconPrivate = (ImageView) findViewById(R.id.iconPrivate);
        iconFriendsOnly = (ImageView) findViewById(R.id.iconFriendsOnly);
        titleTV = (TextView) findViewById(R.id.titleTextView);
        authorTV = (TextView) findViewById(R.id.authorTextView);
        sourceIconGroup = (ViewGroup) findViewById(R.id.sourceIconGroup);
        recoubVideoSourceTV = (TextView) findViewById(R.id.recoubVideoSourceTextView);
        iconRecoubMusic = (ImageView) findViewById(R.id.iconRecoubMusic);
        bottomLine = (ViewGroup) findViewById(R.id.bottomLine);
        creationTimeTV = (TextView) findViewById(R.id.creationTimeTextView);
        recoubedByGroup = (ViewGroup) findViewById(R.id.recoubedByGroup);
        recoubedByTextView = (TextView) findViewById(R.id.recoubedByTextView);
        coubVideoSourceTV = (TextView) findViewById(R.id.coubVideoSourceTextView);
        iconMusic = (ImageView) findViewById(R.id.iconMusic);
        coubChannelFollowBtn = (ImageView) findViewById(R.id.coub_channel_follow_btn);

        // Recycled after the resource id is read and before the constructor returns; the
        // TypedArray must not be used afterwards.
        a.recycle();
    }
}
