/*
 * Holds the app's shared strings: the server base address and the page names appended to it to
 * form endpoints. It also holds the SharedPreferences file name, the key names used in that file,
 * and one helper that turns a Volley error into a message for the user. Endpoints are built by
 * joining strings; for example, mainUrl plus resultUrl gives the endpoint ResultActivity posts to.
 * The preference keys link the code that writes a value with the code that reads it. Renaming a
 * key here means values saved under the old name are no longer found.
 */
package com.ralneza.mschool;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class StringConstants {
    /**
     * Ends with a slash because the page names below start without one, so the two are joined
     * directly.
     */
    public static String mainUrl = "https://portal.example/api/";

    /**
     * Most page names end in "?", so the joined address is ready for a query string. The requests
     * shown send their parameters in the POST body instead, so the mark is simply left at the end.
     */
    public static String loginUrl = "login.php?";
    public static String starListingUrl = "star_list.php";
    public static String educationListingUrl = "education_list.php";
    public static String forgotPasswordUrl= "forget_password.php?";
    public static String homePageUrl = "welcome.php?";
    public static String viewHoroscopeUrl = "horoscope_count.php?";
    public static String viewContactUrl = "contact_count.php?";
    public static String homeworkUrl = "homework.php?";
    public static String emailOTPVerification = "email_otp_verification.php?";
    public static String mobileOTPVerification = "mobile_otp_verification.php?";
    public static String resendEmailOTPUrl = "resent_emailotp.php?";
    public static String resendMobileOTPUrl = "resent_mobileotp.php?";
    public static String attendanceUrl = "attendance.php?";
    public static String leaveUrl = "leave_form.php?";
    public static String resultUrl = "results.php?";
    public static String leaveStatusUrl = "leave_details.php?";
    public static String timeTableUrl = "timetable.php?";
    public static String calendarUrl  = "calendar_date.php?";
    public static String teacherRemarksUrl  = "remarks.php?";
    public static String circularUrl = "circular.php?";


    public static String registrationUrl = "basic_registration.php?";
    public static String membershipUrl = "membership.php?";
    public static String paymentUrl = "payment.php?";
    public static String appSupportUrl = "app_support.php?";
    public static String alertsListUrl = "alerts.php?";
    public static String videoClassUrl = "videoclass.php?";
    public static String fullProfileUrl = "fullprofile.php?";
    public static String newProfilesUrl = "just_joined.php?";
    public static String clearAlertUrl = "clear_alert.php?";

    //Profile
    public static String getProfilePhotoUrl = "profilephoto.php?";
    public static String userProfileUrl = "myprofile.php?";
    public static String personalInfoUrl = "personal_information.php?";
    public static String popupUrl = "dailypopup.php?";
    public static String updatePersonalInfoUrl = "edit_personalinfo.php?";
    public static String interestOnYouUrl = "who_interested_me.php?";
    public static String shortlistProfileUrl = "shortlist.php?";
    public static String shortlistedByYouUrl = "shortlisted_profile.php?";
    public static String sendInterestProfile = "send_interest.php?";
    public static String removeInterestProfile = "interest_remove.php?";
    public static String changePasswordUrl = "change_password.php?";
    public static String searchingUrl = "search.php?";
    public static String albumListUrl = "album.php?";
    public static String uploadProfilePic = "photoupload.php?";
    public static String uploadAlbum = "albumupload.php?";
    public static String deleteAlbumUrl = "albumdelete.php?";
    public static String shortlistedYouUrl = "who_shortlisted_me.php?";
    public static String viewedByYouUrl = "profile_history.php?";
    public static String viewedYouUrl = "who_viewed_my_profile.php?";
    public static String astrologyInfo = "astrological_details.php?";
    public static String updateAstrologyInfo = "edit_astrological_details.php?";
    public static String familyInfoUrl = "family_details.php?";
    public static String updateFamilyInfoUrl = "edit_family_details.php?";
    public static String employeeInfoUrl = "employee_details.php?";
    public static String updateEmployeeInfoUrl = "edit_employee_details.php?";
    public static String interesteSentByYou = "interest_send.php?";
    public static String getPartnerPreferenceUrl= "partner_preferences_list.php?";
    public static String PartnerPreferenceUpdateUrl = "partner_preferences.php?";
    public static String notificationListUrl = "notification_list.php?";
    public static String casteListUrl = "caste.php?";
    public static String removeShortlistUrl = "remove_shortlist.php?";
    public static String getNotificationStatusUrl = "get_notification_status.php?";
    public static String updateNotification = "set_notification.php?";
    public static String matchedProfilesUrl = "matched_profiles.php?";


    /**
     * Name of the private preference file that the screens shown here open; the names below are
     * keys inside it.
     */
    public static String prefMySharedPreference = "MSchoolPreference";
    /**
     * The stored value under this key is sent as the "key" form field, together with the StudentID
     * value as "stu_id", in the results and remarks requests.
     */
    public static String prefKey = "Key";
    public static String prefUserID = "UserID";
    public static String prefPassword = "Password";
    public static String prefStudentID = "StudentID";
    public static String prefStudentName = "StudentName";
    public static String prefStandardID = "StandardID";
    public static String prefStandardName = "StandardName";
    public static String prefSectionID = "SectionID";
    public static String prefSectionName = "SectionName";
    public static String prefSchoolID = "SchoolID";
    public static String prefAdmissionNumber = "AdmissionNumber";
    public static String prefGender = "Gender";
    public static String prefDOB = "DOB";
    /**
     * The stored value is an image address that ProfileActivity hands to Glide as it is.
     */
    public static String prefImage = "Image";
    public static String prefFatherName = "FatherName";
    public static String prefMotherName = "MotherName";
    public static String prefFatherNumber = "FatherNumber";
    public static String prefMotherNumber = "MotherNumber";
    public static String prefBloodGroup = "BloodGroup";
    public static String prefAddress = "Address";
    public static String prefDistrict = "District";
    public static String prefArea = "Area";
    public static String prefPincode = "Pincode";
    public static String prefCustomerCareNumber = "CustomerCareNumber";

    /**
     * Checks the error's type in order and returns the message of the first match. A VolleyError
     * of any other type returns null, and the callers shown then skip the toast. AuthFailureError
     * and NoConnectionError get the same connection message as NetworkError.
     */
    public static String ErrorMessage(VolleyError error){

        String message = null;
        if (error instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof NoConnectionError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof TimeoutError) {
            // Example: a request that exceeds Volley's timeout arrives as a TimeoutError and gets
            // this message, unless an earlier branch already matched its type.
            message = "Connection TimeOut! Please check your internet connection.";
        }
        return message;
    }
}
