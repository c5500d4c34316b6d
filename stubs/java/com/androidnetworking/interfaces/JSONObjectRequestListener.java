// Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry here
// serves: only what the app calls.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/** Both methods are called on the Android main thread. */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
