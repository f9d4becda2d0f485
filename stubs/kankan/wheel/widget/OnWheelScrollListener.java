/*
 * Stand-in for the android-wheel widget's scroll listener (kankan.wheel.widget, not served by a package
 * registry): told when the user starts and stops moving a {@link WheelView}.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
