/*
 * Drives a tuner dashboard from the results of pitch detection. Each redrawScreen call turns one
 * ChromaticResult into several things: a needle rotation from cents, a frequency label,
 * highlighted note labels, five reference-frequency strings and a lit-dash count. The inner
 * ScaleView and VolumeLevelView draw from those shared fields, which redrawScreen fills before
 * invalidating them. In six-label mode, setTuning must come before redrawDisplay or redrawScreen,
 * since both read mTuning. In all-notes mode, a background task slides a six-tone window across
 * the twelve tones toward mMainTone, and redrawScreen keeps updating that value while the task
 * runs.
 */
package com.raldara.ugpro.ui.view.tools.tuner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticResult;

public class DashBoardView extends FrameLayout {

	/**
	 * Gives 41 scale ticks (i = -20..20), placed at i*10 cents, so the scale spans -200 to +200
	 * cents.
	 */
	private static final int sScaleViewLinesHalfCount = 20;
	/**
	 * Gives five frequency labels at -200, -100, 0, +100 and +200 cents. Ticks with |i| below this
	 * value (-10, 0 and +10 cents) are drawn in the active colour.
	 */
	private static final int sScaleViewActLinesHalfCount = 2;
	/**
	 * The six middle volume dashes (i = -3..2) get a dot at their mid-height.
	 */
	private static final int sVolumeNonActLinesHalfCount = 3;
	/**
	 * Gives twenty volume dashes, i = -10..9, and is the upper clamp for the lit-dash count.
	 */
	private static final int sVolumeLinesHalfCount = 10;
	private static final int sArrowRotateAnimDuration = 200;
	/**
	 * Needle deflection in degrees at the cent limit; centsToAngle returns values in the range
	 * -40..+40.
	 */
	private static final float sWorkSpaceAngle = 40;
	private static final float sMaxCentModule = 200;

	/**
	 * Holds three slots per pitch-class index: the active drawable, the inactive drawable, and a
	 * visibility constant for the sharp sign. Slot 3*index+2 goes to setVisibility, not
	 * setImageResource. For example, index 1 reads slots 3, 4 and 5: c_act, c, VISIBLE. With 36
	 * entries, note.index must lie in 0..11.
	 */
	private final int[] NOTE_IMAGES = {// c#=db
			R.drawable.cht_note_c_act, // C
			R.drawable.cht_note_c, // C
			View.INVISIBLE, // #
			R.drawable.cht_note_c_act, // C#
			R.drawable.cht_note_c, // C
			View.VISIBLE, // #
			R.drawable.cht_note_d_act, // D
			R.drawable.cht_note_d, // D
			View.INVISIBLE, // #
			R.drawable.cht_note_d_act, // D#
			R.drawable.cht_note_d, // D
			View.VISIBLE, // #
			R.drawable.cht_note_e_act, // E
			R.drawable.cht_note_e, // E
			View.INVISIBLE, // #
			R.drawable.cht_note_f_act, // F
			R.drawable.cht_note_f, // F
			View.INVISIBLE, // #
			R.drawable.cht_note_f_act, // F#
			R.drawable.cht_note_f, // F
			View.VISIBLE, // #
			R.drawable.cht_note_g_act, // G
			R.drawable.cht_note_g, // G
			View.INVISIBLE, // #
			R.drawable.cht_note_g_act, // G#
			R.drawable.cht_note_g, // G
			View.VISIBLE, // #
			R.drawable.cht_note_a_act, // A
			R.drawable.cht_note_a, // A
			View.INVISIBLE, // #
			R.drawable.cht_note_a_act, // A#
			R.drawable.cht_note_a, // A
			View.VISIBLE, // #
			R.drawable.cht_note_b_act, // B
			R.drawable.cht_note_b, // B
			View.INVISIBLE, // #
	};

	/**
	 * Pairs with sSharpIds by position, and its length fixes the number of label slots at six.
	 */
	private static int[] sNoteIds = { 
			R.id.cht_display_note_1,
			R.id.cht_display_note_2, 
			R.id.cht_display_note_3,
			R.id.cht_display_note_4,
			R.id.cht_display_note_5,
			R.id.cht_display_note_6, 
	};
	private static int[] sSharpIds = { 
			R.id.cht_display_sharp_1,
			R.id.cht_display_sharp_2, 
			R.id.cht_display_sharp_3,
			R.id.cht_display_sharp_4,
			R.id.cht_display_sharp_5,
			R.id.cht_display_sharp_6, 
	};

	protected ImageView[] mNotes;
	protected ImageView[] mSharp;
	private View mArrow;
	private VolumeLevelView mVolumeLevelView;
	private ScaleView mScaleView;
	private RelativeLayout mCanvasHolder;
	protected boolean mLinearScale; // false - sin-scale
	/**
	 * Chooses between the tuning's six fixed notes (false) and the scrolling twelve-tone window
	 * run by SegmentDisplayAnimation (true).
	 */
	protected boolean mAllNotes;
	/**
	 * Set by redrawScreen in all-notes mode and polled by the background task, which scrolls
	 * toward it.
	 */
	protected int mMainTone;
	/**
	 * Set true by redrawDisplay, then cleared again by the new task's onPreExecute, which runs
	 * inside execute(). So the task stays alive through that cleared flag, and the older task is
	 * ended by the replacement check.
	 */
	@Deprecated
	protected boolean mBreakSegmentDisplayAnimationThread;
	/** The latest animation task; an older one still running sees it is replaced and ends. */
	private volatile SegmentDisplayAnimation mSegmentDisplayAnimation;
	/**
	 * Ranges from 0 to 10; the dashes from -count to count-1 are lit, so 2*count of the twenty
	 * dashes light up.
	 */
	protected int mHighlightingVolumeDashCount;
	/**
	 * Holds five labels for -2..+2 semitones from the detected note; they start empty, so nothing
	 * is drawn before the first reading.
	 */
	protected String[] mEtalonFrequencies;
	private TextView mHerzText;

	private static int sScaleViewTextSize;
	private static int sScaleViewHeight;
	private static int sScaleViewHalfWidth;
	private static int sArrowWidth;
	private static int sArrowHeight;
	private static int sVolumeLineOffset;
	private static int sScaleViewTextVOffset;
	private static int sScaleLinesDeltaHeight;
	private static int sScaleShortLineHeight;
	private static int sScaleLinesTopOffset;
	private static int sVolumeLineHeight;
	private static int sActColor;
	private static int sNotActColor;
	private static int sVolumeLineActColor;

	/**
	 * The angle the last rotation ended at, so the next animation starts where the needle already
	 * stands.
	 */
	private float mOldAngle = 0;
	private float mNewAngle;
	private Tuning mTuning;

	public DashBoardView(Context context) {
		super(context);
		// The layout must be inflated before any findViewById call below can find its children.
		LayoutInflater.from(context).inflate(R.layout.cht_dashboard_view, this);

		// These fields are static, so each new instance rewrites the values that every instance
		// reads.
		initDimensions();

		int labelsCount = sNoteIds.length;
		mSharp = new ImageView[labelsCount];
		mNotes = new ImageView[labelsCount];
		for (int i = 0; i < labelsCount; i++) {
			mNotes[i] = (ImageView) findViewById(sNoteIds[i]);
			mSharp[i] = (ImageView) findViewById(sSharpIds[i]);
		}

		mArrow = findViewById(R.id.cht_arrow);
		mCanvasHolder = (RelativeLayout) findViewById(R.id.cht_canvas_holder);
		mHerzText = (TextView) findViewById(R.id.cht_herz_box);
		// The scale and volume views are built in code and added into placeholder layouts taken
		// from the inflated XML.
		mScaleView = new ScaleView(context);
		mVolumeLevelView = new VolumeLevelView(context);

		mCanvasHolder.addView(mScaleView);
		((RelativeLayout) findViewById(R.id.cht_intensity_box)).addView(mVolumeLevelView);

		mAllNotes = false;

		mEtalonFrequencies = new String[5];
		for (int i = -sScaleViewActLinesHalfCount; i <= sScaleViewActLinesHalfCount; i++) {
			mEtalonFrequencies[i + sScaleViewActLinesHalfCount] = "";
		}
	}

	private void initDimensions() {
		Resources resources = getResources();
		sArrowWidth = resources.getDimensionPixelSize(R.dimen.cht_dashboard_arrow_width);
		sArrowHeight = resources.getDimensionPixelSize(R.dimen.cht_dashboard_arrow_height);
		sVolumeLineHeight = resources.getDimensionPixelSize(R.dimen.cht_volume_line_height);
		sVolumeLineOffset = resources.getDimensionPixelSize(R.dimen.cht_volume_line_offset);
		sActColor = resources.getColor(R.color.cht_color_act);
		sNotActColor = resources.getColor(R.color.cht_color_not_act);
		sVolumeLineActColor = resources.getColor(R.color.cht_volume_line_act);

		sScaleViewHeight = resources.getDimensionPixelSize(R.dimen.cht_scale_view_height);
		sScaleViewHalfWidth = resources.getDimensionPixelSize(R.dimen.cht_scale_view_half_width);
		sScaleViewTextSize = resources.getDimensionPixelSize(R.dimen.cht_scale_view_text_size);
		// Negated so that adding it to the top offset places the labels above the tick area.
		sScaleViewTextVOffset = -1 * resources.getDimensionPixelSize(R.dimen.cht_scale_view_text_v_offset);

		sScaleLinesDeltaHeight = resources.getDimensionPixelSize(R.dimen.cht_scale_view_lines_delta_height);
		sScaleShortLineHeight = resources.getDimensionPixelSize(R.dimen.cht_scale_view_short_line_height);
		sScaleLinesTopOffset = resources.getDimensionPixelSize(R.dimen.cht_scale_view_lines_top_offset);
	}

	/**
	 * Clamps cents to ±200 and maps them to degrees. The linear mode is proportional: 50 cents
	 * gives 40*0.25 = 10°. The sine mode spreads small errors wider: 50 cents gives q = 0.25,
	 * q^0.9 ≈ 0.287, sin(0.287*π/2) ≈ 0.436, which is about 17.4°. Both modes give 40° at 200
	 * cents and 0 at 0.
	 */
	public float centsToAngle(float cents) {
		if (cents < -1 * sMaxCentModule)
			cents = -sMaxCentModule;
		if (cents > sMaxCentModule)
			cents = sMaxCentModule;
		float sign = Math.signum(cents);
		float centModuleQuot = Math.abs(cents) / sMaxCentModule;
		if (isLinearScale()) {
			return sign * sWorkSpaceAngle * centModuleQuot;
		}
		// sin-scale
		return (float) (sign * sWorkSpaceAngle * Math.sin(Math.pow(centModuleQuot, 0.9) * Math.PI / 2));
	}

	public boolean isLinearScale() {
		return mLinearScale;
	}

	public void setLinearScale(boolean linearScale) {
		mLinearScale = linearScale;
	}

	public boolean isAllNotes() {
		return mAllNotes;
	}

	public void setAllNotes(boolean allNotes) {
		mAllNotes = allNotes;
	}

	public void setTuning(Tuning tuning) {
		mTuning = tuning;
	}

	/**
	 * In all-notes mode this replaces any running scroll task with a new one. Otherwise it draws
	 * every tuning note inactive.
	 */
	public void redrawDisplay() {
		mBreakSegmentDisplayAnimationThread = true;
		if (mAllNotes) {
			(mSegmentDisplayAnimation = new SegmentDisplayAnimation()).execute();
		} else {
			// The tuning must have at most six notes, since only six label views exist.
			for (int i = mTuning.getNotesCount() - 1; i >= 0; i--) {
				Note note = mTuning.getNote(i);
				mNotes[i].setImageResource(NOTE_IMAGES[3 * note.index + 1]);
				mSharp[i].setImageResource(R.drawable.cht_sharp);
				mSharp[i].setVisibility(NOTE_IMAGES[3 * note.index + 2]);
			}
		}
	}

	@Deprecated
	public void stopDisplayAnimation() {
		mBreakSegmentDisplayAnimationThread = true;
	}

	/** updates display with current intensity and note */
	public void redrawScreen(ChromaticResult recognitionOut) {
		Note tableNote = recognitionOut.tableNote;
		float frequency = recognitionOut.frequency;
		float cents = recognitionOut.cents;
		int volumeLevel = recognitionOut.volumeLevelByThreshold;

		// highlight intensity
		mHighlightingVolumeDashCount = 0;
		// Maps volume to lit dashes with integer maths. Below 100 the result is at most 2 (50
		// gives 1). From 100 it starts at 4 (150 gives 4+3 = 7), and 200 gives 11, which the clamp
		// below cuts to 10.
		if (volumeLevel < 100)
			mHighlightingVolumeDashCount = 0 + 3 * volumeLevel / 100;
		else {
			mHighlightingVolumeDashCount = 4 + 7 * (volumeLevel - 100) / 100;
		}
		mHighlightingVolumeDashCount = Math.max(0, Math.min(mHighlightingVolumeDashCount, sVolumeLinesHalfCount));

		// turn arrow
		mNewAngle = centsToAngle(cents);
		// Rotates about the absolute point (arrowWidth/2, arrowHeight + arrowWidth/2), centred
		// horizontally below the arrow's length.
		RotateAnimation anim = new RotateAnimation(mOldAngle, mNewAngle,
				Animation.ABSOLUTE, (sArrowWidth / 2), Animation.ABSOLUTE, sArrowHeight
						+ (sArrowWidth / 2));
		// Stored at once, so a new reading arriving mid-animation starts from this target.
		mOldAngle = mNewAngle;
		anim.setDuration(sArrowRotateAnimDuration);
		// Keeps the needle at the final angle once the animation ends, instead of snapping back.
		anim.setFillAfter(true);
		mArrow.startAnimation(anim);

		// re-render herz text if hz value is available
		if (frequency > 0) {
			// Rounds to tenths: 440.26 Hz becomes 4403, which is shown as "440.3 Hz".
			int frequencyInt = (int) (frequency * 10 + 0.5);
			mHerzText.setText(frequencyInt / 10 + "." + (frequencyInt % 10) + " Hz");
			// The reading counts as in tune within ±5 cents.
			int color = (Math.abs(cents) <= 5) ? sActColor : Color.WHITE;
			mHerzText.setTextColor(color);

			// All-notes mode only records the tone for the scroll task. Six-label mode highlights
			// the slot where tableNote sits in the result's tuning.
			if (mAllNotes) {
				mMainTone = tableNote.index;
			} else {
				show6SegmentDisplay(recognitionOut.tuning.getNoteIndex(tableNote));
			}

			// Each label is the note frequency times 2^(i/12), truncated to tenths. For A at 440
			// Hz, i = 1 gives 466.16, which becomes "466.1", and i = -1 gives "415.3". ScaleView
			// draws label i at i*100 cents.
			for (int i = -sScaleViewActLinesHalfCount; i <= sScaleViewActLinesHalfCount; i++) {
				int etalonFrequencyInt = (int) (tableNote.frequency * Math.pow(2.0, (double) i / 12) * 10.0);
				mEtalonFrequencies[i + sScaleViewActLinesHalfCount] = (etalonFrequencyInt / 10) + "."
						+ (etalonFrequencyInt % 10);
			}
		}
		// The volume bar and the scale with its labels are redrawn.
		mVolumeLevelView.invalidate();
		mScaleView.invalidate();
	}

	/** updates notes and sharps for given dispayed/highlighted note */
	public void show6SegmentDisplay(int currentNoteNum) {
		// Reads notes 0..5 of mTuning. A currentNoteNum outside 0..5, such as -1, leaves every
		// label inactive.
		for (int i = 0; i < 6; i++) {
			Note note = mTuning.getNote(i);
			if (currentNoteNum == i) {
				mNotes[i].setImageResource(NOTE_IMAGES[3 * note.index]);
				mSharp[i].setImageResource(R.drawable.cht_sharp_act);
			} else {
				mNotes[i].setImageResource(NOTE_IMAGES[3 * note.index + 1]);
				mSharp[i].setImageResource(R.drawable.cht_sharp);
			}
			mSharp[i].setVisibility(NOTE_IMAGES[3 * note.index + 2]);
		}
	}

	/**
	 * Shows six consecutive tones starting at mDisplayPosition. The background loop moves the
	 * window one step per 50 ms, and publishProgress hands each redraw to onProgressUpdate on the
	 * UI thread.
	 */
	@Deprecated
	private class SegmentDisplayAnimation extends AsyncTask<Void, String, Void> {
		private int mDisplayPosition; // (0..5)
		/**
		 * The tone to draw active; it is -1 while scrolling, which matches no tone.
		 */
		private int mBrightTone;

		public SegmentDisplayAnimation() {
		}

		@Override
		protected void onPreExecute() {
			mDisplayPosition = 0;
			mBreakSegmentDisplayAnimationThread = false;
		}

		@Override
		protected void onProgressUpdate(String... string) {
			for (int i = 0; i < 6; i++) {
				// Wraps the window position into 0..11. For example, position -1 with i = 0 gives
				// tone 11, so scrolling below C continues from B.
				int tone = (mDisplayPosition + 12 + i) % 12;
				// Follows the same layout as NOTE_IMAGES. Sharp tones set both the note and sharp
				// drawables and show the sharp sign; natural tones only hide it.
				switch (tone) {
				case 0: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_c_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_c);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				case 1: {
					if (tone == mBrightTone) {
						mNotes[i].setImageResource(R.drawable.cht_note_c_act);
						mSharp[i].setImageResource(R.drawable.cht_sharp_act);
					} else {
						mNotes[i].setImageResource(R.drawable.cht_note_c);
						mSharp[i].setImageResource(R.drawable.cht_sharp);
					}
					mSharp[i].setVisibility(View.VISIBLE);

					break;
				}
				case 2: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_d_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_d);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				case 3: {
					if (tone == mBrightTone) {
						mNotes[i].setImageResource(R.drawable.cht_note_d_act);
						mSharp[i].setImageResource(R.drawable.cht_sharp_act);
					} else {
						mNotes[i].setImageResource(R.drawable.cht_note_d);
						mSharp[i].setImageResource(R.drawable.cht_sharp);
					}
					mSharp[i].setVisibility(View.VISIBLE);

					break;
				}
				case 4: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_e_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_e);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				case 5: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_f_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_f);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				case 6: {
					if (tone == mBrightTone) {
						mNotes[i].setImageResource(R.drawable.cht_note_f_act);
						mSharp[i].setImageResource(R.drawable.cht_sharp_act);
					} else {
						mNotes[i].setImageResource(R.drawable.cht_note_f);
						mSharp[i].setImageResource(R.drawable.cht_sharp);
					}
					mSharp[i].setVisibility(View.VISIBLE);

					break;
				}
				case 7: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_g_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_g);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				case 8: {
					if (tone == mBrightTone) {
						mNotes[i].setImageResource(R.drawable.cht_note_g_act);
						mSharp[i].setImageResource(R.drawable.cht_sharp_act);
					} else {
						mNotes[i].setImageResource(R.drawable.cht_note_g);
						mSharp[i].setImageResource(R.drawable.cht_sharp);
					}
					mSharp[i].setVisibility(View.VISIBLE);

					break;
				}
				case 9: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_a_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_a);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				case 10: {
					if (tone == mBrightTone) {
						mNotes[i].setImageResource(R.drawable.cht_note_a_act);
						mSharp[i].setImageResource(R.drawable.cht_sharp_act);
					} else {
						mNotes[i].setImageResource(R.drawable.cht_note_a);
						mSharp[i].setImageResource(R.drawable.cht_sharp);
					}
					mSharp[i].setVisibility(View.VISIBLE);

					break;
				}
				case 11: {
					if (tone == mBrightTone)
						mNotes[i].setImageResource(R.drawable.cht_note_b_act);
					else
						mNotes[i].setImageResource(R.drawable.cht_note_b);
					mSharp[i].setVisibility(View.INVISIBLE);
					break;
				}
				}

			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			mBrightTone = mMainTone;
			publishProgress();

			// Runs until the flag is set or a newer task has replaced this one in
			// mSegmentDisplayAnimation.
			while (!mBreakSegmentDisplayAnimationThread && mSegmentDisplayAnimation == this) {
				// centered => push to center brightTone
				if (mMainTone >= mDisplayPosition && mMainTone <= mDisplayPosition + 5) {

					if (mMainTone != mBrightTone) {
						mBrightTone = mMainTone;
						publishProgress();
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
					continue;
				}

				// move to mMainTone
				while (mMainTone < mDisplayPosition + 1 || mMainTone > mDisplayPosition + 4) {

					if (mMainTone > mDisplayPosition + 3)
						mDisplayPosition++;
					else if (mMainTone < mDisplayPosition + 3)
						mDisplayPosition--;

					// Drops the highlight while the window moves.
					mBrightTone = -1;
					publishProgress();
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
					}
				}

				mBrightTone = mMainTone;
				publishProgress();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
			}

			return null;
		}
	}

	/** widget for displaying scale of notes */
	class ScaleView extends View {
		private Paint mScaleTextPaint;
		private Paint mScaleLinePaint;

		public ScaleView(Context context) {
			super(context);
			setFocusable(true);

			mScaleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mScaleLinePaint.setStyle(Paint.Style.STROKE);
			mScaleLinePaint.setStrokeWidth(2);

			mScaleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mScaleTextPaint.setColor(Color.WHITE);
			mScaleTextPaint.setTextAlign(Paint.Align.CENTER);
			mScaleTextPaint.setTextSize(sScaleViewTextSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// Each tick runs radially, from radius height minus shortLineHeight out to the outer
			// radius, around the point (halfWidth, topOffset+height). Angle 0 points straight up.
			// Ticks every 100 cents (i % 10 == 0) reach the full height; the others stop
			// sScaleLinesDeltaHeight short.
			for (int i = -sScaleViewLinesHalfCount; i <= sScaleViewLinesHalfCount; i++) {
				Path path = new Path();
				float angle = centsToAngle(i * 10);
				int color;
				if (Math.abs(i) < sScaleViewActLinesHalfCount) {
					color = sActColor;
				} else {
					color = sNotActColor;
				}
				mScaleLinePaint.setColor(color);
				// centsToAngle returns degrees, and sin/cos need radians.
				double radians = angle * Math.PI / 180;
				float sinA = (float) Math.sin(radians);
				float cosA = (float) Math.cos(radians);
				float x, y;
				x = (sScaleViewHeight - sScaleShortLineHeight) * sinA;
				y = (sScaleViewHeight - sScaleShortLineHeight) * cosA;
				path.moveTo(sScaleViewHalfWidth + x, sScaleLinesTopOffset + sScaleViewHeight - y);

				if (i % 10 == 0) {
					x = sScaleViewHeight * sinA;
					y = sScaleViewHeight * cosA;
				} else {
					x = (sScaleViewHeight - sScaleLinesDeltaHeight) * sinA;
					y = (sScaleViewHeight - sScaleLinesDeltaHeight) * cosA;
				}
				path.lineTo(sScaleViewHalfWidth + x, sScaleLinesTopOffset + sScaleViewHeight - y);
				path.close();
				canvas.drawPath(path, mScaleLinePaint);
			}

			// --- draw notes as text ---------------
			for (int i = -sScaleViewActLinesHalfCount; i <= sScaleViewActLinesHalfCount; i++) {
				// Each rotation pivots on the bottom centre of the view. save/restore keeps the
				// rotations from adding up across labels.
				float angle = centsToAngle(i * 100);
				canvas.save();
				canvas.rotate(angle, sScaleViewHalfWidth, getHeight());
				canvas.drawText(mEtalonFrequencies[i + sScaleViewActLinesHalfCount],
						sScaleViewHalfWidth, sScaleLinesTopOffset + sScaleViewTextVOffset,
						mScaleTextPaint);
				canvas.restore();
			}
		}
	}

	/** widget for displaying Volume level */
	class VolumeLevelView extends View {

		private Paint mVolumePaint;

		public VolumeLevelView(Context context) {
			super(context);
			setFocusable(true);
			mVolumePaint = new Paint();
			mVolumePaint.setAntiAlias(false);
			mVolumePaint.setStyle(Paint.Style.STROKE);
			mVolumePaint.setStrokeWidth(2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// The dash at index i sits at x = (i+10)*offset + 1, so the lit range -count..count-1
			// grows outward from the middle. A count of 3 lights i = -3..2.
			for (int i = -sVolumeLinesHalfCount; i < sVolumeLinesHalfCount; i++) {
				Path path = new Path();
				int color;
				if (-mHighlightingVolumeDashCount <= i && i < mHighlightingVolumeDashCount) {
					color = sVolumeLineActColor;
				} else {
					color = sNotActColor;
				}
				mVolumePaint.setColor(color);

				path.moveTo((i + sVolumeLinesHalfCount) * sVolumeLineOffset + 1, 0);
				path.lineTo((i + sVolumeLinesHalfCount) * sVolumeLineOffset + 1, sVolumeLineHeight);
				path.close();
				canvas.drawPath(path, mVolumePaint);

				// Draws the dot in the active colour even when the dash itself is unlit.
				if (i >= -sVolumeNonActLinesHalfCount && i < sVolumeNonActLinesHalfCount) {
					mVolumePaint.setColor(sVolumeLineActColor);
					canvas.drawPoint((i + sVolumeLinesHalfCount) * sVolumeLineOffset + 1,
							(sVolumeLineHeight / 2), mVolumePaint);
				}
			}

		}
	}

}
