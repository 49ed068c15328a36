// Stand-in for the platform's failure to read or change an analytics storage.
package com.e1c.g5rt.ans.core.designtime.common;

public class AnalyticsStorageException extends RuntimeException {

    public AnalyticsStorageException(Throwable cause) {
        super(cause);
    }
}
