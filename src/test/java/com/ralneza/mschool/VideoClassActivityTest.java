/*
 * Opens the video class screen from home, waits for the portal's reply and checks that it lists
 * two classes. It then checks the second row's number, date and title, and that tapping its join
 * link starts a view intent for the class's meeting address.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class VideoClassActivityTest extends WithPortal {

    @Test
    public void listsClassesAndJoinOpensTheClass() throws Exception {
        VideoClassActivity videos = open(home(), R.id.text_video_class, VideoClassActivity.class);
        waitForReply();
        RecyclerView list = videos.findViewById(R.id.recyclerview_video_class);
        assertEquals(2, list.getAdapter().getItemCount());
        // row builds and binds its own holder, so the second entry can be read without the list
        // laying it out.
        View second = row(list, 1);
        assertEquals("2", text(second, R.id.text_sl_no));
        assertEquals("19-12-2026", text(second, R.id.text_date));
        assertEquals("Parts of a flower", text(second, R.id.text_class));

        second.findViewById(R.id.text_join).performClick();
        Intent join = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals("https://meet.example/vii-b-science", join.getDataString());
    }
}
