/*
 * Base for the coub page lists: it keeps a nullable current coub and a list of items, and builds a
 * model for the coub followed by whatever models a subclass adds in buildDataModels. Assigning the
 * coub or calling setItems each requests a rebuild. The coub model's visibility listener records
 * which holder is playing, and start and stop play or pause that holder's view. Subclasses pick
 * the layout manager and an optional decoration, and item clicks are published on a relay that the
 * activity subscribes to.
 */
package com.evnelor.android.coubPage;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.android.ui.coubCard.CoubView;
import com.evnelor.core.model.CoubVO;

import java.util.List;

import kotlin.collections.CollectionsKt;
import unnamed.CoubHolder;
import unnamed.CoubModel_;
import kotlin.properties.Delegates;
import com.airbnb.epoxy.EpoxyController;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import unnamed.ListItem;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import com.jakewharton.rxrelay2.PublishRelay;
import kotlin.properties.ReadWriteProperty;
import kotlin.jvm.internal.Reflection;

public abstract class CoubPageController<T extends ListItem> extends EpoxyController {

    /**
     * Reflective reference to the coub property, passed to the delegate on every get and set.
     */
    public static final KProperty[] delegatedProperties;

    public final ReadWriteProperty coubDelegate;

    public abstract RecyclerView.LayoutManager getLayoutManager(Context context);

    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return null;
    }

    /**
     * Set by VisibilityListener; it stays set after a pause, so start can resume the same holder.
     */
    public CoubHolder currentPlayingHolder;

    @Override
    public void buildModels() {
        // With no coub set, only the subclass models are built.
        CoubVO coub = getCoub();
        if (coub != null) {
            CoubModel_ model = new CoubModel_();
            // The model id is the coub id, so a rebuild with the same coub keeps the same model
            // identity.
            model.id(coub.id);
            model.coub(coub);
            model.onVisibilityStateChanged(new VisibilityListener(coub, this));
            model.addTo(this);
        }
        buildDataModels();
    }

    public abstract void buildDataModels();

    public final void start() {
        CoubHolder coubHolder = currentPlayingHolder;
        if (coubHolder != null) {
            CoubView coubView = coubHolder.getCoubView();
            if (coubView != null) coubView.play();
        }
    }

    public final void stop() {
        CoubHolder coubHolder = currentPlayingHolder;
        if (coubHolder != null) {
            CoubView coubView = coubHolder.getCoubView();
            if (coubView != null) coubView.pause();
        }
    }

    /** List of items, which controller shows. */
    public List<? extends T> data = CollectionsKt.emptyList();

    /**
     * Returns the list object that setItems stored, cast to List<T>; it starts as an empty list,
     * so buildDataModels adds nothing before setItems is called.
     */
    public final List<T> getData$app_release() {
        return (List<T>) (List) data;
    }

    public final void setData$app_release(List<? extends T> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.data = data;
    }

    public final CoubVO getCoub() {
        return (CoubVO) coubDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void setCoub(CoubVO coubVO) {
        coubDelegate.setValue(this, delegatedProperties[0], coubVO);
    }

    public final PublishRelay<T> itemClicks;

    public final void setItems(List<? extends T> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Replaces the previous items outright; nothing is merged with the earlier list.
        data = items;
        requestModelBuild();
    }

    public final PublishRelay<T> getItemClicks() {
        return itemClicks;
    }

    public CoubPageController() {
        Delegates delegates = Delegates.INSTANCE;
        // The coub starts as null, and the delegate is bound to this controller so that setting
        // the coub requests a rebuild.
        coubDelegate = new CoubObservable(null, null, this);
        // A PublishRelay never terminates and does not replay, so clicks emitted before anyone
        // subscribes are not delivered.
        PublishRelay<T> create = PublishRelay.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "PublishRelay.create<T>()");
        itemClicks = create;
    }

    public final CoubHolder getCurrentPlayingHolder() {
        return currentPlayingHolder;
    }

    public final void setCurrentPlayingHolder(CoubHolder coubHolder) {
        currentPlayingHolder = coubHolder;
    }

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        MutablePropertyReference1Impl mutablePropertyReference1Impl = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(CoubPageController.class), "coub", "getCoub()Lcom/evnelor/core/model/CoubVO;");

        Reflection.mutableProperty1(mutablePropertyReference1Impl);
        kPropertyArr[0] = mutablePropertyReference1Impl;
        delegatedProperties = kPropertyArr;
    }

}
