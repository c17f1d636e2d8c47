/*
 * Checks which message StringConstants.ErrorMessage gives for each Volley error type.
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;

public class StringConstantsTest {

    @Test
    public void errorMessageByVolleyErrorType() {
        String noConnection = "Cannot connect to Internet...Please check your connection!";
        // Network, no-connection and auth failures all share the connection message.
        assertEquals(noConnection, StringConstants.ErrorMessage(new NetworkError()));
        assertEquals(noConnection, StringConstants.ErrorMessage(new NoConnectionError()));
        assertEquals(noConnection, StringConstants.ErrorMessage(new AuthFailureError()));
        // Server, parse and timeout errors each have their own text.
        assertEquals("The server could not be found. Please try again after some time!!", StringConstants.ErrorMessage(new ServerError()));
        assertEquals("Parsing error! Please try again after some time!!", StringConstants.ErrorMessage(new ParseError()));
        assertEquals("Connection TimeOut! Please check your internet connection.", StringConstants.ErrorMessage(new TimeoutError()));
        // A plain VolleyError matches none of the types and yields null, so a caller gets no text
        // for it.
        assertNull(StringConstants.ErrorMessage(new VolleyError()));
    }
}
