/*
 * Renders a list of strings as tappable rows in an Epoxy list and reports taps as row indexes.
 * Assigning items through setItems goes through an observable delegate whose afterChange requests
 * a model rebuild. buildModels then emits one SelectorItemModel per string, keyed by its index.
 * Each row's ItemClickConsumer pushes that index into itemClicks, which observers subscribe to.
 */
package com.evnelor.android.selectorDialog;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import com.airbnb.epoxy.EpoxyController;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ObservableProperty;
import com.jakewharton.rxrelay2.PublishRelay;
import kotlin.properties.ReadWriteProperty;
import kotlin.jvm.internal.Reflection;
import unnamed.SelectorItemModel;

public final class SelectorBottomSheetController extends EpoxyController {

    @NotNull
    public final PublishRelay<Integer> itemClicks;

    @NotNull
    public final ReadWriteProperty itemsDelegate;

    @Override
    public void buildModels() {
        Iterator<String> iterator = this.getItems().iterator();

        // Example: items A and B give models with ids 0 and 1, and a tap on B emits 1 on
        // itemClicks.
        int index;
        for (index = 0; iterator.hasNext(); ++index) {
            String item = iterator.next();
            // index turns negative only after integer overflow, which is reported as an index
            // overflow instead of yielding a bad id.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            SelectorItemModel model = new SelectorItemModel();
            model.id(new Number[]{index});
            model.setText(item);
            model.setClickListener(new ItemClickConsumer(index, item, this));
            model.addTo(this);
        }

    }

    @NotNull
    public final PublishRelay<Integer> getItemClicks() {
        return this.itemClicks;
    }

    @NotNull
    public final List<String> getItems() {
        return (List<String>) this.itemsDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setItems(@NotNull List<String> items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.itemsDelegate.setValue(this, $$delegatedProperties[0], items);
    }

    public SelectorBottomSheetController() {
        List initialValue = CollectionsKt.emptyList();
        // afterChange runs on every assignment, even of an equal list, so each setItems call
        // requests a rebuild.
        this.itemsDelegate = new ObservableProperty(initialValue) {
            @Override
            public void afterChange(KProperty property, Object oldValue, Object newValue) {
                Intrinsics.checkNotNullParameter(property, "property");
                SelectorBottomSheetController.this.requestModelBuild();
            }
        };
        PublishRelay<Integer> relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Int>()");
        this.itemClicks = relay;
    }

    /**
     * Property metadata handed to the delegate on every get and set of items.
     */
    public static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectorBottomSheetController.class), "items", "getItems()Ljava/util/List;"))};
}
