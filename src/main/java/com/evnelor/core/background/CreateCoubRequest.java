/*
 * Request body for the create call; Gson writes coubSimple under the coub_simple key.
 */
package com.evnelor.core.background;

import com.evnelor.core.dto.editor.CoubSimple;
import com.google.gson.annotations.SerializedName;

public class CreateCoubRequest {
    @SerializedName("coub_simple")
    public CoubSimple coubSimple;
}
