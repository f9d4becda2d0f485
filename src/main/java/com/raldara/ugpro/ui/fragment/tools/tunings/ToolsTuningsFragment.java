/*
 * Shows the music state manager's tuning list as a single-choice list and writes the tapped row
 * back as the selected tuning index. The adapter is built once in onCreate from the injected
 * manager and reused for every view the fragment inflates, while onCreateView restores the checked
 * row from the manager's stored index.
 */
package com.raldara.ugpro.ui.fragment.tools.tunings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.ui.adapter.tools.tunings.ToolsTuningsAdapter;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import javax.inject.Inject;

public class ToolsTuningsFragment extends DaggerFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "ToolsTuningsFragment";

    @Inject
    IMusicGlobalStateManager mMusicGlobalStateManager;

    private ToolsTuningsAdapter mTuningAdapter;

    @Override
    public void injectFragment(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The manager's list is fetched once per fragment instance, and each later view reuses
        // this same adapter.
        mTuningAdapter = new ToolsTuningsAdapter(mMusicGlobalStateManager.getTuningsList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.simple_list_view_layout, container, false);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        listView.setAdapter(mTuningAdapter);

        int lastSelectionId = mMusicGlobalStateManager.getSelectedTuningIndex();
        // Single-choice mode is set before setItemChecked because ListView ignores checked state
        // while its choice mode is none; setSelection only scrolls the stored index into view, and
        // setItemChecked highlights it.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelection(lastSelectionId);
        listView.setItemChecked(lastSelectionId, true);

        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only non-negative positions are forwarded to the manager as the selected index.
        if (position >= 0) {
            mMusicGlobalStateManager.setSelectedTuningIndex(position);
        }
    }
}
