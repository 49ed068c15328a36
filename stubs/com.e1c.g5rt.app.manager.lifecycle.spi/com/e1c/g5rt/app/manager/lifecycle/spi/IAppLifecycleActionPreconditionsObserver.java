// Stand-in for the platform's observer of a lifecycle action's preconditions check.
package com.e1c.g5rt.app.manager.lifecycle.spi;

public interface IAppLifecycleActionPreconditionsObserver {
    void noActionNecessary();

    void preconditionsMet();

    void preconditionsFailed(LifecycleActionException failure);
}
