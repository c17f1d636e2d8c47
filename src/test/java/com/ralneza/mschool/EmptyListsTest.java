/*
 * Signs in a second student, whose replies the assertions expect to hold no rows, and checks that
 * each list screen hides its list. The result and leave status screens also show their no-data
 * text.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

public class EmptyListsTest extends WithPortal {

    @Test
    public void showNoDataOrHideTheList() throws Exception {
        // This runs before any screen opens, so each screen finds this student's details already
        // saved in place of the earlier ones.
        StartExample.signIn(server, server.student(1));
        HomePageActivity home = home();
        Activity results = open(home, R.id.text_result, ResultActivity.class);
        waitForReply();
        assertEquals(View.VISIBLE, results.findViewById(R.id.text_no_data).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.recyclerview_result).getVisibility());
        // Leave status has no home entry; it is reached through the leave form's text_leave_taken.
        Activity leaves = open(open(home, R.id.text_leave, LeaveActivity.class), R.id.text_leave_taken, LeaveStatusActivity.class);
        waitForReply();
        assertEquals(View.VISIBLE, leaves.findViewById(R.id.text_no_data).getVisibility());
        assertEquals(View.GONE, leaves.findViewById(R.id.recyclerview_leave_status).getVisibility());
        Activity timetable = open(home, R.id.text_time_table, TimeTableActivity.class);
        waitForReply();
        // For timetable, remarks and video class only a hidden list is checked; no no-data text is
        // asserted for them.
        assertEquals(View.GONE, timetable.findViewById(R.id.recyclerview_timetable).getVisibility());
        Activity remarks = open(home, R.id.text_teacher_remarks, TeacherRemarksActivity.class);
        waitForReply();
        assertEquals(View.GONE, remarks.findViewById(R.id.recyclerview_teacher_remarks).getVisibility());
        Activity videos = open(home, R.id.text_video_class, VideoClassActivity.class);
        waitForReply();
        assertEquals(View.GONE, videos.findViewById(R.id.recyclerview_video_class).getVisibility());
    }
}
