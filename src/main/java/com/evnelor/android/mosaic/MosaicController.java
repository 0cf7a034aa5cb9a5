package com.evnelor.android.mosaic;

import com.evnelor.core.model.CoubVO;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoubMosaicModel;
import unnamed.dm1;
import unnamed.lk;
import unnamed.n91;

/**
 * Holds appended coubs in order and builds one model per coub, keyed by coub id. Both append and
 * clear schedule a rebuild.
 */
public final class MosaicController extends lk {

  public final List<CoubVO> items = new ArrayList<>();
  public final n91<CoubVO> coubClicksRelay = n91.b();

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

  public final dm1<CoubVO> getCoubClicks() {
    return coubClicksRelay;
  }
}
