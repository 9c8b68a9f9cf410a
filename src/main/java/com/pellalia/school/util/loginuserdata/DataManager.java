/*
 * Holds app-wide mutable static fields: two string lists, three strings, two JSON arrays and a
 * constant float, shared by any code that references the class.
 */
package com.pellalia.school.util.loginuserdata;

import java.util.ArrayList;

import org.json.JSONArray;

public class DataManager {

    public static ArrayList<String> absentList =new ArrayList<>();
    public static ArrayList<String> presentList =new ArrayList<>();

    public static String AUTH_TOKEN;
    public static String FCM_ID;
    public static String SCHOOL_LOGO;
    public static JSONArray feeList,jsonArray;

    public static final float SCALE = 1.5f;

}
