/*
 * Holds package-wide static slots for a server URL, a JSON config object and an input stream.
 */
package com.dorlebex.demo.eclass;

import java.io.InputStream;

import org.json.JSONObject;

public final class AppCache {

    static String serverUrl="";
    static JSONObject configJson=null;
    static InputStream cacheStream=null;
}
