/*
 * Gson model of a shared preset, filled from JSON through the serialized names of its public
 * fields. Components hold the nested component list, and song holds the nested song data. The
 * specialization string is parsed by getType, and getPartTypeString turns that type into a display
 * label.
 */
package com.raldara.tonebridgekit.api.entities;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * Gson model of a shared preset. Equality and hash code use only id.
 */
public class Preset {

    @SerializedName("components")
    @Expose
    public List<Component> components = null;
    @SerializedName("pickup")
    @Expose
    public String pickup;
    @SerializedName("specialization")
    @Expose
    public String specialization;
    @SerializedName("song_part")
    @Expose
    public String songPart;
    @SerializedName("song")
    @Expose
    public Song song;
    @SerializedName("date_updated")
    @Expose
    public Integer dateUpdated;
    @SerializedName("date_created")
    @Expose
    public Integer dateCreated;
    @SerializedName("verified")
    @Expose
    public Integer verified;
    @SerializedName("demo")
    @Expose
    public String demo;
    @SerializedName("feedback_gain_adjust")
    @Expose
    public Float feedbackGainAdjust;
    @SerializedName("feedback_filter_depth")
    @Expose
    public Float feedbackFilterDepth;
    @SerializedName("feedback_filter_enabled")
    @Expose
    public Integer feedbackFilterEnabled;
    @SerializedName("input_gain_factor")
    @Expose
    public Float inputGainFactor;
    @SerializedName("input_gain")
    @Expose
    public Float inputGain;
    @SerializedName("output_gain")
    @Expose
    public Float outputGain;
    @SerializedName("rating")
    @Expose
    public Double rating;
    @SerializedName("user_id")
    @Expose
    public Integer userId;
    @SerializedName("votes")
    @Expose
    public Integer votes;
    @SerializedName("itunes_preview")
    @Expose
    public String itunesPreview;
    @SerializedName("itunes_track_view")
    @Expose
    public String itunesTrackView;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("userAvatarUrl")
    @Expose
    public String userAvatarUrl;
    @SerializedName("artwork")
    @Expose
    public String artwork;
    @SerializedName("id")
    @Expose
    public Integer id;

    /**
     * Joins the song part and the type name. For example, songPart Chorus with specialization Bass
     * Guitar gives Chorus - BASS, while for ELECTRIC the type string is empty, so only the song
     * part is returned.
     */
    public String getPartTypeString() {
        return TextUtils.isEmpty(getType().toString()) ? songPart : songPart + " - " + getType().toString();
    }

    public enum PresetType {
        /**
         * ELECTRIC overrides toString to return an empty string, which getPartTypeString uses to
         * leave the type suffix out; BASS and ACOUSTIC print their constant names.
         */
        BASS, ACOUSTIC, ELECTRIC {
            @Override
            public String toString() {
                return "";
            }
        }
    }

    /**
     * Case-sensitive substring match checked in order, so a specialization containing both words,
     * such as Bass Acoustic, counts as BASS; anything matching neither falls back to ELECTRIC.
     */
    public PresetType getType() {
        if (specialization.contains("Bass")) {
            return PresetType.BASS;
        } else if (specialization.contains("Acoustic")) {
            return PresetType.ACOUSTIC;
        } else {
            return PresetType.ELECTRIC;
        }
    }

    /**
     * Two presets are equal when their ids match, so a list or set treats the same preset as one
     * item even if other fields differ; two presets with null ids also compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Preset && Objects.equals(id, ((Preset) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
