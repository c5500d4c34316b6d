// Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry here
// serves: only what the app calls.
package com.androidnetworking;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** A POST with a form body. */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, false);
    }

    /** A POST with a multipart body. */
    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder(url, true);
    }
}
