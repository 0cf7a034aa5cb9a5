/*
 * Property delegate for a controller's current coub: every assignment through it, even of the same
 * value, calls requestModelBuild on the owning controller so the coub model is rebuilt.
 */
package com.evnelor.android.coubPage;

import com.evnelor.core.model.CoubVO;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.properties.ObservableProperty;

public final class CoubObservable extends ObservableProperty {

    public final CoubPageController controller;

    @Override
    public void afterChange(KProperty kProperty, Object oldValue, Object newValue){

        Intrinsics.checkParameterIsNotNull(kProperty, "property");
        CoubVO newCoub = (CoubVO) newValue;
        CoubVO oldCoub = (CoubVO) oldValue;
        controller.requestModelBuild();
    }

    /**
     * initialValue becomes the starting coub; CoubPageController passes null, so getCoub returns
     * null until a coub is set.
     */
    public CoubObservable(Object capturedInitialValue, Object initialValue, CoubPageController controller) {
        super(initialValue);
        this.controller = controller;
    }

}
