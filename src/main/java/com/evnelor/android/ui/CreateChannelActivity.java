/*
 * Screen for creating a channel. onCreate places a text input fragment in the container and wires
 * the progress button to showCreateDialog, which checks the entered name and opens a creation
 * dialog for it. On success the screen closes with a confirmation message; on failure it stays
 * open.
 */
package com.evnelor.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.evnelor.android.App;
import com.evnelor.android.R;

import unnamed.CreateChannelDialog;
import unnamed.FragmentTags;
import unnamed.StringUtils2;
import unnamed.TextInputFragment;

public class CreateChannelActivity extends CoubActivity {
    public TextInputFragment channelFragment;

    @Override
    public String getScreenName() {
        return "CreateChannelActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558431);
        findViewById(R.id.progressButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CreateChannelActivity.this.showCreateDialog();
            }
        });
        this.channelFragment = TextInputFragment.newInstance();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        TextInputFragment textInputFragment = this.channelFragment;
        // Tagged with the tag FragmentTags derives from the fragment itself.
        beginTransaction.replace(R.id.container, textInputFragment, FragmentTags.tagOf(textInputFragment));
        beginTransaction.commit();
    }

    public void showCreateDialog() {
        // Blank input stops here with a message, and no dialog is shown.
        if (StringUtils2.isBlank(this.channelFragment.getInputText())) {
            Toast.makeText(this, 2131820773, 1).show();
            return;
        }
        // The text is read again here, so the dialog gets whatever the field holds at the moment
        // of the click.
        CreateChannelDialog dialog = CreateChannelDialog.newInstance(this.channelFragment.getInputText());
        dialog.setListener(new CreateChannelDialog.Listener() {
            @Override
            public void onFailure() {
                // On failure the screen stays open and only App.Companion.checkFirstStart is
                // called.
                App.Companion.checkFirstStart();
            }

            @Override
            public void onSuccess() {
                Activity activity = CreateChannelActivity.this;
                Toast.makeText(activity, activity.getString(2131820624), 1).show();
                // Shows the success message, then finishes this activity.
                CreateChannelActivity.this.finish();
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.dialogTag());
    }
}
