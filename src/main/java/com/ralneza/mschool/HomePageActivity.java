/*
 * Home screen that binds eight text entries from its layout and starts a separate activity when
 * each one is tapped. All wiring happens once in onCreate. The intents carry no extras and this
 * activity never finishes itself, so each started screen loads what it needs on its own and back
 * returns here.
 */
package com.ralneza.mschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's start: one entry per screen. Leave status opens from the leave screen.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Kept as fields but read only inside onCreate. Each one must exist in activity_home_page:
     * findViewById returns null for an absent id, and the setOnClickListener call on that view
     * would then throw.
     */
    TextView tv_profile, tv_homework, tv_circular, tv_time_table, tv_leave, tv_result, tv_teacher_remarks, tv_video_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the lookups below, or none of the views would be found.
        setContentView(R.layout.activity_home_page);

        tv_profile = findViewById(R.id.text_profile);
        tv_homework = findViewById(R.id.text_homework);
        tv_circular = findViewById(R.id.text_circular);
        tv_time_table = findViewById(R.id.text_time_table);
        tv_leave = findViewById(R.id.text_leave);
        tv_result = findViewById(R.id.text_result);
        tv_teacher_remarks = findViewById(R.id.text_teacher_remarks);
        tv_video_class = findViewById(R.id.text_video_class);

        // Every listener has the same shape: build an explicit Intent naming the target class,
        // then start it without passing any data.
        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only supplies the package used to resolve the class; the
                // launch itself goes through this activity's startActivity.
                Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(i);
            }
        });

        tv_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), HomeworkActivity.class);
                startActivity(i);
            }
        });

        tv_circular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), CircularActivity.class);
                startActivity(i);
            }
        });

        tv_time_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), TimeTableActivity.class);
                startActivity(i);
            }
        });

        tv_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), LeaveActivity.class);
                startActivity(i);
            }
        });

        tv_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ResultActivity.class);
                startActivity(i);
            }
        });

        tv_teacher_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), TeacherRemarksActivity.class);
                startActivity(i);
            }
        });

        // Adding a screen takes a field, a layout id, a lookup and one more listener of this
        // shape, plus a tap in HomePageActivityTest.
        tv_video_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), VideoClassActivity.class);
                startActivity(i);
            }
        });
    }
}
