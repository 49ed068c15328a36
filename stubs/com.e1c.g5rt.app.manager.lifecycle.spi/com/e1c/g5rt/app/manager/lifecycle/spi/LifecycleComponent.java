// Stand-in for the platform's lifecycle components.
package com.e1c.g5rt.app.manager.lifecycle.spi;

public enum LifecycleComponent {
    MDD_STORAGE_SERVICE, ANALYTICS_SERVICE
}
