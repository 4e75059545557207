/*
 * Shows lottery results for a day picked on a calendar. The calendar's selected date is the shared
 * state: prepareRequest reads it to build a LotteryRequestData, getData sends that through
 * Utility.getData on an AsyncTask worker thread, and addData renders the returned list on the main
 * thread. A fetch runs on every resume, on the refresh button and after each date pick. The
 * calendar starts hidden and changeDateButton toggles it, so picking a date both closes the
 * calendar and reloads the list.
 */
package xyz.fenlalor.jaimalaxmilottery;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import xyz.fenlalor.jaimalaxmilottery.data.LotteryDataList;
import xyz.fenlalor.jaimalaxmilottery.data.LotteryNumber;
import xyz.fenlalor.jaimalaxmilottery.data.LotteryRequestData;
import xyz.fenlalor.jaimalaxmilottery.utility.Utility;

public class ResultActivity extends Activity {

    CalendarView calendarView;
    View changeDateButton;
    View refreshButton;
    ViewGroup listView;
    View progressBar;
    LayoutInflater layoutInflater;
    /**
     * Milliseconds in one day, 1000 × 60 × 60 × 24 = 86,400,000; prepareRequest sends it as the
     * current time for any past date.
     */
    long oneDayTimeStemp = 1000l * 60 * 60 * 24;
    View contactUsView;

    String LOGING_TEG = "ResultActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        calendarView = findViewById(R.id.calendarView);
        changeDateButton = findViewById(R.id.changeDateButton);
        listView = findViewById(R.id.listView);
        contactUsView = findViewById(R.id.contactButton);
        progressBar = findViewById(R.id.progressBarView);
        refreshButton = findViewById(R.id.refreshButton);
        layoutInflater = getLayoutInflater();

        changeDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDateButton();
            }
        });
        // The calendar starts collapsed; the change-date button and each date pick flip its
        // visibility.
        calendarView.setVisibility(View.GONE);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        Log.d(LOGING_TEG, "current date " + calendarView.getDate());

        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contectUsButton();
            }
        });


        // add OnDateChangeListener
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                Log.d(LOGING_TEG, "onSelectedDayChangenew  " + view.getDate());
                Log.d(LOGING_TEG, "old " + calendarView.getDate());
                Log.d(LOGING_TEG, "new with old " + calendarView.getDate());
                Log.d(LOGING_TEG, "i " + year);
                Log.d(LOGING_TEG, "i1 " + month);
                Log.d(LOGING_TEG, "i2 " + dayOfMonth);

                // Builds local midnight of the chosen day; month is zero-based in both
                // CalendarView and Calendar, so it passes through unchanged. The milliseconds of
                // the current instant are kept by this set call, but prepareRequest zeroes them
                // again before sending.
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(year, month, dayOfMonth, 0, 0, 0);
                long timeStemp = myCalendar.getTimeInMillis();
                Log.d(LOGING_TEG, "onSelectedDayChange " + timeStemp);
                // Storing the date on the view is what makes the following getData fetch this day,
                // since prepareRequest reads calendarView.getDate().
                calendarView.setDate(timeStemp);
                Log.d(LOGING_TEG, "new " + calendarView.getDate());
                // The calendar is visible while a day is being picked, so this toggle hides it
                // before the reload starts.
                changeDateButton();
                getData();
            }
        });
    }

    public void changeDateButton() {
        if (calendarView.getVisibility() == View.VISIBLE) {
            calendarView.setVisibility(View.GONE);
        } else {
            calendarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the whole list: existing rows are removed first, so a null result from a failed
     * fetch leaves the list empty rather than showing the previous rows. Each LotteryNumber
     * becomes one inflated list_items row with date, time and number.
     */
    public void addData(LotteryDataList lotteryDataListr) {
        listView.removeAllViews();
        View listElement;
        if (lotteryDataListr != null) {
            ArrayList<LotteryNumber> numbersList = lotteryDataListr.getResult();
            for (int i = 0; i < numbersList.size(); i++) {
                listElement = layoutInflater.inflate(R.layout.list_items, null);
                TextView dateView = listElement.findViewById(R.id.dateTextView);
                TextView timeView = listElement.findViewById(R.id.timeTextView);
                TextView numberView = listElement.findViewById(R.id.numberTextView);
                LotteryNumber lotteryNumber = numbersList.get(i);

                // date_time must be a decimal string of epoch milliseconds; anything else makes
                // parseLong throw here on the main thread. Date and time are then formatted in the
                // device's time zone and default locale.
                long timeStampl = Long.parseLong(lotteryNumber.getDate_time());
                Log.d(LOGING_TEG, "timeStemp = " + timeStampl);
                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date(timeStampl));
                String time = new SimpleDateFormat("h:mm a").format(new Date(timeStampl));

                dateView.setText(date);
                timeView.setText(time);
                // A lone "0" is padded to "00"; every other value is shown as received, so other
                // single digits stay unpadded.
                if (lotteryNumber.getNumber().equals("0")) {
                    numberView.setText("0" + lotteryNumber.getNumber());
                } else {
                    numberView.setText("" + lotteryNumber.getNumber());
                }

                listView.addView(listElement);
            }
        }
    }

    public void contectUsButton(){
        startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
    }

    @Override
    protected void onResume() {
        // Fetching here covers the first display and reloads the list whenever the screen returns
        // to the foreground, for example back from the contact screen.
        getData();
        super.onResume();
    }


    /**
     * The request is built on the main thread, because it reads the calendar view, and then handed
     * to a new AsyncTask; each call starts its own task.
     */
    public void getData() {

        LotteryRequestData lotteryRequestData = prepareRequest();
        Log.d(LOGING_TEG, "getData = lotteryRequestData = " + lotteryRequestData);
        AsyncTask<LotteryRequestData, Integer, LotteryDataList> lotteryDataListAsyncTask = new AsyncTask<LotteryRequestData, Integer, LotteryDataList>() {
            @Override
            protected LotteryDataList doInBackground(LotteryRequestData... params) {
                LotteryRequestData requestData = params[0];
                Log.d(LOGING_TEG, "requestData = " + requestData);
                LotteryDataList lotteryDataList = null;
                // Any failure in the network call or JSON parsing is swallowed here and turns into
                // a null result, which addData shows as an empty list.
                try {
                    lotteryDataList = Utility.getData(requestData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(LOGING_TEG, "lotteryDataList = " + lotteryDataList);
                return lotteryDataList;
            }

            @Override
            protected void onPreExecute() {
                // The progress bar is shown before the worker starts and hidden only in
                // onPostExecute, after the rows are added.
                progressBar.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(LotteryDataList lotteryDataList) {
                Log.d(LOGING_TEG, "onPostExecute = " + lotteryDataList);
                addData(lotteryDataList);
                 progressBar.setVisibility(View.GONE);
                super.onPostExecute(lotteryDataList);
            }
        };

        lotteryDataListAsyncTask.execute(lotteryRequestData);
    }

    /**
     * Turns the calendar's selected date into the request. requestDate is local midnight of that
     * day; currentTime depends on how that day compares with today: the milliseconds elapsed since
     * today's midnight for today, 0 for a future day, and a full day (86,400,000) for a past day.
     */
    public LotteryRequestData prepareRequest() {
        LotteryRequestData lotteryRequestData = new LotteryRequestData();
        Calendar reuestFormateCalendar = Calendar.getInstance();
        reuestFormateCalendar.setTimeInMillis(calendarView.getDate());
        reuestFormateCalendar.set(Calendar.HOUR_OF_DAY,0);
        reuestFormateCalendar.set(Calendar.MILLISECOND,0);
        reuestFormateCalendar.set(Calendar.SECOND,0);
        reuestFormateCalendar.set(Calendar.MINUTE,0);
        long requestDateTimeStamp = reuestFormateCalendar.getTimeInMillis();
        lotteryRequestData.setRequestDate(requestDateTimeStamp);
        long timeStempofHours = 0;

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MILLISECOND,0);
        currentCalendar.set(Calendar.MINUTE,0);
        currentCalendar.set(Calendar.SECOND,0);
        long currentDateTimeStamp = currentCalendar.getTimeInMillis();
        Log.d(LOGING_TEG, "currentDateTimeStamp = " + currentDateTimeStamp);
        timeStempofHours = Utility.getCurrentTime()-currentDateTimeStamp;
        Log.d(LOGING_TEG, "timeStempofHours = " + timeStempofHours);

        // Example: at 14:30 today, timeStempofHours = 14.5 × 3,600,000 = 52,200,000, which is sent
        // when today is selected. Both timestamps are zeroed to midnight the same way, so equality
        // means the same local calendar day.
        if (requestDateTimeStamp == currentDateTimeStamp) {
            lotteryRequestData.setCurrentTime(timeStempofHours);
        } else if (requestDateTimeStamp > currentDateTimeStamp) {
            lotteryRequestData.setCurrentTime(0);
        } else if (requestDateTimeStamp < currentDateTimeStamp) {
            lotteryRequestData.setCurrentTime(oneDayTimeStemp);
        }
        return lotteryRequestData;
    }


}
