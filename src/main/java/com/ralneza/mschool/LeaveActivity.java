/*
 * Shows a leave application form for the student whose id, key and profile details are read from
 * shared preferences, and posts it with Volley. Choosing a day count from a popup of 1 to 15
 * decides whether one date field or a from/to pair is shown. The date picker callbacks write the
 * shared fields fromDate and toDate. The submit handler checks those fields, and getParams sends
 * them. A success reply leads to a dialog that returns to the home page, failures show an alert,
 * and the leave-taken link opens LeaveStatusActivity.
 */
package com.ralneza.mschool;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state in fields because the popup, picker and submit listeners are separate
 * anonymous classes that read and write the same values.
 */
public class LeaveActivity extends AppCompatActivity {

    TextView tv_name, tv_class, tv_admission_number, tv_father_name, tv_father_number,
    tv_submit, tv_leave_taken;
    EditText et_no_of_days, et_date, et_from_date, et_to_date, et_reason;

    ListPopupWindow daysPopup;
    List<String> days = new ArrayList<>();

    /**
     * Today's year, zero-based month and day, captured once in onCreate, so every picker opens on
     * that day rather than on the last date chosen.
     */
    int year_x, month_x, day_x;
    Calendar calendar;

    /**
     * Replaced with a new dialog on each tap of any of the three date fields.
     */
    DatePickerDialog datePickerDialog;

    /**
     * date holds the last single date as dd-MM-yyyy. fromDate and toDate start empty, and empty
     * means not chosen yet. currentDate starts as today in dd-MM-yyyy and becomes yyyy-MM-dd after
     * a single-date pick. s_from_date and s_to_date hold the range ends as yyyy-MM-dd.
     */
    String date, fromDate = "", toDate = "", currentDate, s_from_date, s_to_date;


    /**
     * Both are read from preferences in onCreate and default to empty; they are sent with the
     * apply request.
     */
    String key = "", studentID = "";
    LinearLayout layout_dates;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        preferences = getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();
        studentID = preferences.getString(StringConstants.prefStudentID, "");
        key = preferences.getString(StringConstants.prefKey, "");

        tv_name = findViewById(R.id.text_name);
        tv_class = findViewById(R.id.text_class);
        tv_admission_number = findViewById(R.id.text_admn_no);
        tv_father_name = findViewById(R.id.text_father_name);
        tv_father_number = findViewById(R.id.text_father_number);

        // A missing preference falls back to an empty string, so only the label prefix is shown.
        tv_name.setText("Name - " + preferences.getString(StringConstants.prefStudentName,""));
        tv_class.setText("Class - " + preferences.getString(StringConstants.prefStandardName,""));
        tv_admission_number.setText("Admission Number - " + preferences.getString(StringConstants.prefAdmissionNumber,""));
        tv_father_name.setText("Father Name - " + preferences.getString(StringConstants.prefFatherName,""));
        tv_father_number.setText("Father Number - " + preferences.getString(StringConstants.prefFatherNumber,""));

        et_no_of_days = findViewById(R.id.edittext_no_of_days);
        et_date = findViewById(R.id.edittext_date);
        et_from_date = findViewById(R.id.edittext_from_date);
        et_to_date = findViewById(R.id.edittext_to_date);
        et_reason = findViewById(R.id.edittext_reason);
        layout_dates = findViewById(R.id.layout_dates);
        tv_submit = findViewById(R.id.text_submit);
        tv_leave_taken = findViewById(R.id.text_leave_taken);



        daysPopup = new ListPopupWindow(this);

        // i runs from 0 to 14 and i+1 is added, which fills the list with "1" through "15" in
        // order, so a popup position maps straight to its text.
        for (int i = 0; i < 15; i++) {
            days.add(String.valueOf(i+1));
        }

        daysPopup = new ListPopupWindow(this);
        ArrayAdapter daysAdapter = new ArrayAdapter(this, R.layout.layout_pop_up_row, days);
        daysPopup.setAdapter(daysAdapter);
        // The popup opens under the day-count field, and being modal it takes touches until an
        // item is chosen or it is dismissed.
        daysPopup.setAnchorView(et_no_of_days);
        daysPopup.setModal(true);
        et_no_of_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysPopup.show();
            }
        });
        daysPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen count is kept as text and later sent unchanged as no_leave.
                et_no_of_days.setText(days.get(position));
                // parseInt cannot fail here because days holds only the strings "1" to "15". More
                // than one day swaps the single date field for the from/to pair, and one day does
                // the reverse. Submit checks and posts the dates in the fields shown.
                if (Integer.parseInt(days.get(position)) > 1) {
                    et_date.setVisibility(View.GONE);
                    layout_dates.setVisibility(View.VISIBLE);
                    // Takes whatever the range fields already show. If neither was picked, both
                    // are empty, so a later submit stops at "Please select date".
                    fromDate = et_from_date.getText().toString();
                    toDate = et_to_date.getText().toString();
                }
                else if (Integer.parseInt(days.get(position)) == 1) {
                    et_date.setVisibility(View.VISIBLE);
                    layout_dates.setVisibility(View.GONE);
                    // If the single field was never picked, both ends become empty and submit asks
                    // for a date.
                    fromDate = toDate = et_date.getText().toString();
                }
                daysPopup.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first gap: days, then fromDate, then
                // toDate, then reason. fromDate and toDate start as empty strings, so empty means
                // no date has been picked yet. Both are set either by the single-date picker or by
                // the two range pickers, and taken from the fields shown when the day count changes.
                if (!et_no_of_days.getText().toString().trim().isEmpty()) {
                    if (!fromDate.isEmpty()) {
                        if (!toDate.isEmpty()) {
                            if (!et_reason.getText().toString().trim().isEmpty()) {
                                applyLeave();
                            } else {
                                showAlertDialog("Please enter reason");
                            }
                        } else {
                            showAlertDialog("Please select to date");
                        }
                    } else {
                        // The same prompt covers both an empty single date and an empty from date,
                        // since both leave fromDate empty.
                        showAlertDialog("Please select date");
                    }
                } else {
                    showAlertDialog("Please select no of days");
                }
            }
        });

        tv_leave_taken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of this student's past applications; this form stays underneath
                // on the back stack.
                Intent i = new Intent(getApplicationContext(),LeaveStatusActivity.class);
                startActivity(i);
            }
        });




        Date time = Calendar.getInstance().getTime();
        // Prints today's date and time to standard output when the form is created.
        System.out.println("Current time => " + time);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");



        // Formats today as dd-MM-yyyy. The single-date picker later overwrites this field in
        // yyyy-MM-dd form.
        currentDate = df.format(time);


        calendar = Calendar.getInstance();
        year_x = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects, so it is
        // passed without adjustment.
        month_x = calendar.get(Calendar.MONTH);
        day_x = calendar.get(Calendar.DAY_OF_MONTH);

        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a fresh dialog on each tap, seeded with the day captured in onCreate.
                datePickerDialog = new DatePickerDialog(LeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        // Zero-pad day and month: dd-MM-yyyy for display/request, yyyy-MM-dd kept alongside
                        if (dayOfMonth<10 && (month+1)<10) {
                            // Trace for dayOfMonth 5 and month index 2: month+1 is 3, both are
                            // below 10, so date becomes "05-03-" plus the year and currentDate
                            // becomes the year plus "-03-05".
                            date=("0"+String.valueOf(dayOfMonth)+ "-0"+ String.valueOf(month+1)+ "-" +(String.valueOf(year)));
                            currentDate=(String.valueOf(year)+"-0"+ String.valueOf(month+1)+ "-" +("0"+String.valueOf(dayOfMonth)));
                        }
                        else if (dayOfMonth<10 && (month+1)>=10) {
                            date=("0"+String.valueOf(dayOfMonth)+ "-"+ String.valueOf(month+1) +  "-" + (String.valueOf(year)));
                            currentDate=(String.valueOf(year) + "-" +String.valueOf(month+1)+ "-" +("0"+String.valueOf(dayOfMonth)));
                        }
                        else if (dayOfMonth>=10 && (month+1)<10) {
                            date=(String.valueOf(dayOfMonth) + "-0" + String.valueOf(month+1) + "-" + (String.valueOf(year)));
                            currentDate=(String.valueOf(year)+"-0"+String.valueOf(month+1)+ "-" + (String.valueOf(dayOfMonth)));
                        }
                        else {
                            currentDate=(String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + (String.valueOf(dayOfMonth)));
                            date=(String.valueOf(dayOfMonth)+"-" +String.valueOf(month+1)+ "-" +(String.valueOf(year)));
                        }

                        et_date.setText(date);
                        // A single date fills both ends of the range, so the submit check on
                        // toDate passes and the server gets equal date_from and date_to.
                        fromDate = date;
                        toDate = date;
                    }
                }, year_x,month_x,day_x);

                datePickerDialog.show();
            }
        });
        // Sets only the start of the range; toDate is set separately by the to-date picker.
        et_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePickerDialog = new DatePickerDialog(LeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {


                        // month is zero-based, hence month+1. Trace for dayOfMonth 12 and month 9:
                        // month+1 is 10 and dayOfMonth is at least 10, so the else branch gives
                        // "12-10-" plus the year.
                        if (dayOfMonth<10 && (month+1)<10) {
                            fromDate=("0"+String.valueOf(dayOfMonth)+ "-0"+ String.valueOf(month+1) + "-" +(String.valueOf(year)));
                            s_from_date=(String.valueOf(year)+  "-0"+ String.valueOf(month+1)+ "-" +("0"+String.valueOf(dayOfMonth)));
                        }
                        else if (dayOfMonth<10 && (month+1)>=10) {
                            fromDate=("0"+String.valueOf(dayOfMonth)+ "-"+ String.valueOf(month+1) +  "-" + (String.valueOf(year)));
                            s_from_date=(String.valueOf(year) + "-" +String.valueOf(month+1)+ "-" +("0"+String.valueOf(dayOfMonth)));
                        }
                        else if (dayOfMonth>=10 && (month+1)<10) {
                            fromDate=(String.valueOf(dayOfMonth) + "-0" + String.valueOf(month+1) +  "-" + (String.valueOf(year)));
                            s_from_date=(String.valueOf(year)+ "-0"+ String.valueOf(month+1)+ "-" + (String.valueOf(dayOfMonth)));
                        }
                        else {
                            s_from_date=(String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + (String.valueOf(dayOfMonth)));
                            fromDate=(String.valueOf(dayOfMonth)+"-" +String.valueOf(month+1) + "-" +(String.valueOf(year)));
                        }

                        // The field shows the same dd-MM-yyyy text that is later posted as
                        // date_from.
                        et_from_date.setText(fromDate);
                    }
                }, year_x,month_x,day_x);

                datePickerDialog.show();
            }
        });
        // Mirrors the from-date picker but writes toDate and s_to_date.
        et_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePickerDialog = new DatePickerDialog(LeaveActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {


                        // The same four padding cases as the from-date picker: a day or month
                        // below 10 gets a leading "0".
                        if (dayOfMonth<10 && (month+1)<10) {
                            toDate=("0"+String.valueOf(dayOfMonth)+ "-0"+ String.valueOf(month+1) + "-" +(String.valueOf(year)));
                            s_to_date=(String.valueOf(year) + "-0" + String.valueOf(month+1) + "-" + ("0"+String.valueOf(dayOfMonth)));
                        }
                        else if (dayOfMonth<10 && (month+1)>=10) {
                            toDate=("0" + String.valueOf(dayOfMonth) + "-"+ String.valueOf(month+1) + "-" + (String.valueOf(year)));
                            s_to_date=(String.valueOf(year) + "-" +String.valueOf(month+1)+ "-" +("0"+String.valueOf(dayOfMonth)));
                        }
                        else if (dayOfMonth>=10 && (month+1)<10) {
                            toDate=(String.valueOf(dayOfMonth) + "-0" +String.valueOf(month+1)+"-" +(String.valueOf(year)));
                            s_to_date=(String.valueOf(year)+ "-0"+ String.valueOf(month+1)+ "-" + (String.valueOf(dayOfMonth)));
                        }
                        else {
                            s_to_date=(String.valueOf(year) + "-" +String.valueOf(month+1) + "-" + (String.valueOf(dayOfMonth)));
                            toDate=(String.valueOf(dayOfMonth)+"-" +String.valueOf(month+1) + "-" +(String.valueOf(year)));
                        }

                        // Shows the dd-MM-yyyy text that is later posted as date_to.
                        et_to_date.setText(toDate);

                    }
                }, year_x,month_x,day_x);

                datePickerDialog.show();
            }
        });




    }

    /**
     * Sends the form as a POST and reports the outcome. The response handler and the error handler
     * each dismiss the progress dialog and stop the queue.
     */
    public void applyLeave() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Applying..");
        // It cannot be cancelled, so the form cannot be used again until a response or an error
        // arrives.
        pDialog.setCancelable(false);
        pDialog.setTitle("");
        pDialog.show();

        // A new queue is created for each submit and stopped in whichever callback runs.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.getCache().clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, StringConstants.mainUrl+StringConstants.leaveUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        Log.d("Response", response);

                        try {
                            // Expects a JSON object with a "response" key. If the key is missing
                            // or the text is not JSON, no dialog is shown, but the progress dialog
                            // is still closed below.
                            JSONObject jsonObject = new JSONObject(response.trim());
                            if (jsonObject.has("response")) {
                                String res = jsonObject.getString("response");
                                // Only the exact text "success" counts as success; any other value
                                // is shown to the user as the message.
                                if (res.equals("success")) {
                                   showSuccessDialog("Successfully applied for leave");
                                }
                                else {
                                    showAlertDialog(res);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after the try block, so parse failures also close the progress
                        // dialog.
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
                        // A null message from StringConstants.ErrorMessage means no alert is shown
                        // for this error.
                        if (message != null) {
                            showAlertDialog(message);
                        }
                        mRequestQueue.stop();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("reason", et_reason.getText().toString().trim());
                params.put("key", key);
                params.put("student_id", studentID);
                // Both dates are sent as dd-MM-yyyy, the form shown in the fields, not the
                // yyyy-MM-dd copies.
                params.put("date_from", fromDate);
                params.put("date_to", toDate);
                params.put("no_leave", et_no_of_days.getText().toString().trim());


                return params;
            }
        };



        mRequestQueue.add(stringRequest);


    }


    /**
     * The shared way to show validation and server messages. OK only closes the dialog and leaves
     * the form as it was.
     */
    public void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("M School");

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    public void showSuccessDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("M School");

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // After a successful application, OK goes to the home page, and finish()
                        // closes this form so Back does not return to it.
                        Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
                        startActivity(i);
                        finish();


                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Takes a View parameter so it has the signature of a click handler, and behaves like the
     * system Back action.
     */
    public void backPressed(View view) {
        onBackPressed();
    }
}
