/*
 * Holds package-wide string values, each set by StringDecoder.decode when the class loads. Only
 * TAG is final and the rest can be reassigned; the last two fields start as empty strings with no
 * decode call.
 */
package com.galriria.gstarfeelw;

import app.util.StringDecoder;

public class StringConstants {
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static String privName = StringDecoder.decode(new byte[]{}, "");
    public static String privType = StringDecoder.decode(new byte[]{}, "");
    public static String privKey = StringDecoder.decode(new byte[]{}, "");
    public static String audLabel = StringDecoder.decode(new byte[]{}, "");
    public static String qualTrackerClass = StringDecoder.decode(new byte[]{}, "");
    public static String partnerId = StringDecoder.decode(new byte[]{}, "");
    public static String trackingUrl = StringDecoder.decode(new byte[]{}, "");
    public static String qualNameA = "";
    public static String qualLabelA = "";
}
