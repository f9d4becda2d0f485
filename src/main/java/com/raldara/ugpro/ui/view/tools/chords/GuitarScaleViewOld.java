/*
 * Draws an interactive guitar neck for a chord library: two wheels pick the root note and chord
 * type, a list shows that chord's variations, and up to twelve chip views on the neck mark finger
 * numbers or note names. The controller set through setListener supplies chords and plays sounds,
 * so it must be set before initValues, which builds the variation list and string images that the
 * touch and click handlers read. The note, type and variation indices and the current chord are
 * shared by the wheel listeners, the chord-name dialog and the list click handler, and each of
 * them reloads the chord and redraws the neck. A touch on the neck maps its x position to a
 * string, also sounds silent strings jumped over during a drag, and fades each sounded string
 * image back to transparent in steps.
 */
package com.raldara.ugpro.ui.view.tools.chords;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.chord.Barre;
import com.raldara.ugpro.data.entity.chord.Chord;
import com.raldara.ugpro.data.entity.chord.ChordVariation;
import com.raldara.ugpro.model.chords.fretboard.IChordsLibraryController;
import com.raldara.ugpro.ui.adapter.tools.chords.ChordWheelArrayAdapter;
import com.raldara.ugpro.ui.adapter.tools.chords.VariationListAdapterOld;
import com.raldara.ugpro.ui.dialog.progress.ChordsPickDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class GuitarScaleViewOld
        extends FrameLayout
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnTouchListener {

	/**
	 * Opens the chord picker, then applies the chosen note and type with the same reload sequence
	 * the wheel listeners use.
	 */
	private class OnChordNameClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ChordsPickDialog chordsPickDialog = new ChordsPickDialog(v.getContext(), getNoteIndex(), getTypeIndex());
			chordsPickDialog.show();
			// The dialog opens on the chord shown, which mNoteIndex/mTypeIndex hold. The variation
			// resets to 0, so the chord must have at least one variation.
			chordsPickDialog.setListener((noteIndex, typeIndex, chordName) -> {

                GuitarScaleViewOld.this.typeIndex = typeIndex;
                GuitarScaleViewOld.this.noteIndex = noteIndex;

                // These setters update the indices that getChord lookups below read, so they must
                // run before the controller call.
                setTypeIndex(typeIndex);
				setNoteIndex(noteIndex);

                setVariationIndex(0);
                setChord(mController.getChord(getNoteIndex(), getTypeIndex()));
				showVariation(getVariations(getChord()).get(0));
                // showChord replaces the list adapter and draws its first item again, so it must
                // come after the chord is set.
                showChord(getChord());

                mController.playChord(getVariations(getChord()).get(0));
                // The check is set after showChord because installing a new adapter on a
                // single-choice ListView clears its checked item.
                mVariationListView.setItemChecked(getVariationIndex(), true);
                chordsPickDialog.dismiss();
            });
		}
	}

	/**
	 * View ids in right-handed order; initStrings reads them back to front in left-hand mode.
	 */
	private static final int[] sStringIds = {
			R.id.chlib_string1, R.id.chlib_string2,
			R.id.chlib_string3, R.id.chlib_string4,
			R.id.chlib_string5, R.id.chlib_string6
	};

	/**
	 * Chip y offsets indexed by fret 0 to 22 (23 entries), multiplied by sScaledDensity in
	 * placeChip.
	 */
	private static final int[] sYCoords = {14, 42, 111, 174, 237, 296, 356, 411, 465, 517, 567, 616, 661, 705, 746, 787, 826, 862, 896, 926, 958, 985, 1010};
    /**
     * Neck scroll targets read as sFretsScrollYCoords[fret - 1] for frets 1 to 22 and scaled by
     * density.
     */
    private static final int[] sFretsScrollYCoords = {0, 58, 122, 185, 247, 306, 362, 417, 471, 521, 570, 618, 662, 705, 746, 785, 822, 857, 890, 921, 950, 978, 1003};
	private static final Note.NamingConvention sNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION;
	/**
	 * Static and filled by initDimensions, so every construction overwrites the values for all
	 * instances; placeChip indexes it by string number minus one.
	 */
	private static int[] sXCoords = new int[6];
	/**
	 * Width and left offset of the fretboard area, used to map a touch x position to a string
	 * index.
	 */
	private static int sGrifWidth;
	private static int sGrifStringsOffset;
	/**
	 * Per-string gesture states: Deact is a hidden string, Plays was touched in this gesture,
	 * Silent is visible but not yet touched, Undef is the value right after a reset.
	 */
	private static final int sStringStateDeact = -1;
	private static final int sStringStatePlays = 1;
	private static final int sStringStateSilent = 0;
	private static final int sStringStateUndef = -2;
	private static final int sAlphaMax = 255;
	private static final int sAlphaMin = 0;
	/**
	 * Fade trace: 255 drops by 36 to 219, 183, 147, 111, 75, 39 and 3, seven messages 50 ms apart,
	 * then 3 - 36 is negative and the chain stops.
	 */
	private static final int sAlphaFadingStep = 36;
	private static final int sLatencyFadingMsec = 50;
    private static final int sStringAnimMsec = 1800;
    private static final int sChipsCount = 12;
	/**
	 * msg.what is the string index and arg1 the new alpha; any alpha below one step is forced to 0
	 * so a faint trace such as 3 is not left showing.
	 */
	protected Handler handlerEvent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int arg = msg.arg1;
			mCurrentStringAlphas[what] = arg;
			mStringsImages.get(what).setAlpha(arg);
			if (arg < GuitarScaleViewOld.sAlphaFadingStep) {
				mStringsImages.get(what).setAlpha(GuitarScaleViewOld.sAlphaMin);
			}
		}
	};
	private static float sScaledDensity;
	private AlphaDownRunnable[] mAdRunnables = new AlphaDownRunnable[6];
	/**
	 * Starts as all 0 (Silent) and is rebuilt from string visibility on each ACTION_UP.
	 */
	private int[] mStringsStates = new int[6];
	private int[] mCurrentStringAlphas = new int[6];
    /**
     * Fixed pool; placeChip reuses the first invisible chip and throws once all twelve are
     * visible.
     */
    private ChipTextView mChips[] = new ChipTextView[sChipsCount];
    /**
     * 0 shows finger numbers and barre chips, 1 shows note names.
     */
    private int mChipsMode = 0;
	/**
	 * Built by initStrings, in reversed id order when left-hand mode is on.
	 */
	private List<ImageView> mStringsImages;
	private final ImageView mArrowUp;
	private final ImageView mArrowDown;
	private final Button mChordNameButton;
	private final RelativeLayout mNeckBox;
	private final LinearLayout mDrumBoxHolder;

	private final ScrollViewTouchless mScrollNeck;
	private final String[] mChordTypeShortArray;
	private boolean mIsLeftHandModeOn;
	private IChordsLibraryController mController;
	private int mNoteIndex;
	private int mTypeIndex;
	private int mVariationIndex;
	private ListView mVariationListView;
	/**
	 * Index of the last sounded string in the current gesture, or -1, so a drag that stays on one
	 * string sounds it only once.
	 */
	private int mLastStringIndex = -1;
	private Chord mChord;
	private boolean isWheelShown = false;
	private int noteIndex;
	private int typeIndex;

	public GuitarScaleViewOld(Context context) {
		this(context, null);

	}

	public GuitarScaleViewOld(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.chlib_guitarscale_view, this);

		initDimensions();

		Resources res = getResources();
		mChordTypeShortArray = res.getStringArray(R.array.chlibShortChordTypesArray);
		mScrollNeck = (ScrollViewTouchless)findViewById(R.id.chlib_scroll_neck);
		mNeckBox = (RelativeLayout)findViewById(R.id.chlib_neck_box);

		mDrumBoxHolder = (LinearLayout)findViewById(R.id.chlib_variation_drum_holder);
		mChordNameButton = (Button)findViewById(R.id.chlib_chord_name_button);
		mArrowUp = (ImageView)findViewById(R.id.chlib_list_arrow_up);
		mArrowDown = (ImageView)findViewById(R.id.chlib_list_arrow_down);

		initWheelView(getContext());

		initAlphaDownRunnables();

		initChips();
		hideChips();
		addChipViewsToNeckBox();
	}

	/**
	 * Finds silent strings between two played strings: the first Plays sets firstIndex, adjacent
	 * Plays move it forward, Silent states after it are counted, and the next Plays after at least
	 * one silent freezes the range. Example: [S,P,S,S,P,S] gives firstIndex 1, two skipped,
	 * lastPlaysIndex 4, and returns [2,3]; [P,P,S] has no closing Plays and returns an empty
	 * array. Deact and Undef strings are never counted.
	 */
	static int[] getStringSkipped(int[] stringStates) {
		int length = stringStates.length;
		int firstIndex = -1;
		int lastPlaysIndex = -1;
		int stringSkiped = 0;
		for (int i = 0; i < length; i++) {
			if (stringStates[i] == sStringStatePlays && firstIndex == -1 && lastPlaysIndex == -1) {
				firstIndex = i;
			}
			if (stringStates[i] == sStringStatePlays && firstIndex != -1 && lastPlaysIndex == -1) {
				lastPlaysIndex = i;
			}
			if (firstIndex != -1 && lastPlaysIndex != -1 && stringSkiped == 0) {
				firstIndex = i;
				lastPlaysIndex = -1;
				stringSkiped = 0;
			}
			if (stringStates[i] == sStringStateSilent && firstIndex != -1 && lastPlaysIndex == -1) {
				stringSkiped++;
			}
		}
		if (firstIndex != -1 && lastPlaysIndex != -1) {
			int[] skipped = new int[stringSkiped];
			// The silent strings after firstIndex, stepping over hidden ones between them.
			for (int i = 0, k = firstIndex + 1; i < stringSkiped; k++) {
				if (stringStates[k] == sStringStateSilent) {
					skipped[i++] = k;
				}
			}
			return skipped;
		} else {
			return new int[0];
		}
	}

	/**
	 * Sets the string reset.
	 *
	 * @param stringStates the new string reset
	 */
	protected static void setStringReset(int[] stringStates) {
		// Callers follow this with setStringDeactAndSilentByVisibility, which overwrites every
		// entry.
		Arrays.fill(stringStates, sStringStateUndef);
	}

	/**
	 * Sets the string state.
	 *
	 * @param stringStates the string states
	 * @param index        the index
	 * @param state        the state
	 */
	protected static void setStringState(int stringStates[], int index, int state) {
		// No bounds check; index must be 0 to 5 for the six-entry state arrays.
		stringStates[index] = state;
	}

	/**
	 * Sets the string deact and sound mute by image views.
	 *
	 * @param stringStates the string states
	 * @param strings      the strings
	 */
	protected static void setStringDeactAndSilentByVisibility(int stringStates[], List<ImageView> strings) {
		// Any string image not VISIBLE becomes Deact, so getStringSkipped never sounds it; visible
		// strings become Silent.
		Objects.requireNonNull(strings);
		int size = strings.size();
		for (int i = 0; i < size; i++) {
			if (strings.get(i).getVisibility() != View.VISIBLE) {
				setStringState(stringStates, i, sStringStateDeact);
			} else {
				setStringState(stringStates, i, sStringStateSilent);
			}
		}
	}

	private static void setAlphaToImageViews(int alpha, ImageView... v) {
		int size = v.length;
		for (int i = 0; i < size; i++) {
			v[i].setAlpha(alpha);
		}
	}

	/**
	 * Flattens the groups in group order; mVariationIndex is used as an index into this list in
	 * onStringTouch and setShowChipsMode.
	 */
	private static List<ChordVariation> getVariations(Chord chord) {
		List<ChordVariation> chordVariations = new ArrayList<>();
		for (int i = 0; i < chord.getGroupsCount(); i++) {
			chordVariations.addAll(chord.getVariationGroupForIndex(i));
		}
		return chordVariations;
	}

	/**
	 * Gets the y coordinate to scroll neck by position.
	 *
	 * @param fret the starting fret
	 * @return the y coordinate
	 */
	protected int getPositionToScrollByFret(int fret) {
		// Only frets 1 to 22 are accepted; showVariation maps open position 0 to 1 first. Example:
		// fret 3 reads 122, which at density 2.0 gives 244 px.
		if (fret < 1 || fret > 22) {
			throw new IllegalArgumentException();
		}
		return (int) (sFretsScrollYCoords[fret - 1] * sScaledDensity);
	}

	/**
	 * Sets the listener.
	 *
	 * @param mController the new listener
	 */
	public void setListener(IChordsLibraryController mController) {
		// Must be called before initValues, which asks this controller for the chord.
		this.mController = mController;
	}

	/**
	 * Inits the values.
	 *
	 * @param selectedNote         the selected note
	 * @param selectedType         the selected type
	 * @param selectedVariantPos   the selected variant pos
	 * @param isLeftHandModeEnable the is left hand mode enable
	 */
	public void initValues(int selectedNote, int selectedType, int selectedVariantPos, boolean isLeftHandModeEnable) {
		// Order matters: the chord is needed by the list adapter, the drawable swap must precede
		// initStrings, and listeners are attached last so handlers see the built string list.
		mNoteIndex = selectedNote;
		mTypeIndex = selectedType;
		mVariationIndex = selectedVariantPos;
		mIsLeftHandModeOn = isLeftHandModeEnable;
		setChord(mController.getChord(getNoteIndex(), getTypeIndex()));

		if (mIsLeftHandModeOn) {
			swapLeftHandedStrings();
		}

		initVariationsView(getContext());
		initStrings();
		showChord(getChord());
		initListeners();
	}

	private void initDimensions() {
		Resources res = getResources();

		// Stored in static fields, so the resources of the most recently constructed instance win.
		sScaledDensity = res.getDisplayMetrics().scaledDensity;
		sGrifWidth = res.getDimensionPixelSize(R.dimen.chlib_grif_width);
		sGrifStringsOffset = res.getDimensionPixelSize(R.dimen.chlib_grif_strings_offset);

		// Missing entries default to 0; the TypedArray is recycled after reading, as the framework
		// requires.
		TypedArray xCoords = res.obtainTypedArray(R.array.chlib_guitar_scale_strings_x);
		StringBuilder sb = new StringBuilder();
		sb.append("X coords : ");
		for (int i = 0; i < sXCoords.length; ++i) {
			sXCoords[i] = xCoords.getDimensionPixelSize(i, 0);
			sb.append(sXCoords[i] + "; ");
		}
		xCoords.recycle();
	}

	/**
	 * INVISIBLE rather than GONE keeps layout space, so neighbouring views do not shift.
	 */
	private void setVisibilities(boolean isVisible, View... views) {
		for (View view : views) {
			view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Separate overload because a List cannot be passed to the varargs form.
	 */
	private void setVisibilities(boolean isVisible, List<ImageView> views) {
		for (View view : views) {
			view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Runs in the constructor, before initValues sets the indices, so both wheels start at item 0
	 * and their scroll listeners drive later changes.
	 */
	private void initWheelView(Context context) {
		WheelView notes = new WheelView(context);
		notes.setId(R.id.chlib_wheel_notes);
		WheelView types = new WheelView(context);
		types.setId(R.id.chlib_wheel_types);

		Resources res = context.getResources();

		String noteNames[] = res.getStringArray(R.array.chlibNoteNamesArray);
		String chordTypeNames[] = res.getStringArray(R.array.chlibChordTypesArray);

		ChordWheelArrayAdapter adapterNotesWheel = new ChordWheelArrayAdapter(context, mController, noteNames);
		ChordWheelArrayAdapter adapterTypesWheel = new ChordWheelArrayAdapter(context, mController, chordTypeNames);
		notes.setViewAdapter(adapterNotesWheel);
		types.setViewAdapter(adapterTypesWheel);
		notes.setBackgroundForWheel(R.drawable.wheel_bg);
		types.setBackgroundForWheel(R.drawable.wheel_bg);

		// Zero width with weight 1 splits the holder's width equally between the two wheels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);

		mDrumBoxHolder.addView(notes, params);
		mDrumBoxHolder.addView(types, params);

		notes.addScrollingListener(new OnWheelNotesScrollingListener());
		types.addScrollingListener(new OnWheelTypesScrollingListener());

		notes.setCurrentItem(getNoteIndex());
		types.setCurrentItem(getTypeIndex());
	}

	/**
	 * In left-hand mode index 0 maps to the last id, so list indices follow the mirrored layout;
	 * every image starts fully transparent and appears only while a touch fades it.
	 */
	private void initStrings() {
		mStringsImages = new ArrayList<>();
		int size = sStringIds.length;
		for (int i = 0; i < size; ++i) {
			ImageView it;
			if (!mIsLeftHandModeOn) {
				it = (ImageView)findViewById(sStringIds[i]);
			} else {
				it = (ImageView)findViewById(sStringIds[size - 1 - i]);
			}
			mStringsImages.add(it);
		}
		Iterator iterator = mStringsImages.iterator();

		while (iterator.hasNext()) {
			setAlphaToImageViews(sAlphaMin, (ImageView)iterator.next());
		}

	}

	/**
	 * One runnable per string lets fades run independently, and reusing the same instance lets
	 * removeCallbacks in run cancel that string's duplicate posts.
	 */
	private void initAlphaDownRunnables() {
		for (int i = 0; i < mAdRunnables.length; i++) {
			mAdRunnables[i] = new AlphaDownRunnable(i);
		}
	}

	private void initVariationsView(Context context) {
		FrameLayout ll = (FrameLayout)findViewById(R.id.chlib_variation_list_holder);
		mVariationListView = new ListView(context);
		VariationListAdapterOld variationListOldAdapter = new VariationListAdapterOld(context, getChord());
		variationListOldAdapter.setLeftHandModeOn(mIsLeftHandModeOn);
		mVariationListView.setAdapter(variationListOldAdapter);
		// Single choice lets setItemChecked highlight the selected variation.
		mVariationListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mVariationListView.setDividerHeight(0);
		mVariationListView.setDivider(new ColorDrawable(0));
		mVariationListView.setOnScrollListener(new VariationScrollListener());
		mVariationListView.setVerticalFadingEdgeEnabled(false);
		mVariationListView.setVerticalScrollBarEnabled(false);
		mVariationListView.setBackgroundColor(0xFF252528);
		ll.addView(mVariationListView);
		mVariationListView.setItemChecked(getVariationIndex(), true);
	}

	/**
	 * This view and the variation list share onTouch, so an ACTION_DOWN on either hides the wheel
	 * box.
	 */
	private void initListeners() {
		mScrollNeck.setOnTouchListener(new OnScrollNeckTouchListener());
		mChordNameButton.setOnClickListener(new OnChordNameClickListener());
		mVariationListView.setOnItemClickListener(new VariationClickListener());
		mVariationListView.setOnTouchListener(this);
		setOnTouchListener(this);
	}

	/**
	 * Swaps image and background drawables of mirrored pairs 0↔5, 1↔4 and 2↔3, then mirrors the
	 * neck bitmap; mStringsImages is emptied here and rebuilt by initStrings.
	 */
	private void swapLeftHandedStrings() {
		mStringsImages = new ArrayList<>();

		int size = sStringIds.length;
		// size - size / 2 is 3 for six strings, so each pair is swapped exactly once.
		for (int i = 0; i < size - size / 2; i++) {
			int id1 = sStringIds[i];
			int id2 = sStringIds[size - 1 - i];
			ImageView view1 = (ImageView)findViewById(id1);
			ImageView view2 = (ImageView)findViewById(id2);
			Drawable drawable1 = view1.getDrawable();
			Drawable bg1 = view1.getBackground();
			Drawable drawable2 = view2.getDrawable();
			Drawable bg2 = view2.getBackground();
			view1.setImageDrawable(drawable2);
			view1.setBackgroundDrawable(bg2);
			view2.setImageDrawable(drawable1);
			view2.setBackgroundDrawable(bg1);
		}
		ImageView neck = (ImageView)findViewById(R.id.chlib_neck);
		Bitmap bmOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.chlib_neck);
		Matrix matrix = new Matrix();
		// A -1 x scale flips the bitmap left to right around the origin; createBitmap shifts it
		// back into bounds.
		matrix.preScale(-1.0f, 1.0f);

		Bitmap mirror = Bitmap.createBitmap(bmOriginal, 0, 0, bmOriginal.getWidth(), bmOriginal.getHeight(), matrix, false);
		neck.setImageDrawable(new BitmapDrawable(getResources(), mirror));
		neck.setBackgroundDrawable(new BitmapDrawable(getResources(), mirror));
	}

	/**
	 * Gets the note index.
	 *
	 * @return the note index
	 */
    public int getNoteIndex() {
		return mNoteIndex;
	}

	/**
	 * Sets the note index.
	 *
	 * @param mNoteIndex the new note index
	 */
	public void setNoteIndex(int mNoteIndex) {
		this.mNoteIndex = mNoteIndex;
	}

	/**
	 * Gets the type index.
	 *
	 * @return the type index
	 */
    public int getTypeIndex() {
		return mTypeIndex;
	}

	/**
	 * Sets the type index.
	 *
	 * @param mTypeIndex the new type index
	 */
	public void setTypeIndex(int mTypeIndex) {
		this.mTypeIndex = mTypeIndex;
	}

	public int getVariationIndex() {
		return mVariationIndex;
	}

	public void setVariationIndex(int mVariationIndex) {
		this.mVariationIndex = mVariationIndex;
    }

	public void showWheelBox() {
		// Slides the holder up from one own height below; fillAfter keeps it at the end position.
		TranslateAnimation anim = new TranslateAnimation(0, 0, mDrumBoxHolder.getHeight(), 0);
		anim.setDuration(200);
		anim.setFillAfter(true);
		anim.setInterpolator(getContext(), android.R.anim.linear_interpolator);

		mDrumBoxHolder.startAnimation(anim);
		mDrumBoxHolder.setVisibility(View.VISIBLE);

		setWheelShown(true);
	}

	public void hideWheelBox() {
		// Guard so repeated touches do not replay the hide animation.
		if (!isWheelShown()) {
			return;
		}

		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, mDrumBoxHolder.getHeight());
		anim.setDuration(200);
		anim.setInterpolator(getContext(), android.R.anim.linear_interpolator);

		mDrumBoxHolder.startAnimation(anim);
		// The listener is attached right after startAnimation; the animation only begins on the
		// next draw, so onAnimationEnd still reaches it.
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Made invisible only once the slide ends, so the box stays visible while it moves
				// away.
				mDrumBoxHolder.setVisibility(View.INVISIBLE);
			}
		});

		// The flag changes at once, before the animation finishes.
		setWheelShown(false);
	}

	/**
	 * Shows chord variation on map.
	 *
	 * @param selectedVariant the selected variant
	 */
	public void showVariation(ChordVariation selectedVariant) {
		// An open-position variation (fret 0) scrolls to fret 1, and only that case scrolls
		// without smoothing.
		int activePosition = selectedVariant.fret; // giving the position to scroll

		if (activePosition == 0) {
			activePosition = 1;
		}

		int[] frets = selectedVariant.frets;
		int[] fingers = selectedVariant.fingers;
		int[] notes = selectedVariant.notes;
		List<Barre> capos = selectedVariant.listCapos;

		// hide all chips before showing
		hideChips();

		// show all strings
		setVisibilities(true, mStringsImages);
		// scroll Neck to selected Variant frets
		scrollGuitarNeck(activePosition, activePosition != 1);
		mStringsImages.size();
		for (int i = 0; i < 6; i++) {
			// A negative fret marks an unplayed string; hiding its image makes onStringTouch skip
			// it and the next reset mark it Deact.
			if (frets[i] < 0) {
				setVisibilities(false, mStringsImages.get(i));
			}
		}

		for (Barre capo : capos) {

			int fret = capo.fret;
			int start, end;
			/*start and end should be "true number" form 0 to size-1, no model*/
			if (!mIsLeftHandModeOn) {
				start = capo.startString;
				end = capo.lastString;
			} else {
				// Mirrors 0-based string numbers: start 0 and end 2 become start 3 and end 5.
				start = 5 - capo.lastString;
				end = 5 - capo.startString;
			}
			int finger = capo.finger;
			switch (mChipsMode) {
				case 0:
					//add barre
					String name = Integer.toString(finger);
					// A barre across strings 1 to 4 gives a 4-string chip anchored at 1-based
					// string 5, its end.
					int chipSize = end - start + 1;
					int startPositionForChip = end + 1;
					placeChip(startPositionForChip, fret, chipSize, name);
					break;
				case 1:
					// add notes on empty strings
					for (int k = capo.startString; k < capo.lastString; k++) {
						if (fingers[k] == 0) {
							String note = getNoteNameByInt(notes[k]);
							// Indices from the barre are 0-based; k + 1 or 6 - k turns them into
							// 1-based strings, so k = 0 lands on string 1, or 6 in left-hand mode.
							placeChip(mIsLeftHandModeOn ? 6 - k : k + 1, fret, 1, note);
						}
					}
					break;
			}
		}

		for (int i = 0; i < 6; i++) {
			switch (mChipsMode) {
				case 0:
					// Only fretted strings with a finger from 1 to 5 get a size-0 chip; string i =
					// 0 becomes 1, or 6 in left-hand mode.
					if (frets[i] > 0 && fingers[i] > 0 && fingers[i] < 6) {
						String name = Integer.toString(fingers[i]);
						if (!mIsLeftHandModeOn) {
							placeChip(i + 1, frets[i], 0, name);
						} else {
							placeChip(6 - i, frets[i], 0, name);
						}
					}
					break;
				case 1:
					// Note mode also labels open strings, since fret 0 and finger 0 pass these
					// checks.
					if (frets[i] > -1 && fingers[i] > -1 && fingers[i] < 6) { // add show notes
						String name = getNoteNameByInt(notes[i]);
						if (!mIsLeftHandModeOn) {
							placeChip(i + 1, frets[i], 0, name);
						} else {
							placeChip(6 - i, frets[i], 0, name);
						}
					}
					break;
			}
		}

		// Update chord name on state
		mChordNameButton.setText(selectedVariant.name);
	}

	/**
	 * The scroll is posted to run on a later UI-thread pass instead of during the current update.
	 */
	private void scrollGuitarNeck(final int frets, final boolean isSmooth) {
		class ScrollGuitarNeck implements Runnable {

			@Override
			public void run() {
                mScrollNeck.saveYAndScroll(getPositionToScrollByFret(frets), isSmooth);
            }
        }

		post(new ScrollGuitarNeck());
	}

	/**
	 * Shows chord variation list on map.
	 *
	 * @param chord the chord
	 */
	public void showChord(Chord chord) {
		// A new adapter is built on each call; it draws the first variation but leaves
		// mVariationIndex unchanged, so callers reset or reselect it. For a chord without
		// variations, nothing is redrawn.
		VariationListAdapterOld adapter = new VariationListAdapterOld(getContext(), chord);
		adapter.setLeftHandModeOn(mIsLeftHandModeOn);
		mVariationListView.setAdapter(adapter);
		if (adapter.getCount() > 0) {
			showVariation(adapter.getItem(0));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only a parent with the variation list id is handled; any other parent is ignored.
		switch (parent.getId()) {
			case R.id.chlib_variation_listview: // variation is clicked
				ChordVariation selectedVariant = (ChordVariation)parent.getAdapter().getItem(position);
				setVariationIndex(position);
				showVariation(selectedVariant);
				break;
		}
	}

	/**
	 * Left empty; VariationScrollListener is the listener the list actually uses.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Process arrows.
	 *
	 * @param firstVisibleItem the first visible item
	 * @param visibleItemCount the visible item count
	 * @param totalItemCount   the total item count
	 */
	public void processArrows(final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		// enable or disable up arrow
		setArrowUpActive(firstVisibleItem > 0);
		//enable or disable down arrow
		setArrowDownActive((firstVisibleItem + visibleItemCount) < totalItemCount);
	}

	/**
	 * The unactive drawables mark an arrow whose direction has no more items.
	 */
	private void setArrowUpActive(boolean b) {
		mArrowUp.setImageResource(b ? R.drawable.chlib_chords_arrow_top : R.drawable.chlib_chords_arrow_top_unactive);
	}

	private void setArrowDownActive(boolean b) {
		mArrowDown.setImageResource(b ? R.drawable.chlib_chords_arrow_down : R.drawable.chlib_chords_arrow_down_unactive);
	}

	// background touch
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still reaches normal handling such as list scrolling and
		// clicks.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideWheelBox();
		}
		return false;
	}

	/**
	 * On string touch.
	 *
	 * @param id the id
	 */
    protected void onStringTouch(int id) {
		// Sounds the string with the variation at mVariationIndex, lights its image at full alpha
		// and starts the fade; hidden strings and a repeat of the last string are ignored.
		if (id != mLastStringIndex && mStringsImages.get(id).getVisibility() == View.VISIBLE) {
			mController.playSound(id, getVariations(getChord()).get(getVariationIndex()));
			setAlphaToImageViews(sAlphaMax, mStringsImages.get(id));
			mCurrentStringAlphas[id] = sAlphaMax;
			post(mAdRunnables[id]);
			mLastStringIndex = id;
		}
	}

	public boolean isWheelShown() {
		return isWheelShown;
	}

	public void setWheelShown(boolean isWheelShown) {
		this.isWheelShown = isWheelShown;
	}

	private void initChips() {
		for (int i = 0; i < mChips.length; i++) {
			mChips[i] = new ChipTextView(getContext());
		}
	}

	private void addChipViewsToNeckBox() {
		for (int i = 0; i < mChips.length; i++) {
			mNeckBox.addView(mChips[i]);
		}
	}

	private void placeChip(int str, int fret, int size, String name) {
		// Strings are 1 to 6 and frets 0 to 22, matching the six x coordinates and the 23 y
		// coordinates.
		if (str < 1 || str > 6 || fret < 0 || fret > 22) {
			throw new IllegalArgumentException("str:" + str + " fret:" + fret);
		}
		// Visible chips count as in use, so hideChips must run before a full redraw or the pool
		// fills up.
		for (int i = 0; i < mChips.length; i++) {
			if (mChips[i].getVisibility() == View.VISIBLE) {
				continue;
			}
			mChips[i].setSize(size);
			mChips[i].setOffsetLeftTop(sXCoords[str - 1], (int) (sYCoords[fret] * sScaledDensity));
			mChips[i].setText(name);
			mChips[i].setVisibility(View.VISIBLE);
			return;
		}

		throw new IllegalStateException("Ask too much fingers, make unused chips invisible before");
	}

	private void hideChips() {
		setVisibilities(false, mChips);
	}

	public int getChipsMode() {
		return mChipsMode;
	}

	/**
	 * Change display mode (Notes \ Fingering)
	 *
	 * @param currentAppMode Current application mode
	 */
	public void setShowChipsMode(int currentAppMode) {
		// Re-fetches the chord from the controller instead of using mChord; mVariationIndex must
		// be a valid index into its flattened variations.
		this.mChipsMode = currentAppMode;
		// update display, get chord with current chords
		Chord chord = mController.getChord(getNoteIndex(), getTypeIndex());
		List<ChordVariation> variations = getVariations(chord);
		ChordVariation selectedVariant = variations.get(getVariationIndex());
		showVariation(selectedVariant);
	}

	/**
	 * Gets the name of note by index.
	 *
	 * @param i the index of note
	 * @return the name note
	 */
	public String getNoteNameByInt(int i) {
		// accidentals always false.
		// convetions always english.
		return sNamingConvention.getNoteName(i % 12, false);
	}

	/**
	 * Gets the chord type short forms of note by index.
	 *
	 * @param i the index of note
	 * @return short forms of note
	 */
	public String getChordTypeShortByInt(int i) {
		// i must be a valid index into the short chord type array, or this throws.
		return mChordTypeShortArray[i];
	}

	/**
	 * Gets the chord name with chord note index and chord type index
	 *
	 * @param noteIndex the noteIndex
	 * @param chordTypeInt the type index
	 * @return chord name
	 */
    public String getChordName(int noteIndex, int chordTypeInt) {
		return getNoteNameByInt(noteIndex) + getChordTypeShortByInt(chordTypeInt);
	}

	/**
	 * Gets the chord name.
	 *
	 * @return the chord name
	 */
	public String getChordName() {
		return getNoteNameByInt(getNoteIndex()) + getChordTypeShortByInt(getTypeIndex());
	}

	protected void setChord(Chord chord) {
		mChord = chord;
	}

	protected Chord getChord() {
		return mChord;
	}

	public void onModelSettingsChanged() {
		// showChord draws variation 0 first; if the stored index still fits the new list, that
		// variation is drawn and checked instead.
		setChord(mController.getChord(getNoteIndex(), getTypeIndex()));
		showChord(getChord());
		if (getVariationIndex() < mVariationListView.getAdapter().getCount()) {
			// select variation if possible
			showVariation((ChordVariation)mVariationListView.getItemAtPosition(getVariationIndex()));
			mVariationListView.setItemChecked(getVariationIndex(), true);
		}
	}

	/**
	 * Sets the view status of left hand variant
	 *
	 * @param leftHandMode the left hand mode status
	 */
	public void setLeftHandModeOn(boolean leftHandMode) {
		// Only sets the flag; it takes effect in methods that read it later, such as initValues
		// and showVariation.
		mIsLeftHandModeOn = leftHandMode;
	}

	// LISTENERS and TASK
	// ==========================================================================
	private class VariationScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Cached from onScroll so the arrows update only once scrolling stops.
		 */
		private int firstVisibleItem;

		private int visibleItemCount;

		private int totalItemCount;

		public VariationScrollListener() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Example: first 0, 4 visible, 6 total leaves the up arrow inactive and the down
				// arrow active.
				processArrows(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			this.visibleItemCount = visibleItemCount;
			this.totalItemCount = totalItemCount;
		}
	}

	private class OnWheelTypesScrollingListener implements OnWheelScrollListener {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Acts only when the wheel settled on a different item, then reloads the chord and
			// plays its first variation.
			if (getTypeIndex() != wheel.getCurrentItem()) {
                setTypeIndex(wheel.getCurrentItem());

                setVariationIndex(0);
                setChord(mController.getChord(getNoteIndex(), getTypeIndex()));
				showVariation(getVariations(getChord()).get(0));
                showChord(getChord());
                mController.playChord(getVariations(getChord()).get(0));
                mVariationListView.setItemChecked(getVariationIndex(), true);
            }
        }
    }

	private class OnWheelNotesScrollingListener implements OnWheelScrollListener {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Unlike the type wheel, this relies on showChord alone to draw the first variation.
			if (getNoteIndex() != wheel.getCurrentItem()) {
                setNoteIndex(wheel.getCurrentItem());

                setVariationIndex(0);
                setChord(mController.getChord(getNoteIndex(), getTypeIndex()));
				showChord(getChord());

                mController.playChord(getVariations(getChord()).get(0));
                mVariationListView.setItemChecked(getVariationIndex(), true);
            }
        }
    }

	private class VariationClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // hide Drum Box
            hideWheelBox();

            setVariationIndex(position);
            ChordVariation selectedVariant = ((VariationListAdapterOld)parent.getAdapter()).getItem(position);

            showVariation(selectedVariant);
            mController.playChord(selectedVariant); // play variant
        }
    }

	private class AlphaDownRunnable implements Runnable {

        private int id;

        public AlphaDownRunnable(int index) {
            id = index;
        }

        @Override
        public void run() {
            // Drops any pending post of this runnable, since onStringTouch can post it again while
            // a fade is running, leaving one chain per string.
            removeCallbacks(this);
            // Reads the alpha the handler last stored; the message sent below is handled before
            // the delayed rerun 50 ms later.
            int alpha = mCurrentStringAlphas[id] - sAlphaFadingStep;
            if (alpha < 0) {
                removeCallbacks(this);
                return;
            }
            Message msg = new Message();
            msg.what = id;
            msg.arg1 = alpha;
            handlerEvent.sendMessage(msg);
            postDelayed(this, sLatencyFadingMsec);
        }
    }

	private class OnScrollNeckTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent touchEvent) {

			if (touchEvent.getAction() == MotionEvent.ACTION_DOWN || touchEvent.getAction() == MotionEvent.ACTION_MOVE) {
				// Maps x into six bands from the right. Example with width 600 and offset 30: x =
				// 130 gives round(100 * 6 / 600) = 1, so string 5; x = 30 gives 6, which is
				// rejected below.
				int iString = 6 - Math.round((touchEvent.getX() - sGrifStringsOffset) * 6.0f / sGrifWidth);
				if (iString < 0 || iString > 5) {
					return false;
				}
				// Plays states persist for the whole gesture, so getStringSkipped can also sound
				// silent strings a fast drag jumped over.
				setStringState(mStringsStates, iString, sStringStatePlays);
				int skipped[] = getStringSkipped(mStringsStates);
				int s = 0;
				int length = skipped.length;
				while (s < length) {
					int index = skipped[s];
					// State indices follow screen position; in left-hand mode they become 5 -
					// index before onStringTouch.
					if (mIsLeftHandModeOn) {
						index = 5 - index;
					}
					onStringTouch(index);
					s++;
				}
				int index = iString;
				if (mIsLeftHandModeOn) {
					index = 5 - index;
				}
				onStringTouch(index);
			}

			if (touchEvent.getAction() == MotionEvent.ACTION_UP) {
				// Resets states from visibility and clears mLastStringIndex so the next gesture
				// can sound any string again.
				setStringReset(mStringsStates);
				setStringDeactAndSilentByVisibility(mStringsStates, mStringsImages);
				mLastStringIndex = -1;
			}

			// hide Drum Box
			hideWheelBox();
			// Returns false, leaving the event to the neck view's own handling.
			return false;
		}
	}
}
