/*
 * Detects which sharing and mail apps are installed and offers them in a dialog for sharing a coub
 * or channel link. The constructor registers candidate package names per network, then scans
 * installed handlers once and marks each matching RecipientInfo with its label, icon and package.
 * coubByUrl and channelByUrl show a list of the available recipients; tapping a row logs an event,
 * sends a mailto or plain-text Intent restricted to that app's package through a chooser, and
 * dismisses the dialog. The dialog field links the opening call to the click handlers, and
 * setSharingActivity must be called first or every send is skipped. Availability is fixed at
 * construction, so apps installed later go unseen until a new instance is created.
 */
package com.evnelor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.model.ChannelVO;
import com.evnelor.android.model.CoubVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharingManager implements DialogInterface.OnClickListener {

    /**
     * getCoubUrl appends the permalink directly with no separator, and the same base forms the
     * sample text used for probing in checkNetworksInstalls.
     */
    public static final String HTTP_COUB_COM_VIEW = "http://evnelor.com/view/";

    public enum NetName {
        MAILER, FACEBOOK, TWITTER, PLUS, TUMBLR, VK, OK, LINKEDIN, STRUMBLE, PINTEREST
    }

    private final ClipboardManager cm;
    private final Context context;

    private final PackageManager pm;
    /**
     * The constructor puts an entry for every NetName, so lookups by NetName in this class never
     * return null.
     */
    private final Map<NetName, RecipientInfo> networks = new HashMap<NetName, RecipientInfo>();

    /**
     * Target for every chooser launch; while it is null, the send helpers return without doing
     * anything.
     */
    private Activity activity;


    public SharingManager(Context context, PackageManager pm, ClipboardManager cm) {
        this.context = context;
        this.pm = pm;
        this.cm = cm;
        // Insertion order here does not set the dialog's row order, because the adapters iterate
        // this HashMap in hash order.
        networks.put(NetName.FACEBOOK, new RecipientInfo(false, "com.facebook.katana"));
        networks.put(NetName.PLUS, new RecipientInfo(false, "com.google.android.apps.plus"));
        // Candidate packages are tried in this order, and the first one with an installed match
        // becomes availablePackage.
        networks.put(NetName.TWITTER,
                new RecipientInfo(false, "com.twitter.android", "com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android"));
        networks.put(NetName.TUMBLR, new RecipientInfo(false, "com.tumblr"));
        networks.put(NetName.PINTEREST, new RecipientInfo(false, "com.pinterest"));
        networks.put(NetName.VK, new RecipientInfo(false, "com.vkontakte.android"));
        networks.put(NetName.OK, new RecipientInfo(false, "ru.ok.android"));
        networks.put(NetName.LINKEDIN, new RecipientInfo(false, "com.linkedin.android"));
        networks.put(NetName.STRUMBLE, new RecipientInfo(false, "com.strumbleupon.android.app"));
        // The true flag routes clicks on this entry to a mailto SENDTO Intent instead of
        // ACTION_SEND.
        networks.put(NetName.MAILER, new RecipientInfo(true, "com.google.android.gm", "com.google.android.email"));
        // Must run after all entries are registered, since it only fills in entries already in the
        // map.
        checkNetworksInstalls();
    }


    public void coubByUrl(Context context, CoubVO coub) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle("Share coub");
        ListView v = (ListView) LayoutInflater.from(context).inflate(R.layout.sharing_list_view, null, false);
        v.setAdapter(new CoubListAdapter(context, coub));
        v.setFooterDividersEnabled(false);
        v.setHeaderDividersEnabled(false);
        // Stored in the shared field so the adapter's click handler can dismiss it; opening
        // another share dialog overwrites the reference.
        dialog = builder.setCancelable(true).setView(v).create();
        // The dialog must be created before getWindow is called, and show follows so the
        // transparent background applies from the first frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        CesService.getInstance().trackEvent(new Event("sharing_opts_opened"));
    }

    public void channelByUrl(Context context, ChannelVO channel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        builder.setTitle("Share channel");
        ListView v = (ListView) LayoutInflater.from(context).inflate(R.layout.sharing_list_view, null, false);
        v.setAdapter(new ChannelListAdapter(context, channel));
        v.setFooterDividersEnabled(false);
        v.setHeaderDividersEnabled(false);
        // Shares the same dialog field as coubByUrl, so only the most recently opened dialog is
        // dismissed by a click.
        dialog = builder.setCancelable(true).setView(v).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        CesService.getInstance().trackEvent(new Event("sharing_opts_opened"));
    }

    /**
     * Shares coub link via Mail applications
     *
     * @param coub coub for sharing
     */
    public void coubByUrlViaMail(CoubVO coub) {
        // No package is set, so the chooser lists every installed app that handles mailto.
        Intent intent = createMailToIntent();
        sendMailToIntent(intent, coub);
    }

    private void sendMailToIntent(Intent intent, CoubVO coub) {
        intent.putExtra(Intent.EXTRA_SUBJECT, coub.title);
        intent.putExtra(Intent.EXTRA_TEXT, getCoubUrl(coub));
        if (activity != null) {
            activity.startActivity(Intent.createChooser(intent, "Send via mail"));
        }
    }

    private void sendMailToIntent(Intent intent, ChannelVO channel) {
        intent.putExtra(Intent.EXTRA_SUBJECT, channel.title);
        intent.putExtra(Intent.EXTRA_TEXT, getChannelUrl(channel));
        if (activity != null) {
            activity.startActivity(Intent.createChooser(intent, "Send via mail"));
        }
    }

    private Intent createMailToIntent() {
        // A mailto URI with no recipient address, so only mail-capable apps resolve it and the
        // user fills in the recipient.
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
    }

    /**
     * Shares coub link via {@code NetName} application
     *
     * @param name network name
     * @param coub coub for sharing
     */
    public void coubByUrlViaNetwork(NetName name, CoubVO coub) {
        Intent intent = createSendIntent(coub);
        // For a network whose scan found no match, availablePackage is still null, and
        // setPackage(null) leaves the Intent unrestricted, so the chooser shows every plain-text
        // handler.
        intent.setPackage(networks.get(name).availablePackage);
        sendIntent(intent, context.getResources().getString(R.string.share_coub));
    }


    /**
     * Copies coub link to clipboard
     *
     * @param coub coub for coping
     */
    public void copyToClipboard(CoubVO coub) {
        ClipData clip = ClipData.newPlainText("coub", getCoubUrl(coub));
        cm.setPrimaryClip(clip);
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public boolean isAvailable(NetName name) {
        // Reflects only the scan done in the constructor.
        return networks.get(name).available;
    }

    public void setSharingActivity(Activity activity) {
        this.activity = activity;
    }


    //PRIVATE MEMBERS
    private String getCoubUrl(CoubVO coub) {
        return HTTP_COUB_COM_VIEW + coub.permalink;
    }

    private String getChannelUrl(ChannelVO channel) {
        return "http://evnelor.com/" + channel.permalink;
    }

    private Intent createSendIntent(CoubVO coub) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Title, a space, then the link: a coub titled "Cat" with permalink "xyz" sends "Cat "
        // followed by the base URL and "xyz".
        intent.putExtra(Intent.EXTRA_TEXT, coub.title + " " + getCoubUrl(coub));
        return intent;

    }

    private Intent createSendIntent(ChannelVO channel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, channel.title + " " + getChannelUrl(channel));
        return intent;

    }

    private void sendIntent(Intent intent, String chooserTitle) {
        if (activity != null) {
            activity.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }

    /**
     * Probes with a sample plain-text send and a sample mailto Intent, then merges both result
     * lists so one loop can match social and mail apps alike.
     */
    private void checkNetworksInstalls() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, HTTP_COUB_COM_VIEW + "123");
        List<ResolveInfo> lst = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        intent = createMailToIntent();
        intent.putExtra(Intent.EXTRA_SUBJECT, "some title");
        intent.putExtra(Intent.EXTRA_TEXT, "some text");
        lst.addAll(pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY));
        for (RecipientInfo recipientInfo : networks.values()) {
            for (String sharePackage : recipientInfo.packages) {
                // Once an earlier candidate package has matched, this stops trying the remaining
                // candidates for that network.
                if (recipientInfo.available) {
                    break;
                }
                for (ResolveInfo resolveInfo : lst) {
                    // Uses contains rather than equals, so any installed package whose name
                    // includes the candidate string also counts as a match.
                    if (resolveInfo.activityInfo.packageName.contains(sharePackage)) {

                        recipientInfo.title = pm.getApplicationLabel(resolveInfo.activityInfo.applicationInfo);
                        recipientInfo.availablePackage = resolveInfo.activityInfo.packageName;
                        try {
                            // If the icon lookup fails, icon stays null, but the entry is still
                            // marked available and shown without an image.
                            recipientInfo.icon = pm.getApplicationIcon(recipientInfo.availablePackage);
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                        recipientInfo.available = true;
                        break;
                    }
                }
            }
        }
    }

    AlertDialog dialog;


    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Holds one network's candidate packages; title, icon and availablePackage are filled only
     * when the scan finds an installed match.
     */
    private class RecipientInfo {

        final String[] packages;
        public final boolean isMailer;
        boolean available;
        public CharSequence title;
        public Drawable icon;
        public String availablePackage;

        RecipientInfo(boolean isMailer, String... packages) {
            this.isMailer = isMailer;
            this.packages = packages;
        }
    }

    private class CoubListAdapter extends ArrayAdapter<RecipientInfo> implements View.OnClickListener {
        private final CoubVO coub;

        public CoubListAdapter(Context context, CoubVO coub) {
            // Resource id 0 is enough because getView inflates its own row layout instead of
            // relying on the base adapter's.
            super(context, 0);
            this.coub = coub;
            List<RecipientInfo> infoList = new ArrayList<RecipientInfo>();
            for (Map.Entry<NetName, RecipientInfo> entry : networks.entrySet()) {
                if (entry.getValue().available) {
                    infoList.add(entry.getValue());
                }
            }
            addAll(infoList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewGroup v;
            // Reuses a recycled row when the list supplies one, then rebinds the icon, label, tag
            // and listener for the new position.
            if (convertView != null) {
                v = (ViewGroup) convertView;
            } else {
                v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sharing_list_item_view, parent, false);
            }
            final RecipientInfo recipientInfo = getItem(position);
            ((ImageView) v.findViewById(R.id.icon)).setImageDrawable(recipientInfo.icon);
            ((TextView) v.findViewById(R.id.label)).setText(recipientInfo.title);
            // The tag lets onClick recover which recipient was tapped without tracking positions.
            v.setTag(recipientInfo);
            v.setOnClickListener(this);

            return v;
        }

        @Override
        public void onClick(View v) {
            RecipientInfo recipientInfo = (RecipientInfo) v.getTag();
            CesService.getInstance().trackEvent(
                    new Event("coub_card_sharing_occured")
                            .addParam("type", recipientInfo.title.toString())
            );
            if (recipientInfo.isMailer) {
                Intent intent = createMailToIntent();
                intent.setPackage(recipientInfo.availablePackage);
                sendMailToIntent(intent, coub);
            } else {
                Intent intent = createSendIntent(coub);
                intent.setPackage(recipientInfo.availablePackage);
                sendIntent(intent, context.getResources().getString(R.string.share_coub));
            }
            // Dismisses whichever dialog was opened last, which is the one showing this list.
            dialog.dismiss();
        }
    }

    /**
     * Mirrors CoubListAdapter for channels, differing only in the logged event name, the channel
     * link format and the chooser title.
     */
    private class ChannelListAdapter extends ArrayAdapter<RecipientInfo> implements View.OnClickListener {
        private final ChannelVO channel;

        public ChannelListAdapter(Context context, ChannelVO channel) {
            super(context, 0);
            this.channel = channel;
            List<RecipientInfo> infoList = new ArrayList<RecipientInfo>();
            for (Map.Entry<NetName, RecipientInfo> entry : networks.entrySet()) {
                if (entry.getValue().available) {
                    infoList.add(entry.getValue());
                }
            }
            addAll(infoList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewGroup v;
            if (convertView != null) {
                v = (ViewGroup) convertView;
            } else {
                v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sharing_list_item_view, parent, false);
            }
            final RecipientInfo recipientInfo = getItem(position);
            ((ImageView) v.findViewById(R.id.icon)).setImageDrawable(recipientInfo.icon);
            ((TextView) v.findViewById(R.id.label)).setText(recipientInfo.title);
            v.setTag(recipientInfo);
            v.setOnClickListener(this);

            return v;
        }

        @Override
        public void onClick(View v) {
            RecipientInfo recipientInfo = (RecipientInfo) v.getTag();
            CesService.getInstance().trackEvent(
                    new Event("channel_profile_sharing_occured")
                            .addParam("type", recipientInfo.title.toString())
            );
            if (recipientInfo.isMailer) {
                Intent intent = createMailToIntent();
                intent.setPackage(recipientInfo.availablePackage);
                // Uses the ChannelVO overload, which puts the channel title and channel URL in the
                // mail subject and body.
                sendMailToIntent(intent, channel);
            } else {
                Intent intent = createSendIntent(channel);
                intent.setPackage(recipientInfo.availablePackage);
                sendIntent(intent, context.getResources().getString(R.string.share_channel));
            }
            dialog.dismiss();
        }
    }
}
