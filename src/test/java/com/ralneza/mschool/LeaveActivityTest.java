/*
 * Drives the leave form: choose a day count from its popup, pick one date or a from and a to date,
 * enter a reason and submit. The form checks its fields in a fixed order and names the first
 * missing one in an alert. After a reply, success returns home and finishes the form, while a
 * refusal keeps it open. LeaveStatusActivityTest reuses apply.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LeaveActivityTest extends WithPortal {

    /**
     * Picks DAYS in the days popup, then the given dates: one for one day, else from and to.
     */
    static void fill(LeaveActivity leave, int days, int[]... dates) {
        // Clicking the field opens daysPopup; the item click then sets the count.
        leave.findViewById(R.id.edittext_no_of_days).performClick();
        // Positions count from zero, so DAYS 1 is position 0 and DAYS 3 is position 2.
        leave.daysPopup.performItemClick(days - 1);
        // Give at most one date for one day and at most two otherwise, or fields[i] runs past the
        // array.
        int[] fields = days == 1 ? new int[]{R.id.edittext_date} : new int[]{R.id.edittext_from_date, R.id.edittext_to_date};
        for (int i = 0; i < dates.length; i++) {
            leave.findViewById(fields[i]).performClick();
            // The picker that the click just opened is the latest dialog.
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Picker months count from zero: month 11 shows as 12 in the field, as the one-day
            // test asserts.
            picker.updateDate(dates[i][0], dates[i][1], dates[i][2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the picker's callback before the next field is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static LeaveActivity apply(int days, String reason, int[]... dates) throws InterruptedException {
        LeaveActivity leave = open(home(), R.id.text_leave, LeaveActivity.class);
        fill(leave, days, dates);
        ((EditText) leave.findViewById(R.id.edittext_reason)).setText(reason);
        leave.findViewById(R.id.text_submit).performClick();
        // Waits for the reply to the submit before handing back the form.
        waitForReply();
        return leave;
    }

    /**
     * Submits the form and returns the message it shows, closing that message.
     */
    static String submit(LeaveActivity leave) {
        leave.findViewById(R.id.text_submit).performClick();
        return message();
    }

    static String message() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // Pressing OK can start the next screen, so the looper is idled before returning.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void appliesForOneDayThenGoesHome() throws Exception {
        LeaveActivity leave = apply(1, "Dentist appointment", new int[]{2026, 11, 21});
        assertEquals("21-12-2026", text(leave, R.id.edittext_date));
        // OK on the success alert starts home and finishes the form.
        assertEquals("Successfully applied for leave", message());
        assertEquals(HomePageActivity.class.getName(), shadowOf(leave).getNextStartedActivity().getComponent().getClassName());
        assertTrue(leave.isFinishing());
    }

    @Test
    public void checksTheFormInOrder() {
        LeaveActivity leave = open(home(), R.id.text_leave, LeaveActivity.class);
        // The check order is days, date, to date, then reason; each following step fills only the
        // field that was reported missing.
        assertEquals("Please select no of days", submit(leave));
        // With no dates, only the count is chosen, which swaps the single date field for the from
        // and to pair.
        fill(leave, 3);
        assertEquals(View.GONE, leave.findViewById(R.id.edittext_date).getVisibility());
        assertEquals(View.VISIBLE, leave.findViewById(R.id.layout_dates).getVisibility());
        assertEquals("Please select date", submit(leave));
        // With only the from date set, the to date is asked for next.
        fill(leave, 3, new int[]{2026, 11, 21});
        assertEquals("Please select to date", submit(leave));
        fill(leave, 3, new int[]{2026, 11, 21}, new int[]{2026, 11, 23});
        assertEquals("Please enter reason", submit(leave));
        // Back to one day, the single field returns and, being still empty, is asked for first.
        fill(leave, 1);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.edittext_date).getVisibility());
        assertEquals(View.GONE, leave.findViewById(R.id.layout_dates).getVisibility());
        assertEquals("Please select date", submit(leave));
    }

    @Test
    public void takesTheRangeAfterTheCountChanges() {
        LeaveActivity leave = open(home(), R.id.text_leave, LeaveActivity.class);
        fill(leave, 1, new int[]{2026, 11, 21});
        // The single date picked earlier does not carry over into the range, so the from date is
        // asked for again.
        fill(leave, 3);
        assertEquals("Please select date", submit(leave));
    }

    @Test
    public void showsThePortalsRefusal() throws Exception {
        // The from date is after the to date. The form still submits, the refusal arrives after
        // the reply, and the form stays open.
        LeaveActivity leave = apply(3, "Trip", new int[]{2026, 11, 23}, new int[]{2026, 11, 21});
        assertEquals("To date is before from date", message());
        assertFalse(leave.isFinishing());
    }
}
