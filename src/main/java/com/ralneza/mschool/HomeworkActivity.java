/*
 * Shows a homework screen for the student's school, standard and section, fetched from a server
 * with Volley. onCreate reads the IDs and key from shared preferences, builds today's date as
 * yyyy-MM-dd and calls getHomework once. Each calendar selection rewrites currentDate and the
 * weekday label, then calls getHomework again. The request posts the shared ID fields plus
 * currentDate. The reply's "result" array fills the single current-homework panel from its first
 * entry, and its "upcoming" array feeds the inner HomeworkAdapter list.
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

public class HomeworkActivity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    RecyclerView recyclerView;
    /**
     * Upcoming entries for the RecyclerView; each successful response replaces this with a new
     * list rather than clearing it.
     */
    List<HomeworkModel> homeworkModelList = new ArrayList<>();
    /**
     * Entries from the response's "result" array; only the first one is displayed.
     */
    List<HomeworkModel> currentHomeworkModelList = new ArrayList<>();
    /**
     * Scratch model that the parsing loops reassign for each JSON entry.
     */
    HomeworkModel homeworkModel = new HomeworkModel();
    TextView tv_date, tv_title, tv_description, tv_day, tv_no_data;
    CalendarView calendarView;
    LinearLayout layoutCurrent;
    public Calendar calendar;
    int month, dayOfMonth, year;
    /**
     * Date sent as the "date" request parameter; after onCreate and after each calendar change it
     * holds a zero-padded yyyy-MM-dd string.
     */
    String currentDate = "";
    /**
     * Weekday name for the chosen date; it is set only on a calendar change, so tv_day is not
     * filled on the first load.
     */
    String selectedWeek;
    /**
     * Each value defaults to an empty string when its preference is absent and is posted
     * unchanged.
     */
    String standardID = "", schoolID = "", sectionID = "", key = "";
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, MODE_PRIVATE);
        editor = preferences.edit();
        standardID = preferences.getString(StringConstants.prefStandardID, "");
        schoolID = preferences.getString(StringConstants.prefSchoolID, "");
        sectionID = preferences.getString(StringConstants.prefSectionID, "");
        key = preferences.getString(StringConstants.prefKey, "");
        recyclerView = findViewById(R.id.recyclerview_homework);
        tv_date = findViewById(R.id.text_date);
        tv_title = findViewById(R.id.text_title);
        tv_description = findViewById(R.id.text_description);
        tv_day = findViewById(R.id.text_day);
        calendarView = findViewById(R.id.calendarView);
        layoutCurrent = findViewById(R.id.layout_current_date);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why the date strings below add 1.
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Build today's date as yyyy-MM-dd, zero-padding month and day
        if (dayOfMonth < 10 && (month + 1) < 10) {
            // Example: month index 2 and day 5 give "-03-05" after the year, while month index 10
            // and day 15 take the last branch and give "-11-15".
            currentDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-0" + String.valueOf(dayOfMonth);
        } else if (dayOfMonth < 10 && (month + 1) >= 10) {
            currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-0" + String.valueOf(dayOfMonth);
        } else if (dayOfMonth >= 10 && (month + 1) < 10) {
            currentDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
        } else {
            currentDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int y, int m, int day) {
                // This first, unpadded form is only for parsing: month index 2 and day 5 give
                // "-3-5", which the lenient default SimpleDateFormat still reads as a valid date.
                currentDate = String.valueOf(y) + "-" + String.valueOf(m + 1) + "-" + String.valueOf(day);
                year = y;
                month = m;
                dayOfMonth = day;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    d = sdf.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // "EEEE" formats the full weekday name in the default locale.
                DateFormat simpleDateformat = new SimpleDateFormat("EEEE");
                selectedWeek = simpleDateformat.format(d);
                // The date is rebuilt with zero padding so the server receives the same yyyy-MM-dd
                // shape that onCreate produces.
                if (day < 10 && (m + 1) < 10) {
                    currentDate = String.valueOf(y) + "-0" + String.valueOf(m + 1) + "-0" + String.valueOf(day);
                } else if (day < 10 && (m + 1) >= 10) {
                    currentDate = String.valueOf(y) + "-" + String.valueOf(m + 1) + "-0" + String.valueOf(day);
                } else if (day >= 10 && (m + 1) < 10) {
                    currentDate = String.valueOf(y) + "-0" + String.valueOf(m + 1) + "-" + String.valueOf(day);
                } else {
                    currentDate = String.valueOf(y) + "-" + String.valueOf(m + 1) + "-" + String.valueOf(day);
                }
                tv_day.setText(selectedWeek);
                // Refetches homework for the newly selected date; getParams reads currentDate,
                // which has just been updated.
                getHomework();
            }
        });
        // Initial fetch for today's date.
        getHomework();
    }

    /**
     * Shows a blocking progress dialog and posts the homework request. On success it rebuilds both
     * lists and the views; on failure it shows a toast. Either way it dismisses the dialog and
     * stops the queue.
     */
    public void getHomework() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // Each call creates its own queue, and both listeners stop it once the single request has
        // finished.
        RequestQueue queue = Volley.newRequestQueue(this);
        // Clears the queue's cache before the request is queued.
        queue.getCache().clear();
        StringRequest sr = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.homeworkUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response.trim());
                    // If the reply has no "result" key, the views and lists keep their previous
                    // contents. A missing "upcoming" array throws before the lists are reset,
                    // which also leaves the old data in place.
                    if (jsonObject.has("result")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONArray jsonArray2 = jsonObject.getJSONArray("upcoming");
                        homeworkModelList = new ArrayList<>();
                        currentHomeworkModelList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            homeworkModel = new HomeworkModel();
                            homeworkModel.setDate(jsonObject1.getString("date"));
                            // The JSON "title" is stored as the model's reason, and the "work"
                            // field becomes the description.
                            homeworkModel.setReason(jsonObject1.getString("title"));
                            homeworkModel.setDescription(jsonObject1.getString("work"));
                            currentHomeworkModelList.add(homeworkModel);
                        }
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                            homeworkModel = new HomeworkModel();
                            homeworkModel.setDate(jsonObject2.getString("date"));
                            homeworkModel.setReason(jsonObject2.getString("title"));
                            homeworkModel.setDescription(jsonObject2.getString("work"));
                            homeworkModelList.add(homeworkModel);
                        }
                        // Only the first "result" entry fills the panel; when the array is empty,
                        // the whole panel is hidden.
                        if (currentHomeworkModelList.size() > 0) {
                            layoutCurrent.setVisibility(View.VISIBLE);
                            HomeworkModel homeworkModel = currentHomeworkModelList.get(0);
                            tv_date.setText(homeworkModel.getDate());
                            tv_title.setText(homeworkModel.getReason());
                            tv_description.setText(homeworkModel.getDescription());
                        } else {
                            layoutCurrent.setVisibility(View.GONE);
                        }
                        // A new adapter and layout manager are attached on every response, so the
                        // list always reflects the latest date.
                        if (homeworkModelList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            mAdapter = new HomeworkAdapter(HomeworkActivity.this, homeworkModelList);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(HomeworkActivity.this);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after parsing even when a JSONException was caught, so the dialog
                // never stays up on a malformed reply.
                if (pDialog.isShowing())
                    pDialog.dismiss();
                queue.stop();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                // ErrorMessage can return null, in which case the dialog closes without a toast.
                String message = StringConstants.ErrorMessage(volleyError);
                if (message != null) {
                    Toast.makeText(HomeworkActivity.this, message, Toast.LENGTH_LONG).show();
                }
                queue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("key", key);
                stringMap.put("std_id", standardID);
                stringMap.put("school_id", schoolID);
                stringMap.put("section_id", sectionID);
                stringMap.put("date", currentDate);
                return stringMap;
            }
        };
        queue.add(sr);
    }

    /**
     * Takes a View so it can act as a click handler, and passes the click on to the normal back
     * navigation.
     */
    public void backPressed(View v) {
        onBackPressed();
    }

    /**
     * Binds HomeworkModel entries to rows showing date, title and description, with row
     * backgrounds alternating by position.
     */
    public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.ViewHolder> {
        List<HomeworkModel> homeworkModelList;
        Context context;

        /**
         * Keeps a reference to the list it is given; getHomework builds a fresh adapter for each
         * new list.
         */
        public HomeworkAdapter(Context context, List<HomeworkModel> homeworkModelList) {
            this.context = context;
            this.homeworkModelList = homeworkModelList;
        }

        /**
         * Holds the row's text views and its container, so binding does not repeat the view
         * lookups.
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

        @Override
        public HomeworkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_homework_row, parent, false);
            HomeworkAdapter.ViewHolder vh = new HomeworkAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(HomeworkAdapter.ViewHolder holder, int position) {
            HomeworkModel homeworkModel = homeworkModelList.get(position);
            holder.tv_date.setText(homeworkModel.getDate());
            holder.tv_reason.setText(homeworkModel.getReason());
            holder.tv_message.setText(homeworkModel.getDescription());
            // Even positions get the red background and odd positions the green one, so position 0
            // is red, 1 green, 2 red. Every position gets a background, which matters because rows
            // are recycled.
            if (position % 2 == 0) {
                holder.layout.setBackground(getResources().getDrawable(R.drawable.rounded_cornered_edittext_red));
            } else if (position % 2 == 1) {
                holder.layout.setBackground(getResources().getDrawable(R.drawable.rounded_cornered_edittext_green));
            }

        }

        @Override
        public int getItemCount() {
            // The row count follows the size of the list passed to the constructor.
            return homeworkModelList.size();
        }

    }
}
