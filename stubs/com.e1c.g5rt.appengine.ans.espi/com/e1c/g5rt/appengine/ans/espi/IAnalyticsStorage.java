// Stand-in for the platform's analytics storage type.
package com.e1c.g5rt.appengine.ans.espi;

public interface IAnalyticsStorage {
}
