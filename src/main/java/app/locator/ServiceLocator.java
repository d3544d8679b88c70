/*
 * Holds process-wide services in static fields, reached through a lazily created singleton. The
 * setters are instance methods but write those static fields, so every instance and subclass sees
 * the same services. getConnector throws ConfigException until a connector is set. getFactory and
 * getLoggerSource instead build a fresh default on each call while unset, and never store it.
 */
package app.locator;

import app.codec.BufferedSource;
import app.codec.ByteSource;
import app.factory.DefaultFactory;
import app.factory.Factory;
import app.render.api.ResourceFactory;

import lib.io.ByteFeed;

/*
 * Default service locator with main components
 */
public class ServiceLocator {

    private static ServiceLocator instance = null;

    // Available services
    private static ResourceFactory connector = null;
    private static ByteSource loggerSource = null;
    private static Factory factory = null;

    // Getters
    public static ServiceLocator getInstance() {
        if(instance == null) {
            setInstance(new ServiceLocator());
        }
        return instance;
    }

    /**
     * Replaces the shared instance for later getInstance calls; passing null makes the next call
     * create a new one.
     */
    public static void setInstance(ServiceLocator instance) {
        ServiceLocator.instance = instance;
    }

    public void setConnector(ResourceFactory connector) {
        this.connector = connector;
    }

    public void setLoggerSource(ByteSource loggerSource) {
        this.loggerSource = loggerSource;
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }

    /**
     * Returns the configured connector.
     * @return connector interface
     * @throws app.locator.ConfigException if no connector is set
     */
    public ResourceFactory getConnector() throws ConfigException {
        if(connector == null) {
            throw new ConfigException("");
        }
        return connector;
    }

    public Factory getFactory() {
        if(factory == null) {
            return new DefaultFactory(null);
        }
        return factory;
    }

    public ByteSource getLoggerSource() {
        if(loggerSource == null) {
            return new BufferedSource(new ByteFeed());
        }
        return loggerSource;
    }
}
