/*
 * Channel settings contract that reuses IAuthView's callbacks without adding any.
 */
package com.evnelor.android.mvp.view;

import com.evnelor.android.reg.mvp.view.IAuthView;

public interface IChannelSettingsView extends IAuthView {

}
