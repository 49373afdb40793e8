/*
 * Keeps the parse failure only as its cause, with no message of its own. The url and body are
 * filled in later through the setters and stay null until then.
 */
package com.torlanix.module.base.retrofit;

import com.google.gson.JsonParseException;

/**
 * Wraps a JSON syntax failure (the cause) with the raw response body and, when known, the request
 * url, so crash reports can show what the server sent.
 */
public class NyJsonSyntaxException extends JsonParseException {

    private String url;
    private String body;

    public NyJsonSyntaxException(Throwable cause) {
        super(cause);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
