/*
 * Checks the homework screen. The first reply fills the card with today's entry and the list with
 * two other entries. Picking an earlier day in the calendar waits for a new reply and refills
 * both. A second case checks how picked dates are sent.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;

public class HomeworkActivityTest extends WithPortal {

    @Test
    public void showsHomeworkOfTodayThenOfPickedDate() throws Exception {
        HomeworkActivity homework = open(home(), R.id.text_homework, HomeworkActivity.class);
        waitForReply();
        assertEquals(View.VISIBLE, homework.findViewById(R.id.layout_current_date).getVisibility());
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(homework, R.id.text_date));
        assertEquals("Mathematics", text(homework, R.id.text_title));
        assertEquals("Exercise 4.2, sums 1 to 10.", text(homework, R.id.text_description));
        RecyclerView upcoming = homework.findViewById(R.id.recyclerview_homework);
        // Today's entry goes to the card, not the list, so two rows remain here.
        assertEquals(2, upcoming.getAdapter().getItemCount());
        assertEquals("Science", text(row(upcoming, 0), R.id.text_title));
        assertEquals("Mark the rivers of India on the map.", text(row(upcoming, 1), R.id.text_description));

        // Going two days back keeps the pick away from today, so the refill is visible.
        LocalDate earlier = LocalDate.now().minusDays(2);
        // The calendar counts months from zero while LocalDate counts from one, so the month value
        // is lowered by one; for example, LocalDate's 3 becomes 2 here.
        pickDate(homework.findViewById(R.id.calendarView), earlier.getYear(), earlier.getMonthValue() - 1, earlier.getDayOfMonth());
        waitForReply();
        assertEquals(earlier.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text(homework, R.id.text_day));
        assertEquals("English", text(homework, R.id.text_title));
        // The list is rebuilt for the picked day: it has three rows, and Mathematics, the title
        // that was on today's card, is now first.
        assertEquals(3, upcoming.getAdapter().getItemCount());
        assertEquals("Mathematics", text(row(upcoming, 0), R.id.text_title));
    }

    @Test
    public void sendsPaddedDates() throws Exception {
        HomeworkActivity homework = open(home(), R.id.text_homework, HomeworkActivity.class);
        waitForReply();
        // Same check as for circulars: four-digit year first, then month and day padded.
        assertSendsPaddedDates(homework, () -> homework.currentDate, "2026-03-05", "2026-10-05", "2026-03-10", "2026-10-10");
    }
}
