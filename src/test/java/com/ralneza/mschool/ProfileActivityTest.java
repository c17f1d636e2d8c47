/*
 * Checks that the profile shows the saved student's details, with each detail line prefixed by its
 * label and " - ".
 */
package com.ralneza.mschool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProfileActivityTest extends WithPortal {

    @Test
    public void showsSavedStudent() {
        ProfileActivity profile = open(home(), R.id.text_profile, ProfileActivity.class);
        // No reply is awaited here. The name appears alone in this view and again with its label
        // in the next one.
        assertEquals("Anu Mathew", text(profile, R.id.text_name));
        assertEquals("Name - Anu Mathew", text(profile, R.id.text_name1));
        assertEquals("Class - VII", text(profile, R.id.text_class));
        assertEquals("Admission Number - AD-2019-114", text(profile, R.id.text_admn_no));
        assertEquals("Date of Birth - 14-03-2013", text(profile, R.id.text_dob));
        assertEquals("Blood Group - O+", text(profile, R.id.text_blood_group));
        assertEquals("Father Name - Mathew Thomas", text(profile, R.id.text_father_name));
        assertEquals("Mother Name - Leena Mathew", text(profile, R.id.text_mother_name));
    }
}
