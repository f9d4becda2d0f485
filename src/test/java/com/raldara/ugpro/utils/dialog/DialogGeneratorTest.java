/*
 * Builds each kind of dialog that DialogGenerator offers over a plain activity and checks what it
 * shows and what it reports back. A host passed to the generator collects every DialogInfo
 * callback in a list, so each test clicks a button and then reads the id, the button and, for the
 * pickers, the text or date recorded there. Built-in alert buttons deliver their clicks through
 * the main looper, so those tests idle it before reading.
 */
package com.raldara.ugpro.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.raldara.ugpro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogGeneratorTest {

    /**
     * Filled by the host in callback order, and a fresh list for each test.
     */
    private final List<DialogInfo> mInfos = new ArrayList<>();
    private DialogGenerator mGenerator;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mGenerator = new DialogGenerator(activity, new DialogGenerator.DialogHost() {
            @Override
            public void onDialogCallback(DialogInfo info) {
                mInfos.add(info);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    @Test
    public void quickMessageShowsTitleAndTextAndReportsTheButton() {
        AlertDialog dialog = mGenerator.createQuickMessageDialog("Calibration", "Be quiet please");
        dialog.show();
        ShadowAlertDialog shadow = Shadows.shadowOf(dialog);
        assertEquals("Calibration", shadow.getTitle().toString());
        assertEquals("Be quiet please", shadow.getMessage().toString());
        // Compared with the default English button text.
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the click, which the alert's button handler posts as a message,
        // reaches the host.
        ShadowLooper.idleMainLooper();
        assertEquals(1, mInfos.size());
        assertEquals(DialogGenerator.QUICK_MESSAGE_DIALOG_ID, mInfos.get(0).dialogId);
        assertEquals(DialogInterface.BUTTON_POSITIVE, mInfos.get(0).whichButton);
    }

    @Test
    public void textPickerEnablesOkOnlyForNonBlankTextAndReportsItTrimmed() {
        // 10 is the caller's dialog id and comes back in the DialogInfo.
        TextPickerDialog dialog = mGenerator.createTextPickerDialog(10, "Name", "Playlist name");
        dialog.show();
        Button ok = dialog.getDialogView().findViewById(R.id.dialog_positive_button);
        // The field starts empty, so OK is disabled.
        assertFalse(ok.isEnabled());
        dialog.setTextForEditText("   ");
        // Whitespace alone counts as blank.
        assertFalse(ok.isEnabled());
        dialog.setTextForEditText("  Blues ");
        assertTrue(ok.isEnabled());

        // This button belongs to the dialog's own view, and the callback is read with no looper
        // idle.
        ok.performClick();
        assertEquals(10, mInfos.get(0).dialogId);
        assertEquals(DialogInterface.BUTTON_POSITIVE, mInfos.get(0).whichButton);
        // Reported with the leading and trailing spaces removed.
        assertEquals("Blues", mInfos.get(0).text);
    }

    @Test
    public void datePickerReportsThePickedDate() {
        DatePickerDialog dialog = mGenerator.createDatePickerDialog(11, "Birthday");
        dialog.show();
        // Calendar months are zero-based, so MAY is used on both sides instead of a number.
        dialog.updateDate(2001, Calendar.MAY, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        DialogInfo info = mInfos.get(0);
        assertEquals(11, info.dialogId);
        assertEquals(DialogInterface.BUTTON_POSITIVE, info.whichButton);
        Calendar picked = Calendar.getInstance();
        picked.setTime(info.date);
        assertEquals(2001, picked.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, picked.get(Calendar.MONTH));
        assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
    }
}
