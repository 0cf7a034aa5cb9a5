/*
 * Enumerates the ad backends and lets each one build the AdRepository that serves its ads. A
 * caller picks a constant and calls createAdsManager. VAST may return the shared NoAdsManager
 * instead of a working manager. The other two constants build a new manager from the context alone
 * once the null checks pass. toString returns the exact strings that
 * AdvertisingPropertiesDeserializer matches against the config's type values.
 */
package com.evnelor.android.ads;

import android.content.Context;

import java.util.Locale;
import java.util.Set;

import unnamed.AdRepository;
import unnamed.AdsManagerController;
import unnamed.CoubAdsManager;
import unnamed.ExoVideoAdPlayer;
import unnamed.FeedAdProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import unnamed.NoAdsManager;

public enum AdType {
    VAST {
        @Override
        public AdRepository createAdsManager(Context context, String name,
                                             String adUrl, ExoVideoAdPlayer adPlayer) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(adUrl, "adUrl");
            Intrinsics.checkParameterIsNotNull(adPlayer, "adPlayer");
            Locale locale = Locale.getDefault();
            // VAST ads are served only when the default locale's country is one of these four
            // codes; a locale whose country is "US", for example, gets NoAdsManager.
            Set supportedCountries = CollectionsKt.toSet(new String[]{"RU", "BY", "UA", "KZ"});
            Intrinsics.checkExpressionValueIsNotNull(locale, "locale");
            if (!supportedCountries.contains(locale.getCountry())) {
                return NoAdsManager.INSTANCE;
            }

            // An empty ad URL also yields NoAdsManager rather than a controller with nothing to
            // load.
            if ((adUrl.length() == 0)) {
                return NoAdsManager.INSTANCE;
            }

            Object companion = AdsManagerController.FIELDS;
            // The controller is given the application context, not the caller's context, so its
            // lifetime is not tied to the calling activity.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "context.applicationContext");

            return new AdsManagerController(applicationContext, name, adUrl, adPlayer);
        }

        @Override
        public String toString() {
            // This string must equal the config's "type" value, case included, for the
            // deserializer to map an entry to this constant.
            return "VAST";
        }
    },
    MOPUB {
        @Override
        public AdRepository createAdsManager(Context context, String name, String adUrl, ExoVideoAdPlayer adPlayer) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(adUrl, "adUrl");
            Intrinsics.checkParameterIsNotNull(adPlayer, "adPlayer");
            // name, adUrl and adPlayer are only checked for null; the manager is built from the
            // context alone.
            return new CoubAdsManager(context);
        }

        @Override
        public String toString() {
            return "MOPUB";
        }
    }, ADFOX {
        @Override
        public AdRepository createAdsManager(Context context, String name, String adUrl,
                                             ExoVideoAdPlayer adPlayer) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(adUrl, "adUrl");
            Intrinsics.checkParameterIsNotNull(adPlayer, "adPlayer");
            return new FeedAdProvider(context);
        }

        @Override
        public String toString() {
            return "ADFOX";
        }
    };

    /**
     * Each constant implements this, and all four arguments must be non-null or the Kotlin
     * parameter checks throw.
     */
    public abstract AdRepository createAdsManager(Context context, String name,
                                                  String adUrl, ExoVideoAdPlayer adPlayer);
}
