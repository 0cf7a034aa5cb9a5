/*
 * Lets the user edit a channel's settings: its title, a description with a 140-character counter,
 * four link fields, an avatar, a delete button and per-provider social link buttons with autopost
 * toggles. The host activity must implement SettingsHolder. It supplies the channel and session
 * and receives the save, delete, avatar and link/unlink requests. onStart calls updateFields,
 * which reads the channel from the holder, fills every view from it and starts a new
 * ChannelSettingsVO holding only the channel id. Each text edit or toggle runs checkChanged, which
 * shows the save button only while the views differ from that loaded channel.
 * updateChannelSettingsVO then copies the view state into the VO that getChannelSettings returns.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.OAuthDataProviderType;
import com.evnelor.android.R;
import com.evnelor.android.model.AuthenticationVO;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelSettingsVO;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.ui.common.SocialLinkBtn;
import com.evnelor.android.ui.widget.RoundedImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registered as the check listener on the fb, tw and vk buttons in onCreateView, so their toggle
 * changes reach onCheckChanged.
 */
public class ChannelSettingsFragment extends BaseFragment implements SocialLinkBtn.CheckChengedListener {

    /**
     * Replaced by a new VO on every updateFields call with a non-null channel, so values stored in
     * the old one are lost. It holds only the id until updateChannelSettingsVO fills it.
     */
    private ChannelSettingsVO channelSettings;

    /**
     * Set in onAttach from the host activity; every call out of this fragment goes through it.
     */
    private SettingsHolder holder;
    private View saveBtn;
    private TextView delBtn;

    private RoundedImageView channelImg;
    /**
     * Snapshot of the channel taken by the last updateFields call; all change checks compare the
     * views against it, and it stays null until then.
     */
    private ChannelVO channel;

    private EditText title;
    private EditText description;
    private TextView charsLeft;

    private EditText webEt;
    private EditText youtubeEt;
    private EditText tumblrEt;
    private EditText vimeoEt;

    /**
     * Filled at the end of onCreateView with the four buttons keyed by provider; updateFields
     * walks it to sync link state, and each entry is handled on its own, so HashMap order does not
     * matter.
     */
    private HashMap<OAuthDataProviderType, SocialLinkBtn> linkBtnMap = new HashMap<>();

    private SocialLinkBtn fb;
    private SocialLinkBtn tw;
    private SocialLinkBtn google;
    private SocialLinkBtn vk;


    public ChannelSettingsFragment() {
        TAG = "ChannelSettingsFragment";
    }



    /**
     * Passes an empty Bundle; the fragment takes all its data from the holder at onStart, not from
     * arguments.
     */
    public static ChannelSettingsFragment newInstance() {
        ChannelSettingsFragment fragment = new ChannelSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SettingsHolder fails here, and the exception is
            // rethrown with the activity's description in the message.
            holder = (ChannelSettingsFragment.SettingsHolder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_channel_settings, container, false);

        saveBtn = v.findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the holder; channelSettings is filled by updateChannelSettingsVO,
                // not here, so a reader of getChannelSettings needs that call first to get more
                // than the id.
                holder.saveChannelSettings();
            }
        });

        channelImg = (RoundedImageView) v.findViewById(R.id.avatar);
        channelImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar image and the separate edit button both route to the same holder.editAvatar
        // call.
        channelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editAvatar();
            }
        });

        v.findViewById(R.id.avatar_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editAvatar();
            }
        });

        ((TextView) v.findViewById(R.id.settings_title)).setText(R.string.channel_settings_title);


        title = (EditText) v.findViewById(R.id.channel_title_editor);
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText calls inside updateFields, so the
                // save button can flicker while fields are being filled; the checkChanged at the
                // end of updateFields settles it.
                checkChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        charsLeft = (TextView) v.findViewById(R.id.channel_description_chars_left);
        description = (EditText) v.findViewById(R.id.channel_description_editor);
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is not clamped. With 150 characters, charsLeftNum is -10, and it is
                // passed both as the plural quantity and as the format argument. Nothing here
                // stops typing past 140.
                int charsLeftNum = 140 - description.getText().length();
                charsLeft.setText(App.getContext().getResources().getQuantityString(R.plurals.characters_left,
                        charsLeftNum,
                        charsLeftNum));
                checkChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        webEt = (EditText) v.findViewById(R.id.channel_web_link);
        webEt.addTextChangedListener(new TextWatcher() {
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
        });

        youtubeEt = (EditText) v.findViewById(R.id.channel_youtube_link);
        youtubeEt.addTextChangedListener(new TextWatcher() {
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
        });

        tumblrEt = (EditText) v.findViewById(R.id.channel_tumblr_link);
        tumblrEt.addTextChangedListener(new TextWatcher() {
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
        });

        vimeoEt = (EditText) v.findViewById(R.id.channel_vimeo_link);
        vimeoEt.addTextChangedListener(new TextWatcher() {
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
        });

        // fb, tw and vk each register this fragment for toggle changes and map link and unlink
        // requests to their own provider type.
        fb = (SocialLinkBtn) v.findViewById(R.id.fb_social_btn_grp);
        fb.setCheckChangedListener(this);
        fb.setLinkRequestListener(new SocialLinkBtn.LinkRequestListener() {
            @Override
            public void onLinkRequest() {
                authAddRequest(OAuthDataProviderType.facebook);
            }

            @Override
            public void onUnLinkRequest() {
                authDeleteRequest(OAuthDataProviderType.facebook);
            }
        });

        tw = (SocialLinkBtn) v.findViewById(R.id.tw_social_btn_grp);
        tw.setCheckChangedListener(this);
        tw.setLinkRequestListener(new SocialLinkBtn.LinkRequestListener() {
            @Override
            public void onLinkRequest() {
                authAddRequest(OAuthDataProviderType.twitter);
            }

            @Override
            public void onUnLinkRequest() {
                authDeleteRequest(OAuthDataProviderType.twitter);
            }
        });

        vk = (SocialLinkBtn) v.findViewById(R.id.vk_social_btn_grp);
        vk.setCheckChangedListener(this);
        vk.setLinkRequestListener(new SocialLinkBtn.LinkRequestListener() {
            @Override
            public void onLinkRequest() {
                authAddRequest(OAuthDataProviderType.vkontakte);
            }

            @Override
            public void onUnLinkRequest() {
                authDeleteRequest(OAuthDataProviderType.vkontakte);
            }
        });

        // google sets no check listener, so its toggles never trigger checkChanged, and
        // isAutoPostChanged does not look at it either.
        google = (SocialLinkBtn) v.findViewById(R.id.google_social_btn_grp);
        google.setLinkRequestListener(new SocialLinkBtn.LinkRequestListener() {
            @Override
            public void onLinkRequest() {
                authAddRequest(OAuthDataProviderType.google);
            }

            @Override
            public void onUnLinkRequest() {
                authDeleteRequest(OAuthDataProviderType.google);
            }
        });

        delBtn = (TextView) v.findViewById(R.id.delete_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the id of the channel loaded by the last updateFields call.
                holder.deleteChannel(channel.id);
            }
        });

        // The map is filled only after all four buttons have been found, so updateFields can rely
        // on every value being non-null once the view exists.
        linkBtnMap.put(OAuthDataProviderType.facebook, fb);
        linkBtnMap.put(OAuthDataProviderType.twitter, tw);
        linkBtnMap.put(OAuthDataProviderType.vkontakte, vk);
        linkBtnMap.put(OAuthDataProviderType.google, google);

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Plain refresh without link animations, as used from onStart.
     */
    public void updateFields() {

        updateFields(false);
    }

    public void updateFields(boolean animate) {
        // Reads the channel from the holder again on each call. If it is null, the views and
        // channelSettings keep their previous state.
        channel = holder.getChannel();
        if (channel != null) initSettingsVO(channel);

        if (channel != null) {
            channelImg.setImageUrl(channel.avatarVersions.getUrl(AvatarVersions.VersionsEnum.profile_pic));
            title.setText(channel.title);

            // Null meta values are replaced by "" in the channel object itself. EditText text is
            // never null, so the later equals comparisons then treat an empty field as unchanged
            // instead of changed.
            if (channel.meta.description == null) channel.meta.description = "";
            description.setText(channel.meta.description);
            int charsLeftNum = 140 - description.getText().length();
            charsLeft.setText(App.getContext().getResources().getQuantityString(R.plurals.characters_left,
                    charsLeftNum,
                    charsLeftNum));

            if (channel.meta.homepage == null) channel.meta.homepage = "";
            webEt.setText(channel.meta.homepage);

            if (channel.meta.youtube == null) channel.meta.youtube = "";
            youtubeEt.setText(channel.meta.youtube);

            if (channel.meta.tumblr == null) channel.meta.tumblr = "";
            tumblrEt.setText(channel.meta.tumblr);

            if (channel.meta.vimeo == null) channel.meta.vimeo = "";
            vimeoEt.setText(channel.meta.vimeo);

            // Maps provider to authentication. If two entries share a provider, the later one
            // wins.
            HashMap<OAuthDataProviderType, AuthenticationVO> authMap = new HashMap<>();

            for (AuthenticationVO auth : channel.authentications) {
                OAuthDataProviderType providerType = OAuthDataProviderType.getType(auth.provider);
                authMap.put(providerType, auth);
            }

            Iterator it = linkBtnMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                SocialLinkBtn btn = (SocialLinkBtn) pairs.getValue();
                boolean shCoubs = false;
                boolean shReCoubs = false;
                // google has no case, so its button is always set to (false, false) here.
                switch ((OAuthDataProviderType) pairs.getKey()) {
                    case facebook:
                        shCoubs = channel.autopost_coub_to_facebook;
                        shReCoubs = channel.autopost_recoub_to_facebook;
                        break;

                    case twitter:
                        shCoubs = channel.autopost_coub_to_twitter;
                        shReCoubs = channel.autopost_recoub_to_twitter;
                        break;

                    case vkontakte:
                        shCoubs = channel.autopost_coub_to_vkontakte;
                        shReCoubs = channel.autopost_recoub_to_vkontakte;
                        break;
                }
                btn.setChecked(shCoubs, shReCoubs);

                // Four cases are reconciled here. Linked with an auth only refreshes the nickname.
                // Linked without one is unlinked, with animation if requested. Unlinked with an
                // auth gets the nickname set before it is linked. Unlinked without one is set
                // unlinked with no animation.
                AuthenticationVO auth = authMap.get(pairs.getKey());
                if (btn.isLinked()) {
                    if (auth != null)
                        btn.setUserNickName(auth.usernameFromProvider);
                    else {
                        btn.setLinked(false, animate);
                    }
                } else {
                    if (auth != null) {
                        btn.setUserNickName(auth.usernameFromProvider);
                        btn.setLinked(true, animate);
                    } else {
                        btn.setLinked(false, false);
                    }
                }
            }

            // The label depends on the channel count: with 2 channels isMainChannel is true and
            // the button reads delete_channel; with 1 it reads delete_account.
            if (isMainChannel())
                delBtn.setText(getResources().getString(R.string.delete_channel));
            else
                delBtn.setText(getResources().getString(R.string.delete_account));

            // Recomputes save-button visibility once every field and toggle matches the loaded
            // channel, normally hiding it.
            checkChanged();
        }
    }

    /**
     * Starts a fresh settings object carrying only the id; all other fields stay at their defaults
     * until updateChannelSettingsVO runs.
     */
    public void initSettingsVO(ChannelVO channel) {
        channelSettings = new ChannelSettingsVO();
        channelSettings.id = channel.id;
    }

    /**
     * Copies the views as typed, with no trimming. Autopost flags are read from fb, vk and tw
     * whatever their link state, and nothing is read from google. The caller must ensure
     * channelSettings exists, which happens only after updateFields has seen a non-null channel.
     */
    public void updateChannelSettingsVO() {
        channelSettings.title = title.getText().toString();
        channelSettings.description = description.getText().toString();
        channelSettings.homepage = webEt.getText().toString();
        channelSettings.youtube = youtubeEt.getText().toString();
        channelSettings.tumblr = tumblrEt.getText().toString();
        channelSettings.vimeo = vimeoEt.getText().toString();

        channelSettings.autopost_coub_to_facebook = fb.getShCoubsState();
        channelSettings.autopost_recoub_to_facebook = fb.getShReCoubsState();
        channelSettings.autopost_coub_to_vkontakte = vk.getShCoubsState();
        channelSettings.autopost_recoub_to_vkontakte = vk.getShReCoubsState();
        channelSettings.autopost_coub_to_twitter = tw.getShCoubsState();
        channelSettings.autopost_recoub_to_twitter = tw.getShReCoubsState();
    }

    public ChannelSettingsVO getChannelSettings() {
        return channelSettings;
    }

    /**
     * True when the session holds more than one channel; used only to pick the delete button's
     * label.
     */
    private boolean isMainChannel() {
        return holder.getSession().getChannels().size() > 1;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the views are reloaded from the holder's channel and any unsaved
        // text in them is overwritten.
        updateFields();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface SettingsHolder {

        void onAuthAddRequest(OAuthDataProviderType providerType);

        void onAuthDeleteRequest(OAuthDataProviderType providerType);

        void saveChannelSettings();

        void deleteChannel(int id);

        void editAvatar();

        ChannelVO getChannel();

        SessionVO getSession();
    }

    /**
     * Link and unlink clicks are forwarded to the holder unchanged. The button's linked state is
     * updated later, when updateFields sees the channel's authentications.
     */
    void authAddRequest(OAuthDataProviderType providerType) {
        holder.onAuthAddRequest(providerType);
    }

    void authDeleteRequest(OAuthDataProviderType providerType) {
        holder.onAuthDeleteRequest(providerType);
    }

    /**
     * Shows the save button when any field or linked autopost toggle differs from the loaded
     * channel, and hides it otherwise. It does nothing until updateFields has set channel.
     */
    private void checkChanged() {
        if (channel == null) return;
        saveBtn.setVisibility(
                isTitleChanged() ||
                        isDescriptionChanged() ||
                        isWebValid() ||
                        isYoutubeValid() ||
                        isTumblrValid() ||
                        isVimeoValid() ||
                        isAutoPostChanged()

                        ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts as a change only when the title is non-empty. Clearing a "Cats" title gives
     * isTitleValid false, so this returns false and the save button does not appear for it.
     */
    private boolean isTitleChanged() {
        return isTitleValid() && !title.getText().toString().equals(channel.title);
    }

    /**
     * The null check covers calls made before onCreateView has assigned the field.
     */
    public boolean isTitleValid() {
        return title != null && !title.getText().toString().equals("");
    }

    /**
     * Relies on updateFields having replaced a null description with "", so an empty editor
     * matches the loaded value.
     */
    public boolean isDescriptionChanged() {
        return !description.getText().toString().equals(channel.meta.description);
    }

    /**
     * Returns true when the text differs from the loaded homepage; it checks no URL format. The
     * YouTube, Tumblr and Vimeo checks below follow the same rule against their own meta fields.
     */
    public boolean isWebValid() {
        return !webEt.getText().toString().equals(channel.meta.homepage);
    }

    public boolean isYoutubeValid() {
        return !youtubeEt.getText().toString().equals(channel.meta.youtube);
    }

    public boolean isTumblrValid() {
        return !tumblrEt.getText().toString().equals(channel.meta.tumblr);
    }

    public boolean isVimeoValid() {
        return !vimeoEt.getText().toString().equals(channel.meta.vimeo);
    }

    @Override
    public void onCheckChanged() {
        checkChanged();
    }

    /**
     * A provider counts only while its button is linked. The toggles of an unlinked button are
     * ignored even when they differ. For example, an unlinked fb with coubs checked against a
     * stored false adds nothing.
     */
    private boolean isAutoPostChanged() {
        boolean res =
                (fb.isLinked() &&
                        ((fb.getShCoubsState() != channel.autopost_coub_to_facebook) ||
                                (fb.getShReCoubsState() != channel.autopost_recoub_to_facebook))) ||
                        (tw.isLinked() &&
                                ((tw.getShCoubsState() != channel.autopost_coub_to_twitter) ||
                                        (tw.getShReCoubsState() != channel.autopost_recoub_to_twitter))) ||
                        (vk.isLinked() &&
                                ((vk.getShCoubsState() != channel.autopost_coub_to_vkontakte) ||
                                        (vk.getShReCoubsState() != channel.autopost_recoub_to_vkontakte)));


        return res;
    }
}
