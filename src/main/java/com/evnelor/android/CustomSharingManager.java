/*
 * Builds and shows a grid dialog of share targets for a coub or a channel, then runs the action of
 * whichever target is tapped. share() stores the context and the item in fields, rebuilds the
 * target list, and opens the dialog only for a channel or for a coub that is neither unlisted nor
 * private; the two tracking events fire in every case. The adapter and every inner action class
 * read those shared fields when they run, so they rely on share() having been called first.
 * Dismissing or cancelling the current dialog clears the context. App targets send plain text to
 * one package and fall back to its market page when that package is missing.
 */
package com.evnelor.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.mixpanel.MixpanelService;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.processors.InstagramShareProcessor;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CustomSharingManager {

    /**
     * Package names serve three purposes: the installed check in getPackageInfo, the target in
     * setPackage, and the id in the market details link.
     */
    private static final String PKG_INSTAGRAM = "com.instagram.android";
    private static final String PKG_FACEBOOK = "com.facebook.katana";
    private static final String PKG_MESSENGER = "com.facebook.orca";
    private static final String PKG_TWITTER = "com.twitter.android";
    private static final String PKG_HANGOUTS = "com.google.android.talk";
    private static final String PKG_WHATSAPP = "com.whatsapp";

    public static final String HTTP_COUB_COM_VIEW = "http://evnelor.com/view/";
    public static final String HTTP_COUB_COM = "http://evnelor.com/";

    /**
     * Rebuilt on each share() call; ShareAdapter copies a filtered subset of it.
     */
    private ArrayList<ShareItem> shareList = new ArrayList<>();
    /**
     * Filled by initSharingOptions with the activities that accept a plain-text ACTION_SEND.
     */
    List<ResolveInfo> resInfo;
    private PackageManager pm;

    private ClipboardManager cm;
    /**
     * The object being shared, set by share() and read by each action at click time; only CoubVO
     * and ChannelVO produce non-empty text or links.
     */
    private Object shareItem;
    /**
     * Set by share() and cleared to null when the current dialog is dismissed or cancelled; the
     * adapter, initSharingOptions and all actions call through it.
     */
    private Context ctx;
    /**
     * At most one dialog is tracked; getShareDialog closes a showing one before making a new one.
     */
    private Dialog shareDialog;

    /**
     * Only the two managers are kept here; no context exists until share() supplies one.
     */
    public CustomSharingManager(PackageManager pm, ClipboardManager cm) {
        this.pm = pm;
        this.cm = cm;
    }

    /**
     * Needs ctx already set, because every label comes from ctx.getString. The list is cleared
     * first so repeated share() calls don't stack duplicates. The nine entries are added in grid
     * order, before ShareAdapter drops any of them.
     */
    private void initSharingOptions() {
        shareList.clear();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        resInfo = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        ShareItem fbShare = new ShareItem(R.drawable.ic_share_facebook, ctx.getString(R.string.share_facebook),
                new AppShare(PKG_FACEBOOK));
        shareList.add(fbShare);

        ShareItem twShare = new ShareItem(R.drawable.ic_share_twitter, ctx.getString(R.string.share_twitter),
                new AppShare(PKG_TWITTER));
        shareList.add(twShare);

        // This entry uses InstaShare instead of AppShare, and ShareAdapter keeps it only when the
        // shared item is a coub.
        ShareItem instaShare = new ShareItem(R.drawable.ic_share_instagram, ctx.getString(R.string.share_instagram),
                new InstaShare(PKG_INSTAGRAM));
        shareList.add(instaShare);

        ShareItem whatsAppShare = new ShareItem(R.drawable.ic_share_whatsup, ctx.getString(R.string.share_whatsapp),
                new AppShare(PKG_WHATSAPP));
        shareList.add(whatsAppShare);

        ShareItem messengerShare = new ShareItem(R.drawable.ic_share_messenger,
                ctx.getString(R.string.share_messenger), new AppShare(PKG_MESSENGER));
        shareList.add(messengerShare);

        ShareItem hangoutsShare = new ShareItem(R.drawable.ic_share_hangouts, ctx.getString(R.string.share_hangouts),
                new AppShare(PKG_HANGOUTS));
        shareList.add(hangoutsShare);

        ShareItem mailShare = new ShareItem(R.drawable.ic_share_via_email, ctx.getString(R.string.share_mail),
                new MailShare());
        shareList.add(mailShare);

        // Labelled with R.string.other but runs ClipShare, which opens the system share sheet with
        // the bare URL.
        ShareItem clShare = new ShareItem(R.drawable.ic_share_link, ctx.getString(R.string.other), new ClipShare());
        shareList.add(clShare);

        // Kept only for coubs, since EmbedShare casts shareItem to CoubVO.
        ShareItem embedShare = new ShareItem(R.drawable.ic_share_embed_code, ctx.getString(R.string.share_embed_code),
                new EmbedShare());
        shareList.add(embedShare);

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * turns the result to false; the debug log is reached only when the package is found.
     */
    private boolean isPackageInstalled(String packagename) {
        boolean found = true;
        try {
            PackageInfo info = pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            Timber.d("Package " + info.packageName + " found");
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * The order matters: fields are set first, then the list is rebuilt, then the dialog is built,
     * because ShareAdapter reads ctx, shareList and shareItem in its constructor. A private or
     * unlisted coub, or any other type, gets no dialog, but both tracking events are still sent.
     */
    public void share(Context context, Object item) {
        this.ctx = context;
        this.shareItem = item;

        initSharingOptions();

        if (item instanceof ChannelVO) getShareDialog(context.getResources().getString(R.string.share_channel)).show();
            else if (item instanceof CoubVO
                    && ((CoubVO) item).visibility != CoubVO.VisibilityType.UNLISTED
                    && ((CoubVO) item).visibility != CoubVO.VisibilityType.PRIVATE
            ) {
            getShareDialog(context.getResources().getString(R.string.share_coub)).show();
        }
        CesService.getInstance().trackEvent(new Event("sharing_opts_opened"));
        MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("sharing_opts_opened"));
    }

    /**
     * No title feature, a transparent background and a wrap-content window, with the layout size
     * applied after setContentView.
     */
    private Dialog getShareDialog(String title) {
        closeDialog();
        shareDialog = new Dialog(ctx);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        shareDialog.setContentView(R.layout.custom_share_dialog_layout);
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ((TextView) shareDialog.findViewById(R.id.dialog_title)).setText(title);
        setGridAdapter((GridView) shareDialog.findViewById(R.id.grid));

        // Both listeners compare the dialog against the current shareDialog, so an older dialog
        // closing later can't null the context of a newer one.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == shareDialog) ctx = null;
            }
        });
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog == shareDialog) ctx = null;
            }
        });

        return shareDialog;
    }

    /**
     * One adapter object serves as both the data source and the click handler, so positions in
     * getView and onItemClick index the same filtered list.
     */
    private void setGridAdapter(GridView grid) {
        ShareAdapter adapter = new ShareAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(adapter);
    }

    /**
     * The field is nulled only if the dialog was showing; a dialog that is not showing stays
     * referenced until the next one replaces it.
     */
    private void closeDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Grid cells are built in code from the filtered list; no layout is inflated and no views are
     * reused.
     */
    private class ShareAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private ArrayList<ShareItem> customShareList = new ArrayList<>();

        /**
         * The filter compares titles against the localized strings. The embed and share_instagram
         * entries survive only when the item is a CoubVO, and every other entry is always kept.
         * For example, a ChannelVO leaves 7 of the 9 entries.
         */
        public ShareAdapter() {
            for (ShareItem item : shareList) {
                if (!item.title.equals(ctx.getString(R.string.share_embed_code)) &&
                        !item.title.equals(ctx.getString(R.string.share_instagram))) customShareList.add(item);
                else if (shareItem instanceof CoubVO) {
                    customShareList.add(item);
                }
            }
        }

        @Override
        public int getCount() {
            return customShareList.size();
        }

        /**
         * getItem and getItemId are placeholders; onItemClick indexes customShareList by position
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh vertical layout on every call; convertView is ignored.
            LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView icon = new ImageView(ctx);
            icon.setImageResource(customShareList.get(position).getImgRes());

            TextView title = new TextView(ctx);
            title.setGravity(Gravity.CENTER);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setLines(1);
            title.setText(customShareList.get(position).getTitle());
            title.setTextColor(Color.GRAY);
            // Padding is in raw pixels, 10 above and 10 below the one-line title.
            title.setPadding(0, 10, 0, 10);
            layout.addView(icon);
            layout.addView(title);
            return layout;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CesService.getInstance().trackEvent(new Event("coub_card_sharing_occured")
                    .addParam("type", customShareList.get(position).title));
            if (shareItem instanceof CoubVO) {
                MixpanelService.trackEvent(new com.evnelor.android.mixpanel.Event("coub_card_sharing_occured")
                        .addParam("type", customShareList.get(position).title)
                        .addParam("place", ((CoubVO) shareItem).getPlaceName()));
            }
            customShareList.get(position).share();
            shareDialog.dismiss();
        }
    }

    /**
     * Uses the original coub's permalink with a protocol-relative source and a fixed 640 by 640
     * frame. For permalink "abc" the source is "//evnelor.com/embed/abc?muted=false&...".
     */
    private String getEmbedCoubString(CoubVO coub) {
        return "<iframe src=\"//evnelor.com/embed/" + coub.getOriginalCoub().permalink +
                "?muted=false&autostart=false&originalSize=false&hideTopBar=false&" +
                "startWithHD=false\" allowfullscreen=\"true\" frameborder=\"0\" " +
                "width=\"640\" height=\"640\"></iframe>";
    }

    private String getShareCoubString(CoubVO coub) {
        return coub.title + " " + getCoubUrl(coub);
    }

    private String getCoubUrl(CoubVO coub) {
        return HTTP_COUB_COM_VIEW + coub.permalink;
    }

    private String getShareChannelString(ChannelVO channel) {
        return channel.title + " " + getChannelUrl(channel);
    }

    private String getChannelUrl(ChannelVO channel) {
        return HTTP_COUB_COM + channel.permalink;
    }

    /**
     * Any object that is neither a coub nor a channel yields an empty string.
     */
    private String getUrl(Object shareItem) {
        return shareItem instanceof CoubVO ? getCoubUrl((CoubVO) shareItem) :
                shareItem instanceof ChannelVO ? getChannelUrl((ChannelVO) shareItem) : "";
    }

    //Action classes

    public class MailShare implements ShareActionInterface {

        @Override
        public void onShareActionCall() {
            // A mailto URI with an empty address, so the mail app asks the user for a recipient;
            // the subject is the title and the body is the URL.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
            // Two separate checks; an item of any other type starts no activity.
            if (shareItem instanceof CoubVO) {
                i.putExtra(Intent.EXTRA_SUBJECT, ((CoubVO) shareItem).title);
                i.putExtra(Intent.EXTRA_TEXT, getCoubUrl((CoubVO) shareItem));
                ctx.startActivity(Intent.createChooser(i, "Send via mail"));
            }
            if (shareItem instanceof ChannelVO) {
                i.putExtra(Intent.EXTRA_SUBJECT, ((ChannelVO) shareItem).title);
                i.putExtra(Intent.EXTRA_TEXT, getChannelUrl((ChannelVO) shareItem));
                ctx.startActivity(Intent.createChooser(i, "Send via mail"));
            }

        }
    }

    public class InstaShare implements ShareActionInterface {

        private String pkg;

        public InstaShare(String packageName) {
            pkg = packageName;
        }

        @Override
        public void onShareActionCall() {
            // The cast to CoubVO depends on ShareAdapter showing this entry only for coubs;
            // without the package, the market page for it opens instead.
            if (isPackageInstalled(pkg)) {
                InstagramShareProcessor shareDialog = new InstagramShareProcessor(ctx, (CoubVO) shareItem, pkg);
                shareDialog.show();
            } else {
                ctx.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            }
        }
    }

    public class AppShare implements ShareActionInterface {

        private String pkg;

        public AppShare(String packageName) {
            pkg = packageName;
        }

        @Override
        public void onShareActionCall() {

            // setPackage sends the text to that one app. If the app is installed but has no
            // matching activity, the ActivityNotFoundException is logged to Crashlytics and the
            // market page opens instead.
            if (isPackageInstalled(pkg)) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                try {
                    if (shareItem instanceof CoubVO) {
                        i.putExtra(Intent.EXTRA_TEXT, getShareCoubString((CoubVO) shareItem));
                        i.setPackage(pkg);
                        ctx.startActivity(i);
                    }
                    if (shareItem instanceof ChannelVO) {
                        i.putExtra(Intent.EXTRA_TEXT, getShareChannelString((ChannelVO) shareItem));
                        i.setPackage(pkg);
                        ctx.startActivity(i);
                    }
                } catch (ActivityNotFoundException e) {
                    Crashlytics.logException(e);
                    ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pkg)));
                }
            } else {
                ctx.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            }
        }
    }

    public class ClipShare implements ShareActionInterface {

        @Override
        public void onShareActionCall() {
            // No package is set, so the system offers every handler; for an item that is neither a
            // coub nor a channel, the shared text is empty.
            share(getUrl(shareItem));

        }

        private void share(String text) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            sendIntent.setType("text/plain");
            ctx.startActivity(sendIntent);
        }
    }

    public class EmbedShare implements ShareActionInterface {

        @Override
        public void onShareActionCall() {
            // Copies the iframe markup to the clipboard under a fixed label, then shows a short
            // toast through ctx.
            ClipData clip = ClipData.newPlainText("Coub", getEmbedCoubString((CoubVO) shareItem));
            cm.setPrimaryClip(clip);
            Toast.makeText(ctx, ctx.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pairs an icon resource, a label and an action. The label also serves as ShareAdapter's
     * filter key and as the "type" value in the analytics events.
     */
    public class ShareItem {
        private String title;
        private int imgRes;
        private ShareActionInterface shareInterface;

        public ShareItem(int res, String title, ShareActionInterface i) {
            this.imgRes = res;
            this.title = title;
            shareInterface = i;
        }

        public int getImgRes() {
            return imgRes;
        }

        public String getTitle() {
            return title;
        }

        public void share() {
            shareInterface.onShareActionCall();
        }
    }

    /**
     * The single callback that ShareItem.share() forwards to.
     */
    public interface ShareActionInterface {
        void onShareActionCall();
    }
}
