package com.lanbefen.walktober;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase with the app, before LoginActivity asks it for the instance id token.
 */
public class WalktoberApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so Firebase is ready before the first
        // screen uses it.
        FirebaseApp.initializeApp(this);
    }
}
