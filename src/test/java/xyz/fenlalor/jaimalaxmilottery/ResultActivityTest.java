/*
 * Drives ResultActivity against an in-process HTTP server on a free loopback port, which the
 * activity finds through the lottery.results.url system property. The handler records every
 * request and answers with whatever status and body the test set last, so a test scripts the
 * server by changing those fields between loads. A load ends only after real time passes, so every
 * check first waits for the progress bar to turn GONE while idling the main looper. Days are built
 * from local-time calendars, in the same terms as the dates the activity sends.
 */
package xyz.fenlalor.jaimalaxmilottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xyz.fenlalor.jaimalaxmilottery.data.LotteryRequestData;

/** ResultActivity against a results server on this machine, the JDK's HttpServer. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    HttpServer server;
    /**
     * Volatile because the server's own thread reads status and answer while the test thread
     * changes them.
     */
    volatile int status = 200;
    volatile String answer;
    /** Each request as "<query> <body>". */
    final List<String> requests = new CopyOnWriteArrayList<>();
    long start;
    long midnight;

    @Before
    public void startServer() throws Exception {
        // Taken before the clock is set, so it is a lower bound for any time the activity reads
        // later.
        start = new Date().getTime();
        SystemClock.setCurrentTimeMillis(start);
        midnight = dayAt(0, 0);
        // The default answer gives two rows. The draw numbered "0" is expected to show as "00",
        // while "7" stays "7".
        answer = draws(new GregorianCalendar(2026, Calendar.JANUARY, 5, 14, 7).getTimeInMillis(), "0",
                new GregorianCalendar(2026, Calendar.JANUARY, 6, 9, 30).getTimeInMillis(), "7");
        // Port 0 lets the system pick a free port, read back from getAddress for the URL. Backlog
        // 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A status of 500 still sends the JSON body, so the error test checks that the status
            // alone decides the outcome.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The query already carries get_response; the first test shows the activity appending
        // date1 and date2 after it.
        System.setProperty("lottery.results.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php?get_response=INSERT123");
    }

    @After
    public void stopServer() {
        // Cleared so that no later test reaches a server that has stopped.
        System.clearProperty("lottery.results.url");
        server.stop(0);
    }

    /** Local time, on the hour, of the day dayOffset days from today. */
    static long dayAt(int dayOffset, int hour) {
        // add carries across month ends. On the 15th, dayAt(1 - 15, 0) is dayAt(-14, 0), midnight
        // on the 1st.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes alternating time and number. draws(1000, "7") gives
     * {"result":[{"date_time":"1000","number":"7"}]}, and no arguments gives an empty result
     * array. An odd count throws at i + 1.
     */
    static String draws(Object... timesAndNumbers) {
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < timesAndNumbers.length; i += 2) {
            json.append(i == 0 ? "" : ",").append("{\"date_time\":\"").append(timesAndNumbers[i])
                    .append("\",\"number\":\"").append(timesAndNumbers[i + 1]).append("\"}");
        }
        return json.append("]}").toString();
    }

    static String row(ResultActivity activity, int index) {
        // getChildAt only sees rows laid out on screen, so child counts equal row counts only
        // while all rows fit.
        View row = activity.listView.getChildAt(index);
        return text(row, R.id.dateTextView) + " " + text(row, R.id.timeTextView) + " " + text(row, R.id.numberTextView);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the load that is under way has ended. */
    static void awaitLoad(ResultActivity activity) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, that is 10 s, after which the assert fails if the bar is
        // still showing.
        for (int i = 0; i < 1000 && activity.progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    ResultActivity open() throws InterruptedException {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        awaitLoad(activity);
        return activity;
    }

    @Test
    public void openingAsksForTodayAndListsTheAnswer() throws Exception {
        ResultActivity activity = open();

        assertEquals(2, activity.listView.getChildCount());
        assertEquals("05/01/2026 2:07 PM 00", row(activity, 0));
        assertEquals("06/01/2026 9:30 AM 7", row(activity, 1));
        assertEquals(1, requests.size());
        // The regex requires date1 to equal today's midnight. It captures date2 and, through \1,
        // requires the body's currentTime to be that same number.
        assertTrue(requests.get(0), requests.get(0).matches("get_response=INSERT123&date1=" + midnight
                + "&date2=(\\d+) \\{\"requestDate\":" + midnight + ",\"currentTime\":\\1}"));
    }

    @Test
    public void refreshReplacesTheRows() throws Exception {
        ResultActivity activity = open();
        // Set after the first load, so only the refresh can see the new single draw.
        answer = draws(new GregorianCalendar(2026, Calendar.JANUARY, 5, 10, 0).getTimeInMillis(), "55");

        activity.refreshButton.performClick();
        awaitLoad(activity);

        assertEquals(1, activity.listView.getChildCount());
        assertEquals("05/01/2026 10:00 AM 55", row(activity, 0));
        // One request from opening and one from the refresh.
        assertEquals(2, requests.size());
    }

    @Test
    public void serverErrorLeavesTheListEmpty() throws Exception {
        ResultActivity activity = open();
        // The body is unchanged, so an empty list shows that an error status clears the rows
        // already shown.
        status = 500;

        activity.refreshButton.performClick();
        awaitLoad(activity);

        assertEquals(0, activity.listView.getChildCount());
    }

    @Test
    public void pickingADayInTheCalendarLoadsIt() throws Exception {
        ResultActivity activity = open();
        activity.changeDateButton.performClick();
        assertEquals(View.VISIBLE, activity.calendarView.getVisibility());
        // Idling lets the calendar lay out before node bounds are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Taps the 1st of the month shown, at the place where the month view draws it.
        View month = shownMonth(activity.calendarView);
        AccessibilityNodeInfo day = month.getAccessibilityNodeProvider().createAccessibilityNodeInfo(1);
        Rect bounds = new Rect();
        // The bounds are relative to the month view, so its position in the window is added below
        // to give window coordinates for the touch.
        day.getBoundsInParent(bounds);
        int[] at = new int[2];
        month.getLocationInWindow(at);
        // A DOWN then an UP at the same point make a tap, both stamped at time 0.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + bounds.centerX(), at[1] + bounds.centerY(), 0));
        }
        awaitLoad(activity);

        assertEquals(View.GONE, activity.calendarView.getVisibility());
        assertEquals(2, requests.size());
        // Midnight on the 1st of this month, the day tapped.
        long first = dayAt(1 - Calendar.getInstance().get(Calendar.DAY_OF_MONTH), 0);
        assertTrue(requests.get(1), requests.get(1).contains("&date1=" + first + "&"));
        // The answer is unchanged, so the two default draws are listed again.
        assertEquals(2, activity.listView.getChildCount());
    }

    /** The month view that the calendar's pager shows. */
    static View shownMonth(View view) {
        // The pager keeps neighbouring months as siblings. The one whose left edge equals the
        // parent's scroll offset is the one in view. The search is depth first and gives null when
        // no month view matches.
        if (view.getClass().getSimpleName().equals("SimpleMonthView") && view.getLeft() == ((View) view.getParent()).getScrollX()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View month = shownMonth(((ViewGroup) view).getChildAt(i));
            if (month != null) {
                return month;
            }
        }
        return null;
    }

    @Test
    public void requestTimeDependsOnTheChosenDay() throws Exception {
        ResultActivity activity = open();

        // 18:00 on the chosen day checks that the request uses the day's midnight, not the time of
        // day.
        activity.calendarView.setDate(dayAt(0, 18));
        LotteryRequestData today = activity.prepareRequest();
        assertEquals(midnight, today.getRequestDate());
        // For today, currentTime is milliseconds since midnight at the moment of the request, so
        // it lies between the test's start and now, both measured from midnight.
        assertTrue(start - midnight <= today.getCurrentTime()
                && today.getCurrentTime() <= new Date().getTime() - midnight);

        activity.calendarView.setDate(dayAt(-3, 18));
        LotteryRequestData past = activity.prepareRequest();
        assertEquals(dayAt(-3, 0), past.getRequestDate());
        // For a past day it is the whole day, 86,400,000 ms; for a future day, below, it is 0.
        assertEquals(86400000L, past.getCurrentTime());

        activity.calendarView.setDate(dayAt(3, 18));
        assertEquals(0, activity.prepareRequest().getCurrentTime());
    }

    @Test
    public void contactButtonOpensContactUs() throws Exception {
        ResultActivity activity = open();
        activity.contactUsView.performClick();
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Robolectric does not run the started intent, so the contact screen is built on its own
        // to check its second line of text.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ViewGroup content = contact.findViewById(android.R.id.content);
        View layout = content.getChildAt(0);
        assertEquals(contact.getString(R.string.contact_line), ((TextView) ((ViewGroup) layout).getChildAt(1)).getText());
    }
}
