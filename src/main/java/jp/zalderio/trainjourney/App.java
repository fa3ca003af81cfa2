package jp.zalderio.trainjourney;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its context for the classes that read it statically, so it must be the
 * manifest's application and be created before any of them loads.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
