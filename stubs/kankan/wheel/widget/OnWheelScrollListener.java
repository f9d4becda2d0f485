package kankan.wheel.widget;

/**
 * Shell so that the graph compiles; the metronome helper (issue 4) replaces it.
 */
public interface OnWheelScrollListener {}
