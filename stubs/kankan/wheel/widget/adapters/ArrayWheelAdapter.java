/*
 * Stand-in for the android-wheel array adapter (kankan.wheel.widget, not served by a package registry),
 * with only the members this app calls: one TextView row per array item, in the given typeface, text
 * colour and pixel size; rows outside the array are blank.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
    protected Context context;
    private final T[] items;
    private final Typeface typeface;
    private int textColor = 0xFF101010;
    private int textSize = 24;

    public ArrayWheelAdapter(Context context, T[] items) {
        this(context, items, null);
    }

    public ArrayWheelAdapter(Context context, T[] items, Typeface typeface) {
        this.context = context;
        this.items = items;
        this.typeface = typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return items.length;
    }

    /** The row for index, or a blank row of the same height when index is outside the array. */
    public TextView getItem(int index, ViewGroup parent) {
        TextView view = new TextView(context);
        configureTextView(view);
        view.setText(index >= 0 && index < items.length ? String.valueOf(items[index]) : "");
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setLines(1);
        if (typeface != null) view.setTypeface(typeface);
    }
}
