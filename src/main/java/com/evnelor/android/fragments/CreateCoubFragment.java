/*
 * Shows the target channel and privacy setting for a new coub, collects its title and tags, and
 * reports readiness to the hosting activity. The activity must implement InteractionInterface. It
 * supplies the current channel and visibility, which updateFields copies into the views on every
 * onStart, and it handles taps on the channel and privacy plates. Title edits, tag-count changes
 * and onResume push isReady to the activity through dataChanged. isReady requires only a non-empty
 * title.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.dto.CoubPrivacyData;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.ui.widget.tagView.TagsFlowLayout;

public class CreateCoubFragment extends BaseFragment implements View.OnClickListener, TagsFlowLayout.TagContainerChangeListener {

    private RoundedImageView channelAvatar;
    private TextView channelTitle, channelFollowers, coubTitle, privacyText;

    private ImageView privacyIcon;
    private TagsFlowLayout coubTags;
    private View channelPlate, coubPrivacyPlate;

    /**
     * Set in onAttach; checkReady, onClick and updateFields all call through it.
     */
    private InteractionInterface holder;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CreateCoubFragment.
     */
    public static CreateCoubFragment newInstance() {
        CreateCoubFragment fragment = new CreateCoubFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CreateCoubFragment() {
        super();
        TAG = CreateCoubFragment.class.getSimpleName();// Required empty public constructor
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement InteractionInterface fails here with a
            // ClassCastException.
            holder = (InteractionInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_create_coub, container, false);

        channelPlate = v.findViewById(R.id.channel_plate);
        // Both plates route to this fragment's onClick, which passes the tap on to the holder.
        channelPlate.setOnClickListener(this);
        channelAvatar = (RoundedImageView) v.findViewById(R.id.avatar);
        channelTitle = (TextView) v.findViewById(R.id.channel_title);
        channelFollowers = (TextView) v.findViewById(R.id.channel_followers);

        coubPrivacyPlate = v.findViewById(R.id.coub_privacy_plate);
        coubPrivacyPlate.setOnClickListener(this);
        privacyIcon = (ImageView) v.findViewById(R.id.coub_privacy_icon);
        privacyText = (TextView) v.findViewById(R.id.coub_privacy_text);

        coubTitle = (TextView) v.findViewById(R.id.coub_title);

        coubTags = (TagsFlowLayout) v.findViewById(R.id.coub_tags);
        // Tag additions and removals reach onTagsCountChanged, and duplicate entries reach
        // onSameTagEntered.
        coubTags.setTagContainerListener(this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkReady();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        // Only the title is watched; every keystroke in it reports readiness again.
        coubTitle.addTextChangedListener(watcher);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes from the holder each time the fragment starts, so channel or visibility values
        // changed through the holder appear once the fragment is shown again.
        updateFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReady();
    }

    private void checkReady() {
        // Pushes the current result to the activity instead of storing a flag, so it needs holder
        // attached and the views created.
        holder.dataChanged(isReady());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_plate:
                 // The holder decides how to change the channel or the visibility. New values are
                 // read back by updateFields.
                 holder.changeChannel();
                break;
            case R.id.coub_privacy_plate:
                holder.changeVisibility();
                break;
        }
    }

    @Override
    public void onTagsCountChanged() {
        checkReady();
    }

    @Override
    public void onSameTagEntered() {
        // Reports a duplicate tag with a centred toast.
        App.showCustomToast("Same tag entered!", Gravity.CENTER);
    }


    public interface InteractionInterface {
        void dataChanged(boolean ready);
        ChannelVO getCurrentChannel();
        CoubPrivacyData getVisibilityType();
        void changeVisibility();
        void changeChannel();
    }


    public void updateFields() {
        ChannelVO channel = holder.getCurrentChannel();
        // Expects the holder to return a channel with avatar versions; its profile_pic URL becomes
        // the avatar.
        channelAvatar.setImageUrl(channel.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
        channelTitle.setText(channel.title);
        channelFollowers.setText("to " + channel.followersCount + " Followers");
        // The follower text is filled in but then hidden with GONE, which also frees its layout
        // space.
        channelFollowers.setVisibility(View.GONE);
        CoubPrivacyData visibility = holder.getVisibilityType();
        privacyIcon.setImageResource(visibility.getIcon());
        privacyText.setText(visibility.getText());

    }

    public boolean isReady() {
        // Tags are only logged here; readiness depends on the title alone.
        if (coubTags.hasTags())
            Log.d(TAG, "Tags as a string: " + coubTags.getTagsAsString());
        return coubTitle.getText().length() > 0;
    }

    public String getTitle(){
        return coubTitle.getText().toString();
    }

    public String getTagsAsString() {
        // Returns the tag container's own string form of the tags, the same value logged in
        // isReady.
        return coubTags.getTagsAsString();
    }
}
