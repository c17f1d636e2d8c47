/*
 * Fetches this student's leave applications with a POST that carries the stored key and student
 * id. Each entry of the reply's "results" array is turned into a LeaveStatusModel. The entries are
 * shown through the inner adapter in a RecyclerView, and a no-data text is shown instead when the
 * array is empty. Network errors appear as a toast, and each row colours its status by whether it
 * reads "approved".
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveStatusActivity extends AppCompatActivity {

    /**
     * Replaced with a new list on each successful parse. The adapter keeps a reference to the list
     * it was given.
     */
    List<LeaveStatusModel> leaveStatusModelList = new ArrayList<>();
    /**
     * Reused as a scratch field while parsing each entry.
     */
    LeaveStatusModel leaveStatusModel;

    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    TextView tv_no_data;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String studentID = "", key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_status);

        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        studentID = preferences.getString(StringConstants.prefStudentID, "");
        key = preferences.getString(StringConstants.prefKey, "");

        recyclerView = findViewById(R.id.recyclerview_leave_status);
        tv_no_data = findViewById(R.id.text_no_data);
        // Requests the list on each creation of the activity; nothing here refreshes it later.
        getLeaveStatus();
    }

    public void getLeaveStatus() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.getCache().clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl+StringConstants.leaveStatusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.d("Response", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            // Without a "results" key, neither the list nor the no-data text has
                            // its visibility changed.
                            if (jsonObject.has("results")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                // A fresh list for each response keeps repeated loads from adding
                                // duplicate rows.
                                leaveStatusModelList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getString throws when a key is missing. That ends the loop
                                    // and skips the display step, though the progress dialog is
                                    // still closed below.
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    leaveStatusModel = new LeaveStatusModel();
                                    leaveStatusModel.setId(jobj.getString("id"));
                                    leaveStatusModel.setDays(jobj.getString("no_leave"));
                                    leaveStatusModel.setDate(jobj.getString("date"));
                                    leaveStatusModel.setReason(jobj.getString("reason"));
                                    leaveStatusModel.setStatus(jobj.getString("status"));
                                    leaveStatusModelList.add(leaveStatusModel);
                                }

                                // An empty array hides the list and shows the no-data text
                                // instead.
                                if (leaveStatusModelList.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);

                                    // A new adapter and layout manager are set on each successful
                                    // load, wrapping the list built just above.
                                    mAdapter = new LeaveStatusAdapter(LeaveStatusActivity.this, leaveStatusModelList);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LeaveStatusActivity.this);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(mAdapter);
                                } else {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        mRequestQueue.stop();
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        String message = StringConstants.ErrorMessage(error);
                        if (message != null) {
                            // Errors appear as a long toast here, where the apply form uses an
                            // alert dialog.
                            Toast.makeText(LeaveStatusActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                        mRequestQueue.stop();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                // The id is sent under "stu_id" here, whereas the apply request uses "student_id".
                params.put("stu_id", studentID);

                return params;
            }
        };



        mRequestQueue.add(stringRequest);
    }

    public void backPressed(View view) {
        onBackPressed();
    }




    /**
     * An inner, non-static class, so it can call the enclosing activity's getResources when
     * choosing the status background.
     */
    public class LeaveStatusAdapter extends RecyclerView.Adapter<LeaveStatusAdapter.ViewHolder> {

        Context context;
        List<LeaveStatusModel> leaveStatusModelList;


        /**
         * Caches the date, reason and status views of one row so binding does not look them up
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_date, tv_reason, tv_status;

            public ViewHolder(View view) {
                super(view);


                tv_date = view.findViewById(R.id.text_date);
                tv_reason = view.findViewById(R.id.text_reason);
                tv_status = view.findViewById(R.id.text_status);

            }
        }

        public LeaveStatusAdapter(Context context, List<LeaveStatusModel> leaveStatusModelList) {
            this.context  = context;
            this.leaveStatusModelList = leaveStatusModelList;
        }

        @Override
        public LeaveStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Passing false with the parent lets the row take its layout params from the
            // RecyclerView without being attached yet.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_leave_status_row, viewGroup, false);

            return new LeaveStatusAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LeaveStatusAdapter.ViewHolder viewHolder, final int position) {


            LeaveStatusModel leaveStatusModel = leaveStatusModelList.get(position);


            // Joins the count and the date. For example, a day count of "3" gives "3 Days ( " then
            // the date then " )".
            viewHolder.tv_date.setText(leaveStatusModel.getDays() + " Days ( " + leaveStatusModel.getDate() + " )");
            viewHolder.tv_reason.setText(leaveStatusModel.getReason());
            viewHolder.tv_status.setText(leaveStatusModel.getStatus());

            // The match ignores case, so "Approved" and "APPROVED" both get green, and any other
            // status text gets red.
            if (leaveStatusModel.getStatus().equalsIgnoreCase("approved")) {
                // Both branches set a background because views are recycled, so a row reused for
                // another entry never keeps the old colour.
                viewHolder.tv_status.setBackground(getResources().getDrawable(R.drawable.rounded_cornered_edittext_green));
            }
            else {
                viewHolder.tv_status.setBackground(getResources().getDrawable(R.drawable.rounded_cornered_edittext_red));
            }

        }


        @Override
        public int getItemCount() {
            // The size of the list passed to the constructor. If the activity later replaces its
            // own list, this count does not change.
            return leaveStatusModelList.size();
        }
    }
}
