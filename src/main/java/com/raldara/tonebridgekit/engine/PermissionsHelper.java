/*
 * Runs a staged runtime permission request for a fragment or an activity, and both overloads
 * follow the same steps. If every permission is granted, the callback's onSuccess runs at once.
 * Otherwise the code chooses a rationale dialog, a dialog leading to the app's settings, or the
 * plain system request, based on shouldShowRequestPermissionRationale and a flag saved in shared
 * preferences. The system request's outcome goes to the fragment's or activity's
 * onRequestPermissionsResult under requestCode, not to the callback, which only hears onSuccess or
 * onDismiss from this class.
 */
package com.raldara.tonebridgekit.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raldara.tonebridgekit.R;

public class PermissionsHelper {

    /**
     * An empty permissions array counts as granted and calls onSuccess immediately.
     */
    public static void requestPermissions(String[] permissions,
                                          Fragment fragment,
                                          int firstDialogMessage,
                                          int secondDialogMessage,
                                          int requestCode,
                                          RequestPermissionsCallback callback) {

        boolean hasPermissions = true;

        for (String permission : permissions) {
            // Uses the fragment's context and activity, so the fragment must be attached when this
            // runs.
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }

        // The rationale is shown when the user denied at least one permission before but can still
        // be asked again.
        if (!hasPermissions) {
            boolean showRationale = false;

            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permission)) {
                    showRationale = true;
                    break;
                }
            }

            if (showRationale) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle(R.string.permission_required);
                builder.setMessage(firstDialogMessage);

                // Allow records the flag before asking, so a later call that finds no rationale
                // can tell a blocked prompt from a first request.
                builder.setPositiveButton(R.string.allow, (dialog, which) -> {
                    setRecordSecondDialogShown(fragment.getContext());
                    fragment.requestPermissions(permissions, requestCode);
                });
                // Skip reports onDismiss and makes no request.
                builder.setNegativeButton(R.string.skip, (dialog, which) -> {
                    callback.onDismiss();
                    dialog.dismiss();
                });
                builder.create().show();
                return;
            } else {
                // No rationale happens both on a first request and after the user blocked further
                // prompts; the flag, set only by tapping Allow in the rationale dialog, picks the
                // settings dialog for the second case. For example, the first call asks directly,
                // after a denial the rationale dialog appears, and after a further denial with
                // prompts blocked the settings dialog appears.
                if (wasRecordSecondDialogShown(fragment.getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                    builder.setTitle(R.string.permission_required);
                    builder.setMessage(secondDialogMessage);

                    // The callback hears onDismiss before the settings screen for this package
                    // opens; the permission state is not checked again when the user returns.
                    builder.setPositiveButton(R.string.open_settings, (dialog, which) -> {
                        dialog.dismiss();
                        callback.onDismiss();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", fragment.getActivity().getPackageName(), null);
                        intent.setData(uri);
                        fragment.startActivity(intent);
                    });
                    builder.setNegativeButton(R.string.skip, (dialog, which) -> {
                        callback.onDismiss();
                        dialog.dismiss();
                    });
                    builder.create().show();
                } else {
                    fragment.requestPermissions(permissions, requestCode);
                }
            }
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Same flow as the fragment overload, but it checks, prompts and requests through the activity
     * itself.
     */
    public static void requestPermissions(String[] permissions,
                                          Activity activity,
                                          int firstDialogMessage,
                                          int secondDialogMessage,
                                          int requestCode,
                                          RequestPermissionsCallback callback) {

        boolean hasPermissions = true;

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermissions = false;
                break;
            }
        }

        if (!hasPermissions) {
            boolean showRationale = false;

            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                    break;
                }
            }

            if (showRationale) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.permission_required);
                builder.setMessage(firstDialogMessage);

                builder.setPositiveButton(R.string.allow, (dialog, which) -> {
                    setRecordSecondDialogShown(activity);
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                });
                builder.setNegativeButton(R.string.skip, (dialog, which) -> {
                    callback.onDismiss();
                    dialog.dismiss();
                });
                builder.create().show();
                return;
            } else {
                if (wasRecordSecondDialogShown(activity)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.permission_required);
                    builder.setMessage(secondDialogMessage);

                    builder.setPositiveButton(R.string.open_settings, (dialog, which) -> {
                        dialog.dismiss();
                        callback.onDismiss();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    });
                    builder.setNegativeButton(R.string.skip, (dialog, which) -> {
                        callback.onDismiss();
                        dialog.dismiss();
                    });
                    builder.create().show();
                } else {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }
            }
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public static boolean hasPermissions(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The flag lives in a preferences file named after the package, under one key shared by every
     * permission set, so once any request sets it, it applies to all later calls.
     */
    private static boolean wasRecordSecondDialogShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("wasRecordDialogShown", false);
    }

    private static void setRecordSecondDialogShown(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("wasRecordDialogShown", true).apply();
    }

    /**
     * onSuccess means all permissions were already granted when the request was made; onDismiss
     * means a dialog was skipped or left for the settings screen.
     */
    public interface RequestPermissionsCallback {
        void onSuccess();
        void onDismiss();
    }
}
