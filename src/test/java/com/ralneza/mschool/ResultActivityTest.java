/*
 * Checks that the result screen lists one head per result in the reply, and that a stopped server
 * gives the connection-error toast.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResultActivityTest extends WithPortal {

    @Test
    public void listsResultTitles() throws Exception {
        ResultActivity results = open(home(), R.id.text_result, ResultActivity.class);
        waitForReply();
        RecyclerView list = results.findViewById(R.id.recyclerview_result);
        // Two results, checked in this order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Quarterly Examination", text(row(list, 0), R.id.result_head));
        assertEquals("Half Yearly Examination", text(row(list, 1), R.id.result_head));
    }

    @Test
    public void saysWhyTheRequestFailed() throws Exception {
        // Stopping the server first makes the request fail, and the toast carries the connection
        // text from StringConstants.ErrorMessage.
        server.stop();
        open(home(), R.id.text_result, ResultActivity.class);
        waitForReply();
        assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast());
    }
}
