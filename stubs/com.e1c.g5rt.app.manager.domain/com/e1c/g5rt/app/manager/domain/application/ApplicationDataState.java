// Stand-in for the platform's application data states.
package com.e1c.g5rt.app.manager.domain.application;

public enum ApplicationDataState {
    UP_TO_DATE, NEEDS_CONVERSION, UNSUPPORTED_FORMAT, LOADING_ERROR
}
