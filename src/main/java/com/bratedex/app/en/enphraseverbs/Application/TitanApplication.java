package com.bratedex.app.en.enphraseverbs.Application;

import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;

import java.util.concurrent.Semaphore;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class TitanApplication extends MultiDexApplication {
    private static Context appContext;
    private static volatile TextToSpeech tts = null;
    /**
     * A single permit makes this a mutex around writes to the static tts field.
     */
    static Semaphore ttsLock = new Semaphore(1);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so it runs before onCreate and before any other component
        // starts.
        MultiDex.install(this);
    }

    private void exitIfNoResources() {
        final Resources res = getResources();
        if (res == null) {
            // With no resources the app can't work, so the process is killed at once.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static Context getAppContext() {
        return TitanApplication.appContext;
    }

    public synchronized TextToSpeech getTts() {
        return tts;
    }

    /**
     * The write takes the semaphore, but getTts locks the instance monitor instead, so the two
     * don't exclude each other; the field is volatile, so getTts still sees the latest engine.
     */
    public TextToSpeech setTts(TextToSpeech tts) {
        try {
            ttsLock.acquire();
            TitanApplication.tts = tts;
            ttsLock.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns the static field, which holds the new value unless acquire threw.
        return TitanApplication.tts;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TitanApplication.appContext = this;
        exitIfNoResources();
    }
}
