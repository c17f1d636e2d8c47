/*
 * Lists the student's video classes and opens a chosen one. onCreate reads the student id and key
 * from the shared preferences and calls getVideoClass, which posts them with Volley and reads
 * result.videos into VideoClassModel entries. Those entries fill videoClassModelList, which
 * VideoClassAdapter shows as numbered rows; tapping Join hands the row's URL to an ACTION_VIEW
 * intent.
 */
package com.ralneza.mschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoClassActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Entries are appended to this one list for the life of the activity, and the adapter is given
     * the same list.
     */
    List<VideoClassModel> videoClassModelList = new ArrayList<>();
    VideoClassModel videoClassModel = new VideoClassModel();
    private RecyclerView.Adapter mAdapter;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Empty strings are the defaults when a preference is absent.
     */
    String studentID = "", key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_class);
        recyclerView = findViewById(R.id.recyclerview_video_class);
        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        studentID = preferences.getString(StringConstants.prefStudentID, "");
        key = preferences.getString(StringConstants.prefKey, "");
        // The only place the list is loaded, so it is fetched once each time the activity is
        // created.
        getVideoClass();
    }

    /**
     * Posts the key and student id to the video class endpoint and shows the returned classes. A
     * non-cancelable progress dialog covers the screen until one of the two listeners dismisses
     * it.
     */
    public void getVideoClass() {

        final ProgressDialog pDialog = new ProgressDialog(VideoClassActivity.this);
        pDialog.setMessage("Getting please wait..");
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();
        // creating a new variable for our request queue
        RequestQueue queue = Volley.newRequestQueue(VideoClassActivity.this);
        // Each call builds its own queue and clears its cache before adding the request; both
        // listeners stop the queue once the single request is done.
        queue.getCache().clear();
        // on below line we are calling a string
        // request method to post the data to our API
        // in this we are calling a post method.
        StringRequest request = new StringRequest(Request.Method.POST, StringConstants.mainUrl + StringConstants.videoClassUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                // on below line we are passing our response
                // to json object to extract data from it.
                try {
                    JSONObject respObj = new JSONObject(response.trim());
                    // Expects result to be an object holding a videos array; a reply without
                    // result leaves the screen unchanged, and a result without videos throws
                    // JSONException, which is caught below.
                    if (respObj.has("result")) {
                        JSONObject jsonObject = respObj.getJSONObject("result");
                        JSONArray jsonArray = jsonObject.getJSONArray("videos");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            videoClassModel = new VideoClassModel();
                            videoClassModel.setDate(object.getString("date"));
                            videoClassModel.setName(object.getString("videoclass_name"));
                            videoClassModel.setUrl(object.getString("videoclass_url"));
                            videoClassModelList.add(videoClassModel);
                        }
                        // An empty list hides the RecyclerView; otherwise a new adapter and layout
                        // manager are set each time.
                        if (videoClassModelList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            mAdapter = new VideoClassAdapter(VideoClassActivity.this, videoClassModelList);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(VideoClassActivity.this);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(mAdapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or an entry lacking date, videoclass_name or videoclass_url,
                    // ends parsing here; the dialog is still dismissed below.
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
                    Toast.makeText(VideoClassActivity.this, message, Toast.LENGTH_LONG).show();
                }
                queue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent form-encoded in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("key", key);
                params.put("student_id", studentID);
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
     * One row per video class, showing its serial number, date and name. Join opens the class's
     * address.
     */
    public class VideoClassAdapter extends RecyclerView.Adapter<VideoClassAdapter.ViewHolder> {
        Context context;
        List<VideoClassModel> videoClassModelList;

        public VideoClassAdapter(Context context, List<VideoClassModel> videoClassModelList) {
            this.context = context;
            this.videoClassModelList = videoClassModelList;
        }

        @NonNull
        @Override
        public VideoClassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_class_row, parent, false);
            return new VideoClassAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoClassAdapter.ViewHolder holder, int position) {
            VideoClassModel videoClassModel = videoClassModelList.get(position);

            holder.tv_date.setText(videoClassModel.getDate());
            holder.tv_name.setText(videoClassModel.getName());
            // Serial numbers count from 1, so the row at position 0 shows 1.
            holder.tv_sl_no.setText(String.valueOf(position+1));
            // The listener captures this row's model, and rebinding a recycled row sets a new
            // listener, so a tap opens the URL of the item the row currently shows.
            holder.tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the stored URL to the system, which picks an app that can view it,
                    // such as a browser for an http address.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoClassModel.getUrl()));
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoClassModelList.size();
        }

        /**
         * Looks up the four row TextViews once per inflated row, so rebinding only sets their text
         * and listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_sl_no, tv_date, tv_name, tv_join;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_sl_no = itemView.findViewById(R.id.text_sl_no);
                tv_date = itemView.findViewById(R.id.text_date);
                tv_name = itemView.findViewById(R.id.text_class);
                tv_join = itemView.findViewById(R.id.text_join);
            }
        }
    }
}
