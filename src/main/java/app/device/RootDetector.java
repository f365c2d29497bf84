/*
 * Decides whether the device appears rooted by running three checks in order and returning true at
 * the first that succeeds. The checks are build tags containing a decoded marker, any of several
 * decoded file paths existing, and a decoded command printing at least one line. execAndReadLines
 * runs that command and collects its standard output lines. The result is false only when all
 * three checks fail.
 */
package app.device;

import android.os.Build;

import app.util.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {
    
    public static boolean isRooted () {
        String deviceTags = Build.TAGS;
        // Build.TAGS may be null, in which case the tag check is skipped.
        if (deviceTags != null && deviceTags.contains(StringDecoder.decode(new byte[]{
        }, ""))) {
            return true;
        }
        String[] paths = {StringDecoder.decode(new byte[]{
        }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, ""),
                StringDecoder.decode(new byte[]{
                }, "")
        };
        // An exception while probing paths is printed and control falls through to the command
        // check.
        try {
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        // The two decoded strings form one argument array for exec, not a shell command line.
        String[] commands = {StringDecoder.decode(new byte[]{
        }, ""),
                StringDecoder.decode(new byte[]{
                }, "")
        };
        ArrayList<String> list = execAndReadLines(commands);
        // A null list means the process could not start, and an empty list means it printed
        // nothing; neither counts as rooted.
        if (list != null && list.size() > 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns null only if the process cannot be started; otherwise it returns the lines read so
     * far, which may be partial if reading throws.
     */
    private static ArrayList<String> execAndReadLines(String[] cmds) {
        ArrayList<String> result = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmds);
        } catch (Exception e) {
            return null;
        }
        new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Destroying in finally ends the process even when reading fails.
            process.destroy();
        }
        return result;
    }
}
