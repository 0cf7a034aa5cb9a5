/*
 * Builds the screen for editing an existing coub's title, tags, channel and visibility, and tells
 * the hosting activity whether any of them differ from the stored coub. The activity is cast to
 * InteractionInterface on attach. It holds the original CoubVO and the channel and visibility now
 * chosen, and it handles the channel, visibility and delete taps. Each title edit, tag-count
 * change or plate refresh reruns the four comparisons and reports the result through dataChanged.
 * getCoubInfo then writes the edited values into a CoubSettingsVO whose id and permalink were set
 * at attach time.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evnelor.android.model.CoubSettingsVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.ui.widget.RoundedImageView;
import com.evnelor.android.ui.widget.tagView.TagsFlowLayout;

import timber.log.Timber;

public class EditCoubInfoFragment extends BaseFragment implements  View.OnClickListener,
        TagsFlowLayout.TagContainerChangeListener, TextWatcher {
    /**
     * Set in onAttach. Every read of the original coub and of the current selections goes through
     * it, so the methods below need the fragment to be attached.
     */
    private InteractionInterface holder;

    private View channelPlate;
    private RoundedImageView channelAvatar;
    private TextView channelTitle;
    private TextView channelFollowers;

    private View coubPrivacyPlate;
    private ImageView privacyIcon;
    private TextView privacyText;

    private TextView coubTitle;
    private TagsFlowLayout coubTags;

    private View deleteCoubBtn;

    /**
     * Created once per attach with the coub id and permalink; getCoubInfo overwrites the editable
     * fields on each call and returns this same object.
     */
    private CoubSettingsVO coubInfo;

    /**
     * Reset to false in onCreateView, so each new view hierarchy loads the stored title and tags
     * once, and later onStart calls do not overwrite text the user has typed.
     */
    private boolean fieldsFilled;

    public EditCoubInfoFragment() {
        TAG = "EditCoubInfoFragment";
    }

    public static EditCoubInfoFragment newInstance() {
        EditCoubInfoFragment fragment = new EditCoubInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            holder = (InteractionInterface) activity;
            // initDataSet reads holder.getCoub(), so it can only run after the cast has succeeded.
            initDataSet();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_coub_info, container, false);

        channelPlate = rootView.findViewById(R.id.channel_plate);
        channelPlate.setOnClickListener(this);
        channelAvatar = (RoundedImageView) rootView.findViewById(R.id.avatar);
        channelTitle = (TextView) rootView.findViewById(R.id.channel_title);
        channelFollowers = (TextView) rootView.findViewById(R.id.channel_followers);

        coubPrivacyPlate = rootView.findViewById(R.id.coub_privacy_plate);
        coubPrivacyPlate.setOnClickListener(this);
        privacyIcon = (ImageView) rootView.findViewById(R.id.coub_privacy_icon);
        privacyText = (TextView) rootView.findViewById(R.id.coub_privacy_text);

        coubTitle = (TextView) rootView.findViewById(R.id.coub_title);
        coubTags = (TagsFlowLayout) rootView.findViewById(R.id.coub_tags);

        deleteCoubBtn = rootView.findViewById(R.id.delete_coub_btn);
        deleteCoubBtn.setOnClickListener(this);

        fieldsFilled = false;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start after the view is created loads the title and tags from
        // holder.getCoub(); later starts only refresh the channel and visibility plates.
        if (!fieldsFilled) {
            updateFields();
            fieldsFilled = true;
        } else {
            updateChannelInfo();
            updatePrivacyInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a fresh change flag on every resume, even when onStart refreshed nothing that
        // called checkChanged.
        checkChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.channel_plate:
            holder.changeChannel();
            break;
        case R.id.coub_privacy_plate:
            holder.changeVisibility();
            break;
        case R.id.delete_coub_btn:
            holder.deleteCoub();
            break;
        default:
            break;
        }
    }

    @Override
    public void onTagsCountChanged() {
        checkChanged();
    }

    @Override
    public void onSameTagEntered() {
        App.showCustomToast("Same tag entered!", Gravity.CENTER);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initDataSet() {
        coubInfo = new CoubSettingsVO();
        coubInfo.coubId = holder.getCoub().id;
        coubInfo.permalink = holder.getCoub().permalink;
    }

    public void updateFields() {
        // The listeners are detached while the stored values are put into the views, so filling
        // them does not fire a check for each step; a single checkChanged at the end reports the
        // result.
        coubTitle.removeTextChangedListener(this);
        coubTags.setTagContainerListener(null);

        updateChannelInfo();
        updatePrivacyInfo();

        coubTitle.setText(holder.getCoub().title);
        coubTags.setTags(holder.getCoub().tags);

        coubTitle.addTextChangedListener(this);
        coubTags.setTagContainerListener(this);

        checkChanged();
    }

    public void updateChannelInfo() {
        ChannelVO channel = holder.getCurrentChannel();
        channelAvatar.setImageUrl(channel.avatarVersions
                .getUrl(AvatarVersions.VersionsEnum.profile_pic));
        channelTitle.setText(channel.title);
        // For example, a followersCount of 12 shows "to 12 Followers".
        channelFollowers.setText("to " + channel.followersCount + " Followers");

        checkChanged();
    }

    public void updatePrivacyInfo() {
        CoubPrivacyData visibility = holder.getVisibilityType();
        privacyIcon.setImageResource(visibility.getIcon());
        privacyText.setText(visibility.getText());

        checkChanged();
    }

    private void checkChanged() {
        holder.dataChanged(isDataChanged());
    }

    /**
     * The checks run in order and stop at the first true one, so later checks and their debug logs
     * are skipped once a change is found.
     */
    private boolean isDataChanged() {
        return channelChanged()
                || titleChanged()
                || tagsChanged()
                || visibilityChanged();
    }

    private boolean channelChanged() {
        // Compares the channel the coub was saved under with the channel the activity now has
        // selected.
        boolean changed = (holder.getCoub().channel.id != holder.getCurrentChannel().id);

        Timber.d("channel changed: " + changed);

        return changed;
    }

    private boolean titleChanged() {
        // Compares the stored title with the current text exactly, so added whitespace or a change
        // in letter case counts as a change.
        boolean changed = !holder.getCoub().title.equals(coubTitle.getText().toString());

        Timber.d("title changed: " + changed);

        return changed;
    }

    private boolean tagsChanged() {
        // Tags are compared as whole joined strings, so the lists match only when the stored tags,
        // joined below, give exactly the widget's text.
        boolean changed = !getTagsAsString().equals(coubTags.getTagsAsString());

        Timber.d("tags changed: " + changed);

        return changed;
    }

    /**
     * Joins the stored tag titles with commas and no spaces. For example, tags "cat" and "dog"
     * give "cat,dog", and an empty list gives "".
     */
    private String getTagsAsString() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < holder.getCoub().tags.size(); i++) {
            sb.append(holder.getCoub().tags.get(i).title);

            if (i < holder.getCoub().tags.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    private boolean visibilityChanged() {
        // Compares the stored visibility with the type of the option now chosen in the activity.
        boolean changed = holder.getCoub().visibility != holder.getVisibilityType().getType();

        Timber.d("visibility changed: " + changed);
        return changed;
    }

    /**
     * Reads the title and tags from the views, so it needs the view to exist. Channel and
     * visibility come from the activity's current choices.
     */
    public CoubSettingsVO getCoubInfo() {
        coubInfo.title = coubTitle.getText().toString();
        coubInfo.tags = coubTags.getTagsAsString();
        coubInfo.channelId = holder.getCurrentChannel().id;
        coubInfo.visibilityType = holder.getVisibilityType().getType().toString();

        return coubInfo;
    }

    /**
     * The hosting activity must implement this. It supplies the original coub and the current
     * channel and visibility choices, carries out the three tap actions, and receives the change
     * flag.
     */
    public interface InteractionInterface {
        SessionVO getSession();

        void changeChannel();

        void changeVisibility();

        void deleteCoub();

        CoubVO getCoub();

        ChannelVO getCurrentChannel();

        CoubPrivacyData getVisibilityType();

        /**
         * Called with true when at least one of channel, title, tags or visibility differs from
         * the stored coub.
         */
        void dataChanged(boolean result);
    }
}
