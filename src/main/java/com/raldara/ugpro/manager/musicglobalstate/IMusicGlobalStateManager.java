package com.raldara.ugpro.manager.musicglobalstate;

import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;

import java.util.List;

/**
 * State the tuners and the chords library share: the tunings, the selected one, the base note
 * (reference pitch) and left-hand mode. Tuning and base-note changes are told to the registered
 * listeners.
 */
public interface IMusicGlobalStateManager {

    /**
     * In MusicGlobalStateManager, registering a listener twice still keeps one entry.
     */
    void registerStateListener(StateListener listener);

    void unregisterStateListener(StateListener listener);

    List<Tuning> getTuningsList();

    int getSelectedTuningIndex();

    void setSelectedTuningIndex(int selectedTuningIndex);

    Tuning getSelectedTuning();

    /**
     * The reference pitch from which every tuning note's frequency is computed.
     */
    Note getBaseNote();

    void setBaseNote(Note baseNote);

    boolean isLeftHandModeOn();

    interface StateListener {

        void onBaseNoteChanged(IMusicGlobalStateManager sender, Note baseNote);

        void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean leftHandModeOn);

        /**
         * Receives only the new index; getSelectedTuning returns the tuning itself.
         */
        void onTuningChanged(IMusicGlobalStateManager sender, int selectedTuningIndex);
    }
}
