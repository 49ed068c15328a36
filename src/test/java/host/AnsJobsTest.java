/*
 * Checks, through the same Spring configuration that AnsHost.main uses, how the analytics module
 * reports data state and status, initializes and converts storage, and hands out storage objects.
 * All tests share one static context, so registrations and preset statuses accumulate across them.
 * For that reason each test makes fresh applications with application(), which numbers them app1,
 * app2 and so on and gives each its own in-memory H2 database. A storage of a given version is
 * simulated by creating ANS_STORAGE_VERSION directly, and storedVersions reads it back over plain
 * JDBC. Observer calls, localized failure text included, are compared as exact ordered lists.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.ans.core.designtime.common.AnalyticsStorage;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.app.manager.lifecycle.spi.IServiceDataStateReader;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleComponent;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsService;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsStatus;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.server.appmanager.system.ApplicationRegistry;
import com.e1c.g5rt.server.service.ans.internal.AnalyticsDataStateReader;
import com.e1c.g5rt.server.service.shared.ApplicationServiceProvider;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class AnsJobsTest {
    /**
     * Built once for the class, so every test shares its beans and its registry.
     */
    private static final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(AnsHost.class);
    private static final AnalyticsService analytics = context.getBean(AnalyticsService.class);
    private static final IAppLifecycleActionProvider actions = context.getBean(IAppLifecycleActionProvider.class);
    /**
     * Never registered, so every lookup for this id finds no settings.
     */
    private static final G5ApplicationId UNKNOWN = new G5ApplicationId("unknown");
    /**
     * Expected failure text for the version-3 storage; %s takes the application id.
     */
    private static final String CONVERSION_IMPOSSIBLE = "Конвертация хранилища аналитики невозможна для приложения \"%s\".";
    /**
     * Counter behind the generated ids; it is incremented before use, so the first id is app1.
     */
    private static int applications;

    private static String url(G5ApplicationId applicationId) {
        // DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive after its last connection closes,
        // so a later connection still sees the data. Each id gets its own database, for example
        // jdbc:h2:mem:app3;DB_CLOSE_DELAY=-1.
        return "jdbc:h2:mem:" + applicationId + ";DB_CLOSE_DELAY=-1";
    }

    /** Registers an application on a new database; with a version, its storage holds that version. */
    private static G5ApplicationId application(Integer version) throws SQLException {
        var applicationId = new G5ApplicationId("app" + ++applications);
        AnsHost.register(context, applicationId, url(applicationId));
        // null leaves the database without the table; any integer creates the table with one row
        // holding that version.
        if (version != null) {
            var dataLayer = context.getBean(IG5DataLayer.class);
            var connectionInfo = new StringDatabaseConnectionInfo(url(applicationId));
            dataLayer.execute(connectionInfo, "CREATE TABLE ANS_STORAGE_VERSION (VERSION INT)");
            dataLayer.execute(connectionInfo, "INSERT INTO ANS_STORAGE_VERSION (VERSION) VALUES (?)", version);
        }
        return applicationId;
    }

    private static String storedVersions(G5ApplicationId applicationId) throws SQLException {
        try (var connection = DriverManager.getConnection(url(applicationId));
             var rows = connection.createStatement().executeQuery("SELECT LISTAGG(VERSION) FROM ANS_STORAGE_VERSION")) {
            rows.next();
            return rows.getString(1);
        }
    }

    private static ApplicationDataState state(G5ApplicationId applicationId) {
        return context.getBean(IServiceDataStateReader.class).readDataState(applicationId);
    }

    private static AnalyticsStatus status(G5ApplicationId applicationId) {
        // orElseThrow throws NoSuchElementException if the id was never registered.
        var settings = context.getBean(ApplicationRegistry.class).settings().find(applicationId).orElseThrow();
        return context.getBean(AnalyticsDataStateReader.class).readStatus(settings);
    }

    @Test
    void dataStateFollowsStorageVersionAndAnalyticsStatus() throws SQLException {
        // An id without registered settings reads as LOADING_ERROR.
        assertEquals(ApplicationDataState.LOADING_ERROR, state(UNKNOWN));
        var ansManager = new G5ApplicationId("ans-manager");
        // ans-manager is expected to be UP_TO_DATE although its URL names no JDBC driver, while
        // the same kind of URL under another id gives LOADING_ERROR.
        AnsHost.register(context, ansManager, "jdbc:none:ans-manager");
        assertEquals(ApplicationDataState.UP_TO_DATE, state(ansManager));
        var unreadable = new G5ApplicationId("unreadable");
        AnsHost.register(context, unreadable, "jdbc:none:unreadable");
        assertEquals(ApplicationDataState.LOADING_ERROR, state(unreadable));

        // No table gives NEEDS_CONVERSION. Version 3 is above the version 2 that conversion
        // writes, so it gives UNSUPPORTED_FORMAT. Version 2 gives UP_TO_DATE until the analytics
        // status demands conversion.
        assertEquals(ApplicationDataState.NEEDS_CONVERSION, state(application(null)));
        assertEquals(ApplicationDataState.UNSUPPORTED_FORMAT, state(application(3)));
        var actual = application(2);
        assertEquals(ApplicationDataState.UP_TO_DATE, state(actual));
        analytics.setStatus(actual, AnalyticsStatus.NEEDS_CONVERSION);
        assertEquals(ApplicationDataState.NEEDS_CONVERSION, state(actual));
    }

    @Test
    void analyticsStatusIsThatOfTheApplication() throws SQLException {
        var flagged = application(null);
        analytics.setStatus(flagged, AnalyticsStatus.NEEDS_CONVERSION);
        assertEquals(AnalyticsStatus.NEEDS_CONVERSION, status(flagged));
        // An application without a preset status reads as READY.
        assertEquals(AnalyticsStatus.READY, status(application(null)));
    }

    @Test
    void initializeCreatesStorageInTheApplicationsDatabase() throws SQLException {
        var initialize = actions.initialize();
        // Both actions belong to the analytics service and depend on the MDD storage service.
        assertEquals(LifecycleComponent.ANALYTICS_SERVICE, initialize.getComponent());
        assertEquals(Set.of(LifecycleComponent.MDD_STORAGE_SERVICE), initialize.getDependencies());

        var applicationId = application(null);
        var observer = new AnsHost.Observer();
        initialize.perform(applicationId, observer);
        assertEquals(List.of("completed"), observer.calls);
        // null here, and not an exception, shows that initialization created the table but wrote
        // no version row.
        assertNull(storedVersions(applicationId));
        // An unregistered application makes perform throw IllegalStateException instead of
        // reporting failed to the observer.
        assertThrows(IllegalStateException.class, () -> initialize.perform(UNKNOWN, observer));
    }

    @Test
    void conversionPreconditionsFollowDataState() throws SQLException {
        // Created before the list so that its id is known for the expected message.
        var newer = application(3);
        var observer = new AnsHost.Observer();
        // Versions 2, none and 3, in that order, give noActionNecessary, preconditionsMet and
        // preconditionsFailed, one call each on the shared observer.
        for (var applicationId : List.of(application(2), application(null), newer)) {
            actions.convert().checkPreconditions(applicationId, observer);
        }
        assertEquals(List.of("noActionNecessary", "preconditionsMet",
            "preconditionsFailed: " + CONVERSION_IMPOSSIBLE.formatted(newer)), observer.calls);
    }

    @Test
    void convertBringsStorageToTheActualVersion() throws SQLException {
        var convert = actions.convert();
        assertEquals(LifecycleComponent.ANALYTICS_SERVICE, convert.getComponent());
        assertEquals(Set.of(LifecycleComponent.MDD_STORAGE_SERVICE), convert.getDependencies());

        var newer = application(3);
        var observer = new AnsHost.Observer();
        // On an up-to-date storage perform reports noActionNecessary, and on a newer one it
        // reports failed with the same text as the precondition check instead of throwing.
        convert.perform(application(2), observer);
        convert.perform(newer, observer);
        assertEquals(List.of("noActionNecessary", "failed: " + CONVERSION_IMPOSSIBLE.formatted(newer)), observer.calls);

        // version 0 is created and migrated, an older one converted; both refresh the analytics handle
        for (var version : new Integer[] {null, 1}) {
            var applicationId = application(version);
            // The flag is set so that reading UP_TO_DATE afterwards proves perform cleared it;
            // with the flag still set, the state would stay NEEDS_CONVERSION even with version 2
            // stored.
            analytics.setStatus(applicationId, AnalyticsStatus.NEEDS_CONVERSION);
            var converted = new AnsHost.Observer();
            convert.perform(applicationId, converted);
            assertEquals(List.of("completed"), converted.calls);
            // Both an empty database and a version-1 storage end with exactly one row holding 2.
            assertEquals("2", storedVersions(applicationId));
            assertEquals(ApplicationDataState.UP_TO_DATE, state(applicationId));
        }
        assertThrows(IllegalStateException.class, () -> convert.perform(UNKNOWN, observer));
    }

    @Test
    void storageIsBoundToTheApplicationsDatabase() throws SQLException {
        var provider = context.getBean(ApplicationServiceProvider.class);
        var applicationId = application(null);
        // The bean is fetched as a raw ApplicationServiceProvider, so get returns Object, and the
        // cast is needed to read the connection info.
        var storage = (AnalyticsStorage) provider.get(applicationId);
        // The storage is bound to the same URL the application was registered with.
        assertEquals(url(applicationId), storage.connectionInfo().connectionString());
        // For an unregistered id, get throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> provider.get(UNKNOWN));
    }
}
