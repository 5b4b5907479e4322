/*
 * Finds the name of the current process, caches it in a static field, and tells whether it is the
 * app's main process. getProcessName first scans the running processes from ActivityManager for
 * the current pid, then falls back to reading /proc/<pid>/cmdline. A null or empty result is not
 * treated as cached, so later calls try again.
 */
package app.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ProcessUtils {

    private static String processName = null;

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // A colon marks a secondary process such as "pkg:push"; otherwise the name must equal the
        // package name, and a null name gives false.
        if (name != null && name.contains(":")) {
            return false;
        }
        return name != null && name.equals(context.getPackageName());
    }

    public static String getProcessName(final Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        //1)通过ActivityManager
        try {
            final int pid;
            final ActivityManager am;
            pid = android.os.Process.myPid();
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (final ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                    return processName;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        //2）通过系统文件：/proc/[pid]/cmdline
        String result = null;
        BufferedReader cmdlineReader = null;
        try {
            final Reader cmdlineFile;
            final StringBuilder name = new StringBuilder();
            cmdlineFile = new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1");
            cmdlineReader = new BufferedReader(cmdlineFile);
            int c;
            // read returns 0 at the NUL byte that ends the process name and -1 at end of file;
            // both stop the loop, so later arguments are not appended.
            while ((c = cmdlineReader.read()) > 0) {
                name.append((char) c);
            }
            result = name.toString();
        } catch (final Throwable e) {
            // If opening the file failed there is no reader to close, so null is returned at once;
            // a failure while reading falls through, closes the reader and also returns null.
            if (cmdlineReader == null) {
                processName = result;
                return result;
            }
        }
        try {
            cmdlineReader.close();
        } catch (final Exception e) {
            // ignore
        }
        processName = result;
        return result;
    }
}
