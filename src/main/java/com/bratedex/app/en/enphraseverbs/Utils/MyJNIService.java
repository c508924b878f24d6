/*
 * Loads the enphrverbs native library once during class initialisation and prints a message if
 * loading fails. It then exposes the singleton and a static native run method from bytes to bytes.
 */
package com.bratedex.app.en.enphraseverbs.Utils;

public class MyJNIService {
    private static final MyJNIService instance;

    static {
        try {
            System.loadLibrary("enphrverbs");
        } catch (UnsatisfiedLinkError ex) {
            System.out.println("The cppLib don't load correctly");
        }
        instance = new MyJNIService();
    }

    private MyJNIService() {

    }

    public static MyJNIService getInstance() {
        return instance;
    }

    public static native byte[] run(byte[] arg);
}
