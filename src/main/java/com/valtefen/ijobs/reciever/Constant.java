/*
 * Holds string constants for connection types and the system connectivity-change broadcast action.
 */
package com.valtefen.ijobs.reciever;

public class Constant {

    public static final String CONNECT_TO_MOBILE = "MOBILE";
    public static final String CONNECT_TO_WIFI = "WIFI";
    public static final String NOT_CONNECT = "NOT_CONNECT";
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
}
