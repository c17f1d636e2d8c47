/*
 * Fetches the student's results from the server and lists each one as a title with an image.
 * onCreate reads the student id and key from SharedPreferences, then calls getResults, which posts
 * them with Volley while a blocking progress dialog is shown. The response listener turns the
 * results array into ResultModel objects. It passes that list to the inner ResultAdapter, or shows
 * the no-data text when the array is empty. Request errors become a toast through
 * StringConstants.ErrorMessage.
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
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    List<ResultModel> resultModelList = new ArrayList<>();
    ResultModel resultModel = new ResultModel();
    TextView tv_no_data;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String studentID = "", key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        preferences = this.getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // These must be read before getResults runs, because getParams reads the fields when
        // Volley builds the request body.
        studentID = preferences.getString(StringConstants.prefStudentID, "");
        key = preferences.getString(StringConstants.prefKey, "");
        recyclerView = findViewById(R.id.recyclerview_result);
        tv_no_data = findViewById(R.id.text_no_data);


        getResults();
    }

    public void getResults()
    {
        // The dialog is not cancellable, so the user stays on it until the response or error
        // listener dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // A fresh queue is made on each call and its cache is cleared, so results never come from
        // an earlier response. Both listeners stop this queue once its single request finishes.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,StringConstants.mainUrl + StringConstants.resultUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response.trim());
                            // If the key is absent, nothing on screen changes; the dialog is still
                            // dismissed below.
                            if (jsonObject.has("results")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("results");
                                // A new list is made each time, so calling getResults again
                                // replaces the earlier entries instead of appending to them.
                                resultModelList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    resultModel = new ResultModel();
                                    // getString throws if title or image is missing. The catch
                                    // below then skips the rest of the array and the visibility
                                    // step, leaving the layout as it was.
                                    resultModel.setResultTitle(jsonObject1.getString("title"));
                                    resultModel.setResultImage(jsonObject1.getString("image"));
                                    resultModelList.add(resultModel);
                                }
                                // Example: an array of two entries gives size 2, which shows the
                                // list and hides the no-data text; an empty array does the
                                // opposite.
                                if(resultModelList.size() > 0)
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_no_data.setVisibility(View.GONE);
                                    mAdapter = new ResultAdapter(ResultActivity.this, resultModelList);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ResultActivity.this);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(mAdapter);
                                }
                                else {
                                    tv_no_data.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits after the try block, so the dialog also closes when parsing
                        // fails.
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
                        // ErrorMessage returns null for error types it does not map, and then no
                        // toast is shown.
                        String message = StringConstants.ErrorMessage(error);
                        if (message != null) {
                            Toast.makeText(ResultActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                        queue.stop();
                    }
                }
        ) {
            @Override
            protected Map<String, String > getParams() {

                // These are sent as form fields in the POST body: the saved key and the student
                // id. Either one is an empty string if it was never stored.
                Map<String, String> params = new HashMap<>();

                params.put("key", key);
                params.put("stu_id", studentID);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Binds each ResultModel to a row that shows its title and image. It uses the list passed to
     * its constructor, which replaces the empty list the field starts with.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

        Context context;
        List<ResultModel> resultModelList = new ArrayList<>();


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_result_title;
            ImageView iv_image;


            public ViewHolder(View view) {
                super(view);
                tv_result_title = view.findViewById(R.id.result_head);
                iv_image = view.findViewById(R.id.result_image);
            }
        }

        public ResultAdapter(Context context, List<ResultModel> resultModelList) {
            this.context = context;
            this.resultModelList = resultModelList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_result_row, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each row's image address is loaded by Glide, with the bundled load drawable shown as
            // a thumbnail until it arrives. RESULT caching stores the fitted version.
            ResultModel resultModel = resultModelList.get(position);

            holder.tv_result_title.setText(resultModel.getResultTitle());

            Glide.with(context)
                    .load(resultModel.getResultImage())
                    .thumbnail(Glide.with(context).
                            load(R.drawable.load)).
                    fitCenter().
                    crossFade().
                    dontAnimate().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).
                    into(holder.iv_image);
        }

        @Override
        public int getItemCount() {
            return resultModelList.size();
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
