/*
 * Ends the app's process when it is debuggable, has a debugger attached or is being traced.
 * checkDebuggableInNotDebugModel checks the manifest flag once, starts a background thread that
 * polls every 500 ms, and runs one trace check straight away. isDebuggable and isUnderTraced
 * supply the checks, and each hit calls Process.killProcess followed by ExitApp.exit.
 */
package com.cyrovan.quname;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class DebuggerUtils {

    /**
     * Reads the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; any exception leaves the result
     * false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            debuggable = 0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception ex) {
        }
        return debuggable;
    }

    /*
      * Automatic detection debug mode
      */
    public static void checkDebuggableInNotDebugModel(Context context) {
    	
       if (DebuggerUtils.isDebuggable(context)) {
            Process.killProcess(Process.myPid());
            ExitApp.getInstance().exit(); 
        }
       //监听调试模式
        new Thread(new Runnable() {
           @Override
           public void run() {
                           // Loops for the life of the process: every 500 ms it checks for an
                           // attached debugger and for a tracer; an interrupt is printed and the
                           // loop goes on.
                           while (true) {
                                   try {
                                           System.out.println("BuildConfig.DEBUG=======================false");
                                           Thread.sleep(500);
                                           if (Debug.isDebuggerConnected()) {
                                                   Process.killProcess(Process.myPid());
                                                   ExitApp.getInstance().exit(); 
                                           }
                                           if (isUnderTraced()) {
                                                   Process.killProcess(Process.myPid());
                                                   ExitApp.getInstance().exit(); 
                                           }
                                   } catch (InterruptedException e) {
                                           e.printStackTrace();
                                   }
                           }
           }
        }, "SafeGuardThread").start();
       // Checked once here as well, so tracing is caught without waiting for the thread's first
       // 500 ms sleep.
       if (isUnderTraced()) {
		     Process.killProcess(Process.myPid());
		     ExitApp.getInstance().exit(); 
       }
    }

    /*
     * deTraced
     */
    private static boolean isUnderTraced() {
        // Reads the kernel's status file for this process, whose TracerPid line holds the pid of a
        // tracing process, or 0 when there is none.
        String selfStatusPath = String.format(Locale.US, "/proc/%d/status", Process.myPid());
        File selfStatus = new File(selfStatusPath);
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(selfStatus));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] fields = line.split(":");
                    if (fields.length == 2) {
                        int tracePid = Integer.parseInt(fields[1].trim());
                        if (tracePid != 0) {
                            return true;
                        }
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No TracerPid line, a line that does not split into two fields, or any read or parse
        // error gives false.
        return false;
    }

}
