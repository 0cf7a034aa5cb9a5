/*
 * Retrofit service that fetches the ad configuration JSON and emits it as an RxJava Observable of
 * AdsConfig.
 */
package com.evnelor.android.ads;

import retrofit2.http.GET;

import unnamed.AdsConfig;
import io.reactivex.Observable;

public interface AdConfigurationService {

    @GET("android-config.json")
    Observable<AdsConfig> getConfiguration();
}
