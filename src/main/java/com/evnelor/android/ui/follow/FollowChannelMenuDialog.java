/*
 * Shows a centered, untitled dialog that lists the session's channels and checks each one whose id
 * is in channel.followersByUsersChannels. Tapping a row toggles that follow. The list is built
 * once a session is available, either at once or after fetching it, with channels whose iFollowHim
 * is true placed first. A tap sends the follow request, then updates followersByUsersChannels and
 * iFollowHim right away without waiting for the reply, notifies the FollowObserver and dismisses.
 * A service error removes the id again, and subscriptions holds one pending request per channel id
 * so repeat taps are ignored meanwhile.
 */
package com.evnelor.android.ui.follow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.ChannelBaseVO;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class FollowChannelMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

    private Observable<SessionVO> sessionObs;

    /**
     * Row adapter: each row shows the channel avatar and title, and shows the check view only when
     * the row's id appears in the dialog channel's followersByUsersChannels.
     */
    private class MyAdapter extends ArrayAdapter<ChannelVO> {

        private RoundedImageView avatar;
        private TextView label;
        private View checked;

        public MyAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise inflates a new one unattached,
            // because the ListView attaches it.
            ViewGroup v = (ViewGroup) convertView;
            if (v == null) {
                v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.recoub_to_list_item_vile, parent, false);
            }
            ChannelVO item = getItem(position);

            avatar = (RoundedImageView) v.findViewById(R.id.imageView);
            label = (TextView) v.findViewById(R.id.label);
            checked = v.findViewById(R.id.checked);
            avatar.setImageUrl(item.avatarVersions.getUrl(AvatarVersions.VersionsEnum.ios_large));
            label.setText(item.title);
            boolean follow = false;
            // The null check sits in the loop condition, so a null array leaves follow false and
            // no row is checked.
            for (int i = 0; channel.followersByUsersChannels != null && i < channel.followersByUsersChannels.length; i++) {
                if (channel.followersByUsersChannels[i] == item.id) {
                    follow = true;
                }
            }
            checked.setVisibility(follow ? View.VISIBLE : View.GONE);
            return v;
        }
    }

    private ListView lv;

    private ChannelBaseVO channel;
    private MyAdapter adapter;
    private FollowObserver observer;
    /**
     * Pending follow requests keyed by target channel id; an entry lives from the tap until the
     * request completes or fails with a service exception.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();

    public FollowChannelMenuDialog(Context context, ChannelBaseVO channel, FollowObserver observer) {
        super(context);
        this.channel = channel;
        this.observer = observer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        setContentView(R.layout.follow_channel_dialog);

        lv = (ListView) findViewById(R.id.listView);
        lv.setOnItemClickListener(this);

        setCanceledOnTouchOutside(true);
        setOnCancelListener(null);

        // Sizes the window to its content and centers it, replacing the default dialog width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        adapter = new MyAdapter(getContext(), 0);
        lv.setAdapter(adapter);

        // With no cached session, fetches one and builds the list on its emission; buildList then
        // reads getLastSession again rather than the emitted value.
        if (getSession() == null) {
            sessionObs = App.getService().getSession();
            sessionObs.subscribe(new CoubServiceSubscriber<SessionVO>() {
                @Override
                public void onNext(SessionVO s) {
                    buildList();
                }
            });
        } else {
            buildList();
        }
    }

    // Restores an empty, hidden dialog state so the dialog gets created without being shown.
    public void make() {
        Bundle myBundle = new Bundle();
        myBundle.putBoolean("android:dialogShowing", false);
        myBundle.putBundle("android:dialogHierarchy", new Bundle());
        onRestoreInstanceState(myBundle);
    }

    private void buildList() {
        ArrayList<ChannelVO> sorted = new ArrayList<ChannelVO>(getSession().getChannels());
        sortByFollowOccasion(sorted);
        adapter.addAll(sorted);
    }

    /**
     * Stable sort that puts channels with iFollowHim true first and keeps the input order within
     * each group, e.g. [A(false), B(true), C(false)] becomes [B, A, C].
     */
    private void sortByFollowOccasion(ArrayList<ChannelVO> sorted) {
        Collections.sort(sorted, new Comparator<ChannelVO>() {
            @Override
            public int compare(ChannelVO lhs, ChannelVO rhs) {
                boolean l = lhs.iFollowHim;
                boolean r = rhs.iFollowHim;
                return l == r ? 0 : l ? -1 : 1;
            }
        });
    }

    /**
     * Returns false when the dialog was never created (adapter null) or the list does not hold
     * exactly one row, e.g. zero or two channels; with one row it runs the normal tap path through
     * onItemClick and dismisses.
     */
    public boolean autoFollowIfAvailable() {
        boolean res = false;
        if (adapter != null && adapter.getCount() == 1) {
            lv.performItemClick(null, 0, 0);
            super.dismiss();
            res = true;
        }
        return res;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final int channelId = adapter.getItem(position).id;

        // A request for this channel is still pending, so the tap is dropped to avoid a second
        // concurrent toggle.
        if (subscriptions.containsKey(channelId)) {
            return;
        }

        boolean alreadyFollow = false;
        if (channel.followersByUsersChannels != null) {
            for (int i = 0; i < channel.followersByUsersChannels.length; i++) {
                if (channel.followersByUsersChannels[i] == channelId) {
                    alreadyFollow = true;
                }
            }
        }

        // The flag sent is the inverse of the current local state, so a channel that already
        // follows is toggled off and any other is toggled on.
        Observable<CoubService.Status> o = App.getService().followChannel(channel.id, channelId, !alreadyFollow);
        Subscription s = o.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
            @Override
            public void onCompleted() {
                subscriptions.remove(channelId);
            }

            @Override
            protected void onServiceException(CoubException.Service exception) {
                // On a service error the pending entry is cleared and the id is taken out of the
                // local list, undoing the optimistic add.
                subscriptions.remove(channelId);
                revertFollow(channelId);
            }

            @Override
            public void onNext(CoubService.Status coubVO) {

            }
        });
        subscriptions.put(channelId, s);

        // The local list changes before any reply arrives: an existing follow is removed through
        // revertFollow, otherwise the id is appended once, creating the array when it is null.
        if (alreadyFollow) {
            revertFollow(channelId);
        } else {
            if (channel.followersByUsersChannels == null) {
                channel.followersByUsersChannels = new int[0];
            }
            boolean shouldAddToList = true;
            for (int i = 0; i < channel.followersByUsersChannels.length; i++) {
                if (channel.followersByUsersChannels[i] == channelId) {
                    shouldAddToList = false;
                }
            }
            if (shouldAddToList) {
                channel.followersByUsersChannels = addElement(channel.followersByUsersChannels, channelId);
            }
        }
        // True when at least one of the session's channels follows this channel, e.g. [5] gives
        // true and [] gives false.
        channel.iFollowHim = channel.followersByUsersChannels.length > 0;
        adapter.notifyDataSetChanged();
        if (observer != null) {
            observer.update();
        }
        super.dismiss();
    }

    /**
     * Removes channelId only if present, recomputes iFollowHim, redraws the rows and notifies the
     * observer; followersByUsersChannels must be non-null when this runs.
     */
    private void revertFollow(int channelId) {
        boolean shouldRemoveFromList = false;
        for (int i = 0; i < channel.followersByUsersChannels.length; i++) {
            if (channel.followersByUsersChannels[i] == channelId) {
                shouldRemoveFromList = true;
            }
        }
        if (shouldRemoveFromList) {
            channel.followersByUsersChannels = removeElement(channel.followersByUsersChannels, channelId);
        }
        channel.iFollowHim = channel.followersByUsersChannels.length > 0;
        adapter.notifyDataSetChanged();

        if (observer != null) {
            observer.update();
        }
    }

    /**
     * Returns a new array one longer with the element at the end, e.g. [3, 7] plus 9 gives [3, 7,
     * 9].
     */
    int[] addElement(int[] array, int element) {
        int[] result = Arrays.copyOf(array, array.length + 1);
        result[result.length - 1] = element;
        return result;
    }

    // Moves the element to the last slot, then drops that slot.
    int[] removeElement(int[] array, int element) {
        // Order is not kept: removing 3 from [3, 7, 9] swaps it with the last slot to get [9, 7,
        // 3], then the copy gives [9, 7]. Callers check presence first, because with an absent
        // element the last entry is dropped. The input array is changed in place by the swap.
        for (int i = 0; i < array.length; i++) {
            if (array[i] != element || (i == array.length - 1)) {
                continue;
            }

            int temp = array[(array.length - 1)];
            array[(array.length - 1)] = element;
            array[i] = temp;
        }
        return Arrays.copyOf(array, array.length - 1);
    }

    /**
     * Reads the service's cached session; may be null before one has been fetched, which onCreate
     * checks.
     */
    private SessionVO getSession() {
        return App.getService().getLastSession();
    }

    public interface FollowObserver {
        public void update();
    }
}
