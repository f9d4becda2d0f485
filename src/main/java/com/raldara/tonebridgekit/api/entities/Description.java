/*
 * Gson model wrapping a single description string under the key description.
 */
package com.raldara.tonebridgekit.api.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Description {

    @SerializedName("description")
    @Expose
    public String description;

}
