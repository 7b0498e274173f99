/*
 * Loads a native face-recognition library when the class initializes, but only when the
 * "run.fr.register.job" flag is on. Its create, destroy and image-adding functions are exposed as
 * static native methods that work on a long handle. One static lock guards that handle. lockHandle
 * takes the lock only under the same flag and reports whether it did, so releaseHandle belongs
 * only after a true result, since ReentrantLock.unlock throws IllegalMonitorStateException for a
 * thread that does not hold it.
 */
package com.lorlevio.srfrServices.frengine;

import com.lorlevio.communicator.Orchestrator;

import java.util.concurrent.locks.ReentrantLock;

public class FREngine {

    public static String faceDBPath;

    static {
        if (Orchestrator.getBooleanValue("run.fr.register.job")) {
            System.out.println("loading libraries");
        String szPath = System.getProperty("BASE_CONFIG_PATH") + "/models";
        System.out.println("loading libraries szPath" + szPath);

        // With BASE_CONFIG_PATH set to /opt/cfg this gives /opt/cfg/models/new_face.db; when the
        // flag is off the field stays null.
        faceDBPath = szPath + "/new_face.db";
            try {
                System.load(szPath + "/srfrjni.so");
            } catch (Throwable t) {
                System.err.println("Error in loading dll");
                t.printStackTrace();
                // Any load failure ends the JVM here with a failure status, so the native methods
                // are never left unbound in a running process.
                System.exit(1);
            }
        }
    }


    private static FREngine frEngine = null;

    private final static ReentrantLock mlock = new ReentrantLock();

    public native static float[] addImgToFRFile(long handle, int imgWidth, int imgHeight, String imagePath, String fRFile);

    public native static float[] addImgToHalfFaceFRFile(long handle, int imgWidth, int imgHeight, String imagePath, String fRFile);

    public native static void destroy(long handle);

    public native static long create(String faceDBPath);

    public static boolean lockHandle() {
        if (Orchestrator.getBooleanValue("run.fr.register.job")) {
            mlock.lock();
            return true;
        }
        return false;
    }

    public static void releaseHandle() {
        mlock.unlock();
    }

    public static FREngine getFREngine() {
        if (frEngine == null)
            frEngine = new FREngine();
        return frEngine;
    }


}
