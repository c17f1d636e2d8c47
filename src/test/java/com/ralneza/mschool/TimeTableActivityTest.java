/*
 * Checks the timetable screen: it first shows today's date with the weekday, then picking a Monday
 * loads that weekday's periods. A second case checks that the Volley queue threads started for
 * each request end after their replies. A third checks how picked dates are sent.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;

public class TimeTableActivityTest extends WithPortal {

    @Test
    public void showsPeriodsOfTheDaysWeekday() throws Exception {
        TimeTableActivity timetable = open(home(), R.id.text_time_table, TimeTableActivity.class);
        waitForReply();
        // Day, short month name and year, followed by the full weekday in parentheses.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy ( EEEE )")), text(timetable, R.id.text_date));
        RecyclerView periods = timetable.findViewById(R.id.recyclerview_timetable);
        assertEquals(View.VISIBLE, periods.getVisibility());

        // next() gives the Monday strictly after today, so even on a Monday the pick is a new
        // date.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        pickDate(timetable.findViewById(R.id.calendarView), monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth());
        waitForReply();
        // The weekday is expected here as literal English text, unlike the locale pattern above.
        assertEquals(monday.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy")) + " ( Monday )", text(timetable, R.id.text_date));
        assertEquals(2, periods.getAdapter().getItemCount());
        View first = row(periods, 0);
        assertEquals("Mathematics", text(first, R.id.text_subject));
        assertEquals("09:00", text(first, R.id.text_from_time));
        assertEquals("09:45", text(first, R.id.text_to_time));
        assertEquals("English", text(row(periods, 1), R.id.text_subject));
    }

    @Test
    public void stopsEachQueueAfterItsReply() throws Exception {
        // Threads already alive from earlier work are counted first, so only the new ones must
        // end.
        int before = dispatchers();
        TimeTableActivity timetable = open(home(), R.id.text_time_table, TimeTableActivity.class);
        waitForReply();
        for (int day = 1; day <= 3; day++) {
            // Month 11 with days 1 to 3: three picks, each waiting for its own reply.
            pickDate(timetable.findViewById(R.id.calendarView), 2026, 11, day);
            waitForReply();
        }
        // Polls every 10 ms for up to 500 rounds, about five seconds, until the count falls back.
        for (int i = 0; i < 500 && dispatchers() > before; i++) {
            Thread.sleep(10);
        }
        assertTrue(dispatchers() <= before);
    }

    /**
     * The live threads of Volley request queues.
     */
    static int dispatchers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void sendsPaddedDates() throws Exception {
        TimeTableActivity timetable = open(home(), R.id.text_time_table, TimeTableActivity.class);
        waitForReply();
        // Unlike homework and circulars, the day comes first, then month, then year.
        assertSendsPaddedDates(timetable, () -> timetable.currentDate, "05-03-2026", "05-10-2026", "10-03-2026", "10-10-2026");
    }
}
