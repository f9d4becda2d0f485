/*
 * Forces ad views to take the measured size of their containing banner view, and maps Ad Manager
 * error codes 0 to 3 to readable messages or constant-style names. layoutChildren measures and
 * lays out each direct child at once. It also installs a listener that repeats this whenever a
 * view is later added inside a child. Both layout paths go through layoutView, and the methods
 * share no state.
 */
package com.raldara.react.ads.helpers;

import android.view.View;
import android.view.ViewGroup;

public class AdHelper {
    /**
     * Hack necessary to measure properly the underlying View of the ad
     */
    public static void layoutChildren(final ViewGroup bannerChild) {
        // Only direct children are laid out here; deeper views are handled only through the
        // listener below, when something is added.
        for (int i = 0; i < bannerChild.getChildCount(); i++) {
            final View child = bannerChild.getChildAt(i);
            layoutView(child, bannerChild);

            // setOnHierarchyChangeListener holds a single listener, so this replaces any listener
            // the child already had.
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setOnHierarchyChangeListener(
                        new ViewGroup.OnHierarchyChangeListener() {
                            @Override
                            public void onChildViewAdded(View parent, View addedChild) {
                                // Lays out the captured direct child, not addedChild, using the
                                // banner's measured size at the moment of the addition.
                                layoutView(child, bannerChild);
                            }

                            @Override
                            public void onChildViewRemoved(final View parent, final View child) {
                            }
                        });
            }
        }
    }

    private static void layoutView(View view, ViewGroup bannerChild) {
        // EXACTLY specs force the view to the banner's measured size; if the banner has not been
        // measured yet, both are 0 and the view collapses to 0x0.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(bannerChild.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(bannerChild.getMeasuredHeight(), View.MeasureSpec.EXACTLY);

        view.measure(measuredWidth, measuredHeight);
        // Placed at the parent's top-left corner, with its new measured size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Codes 0 to 3 get descriptions; any other value, such as -1 or 4, gets "Unknown error".
     */
    public static String getErrorMessageFromDFPCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error, an invalid response was received from the ad server.";
            case 1:
                return"Invalid ad request, possibly an incorrect ad unit ID was given.";
            case 2:
                return "The ad request was unsuccessful due to network connectivity.";
            case 3:
                return "The ad request was successful, but no ad was returned due to lack of ad inventory.";
            default:
                return "Unknown error";
        }
    }

    /**
     * Uses the same codes as the message method; for example, 3 gives "ERROR_CODE_NO_FILL" and 7
     * gives "ERROR_UNKNOWN".
     */
    public static String getErrorStringFromCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return "ERROR_CODE_INTERNAL_ERROR";
            case 1:
                return "ERROR_CODE_INVALID_REQUEST";
            case 2:
                return "ERROR_CODE_NETWORK_ERROR";
            case 3:
                return "ERROR_CODE_NO_FILL";
            default:
                return "ERROR_UNKNOWN";
        }
    }
}
