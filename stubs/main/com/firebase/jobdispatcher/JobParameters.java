// Stand-in for the job dispatcher's job parameters (library not served).
package com.firebase.jobdispatcher;

/**
 * A class holding only a tag here; in the library JobParameters is an interface with further
 * getters.
 */
public class JobParameters {
    private final String tag;

    public JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
