/*
 * Click callback for one selector row: each Unit it receives is turned into that row's position
 * and pushed into the controller's itemClicks relay.
 */
package com.evnelor.android.selectorDialog;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public final class ItemClickConsumer implements Consumer<Unit> {

    public final int position;

    public final SelectorBottomSheetController controller;

    @Override
    public final void accept(Unit unit) {
        this.controller.getItemClicks().accept(this.position);
    }

    public ItemClickConsumer(int position, String item, SelectorBottomSheetController controller) {
        this.position = position;
        this.controller = controller;
    }
}
