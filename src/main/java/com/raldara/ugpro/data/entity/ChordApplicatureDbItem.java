/*
 * Maps a chords_applicatures row, with a chord-tuning string as primary key and a JSON applicature
 * text stored as LONG_STRING so it is not limited to a short string column.
 */
package com.raldara.ugpro.data.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chords_applicatures")
public class ChordApplicatureDbItem {
    public static final String ID_DB_COLUMN_NAME = "chord_tuning";

    @DatabaseField(columnName = ID_DB_COLUMN_NAME, id = true, dataType = DataType.STRING, index = true)
    public String chordTuning;

    @DatabaseField(dataType = DataType.LONG_STRING)
    public String jsonApplicatures;
}
