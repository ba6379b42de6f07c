package com.dalnovia.utils;

public class AppConstant {


    /**
     * Ends with "?", so query parameters are appended directly without adding another separator.
     * The system property main.url, when set, takes the place of the given URL.
     */
    public static final String MAIN_URL = System.getProperty("main.url", "http://videoapi.example/api.php?");

    public static final String M_GET = "GET";
    public static final String M_POST = "POST";
    public static final String M_POST_WITH_IMAGE = "POST_IMAGE";
    public static final String TAB_FIRST= "Video Views";

}
