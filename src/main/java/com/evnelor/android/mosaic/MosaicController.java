/*
 * Keeps an ordered list of coubs for an Epoxy list and emits one mosaic model per coub, keyed by
 * its id. append and clear change the list and then ask Epoxy to rebuild.
 */
package com.evnelor.android.mosaic;

import com.evnelor.core.model.CoubVO;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoubMosaicModel;
import io.reactivex.Observable;
import com.airbnb.epoxy.EpoxyController;
import com.jakewharton.rxrelay2.PublishRelay;

public final class MosaicController extends EpoxyController {

  public final List<CoubVO> items = new ArrayList<>();
  /**
   * Handed to every model, so clicks on any coub reach the single Observable returned by
   * getCoubClicks.
   */
  public final PublishRelay<CoubVO> coubClicksRelay = PublishRelay.b();

  public final void append(List<CoubVO> data) {
    items.addAll(data);
    requestModelBuild();
  }

  @Override
  public void buildModels() {
    for (CoubVO coubVO : items) {
      CoubMosaicModel item = new CoubMosaicModel();
      item.id(new Number[]{Integer.valueOf(coubVO.id)});
      item.coub(coubVO);
      item.clicksRelay(coubClicksRelay);
      item.addTo(this);
    }
  }

  public final void clear() {
    items.clear();
    requestModelBuild();
  }

  public final int getItemCount() {
    return items.size();
  }

  public final Observable<CoubVO> getCoubClicks() {
    return coubClicksRelay;
  }
}
