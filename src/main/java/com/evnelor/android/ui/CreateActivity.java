/*
 * Hosts a creation fragment and listens on the local broadcast manager for video-processing
 * broadcasts, then hands a result back to whoever started it. The receiver is registered in
 * onCreate after the fragment is created and unregistered in onDestroy, so broadcasts reach it
 * only between those two calls. A broadcast carrying video data ends the activity through
 * finishWithVideo. One carrying a progress value updates the fragment. Otherwise the fragment goes
 * back to READY, a toast is shown and the error link is logged.
 */
package com.evnelor.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evnelor.android.App;
import com.evnelor.core.model.UploadVideoStatus;
import com.evnelor.editor.model.EditorSource;
import com.google.android.material.R;

import unnamed.Analytics;
import unnamed.CreationFragment;
import unnamed.FragmentTransaction;
import unnamed.Intrinsics;
import unnamed.LocalBroadcastManager;

public final class CreateActivity
  extends AppCompatActivity
{
  private CreationFragment creationFragment;
  /**
   * Matches only the VIDEO_PROCESSED action; it is paired with the receiver below when registering
   * in onCreate.
   */
  private final IntentFilter videoProcessedFilter = new IntentFilter("com.evnelor.android.action.VIDEO_PROCESSED");
  private final BroadcastReceiver videoProcessedReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(intent, "intent");
      UploadVideoStatus.Data videoData;
      // Video data takes priority: when that extra is present, the progress extra is never read.
      if (intent.hasExtra("com.evnelor.android.extra.COUB_VIDEO_DATA"))
      {
        videoData = (UploadVideoStatus.Data)intent.getParcelableExtra("com.evnelor.android.extra.COUB_VIDEO_DATA");
        finishWithVideo(videoData);
      }
      else
      {
        // -1 is the default for a missing extra, so it means "no progress". A broadcast with 0.5
        // only updates the fragment and leaves the activity open, while an explicit -1 is treated
        // as missing.
        float progress = intent.getFloatExtra("com.evnelor.android.extra.PROCESSING_PROGRESS", -1.0F);
        if (progress != -1.0F)
        {
          creationFragment.updateProgress(progress);
        }
        else
        {
          creationFragment.setState(CreationFragment.UploadState.READY);
          if ((UploadVideoStatus.Data)intent.getParcelableExtra("com.evnelor.android.extra.COUB_VIDEO_DATA") == null)
          {
            String externalLink = intent.getStringExtra("com.evnelor.android.extra.ERROR_LINK");
            App.Companion.showToast(getString(2131820849));
            // getStringExtra gives null when no link was sent, and that null is logged as is.
            Analytics.logEvent("linkFromExternalVideo", externalLink);
          }
        }
      }
    }
  };
  
  public final void finishWithVideo(UploadVideoStatus.Data data)
  {
    Intrinsics.checkParameterIsNotNull(data, "data");
    // The result goes onto the intent that launched this activity, under "extra_uri", and is
    // returned with setResult(-1), which is RESULT_OK.
    getIntent().putExtra("extra_uri", (Parcelable)EditorSource.Companion.fromUploadData(data));
    setResult(-1, getIntent());
    finish();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2131492900);
    // The fragment must exist before the receiver is registered below, because onReceive calls it
    // directly.
    creationFragment = CreationFragment.factory.newInstance();
    FragmentTransaction localFragmentTransaction = getSupportFragmentManager().a();
    CreationFragment localCreationFragment = creationFragment;
    if (localCreationFragment == null) {
      Intrinsics.throwUninitializedPropertyAccessException("creationFragment");
    }
    localFragmentTransaction.b(R.id.container, (Fragment)localCreationFragment).c();
    LocalBroadcastManager.getInstance((Context)this).registerReceiver(videoProcessedReceiver, videoProcessedFilter);
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // Matches the registration in onCreate; without it the local broadcast manager would keep
    // referring to the receiver and this activity after destruction.
    LocalBroadcastManager.getInstance((Context)this).unregisterReceiver(videoProcessedReceiver);
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
}
