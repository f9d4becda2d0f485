/*
 * Draws a tablet chromatic tuner readout. It shows a fan of 21 dashes on a circular arc under
 * three pointer triangles, the closest note name with a tune-direction hint at the bottom, and,
 * unless the result covers all notes, the tuning's note row across the top. applyChromaticResult
 * copies and clamps each incoming result under a shared lock and requests a redraw. onDraw
 * snapshots that copy under the same lock, maps its cents to a dash index and lets DashAnimation
 * move the highlighted dash toward that index over time. Nothing is drawn until a first result has
 * been applied.
 */
package com.raldara.ugpro.ui.view.tools.tuner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.Note;
import com.raldara.ugpro.data.entity.Tuning;
import com.raldara.ugpro.model.tuner.chromatic.ChromaticResult;

import java.util.ArrayList;
import java.util.List;

public class ChromaticScaleTabletView extends View {

  private final static Note.NamingConvention sNoteNamingConvention = Note.NamingConvention.ENGLISH_NAMING_CONVENTION_WITH_SPECIAL_SYMBOLS;
  /**
   * Half-width of the arc, 45 degrees each side of vertical; the outermost dashes sit at 10/11 of
   * it.
   */
  private final static float sWorkspaceAngle = (float) Math.PI / 4;

  /**
   * Upper cent bounds for dashes 1 to 10, mirrored with negative signs for dashes -1 to -10.
   */
  private final static int[] sDashDescriptionPositiveCents = {4, 6, 8, 10, 12, 15, 20, 30, 40, 50};
  private final static int sMaxCentValue = sDashDescriptionPositiveCents[sDashDescriptionPositiveCents.length - 1];
  /**
   * Readings within plus or minus 1.5 cents map to the center dash, index 0.
   */
  private final static float sGreenCentValue = 1.5f;
  /**
   * The two side triangles are drawn at 80% of the center triangle's size.
   */
  private final static float sLittleScaleArrowCoeff = 0.8f;

  /**
   * Static, yet reassigned by every constructor call.
   */
  private static Typeface sRobotoLightTypeface;
  private static Typeface sRobotoThinTypeface;

  private final List<DashDescription> mDashDescriptionList;
  private DashAnimation mDashAnimation;

  private final Paint mTextPaint;
  private final Paint mDashPaint;
  private final Path mScaleDashPathRecycle;
  private final ShapeDrawable mScaleArrowDrawable;

  private final int mGreenScaleDashColor;
  private final int mYellowScaleDashColor;
  private final int mRedScaleDashColor;
  private final int mUnactiveDashColor;
  private final int mTextColor;
  private final int mUnactiveTextColor;

  private ChromaticResult mChromaticResult;
  /**
   * A zero-length array that serves only as the monitor guarding mChromaticResult and mDimensions.
   */
  private final Object[] mValueAccessLock = new Object[0];
  private Dimensions mDimensions;

  private final Resources mResources;


  public ChromaticScaleTabletView(Context context, AttributeSet attrs) {
    super(context, attrs);

    mResources = context.getResources();

    // Must run before createTextPaint and createScaleArrowDrawable, which both read mDimensions.
    resetDimensions();

    // Created before createTextPaint, which reads the light typeface.
    sRobotoLightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    sRobotoThinTypeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);

    mTextPaint = createTextPaint(mDimensions);
    mDashPaint = creatDashPaint();
    mScaleDashPathRecycle = new Path();
    mScaleArrowDrawable = createScaleArrowDrawable(mDimensions);

    mGreenScaleDashColor = mResources.getColor(R.color.green_scale_dash_color);
    mYellowScaleDashColor = mResources.getColor(R.color.yellow_scale_dash_color);
    mRedScaleDashColor = mResources.getColor(R.color.red_scale_dash_color);
    mUnactiveDashColor = mResources.getColor(R.color.unactive_dash_color);
    mTextColor = mResources.getColor(R.color.primary_text_color);
    mUnactiveTextColor = mResources.getColor(R.color.unactive_text_color);

    mDashDescriptionList = createDashDescriptionList();
    // The first list entry is index -10, the leftmost dash, so the animation starts at the far
    // negative end.
    int defaultIndex = mDashDescriptionList.get(0).index;
    mDashAnimation = new DashAnimation(mResources, defaultIndex, mDashDescriptionList.size());
  }

  private static Paint createTextPaint(Dimensions dimensions){
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    paint.setTypeface(sRobotoLightTypeface);
    paint.setTextSize(dimensions.tuningInfoTextSize);
    return paint;
  }

  private static Paint creatDashPaint(){
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    return paint;
  }

  private static ShapeDrawable createScaleArrowDrawable(Dimensions dimensions){
    float height = dimensions.scaleArrowHeight;
    float width = dimensions.scaleArrowWidth;

    Path path = new Path();
    // A downward-pointing triangle: the top edge spans the full width and the apex sits at the
    // bottom center, pointing at the arc.
    path.moveTo(0, 0);
    path.lineTo(width, 0);
    path.lineTo(width / 2, height);
    path.lineTo(0, 0);

    // The path is given in a width-by-height space that the drawable scales to its bounds, so one
    // shape serves both arrow sizes.
    PathShape pathShape = new PathShape(path, width, height);

    ShapeDrawable shapeDrawable = new ShapeDrawable();
    shapeDrawable.setShape(pathShape);
    shapeDrawable.getPaint().setColor(Color.WHITE);

    return shapeDrawable;
  }

  /**
   * Builds the ordered list -10..10. For example, the first entry is (-10, -50 cents), then (-9,
   * -40) down to (-1, -4), then (0, 0), then (1, 4) up to (10, 50).
   */
  private static List<DashDescription> createDashDescriptionList(){
    List<DashDescription> dashDescriptionList = new ArrayList<>();

    int mirroredDescriptionStartIndex = sDashDescriptionPositiveCents.length;
    for (int i = sDashDescriptionPositiveCents.length - 1; i >= 0; --i){
      int index = -(i + 1);
      int cents = -sDashDescriptionPositiveCents[i];
      DashDescription dashDescription = new DashDescription(index, cents);
      dashDescriptionList.add(dashDescription);
    }

    DashDescription centerDashDescription = new DashDescription(0, 0);
    dashDescriptionList.add(centerDashDescription);

    for (int i = 0; i < mirroredDescriptionStartIndex; ++i){
      int index = i + 1;
      int cents = sDashDescriptionPositiveCents[i];
      DashDescription dashDescription = new DashDescription(index, cents);
      dashDescriptionList.add(dashDescription);
    }
    return dashDescriptionList;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Guards against a null canvas before any drawing.
    if (canvas != null){
      drawOnCanvas(canvas);
    }
  }

  /**
   * Rebuilds every pixel size from dimension resources under the lock; the paints reapply text
   * sizes at each draw, so new values take effect on the next frame.
   */
  private void resetDimensions(){
    synchronized (mValueAccessLock){
      mDimensions = new Dimensions();

      mDimensions.tuningInfoTextSize = mResources.getDimensionPixelSize(R.dimen.tuning_info_text_size);
      mDimensions.closestNoteTextSize = mResources.getDimensionPixelSize(R.dimen.closest_note_text_size);
      mDimensions.closestNoteBottomPadding = mResources.getDimensionPixelSize(R.dimen.closest_note_text_bottom_padding);
      mDimensions.closestNoteTextSize = mResources.getDimensionPixelSize(R.dimen.closest_note_text_size);
      mDimensions.closestNoteBottomPadding = mResources.getDimensionPixelSize(R.dimen.closest_note_text_bottom_padding);
      mDimensions.tuneInfoTextSize = mResources.getDimensionPixelSize(R.dimen.tune_info_text_size);
      mDimensions.tuneInfoBottomMargin = mResources.getDimensionPixelSize(R.dimen.tune_info_text_bottom_margin);

      mDimensions.scaleTopMargin = mResources.getDimensionPixelSize(R.dimen.scale_top_margin);
      mDimensions.scaleArrowWidth = mResources.getDimensionPixelSize(R.dimen.scale_arrow_width);
      mDimensions.scaleArrowHeight = mResources.getDimensionPixelSize(R.dimen.scale_arrow_height);
      mDimensions.scaleArrowBottomMargin = mResources.getDimensionPixelSize(R.dimen.scale_arrow_bottom_margin);
      mDimensions.scaleDashLength = mResources.getDimensionPixelSize(R.dimen.scale_dash_length);
      mDimensions.tuningNoteWidth = mResources.getDimensionPixelSize(R.dimen.tuning_note_width);
      mDimensions.tuningNoteWithSignWidth = mResources.getDimensionPixelSize(R.dimen.tuning_note_with_sign_width);
    }
  }

  public void resetFrame() {
    resetDimensions();
  }

  private Dimensions getDimensions() {
    return mDimensions;
  }

  private ChromaticResult getChromaticResult(){
    return mChromaticResult;
  }

  /**
   * Keeps a private copy, allocated on first use, so later changes to the caller's object do not
   * reach the drawing code.
   */
  public void applyChromaticResult(ChromaticResult chromaticResult){
    synchronized (mValueAccessLock){
      if (mChromaticResult == null){
        mChromaticResult = new ChromaticResult();
      }
      mChromaticResult.copyFrom(chromaticResult);

      // Clamps cents to the scale's range; 73 becomes 50 and -80 becomes -50.
      mChromaticResult.cents = Math.max(-1 * sMaxCentValue, Math.min(mChromaticResult.cents, sMaxCentValue));

      invalidate();
    }
  }

  /**
   * Reads the result under the lock, then draws from local copies outside it, so a concurrent
   * applyChromaticResult cannot change values halfway through a frame.
   */
  private void drawOnCanvas(Canvas canvas){
    Dimensions dimensions = getDimensions();

    boolean canDraw;
    boolean isDefaultResult = false;
    boolean allNotes = false;
    float cents = 0;
    Note tableNote = null;
    Tuning tuning = null;

    synchronized (mValueAccessLock){
      ChromaticResult chromaticResult = getChromaticResult();
      if (chromaticResult != null){
        cents = chromaticResult.cents;
        tableNote = chromaticResult.tableNote;
        tuning = chromaticResult.tuning;
        isDefaultResult = chromaticResult.isDefault;
        allNotes = chromaticResult.allNotes;
        canDraw = true;
      } else {
        canDraw = false;
      }
    }

    if (canDraw){
      // A default result snaps the animation straight to the leftmost dash without interpolating.
      if (isDefaultResult){
        int defaultIndex = mDashDescriptionList.get(0).index;
        mDashAnimation.resetDefaultIndex(defaultIndex);
      } else {
        int dashIndexForResultCents = getDashIndexForCents(cents);
        // Retargets only when the target dash changes, so repeated readings in the same bucket do
        // not restart the motion.
        mDashAnimation.resetEndIndexIfNeeded(dashIndexForResultCents);
      }

      // Within this class, redraws are requested only by applyChromaticResult, so the highlighted
      // dash advances as new results arrive.
      int currentIndex = mDashAnimation.getCurrentIndex();
      // Default results show only the scale; the note row also needs a result that is not for all
      // notes.
      if (!isDefaultResult){
        if (!allNotes){
          drawTuningInfo(canvas, isDefaultResult, tuning, tableNote, dimensions);
        }
        drawClosestNoteInfo(canvas, allNotes, tuning, tableNote, currentIndex, dimensions);
      }
      drawScale(canvas, currentIndex, dimensions);
    }
  }

  /**
   * Lays out the tuning's note names as one horizontally centered row at the top, brightening only
   * the note that matches the closest table note.
   */
  private void drawTuningInfo(Canvas canvas, boolean isDefaultResult, Tuning tuning, Note tableNote, Dimensions dimensions){
    mTextPaint.setTextSize(dimensions.tuningInfoTextSize);
    mTextPaint.setTypeface(sRobotoThinTypeface);
    mTextPaint.setColor(mTextColor);
    mTextPaint.setTextAlign(Paint.Align.LEFT);

    // Font metrics top is negative, so the expression reduces to -top and places the glyph tops at
    // y = 0.
    int textHeight = (int) (mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top - mTextPaint.getFontMetrics().bottom);

    int tuningTextSize = getTuningTextSize(tuning, dimensions);
    // The computation is done in integers. For example, a width of 800 and six single-letter notes
    // at 40 px each give a total of 240 and a start x of 280.
    float x = (canvas.getClipBounds().width() - tuningTextSize) / 2;
    int notesCount = tuning.getNotesCount();
    for (int i = 0; i < notesCount; ++i){
      Note note = tuning.getNote(i);
      String noteName = sNoteNamingConvention.getNoteName(note, tuning.isSupposeNoteNamesWithFlats());

      int noteColor;
      // Notes are matched by fullIndex. The only caller skips default results, so the flag is
      // false here.
      if (isDefaultResult || note.fullIndex != tableNote.fullIndex){
        noteColor = mUnactiveTextColor;
      } else {
        noteColor = mTextColor;
      }
      mTextPaint.setColor(noteColor);

      canvas.drawText(noteName, x, textHeight, mTextPaint);

      x += getNoteTextSize(noteName, dimensions);
    }
  }

  /**
   * Adds up the same fixed per-name widths that drawTuningInfo advances by, so the centered row
   * starts at the right x.
   */
  private int getTuningTextSize(Tuning tuning, Dimensions dimensions){
    int tuningTextSize = 0;
    int notesCount = tuning.getNotesCount();
    for (int i = 0; i < notesCount; ++i){
      Note note = tuning.getNote(i);
      String noteName = sNoteNamingConvention.getNoteName(note, tuning.isSupposeNoteNamesWithFlats());
      float noteTextSize = getNoteTextSize(noteName, dimensions);
      tuningTextSize += noteTextSize;
    }
    return tuningTextSize;
  }

  /**
   * Uses fixed widths instead of measured text: one width for single-character names and one for
   * names with an accidental sign.
   */
  private float getNoteTextSize(String noteName, Dimensions dimensions){
    float size;
    if (noteName.length() == 1){
      size = dimensions.tuningNoteWidth;
    } else {
      size = dimensions.tuningNoteWithSignWidth;
    }
    return size;
  }

  private void drawClosestNoteInfo(Canvas canvas, boolean allNotes, Tuning tuning, Note tableNote, int currentIndex, Dimensions dimensions){
    // When the result covers all notes, no tuning preference applies and names are taken without
    // flats.
    boolean supposeNoteNamesWithFlats = allNotes ? false : tuning.isSupposeNoteNamesWithFlats();
    String noteName = sNoteNamingConvention.getNoteName(tableNote.index, supposeNoteNamesWithFlats);
    drawClosestNote(canvas, noteName, currentIndex, dimensions);
    drawTuneDirectionInfo(canvas, currentIndex, dimensions);
  }

  private void drawClosestNote(Canvas canvas, String noteName, int currentIndex, Dimensions dimensions){
    mTextPaint.setTextSize(dimensions.closestNoteTextSize);
    mTextPaint.setTypeface(sRobotoThinTypeface);
    mTextPaint.setTextAlign(Paint.Align.LEFT);

    int noteNameColor;
    // The note name turns green only while the center dash is highlighted.
    if (currentIndex  == 0){
      noteNameColor = mGreenScaleDashColor;
    } else {
      noteNameColor = mTextColor;
    }
    mTextPaint.setColor(noteNameColor);

    float width = canvas.getClipBounds().width();
    float height = canvas.getClipBounds().height();

    // Centered horizontally, with the baseline set above the bottom edge of the full canvas by the
    // padding.
    canvas.drawText(noteName, (width - mTextPaint.measureText(noteName)) / 2, height - dimensions.closestNoteBottomPadding, mTextPaint);
  }

  private void drawTuneDirectionInfo(Canvas canvas, int currentIndex, Dimensions dimensions){
    mTextPaint.setTextSize(dimensions.tuneInfoTextSize);
    mTextPaint.setTypeface(sRobotoLightTypeface);
    mTextPaint.setTextAlign(Paint.Align.LEFT);

    // Colored like a highlighted dash at the current index, so the hint shares the scale's green,
    // yellow or red.
    int tuneInfoColor = getColorForDash(currentIndex, true);
    mTextPaint.setColor(tuneInfoColor);

    int tuneInfoTextId = getTuneInfoTextSource(currentIndex);
    String tuneInfoTextSource = mResources.getString(tuneInfoTextId);
    float tuneInfoTextWidth = mTextPaint.measureText(tuneInfoTextSource);
    canvas.drawText(tuneInfoTextSource, (canvas.getClipBounds().width() - tuneInfoTextWidth) / 2, canvas.getClipBounds().height() - dimensions.tuneInfoBottomMargin, mTextPaint);
  }

  /**
   * Shifts the canvas below the note row and clips to the remaining area. save/restore keep that
   * transform from affecting later draws.
   */
  private void drawScale(Canvas canvas, int currentIndex, Dimensions dimensions) {
    mTextPaint.setTextSize(dimensions.tuningInfoTextSize);

    float width = canvas.getClipBounds().width();
    float height = canvas.getClipBounds().height();

    // Reserves the note row's height, taken from the font's bottom plus the text size, and the top
    // margin.
    float scaleTopPadding = mTextPaint.getFontMetrics().bottom + dimensions.tuningInfoTextSize + dimensions.scaleTopMargin;
    canvas.save();
    canvas.translate(0.f, scaleTopPadding);
    canvas.clipRect(0.f, 0.f, width, height - scaleTopPadding);

    height = canvas.getClipBounds().height();

    float centerOfCircleX = width / 2;
    // The radius is chosen so that the chord at 45 degrees spans the width. For example, a width
    // of 800 with a text size of zero gives 400 / 0.7071, about 565.7.
    float radius = (float) ((width - mDashPaint.getTextSize()) / 2 / Math.sin(sWorkspaceAngle));
    // Places the top of the circle just below the arrow row, leaving room for the arrow and its
    // margin above the arc.
    float centerOfCircleY = radius + dimensions.scaleArrowHeight + dimensions.scaleArrowBottomMargin;

    drawTrianglesForScale(canvas, centerOfCircleX, centerOfCircleY, radius, dimensions);
    drawDashesForScale(canvas, currentIndex, centerOfCircleX, centerOfCircleY, radius, dimensions);

    canvas.restore();
  }

  private void drawTrianglesForScale(Canvas canvas, float centerOfCircleX, float centerOfCircleY, float radius, Dimensions dimensions){
    // Draws the triangles at dash indices -4, 0 and 4, the edges of the yellow band.
    for (int i = -1; i <= 1; ++i){
      double angleDeg = dashIndexToAngle(i * 4) * 180 / Math.PI;
      canvas.save();
      canvas.rotate((float) angleDeg, centerOfCircleX, centerOfCircleY);
      float triangleWidth = dimensions.scaleArrowWidth;
      float triangleHeight = dimensions.scaleArrowHeight;

      if (i != 0){
        triangleWidth *= sLittleScaleArrowCoeff;
        triangleHeight *= sLittleScaleArrowCoeff;
      }

      float x1 = centerOfCircleX - triangleWidth / 2;
      float x2 = centerOfCircleX + triangleWidth / 2;
      // The bottom edge sits the margin above the arc. For the center triangle, y1 works out to 0,
      // the top of the clipped area.
      float y2 = centerOfCircleY - radius - dimensions.scaleArrowBottomMargin;
      float y1 = y2 - triangleHeight;
      mScaleArrowDrawable.setBounds((int) x1, (int) y1, (int) x2, (int) y2);
      mScaleArrowDrawable.draw(canvas);
      canvas.restore();
    }
  }

  /**
   * Exactly one dash matches the current index and is highlighted; the rest get the inactive
   * color.
   */
  private void drawDashesForScale(Canvas canvas, int currentIndex, float centerOfCircleX, float centerOfCircleY, float radius, Dimensions dimensions){
    for (DashDescription dashDescription : mDashDescriptionList){
      boolean highlighted;
      if (currentIndex == dashDescription.index){
        highlighted = true;
      } else {
        highlighted = false;
      }
      drawDashForScale(canvas, dashDescription, centerOfCircleX, centerOfCircleY, radius, highlighted, dimensions);
    }
  }

  private void drawDashForScale(Canvas canvas, DashDescription dashDescription, float centerOfCircleX, float centerOfCircleY, float radius, boolean hightlighted, Dimensions dimensions){
    buildPathForDash(dashDescription, centerOfCircleX, centerOfCircleY, radius, dimensions);
    int dashColor = getColorForDash(dashDescription.index, hightlighted);
    mDashPaint.setColor(dashColor);
    canvas.drawPath(mScaleDashPathRecycle, mDashPaint);
  }

  /**
   * Reuses one Path to build each dash as a filled quad: outer edge, inner edge, inner edge, outer
   * edge. The sides lie at index -0.3 and +0.3, so each dash fills 60% of its slot.
   */
  private void buildPathForDash(DashDescription dashDescription, float centerOfCircleX, float centerOfCircleY, float radius, Dimensions dimensions) {
    mScaleDashPathRecycle.reset();

    double angle = dashIndexToAngle(dashDescription.index - 0.3f);
    float sin = (float) Math.sin(angle);
    float cos = (float) Math.cos(angle);

    // Angles are measured from vertical, so x uses sin and y uses -cos; angle 0 points straight
    // up.
    mScaleDashPathRecycle.moveTo(centerOfCircleX + (radius) * sin, centerOfCircleY - (radius) * cos);
    mScaleDashPathRecycle.lineTo(centerOfCircleX + (radius - dimensions.scaleDashLength) * sin, centerOfCircleY - (radius - dimensions.scaleDashLength) * cos);

    double angle1 = dashIndexToAngle(dashDescription.index + 0.3f);
    float sin1 = (float) Math.sin(angle1);
    float cos1 = (float) Math.cos(angle1);

    mScaleDashPathRecycle.lineTo(centerOfCircleX + (radius - dimensions.scaleDashLength) * sin1, centerOfCircleY - (radius - dimensions.scaleDashLength) * cos1);
    mScaleDashPathRecycle.lineTo(centerOfCircleX + (radius) * sin1, centerOfCircleY - (radius) * cos1);
  }

  /**
   * Maps a dash index linearly onto the arc. For example, index 10 gives 45 × 10/11, about 40.9
   * degrees, and index -4 gives about -16.4 degrees.
   */
  private float dashIndexToAngle(float index){
    return Math.signum(index) * sWorkspaceAngle * (Math.abs(index) / (sDashDescriptionPositiveCents.length + 1));
  }

  private int getColorForDash(int dashIndex, boolean highlighted){
    int dashColor = mUnactiveDashColor;
    if (highlighted){
      int dashIndexAbsValue = Math.abs(dashIndex);
      // Green covers only index 0, yellow covers indices 1 to 4 (up to 10 cents), and red covers
      // anything further out.
      if (dashIndexAbsValue <= DashDescription.GREEN_INDEX){
        dashColor = mGreenScaleDashColor;
      } else if (dashIndexAbsValue <= DashDescription.YELLOW_INDEX){
        dashColor = mYellowScaleDashColor;
      } else {
        dashColor = mRedScaleDashColor;
      }
    }
    return dashColor;
  }

  /**
   * Finds the first bound the absolute value fits under, then restores the sign. For example, 1.2
   * gives 0, 3 gives 1, 5 gives 2 (above 4, within 6), -5 gives -2, and 45 gives 10.
   */
  private int getDashIndexForCents(float resultCents){
    int dashIndex = 0;
    float resultCentsAbsValue = Math.abs(resultCents);
    if (resultCentsAbsValue > sGreenCentValue){
      int arrayLength = sDashDescriptionPositiveCents.length;
      for (int i = 0; i < arrayLength; ++i){
        // The last bound is replaced by Integer.MAX_VALUE, so every reading above 40 cents lands
        // on dash 10.
        int positiveCents = (i < arrayLength-1) ? sDashDescriptionPositiveCents[i] : Integer.MAX_VALUE;
        if (resultCentsAbsValue <= positiveCents){
          dashIndex = i + 1;
          break;
        }
      }
      if (resultCents < 0){
        dashIndex *= -1;
      }
    }

    return dashIndex;
  }

  private int getTuneInfoTextSource(int currentIndex){
    int tuneInfoTextSource;
    // Readings left of center use the "up" string, readings right of center use "down", and the
    // center uses "ok".
    if (currentIndex < 0){
      tuneInfoTextSource = R.string.cht_tune_info_up;
    } else if (currentIndex > 0){
      tuneInfoTextSource = R.string.cht_tune_info_down;
    } else {
      tuneInfoTextSource = R.string.cht_tune_info_ok;
    }
    return tuneInfoTextSource;
  }

  /**
   * Steps an integer dash index linearly from a start index to an end index. The step's duration
   * is a share of the platform's long animation time.
   */
  private static class DashAnimation {

    private final float mAnimationTime;
    private final int mIndexCount;

    private float mStartTime;
    private float mEndTime;
    private int mStartIndex;
    private int mEndIndex;
    private int mCurrentIndex;

    public DashAnimation(Resources resoures, int defaultIndex, int indexCount) {
      mAnimationTime = resoures.getInteger(android.R.integer.config_longAnimTime);
      mIndexCount = indexCount;
      resetDefaultIndex(defaultIndex);
    }

    /**
     * Sets the start, current and end to one index with times 0 and T. The next getCurrentIndex
     * then clamps to T and returns that index.
     */
    public void resetDefaultIndex(int defaultIndex){
      mStartIndex = defaultIndex;
      mCurrentIndex = defaultIndex;
      mEndIndex = defaultIndex;
      mStartTime = 0;
      mEndTime = mStartTime + mAnimationTime;
    }

    /**
     * Starts the new move from the currently shown index, not the old target. The duration is
     * scaled by the distance over the dash count; for example, moving from 0 to 5 takes 5T/21.
     */
    public void resetEndIndexIfNeeded(int endIndex){
      if (endIndex != mEndIndex){
        mEndIndex = endIndex;
        mStartIndex = mCurrentIndex;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mEndTime = mStartTime + (mAnimationTime * Math.abs(mEndIndex - mStartIndex) / mIndexCount);
      }
    }

    public int getCurrentIndex(){
      // A zero-length animation has nothing to interpolate
      if (mEndTime <= mStartTime){
        mCurrentIndex = mEndIndex;
        return mCurrentIndex;
      }
      // Clamping to mEndTime makes a finished animation rest exactly on mEndIndex.
      float currentTime = Math.min(mEndTime, AnimationUtils.currentAnimationTimeMillis());
      float normalizedTime = (currentTime - mStartTime) / (mEndTime - mStartTime);

      float currentIndex = mStartIndex + (mEndIndex - mStartIndex) * normalizedTime;
      // Rounds to the nearest whole dash. For example, going from 0 to 5 halfway through gives
      // 2.5, which Math.round turns into 3.
      mCurrentIndex = Math.round(currentIndex);

      return mCurrentIndex;
    }

  }

  /**
   * Pairs a dash's signed position on the scale with its signed cent bound.
   */
  private static class DashDescription {
    public final static int GREEN_INDEX = 0;
    /**
     * Index 4 corresponds to the 10-cent bound, where yellow ends and red begins.
     */
    public final static int YELLOW_INDEX = 4;

    public final int index;
    public final int cents;

    public DashDescription(int index, int cents) {
      this.index = index;
      this.cents = cents;
    }

    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + index;
      result = prime * result + cents;
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      DashDescription other = (DashDescription) obj;
      if (index != other.index)
        return false;
      if (cents != other.cents)
        return false;
      return true;
    }

  }

  /**
   * Holds pixel sizes read from dimension resources. It is replaced as a whole by resetDimensions,
   * not edited field by field.
   */
  private static class Dimensions {

    public int tuningInfoTextSize;
    public int closestNoteTextSize;
    public int closestNoteBottomPadding;
    public int tuneInfoTextSize;
    public int tuneInfoBottomMargin;

    public int scaleTopMargin;
    public int scaleArrowWidth;
    public int scaleArrowHeight;
    public int scaleArrowBottomMargin;
    public int scaleDashLength;

    public float tuningNoteWidth;
    public float tuningNoteWithSignWidth;
  }
}
