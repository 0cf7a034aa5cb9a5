/*
 * Gives access to the current session object.
 */
package com.evnelor.android.controller;

import com.evnelor.android.model.SessionVO;

public interface SessionHolder {
    SessionVO getSession();
}
