package com.crashlytics.android.answers;

/**
 * Stand-in for the analytics service's share event: the method and content type it was given.
 */
public class ShareEvent {
    private String method;
    private String contentType;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    @Override
    public String toString() {
        return "method=" + this.method + ", contentType=" + this.contentType;
    }
}
