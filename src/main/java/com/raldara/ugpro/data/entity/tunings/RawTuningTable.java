/*
 * Builds a tuning table once at construction through a subclass hook, and hands back that same
 * list on every request.
 */
package com.raldara.ugpro.data.entity.tunings;

import com.raldara.ugpro.data.entity.Tuning;

import java.util.List;

public abstract class RawTuningTable {


    protected abstract List<Tuning> initializeTuningTable();



    private final List<Tuning> mTuningTable;

    /**
     * The hook runs before subclass constructor bodies, so it sees subclass fields at their
     * defaults.
     */
    public RawTuningTable() {
        mTuningTable = initializeTuningTable();
    }

    public List<Tuning> getTuningTable() {
        return mTuningTable;
    }
}
