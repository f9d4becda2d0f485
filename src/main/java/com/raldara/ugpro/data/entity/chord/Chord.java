package com.raldara.ugpro.data.entity.chord;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.ChordType;

import java.util.ArrayList;
import java.util.List;

/**
 * A chord (root and type) with its variations in groups, one group per bass note.
 */
public class Chord {

    /** Header text of the variation groups, e.g. "Am". */
    public String chord;
    /** All variations of all groups, in group order. */
    public List<ChordVariation> variations = new ArrayList<ChordVariation>();

    private final List<List<ChordVariation>> mVariationGroups = new ArrayList<List<ChordVariation>>();

    public Chord(ChordType type, int rootNoteIndex) {
        // Both names are looked up by position. rootNoteIndex indexes progressNoteNamesArray, and
        // the type's ordinal indexes chlibShortChordTypesArray, so that array must follow
        // ChordType's declaration order.
        chord = UGBaseApplication.getInstance().getResources().getStringArray(R.array.progressNoteNamesArray)[rootNoteIndex]
                + UGBaseApplication.getInstance().getResources().getStringArray(R.array.chlibShortChordTypesArray)[type.ordinal()];
    }

    /**
     * The group list itself is kept, not a copy. Its variations are also appended to the flat
     * list, so items added to the group later are missing from variations.
     */
    public void addVariationGroup(List<ChordVariation> group) {
        mVariationGroups.add(group);
        variations.addAll(group);
    }

    public int getGroupsCount() {
        return mVariationGroups.size();
    }

    public List<ChordVariation> getVariationGroupForIndex(int index) {
        return mVariationGroups.get(index);
    }
}
