/*
 * Applies for a leave, then opens leave status from the same form and checks that the list ends
 * with that leave as pending. A second case checks the status colours.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class LeaveStatusActivityTest extends WithPortal {

    @Test
    public void listsLeavesWithTheOneJustApplied() throws Exception {
        // Picker months count from zero, so month 11 shows as 12 in the list below.
        LeaveActivity leave = LeaveActivityTest.apply(2, "Grandmother's wedding anniversary", new int[]{2026, 11, 28}, new int[]{2026, 11, 29});
        LeaveStatusActivity status = open(leave, R.id.text_leave_taken, LeaveStatusActivity.class);
        waitForReply();
        RecyclerView leaves = status.findViewById(R.id.recyclerview_leave_status);
        // There are three rows, and the leave just applied is the last one.
        assertEquals(3, leaves.getAdapter().getItemCount());
        View first = row(leaves, 0);
        // The date line joins the day count and the date as "N Days ( date )".
        assertEquals("2 Days ( 03-11-2026 )", text(first, R.id.text_date));
        assertEquals("Fever", text(first, R.id.text_reason));
        assertEquals("Approved", text(first, R.id.text_status));
        View applied = row(leaves, 2);
        // The line shows the chosen day count and the picked from date; the new leave is still
        // Pending.
        assertEquals("2 Days ( 28-12-2026 )", text(applied, R.id.text_date));
        assertEquals("Grandmother's wedding anniversary", text(applied, R.id.text_reason));
        assertEquals("Pending", text(applied, R.id.text_status));
    }

    @Test
    public void onlyApprovedIsGreen() throws Exception {
        LeaveStatusActivity status = open(open(home(), R.id.text_leave, LeaveActivity.class), R.id.text_leave_taken, LeaveStatusActivity.class);
        waitForReply();
        RecyclerView leaves = status.findViewById(R.id.recyclerview_leave_status);
        // Approved gets green; the status in row 1, which is not approved, gets red.
        assertEquals(R.drawable.rounded_cornered_edittext_green, shadowOf(row(leaves, 0).findViewById(R.id.text_status).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rounded_cornered_edittext_red, shadowOf(row(leaves, 1).findViewById(R.id.text_status).getBackground()).getCreatedFromResId());
    }
}
