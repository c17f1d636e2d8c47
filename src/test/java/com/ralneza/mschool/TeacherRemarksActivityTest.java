/*
 * Checks that the remarks screen lists each remark from the reply together with its date.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class TeacherRemarksActivityTest extends WithPortal {

    @Test
    public void listsDatedRemarks() throws Exception {
        TeacherRemarksActivity remarks = open(home(), R.id.text_teacher_remarks, TeacherRemarksActivity.class);
        waitForReply();
        RecyclerView list = remarks.findViewById(R.id.recyclerview_teacher_remarks);
        // There are two remarks: the first is checked by date and text, the second by text only.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("02-12-2026", text(first, R.id.text_date));
        assertEquals("Reads well in class, should practise handwriting.", text(first, R.id.text_remarks));
        assertEquals("Good progress in Mathematics.", text(row(list, 1), R.id.text_remarks));
    }
}
