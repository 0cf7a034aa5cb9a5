/*
 * Request body wrapper; Gson serializes the coub under the key coub_simple.
 */
package com.evnelor.android.background;

import com.evnelor.android.dto.editor.CoubSimple;
import com.google.gson.annotations.SerializedName;

public class NewCoubData {

    @SerializedName("coub_simple")

    public CoubSimple coubSimple;

}
