/*
 * Wires the beans found by component scan under com.e1c.g5rt.server.service.ans to host beans, and
 * runs their lifecycle actions from the command line. Spring builds one context from this class.
 * Applications become known to that context by register adding their settings to the shared
 * ApplicationRegistry. Database work goes through the data layer bean, which opens a new
 * DriverManager connection for each statement. main reads a job and an application id, may
 * register the application and preset its analytics status, then prints the job's result or the
 * calls the Observer receives.
 */
package host;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionPreconditionsObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.app.manager.lifecycle.spi.IServiceDataStateReader;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleActionException;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsService;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsStatus;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.server.appengine.context.ContextService;
import com.e1c.g5rt.server.appmanager.app.embedded.spi.EmbeddedAppSpec;
import com.e1c.g5rt.server.appmanager.system.ApplicationRegistry;
import com.e1c.g5rt.server.service.ans.internal.AnalyticsDataStateReader;
import com.e1c.g5rt.server.service.shared.ApplicationServiceProvider;

import java.sql.DriverManager;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The host's part: the beans it supplies to the module, and a main that runs one job (see README.md).
 */
@Configuration
@ComponentScan("com.e1c.g5rt.server.service.ans")
public class AnsHost {

    /**
     * One registry per context; register, main and the tests all fetch this bean, so they share
     * the settings it holds.
     */
    @Bean
    ApplicationRegistry applicationRegistry() {
        return new ApplicationRegistry();
    }

    @Bean
    ContextService contextService() {
        return new ContextService();
    }

    /**
     * The tests and the fourth argument of main preset per-application statuses on this shared
     * bean through setStatus.
     */
    @Bean
    AnalyticsService analyticsService() {
        return new AnalyticsService();
    }

    /**
     * Each call opens a new JDBC connection for the connection string in the info; the caller owns
     * it and must close it.
     */
    @Bean
    IDatabaseConnectionsManager connectionsManager() {
        return connectionInfo -> DriverManager.getConnection(connectionInfo.connectionString());
    }

    /**
     * Runs one statement per call on its own connection and binds the values to the ? placeholders
     * in order. JDBC parameters start at 1, hence i + 1; for example, values {2} binds 2 to the
     * first placeholder. The try-with-resources closes the statement and the connection even when
     * execute throws, and the SQLException still reaches the caller.
     */
    @Bean
    IG5DataLayer dataLayer(IDatabaseConnectionsManager connectionsManager) {
        return (connectionInfo, sql, values) -> {
            try (var connection = connectionsManager.getConnection(connectionInfo);
                 var statement = connection.prepareStatement(sql)) {
                for (var i = 0; i < values.length; i++) {
                    statement.setObject(i + 1, values[i]);
                }
                statement.execute();
            }
        };
    }

    /**
     * Registered under the explicit name AnsManagerEmbeddedAppSpec instead of the method name; the
     * lambda implements getPublicationUri and returns /ans-manager.
     */
    @Bean("AnsManagerEmbeddedAppSpec")
    EmbeddedAppSpec ansManagerEmbeddedAppSpec() {
        return () -> "/ans-manager";
    }

    /** Registers an application with the host, published under its id. */
    static void register(AnnotationConfigApplicationContext context, G5ApplicationId applicationId, String url) {
        // The publication URI is the id's string form after a slash, and every application gets
        // the Europe/Moscow time zone.
        context.getBean(ApplicationRegistry.class).settings().add(new ApplicationSettings(applicationId,
            new ApplicationSettings.Database(url), "/" + applicationId, ZoneId.of("Europe/Moscow")));
    }

    public static void main(String[] args) throws Exception {
        // Closing the context at the end of the try disposes its beans, whether or not the job
        // succeeds.
        try (var context = new AnnotationConfigApplicationContext(AnsHost.class)) {
            // args[0] names the job and args[1] the application; with fewer than two arguments
            // this line throws ArrayIndexOutOfBoundsException before any job runs.
            var applicationId = new G5ApplicationId(args[1]);
            // The optional third argument is the JDBC URL to register the application on; without
            // it, the status job finds no settings and orElseThrow throws NoSuchElementException.
            if (args.length > 2) {
                register(context, applicationId, args[2]);
            }
            // The optional fourth argument presets the analytics status. valueOf accepts only an
            // exact constant name, such as NEEDS_CONVERSION, and throws IllegalArgumentException
            // for anything else. The arguments are positional, so a status can be given only
            // together with a URL.
            if (args.length > 3) {
                context.getBean(AnalyticsService.class).setStatus(applicationId, AnalyticsStatus.valueOf(args[3]));
            }
            var actions = context.getBean(IAppLifecycleActionProvider.class);
            // A fresh observer per run, so the convert branch sees only the calls made during this
            // run.
            var observer = new Observer();
            switch (args[0]) {
                case "state" -> System.out.println(context.getBean(IServiceDataStateReader.class).readDataState(applicationId));
                case "status" -> System.out.println(context.getBean(AnalyticsDataStateReader.class).readStatus(
                    context.getBean(ApplicationRegistry.class).settings().find(applicationId).orElseThrow()));
                case "init" -> actions.initialize().perform(applicationId, observer);
                case "convert" -> {
                    // as the lifecycle manager does: performs the conversion only when its preconditions are met
                    var convert = actions.convert();
                    convert.checkPreconditions(applicationId, observer);
                    // noActionNecessary and preconditionsFailed both skip perform; only a recorded
                    // preconditionsMet lets the conversion run.
                    if (observer.calls.contains("preconditionsMet")) {
                        convert.perform(applicationId, observer);
                    }
                }
                // Prints the service object the provider returns for the application.
                case "storage" -> System.out.println(context.getBean(ApplicationServiceProvider.class).get(applicationId));
                // Any other job name ends the run with IllegalArgumentException, after the context
                // has already been built.
                default -> throw new IllegalArgumentException("Unknown job " + args[0]);
            }
        }
    }

    /** Prints and keeps each observer call. */
    static class Observer implements IAppLifecycleActionObserver, IAppLifecycleActionPreconditionsObserver {
        /**
         * Package-visible so the tests can compare the whole call sequence in order; each call
         * adds one entry.
         */
        final List<String> calls = new ArrayList<>();

        private void call(String call) {
            System.out.println(call);
            calls.add(call);
        }

        @Override
        public void completed() {
            call("completed");
        }

        @Override
        public void noActionNecessary() {
            call("noActionNecessary");
        }

        @Override
        public void failed(LifecycleActionException failure) {
            // The failure message follows a colon, so the tests can match the exact localized
            // text.
            call("failed: " + failure.getMessage());
        }

        @Override
        public void preconditionsMet() {
            call("preconditionsMet");
        }

        @Override
        public void preconditionsFailed(LifecycleActionException failure) {
            call("preconditionsFailed: " + failure.getMessage());
        }
    }
}
