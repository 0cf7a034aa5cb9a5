/*
 * Shows a small popup list anchored near the top-right of the screen and maps a tap on each row to
 * one callback of MyMenuListener. The row labels come from the user_activity_menu_lines string
 * array, and onItemClick dispatches by row position. The order of that array therefore has to
 * match the switch: add channel, account settings, likes, terms of service, report a problem, log
 * out.
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnelor.android.R;
import com.evnelor.android.fragments.BaseDialogFragment;
import com.evnelor.android.utils.Utils;

public class UserActivityMenu extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private MyMenuListener listener;
    private ListView lv;
    private String[] lines;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), getTheme());

        this.lines = getResources().getStringArray(R.array.user_activity_menu_lines);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);

        dialog.setContentView(R.layout.user_activity_menu_dialog);

        lv = (ListView) dialog.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.user_activity_menu_list_item,R.id.textView,lines));
        lv.setOnItemClickListener(this);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);

        // Width is fixed at 230dp converted to pixels. With TOP|RIGHT gravity the x and y offsets
        // are measured from the right and top edges, and both use settings_popup_offset.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) Utils.dpToPx(getResources(), 230);
        lp.gravity = Gravity.TOP|Gravity.RIGHT;
        lp.x = getResources().getDimensionPixelOffset(R.dimen.settings_popup_offset);
        lp.y = getResources().getDimensionPixelOffset(R.dimen.settings_popup_offset);
        dialog.getWindow().setAttributes(lp);
        return dialog;

    }

    public static UserActivityMenu newInstance() {
        return new UserActivityMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored when no listener is set, and positions above 5 match no case; the
        // dialog stays open after a tap.
        if(listener != null)
            switch (position) {
                case 0: listener.onAddChannelClicked(); break;
                case 1: listener.onAccSettingsClicked(); break;
                case 2: listener.onLikesClicked(); break;
                case 3: listener.onTermsOfServiceClicked(); break;
                case 4: listener.onReportProblemClicked(); break;
                case 5: listener.onLogoutClicked(); break;
            }
    }

    public void setListener(MyMenuListener listener){
        this.listener = listener;
    }

    public interface MyMenuListener{
        void onAddChannelClicked();
        void onLikesClicked();
        void onAccSettingsClicked();
        void onReportProblemClicked();
        void onTermsOfServiceClicked();
        void onLogoutClicked();
    }

    /**
     * Dismissing here closes the popup whenever the host is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
