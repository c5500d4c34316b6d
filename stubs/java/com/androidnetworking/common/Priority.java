// Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry here
// serves: only what the app calls.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only MEDIUM here; the library also offers LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
