/*
 * Shows the school timetable for one day. onCreate reads the key and the school, standard and
 * section ids from the shared preferences. It formats today's date as a dd-MM-yyyy string with its
 * weekday name, shows both in tv_date and posts a timetable request; every date picked in the
 * CalendarView repeats that formatting and the request. getTimeTable sends the values as a Volley
 * form POST, turns the "timetable" array into TimeTableModel rows and gives them to
 * TimeTableAdapter, which binds subject, start and end time into each row. currentDate and
 * selectedWeek are shared state and must hold the chosen day before each request is sent.
 */
package com.ralneza.mschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableActivity extends AppCompatActivity {
    public Calendar calendar;
    /**
     * Calendar parts of the shown day; month is zero-based as Calendar.MONTH returns it, so
     * January is 0 and every text form adds 1.
     */
    int year, month, dayOfMonth;
    RecyclerView recyclerView;
    /**
     * Full weekday name of currentDate, for example Monday, sent as the day parameter.
     */
    String selectedWeek;
    TextView tv_date;
    /**
     * Replaced by a fresh list on each reply that holds a timetable array, so the adapter built
     * from an older reply keeps its own list.
     */
    List<TimeTableModel> timeTableModelList = new ArrayList<>();
    TimeTableModel timeTableModel = new TimeTableModel();
    private RecyclerView.Adapter mAdapter;
    CalendarView calendarView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Empty strings are the defaults when a preference is absent; currentDate holds the chosen day
     * as dd-MM-yyyy.
     */
    String key = "", standardID = "", schoolID = "", sectionID = "", currentDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        standardID = preferences.getString(StringConstants.prefStandardID, "");
        schoolID = preferences.getString(StringConstants.prefSchoolID, "");
        sectionID = preferences.getString(StringConstants.prefSectionID, "");
        key = preferences.getString(StringConstants.prefKey, "");
        recyclerView = findViewById(R.id.recyclerview_timetable);
        calendarView = findViewById(R.id.calendarView);
        tv_date = findViewById(R.id.text_date);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Pads day and month to two digits each, so dayOfMonth 9 with month index 2 gives "09-03-"
        // followed by the year, while dayOfMonth 15 with month index 10 gives "15-11-"; month + 1
        // turns the zero-based index into the calendar month.
        if (dayOfMonth < 10 && month + 1 < 10) {
            currentDate = "0" + String.valueOf(dayOfMonth) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(year);
        } else if (dayOfMonth < 10 && month + 1 >= 10) {
            currentDate = "0" + String.valueOf(dayOfMonth) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year);
        } else if (dayOfMonth >= 10 && month + 1 < 10) {
            currentDate = String.valueOf(dayOfMonth) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(year);
        } else {
            currentDate = String.valueOf(dayOfMonth) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year);
        }

        // Parses the padded text back into a Date so the weekday and the display label can both be
        // derived from it; this pattern has to match the one the string was built with.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;

        try {
            date = formatter.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // EEEE gives the full weekday name in the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("EEEE");

        // MMM gives the short month name, so "09-03-" plus a year is shown as "09-Mar-" plus the
        // year in an English locale.
        String dateString = new SimpleDateFormat("dd-MMM-yyyy").format(date);
        selectedWeek = dateFormat.format(date);

        // The label reads like "09-Mar-" plus the year, then " ( Monday )".
        tv_date.setText(dateString + " ( " + selectedWeek + " )");

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int calYear, int calMonth, int calDayOfMonth) {
                // The fields are updated before getTimeTable runs, because getParams reads
                // currentDate and selectedWeek when the request body is built.
                year = calYear;
                month = calMonth;
                dayOfMonth = calDayOfMonth;
                // Same two-digit padding as in onCreate, applied to the values the CalendarView
                // passes, whose month is also zero-based.
                if (calDayOfMonth < 10 && calMonth+1<10) {

                    currentDate = "0" + String.valueOf(calDayOfMonth) + "-0" + String.valueOf(calMonth + 1) + "-" + String.valueOf(calYear);
                }else if (calDayOfMonth < 10 && calMonth+1>=10) {

                    currentDate = "0" + String.valueOf(calDayOfMonth) + "-" + String.valueOf(calMonth + 1) + "-" + String.valueOf(calYear);
                }else if (calDayOfMonth >= 10 && calMonth+1<10) {

                    currentDate = String.valueOf(calDayOfMonth) + "-0" + String.valueOf(calMonth + 1) + "-" + String.valueOf(calYear);
                }else {

                    currentDate = String.valueOf(calDayOfMonth) + "-" + String.valueOf(calMonth + 1) + "-" + String.valueOf(calYear);
                }

                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                Date date = null;

                try {
                    date = formatter.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat dateFormat = new SimpleDateFormat("EEEE");

                String dateString = new SimpleDateFormat("dd-MMM-yyyy").format(date);
                selectedWeek = dateFormat.format(date);

                tv_date.setText(dateString + " ( " + selectedWeek + " )");
                // Each date change starts a new request with its own progress dialog and request
                // queue.
                getTimeTable();
            }
        });

        // Loads the timetable for today once the label, currentDate and selectedWeek are set.
        getTimeTable();
    }

    /**
     * Posts the stored ids with currentDate and selectedWeek to the timetable endpoint and fills
     * the RecyclerView from the reply. A non-cancelable progress dialog covers the screen until
     * one of the two listeners dismisses it.
     */
    public void getTimeTable() {

        final ProgressDialog pDialog = new ProgressDialog(TimeTableActivity.this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // creating a new variable for our request queue
        RequestQueue queue = Volley.newRequestQueue(TimeTableActivity.this);
        // Each call builds its own queue and clears its cache before adding the request; both
        // listeners stop this queue once the single request is done.
        queue.getCache().clear();
        // on below line we are calling a string
        // request method to post the data to our API
        // in this we are calling a post method.
        StringRequest request = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.timeTableUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                // on below line we are passing our response
                // to json object to extract data from it.
                try {
                    JSONObject respObj = new JSONObject(response.trim());
                    // A reply without a timetable key leaves the list and the RecyclerView as they
                    // were.
                    if (respObj.has("timetable")) {
                        JSONArray jsonArray = respObj.getJSONArray("timetable");
                        timeTableModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            timeTableModel = new TimeTableModel();
                            timeTableModel.setSubject(object.getString("subject"));
                            timeTableModel.setFromTime(object.getString("start_time"));
                            timeTableModel.setToTime(object.getString("end_time"));
                            timeTableModelList.add(timeTableModel);
                        }

                        // An empty timetable array hides the RecyclerView instead of showing an
                        // empty list; each non-empty reply sets a new adapter and layout manager.
                        if (timeTableModelList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            mAdapter = new TimeTableAdapter(TimeTableActivity.this, timeTableModelList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(TimeTableActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a row lacking subject, start_time or end_time, ends
                    // parsing here; the dialog is still dismissed below.
                    e.printStackTrace();
                }
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // StringConstants.ErrorMessage turns the Volley error into text; a null result
                // shows no toast.
                String message = StringConstants.ErrorMessage(error);
                if (message != null) {
                    Toast.makeText(TimeTableActivity.this, message, Toast.LENGTH_LONG).show();
                }
                queue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These go out form-encoded in the POST body; date is dd-MM-yyyy and day is the
                // full weekday name.
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("student_id", standardID);
                params.put("school_id", schoolID);
                params.put("section_id", sectionID);
                params.put("date", currentDate);
                params.put("day", selectedWeek);
                return params;
            }
        };
        // on below line we are calling add to
        // request queue method.
        queue.add(request);

    }

    /**
     * Takes a View so it matches a click handler's signature; it only delegates to onBackPressed.
     */
    public void backPressed(View view) {
        onBackPressed();
    }

    /**
     * Binds each TimeTableModel to a row inflated from layout_timetable_row. It keeps the list it
     * was given, so a new reply, which brings its own new list, needs a new adapter, and
     * getTimeTable creates one.
     */
    public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.ViewHolder> {
        Context context;
        List<TimeTableModel> timeTableModelList;

        public TimeTableAdapter(Context context, List<TimeTableModel> timeTableModelList) {
            this.context = context;
            this.timeTableModelList = timeTableModelList;
        }

        @NonNull
        @Override
        public TimeTableAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_timetable_row, parent, false);
            return new TimeTableAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TimeTableAdapter.ViewHolder holder, int position) {
            // RecyclerView only asks for positions from 0 to getItemCount() - 1, so the index is
            // always inside the list.
            TimeTableModel timeTableModel = timeTableModelList.get(position);

            holder.tv_subject.setText(timeTableModel.getSubject());
            holder.tv_from_time.setText(timeTableModel.getFromTime());
            holder.tv_to_time.setText(timeTableModel.getToTime());
        }

        @Override
        public int getItemCount() {
            return timeTableModelList.size();
        }

        /**
         * Looks up the three row TextViews once per inflated row, so rebinding a recycled row only
         * sets their text.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_subject, tv_from_time, tv_to_time;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_subject = itemView.findViewById(R.id.text_subject);
                tv_from_time = itemView.findViewById(R.id.text_from_time);
                tv_to_time = itemView.findViewById(R.id.text_to_time);

            }
        }
    }
}
