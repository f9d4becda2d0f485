/*
 * Gson model of the song a preset belongs to, with the artist given as id and name and the
 * description nested as its own object.
 */
package com.raldara.tonebridgekit.api.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Song {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("artistId")
    @Expose
    public Integer artistId;
    @SerializedName("artistName")
    @Expose
    public String artistName;
    @SerializedName("description")
    @Expose
    public Description description;

}
