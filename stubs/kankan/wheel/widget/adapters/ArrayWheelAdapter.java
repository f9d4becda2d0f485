package kankan.wheel.widget.adapters;

/**
 * Shell so that the graph compiles; the metronome helper (issue 4) replaces it.
 */
public class ArrayWheelAdapter<T> {}
