/*
 * Shows the signed-in student's profile using only values already saved in the app's private
 * SharedPreferences; it makes no network call. onCreate opens the preference file and binds each
 * label and the round image. It then fills each label with a fixed caption followed by the stored
 * value, and passes the stored image address to Glide. Values are read only in onCreate, so
 * anything saved later appears only when the screen is created again.
 */
package com.ralneza.mschool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends AppCompatActivity {
    TextView tv_name, tv_name1, tv_class, tv_admission_number, tv_gender, tv_dob, tv_blood_group, tv_father_name, tv_mother_name, tv_father_number, tv_mother_number, tv_address, tv_district, tv_area, tv_pincode;
    CircleImageView iv_profile;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // A missing key falls back to an empty string, so the class label would read just "Class -
        // " instead of failing.
        preferences = this.getSharedPreferences(StringConstants.prefMySharedPreference, Context.MODE_PRIVATE);
        editor = preferences.edit();

        tv_name = findViewById(R.id.text_name);
        tv_name1 = findViewById(R.id.text_name1);
        tv_class = findViewById(R.id.text_class);
        tv_admission_number = findViewById(R.id.text_admn_no);
        tv_gender = findViewById(R.id.text_gender);
        tv_dob = findViewById(R.id.text_dob);
        tv_blood_group = findViewById(R.id.text_blood_group);
        tv_father_name = findViewById(R.id.text_father_name);
        tv_mother_name = findViewById(R.id.text_mother_name);
        tv_father_number = findViewById(R.id.text_father_number);
        tv_mother_number = findViewById(R.id.text_mother_number);
        tv_address = findViewById(R.id.text_address);
        tv_area = findViewById(R.id.text_area);
        tv_district = findViewById(R.id.text_district);
        tv_pincode = findViewById(R.id.text_pincode);
        iv_profile = findViewById(R.id.profile_image);

        // The name is shown twice: here on its own as a heading, and again with its caption in
        // tv_name1 on the next line.
        tv_name.setText(preferences.getString(StringConstants.prefStudentName, ""));
        tv_name1.setText("Name - " + preferences.getString(StringConstants.prefStudentName, ""));
        tv_class.setText("Class - " + preferences.getString(StringConstants.prefStandardName, ""));
        tv_admission_number.setText("Admission Number - " + preferences.getString(StringConstants.prefAdmissionNumber, ""));
        tv_gender.setText("Gender - " + preferences.getString(StringConstants.prefGender, ""));
        tv_dob.setText("Date of Birth - " + preferences.getString(StringConstants.prefDOB, ""));
        tv_blood_group.setText("Blood Group - " + preferences.getString(StringConstants.prefBloodGroup, ""));
        tv_father_name.setText("Father Name - " + preferences.getString(StringConstants.prefFatherName, ""));
        tv_father_number.setText("Father Number - " + preferences.getString(StringConstants.prefFatherNumber, ""));
        tv_mother_name.setText("Mother Name - " + preferences.getString(StringConstants.prefMotherName, ""));
        tv_mother_number.setText("Mother Number - " + preferences.getString(StringConstants.prefMotherNumber, ""));
        tv_address.setText("Address - " + preferences.getString(StringConstants.prefAddress, ""));
        tv_area.setText("Area - " + preferences.getString(StringConstants.prefArea, ""));
        tv_district.setText("District - " + preferences.getString(StringConstants.prefDistrict, ""));
        tv_pincode.setText("Pincode - " + preferences.getString(StringConstants.prefPincode, ""));

        // The bundled load drawable is requested as a thumbnail, so it fills the circle while the
        // stored image downloads. RESULT disk caching keeps the fitted image rather than the
        // original download.
        Glide.with(getApplicationContext())
                .load(preferences.getString(StringConstants.prefImage, ""))
                .thumbnail(Glide.with(getApplicationContext()).
                        load(R.drawable.load)).
                fitCenter().
                crossFade().
                dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.RESULT).
                into(iv_profile);
    }

    /**
     * Ignores the View it receives and defers to the normal back handling, which by default
     * finishes this activity just like the system back key.
     */
    public void backPressed(View view)
    {
        onBackPressed();
    }

}
