/*
 * Base HTTP addresses; both fields hold the same value and are not final.
 */
package com.melnotor.smarttrain.base;

public class HostConstans {
    public static String HTTP_FORMAL = "http://www.company.example:"+"8081/";
    public static String HTTP_TEST =  "http://www.company.example:"+"8081/";
}
