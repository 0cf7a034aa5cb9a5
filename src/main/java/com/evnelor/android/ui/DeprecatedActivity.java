/*
 * Screen whose update card opens the link passed in by Companion.start outside this app. openLink
 * adds a scheme when one is missing and looks up which activities can view the link. It then
 * launches an outside handler directly, falls back to the first exported browser that
 * findExportedBrowser finds, or fires a plain view intent. It shows a short message when nothing
 * can open the link.
 */
package com.evnelor.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evnelor.android.R;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;
import java.util.List;

import unnamed.Intrinsics;
import unnamed.StringUtils;
import unnamed.TextContainsKt;
import unnamed.UtilityHolder;

public final class DeprecatedActivity extends AppCompatActivity {
    public static final Companion companion = new Companion(null);
    public HashMap _$_findViewCache;
    public String link;

    public static final class Companion {
        public Companion() {
        }

        public Companion(UtilityHolder utilityHolder) {
            this();
        }

        public final void start(Activity activity, String str) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(str, "link");
            Intent intent = new Intent(activity, DeprecatedActivity.class);
            intent.putExtra("arg_link", str);
            activity.startActivity(intent);
        }
    }

    /**
     * Throws when link is read before onCreate has assigned it.
     */
    public static final String access$getLink$p(DeprecatedActivity activity) {
        String link = activity.link;
        if (link == null) {
            Intrinsics.throwUninitializedPropertyAccessException("link");
            throw null;
        }
        return link;
    }

    public final ResolveInfo findExportedBrowser() {
        PackageManager packageManager = getPackageManager();
        Uri parse = Uri.parse("http://browser-check.example");
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(this)");
        // Queries viewers for a fixed http probe URI and returns the first exported one, or null
        // when none is exported.
        for (ResolveInfo next : packageManager.queryIntentActivities(new Intent("android.intent.action.VIEW", parse), 0)) {
            if (next.activityInfo.exported) {
                return next;
            }
        }
        return null;
    }

    public final void openLink(String str) {
        Intrinsics.checkParameterIsNotNull(str, "link");
        String str2;
        if (!TextContainsKt.contains((CharSequence) str, (CharSequence) "://", false, 2, (Object) null) && !StringUtils.startsWith(str, "mailto:", false, 2, null)) {
            str2 = "http://" + str;
        } else {
            str2 = str;
        }
        Uri parse = Uri.parse(str2);
        Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(this)");
        List<ResolveInfo> queryIntentActivities = getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", parse), 0);
        // With more than two handlers, the code skips straight to the plain view intent below.
        if (queryIntentActivities.size() <= 2) {
            boolean z2 = false;
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                // A handler from this app is only noted. The first exported handler from another
                // package is launched explicitly, so this app is not chosen to open its own link.
                if (Intrinsics.areEqual((Object) getPackageName(), (Object) resolveInfo.activityInfo.packageName)) {
                    z2 = true;
                } else if (resolveInfo.activityInfo.exported) {
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    ActivityInfo activityInfo2 = resolveInfo.activityInfo;
                    intent.setClassName(activityInfo2.packageName, activityInfo2.name);
                    intent.setFlags(268435456);
                    startActivity(intent);
                    return;
                }
            }
            // Only this app handles the link: fall back to an exported browser
            if (queryIntentActivities.size() == 1 && z2) {
                // openWithBrowser returns false when no exported browser exists; the message is
                // then shown instead.
                if (!openWithBrowser(parse)) {
                    Toast makeText = Toast.makeText(this, 2131820673, 0);
                    makeText.show();
                    Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(\u2026         show()\n        }");
                }
                return;
            }
        }
        // Reached with zero handlers, more than two, or a short list with no exported outside
        // handler that isn't just this app alone. An ActivityNotFoundException is turned into the
        // same short message.
        try {
            Intent intent2 = new Intent("android.intent.action.VIEW", parse);
            intent2.setFlags(268435456);
            startActivity(intent2);
        } catch (ActivityNotFoundException e) {
            Toast makeText2 = Toast.makeText(this, 2131820673, 0);
            makeText2.show();
            Intrinsics.checkExpressionValueIsNotNull(makeText2, "Toast\n        .makeText(\u2026         show()\n        }");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558437);
        String stringExtra = getIntent().getStringExtra("arg_link");
        Intrinsics.checkExpressionValueIsNotNull((Object) stringExtra, "intent.getStringExtra(ARG_LINK)");
        this.link = stringExtra;
        ((MaterialCardView) _$_findCachedViewById(R.id.update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeprecatedActivity activity = DeprecatedActivity.this;
                // Reads link through the bridge, which throws if onCreate has not assigned it.
                activity.openLink(access$getLink$p(activity));
            }
        });
    }

    /**
     * Launches the uri in the exported browser by explicit component and returns true, or returns
     * false without launching when none is found.
     */
    public final boolean openWithBrowser(Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        ResolveInfo findExportedBrowser = findExportedBrowser();
        if (findExportedBrowser == null) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        ActivityInfo activityInfo = findExportedBrowser.activityInfo;
        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        intent.setFlags(268435456);
        startActivity(intent);
        return true;
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A stored null counts as a miss, so an absent view is looked up again on each call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
