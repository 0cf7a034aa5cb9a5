/*
 * Screen for editing one coub's info. It reads the coub id from the launching intent, refreshes
 * the session, fetches the coub, and only then shows EditCoubInfoFragment, which reads and writes
 * its state through the interface methods here. Visibility and channel choices live in this
 * activity and are filled lazily from the loaded coub. Chooser dialogs report picks through
 * onPrivacyTypeSet and onChannelSet, which then ask the fragment to redraw. The post button shows
 * only while the fragment reports changes, and it sends the fragment's edited info to the service;
 * deletion asks for confirmation first and returns to the main screen once it completes.
 */
package com.evnelor.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.dto.CoubPrivacyData;
import com.evnelor.android.fragments.EditCoubInfoFragment;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.processors.ChannelChooser;
import com.evnelor.android.processors.CoubVisibilityChooser;
import com.evnelor.android.service.CoubService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class EditCoubInfoActivity extends CoubSessionActivity
        implements EditCoubInfoFragment.InteractionInterface, CoubVisibilityChooser.PrivacyChangeListener, ChannelChooser.CoubChannelChangeListener {
    /**
     * Intent extra key for the coub id; the value must be a positive int or the screen closes at
     * once.
     */
    public static final String EXTRA_COUB_ID = "extra_coub_id";

    private View postBtn;
    private EditCoubInfoFragment eciFr;
    /**
     * Last coub received from the service, replaced by the response of each successful update;
     * null until the first fetch arrives.
     */
    private CoubVO coub;
    /**
     * Channel currently picked for the coub; null until getCurrentChannel fills it from the coub's
     * own channel.
     */
    private ChannelVO channel;
    private CoubPrivacyData visibility;
    /**
     * Built on first use from a string array whose order must match the four visibility types
     * added in generatePrivacyTypes.
     */
    private List<CoubPrivacyData> privacyTypes;

    private int coubId;
    /**
     * Kept only for the fetch request, so it can be cancelled before a new fetch and in onDestroy.
     */
    private Subscription coubSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_coub_info);

        postBtn = findViewById(R.id.post_btn);

        // A missing extra yields -1, which fails the positive check below and closes the screen
        // with a toast.
        coubId = getIntent().getIntExtra(EXTRA_COUB_ID, -1);
        if (coubId > 0) {
            // The coub fetch starts from onSessionUpdated once the session is ready, not here.
            updateSession();
        } else {
            finish();
            App.showCustomToast("Wrong Coub Id", Gravity.CENTER);
        }
    }

    @Override
    protected void onSessionUpdated(SessionVO session) {
        getCoubInfo();
    }

    @Override
    protected void onSessionError(Exception e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (coubSubscription != null) {
            coubSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void getCoubInfo() {
        Observable<CoubVO> updateObservable = App.getService().getCoub(coubId);
        // Any earlier fetch is unsubscribed before the new one, so repeated session updates cannot
        // deliver two coubs and show the fragment twice.
        if (coubSubscription != null) {
            coubSubscription.unsubscribe();
        }
        coubSubscription = updateObservable.subscribe(new CoubServiceSubscriber<CoubVO>() {

            @Override
            protected void onServiceException(CoubException.Service exception) {
                // A service error closes the screen, since the fragment cannot be shown without a
                // coub.
                finish();
                App.showNetworkErrorToast();
            }

            @Override
            public void onNext(CoubVO coub) {
                // The coub is stored before the fragment is created, so the fragment's getCoub
                // call finds it.
                EditCoubInfoActivity.this.coub = coub;
                showEditCoubInfoFragment();
            }
        });
    }

    private void showEditCoubInfoFragment() {
        eciFr = EditCoubInfoFragment.newInstance();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, eciFr, eciFr.getFrTAG());
        // The fetch may answer after the activity has saved its state, where a plain commit would
        // throw; allowing state loss avoids that.
        ft.commitAllowingStateLoss();
        // The post button gets its listener only here, so taps before the coub has loaded do
        // nothing.
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCoubInfo();
            }
        });
    }

    private void updateCoubInfo() {
        // Sends whatever the fragment has collected, not this activity's coub field.
        Observable<CoubVO> updateObservable = App.getService().updateCoubInfo(eciFr.getCoubInfo());

        updateObservable.subscribe(new Subscriber<CoubVO>() {
            @Override
            public void onCompleted() {
                App.showCustomToast("Update Completed", Gravity.CENTER);
            }

            @Override
            public void onError(Throwable e) {
                // After a failure the fragment redraws from the unchanged coub.
                eciFr.updateFields();
                App.showCustomToast("Update Failed", Gravity.CENTER);
            }

            @Override
            public void onNext(CoubVO coub) {
                // Stores the server's copy, so later getCoub calls and the fragment's redraw use
                // the updated values.
                EditCoubInfoActivity.this.coub = coub;
                eciFr.updateFields();
            }
        });
    }

    private void generatePrivacyTypes() {
        String[] fineNames = getResources().getStringArray(R.array.coub_privacy_type_fine);
        privacyTypes = new ArrayList<>();
        // fineNames needs at least four entries; indexes 0 to 3 map to public, private, friends
        // and unlisted in that order.
        privacyTypes.add(new CoubPrivacyData(R.drawable.public_channel_icon, fineNames[0], CoubVO.VisibilityType.PUBLIC));
        privacyTypes.add(new CoubPrivacyData(R.drawable.private_channel_icon,fineNames[1], CoubVO.VisibilityType.PRIVATE));
        privacyTypes.add(new CoubPrivacyData(R.drawable.friends_only_channel_icon,fineNames[2], CoubVO.VisibilityType.FRIENDS));
        privacyTypes.add(new CoubPrivacyData(R.drawable.unlisted_channel_icon,fineNames[3], CoubVO.VisibilityType.UNLISTED));
    }

    private void setDefaultVisibility() {
        // Picks the entry whose type equals the coub's visibility; if none matches, visibility
        // stays null and getVisibilityType rescans on its next call.
        for (CoubPrivacyData data : privacyTypes) {
            if (data.getType() == coub.visibility) {
                visibility = data;
            }
        }
    }

    private void setDefaultChannel() {
        // Matches by id against the session's channels; if the coub's channel is not among them,
        // channel stays null.
        for (ChannelVO c : App.getService().getLastSession().getChannels()) {
            if (c.id == coub.channel.id) {
                channel = c;
            }
        }
    }

    @Override
    public SessionVO getSession() {
        return App.getService().getLastSession();
    }

    @Override
    public CoubVO getCoub() {
        return coub;
    }

    @Override
    public void deleteCoub() {
        // Only the positive button sends the delete request; the empty negative listener just lets
        // the dialog close.
        new AlertDialog.Builder(EditCoubInfoActivity.this, AlertDialog.THEME_HOLO_DARK)
                .setTitle(getString(R.string.delete_coub))
                .setMessage(getString(R.string.delete_coub_question))
                .setPositiveButton(getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCoubRequest();
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void deleteCoubRequest() {
        // Deletion is keyed by the coub's permalink rather than by coubId.
        Observable<CoubService.Status> updateObservable = App.getService().deleteCoub(coub.permalink);

        updateObservable.subscribe(new Subscriber<CoubService.Status>() {
            @Override
            public void onCompleted() {
                // After a completed delete the app goes to its main screen, since the coub no
                // longer exists to edit.
                getApp().startMainActivity();
            }

            @Override
            public void onError(Throwable e) {
                eciFr.updateFields();
                App.showCustomToast("Delete Failed", Gravity.CENTER);
            }

            @Override
            public void onNext(CoubService.Status status) {
                eciFr.updateFields();
            }
        });
    }

    @Override
    public void changeChannel() {
        ChannelChooser channelChooser = ChannelChooser.newInstance();
        channelChooser.show(getSupportFragmentManager(), channelChooser.getFrTAG());
    }

    @Override
    public void changeVisibility() {
        CoubVisibilityChooser privacyChooserDialog = CoubVisibilityChooser.newInstance();
        privacyChooserDialog.show(getSupportFragmentManager(), privacyChooserDialog.getFrTAG());
    }

    @Override
    public void dataChanged(boolean isChanged) {
        // GONE rather than INVISIBLE, so the button takes no space while nothing has changed.
        postBtn.setVisibility(isChanged ? View.VISIBLE : View.GONE);
    }

    @Override
    public CoubPrivacyData getVisibilityType() {
        // The list and the default are built lazily because the fragment may ask before any
        // chooser opens; this needs the coub to be loaded already.
        if (privacyTypes == null) {
            generatePrivacyTypes();
        }
        if (visibility == null) {
            setDefaultVisibility();
        }
        return visibility;
    }

    @Override
    public ChannelVO getCurrentChannel() {
        if (channel == null) {
            setDefaultChannel();
        }
        return channel;
    }

    @Override
    public void onChannelSet(int channelId) {
        // Ignored while no channel is set or when the same channel is picked; an id not found in
        // the session keeps the old channel but still redraws the fragment.
        if (channel != null && channel.id != channelId) {
            for (ChannelVO c : App.getService().getLastSession().getChannels()) {
                if (c.id == channelId) {
                    channel = c;
                }
            }
            eciFr.updateChannelInfo();
        }
    }

    @Override
    public ArrayList<ChannelVO> getChannelArray() {
        return App.getService().getLastSession().getChannels();
    }

    @Override
    public List<CoubPrivacyData> getVisibilityData() {
        if (privacyTypes == null) {
            generatePrivacyTypes();
        }
        return privacyTypes;
    }

    @Override
    public void onPrivacyTypeSet(CoubVO.VisibilityType type) {
        // Nothing happens when no visibility is set yet or the type is unchanged; privacyTypes is
        // non-null here because visibility can only be set after it is built.
        if (visibility != null && visibility.getType() != type) {
            for (CoubPrivacyData data : privacyTypes) {
                if (data.getType() == type) {
                    visibility = data;
                }
            }
            eciFr.updatePrivacyInfo();
        }
    }
}
