/*
 * Base for MVP feed screens that adds the feed listener contract and, after creation, requests
 * screen orientation value 1.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class MvpBaseFeedActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpCommonCoubViewActivity<V, P> implements FeedListener {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(1);
    }
}
