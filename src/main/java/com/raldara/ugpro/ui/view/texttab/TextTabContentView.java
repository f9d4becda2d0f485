/*
 * Renders a text tab, meaning lyric lines mixed with chord names, as rows of monospaced text on a
 * canvas scaled by a zoom factor. It can also add coloured autofit backgrounds, gaps where banners
 * go, tappable chord boxes and a highlight for the syllable at the current playback time. init
 * stores the markup and applies settings and chords. onMeasure parses the text into parsedRows
 * once, then breaks those rows for the current width into textRowsToDraw. onDraw walks
 * textRowsToDraw with the same vertical spacing rules that getHeightToRow and makeFitToScreenRects
 * use. The measurement cache fields decide whether a measure pass re-breaks rows, and
 * clearSavedMeasures forces that work. Every requestLayout also posts a direct measure-and-layout
 * of the view.
 */
package com.raldara.ugpro.ui.view.texttab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.res.ResourcesCompat;

import com.raldara.ugpro.R;
import com.raldara.ugpro.data.entity.TabSettings;
import com.raldara.ugpro.react.modules.TextTabContentListener;
import com.raldara.ugpro.ui.theme.ColorTheme;
import com.raldara.ugpro.ui.theme.ColorThemeManager;
import com.raldara.ugpro.ui.view.texttab.parser.BreakableIntoRows;
import com.raldara.ugpro.ui.view.texttab.parser.DrawableString;
import com.raldara.ugpro.ui.view.texttab.parser.Part;
import com.raldara.ugpro.ui.view.texttab.parser.RowSimple;
import com.raldara.ugpro.ui.view.texttab.parser.RowTab;
import com.raldara.ugpro.ui.view.texttab.parser.Syllable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Registers for zoom callbacks through setZoomTrackingView and for theme callbacks through
 * setColorThemeManager, so both kinds of event can rebuild layout or paints.
 */
public class TextTabContentView extends View implements ZoomTrackingView.ZoomListener, ColorThemeManager.ColorThemeManagerListener {
    private static final String TAG = "TextTabView.TAG";
    /**
     * These three distances are in dp and are multiplied by the display density where they are
     * used. Banners are only placed in content at least 900 dp tall. A first banner anchor must be
     * at least 400 dp from the top. A second anchor must be at least 450 dp below the height
     * recorded for the first one.
     */
    static final int MIN_TAB_HEIGHT = 900;
    static final int MIN_DISTANCE_FROM_START = 400;
    static final int MIN_DISTANCE_INSIDE_TAB = 450;
    /**
     * Banner height in dp. Row walks add bannerHeight * density / scaleFactor in unscaled canvas
     * units, so the gap on screen stays density-sized. Example: 258 dp at density 2 and zoom 2
     * adds 258 units, which the scaled canvas shows as 516 px.
     */
    private int bannerHeight = 258;
    private boolean showBanner1 = false;
    private boolean showBanner2 = false;

    /**
     * Index 0 sets the first banner and index 1 the second; other indices change nothing. With
     * redraw, the cache is cleared so the next onMeasure runs breakTextIntoRows again, which is
     * where banner rows are inserted. The posted invalidate then draws the new rows.
     */
    public void setShowBanner(int bannerIndex, boolean show, boolean redraw) {
        if (bannerIndex == 0) {
            showBanner1 = show;
        } else if (bannerIndex == 1) {
            showBanner2 = show;
        }
        if (redraw) {
            clearSavedMeasures();
            requestLayout();
            post(this::invalidate);
        }
    }

    /**
     * The new height only affects positions once rows are re-measured, so redraw clears the cache
     * before requesting layout.
     */
    public void setBannerHeight(int height, boolean redraw) {
        bannerHeight = height;
        if (redraw) {
            clearSavedMeasures();
            requestLayout();
            post(this::invalidate);
        }
    }

    /**
     * Any index other than 0 reports the second banner.
     */
    public boolean isShowBanner(int bannerIndex) {
        return bannerIndex == 0 ? showBanner1 : showBanner2;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    /**
     * Called from onMeasure only on a full re-measure. oldw and oldh are the previous measured
     * size, and both are -1 after clearSavedMeasures.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public void setTextTabContentListener(TextTabContentListener textTabContentListener) {
        this.textTabContentListener = textTabContentListener;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    private ColorThemeManager colorThemeManager;

    /**
     * A non-null manager gets this view added as its listener, so later theme changes arrive in
     * colorThemeChanged.
     */
    public void setColorThemeManager(ColorThemeManager colorThemeManager) {
        this.colorThemeManager = colorThemeManager;
        if (colorThemeManager != null) colorThemeManager.addColorThemeManagerListener(this);
    }

    private ColorTheme colorTheme;

    public void setColorTheme(ColorTheme theme) {
        colorTheme = theme;
    }

    /**
     * A manager's tab theme takes precedence over the theme stored by setTheme or setSettings. The
     * default tab theme is used only when neither is present.
     */
    private ColorTheme getColorTheme() {
        if (colorThemeManager != null) return colorThemeManager.getTabColorTheme();
        return colorTheme != null ? colorTheme : ColorThemeManager.TAB_DEFAULT_THEME;
    }

    @Override
    public void colorThemeChanged() {
        initTextPaints(currentFont, currentFontBold, textSize, chordsTextSize);
        initInner();
        invalidate();
    }

    /**
     * The zoom view calls onZoomBegin, onZoom and onZoomEnd on this view.
     */
    public void setZoomTrackingView(ZoomTrackingView zoomTrackingView) {
        zoomTrackingView.addListener(this);
    }

    // size and position
    private Typeface currentFont;
    private Typeface currentFontBold;

    private float textSize;
    private float chordsTextSize;
    /**
     * The raw user value; every spacing calculation goes through getLineSpacigScale, which
     * multiplies it by 1.5.
     */
    private float lineSpacigScale = 1;

    /**
     * When true, rows are broken to the available width and background rects are built. When
     * false, the measured width grows to fit the widest row.
     */
    private boolean fitScreen = true;

    // content

    private String htmlOriginal = "";

    /**
     * Passed to each parsed row's replaceChords; setChords compares against it with equals to skip
     * unchanged maps.
     */
    private HashMap<String, String> chordsReplaceMap;

    /**
     * The canvas from the latest onDraw. setCurrentMilliseconds only checks it for null before
     * highlighting.
     */
    private Canvas canvas;

    private boolean isChordsTab = false;

    //chords
    private Paint chordsPaint;
    private boolean highlightChords = false;
    private Paint chordsHighlightPaint;

    private Paint textPaint;

    /**
     * One-element out-parameter that breakTextIntoRows resets to 0 and the rows raise to the
     * widest row width. onMeasure uses it when fitScreen is off.
     */
    private int[] maxWidth = new int[1];

    private TextTabContentListener textTabContentListener;

    // to handle taps on chordName boxes
    private static class ChordElementHandler {
        ChordElementHandler(Rect r, String n) {
            rect = r;
            name = n;
        }

        /**
         * Stored in unscaled canvas units, the same units onDraw uses after canvas.scale, which is
         * why onTouchEvent divides touch coordinates by scaleFactor.
         */
        Rect rect;
        String name;
    }

    /**
     * Cleared and refilled on every onDraw, so taps only match chords from the most recent draw.
     */
    private ArrayList<ChordElementHandler> chordElements = new ArrayList<>();

    /**
     * Base gap between rows, always multiplied by the line spacing scale where it is applied.
     */
    private int rowVerticalMargin = 20;
    /**
     * Computed once from the initial margin (20 gives 10). Used to stretch autofit backgrounds
     * halfway into top and bottom margins.
     */
    private int rowVerticalMarginHalf = rowVerticalMargin / 2;


    //fit to screen backgrounds
    private Paint fitScreenBackgroundPaint;

    // syllable highlight
    private Paint syllableBgPaint;
    private Paint syllableTextPaint;

    public TextTabContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public TextTabContentView(Context context) {
        super(context);
        constructor();
    }

    /**
     * Output of the latest full measure; onDraw, makeFitToScreenRects and getContentHeight all
     * read this list.
     */
    private ArrayList<DrawableString> textRowsToDraw = new ArrayList<>();
    private ArrayList<RectF> fitToScreenRectsToDraw = new ArrayList<>();

    /**
     * Key values of the last full measure. onMeasure re-breaks rows whenever any of width, scale
     * or line spacing differs from these; -1 means nothing is cached yet.
     */
    private float linespacingLastMeasureComplete = -1;
    private float scaleLastMeasureComplete = -1;
    private int widthLastMeasureComplete = -1;
    /**
     * Last size passed to setMeasuredDimension, reused when nothing changed and reported as the
     * old size to onSizeChangedListener.
     */
    private int widthMeasured = -1;
    private int heightMeasured = -1;

    private boolean isInitialized = false;

    /**
     * Zoom factor. onDraw scales the canvas by it, and onMeasure divides the available width by
     * it.
     */
    private float scaleFactor = 1.0f;


    /**
     * After the first global layout, the parent's width is known, so the cache is cleared and
     * layout requested again. The listener then removes itself, so this runs once per view.
     */
    private void constructor() {

        initInner();
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        screenDimensionsChanged();
                        TextTabContentView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * Creates only the autofit background paint. Text paints come from setSettings or the font and
     * size setters, and onMeasure and onDraw do nothing special until currentFont is set.
     */
    private void initInner() {
        initOtherPaints();
    }

    /**
     * When true, onMeasure skips row breaking and reports the saved width with the unscaled height
     * times the current scale. onZoomEnd sets it back to false.
     */
    private boolean needSimpleLayout = false;

    /**
     * Order matters here. Syllables are parsed from the raw text while their tags are still
     * present. Then syllable tags are stripped and every chord tag is reduced to a bare [ch], for
     * example "[ch x=1]" becomes "[ch]". Settings are applied before chords so the paints exist
     * when later rows are measured.
     */
    public void init(String htmlText, boolean isChordsTab, TabSettings settings, HashMap<String, String> chordsReplaceMap) {
        isInitialized = true;

        htmlOriginal = htmlText;
        this.isChordsTab = isChordsTab;

        // parse syllables, then strip their tags
        syllables = Syllable.parse(htmlOriginal);
        // Matches opening and closing syllable tags with any attributes, so only the syllable text
        // remains in the lines.
        htmlOriginal = htmlOriginal.replaceAll("\\[/{0,1}syllable[^]]*]", "");
        htmlOriginal = htmlOriginal.replaceAll("\\[ch[^]]*]", "[ch]");
        this.setSettings(settings);
        this.setChords(chordsReplaceMap);
    }

    /**
     * Keyed by the time compared against playback milliseconds. Iteration order is used by onDraw
     * to match syllables to text in the order they occur.
     */
    private Map<Long, Syllable> syllables = new LinkedHashMap<>();
    /**
     * Set at the end of the first completed onDraw; highlights are ignored before then because
     * syllable rects have not been computed yet.
     */
    private boolean isDrawn = false;
    private Syllable syllableForPaint = null;

    /**
     * A value of 0 clears the highlight. Any other time is ignored until the view has drawn once.
     * If no syllable falls in the lookup window, the previous highlight stays on screen.
     */
    public void setCurrentMilliseconds(long value) {
        if (value == 0) {
            syllableForPaint = null;
            invalidate();
        } else {
            if (!isDrawn || canvas == null) return;
            Syllable syllable = getNearSyllableForTime(value);

            if (syllable != null) {
                syllableForPaint = syllable;
                invalidate();
            }
        }
    }

    /**
     * Walks keys in map order and keeps the last key inside [time, time + 1000). It stops at the
     * first key outside that range once a match exists, so it returns the end of the first
     * matching run. Example: keys 500, 1200, 1800, 2500 with time 1000 skip 500, take 1200 then
     * 1800, and stop at 2500, returning the 1800 syllable. If no key matches, it returns null.
     */
    private Syllable getNearSyllableForTime(long time) {
        Syllable syllable = null;
        for (long syllableTime : syllables.keySet()) {
            if (syllableTime >= time && syllableTime < 1000 + time) {
                syllable = syllables.get(syllableTime);
            } else {
                if (syllable != null) break;
            }
        }
        return syllable;
    }

    /**
     * Reads the colour through getColorTheme, so it must run again after the theme or settings
     * change; setSettings and setFitScreen do that.
     */
    private void initOtherPaints() {
        fitScreenBackgroundPaint = new Paint();
        fitScreenBackgroundPaint.setColor(getColorTheme().getAutofitBackgroundColor());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (ChordElementHandler chordElement : chordElements) {
                if (chordElement.rect.contains((int) (event.getX() / scaleFactor), (int) (event.getY() / scaleFactor))) {
                    if (textTabContentListener != null) {
                        textTabContentListener.onChordClick(this, chordElement.name);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Null arguments are skipped. A changed chord map is applied to the already parsed rows in
     * place, so no re-parse is needed. Any change clears the cache, requests layout and posts a
     * redraw.
     */
    public void applyChordsAndSettings(HashMap<String, String> chordsReplaceMap, TabSettings settings) {
        boolean wasChanged = false;
        if (chordsReplaceMap != null && setChords(chordsReplaceMap)) {
            // apply changes to all parsed rows
            for (BreakableIntoRows row : parsedRows) {
                row.replaceChords(this.chordsReplaceMap);
            }
            wasChanged = true;
        }
        if ((settings != null && setSettings(settings)) || wasChanged) {
            clearSavedMeasures();
            requestLayout();
            post(this::invalidate);
        }
    }

    /**
     * Sets new chords replace map on text tab
     *
     * @return false if the map is equal to the current one
     */
    public boolean setChords(HashMap<String, String> chordsReplaceMap) {
        if (this.chordsReplaceMap != null && this.chordsReplaceMap.equals(chordsReplaceMap)) {
            return false;
        }
        this.chordsReplaceMap = chordsReplaceMap;
        return true;
    }

    /**
     * Like applyChordsAndSettings but for chords only, and it posts no explicit invalidate.
     */
    public void applyChords(HashMap<String, String> chordsReplaceMap) {
        boolean wasChanged = false;
        if (setChords(chordsReplaceMap)) {
            // apply changes to all parsed rows
            for (BreakableIntoRows row : parsedRows) {
                row.replaceChords(this.chordsReplaceMap);
            }
            wasChanged = true;
        }
        if (wasChanged) {
            clearSavedMeasures();
            requestLayout();
        }
    }

    /**
     * The first call always applies, because no settings are stored yet. Later calls return false
     * when settingsHasChanged reports no difference. The theme is chosen from night mode with the
     * chord colour for that mode. This method clears the cache and rebuilds paints but never
     * requests layout, which is left to callers.
     */
    public boolean setSettings(TabSettings newSettings) {
        if (settings != null && !settings.settingsHasChanged(newSettings))
            return false;
        this.settings = newSettings;
        currentFont = getTypeface(newSettings.typeface, false);
        currentFontBold = getTypeface(newSettings.typeface, true);
        ColorTheme newColorTheme = ColorThemeManager.getColorTheme(
                newSettings.nightModeOn,
                newSettings.nightModeOn ? newSettings.chordsColorNight : newSettings.chordsColor);
        // The font sizes go straight into the paints, so they are in pixels as Paint.setTextSize
        // expects.
        textSize = newSettings.lyricsFontSize;
        chordsTextSize = newSettings.chordsFontSize;
        lineSpacigScale = newSettings.lineSpacing;
        highlightChords = newSettings.highlightChords;
        fitScreen = newSettings.autofit;
        // The zoom stored in settings replaces any zoom set by gestures.
        scaleFactor = newSettings.textTabZoom;
        colorTheme = newColorTheme;

        // Paints are built after colorTheme is assigned so they pick up the new colours when no
        // manager is attached.
        clearSavedMeasures();
        initTextPaints(currentFont, currentFontBold, textSize, chordsTextSize);
        initOtherPaints();

        return true;
    }

    private TabSettings settings;

    public void applySettings(TabSettings newSettings) {
        boolean isChanged = this.setSettings(newSettings);
        if (isChanged) {
            requestLayout();
            post(this::invalidate);
        }
    }

    /**
     * Type 1 and type 2 pick the two alternative font families. Every other value keeps the Roboto
     * Mono default. The bold flag selects the matching bold file.
     */
    public Typeface getTypeface(final int fontType, final boolean isBold) {
        int fontRes = isBold ? R.font.robotomonobold : R.font.robotomonoregular;

        switch (fontType) {
            case 1:
                fontRes = isBold ? R.font.couriernewbold : R.font.couriernew;
                break;
            case 2:
                fontRes = isBold ? R.font.luximb : R.font.luximr;
                break;
        }

        return ResourcesCompat.getFont(getContext(), fontRes);
    }

    public void setFont(Typeface regular, Typeface bold) {
        // Compares typeface references, so an equal but separate Typeface object still triggers a
        // re-measure.
        if (currentFont == regular && currentFontBold == bold)
            return;

        clearSavedMeasures();
        currentFont = regular;
        currentFontBold = bold;
        initTextPaints(regular, bold, textSize, chordsTextSize);
        requestLayout();
    }

    public void setTextSize(float newSize, float newChordsSize) {
        if (textSize == newSize && chordsTextSize == newChordsSize)
            return;
        clearSavedMeasures();
        textSize = newSize;
        chordsTextSize = newChordsSize;
        initTextPaints(currentFont, currentFontBold, newSize, newChordsSize);
        requestLayout();
    }

    /**
     * Does not clear the cache. onMeasure still re-breaks rows because it compares the current
     * spacing with linespacingLastMeasureComplete.
     */
    public void setLineSpacing(float scale) {
        lineSpacigScale = scale;
        requestLayout();
    }

    /**
     * Example: a user value of 1.0 gives 1.5, so a 40 px text row advances the baseline by 60 px.
     */
    private float getLineSpacigScale() {
        return lineSpacigScale * 1.5f;
    }

    /**
     * The flag is read in onDraw; the paints are rebuilt so they use the current colours.
     */
    public void setHighlightChords(boolean value) {
        highlightChords = value;
        initTextPaints(currentFont, currentFontBold, textSize, chordsTextSize);
        requestLayout();
    }

    /**
     * The cache must be cleared because the flag changes both row breaking and whether background
     * rects are built.
     */
    public void setFitScreen(boolean fitScreen) {
        if (this.fitScreen == fitScreen)
            return;

        initOtherPaints();
        clearSavedMeasures();

        this.fitScreen = fitScreen;

        requestLayout();
        invalidate();
    }

    public void screenDimensionsChanged() {
        clearSavedMeasures();
        requestLayout();
    }

    /**
     * Setting the width and scale keys to -1 guarantees that onMeasure's equality check fails and
     * the next pass re-breaks rows.
     */
    private void clearSavedMeasures() {
        widthLastMeasureComplete = -1;
        scaleLastMeasureComplete = -1;
        widthMeasured = -1;
        heightMeasured = -1;
    }


    /**
     * The chord paint applies a bold style on top of the bold font. The highlight paint uses alpha
     * 70 of 255 so chord boxes are translucent. Syllable highlights draw white text over a
     * chord-coloured background.
     */
    private void initTextPaints(Typeface font, Typeface fontBold, float textSize, float chordsTextSize) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getColorTheme().getTextColor());
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(font);

        // init styles for draw chord boxes

        chordsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chordsPaint.setColor(getColorTheme().getChordsColor());
        chordsPaint.setTypeface(Typeface.create(fontBold, Typeface.BOLD));
        chordsPaint.setTextSize(chordsTextSize);

        chordsHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chordsHighlightPaint.setColor(getColorTheme().getChordsColor());
        chordsHighlightPaint.setAlpha(70);
        chordsHighlightPaint.setTypeface(fontBold);
        chordsHighlightPaint.setTextSize(chordsTextSize);

        syllableBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        syllableBgPaint.setColor(getColorTheme().getChordsColor());

        syllableTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        syllableTextPaint.setColor(Color.WHITE);
        syllableTextPaint.setTypeface(font);
        syllableTextPaint.setTextSize(textSize);
    }

    /**
     * Filled once by breakTextIntoRows from the text and reused by later measures. Chord changes
     * are applied to these rows in place.
     */
    private ArrayList<BreakableIntoRows> parsedRows = new ArrayList<>();

    private void resetParsedRows() {
        parsedRows.clear();
    }

    /**
     * Matches a whole trimmed line that is a single bracketed label of letters, digits, spaces, &,
     * ; or :, ignoring case. For example "[Verse 2]" matches, but "[Intro] x2" does not because
     * text follows the bracket.
     */
    boolean isChapter(String line) {
        if (line != null && line.length() != 0)
            return Pattern.compile("^\\[([A-Z0-9&;\\s:]+)]$", Pattern.CASE_INSENSITIVE).matcher(line.trim()).find();
        return false;
    }

    /**
     * Empty text returns no rows and leaves maxTextRowWidth untouched. Otherwise the width is
     * reset to 0 and raised by each row while breaking.
     */
    private ArrayList<DrawableString> breakTextIntoRows(String text, int availableWidth, int[] maxTextRowWidth) {
        if (TextUtils.isEmpty(text))
            return new ArrayList<>();

        maxTextRowWidth[0] = 0;
        ArrayList<DrawableString> textRows = new ArrayList<>();
        // Lines are parsed only once; later re-measures reuse parsedRows and only re-break them
        // for the new width. A "[tab]" line opens a RowTab that collects rows up to and including
        // the line holding "[/tab]". A tab without a closing tag runs to the end of the text.
        if (parsedRows.size() == 0) { // parsing
            String[] lines = text.split("\n");
            RowTab currentTab = null;
            for (String line : lines) {
                // Only the first [tab] while no tab is open starts a new RowTab; a nested [tab]
                // line is simply added to the open tab.
                if (line.contains("[tab]") && currentTab == null) {
                    currentTab = new RowTab(isChordsTab);
                    if (chordsReplaceMap != null)
                        currentTab.replaceChords(chordsReplaceMap);
                }

                RowSimple row = new RowSimple(line);
                // Each row receives the chord map when it is created, and applyChords updates rows
                // that already exist.
                if (chordsReplaceMap != null)
                    row.replaceChords(chordsReplaceMap);

                if (currentTab == null)
                    parsedRows.add(row);
                else
                    currentTab.rows.add(row);

                if (line.contains("[/tab]") && currentTab != null) {
                    parsedRows.add(currentTab);
                    currentTab = null;
                }
            }
            if (currentTab != null)
                parsedRows.add(currentTab);
        }

        // Every parsed row, simple or tab, breaks itself for the given width and fit mode and
        // appends its drawable rows in order.
        for (BreakableIntoRows row : parsedRows) {
            textRows.addAll(row.breakIntoRows(fitScreen, availableWidth, maxTextRowWidth, textPaint));
        }


        // banner
        {
            // Density comes from the system display metrics and converts the dp constants to
            // pixels.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            int contentHeight = getContentHeight(textRows);
            // Three kinds of anchor are searched: a row containing [tab], a chapter heading, and a
            // blank row that follows another blank row. For each kind, the first anchor is the row
            // index itself and must lie at least 400 dp down. The second anchor is the index after
            // the row and must lie 450 dp past firstPositionHeight. Example: at density 2 the
            // content must be at least 1800 px tall and a first anchor at least 800 px down.
            if ((showBanner1 || showBanner2) && contentHeight >= MIN_TAB_HEIGHT * metrics.density) {

                int firstTabPosition = -1;
                int firstChapterPosition = -1;
                int firstDoubleEmptyLinePosition = -1;
                int doubleEmptyLines = 0;

                int tab2Position = -1;
                int chapter2Position = -1;
                int emptyLines2Position = -1;

                // height of the last found first position, shared by all three searches
                int firstPositionHeight = 0;

                for (int i = 0; i < textRows.size(); i++) {
                    DrawableString currentString = textRows.get(i);

                    if (currentString.realString != null && currentString.realString.contains("[tab]")) {
                        int currentHeight = getHeightToRow(textRows, i);
                        if (currentHeight >= MIN_DISTANCE_FROM_START * metrics.density && firstTabPosition == -1) {
                            firstTabPosition = i;
                            firstPositionHeight = currentHeight;
                        }
                        if (currentHeight >= firstPositionHeight + MIN_DISTANCE_INSIDE_TAB * metrics.density
                                && firstTabPosition != -1 && tab2Position == -1) {
                            tab2Position = i + 1;
                        }
                    }

                    if (currentString.realString != null && isChapter(currentString.realString)) {
                        int currentHeight = getHeightToRow(textRows, i);
                        if (currentHeight >= MIN_DISTANCE_FROM_START * metrics.density && firstChapterPosition == -1) {
                            firstChapterPosition = i;
                            firstPositionHeight = currentHeight;
                        }
                        if (currentHeight >= firstPositionHeight + MIN_DISTANCE_INSIDE_TAB * metrics.density
                                && firstChapterPosition != -1 && chapter2Position == -1) {
                            chapter2Position = i + 1;
                        }
                    }

                    // Counts up for each blank row and down, not below zero, for each other row.
                    // Blank, blank gives 1 then 2, so the second blank qualifies. Blank, blank,
                    // text, blank gives 1, 2, 1, 2, so the last blank also qualifies.
                    if (currentString.realString != null && currentString.realString.trim().length() == 0) {
                        doubleEmptyLines++;
                        int currentHeight = getHeightToRow(textRows, i);
                        if (currentHeight >= MIN_DISTANCE_FROM_START * metrics.density && doubleEmptyLines > 1 && firstDoubleEmptyLinePosition == -1) {
                            firstDoubleEmptyLinePosition = i;
                            firstPositionHeight = currentHeight;
                        }
                        if (currentHeight >= firstPositionHeight + MIN_DISTANCE_INSIDE_TAB * metrics.density
                                && doubleEmptyLines > 1
                                && firstDoubleEmptyLinePosition != -1 && emptyLines2Position == -1) {
                            emptyLines2Position = i + 1;
                        }
                    } else {
                        if (doubleEmptyLines > 0) doubleEmptyLines--;
                    }
                }

                // The first banner uses the first positions and the second banner the later
                // positions. Each insertion adds one row to textRows.
                if (showBanner1) addBannerRow(firstChapterPosition, firstTabPosition, firstDoubleEmptyLinePosition, textRows, 0);
                if (showBanner2) addBannerRow(chapter2Position, tab2Position, emptyLines2Position, textRows, 1);
            }
        }

        return textRows;
    }

    /**
     * Chapter beats tab, and tab beats double blank line. The chosen index must be below
     * rows.size(), so a banner is never appended after the last row. When no position qualifies,
     * the listener is told to hide that banner.
     */
    private void addBannerRow(int chapterPosition, int tabPosition, int emptyLinePosition, List<DrawableString> rows, int bannerIndex) {
        // chapter has priority, then tab, then double empty line
        if (chapterPosition == -1) {
            chapterPosition = tabPosition;
        }
        int position = emptyLinePosition;
        if (chapterPosition != -1) {
            position = chapterPosition;
        }
        if (position != -1 && position < rows.size()) {
            // A banner row has no parts and is recognised only by isBanner, which the row walks
            // use to add bannerHeight instead of a text line.
            DrawableString temp = new DrawableString(new ArrayList<>(), false, false);
            temp.bannerIndex = bannerIndex;
            temp.isBanner = true;
            rows.add(position, temp);
        } else {
            if (textTabContentListener != null) {
                textTabContentListener.onBannerShouldHide(this, bannerIndex);
            }
        }
    }

    /**
     * Follows the same baseline walk as onDraw, so each rect lines up with its drawn row. Each
     * rect spans the full width including padding. Its top is the baseline minus the row height,
     * extended into half of a top or bottom margin and into the whole gap between tab rows. No
     * font means no rects.
     */
    private ArrayList<RectF> makeFitToScreenRects() {
        ArrayList<RectF> rects = new ArrayList<>();
        if (isInEditMode() || currentFont == null) {
            return rects;
        }

        float textSize = textPaint.getTextSize();
        float chordsTextSize = chordsPaint.getTextSize();

        // The first baseline sits one text size plus top padding down, scaled by the line spacing,
        // the same start value onDraw uses.
        float rectY = textSize + getPaddingTop();
        float rectWidth = availableWidth + getPaddingLeft() + getPaddingRight();


        rectY *= getLineSpacigScale();

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        DrawableString prevRow = null;
        for (DrawableString row : textRowsToDraw) {

            if (row != null && row.isBanner) {
                // Banner rows advance by the unscaled banner height and skip the margin and rect
                // logic.
                rectY += bannerHeight * metrics.density / scaleFactor;
                continue;
            }

            if (row != null && row.needTopMargin)
                rectY += rowVerticalMargin * getLineSpacigScale();

            // Rows containing any chord part use the chord text size as their height.
            rectY += (rowIsChord(row) ? chordsTextSize : textSize) * getLineSpacigScale();

            if (prevRow != null && prevRow.needBottomMargin)
                rectY += rowVerticalMargin * getLineSpacigScale();

            if (prevRow != null && prevRow.needMarginBetweenRowInTab)
                rectY += rowVerticalMargin * getLineSpacigScale();

            if (row.needFitBackground) {
                float fitHeight = (rowIsChord(row) ? chordsTextSize : textSize) * getLineSpacigScale();
                float top = rectY - fitHeight;
                if (row.needTopMargin) {
                    top -= rowVerticalMarginHalf * getLineSpacigScale();
                }

                float bottom = rectY;
                if (row.needBottomMargin) {
                    bottom += rowVerticalMarginHalf * getLineSpacigScale();
                }

                if (row.needMarginBetweenRowInTab) {
                    bottom += rowVerticalMargin * getLineSpacigScale();
                }

                RectF rect = new RectF(0.0f, top, rectWidth, bottom);
                rects.add(rect);
            }

            prevRow = row;
        }

        return rects;
    }


    /**
     * Sums the heights of rows before index row: text or chord size per row, or the banner height.
     * Each margin flag adds one margin. Line spacing scales both sums, and top padding plus twice
     * the bottom padding is added. Because contentHeight is an int, each addition is truncated.
     * Example: chord size 36 and text size 40 for rows chord, text give 76 * 1.5 = 114 plus
     * paddings and margins.
     */
    private int getHeightToRow(final List<DrawableString> list, final int row) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int contentHeight = 0;
        int marginCount = 0;
        for (int i = 0; i < Math.min(row, list.size()); i++) {
            DrawableString item = list.get(i);
            if (item.needTopMargin) marginCount++;
            if (item.needBottomMargin) marginCount++;
            if (item.needMarginBetweenRowInTab) marginCount++;

            contentHeight += item.isBanner
                    ? bannerHeight * metrics.density / scaleFactor
                    : rowIsChord(item) ? chordsPaint.getTextSize() : textPaint.getTextSize();
        }
        return (int) (contentHeight * getLineSpacigScale() + getPaddingTop() + getPaddingBottom() * 2
                + marginCount * rowVerticalMargin * getLineSpacigScale());
    }

    /**
     * Height of the whole list, used both for the banner size check and for the measured height.
     */
    private int getContentHeight(List<DrawableString> rows) {
        return getHeightToRow(rows, rows.size());
    }

    /**
     * Width for text in unscaled units after onMeasure divides by scaleFactor;
     * makeFitToScreenRects also reads it for rect width.
     */
    private int availableWidth;
    private int heightMeasuredWithoutScale;

    /**
     * The measure specs are ignored. Width comes from the parent's current width, or the screen
     * width if the parent has no width yet. A full measure breaks rows, merges parts, builds
     * background rects and computes height. The result is then cached so an unchanged width, scale
     * and spacing reuse the previous size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode() || currentFont == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (needSimpleLayout) {
            setMeasuredDimension(widthMeasured, (int) (heightMeasuredWithoutScale * scaleFactor));
            return;
        }
        // desired width of parent depends on fitScreen
        int boundWidth = ((View) getParent()).getWidth();
        if (boundWidth == 0) {
            boundWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }

        // Padding is scaled before subtraction, and the result is later divided by the scale.
        // Example: parent 1080 px, padding 20 on each side, zoom 2 gives 1080 - 80 = 1000 px, then
        // 500 units of text width.
        availableWidth = (int) (boundWidth - getPaddingLeft() * scaleFactor - getPaddingRight() * scaleFactor);

        if (availableWidth == widthLastMeasureComplete && scaleFactor == scaleLastMeasureComplete
                && linespacingLastMeasureComplete == getLineSpacigScale()) {
            // nothing changed
            setMeasuredDimension(widthMeasured, heightMeasured);
        } else {
            widthLastMeasureComplete = availableWidth;
            scaleLastMeasureComplete = scaleFactor;
            linespacingLastMeasureComplete = getLineSpacigScale();
            availableWidth = (int) (availableWidth / scaleFactor);

            textRowsToDraw.clear();
            textRowsToDraw.addAll(breakTextIntoRows(htmlOriginal, availableWidth, maxWidth));
            concatenatePartsOfSameType();

            fitToScreenRectsToDraw.clear();
            if (fitScreen) {
                fitToScreenRectsToDraw.addAll(makeFitToScreenRects());
            }

            // Without autofit the view is as wide as the widest row plus padding, scaled, but
            // never narrower than the parent.
            if (!fitScreen) {
                boundWidth = maxWidth[0] + getPaddingLeft() + getPaddingRight();
            }

            // Measured after breaking, so banner rows inserted by breakTextIntoRows are included
            // in the height.
            heightMeasuredWithoutScale = getContentHeight(textRowsToDraw);

            if (!fitScreen) {
                boundWidth = Math.max((int) (boundWidth * scaleFactor), ((View) getParent()).getWidth());
            }

            int boundHeight = (int) (heightMeasuredWithoutScale * scaleFactor);

            setMeasuredDimension(boundWidth, boundHeight);

            // Runs before widthMeasured and heightMeasured are updated, so the listener gets the
            // previous size as the old values.
            if (onSizeChangedListener != null) {
                onSizeChangedListener.onSizeChanged(this, boundWidth, boundHeight, widthMeasured, heightMeasured);
            }

            widthMeasured = boundWidth;
            heightMeasured = boundHeight;
        }
    }

    /**
     * Merges adjacent parts with the same isChord flag, and text accumulated empty before a switch
     * is dropped. Example: chord "Am" followed by text parts " ", "hel", "lo" becomes chord "Am"
     * and text " hello". A row with no parts stays empty.
     */
    private void concatenatePartsOfSameType() {
        for (DrawableString row : textRowsToDraw) {
            ArrayList<Part> newParts = new ArrayList<>();
            StringBuilder curPart = new StringBuilder();
            boolean isCurrentRealChord = false;

            for (int i = 0; i < row.parts.size(); i++) {
                Part part = row.parts.get(i);
                if (part.isChord == isCurrentRealChord) {
                    curPart.append(part.text);
                    if (i == row.parts.size() - 1) {
                        newParts.add(new Part(curPart.toString(), isCurrentRealChord));
                    }
                } else {
                    if (!curPart.toString().equals("")) {
                        newParts.add(new Part(curPart.toString(), isCurrentRealChord));
                    }
                    isCurrentRealChord = part.isChord;
                    curPart = new StringBuilder(part.text);
                    if (i == row.parts.size() - 1) {
                        newParts.add(new Part(curPart.toString(), isCurrentRealChord));
                    }
                }
            }

            row.parts = newParts;
        }
    }


    /**
     * A row counts as a chord row if any part is a chord; that choice sets its line height in
     * every row walk.
     */
    private boolean rowIsChord(DrawableString textRow) {
        boolean isChord = false;
        for (Part part : textRow.parts) {
            if (part.isChord) {
                isChord = true;
                break;
            }
        }
        return isChord;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        if (isInEditMode() || currentFont == null) {
            return;
        }

        Log.d(TAG, "onDraw");

        canvas.scale(scaleFactor, scaleFactor);
        float x = 0;
        float y;

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        float textSize = textPaint.getTextSize();
        float chordsTextSize = chordsPaint.getTextSize();
        // Parts are placed by character count times the width of one "a", so columns only line up
        // with fixed-width fonts like those getTypeface loads.
        int oneCharWidth = (int) textPaint.measureText("a");
        int chordsOneCharWidth = (int) chordsPaint.measureText("a");

        int halfOneCharWidth = chordsOneCharWidth / 2;
        int halfOneCharWidthL = oneCharWidth / 2;
        int halfTextSize = (int) textSize / 2;
        int halfChordsTextSize = (int) chordsTextSize / 2;

        // Background rects are drawn first so text appears on top of them.
        for (RectF realRect : fitToScreenRectsToDraw) {
            canvas.drawRect(realRect, fitScreenBackgroundPaint);
        }

        chordElements.clear();

        y = textSize + getPaddingTop();
        // currentSynId moves through syllables in map order across all rows, consuming one each
        // time its text is found in a part.
        Object[] sKeys = syllables.keySet().toArray();
        int currentSynId = 0;

        y *= getLineSpacigScale();

        DrawableString prevRow = null;
        for (int i = 0; i < textRowsToDraw.size(); i++) {
            DrawableString currentTextRow = textRowsToDraw.get(i);

            if (currentTextRow.isBanner) {
                if (textTabContentListener != null) {
                    // Reports the banner's top offset multiplied back by scaleFactor, so the
                    // listener receives a position on the scaled view.
                    textTabContentListener.onBannerPositionChanged(this, currentTextRow.bannerIndex, y * scaleFactor);
                }
                y += bannerHeight * metrics.density / scaleFactor;
                prevRow = currentTextRow;
                continue;
            }

            y += (rowIsChord(currentTextRow) ? chordsTextSize : textSize) * getLineSpacigScale();


            if (currentTextRow.needTopMargin) {
                y += rowVerticalMargin * getLineSpacigScale();
            }

            if (prevRow != null && prevRow.needBottomMargin) {
                y += rowVerticalMargin * getLineSpacigScale();
            }

            if (prevRow != null && prevRow.needMarginBetweenRowInTab) {
                y += rowVerticalMargin * getLineSpacigScale();
            }

            // Starts true for rows with several parts. It stays true if the next rows reached
            // before a stop are all single parts beginning, after spaces, with a carriage return.
            // A later multi-part row or single part starting with "[" stops the scan. When true,
            // parts on this row advance by the chord character width instead of the text width.
            boolean needMargin = currentTextRow.parts.size() > 1;
            for (int j = i + 1; j < textRowsToDraw.size(); j++) {
                if (!needMargin) {
                    break;
                }
                if (textRowsToDraw.get(j).parts.size() != 1) {
                    if (textRowsToDraw.get(j).parts.size() > 1) {
                        break;
                    }
                } else {
                    if (textRowsToDraw.get(j).parts.get(0).text.trim().startsWith("[")) {
                        break;
                    }
                    if (!textRowsToDraw.get(j).parts.get(0).text.replace(" ", "").startsWith("\r")) {
                        needMargin = false;
                    }
                }
            }

            for (Part p : currentTextRow.parts) {
                float partX = getPaddingLeft() + x;
                Syllable syllableToPaint = null;
                // Syllable rects are only computed for text parts, or for any part in simple
                // layout. The search starts at the first occurrence of the next syllable's text,
                // or at 0 if it is absent. It keeps consuming syllables while the remaining text
                // still contains the current one.
                if (!p.isChord || needSimpleLayout) {
                    if (currentSynId < sKeys.length) {
                        long syllableTime = (long) sKeys[currentSynId];
                        Syllable syllable = syllables.get(syllableTime);
                        int startPosition = Math.max(p.text.indexOf(syllable.getText(), 0), 0);

                        while (p.text.substring(startPosition).contains(syllable.getText())) {
                            if (currentSynId >= sKeys.length) break;
                            // Horizontal bounds come from character indexes times the text
                            // character width. The rect reaches from half a text size plus one
                            // character above the baseline to half a character, times scale, below
                            // it.
                            syllable.setRect(new Rect((int) (partX + oneCharWidth * startPosition), (int) (y - (halfTextSize + oneCharWidth)),
                                    (int) (partX + oneCharWidth * (startPosition + syllable.getText().length())), (int) (y + halfOneCharWidthL * scaleFactor)));

                            if (syllable.equals(syllableForPaint)) syllableToPaint = syllable;

                            currentSynId++;
                            startPosition += syllable.getText().length();

                            if (currentSynId < sKeys.length) {
                                long siTime = (long) sKeys[currentSynId];
                                syllable = syllables.get(siTime);
                                // When the next syllable is not in this part, the search moves to
                                // the last character, so only a match within that final character
                                // can continue the loop.
                                startPosition = p.text.indexOf(syllable.getText(), startPosition);
                                if (startPosition == -1) {
                                    startPosition = Math.max(p.text.length() - 1, 0); //last
                                }
                            }
                        }
                    }
                } else {
                    // The tap area reaches half a chord character left of the chord and one and a
                    // half chord sizes above the baseline. onTouchEvent reads it from
                    // chordElements.
                    Rect rect = new Rect(
                            (int) (partX - halfOneCharWidth),
                            (int) (y - chordsTextSize - halfChordsTextSize),
                            (int) (partX + p.text.length() * chordsOneCharWidth),
                            (int) (y + halfTextSize));
                    chordElements.add(new ChordElementHandler(rect, p.text));

                    // The visible highlight is a slightly smaller box than the tap area, with 2 dp
                    // rounded corners.
                    if (highlightChords) {
                        RectF chordRect = new RectF(
                                (int) (partX - halfOneCharWidth / 2),
                                (int) (y - chordsOneCharWidth - halfOneCharWidth),
                                (int) (partX + p.text.length() * chordsOneCharWidth + halfOneCharWidth / 2),
                                (int) (y + halfTextSize / 2));

                        canvas.drawRoundRect(chordRect, 2 * metrics.density, 2 * metrics.density, chordsHighlightPaint);
                    }
                }

                canvas.drawText(p.text, partX, y, p.isChord ? chordsPaint : textPaint);

                // x accumulates across the parts of one row and is reset to 0 after the row.
                x += needMargin ? p.text.length() * chordsOneCharWidth : p.text.length() * oneCharWidth;

                // Drawn after the part text so the coloured box and white syllable text cover the
                // normal glyphs.
                if (syllableToPaint != null) {
                    canvas.drawRect(syllableToPaint.getRect(), syllableBgPaint);
                    canvas.drawText(syllableToPaint.getText(), syllableToPaint.getRect().left, y, syllableTextPaint);
                }
            }
            x = 0;

            prevRow = currentTextRow;
        }

        // From here on, setCurrentMilliseconds can highlight syllables, because rects exist.
        isDrawn = true;
    }

    @Override
    public void onZoomBegin() {
        if (textTabContentListener != null) {
            textTabContentListener.onZoomBeginChange(this, scaleFactor);
        }
    }

    @Override
    public void onZoom(float zoomScale, float focusX, float focusY) {
        scaleFactor = zoomScale;
        requestLayout();
    }

    @Override
    public void onZoomEnd() {
        needSimpleLayout = false;
        if (textTabContentListener != null) {
            textTabContentListener.onZoomChange(this, scaleFactor);
        }
        requestLayout();
    }

    /**
     * Measures at the current size with exact specs, which onMeasure ignores, then lays out at the
     * same bounds. This refreshes textRowsToDraw and the measured size even before the parent runs
     * its own layout pass.
     */
    private final Runnable measureAndLayout = () -> {
        this.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }
}
