/*
 * Gson model of one component inside a preset: the serialized keys map to public fields, and the
 * nested parameters list holds name and value pairs as strings.
 */
package com.raldara.tonebridgekit.api.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Component {

    @SerializedName("parameters")
    @Expose
    public List<Parameter> parameters = null;
    @SerializedName("entity")
    @Expose
    public String entity;
    @SerializedName("channel")
    @Expose
    public Integer channel;
    @SerializedName("on")
    @Expose
    public Integer on;
    @SerializedName("model")
    @Expose
    public Integer model;
    @SerializedName("index")
    @Expose
    public Integer index;
    @SerializedName("id")
    @Expose
    public Integer id;

}
