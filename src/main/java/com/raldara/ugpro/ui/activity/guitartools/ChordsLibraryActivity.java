/*
 * Chord library screen: shows a fretboard view with chord shapes and plays their notes through the
 * sound manager. onCreate works out handedness, shows the progress bar and posts initRunnable,
 * which polls the sound manager once a second until its state is 1. Only then does readyForUse
 * become true, the loader start, the dialog generators get built and the view get its saved note,
 * type and variation. When the loader finishes, the view replaces the progress bar. The settings
 * and tunings dialogs hand control back and forth through onDialogCallback, and several handlers
 * check readyForUse first because the fields they use are set only during init.
 */
package com.raldara.ugpro.ui.activity.guitartools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.react.bridge.Arguments;
import com.raldara.UGBaseApplication;
import com.raldara.ugpro.R;
import com.raldara.ugpro.base.dagger.DaggerActivity;
import com.raldara.ugpro.data.entity.ChordType;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;
import com.raldara.ugpro.data.helper.ChordHelper;
import com.raldara.ugpro.data.helper.marketing.IUgProMarketingLogic;
import com.raldara.ugpro.data.helper.marketing.delegate.UgProMarketingDialogDelegate;
import com.raldara.ugpro.manager.chords.ChordsLibrarySoundManager;
import com.raldara.ugpro.manager.musicglobalstate.IMusicGlobalStateManager;
import com.raldara.ugpro.model.chords.ChordsDialogGenerator;
import com.raldara.ugpro.model.chords.ChordsLibraryLoader;
import com.raldara.ugpro.model.chords.fretboard.IChordsLibraryController;
import com.raldara.ugpro.model.guitartools.tunings.ToolsTuningsDialogGenerator;
import com.raldara.ugpro.ui.view.tools.chords.GuitarScaleViewOld;
import com.raldara.ugpro.utils.dagger2.component.ActivityComponent;
import com.raldara.ugpro.utils.dialog.DialogGenerator;
import com.raldara.ugpro.utils.dialog.DialogInfo;

import java.util.List;

import javax.inject.Inject;

public class ChordsLibraryActivity extends DaggerActivity implements IChordsLibraryController,
																	 IMusicGlobalStateManager.StateListener,
																	 DialogGenerator.DialogHost {

	@Inject
	ChordsLibrarySoundManager mChordsLibrarySoundManager;

	@Inject
	IMusicGlobalStateManager mMusicGlobalStateManager;

	@Inject
	IUgProMarketingLogic mUgProMarketingLogic;

	/**
	 * Set only inside initRunnable, and getChord indexes into it by typeIndex, so getChord must
	 * not be called before init has run.
	 */
	private List<ChordType> mAvailableChordTypes;

	private final static int CHORDS_LIBRARY_LOADER_ID = 1;

	private GuitarScaleViewOld mGuitarScaleView;

	private View mProgressBar;

	/**
	 * Becomes true once the sound manager has reached state 1 and the screen has been wired up;
	 * onResume, onPause, onDestroy, the menu and key handling all check it before touching state
	 * created in init.
	 */
	private boolean readyForUse = false;
	/**
	 * Lets initRunnable apply handedness and refresh the view when onResume ran before init was
	 * ready and therefore skipped that step.
	 */
	private boolean resumed = false;

	private ChordsDialogGenerator mChordsDialogGenerator;
	private ToolsTuningsDialogGenerator mToolsDialogGenerator;

	private Handler handler;

	/**
	 * Taken from the intent or from global state in onCreate and handed to the view both in init
	 * and in onResume.
	 */
	private boolean leftHanded = false;

	private UgProMarketingDialogDelegate mUgProMarketingShowHelper;

	@Override
	public void injectActivity(ActivityComponent component) {
		component.inject(this);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A "leftHanded" intent extra overrides the global left-hand setting; without that extra
		// the global setting is used.
		if (getIntent().getExtras() != null && getIntent().hasExtra("leftHanded"))
			leftHanded = getIntent().getBooleanExtra("leftHanded", false);
		else
			leftHanded = mMusicGlobalStateManager.isLeftHandModeOn();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.chlib_smartphone_view);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		mProgressBar = findViewById(R.id.chlib_smartphone_progress_bar);
		mGuitarScaleView = (GuitarScaleViewOld) findViewById(R.id.chlib_smartphone_fretboard_view);

		// Hides the fretboard and shows the progress bar; the loader's onLoadFinished reverses
		// this.
		setContentVisibility(false);

		// Created on the UI thread in onCreate, so initRunnable and its delayed retries run on the
		// main looper.
		handler = new Handler();
		handler.post(initRunnable);

		mUgProMarketingShowHelper = new UgProMarketingDialogDelegate(this, this::finish);
		mUgProMarketingLogic.doMarketingAction(IUgProMarketingLogic.Event.FEATURE, "chordLibrary", Arguments.createMap(),
				mUgProMarketingShowHelper);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If init has not run yet this is skipped, resumed stays false, and initRunnable applies
		// the same two calls later.
		if (readyForUse) {
			resumed = true;
			mGuitarScaleView.setLeftHandModeOn(leftHanded);
			mGuitarScaleView.onModelSettingsChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (readyForUse) {
			// Stores the current note, type and variation indices under the keys that initRunnable
			// reads back, so the screen reopens on the same chord.
			UGBaseApplication.getInstance().preferences.edit()
					.putInt("chlibChordIndex", mGuitarScaleView.getNoteIndex())
					.putInt("chlibTypeIndex1", mGuitarScaleView.getTypeIndex())
					.putInt("chlibVariationIndex2", mGuitarScaleView.getVariationIndex())
					.apply();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mUgProMarketingShowHelper.hideMarketingController(true);
		// Removes a pending retry so the polling runnable does not run again after destroy.
		handler.removeCallbacks(initRunnable);
		// The state listener is registered only in init, so it is unregistered only when init has
		// happened.
		if (readyForUse)
			mMusicGlobalStateManager.unregisterStateListener(this);
	}

	// Retries every second until the sound manager reaches state 1, then sets up the screen
	private Runnable initRunnable = new Runnable() {
		@Override
		public void run() {
			// Any other state sets readyForUse to false and reposts with a 1000 ms delay, so
			// polling goes on until state 1 is seen or onDestroy removes the callback.
			if (mChordsLibrarySoundManager.getState() == 1) {
				readyForUse = true;

				// The loader's callbacks create a ChordsLibraryLoader and reveal the content when
				// it finishes.
				getSupportLoaderManager().initLoader(CHORDS_LIBRARY_LOADER_ID, null, new ChordsLibraryLoaderCallbacks());

				mMusicGlobalStateManager.registerStateListener(ChordsLibraryActivity.this);

				mAvailableChordTypes = ChordType.getAvailableChordTypes();


				// On first launch each index defaults to 0, so the view starts on the first note,
				// type and variation.
				int chordIndex = UGBaseApplication.getInstance().preferences.getInt(
					"chlibChordIndex", 0);
				int typeIndex = UGBaseApplication.getInstance().preferences.getInt(
					"chlibTypeIndex1", 0);
				int variationIndex = UGBaseApplication.getInstance().preferences.getInt(
					"chlibVariationIndex2", 0);

				mChordsDialogGenerator = new ChordsDialogGenerator(ChordsLibraryActivity.this, ChordsLibraryActivity.this);
				mToolsDialogGenerator = new ToolsTuningsDialogGenerator(ChordsLibraryActivity.this, ChordsLibraryActivity
					.this);

				mGuitarScaleView.setListener(ChordsLibraryActivity.this);
				mGuitarScaleView.initValues(chordIndex, typeIndex, variationIndex, leftHanded);
				// Applies handedness and refreshes only if onResume has not already done so after
				// init; either way resumed ends up true.
				if (!resumed) {
					resumed = true;
					mGuitarScaleView.setLeftHandModeOn(leftHanded);
					mGuitarScaleView.onModelSettingsChanged();
				}
			} else {
				readyForUse = false;
				handler.postDelayed(initRunnable, 1000);
			}
		}
	};

	private void setContentVisibility(boolean isContentPrepared) {
		mGuitarScaleView.setVisibility(isContentPrepared ? View.VISIBLE : View.INVISIBLE);
		mProgressBar.setVisibility(isContentPrepared ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected Dialog onCreateDialog(int dialogResource) {
		Dialog dialog = null;
		// The settings dialog is built only after init has created its generator; otherwise the id
		// falls through to super.
		if (mChordsDialogGenerator != null && dialogResource == R.id.chlib_dialog_library_options)
			dialog = mChordsDialogGenerator.createSettingsDialog();
		else if (dialogResource == R.id.tools_dialog_tunings) {
			List<Tuning> tuningsList = mMusicGlobalStateManager.getTuningsList();
			int selectedTuningIndex = mMusicGlobalStateManager.getSelectedTuningIndex();
			dialog = mToolsDialogGenerator.createTuningsDialog(tuningsList, selectedTuningIndex);
		} else
			dialog = super.onCreateDialog(dialogResource);

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// onPrepareDialog runs on every show, so the chips state and the tuning name are refreshed
		// from current state each time.
		if (id == R.id.chlib_dialog_library_options) {
			// Chips mode is stored as an int where 1 means on; onSettingsDialogCallback writes
			// back 1 or 0.
			boolean chipsModeOn = mGuitarScaleView.getChipsMode() == 1;
			String tuningName = mMusicGlobalStateManager.getSelectedTuning().getName(this);
			mChordsDialogGenerator.prepareSettingsDialog((AlertDialog) dialog, chipsModeOn, tuningName);
		} else if (id == R.id.tools_dialog_tunings) {
			int selectedTuningIndex = mMusicGlobalStateManager.getSelectedTuningIndex();
			mToolsDialogGenerator.prepareTuningsDialog((AlertDialog) dialog, selectedTuningIndex);
		}
	}

	@Override
	public void onDialogCallback(DialogInfo dialogCallbackInfo) {
		if (dialogCallbackInfo.dialogId == R.id.chlib_dialog_library_options) {
			onSettingsDialogCallback(dialogCallbackInfo);
		} else if (dialogCallbackInfo.dialogId == R.id.tools_dialog_tunings) {
			onTuningsDialogCallback(dialogCallbackInfo);
		}
	}

	private void onSettingsDialogCallback(DialogInfo dialogCallbackInfo) {
		int whichButton = dialogCallbackInfo.whichButton;
		// Any value other than the negative button is treated as an index: 0 takes list item 0 as
		// the chips toggle, and 1 switches to the tunings dialog.
		if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
			return;
		}

		SparseBooleanArray checkedListItems = dialogCallbackInfo.checkedListItems;
		if (whichButton == 0) {
			boolean chipsModeOn = checkedListItems.get(0, false);
			mGuitarScaleView.setShowChipsMode(chipsModeOn ? 1 : 0);
		} else if (whichButton == 1) {
			// Closes settings before opening tunings so only one is shown; onTuningsDialogCallback
			// swaps them back.
			dismissDialog(R.id.chlib_dialog_library_options);
			showDialog(R.id.tools_dialog_tunings);
		}
	}

	private void onTuningsDialogCallback(DialogInfo dialogCallbackInfo) {
		// Always closes tunings and reopens settings. A non-negative value is taken as the chosen
		// tuning index, while DialogInterface button constants are negative and leave the tuning
		// unchanged.
		dismissDialog(R.id.tools_dialog_tunings);
		int whichButton = dialogCallbackInfo.whichButton;
		if (whichButton >= 0) {
			mMusicGlobalStateManager.setSelectedTuningIndex(whichButton);
		}
		showDialog(R.id.chlib_dialog_library_options);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.simple_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_option:
				// Options are ignored until init has finished, since the settings dialog needs the
				// generator created there.
				if (readyForUse)
					showDialog(R.id.chlib_dialog_library_options);
				break;
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Before init, Back just finishes. After init, a first Back closes the wheel box if it is
		// shown and a second one finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!readyForUse) {
				finish();
				return true;
			}
			if (mGuitarScaleView.isWheelShown()) {
				mGuitarScaleView.hideWheelBox();
			} else {
				finish();
			}
			return true;
		}

		// Every other key is consumed while the screen is not ready.
		if (!readyForUse)
			return true;

		// Menu closes the wheel box and returns false so that default menu handling still runs.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mGuitarScaleView.isWheelShown()) {
				mGuitarScaleView.hideWheelBox();
			}
			return false;
		}

		// D-pad keys are consumed and never reach default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
			keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
			keyCode == KeyEvent.KEYCODE_DPAD_UP ||
			keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Trackball events are always consumed.
		return true;
	}

	@Override
	public Chord getChord(int noteIndex, int typeIndex) {
		Tuning selectedTuning = mMusicGlobalStateManager.getSelectedTuning();
		// Builds the chord from the chosen type, the root note index and the currently selected
		// tuning, so a tuning change alters every chord produced afterwards.
		return ChordHelper.createChord(mAvailableChordTypes.get(typeIndex), noteIndex, selectedTuning);
	}

	public GuitarScaleViewOld getGuitarScaleView() {
		return mGuitarScaleView;
	}

	@Override
	public void playSound(int stringOrder, ChordVariation variation) {
		mChordsLibrarySoundManager.playSound(stringOrder, variation);
	}

	@Override
	public void playChord(ChordVariation chordVariation) {
		mChordsLibrarySoundManager.playChord(chordVariation);
	}

	@Override
	public void onTuningChanged(IMusicGlobalStateManager sender, int tuningIndex) {
		// On a tuning change the view goes back to the first variation and is redrawn with the new
		// settings.
		mGuitarScaleView.setVariationIndex(0);
		mGuitarScaleView.onModelSettingsChanged();
	}

	@Override
	public void onBaseNoteChanged(IMusicGlobalStateManager sender, Note baseNote) {
	}

	@Override
	public void onLeftHandModeChanged(IMusicGlobalStateManager sender, boolean leftHandModeOn) {
		mGuitarScaleView.setLeftHandModeOn(leftHandModeOn);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * The Boolean result is ignored; any completed load simply reveals the fretboard.
	 */
	private class ChordsLibraryLoaderCallbacks implements
															   LoaderManager.LoaderCallbacks<Boolean> {
		@Override
		public Loader<Boolean> onCreateLoader(int id, Bundle args) {
			if (id == CHORDS_LIBRARY_LOADER_ID) {
				return new ChordsLibraryLoader(ChordsLibraryActivity.this, mChordsLibrarySoundManager);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
			setContentVisibility(true);
		}

		@Override
		public void onLoaderReset(Loader<Boolean> noteLoader) {

		}
	}
}
