/*
 * Taps each of the eight home entries in turn and checks that the named screen starts. Leave
 * status is reached by opening the leave form first and tapping its text_leave_taken.
 */
package com.ralneza.mschool;

import org.junit.Test;

public class HomePageActivityTest extends WithPortal {

    @Test
    public void entriesStartEachScreen() {
        // One home instance serves every tap below.
        HomePageActivity home = home();
        open(home, R.id.text_profile, ProfileActivity.class);
        open(home, R.id.text_homework, HomeworkActivity.class);
        open(home, R.id.text_circular, CircularActivity.class);
        open(home, R.id.text_time_table, TimeTableActivity.class);
        open(home, R.id.text_result, ResultActivity.class);
        open(home, R.id.text_teacher_remarks, TeacherRemarksActivity.class);
        open(home, R.id.text_video_class, VideoClassActivity.class);
        open(open(home, R.id.text_leave, LeaveActivity.class), R.id.text_leave_taken, LeaveStatusActivity.class);
    }
}
