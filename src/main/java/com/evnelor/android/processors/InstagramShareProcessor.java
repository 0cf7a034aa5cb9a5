/*
 * Shows a small progress dialog that sends a clip to another app, chosen by package name. Showing
 * the dialog calls checkState, which asks the service for the clip's Instagram export state and
 * asks again every two seconds until the state is "ready" or "failed". On "ready", getFile
 * downloads the returned URL with OkHttp and writes it under external storage through
 * fileInDirectory. sendVideoToInstagram then fires an ACTION_SEND intent at that file. Every
 * failure along the way ends in dismiss().
 */
package com.evnelor.android.processors;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.dto.InstagramShareResponse;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.CoubVO;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscription;

public class InstagramShareProcessor extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener
{
    private String TAG = InstagramShareProcessor.class.getSimpleName();
    private CoubVO coub;
    private Subscription subscription;
    private int progress = 0;
    private String pkg;
    /**
     * Path relative to the external storage root; written by getFile and read again by
     * createInstagramIntent, so both steps use the same file.
     */
    private String tmpCoubFile;
    private ProgressBar progressBar;

    /**
     * One client per dialog, used only for the single download request.
     */
    private final OkHttpClient client = new OkHttpClient();

    /**
     * init runs before coub is assigned, so it must not read coub; nothing is fetched until show()
     * triggers onShow.
     */
    public InstagramShareProcessor(Context context, CoubVO coub, String pkgname) {
        super(context);
        init(context);
        setOnDismissListener(this);
        setOnShowListener(this);
        this.coub = coub;
        // Example: a title "Sunset" gives "Clipshare - Sunset.mp4".
        tmpCoubFile = "Clipshare - " + this.coub.title + ".mp4";
        pkg = pkgname;
    }

    private void init(Context ctx) {
        progress = 0;
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_background);

        setContentView(R.layout.share_instagram_dialog_layout);

        this.setCancelable(true);

        progressBar = (ProgressBar) this.findViewById(R.id.upload_progress_bar);
        SmoothProgressDrawable d = new SmoothProgressDrawable.Builder(ctx)
                .color(ctx.getResources().getColor(R.color.blue2))
                .interpolator(new AccelerateInterpolator())
                .build();
        progressBar.setIndeterminateDrawable(d);
        // Indeterminate mode: no percentage is ever reported, only activity.
        progressBar.setIndeterminate(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unsubscribes only when a subscription is held and still active, then drops the
        // reference.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        shareToInstagram();
    }

    private void shareToInstagram() {
        checkState();
    }

    private void checkState() {
        Log.d(TAG, "Checking state");
        // Each poll is a fresh request keyed on the original clip's permalink.
        Observable<InstagramShareResponse> observable = App.getService().getCoubForInstagram(coub.getOriginalCoub().permalink);
        observable.subscribe(new CoubServiceSubscriber<InstagramShareResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismiss();
            }

            @Override
            public void onNext(InstagramShareResponse instagramShareResponse) {
                Log.d(TAG, "state: " + instagramShareResponse.state);
                // Anything other than "ready" or "failed" counts as still processing and schedules
                // another poll.
                if (instagramShareResponse.state.equals("ready")) {
                    Log.d(TAG, "Ready to share: " + instagramShareResponse.file);
                    getFile(instagramShareResponse.file);
                } else if (instagramShareResponse.state.equals("failed")) {
                    dismiss();
                } else {
                    // Not ready yet, poll again later
                    Handler handler = new Handler(Looper.getMainLooper());
                    // The next poll is posted to the main looper 2000 ms later, and polling
                    // repeats until a terminal state or an error arrives.
                    handler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    checkState();
                                }
                            },
                            2000L);
                }
            }
        });
    }

    private void getFile(String f) {
        Log.d(TAG, "Downloading file: " + f);
        final Request request = new Request.Builder()
                .url(f)
                .build();

        // enqueue runs the request asynchronously; both callbacks arrive on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dismiss();
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // On a non-2xx code the body is closed to release the connection before
                // dismissing.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Unexpected code " + response);
                    response.body().close();
                    dismiss();
                    return;
                }

                // run() is invoked directly, so the body executes on the current callback thread
                // and the download finishes before onResponse returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Dump the response headers
                        Headers responseHeaders = response.headers();
                        for (int i = 0; i < responseHeaders.size(); i++) {
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        try {
                            // A name that resolves outside the storage root raises
                            // FileNotFoundException, which the outer catch turns into dismiss().
                            File file = fileInDirectory(Environment.getExternalStorageDirectory(), tmpCoubFile);
                            OutputStream output = new FileOutputStream(file);
                            InputStream input = response.body().byteStream();

                            try {
                                try {
                                    byte[] buffer = new byte[1024];
                                    int read;

                                    // Copies in 1024-byte chunks until read returns -1 at end of
                                    // stream.
                                    while ((read = input.read(buffer)) != -1) {
                                        output.write(buffer, 0, read);
                                    }
                                    output.flush();

                                } finally {
                                    // Both streams are closed even when the copy throws, and the
                                    // exception then skips sendVideoToInstagram, so sharing
                                    // follows only a complete copy.
                                    output.close();
                                    input.close();
                                }

                                sendVideoToInstagram();

                            } catch (Exception e) {
                                e.printStackTrace();
                                dismiss();
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    }
                }).run();
            }
        });
    }

    /**
     * Resolves name against dir and accepts it only if its canonical path stays below dir.
     * Example: title "/../../x" gives "Clipshare - /../../x.mp4", which climbs two levels above
     * dir and is rejected.
     */
    private File fileInDirectory(File dir, String name) throws FileNotFoundException {
        File file = new File(dir, name);
        try {
            String dirPath = dir.getCanonicalPath();
            // The trailing separator stops a dir of "/sdcard" from matching a sibling path such as
            // "/sdcard2/x.mp4".
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                throw new FileNotFoundException(name);
            }
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(name);
        }
        return file;
    }

    private void sendVideoToInstagram() {
        String type = "video/*";
        String mediaPath = tmpCoubFile;
        // Caption joins the title, a hashtag, a link built from the permalink and a mention; it
        // travels as EXTRA_TEXT.
        String caption = coub.title + " #clipshare http://clipshare.example/v/" + coub.permalink + " @clipshare";
        createInstagramIntent(type, mediaPath, caption);
        // The dialog closes as soon as the target activity has been started.
        dismiss();
    }

    private void createInstagramIntent(String type, String mediaPath, String caption){

        // Create the new Intent using the 'Send' action.
        Intent share = new Intent(Intent.ACTION_SEND);

        // Set the MIME type
        share.setType(type);

        // Create the URI from the media
        File media = new File(Environment.getExternalStorageDirectory(), mediaPath);
        Uri uri = Uri.fromFile(media);

        // Add the URI to the Intent.
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.putExtra(Intent.EXTRA_TEXT, caption);
        // Restrict to the target app and start it.
        share.setPackage(pkg);
        // setPackage limits delivery to pkg; if no activity in that package accepts the intent,
        // startActivity throws ActivityNotFoundException.
        getContext().startActivity(share);
    }
}
