/*
 * Shows the school circulars for a date picked on a calendar. At start the activity reads the
 * school, standard and section ids and a key from shared preferences, formats today's date and
 * calls getCircular. Each later pick on the calendar rebuilds the same date fields and calls
 * getCircular again. getCircular posts the ids and date to the server. It fills a top panel from
 * the first entry of the reply's "school" array and a scrolling list from its "month" array. The
 * date fields written by onCreate and the calendar listener are read back later, when the request
 * body is built.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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

/**
 * The screen for one student's circulars. The RecyclerView adapter for the list is the inner class
 * CircularAdapter, defined at the end.
 */
public class CircularActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    private RecyclerView.Adapter mAdapter;

    CalendarView calendarView;

    /**
     * The date last chosen, with month zero-based as Calendar returns it. The calendar listener
     * updates these values.
     */
    int year;
    int month;
    int dayOfMonth;

    public Calendar calendar;

    TextView tv_no_data;

    LinearLayout layoutCurrent;

    TextView tv_date;
    TextView tv_day;
    TextView tv_title;
    TextView tv_description;

    /**
     * Full weekday name of the chosen date, shown in tv_day and used as the fallback label when a
     * reply date can't be parsed.
     */
    String selectedWeek;

    /**
     * Entries from the reply's "month" array, shown in the RecyclerView. Each response builds a
     * new list and hands it to a new adapter.
     */
    List<CircularModel> circularModelList = new ArrayList<>();
    /**
     * Entries from the reply's "school" array. Only the first one is displayed, in layoutCurrent.
     */
    List<CircularModel> currentCircularModelList = new ArrayList<>();
    CircularModel circularModel = new CircularModel();
    /**
     * Read once in onCreate. An empty string means nothing was stored under that preference and is
     * sent to the server as-is.
     */
    String standardID = "", schoolID = "", sectionID = "";
    String currentDate = "";
    String key = "";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);

        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();

        standardID = preferences.getString(StringConstants.prefStandardID, "");
        schoolID = preferences.getString(StringConstants.prefSchoolID, "");
        sectionID = preferences.getString(StringConstants.prefSectionID, "");
        key = preferences.getString(StringConstants.prefKey, "");

        recyclerView = findViewById(R.id.recylerview_circular);
        tv_date = findViewById(R.id.text_date);
        tv_day = findViewById(R.id.text_day);
        tv_title = findViewById(R.id.text_title);
        tv_description = findViewById(R.id.text_description);
        calendarView = findViewById(R.id.calendarView);
        tv_no_data = findViewById(R.id.text_no_data);
        layoutCurrent = findViewById(R.id.layout_current_date);

        // Calendar.MONTH is zero-based, so the formatting below adds one. For example, March 5
        // 2024 gives month 2 and day 5, which the padding branches turn into "2024-03-05".
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Build the date as yyyy-MM-dd with zero padding
        if (dayOfMonth < 10 && month + 1 < 10) {
            currentDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-0" + String.valueOf(dayOfMonth);
        } else if (dayOfMonth < 10 && month + 1 >= 10) {
            currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-0" + String.valueOf(dayOfMonth);
        } else if (dayOfMonth >= 10 && month + 1 < 10) {
            currentDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
        } else {
            currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
        }

        // Today's padded date is parsed back into a Date only so that the "EEEE" pattern can
        // render its full weekday name, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        selectedWeek = sdf_.format(d);
        tv_day.setText(selectedWeek);

        // Each pick on the calendar recomputes the date string and the weekday label, then reloads
        // circulars for that day.
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // This unpadded form, such as "2024-3-5", is used only to parse the weekday. The
                // padding branches below overwrite it before getCircular reads it.
                currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
                // The parameters shadow the fields, so the fields are written through
                // CircularActivity.this.
                CircularActivity.this.year = year;
                CircularActivity.this.month = month;
                CircularActivity.this.dayOfMonth = dayOfMonth;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    d = sdf.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
                selectedWeek = sdf_.format(d);

                if (dayOfMonth < 10 && month + 1 < 10) {
                    currentDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-0" + String.valueOf(dayOfMonth);
                } else if (dayOfMonth < 10 && month + 1 >= 10) {
                    currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-0" + String.valueOf(dayOfMonth);
                } else if (dayOfMonth >= 10 && month + 1 < 10) {
                    currentDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
                } else {
                    currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
                }

                tv_day.setText(selectedWeek);
                // Reads the currentDate just built, because getParams runs when the request body
                // is created.
                getCircular();
            }
        });


        // The first load uses today's date built above.
        getCircular();
    }

    /**
     * Shows a progress dialog that can't be dismissed by the user, then posts the key, ids and
     * currentDate. On success it parses the reply and refreshes both the panel and the list; on
     * error it shows a toast. Each call builds its own request queue, which is stopped in both the
     * success and error paths once the reply is handled.
     */
    public void getCircular() {
        final ProgressDialog pDialog = new ProgressDialog(CircularActivity.this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();


        RequestQueue rQueue = Volley.newRequestQueue(CircularActivity.this);
        // The new queue's cache is cleared before the request is queued.
        rQueue.getCache().clear();
        StringRequest postRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.circularUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);

                        try {
                            // The response is trimmed before parsing, so leading or trailing
                            // whitespace around the JSON doesn't break the parse.
                            JSONObject jsonObject = new JSONObject(response.trim());

                            // With no "result" key, the lists and views keep what an earlier load
                            // put there. The dialog is still dismissed below.
                            if (jsonObject.has("result")) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONArray jsonMonth = result.getJSONArray("month");
                                JSONArray jsonSchool = result.getJSONArray("school");

                                // Fresh lists, so entries from an earlier date never mix with this
                                // reply. Each item's "title" is stored through setReason.
                                circularModelList = new ArrayList<>();
                                currentCircularModelList = new ArrayList<>();

                                for (int i = 0; i < jsonMonth.length(); i++) {
                                    JSONObject circularObj = jsonMonth.getJSONObject(i);
                                    circularModel = new CircularModel();
                                    circularModel.setDate(circularObj.getString("date"));
                                    circularModel.setReason(circularObj.getString("title"));
                                    circularModel.setDescription(circularObj.getString("description"));

                                    circularModelList.add(circularModel);
                                }

                                for (int i = 0; i < jsonSchool.length(); i++) {
                                    JSONObject circularObj = jsonSchool.getJSONObject(i);
                                    circularModel = new CircularModel();
                                    circularModel.setDate(circularObj.getString("date"));
                                    circularModel.setReason(circularObj.getString("title"));
                                    circularModel.setDescription(circularObj.getString("description"));

                                    currentCircularModelList.add(circularModel);
                                }

                                // An empty "school" array hides the panel entirely instead of
                                // leaving the previous date's text in it.
                                if (currentCircularModelList.size() > 0) {
                                    layoutCurrent.setVisibility(View.VISIBLE);
                                    CircularModel model = currentCircularModelList.get(0);
                                    tv_date.setText(model.getDate());
                                    tv_title.setText(model.getReason());
                                    tv_description.setText(model.getDescription());
                                    // Dates in the reply are parsed as dd-MM-yyyy, unlike the
                                    // yyyy-MM-dd sent in the request. The day label is overwritten
                                    // with this entry's weekday, replacing the selected day's
                                    // name; a date that can't be parsed keeps the selected day's.
                                    SimpleDateFormat sdf_ = new SimpleDateFormat("dd-MM-yyyy");
                                    Date d = null;
                                    try {
                                        d = sdf_.parse(model.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                                    String day = d == null ? selectedWeek : sdf.format(d);
                                    tv_day.setText(day);
                                } else {
                                    layoutCurrent.setVisibility(View.GONE);
                                }

                                // An empty "month" array hides the list. A non-empty one gets a
                                // new adapter and layout manager on each response.
                                if (circularModelList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mAdapter = new CircularAdapter(CircularActivity.this, circularModelList);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(CircularActivity.this);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(mAdapter);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after the try/catch, so a JSONException part-way through parsing
                        // still closes the dialog. In that case the views are left as they were
                        // before this reply.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Stopping this per-call queue ends its dispatch threads now that its
                        // single request is done.
                        rQueue.stop();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // ErrorMessage may return null, in which case the dialog closes without a
                        // toast.
                        String message = StringConstants.ErrorMessage(error);
                        if (message != null) {
                            Toast.makeText(CircularActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                        rQueue.stop();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("key", key);
                params.put("std_id", standardID);
                params.put("school_id", schoolID);
                params.put("section_id", sectionID);
                params.put("date", currentDate);

                return params;
            }
        };

        rQueue.add(postRequest);
    }

    /**
     * Binds each entry to a row layout, with backgrounds alternating by row position.
     */
    public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.ViewHolder> {

        List<CircularModel> circularModelList;
        Context context;

        public CircularAdapter(Context context, List<CircularModel> circularModelList) {
            this.context = context;
            this.circularModelList = circularModelList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_circular_row, parent, false);
            ViewHolder vhi = new ViewHolder(v);

            return vhi;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The adapter reads the list it was given. The activity replaces lists rather than
            // mutating them, so a new adapter is created for each reply.
            final CircularModel model = circularModelList.get(position);

            holder.tv_date.setText(model.getDate());
            holder.tv_reason.setText(model.getReason());
            holder.tv_message.setText(model.getDescription());

            // Positions are never negative, so the two branches cover every row. For example, row
            // 0 is red, row 1 green and row 2 red.
            if (position % 2 == 0) {
                holder.layout.setBackground(getResources().getDrawable(R.drawable.rounded_cornered_edittext_red));
            } else if (position % 2 == 1) {
                holder.layout.setBackground(getResources().getDrawable(R.drawable.rounded_cornered_edittext_green));
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed to the constructor.
            return circularModelList.size();
        }

        /**
         * Holds the row's three text views and its container, looked up once per inflated row and
         * reused when rows are recycled.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_reason, tv_date, tv_message;
            LinearLayout layout;

            public ViewHolder(View v) {
                super(v);
                tv_reason = v.findViewById(R.id.text_title);
                tv_date = v.findViewById(R.id.text_date);
                tv_message = v.findViewById(R.id.text_description);

                layout = v.findViewById(R.id.layout_container);
            }
        }
    }

    /**
     * Takes a View so it can be used as a click handler. It delegates to the standard back
     * navigation.
     */
    public void backPressed(View view) {
        onBackPressed();
    }



}
