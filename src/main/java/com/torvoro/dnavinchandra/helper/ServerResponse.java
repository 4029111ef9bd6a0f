package com.torvoro.dnavinchandra.helper;

/**
 * ServerResponse interface for server response call back
 *
 */
public interface ServerResponse {
    /**
     * result is the raw response body; the callers here parse it as JSON.
     */
    public void Success(String result);

    /**
     * erm is shown to the user as the alert dialog message.
     */
    public void Fail(String erm);
}
