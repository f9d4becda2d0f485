/*
 * Public entry point for opening the Steinberger dialog from other packages, since the dialog's
 * constructor is package-private. The four-argument form passes no listener, so rate clicks and
 * dismissals go unreported.
 */
package com.raldara.ugpro.ui.dialog.steinberger;

import android.app.Activity;
import android.content.Context;

public class SteinbergerUtils {

	public static void showUstinovFace(Activity activity, Context context, SteinbergerDialog.STEIN settings, String source) {
		showUstinovFace(activity, context, settings, source, null);
	}

	public static void showUstinovFace(Activity activity, Context context, SteinbergerDialog.STEIN settings, String source, SteinbergerDialog.Listener listener) {
		new SteinbergerDialog(activity, context, settings, source, listener).show();
	}
	
}
