/*
 * Fetches the teacher's remarks for the student and lists each one as a date with its text.
 * onCreate binds the list and reads the student id and key from SharedPreferences. It then calls
 * getTeacherRemarks, which posts them with Volley while a non-cancellable progress dialog is
 * shown. The result array in the response becomes TeacherRemarksModel objects held in the
 * activity's list, which the inner TeacherRemarksAdapter displays. Request errors become a toast
 * through StringConstants.ErrorMessage.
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

public class TeacherRemarksActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * This list is created once with the activity and is only appended to, so each further call of
     * getTeacherRemarks adds rows after those already loaded.
     */
    List<TeacherRemarksModel> teacherRemarksModelList = new ArrayList<>();
    TeacherRemarksModel teacherRemarksModel = new TeacherRemarksModel();

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String studentID = "", key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_remarks);
        recyclerView = findViewById(R.id.recyclerview_teacher_remarks);

        preferences = this.getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // These are read before the request is built, because getParams reads the fields when
        // Volley asks for the body.
        studentID = preferences.getString(StringConstants.prefStudentID, "");
        key = preferences.getString(StringConstants.prefKey, "");

        getTeacherRemarks();
    }

    public void getTeacherRemarks()
    {
        // The dialog cannot be cancelled, so it stays on screen until one of the two listeners
        // dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // A new queue is made on each call and its cache is cleared, so each call goes to the
        // server. Both listeners stop the queue after its single request ends.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,StringConstants.mainUrl + StringConstants.teacherRemarksUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            // The key here is result, not results as in the results screen. If it
                            // is missing, the list and its visibility are left as they were.
                            if (jsonObject.has("result")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    teacherRemarksModel = new TeacherRemarksModel();
                                    // The description field becomes the remark text. A missing
                                    // date or description throws, and the catch then skips the
                                    // remaining entries and the display step.
                                    teacherRemarksModel.setDate(jsonObject1.getString("date"));
                                    teacherRemarksModel.setRemarks(jsonObject1.getString("description"));
                                    teacherRemarksModelList.add(teacherRemarksModel);
                                }
                                // This screen has no empty-state text, so when there are no
                                // remarks the list is only hidden. Example: an empty array leaves
                                // size 0 and takes the else branch.
                                if(teacherRemarksModelList.size() > 0)
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    mAdapter = new TeacherRemarksAdapter(TeacherRemarksActivity.this, teacherRemarksModelList);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(TeacherRemarksActivity.this);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(mAdapter);
                                }
                                else {
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so a parse failure still closes the dialog.
                        if (pDialog.isShowing())
                        {
                            pDialog.dismiss();
                        }
                        queue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // Null for unmapped error types; in that case the dialog is closed and
                        // nothing else is shown.
                        String message = StringConstants.ErrorMessage(error);
                        if (message != null) {
                            Toast.makeText(TeacherRemarksActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                        queue.stop();
                    }
                }
        ) {
            @Override
            protected Map<String, String > getParams() {

                // The same two form fields as the results request: the stored key and the student
                // id, each an empty string if never saved.
                Map<String, String> params = new HashMap<>();

                params.put("key", key);
                params.put("stu_id", studentID);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Shows each remark as a row with its date and text. It uses the list passed to its
     * constructor, which here is the activity's own list.
     */
    public class TeacherRemarksAdapter extends RecyclerView.Adapter<TeacherRemarksAdapter.ViewHolder> {

        Context context;
        List<TeacherRemarksModel> teacherRemarksModelList = new ArrayList<>();

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_reason, tv_date;
            public ViewHolder(View view) {
                super(view);
                tv_reason = view.findViewById(R.id.text_remarks);
                tv_date = view.findViewById(R.id.text_date);
            }
        }

        public TeacherRemarksAdapter(Context context, List<TeacherRemarksModel> teacherRemarksModelList) {
            this.context = context;
            this.teacherRemarksModelList = teacherRemarksModelList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_teacher_remark_row, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position comes from RecyclerView and stays below getItemCount, which is the size
            // of that same list.
            TeacherRemarksModel teacherRemarksModel = teacherRemarksModelList.get(position);

            holder.tv_date.setText(teacherRemarksModel.getDate());
            holder.tv_reason.setText(teacherRemarksModel.getRemarks());
        }

        @Override
        public int getItemCount() {
            return teacherRemarksModelList.size();
        }
    }

    /**
     * Behaves like the system back action; the View argument is not used.
     */
    public void backPressed(View view)
    {
        onBackPressed();
    }
}
