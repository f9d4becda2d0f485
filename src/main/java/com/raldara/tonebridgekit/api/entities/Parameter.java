/*
 * Gson model of one component parameter, holding both its name and its value as strings.
 */
package com.raldara.tonebridgekit.api.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameter {

    @SerializedName("param")
    @Expose
    public String param;
    @SerializedName("value")
    @Expose
    public String value;

}
