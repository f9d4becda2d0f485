/*
 * Describes one parsed score: its titles and credits, sizes and counts, a list of parts and a list
 * of named time marks. parse builds it from a JSON string, creating the holder first and then
 * filling its parts and marks lists in place. Missing required keys or other errors end parsing
 * early and are only logged. Most fields are final, while currentPage and the playback settings on
 * each Part are volatile, so they can be changed on one thread and read on another.
 */
package com.raldara.extasy.data;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreHolder implements Cloneable {

    /**
     * The only mutable top-level field; it starts at 0 and is volatile, so a page change made on
     * one thread is seen by others.
     */
    public volatile int currentPage = 0;

    public final String poet;

    public final double duration;

    public final int stavesCount;

    public final int measuresCount;

    public final int totalPages;

    /**
     * Final only as a reference: the list itself can still grow, and parse fills it after
     * construction.
     */
    public final ArrayList<Part> parts;

    public final ArrayList<Mark> marks;

    public final String name;

    public final String composer;

    public final String subtitle;

    public final String title;

    public final int noteSize;
    public final int maxNoteSize;
    public final int minNoteSize;
    /**
     * Stored as the int read from JSON rather than as a boolean, so any value can appear here.
     */
    public final int hasLyrics;

    public final int trackCount;

    /**
     * parse sets this to 0 when the JSON has no key entry, and sets score to null when score is
     * absent.
     */
    public final int key;
    public final String score;

    public ScoreHolder(String title, String subtitle, String composer, String name, String poet, int hasLyrics, double duration, int stavesCount, int trackCount, int measuresCount, int totalPages, ArrayList<Part> parts, ArrayList<Mark> marks, int key, String score, int noteSize, int maxNoteSize, int minNoteSize) {
        this.title = title;
        this.subtitle = subtitle;
        this.composer = composer;
        this.name = name;
        this.poet = poet;
        this.hasLyrics = hasLyrics;
        this.duration = duration;
        this.stavesCount = stavesCount;
        this.trackCount = trackCount;
        this.measuresCount = measuresCount;
        this.totalPages = totalPages;
        this.parts = parts;
        this.marks = marks;
        this.key = key;
        this.score = score;

        this.noteSize = noteSize;
        this.maxNoteSize = maxNoteSize;
        this.minNoteSize = minNoteSize;
    }

    /**
     * Copies every constructor field but not currentPage, so the copy starts at page 0. parts and
     * marks are the same list objects, so changes to the lists or to a Part's volatile settings
     * show in both holders.
     */
    public ScoreHolder copy() {
        return new ScoreHolder(title, subtitle, composer, name, poet, hasLyrics, duration, stavesCount, trackCount, measuresCount, totalPages, parts, marks, key, score, noteSize, maxNoteSize, minNoteSize);
    }

    /**
     * Returns the first non-empty value of composer, then poet. For example, composer "" and poet
     * "X" gives "X"; when both are null or empty the result is "".
     */
    public String getDisplay() {
        if (!TextUtils.isEmpty(composer))
            return composer;
        if (!TextUtils.isEmpty(poet))
            return poet;
        return "";
    }

    /**
     * parse logs the finished holder with this; the lists print through each Part's and Mark's own
     * toString.
     */
    @Override
    public String toString() {
        return "ScoreHolder{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", composer='" + composer + '\'' +
                ", name='" + name + '\'' +
                ", poet='" + poet + '\'' +
                ", hasLyrics=" + hasLyrics +
                ", duration=" + duration +
                ", stavesCount=" + stavesCount +
                ", trackCount=" + trackCount +
                ", measuresCount=" + measuresCount +
                ", totalPages=" + totalPages +
                ", parts=" + parts +
                ", parts=" + marks +
                ", currentPage=" + currentPage +
                ", noteSize=" + noteSize +
                ", maxNoteSize=" + maxNoteSize +
                ", minNoteSize=" + minNoteSize +
                '}';
    }

    /**
     * One part of the score. Identity fields are final. Showing, muting, volume, solo and
     * transpose limits are volatile so they can change while the score is in use. measures and
     * staves are plain mutable fields.
     */
    public static class Part {

        public final String partName;

        public final int hasLyrics;

        public final int stringsCount;

        public final int instrumentID;

        public final int isPercussion;

        public volatile boolean isShowing;

        public volatile boolean isMuted;

        public volatile double volume;

        public volatile int isSolo;

        public volatile int minT;
        public volatile int maxT;
        public int[] measures;

        public final int capo;

        public final String tuningString;

        public ArrayList<Integer> staves;

        /**
         * Percussion parts always report 9, whatever instrumentID holds. Other parts return
         * instrumentID cast to short, which leaves values up to 32767 unchanged.
         */
        public short getInstrument() {
            return isPercussionChannel() ? 9 : (short) instrumentID;
        }

        /**
         * Only the exact value 1 counts, so an isPercussion of 2 is treated as not percussion.
         */
        public boolean isPercussionChannel(){
            return isPercussion == 1;
        }

        /**
         * isSolo always starts at 0 and measures is left null; parse sets measures afterwards from
         * activeMeasures.
         */
        public Part(String partName, int instrumentID, int isPercussion, boolean isShowing, boolean isMuted, double volume, int hasLyrics, int stringsCount, int minT, int maxT, int capo, String tuningString, ArrayList<Integer> staves) {
            this.partName = partName;
            this.hasLyrics = hasLyrics;
            this.stringsCount = stringsCount;
            this.instrumentID = instrumentID;
            this.isPercussion = isPercussion;
            this.isShowing = isShowing;
            this.isMuted = isMuted;
            this.volume = volume;
            isSolo = 0;
            this.minT = minT;
            this.maxT = maxT;
            this.capo = capo;
            this.tuningString = tuningString;
            this.staves = staves;
        }

        /**
         * Falls back to "Guitar" when partName is null or empty.
         */
        public String getDisplay() {
            return !TextUtils.isEmpty(partName) ? partName : "Guitar";
        }

        @Override
        public String toString() {
            return "Part{" +
                    "partName='" + partName + '\'' +
                    ", partName='" + partName + '\'' +
                    ", hasLyrics='" + hasLyrics + '\'' +
                    ", instrumentID='" + instrumentID + '\'' +
                    ", isPercussion='" + isPercussion + '\'' +
                    ", stringsCount='" + stringsCount + '\'' +
                    ", isShowing=" + isShowing +
                    ", isMuted=" + isMuted +
                    ", volume=" + volume +
                    ", capo=" + capo +
                    ", tuningString=" + tuningString +
                    '}';
        }
    }

    public static class Mark {

        public final String name;

        public final double time;

        public Mark(String name, double time) {
            this.name = name;
            this.time = time;
        }

        @Override
        public String toString() {
            return "{" +
                    "name='" + name + '\'' +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * The header keys from title to minNoteSize are required: getString, getInt and getDouble
     * throw JSONException when one is missing, and the method then returns null because no holder
     * has been built yet.
     */
    public static ScoreHolder parse(String extasyJson) {
        Log.i("Extasy ScoreHolder-> ", "json="+ extasyJson);

        // A holder created before a later parse error is still returned, partially filled.
        ScoreHolder holder = null;
        try {
            JSONObject json = new JSONObject(extasyJson);
            String title = json.getString("title");
            String subtitle = json.getString("subtitle");
            String composer = json.getString("composer");
            String name = json.getString("name");
            String poet = json.getString("poet");
            int hasLyrics = json.getInt("hasLyrics");
            double duration = json.getDouble("duration");
            int stavesCount = json.getInt("nstaves");
            int trackCount = json.getInt("ntracks");
            int measuresCount = json.getInt("nmeasures");
            int totalPages = json.getInt("npages");
            int noteSize = json.getInt("noteSize");
            int maxNoteSize = json.getInt("maxNoteSize");
            int minNoteSize = json.getInt("minNoteSize");
            // key and score are optional: a missing key gives 0 and a missing score gives null.
            // This differs from the header keys above, whose absence ends parsing.
            int key = json.has("key") ? json.getInt("key") : 0;
            String score = json.has("score") ? json.getString("score") : null;
            ArrayList<Part> parts = new ArrayList<>();
            ArrayList<Mark> marks = new ArrayList<>();
            // The holder is built before parts and marks are read, so the empty lists passed in
            // are filled in place. Anything added before an error stays on the returned holder.
            holder = new ScoreHolder(title, subtitle, composer, name, poet, hasLyrics, duration, stavesCount, trackCount, measuresCount, totalPages, parts, marks, key, score, noteSize, maxNoteSize, minNoteSize);
            JSONArray partsJson = json.getJSONArray("parts");
            for (int i = 0; i < partsJson.length(); i++) {
                JSONObject partJson = partsJson.getJSONObject(i);

                // Any non-zero value means true, so 2 or -1 turn the flag on just as 1 does.
                boolean isShow = partJson.getInt("show") != 0;
                boolean isMute = partJson.getInt("mute") != 0;
                double volume = partJson.getDouble("volume");
                int partHasLyrics = partJson.getInt("hasLyrics");
                int stringsCount = partJson.getInt("stringsCount");
                int instrumentId = partJson.getInt("instrumentId");
                int isPercussion = partJson.getInt("isPercussion");
                // Transpose limits are capped to -12..12 on their outer side only. A minTranspose
                // of -20 becomes -12 and a maxTranspose of 15 becomes 12, while a minTranspose of
                // 5 is kept as it is.
                int minT = Math.max(partJson.getInt("minTranspose"),-12);
                int maxT = Math.min(partJson.getInt("maxTranspose"),12);
                String partName = partJson.getString("partName");
                ArrayList<Integer> staves = new ArrayList<>();
                JSONArray stavesJson = partJson.getJSONArray("staves");
                for (int j = 0; j < stavesJson.length(); j++) {
                    staves.add(stavesJson.getInt(j));
                }

                // capo and tuningString are optional per part and default to 0 and an empty
                // string.
                int capo = partJson.has("capo") ? partJson.getInt("capo") : 0;
                String tuningString = partJson.has("tuningString") ? partJson.getString("tuningString") : "";

                Part part = new Part(partName, instrumentId, isPercussion, isShow, isMute, volume, partHasLyrics, stringsCount, minT, maxT, capo, tuningString,staves);

                // Read the measures active list.
                JSONArray activeMeasures = partJson.getJSONArray("activeMeasures");
                if (activeMeasures != null) {
                    // Copies the numbers into a plain int array of the same length, in order. An
                    // empty JSON array gives a zero-length array, not null.
                    int[] measures = new int[activeMeasures.length()];
                    for (int j = 0; j < activeMeasures.length(); j++) {
                        measures[j] = activeMeasures.getInt(j);
                    }
                    part.measures = measures;
                }

                // A part is added only after all its keys are read. An error inside one part
                // leaves that part out but keeps the parts before it.
                holder.parts.add(part);
            }

            JSONArray marksJson;
            // marks is optional; without it the marks list stays empty.
            if(json.has("marks")){
                marksJson = json.getJSONArray("marks");
            }else{
                marksJson = null;
            }

            if(marksJson != null) {
                for (int i = 0; i < marksJson.length(); i++) {
                    // A mark missing name or time throws, ending parsing while keeping the marks
                    // already added.
                    JSONObject markJson = marksJson.getJSONObject(i);
                    String markName = markJson.getString("name");
                    double time = markJson.getDouble("time");
                    holder.marks.add(new Mark(markName,time));
                }
            }

            Log.i("SCORE DATA", holder.toString());
        } catch (Exception e) {
            Log.e("Extasy ScoreHolder-> ", e.toString());
        }

        return holder;
    }
}
