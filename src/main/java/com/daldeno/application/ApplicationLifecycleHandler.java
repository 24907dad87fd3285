/*
 * Counts paused activities in a value held on MyApp: a pause adds one and a resume takes one away,
 * while every other lifecycle callback leaves it alone. Events reach this handler only once it is
 * registered with the Application.
 */
package com.daldeno.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MyApp.pauseActivities as the number of activities that are paused.
 */
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final MyApp app;

    public ApplicationLifecycleHandler(MyApp app) {
        this.app = app;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The value is read through MyApp's getter and written through its setter in two steps;
        // lifecycle callbacks arrive on the main thread, so no other callback runs between them.
        app.setPauseActivities(app.getPauseActivities() + 1);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.setPauseActivities(app.getPauseActivities() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
