/*
 * Collects shared static values: named string keys, ad identifiers, two process-wide selection
 * lists and server endpoint URLs. Each endpoint is the base URL followed by a service script name
 * and a key query parameter that picks the operation. For example, URL_GET_JOB_DETAIL is URL
 * followed by ServiceJob.php?key=getById. Most fields are non-final statics, so any code can
 * reassign them at run time, and every reader then sees the new value.
 */
package com.valtefen.ijobs.utils;

import java.util.ArrayList;

public class Constants {
    /**
     * None of the endpoint fields below are built from HOST; they depend only on URL.
     */
    public static String HOST = "192.168.1.10";

    /**
     * Every URL_* and GET_* field below is built from this value once, when the class loads.
     * Reassigning URL later does not change any of them. The system property ijobs.url, when
     * set, takes the place of the default address.
     */
    public static String URL = System.getProperty("ijobs.url", "http://service-host.example/jobs/service/");
    /**
     * The list references are final but their contents are not. Both lists start empty and are
     * shared by the whole process, and ArrayList gives no synchronization, so concurrent writers
     * must coordinate.
     */
    public static final  ArrayList<Integer> selectedLevel = new ArrayList<Integer>();
    public static final  ArrayList<Integer> selectedField= new ArrayList<Integer>();
    public static String USER_NAME = "user_name";
    public static String PASSWORD = "password";
    public static String FULL_NAME = "full_name";
    public static String PREFERENCE_NAME = "instanttenders";
    public static String SEEKER_ID = "SEEKER_ID";
    public static String SEEKER_FULL_NAME = "SEEKER_FULL_NAME";
    public static String ORGANIZATION_NAME = "ORGANIZATION_NAME";
    public static String MOBILE = "MOBILE";
    public static String IMEI = "IEMI";
    public static String EMAIL = "EMAIL";
    public static String FILED_OF_STUDY = "FIELD_OF_STUDY";
    public static String FILED_OF_STUDY_NAME_LIST = "FILED_OF_STUDY_NAME_LIST";
    public static String EXP_DATE = "EXP_DATE";
    public static String LAST_LOGIN = "LAST_LOGIN";
    public static String LAST_SEEN = "LAST_SEEN";
    public static String IS_CATEGORY_SELECTED = "IS_CATEGORY_SELECTED";
    public static String IS_PLACE_OF_WORK_SELECTED = "IS_PLACE_OF_WORK_SELECTED";
    public static String CLICK_COUNTER = "1";


    /**
     * Static fields initialize in textual order, so each endpoint must be declared after URL. One
     * placed above it would be built while URL is still null and would start with the text null.
     */
    public static String URL_REGISTER_JOB_SEEKER = URL + "ServiceJobSeeker.php?key=addseeker";
    public static String URL_LOAD_CATEGORIES = URL + "ServiceFieldCategory.php?key=getAll";
    public static String URL_FIELD_BY_CATEGORY = URL + "ServiceField.php?key=getByCategoryId";
    public static String URL_SAVE_FIELD_OF_STUDY = URL + "ServiceField.php?key=saveFieldOfStudy";
    public static String URL_LOAD_EDU_LEVEL = URL + "ServiceEducationLevel.php?key=getAll";
    public static String URL_SAVE_EDU_LEVEL = URL + "ServiceField.php?key=saveEduLevel";
    public static String URL_GET_MY_JOB = URL + "ServiceJob.php?key=getMyJob";
    public static String URL_GET_ALL_JOBS_BY_FIELD = URL + "ServiceJob.php?key=getByField";
    public static String URL_GET_NEW_JOBS_BY_FIELD = URL + "ServiceJob.php?key=getNewJobsByField";
    public static String URL_COUNT_NEW_JOBS_BY_FIELD = URL + "ServiceJob.php?key=countNew";
    public static String URL_GET_ALL_JOBS = URL + "ServiceField.php?key=getAll";
    public static String URL_GET_JOB_DETAIL = URL + "ServiceJob.php?key=getById";
    public static String KEY_IS_LOGGEDIN = "isLoggedIn";
    public static String KEY_IS_REGISTERED = "No";
    public static String KEY_EDU_LEVEL = "KEY_EDU_LEVEL";
    public static String LAST_JOB_ID = "LAST_JOB_ID";
    public static String URl_IS_COSTOMER_REGISTERED = URL + "ServiceJobSeeker.php?key=isRegistered";


    /**
     * The CV, letter, interview and scholarship endpoints all go to ServiceJobGeneral.php and
     * differ only in the key value, such as getAllCV for the list and getCVById for one item.
     */
    public static String URL_GET_CV_LIST = URL + "ServiceJobGeneral.php?key=getAllCV";
    public static String URL_GET_CV_BY_ID = URL + "ServiceJobGeneral.php?key=getCVById";

    public static String URL_GET_APP_LETTER_LIST = URL + "ServiceJobGeneral.php?key=getAllAppLetter";
    public static String URL_GET_INTERVIEW_LIST = URL + "ServiceJobGeneral.php?key=getAllInterview";
    public static String URL_GET_SCHOLARSHIP = URL + "ServiceJobGeneral.php?key=getAllScholarship";
    public static String URL_GET_NEW_SCHOLARSHIP= URL + "ServiceJobGeneral.php?key=getNewScholarship";
    public static String URL_GET_APP_LETTER_BY_ID = URL + "ServiceJobGeneral.php?key=getAppLetterById";
    public static String URL_GET_INTERVIEW_BY_ID = URL + "ServiceJobGeneral.php?key=getInterviewById";
    public static String URL_GET_SCHOLARSHIP_BY_ID = URL + "ServiceJobGeneral.php?key=getScholarshipById";

    public static String GET_FIELD_OF_STUDY = URL + "ServiceJobSeeker.php?key=getFieldOfStudy";
    public static String GET_MY_FIELD_OF_STUDY = URL + "ServiceField.php?key=getMyFieldOfStudy";


    public static String APP_ID = "YOUR_ADMOB_APP_ID";
    public static String ADD_UNIT_ID_MY_JOB = "YOUR_AD_UNIT_ID_MY_JOB";
    public static String ADD_UNIT_INTERESTIAL = "YOUR_AD_UNIT_ID_INTERSTITIAL";
    public static String ADD_UNIT_JOB_DETAIL = "YOUR_AD_UNIT_ID_JOB_DETAIL";
    public static String ADD_UNIT_JOBLIST = "YOUR_AD_UNIT_ID_JOBLIST";
    public static String ADD_UNIT_DETAIL_CV_AP_INT = "YOUR_AD_UNIT_ID_DETAIL_CV_AP_INT";

    public static String ADD_UNIT_DETAIL_SCHOLARHSIP = "YOUR_AD_UNIT_ID_DETAIL_SCHOLARSHIP";
    public static String ADD_UNIT_ID_MENU = "YOUR_AD_UNIT_ID_MENU";
    public static String ADD_UNIT_ID_MY_FOOTER = "YOUR_AD_UNIT_ID_MY_FOOTER";
}
