/*
 * Maps one row of the new_tab_settings table, keyed by a long id, holding a tab's playback and
 * view state. That state covers metronome and sound settings, transposition, a saved position by
 * track, measure, line and letter, line count, scroll speed and formatting. Each column's SQL
 * default is the matching constant turned into a string. A sent-to-server flag decides which rows
 * the DAO returns as still waiting to be sent.
 */
package com.raldara.ugpro.data.database.migration;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORM object for the per-tab settings
 */
@DatabaseTable(tableName = "new_tab_settings")
public class TabSettingsMigration {

    public static final int DEFAULT_METRONOME_SPEED = 80;

    public static final int DEFAULT_SCROLL_SPEED_PERCENT = 21;

    public static final int DEFAULT_SUBTICK_MASK = 1;
    public static final int DEFAULT_TICK_MASK = 2;
    public static final int DEFAULT_MULTIPLYER = 1;
    public static final boolean DEFAULT_FIRST_EMPHASIS = true;
    public static final int DEFAULT_SOUND_BANK = 0;
    public static final int DEFAULT_TRANSPOSE = 0;
    public static final int DEFAULT_BEAT = 0;
    public static final int DEFAULT_SELECTED_TRACK = 0;
    public static final int DEFAULT_MEASURE = 0;
    public static final int DEFAULT_LINE = 0;
    public static final int DEFAULT_LETTER = 0;
    public static final int DEFAULT_LINES_COUNT = 1;
    public static final int DEFAULT_SPEED = 50;
    public static final int DEFAULT_FORMATTING_STATE = 0;
    public static final int DEFAULT_PRO_SPEED = 100;

    public static final String ID_DB_COLUMN_NAME = "id";
    public static final String COLUMN_SENT_TO_SERVER = "sent_to_server";

    public static final float MAX_SCROLL_SPEED = 20;
    public static final float MIN_SCROLL_SPEED = 1;

    public static final String KEY_MULTIPLYER = "multiplyer";
    public static final String KEY_TICK_MASK = "tickMask";
    public static final String KEY_SUBTICK_MASK = "subtickMask";
    public static final String KEY_FIRST_EMPHASIS = "firstEmphasis";
    public static final String KEY_SOUND_BANK = "soundBank";
    public static final String KEY_SPEED = "speed";

    public static final boolean DEFAULT_IS_SENT_TO_SERVER = true;

    /**
     * The id is both primary key and indexed; the DAO's id lookup and delete both match on it.
     */
    @DatabaseField(columnName = ID_DB_COLUMN_NAME, id = true, dataType = DataType.LONG, index = true)
    public long id;

    /**
     * Concatenating with "" gives a compile-time constant string such as "80", which an annotation
     * value requires; the other columns use the same pattern.
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_METRONOME_SPEED + "")
    public int metronomeSpeed;

    /**
     * The column default is true, while rows holding false are the ones getSettingsToSend selects.
     */
    @DatabaseField(columnName = COLUMN_SENT_TO_SERVER, dataType = DataType.BOOLEAN, defaultValue = ""+ DEFAULT_IS_SENT_TO_SERVER)
    public boolean isSentToServer;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = ""+DEFAULT_SUBTICK_MASK)
    public int subtickMask;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = ""+DEFAULT_TICK_MASK)
    public int tickMask;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = ""+DEFAULT_MULTIPLYER)
    public int multiplyer;

    @DatabaseField(dataType = DataType.BOOLEAN, defaultValue = ""+DEFAULT_FIRST_EMPHASIS)
    public boolean firstEmphasis;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = ""+DEFAULT_SOUND_BANK)
    public int soundBank;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_TRANSPOSE+"")
    public int transpose;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_BEAT+"")
    public int beat;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_SELECTED_TRACK+"")
    public int selectedTrack;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_MEASURE+"")
    public int measure;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_LINE+"")
    public int line;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_LETTER+"")
    public int letter;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_LINES_COUNT+"")
    public int linesCount;

    /**
     * This column's default is DEFAULT_SCROLL_SPEED_PERCENT (21), not DEFAULT_SPEED (50).
     */
    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_SCROLL_SPEED_PERCENT+"")
    public int speed;

    @DatabaseField(dataType = DataType.INTEGER, defaultValue = DEFAULT_FORMATTING_STATE+"")
    public int formattingState;

}
