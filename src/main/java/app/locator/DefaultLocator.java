package app.locator;

import app.model.layout.Layout;
import app.ui.spec.ComponentModel;

import app.config.prefs.Settings;

/**
 * Service locator with additional services.
 */
public class DefaultLocator extends ServiceLocator {

    private static DefaultLocator instance = new DefaultLocator();

    // Available services
    private static Layout layout = null;
    private static Settings settings = null;
    private static ComponentModel store = null;

    /**
     * Assign data layout instance
     * @param layout the data layout
     */
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    /**
     * Assign settings
     * @param settings the settings
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Assign UI model
     * @param store the UI model
     */
    public void setStore(ComponentModel store) {
        this.store = store;
    }

    // Getters
    public static DefaultLocator getInstance() {
        return instance;
    }

    /**
     * Returns the data layout.
     * @return the data layout
     * @throws app.locator.ConfigException if no layout is set
     */
    public Layout getLayout() throws ConfigException {
        if(layout == null) {
            throw new ConfigException("");
        }
        return layout;
    }

    public Settings getSettings() throws ConfigException {
        if(settings == null) {
            throw new ConfigException("");
        }
        return settings;
    }

    public ComponentModel getStore() throws ConfigException {
        if(store == null) {
            throw new ConfigException("");
        }
        return store;
    }

}
