/*
 * Hosts CreateCoubFragment, where the user enters a title and tags, and answers its callbacks
 * about channel and visibility. Both of those are filled lazily: the user's current channel and
 * the PUBLIC visibility are the defaults. Chooser dialogs report changes back through onChannelSet
 * and onPrivacyTypeSet, which then refresh the fragment. The post button appears only when the
 * fragment reports a real change. Clicking it builds a CoubSimple and binds CoubUploadService.
 * onServiceConnected hands the data to the service, records analytics events and opens the main
 * activity, and onPause undoes the binding.
 */
package com.evnelor.android.ui.editor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.background.CoubUploadService;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.dto.CoubPrivacyData;
import com.evnelor.android.dto.editor.CoubSimple;
import com.evnelor.android.fragments.CreateCoubFragment;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.processors.ChannelChooser;
import com.evnelor.android.processors.CoubVisibilityChooser;
import com.evnelor.android.ui.CoubSessionActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Activity to enter/choose metadata for coub and upload it after that
 * Ui is based on CreateCoubFragment
 */
public class CreateCoubActivity extends CoubSessionActivity
															implements CreateCoubFragment.InteractionInterface,
                                                                        CoubVisibilityChooser.PrivacyChangeListener,
                                                                        ChannelChooser.CoubChannelChangeListener {

  private static final String TAG = "CreateCoubActivity";

  private CreateCoubFragment     ccFr;

  private View postBtn;

  private List<CoubPrivacyData>  privacyTypes;

  private ChannelVO              channel;
  private CoubPrivacyData        visibility;

  private CoubSimple             data;

  private CoubUploadService      uploadService;
  /**
   * Becomes true only once the connection callback runs; onPause checks it together with
   * uploadService before unbinding.
   */
  private boolean                binded = false;

  private ServiceConnection      serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service) {
      Log.d(TAG, "Service CONNECTED");
      // Assumes the binder is the service's local UploadServiceBinder, which holds only when the
      // service runs in this process.
      uploadService = ((CoubUploadService.UploadServiceBinder)service).getService();
      binded = true;
      // data is built in initiateCoubUpload before binding, so a connection started by a click
      // carries the coub to upload.
      if (data != null) {
        uploadService.createCoub(data);
      }
      CesService.getInstance().trackEvent(new Event("editor_coub_published"));
      MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("editor_coub_published"));

      // The main screen opens right after the upload is handed off, without waiting for the upload
      // to finish.
      getApp().startMainActivity();
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
      uploadService = null;
    }
  };


  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_coub);

    postBtn = findViewById(R.id.post_btn);
    showCreateCoubFragment();
  }

  private void showCreateCoubFragment() {
    ccFr = CreateCoubFragment.newInstance();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.fragment_container, ccFr, ccFr.getFrTAG());
    ft.commit();

    // The button lives in the activity layout rather than the fragment, so its click handler is
    // wired here.
    postBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        initiateCoubUpload();
      }
    });
  }

  private void initiateCoubUpload() {
    // channel and visibility are dereferenced unchecked, so getCurrentChannel/onChannelSet and
    // getVisibilityType/onPrivacyTypeSet must have filled them before a click.
    Timber.d("Channel name: " + channel.title + " channel ID: " + channel.id);
    Timber.d("Title: " + ccFr.getTitle());
    Timber.d("Tags as string: " + ccFr.getTagsAsString());
    Timber.d("Privacy type: " + visibility.getType().toString());

    data = new CoubSimple();
    data.channelId = channel.id;
    data.title = ccFr.getTitle();
    data.tags = ccFr.getTagsAsString();
    // The visibility is sent as the enum constant's toString text.
    data.originalVisibilityType = visibility.getType().toString();
    // Age restriction and reuse are always sent as false; the activity offers no way to set them.
    data.ageRestricted = false;
    data.allowReuse = false;

    final Intent serviceIntent = new Intent(this, CoubUploadService.class);

    // BIND_AUTO_CREATE starts the service if needed; the upload itself happens in
    // onServiceConnected.
    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onResume() {
    super.onResume();
  }


  @Override
  public void onPause() {
    super.onPause();

    if (this.uploadService != null && this.binded) {
      unbindService(serviceConnection);
      this.binded = false;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


//  //////////////////////////////////////////////////////////////////////////////////////////
//  /////////////////////////////Choosers stuff/////////////////////////////////////////////
//  ////////////////////////////////////////////////////////////////////////////////////////

  private void showChooseChannelDialog() {
    ChannelChooser channelChooser = ChannelChooser.newInstance();
    channelChooser.show(this.getSupportFragmentManager(), channelChooser.getFrTAG());
  }

  private void showChooseCoubPrivacyDialog() {
    CoubVisibilityChooser privacyChooserDialog = CoubVisibilityChooser.newInstance();
    privacyChooserDialog.show(this.getSupportFragmentManager(), privacyChooserDialog.getFrTAG());
  }

  @Override
  public void onBackPressed() {
    // Leaves without asking only when both title and tags are empty; otherwise a dialog asks, OK
    // finishes the activity and Cancel just closes the dialog.
    if (ccFr.getTitle().equals("") && ccFr.getTagsAsString().equals("")) {

      super.onBackPressed();

    } else {
      new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK)
      .setTitle(getString(R.string.attention_title))
      .setMessage(getString(R.string.coub_media_data_discarded))
      .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
          finish();
        }
      })
      .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
        }
      })
      .setIcon(android.R.drawable.ic_dialog_alert)
      .show();
    }
  }

  @Override
  public void onChannelSet(int channelId) {
    // Skips work when the same channel is chosen again; if no session channel has the id, the
    // previous channel stays.
    if (channel == null || channel.id != channelId) {
      for (ChannelVO c : App.getService().getLastSession().getChannels()) {
        if (c.id == channelId)  channel = c;
      }
      // Refreshes the fragment so it shows the newly chosen channel.
      ccFr.updateFields();
    }
  }

  @Override
  public ArrayList<ChannelVO> getChannelArray() {
    return App.getService().getLastSession().getChannels();
  }

  @Override
  public List<CoubPrivacyData> getVisibilityData() {
    // The privacy list is built lazily, on first request, by whichever getter asks for it.
    if (privacyTypes == null) generatePrivacyTypes();

    return privacyTypes;
  }

  @Override
  public void onPrivacyTypeSet(CoubVO.VisibilityType type) {
    // Acts only after visibility has been set, which through getVisibilityType also guarantees
    // privacyTypes exists; with visibility still null the request is ignored.
    if (visibility != null && visibility.getType() != type) {
      for (CoubPrivacyData data : privacyTypes) {
        if (data.getType() == type)    visibility = data;
      }
      ccFr.updateFields();
    }
  }

  @Override
  public ChannelVO getCurrentChannel() {
    // A default is picked on first access, so the fragment can query before the user chooses.
    if (channel == null) setDefaultChannel();

    return channel;
  }

  @Override
  public CoubPrivacyData getVisibilityType() {
    if (privacyTypes == null) generatePrivacyTypes();
    // Order matters: setDefaultVisibility walks privacyTypes, so the list must exist first.
    if (visibility == null) setDefaultVisibility();

    return visibility;
  }

  @Override
  public void changeChannel() {
    showChooseChannelDialog();
  }

  @Override
  public void changeVisibility() {
    showChooseCoubPrivacyDialog();
  }

  @Override
  public void dataChanged(boolean realChange) {
    // The fragment decides what counts as a real change; the post button shows only then.
    postBtn.setVisibility(realChange ? View.VISIBLE : View.GONE);
  }

  private void generatePrivacyTypes() {
    // The string array needs at least four entries, whose order matches the icons and types below.
    String[] fineNames = getResources().getStringArray(R.array.coub_privacy_type_fine);
    privacyTypes = new ArrayList<CoubPrivacyData>();

    privacyTypes.add(new CoubPrivacyData(R.drawable.public_channel_icon,       fineNames[0], CoubVO.VisibilityType.PUBLIC));
    privacyTypes.add(new CoubPrivacyData(R.drawable.private_channel_icon,      fineNames[1], CoubVO.VisibilityType.PRIVATE));
    privacyTypes.add(new CoubPrivacyData(R.drawable.friends_only_channel_icon, fineNames[2], CoubVO.VisibilityType.FRIENDS));
    privacyTypes.add(new CoubPrivacyData(R.drawable.unlisted_channel_icon,     fineNames[3], CoubVO.VisibilityType.UNLISTED));
  }

  private void setDefaultVisibility() {
    // PUBLIC is always among the four generated entries, so visibility is always non-null
    // afterwards.
    for (CoubPrivacyData data : privacyTypes) {
      if (data.getType() == CoubVO.VisibilityType.PUBLIC)    visibility = data;
    }
  }

  private void setDefaultChannel() {
    for (ChannelVO c : App.getService().getLastSession().getChannels()) {
      // Matches the session user's current channel; if none of the session channels has that id,
      // channel stays null.
      if (c.id == App.getService().getLastSession().user.currentChannel.id)  channel = c;
    }
  }
}
