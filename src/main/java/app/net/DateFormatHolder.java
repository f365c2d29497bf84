/*
 * One SimpleDateFormat shared across the process, created once with the default locale when the
 * class loads.
 */
package app.net;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatHolder {
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
}
