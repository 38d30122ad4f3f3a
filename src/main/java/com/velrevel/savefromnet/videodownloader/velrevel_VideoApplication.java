/*
 * Fills the static appContext, prefs and prefsEditor in onCreate, so other classes, such as the
 * player screen reading the checked flag, can use them only after the application is created.
 * getAppComponent returns null until initAppComponent has run.
 */
package com.velrevel.savefromnet.videodownloader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;

import common.app.video.downloader.data.di.component.AppComponent;
import common.app.video.downloader.data.di.component.AppComponentImpl;
import common.app.video.downloader.data.di.module.AppImageLoader;

import io.fabric.sdk.android.Fabric;

/**
 * Once per process it sets up crash reporting, the static application context, the application
 * component and shared preferences.
 */
public class velrevel_VideoApplication extends Application {

    public AppComponent appComponent;
    public AppComponent getAppComponent() {
        return appComponent;
    }
    public final void initAppComponent() {
        AppComponentImpl.Builder builder = AppComponentImpl.builder();
        builder.setModule(new AppImageLoader(this));
        appComponent = builder.build();
    }
    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        velrevel_VideoApplication.appContext = getApplicationContext();

        initAppComponent();

        // One private preferences file named MY_PREFS_NAME backs prefs. prefsEditor is a single
        // editor shared by every caller, so edits take effect only after apply or commit.
        prefs =  getSharedPreferences ("MY_PREFS_NAME", Context.MODE_PRIVATE) ;
        prefsEditor = prefs.edit();

    }

    public static Context appContext;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
