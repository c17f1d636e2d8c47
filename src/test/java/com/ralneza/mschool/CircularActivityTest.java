/*
 * Checks the circular screen against the portal's data. After the first reply, the date card shows
 * today's circular, and the list below holds the month's circulars with rows alternating red and
 * green. A second case feeds a circular with an empty date, and a third checks how picked dates
 * are sent.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class CircularActivityTest extends WithPortal {

    @Test
    public void showsCircularOfTheDayAndOfTheMonth() throws Exception {
        CircularActivity circulars = open(home(), R.id.text_circular, CircularActivity.class);
        waitForReply();
        assertEquals(View.VISIBLE, circulars.findViewById(R.id.layout_current_date).getVisibility());
        // The card date is day, month and four-digit year, each padded. The weekday name follows
        // the device's default locale.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(circulars, R.id.text_date));
        assertEquals("Sports Day", text(circulars, R.id.text_title));
        assertEquals("Students come in sports uniform.", text(circulars, R.id.text_description));
        assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text(circulars, R.id.text_day));

        RecyclerView month = circulars.findViewById(R.id.recylerview_circular);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < month.getAdapter().getItemCount(); i++) {
            View row = row(month, i);
            titles.add(text(row, R.id.text_title));
            // Even positions get red and odd ones green, so row 0 is red, row 1 green and row 2
            // red again.
            int background = i % 2 == 0 ? R.drawable.rounded_cornered_edittext_red : R.drawable.rounded_cornered_edittext_green;
            assertEquals(background, shadowOf(row.findViewById(R.id.layout_container).getBackground()).getCreatedFromResId());
        }
        // Membership, not position, is checked, so the list order is left free.
        assertTrue(titles.contains("Sports Day"));
        assertTrue(titles.contains("Bus Timing"));
    }

    @Test
    public void keepsTheSelectedDayForAnUnreadableDate() throws Exception {
        // The only school circular has an empty date, so no weekday can be read from it; the card
        // still shows its title and keeps today's weekday.
        replyAlways("{\"result\": {\"month\": [], \"school\": [{\"date\": \"\", \"title\": \"Holiday\", \"description\": \"School closed.\"}]}}");
        CircularActivity circulars = open(home(), R.id.text_circular, CircularActivity.class);
        waitForReply();
        assertEquals("Holiday", text(circulars, R.id.text_title));
        assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text(circulars, R.id.text_day));
    }

    @Test
    public void sendsPaddedDates() throws Exception {
        CircularActivity circulars = open(home(), R.id.text_circular, CircularActivity.class);
        waitForReply();
        // currentDate is read through a lambda so each check sees its value after a pick. The
        // expected strings put the four-digit year first, then month and day padded to two digits.
        assertSendsPaddedDates(circulars, () -> circulars.currentDate, "2026-03-05", "2026-10-05", "2026-03-10", "2026-10-10");
    }
}
