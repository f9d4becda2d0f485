/*
 * Hosts a head stock view that shows the manager's selected tuning and follows tuning and
 * left-hand changes from the music state manager. The fragment listens from onCreate to onDestroy,
 * but the view exists only between onCreateView and onDestroyView, so the callbacks check it for
 * null. The loop-sound flag round-trips through the "brtLoopSound" preference: it is read and
 * applied on resume, then read back from the view and saved on pause.
 */
package com.raldara.ugpro.ui.fragment.tuner.brain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.base.dagger.DaggerFragment;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.ui.view.tools.tuner.HeadStockTabletView;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;

import javax.inject.Inject;

public class HeadStockTabletFragment extends DaggerFragment implements IMusicGlobalStateManager.StateListener {

	public static final String TAG = "HeadStockTabletFragment";

	@Inject
	IMusicGlobalStateManager mMusicGlobalStateManager;

	private HeadStockTabletView mHeadStockView;

	@Override
	public void injectFragment(FragmentComponent fragmentComponent) {
		fragmentComponent.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMusicGlobalStateManager.registerStateListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHeadStockView = new HeadStockTabletView(getActivity());
		mHeadStockView.setTuning(mMusicGlobalStateManager.getSelectedTuning());
		return mHeadStockView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Defaults to false when the preference has never been written.
		boolean loopSound = UGBaseApplication.getInstance().preferences.getBoolean("brtLoopSound", false);
		setLoopSound(loopSound);
		mHeadStockView.setLeftHandMode(mMusicGlobalStateManager.isLeftHandModeOn());
		mHeadStockView.refreshView();
	}

	@Override
	public void onPause() {
		super.onPause();

		mHeadStockView.refreshView();
		UGBaseApplication.getInstance().preferences
				.edit()
				.putBoolean("brtLoopSound", mHeadStockView.isLoopSound())
				.apply();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Cleared so that listener callbacks arriving after the view is gone fall into the null
		// checks instead of touching a detached view.
		mHeadStockView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering comes before clearing the field, because the call needs the manager.
		mMusicGlobalStateManager.unregisterStateListener(this);
		mMusicGlobalStateManager = null;
	}

	/**
	 * Safe to call at any point in the lifecycle; it does nothing while no view exists.
	 */
	public void setLoopSound(boolean loop) {
		if (mHeadStockView != null) {
			mHeadStockView.setLoopSound(loop);
			mHeadStockView.refreshView();
		}
	}

	/***********************************************/
	/*           IMusicGlobalStateManager Events         */
	/***********************************************/

	@Override
	public void onTuningChanged(IMusicGlobalStateManager sender, int selectedTuningIndex) {
		if (mHeadStockView != null) {
			// The index argument is not used; the tuning object is read from the manager instead.
			mHeadStockView.setTuning(mMusicGlobalStateManager.getSelectedTuning());
			mHeadStockView.refreshView();
		}
	}

	@Override
	public void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean leftHandModeOn) {
		if (mHeadStockView != null) {
			mHeadStockView.setLeftHandMode(leftHandModeOn);
		}
	}

	@Override
	public void onBaseNoteChanged(IMusicGlobalStateManager sender, Note baseNote) {}

}
