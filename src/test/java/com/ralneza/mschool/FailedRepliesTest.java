/*
 * Covers three ways a reply can go wrong for a list screen: a reply lacking the list, a body that
 * is not JSON, and a server that cannot be reached.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each failed reply closes the dialog and leaves the screen as it was; a failed request says why.
 */
public class FailedRepliesTest extends WithPortal {

    @Test
    public void replyWithoutListKey() throws Exception {
        // Overwrites the saved key before the screen opens, so the reply comes back without the
        // list. commit() writes at once, so the screen reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE)
                .edit().putString(StringConstants.prefKey, "signed-out").commit();
        Activity results = open(home(), R.id.text_result, ResultActivity.class);
        waitForReply();
        // Neither the no-data text nor an adapter appears, so a reply without the list is not
        // handled as an empty list.
        assertEquals(View.GONE, results.findViewById(R.id.text_no_data).getVisibility());
        assertNull(((RecyclerView) results.findViewById(R.id.recyclerview_result)).getAdapter());
    }

    @Test
    public void malformedJson() throws Exception {
        replyAlways("<html>Service unavailable</html>");
        Activity homework = open(home(), R.id.text_homework, HomeworkActivity.class);
        waitForReply();
        // An HTML body cannot be parsed as JSON, so the card is never filled and stays hidden.
        assertEquals(View.GONE, homework.findViewById(R.id.layout_current_date).getVisibility());
        assertNull(((RecyclerView) homework.findViewById(R.id.recyclerview_homework)).getAdapter());
    }

    @Test
    public void unreachableServer() throws Exception {
        // Stopping the server first makes the request fail to connect.
        server.stop();
        Activity leaves = open(open(home(), R.id.text_leave, LeaveActivity.class), R.id.text_leave_taken, LeaveStatusActivity.class);
        waitForReply();
        assertEquals(View.GONE, leaves.findViewById(R.id.text_no_data).getVisibility());
        assertNull(((RecyclerView) leaves.findViewById(R.id.recyclerview_leave_status)).getAdapter());
        // This is the same text StringConstantsTest expects ErrorMessage to give for connection
        // errors.
        assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast());
    }
}
