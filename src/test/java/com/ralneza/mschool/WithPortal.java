package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalServer;

/**
 * Runs each test against the portal stand-in on a loopback port, with its first student signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithPortal {
    PortalServer server;
    HttpServer fixed;

    @Before
    public void startPortal() throws Exception {
        server = new PortalServer("stubs", 0);
        StringConstants.mainUrl = server.url();
        StartExample.signIn(server, server.student(0));
    }

    @After
    public void stopPortal() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /**
     * Points the app at a server on loopback that answers every request with REPLY.
     */
    void replyAlways(String reply) throws IOException {
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] page = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        fixed.start();
        StringConstants.mainUrl = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    }

    static HomePageActivity home() {
        return Robolectric.setupActivity(HomePageActivity.class);
    }

    /**
     * Taps ENTRY on FROM and opens the screen that it started, which must be SCREEN.
     */
    static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idles the main looper until the progress dialog, the latest one shown, closes.
     */
    static void waitForReply() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 2000 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(progress.isShowing());
    }

    /**
     * Picks a date on the calendar as a tap on a day does; MONTH is zero-based.
     */
    static void pickDate(CalendarView calendar, int year, int month, int day) {
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month, day);
    }

    /**
     * Picks 5 March, 5 October, 10 March and 10 October 2026 on SCREEN's calendar in turn, days and
     * months below and at 10, and checks the date string that SCREEN then sends.
     */
    static void assertSendsPaddedDates(Activity screen, Supplier<String> currentDate, String... sent) throws InterruptedException {
        int[][] picked = {{2, 5}, {9, 5}, {2, 10}, {9, 10}};
        for (int i = 0; i < picked.length; i++) {
            pickDate(screen.findViewById(R.id.calendarView), 2026, picked[i][0], picked[i][1]);
            waitForReply();
            assertEquals(sent[i], currentDate.get());
        }
    }

    /**
     * The row that LIST's adapter makes for POSITION.
     */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
