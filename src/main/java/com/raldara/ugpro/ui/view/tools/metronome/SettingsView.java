/*
 * Lets the user change the metronome's first-beat emphasis and sound pack, and sends each change
 * straight to the settings controller. The emphasis switch reports through onCheckedChanged, and
 * tapping the row around it toggles it through onClick. A single-choice list of pack names, loaded
 * from a string array resource, reports the index of the tapped row. The constructor arguments set
 * the starting switch state and checked row.
 */
package com.raldara.ugpro.ui.view.tools.metronome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.raldara.ugpro.R;
import com.raldara.ugpro.model.guitartools.metronome.IMetronomeSettingsController;
import com.raldara.ugpro.ui.adapter.tools.metronome.SoundPackAdapter;

public final class SettingsView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Receives every change; the view keeps no copy of the chosen values beyond the widgets
     * themselves.
     */
    private final IMetronomeSettingsController mController;

    private final Switch mFirstEmphasisSwitch;
    private final ListView mSoundPackView;
    private final String[] mSoundPack;

    public SettingsView(final Activity activity, final IMetronomeSettingsController mController, final boolean mFirstEmphasis, final int mSoundPackPos) {
        super(activity);
        activity.getLayoutInflater().inflate(R.layout.met_settings_view, this);

        this.mController = mController;

        View fbeSwitchLayout = findViewById(R.id.met_fbe_layout);
        fbeSwitchLayout.setOnClickListener(this);
        mFirstEmphasisSwitch = (Switch) fbeSwitchLayout.findViewById(R.id.met_fbe_switch);
        mFirstEmphasisSwitch.setOnCheckedChangeListener(this);
        mFirstEmphasisSwitch.setChecked(mFirstEmphasis);

        // The list is created in code and placed inside this container from the inflated layout
        // instead of being declared in it.
        ViewGroup stub = (ViewGroup) findViewById(R.id.met_sound_pack_table_stub);
        mSoundPackView = new ListView(activity);
        mSoundPackView.setDivider(null);
        mSoundPackView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        mSoundPack = activity.getResources().getStringArray(R.array.metronome_sound_pack_array);
        mSoundPackView.setAdapter(new SoundPackAdapter(activity, mSoundPack));
        stub.addView(mSoundPackView);
        // The starting pack is marked only after the adapter is set, so the position indexes the
        // array loaded above.
        mSoundPackView.setItemChecked(mSoundPackPos, true);
        mSoundPackView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.met_fbe_layout) {
            mFirstEmphasisSwitch.toggle();
            mController.onFirstEmphasisChanged(mFirstEmphasisSwitch.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.met_fbe_switch) {
            mController.onFirstEmphasisChanged(buttonView.isChecked());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only non-negative positions are forwarded, as sound bank indexes in the order of the
        // string array.
        if (position >= 0) {
            mController.onSoundBankChanged(position);
        }
    }
}
