/*
 * Runs the home screen end to end against a local portal server and prints its visible text. start
 * points StringConstants.mainUrl at the server, saves a student, builds the activity and walks its
 * view tree. Other tests use signIn to switch students. The server is stopped in a finally block
 * whichever step throws.
 */
package com.ralneza.mschool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/**
 * The app's start example (README): does the host's part and no more. It starts the portal
 * stand-in, saves the first student of its data file as a phone that signed in earlier holds
 * them, launches HomePageActivity under Robolectric and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server has to exist first, since both the base address and the student come from it.
        PortalServer server = new PortalServer("stubs", 0);
        try {
            // mainUrl is static and is assigned before any screen can build a request from it.
            StringConstants.mainUrl = server.url();
            // The student is saved before the activity starts, so its screens find a signed-in
            // student.
            signIn(server, server.student(0));
            // setupActivity creates, starts and resumes the activity, so the layout is inflated
            // before printing.
            HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
            System.out.println("Portal stand-in: " + server.url());
            print(activity.findViewById(android.R.id.content));
        } finally {
            // Stopping here releases the server even when a step above throws.
            server.stop();
        }
    }

    /**
     * Depth-first walk: each TextView's text is printed indented, each ViewGroup is searched child
     * by child, and other views print nothing. Subclasses such as Button and EditText count as
     * TextViews because that check comes first.
     */
    static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children are visited by index, so the output follows layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Saves STUDENT's details under the StringConstants keys, as the app holds them once signed in.
     */
    static void signIn(PortalServer server, JSONObject student) throws JSONException {
        // getString throws JSONException for any missing field before commit is reached, so
        // nothing is written. commit() writes synchronously, so the values can be read once this
        // returns. The image is stored as the server address joined with the student's image
        // value.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE).edit()
                .putString(StringConstants.prefKey, student.getString("key"))
                .putString(StringConstants.prefStudentID, student.getString("student_id"))
                .putString(StringConstants.prefStudentName, student.getString("name"))
                .putString(StringConstants.prefStandardID, student.getString("standard_id"))
                .putString(StringConstants.prefStandardName, student.getString("standard_name"))
                .putString(StringConstants.prefSectionID, student.getString("section_id"))
                .putString(StringConstants.prefSectionName, student.getString("section_name"))
                .putString(StringConstants.prefSchoolID, student.getString("school_id"))
                .putString(StringConstants.prefAdmissionNumber, student.getString("admission_number"))
                .putString(StringConstants.prefGender, student.getString("gender"))
                .putString(StringConstants.prefDOB, student.getString("dob"))
                .putString(StringConstants.prefBloodGroup, student.getString("blood_group"))
                .putString(StringConstants.prefImage, server.url() + student.getString("image"))
                .putString(StringConstants.prefFatherName, student.getString("father_name"))
                .putString(StringConstants.prefMotherName, student.getString("mother_name"))
                .putString(StringConstants.prefFatherNumber, student.getString("father_number"))
                .putString(StringConstants.prefMotherNumber, student.getString("mother_number"))
                .putString(StringConstants.prefAddress, student.getString("address"))
                .putString(StringConstants.prefDistrict, student.getString("district"))
                .putString(StringConstants.prefArea, student.getString("area"))
                .putString(StringConstants.prefPincode, student.getString("pincode"))
                .commit();
    }
}
