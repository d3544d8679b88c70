/*
 * These tests check that ServiceLocator and DefaultLocator hand back exactly the objects last set
 * on them. They also check that each of the four getters throws ConfigException once its value is
 * null. Both locators are shared instances, so the tests restore or clear their state themselves.
 */
package app.locator;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.config.prefs.Settings;
import app.model.layout.Layout;
import app.render.api.ResourceFactory;
import app.ui.spec.ComponentModel;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class LocatorTest {

    /**
     * Builds a dynamic proxy of the interface whose every method returns null; the tests only
     * compare identity, so the proxy needs no behaviour.
     */
    static Object any(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                (proxy, method, args) -> null);
    }

    @Test
    public void locatorsGiveWhatWasSet() throws Exception {
        ResourceFactory connector = (ResourceFactory) any(ResourceFactory.class);
        Layout layout = (Layout) any(Layout.class);
        Settings settings = (Settings) any(Settings.class);
        ComponentModel store = (ComponentModel) any(ComponentModel.class);
        DefaultLocator locator = DefaultLocator.getInstance();
        // The finally block resets every value to null, so the shared singletons do not carry
        // these proxies into other tests.
        try {
            ServiceLocator.getInstance().setConnector(connector);
            locator.setLayout(layout);
            locator.setSettings(settings);
            locator.setStore(store);

            assertSame(connector, ServiceLocator.getInstance().getConnector());
            assertSame(layout, locator.getLayout());
            assertSame(settings, locator.getSettings());
            assertSame(store, locator.getStore());
        } finally {
            ServiceLocator.getInstance().setConnector(null);
            locator.setLayout(null);
            locator.setSettings(null);
            locator.setStore(null);
        }
    }

    @Test
    public void whatWasNotSetRaisesConfigException() {
        DefaultLocator locator = DefaultLocator.getInstance();
        // All four values are cleared first, so this test does not depend on what another test
        // left behind.
        ServiceLocator.getInstance().setConnector(null);
        locator.setLayout(null);
        locator.setSettings(null);
        locator.setStore(null);
        // The loop index picks one getter per case, so each getter is checked on its own, and a
        // failure message names the index of the getter that did not throw.
        for (int i = 0; i < 4; i++) {
            try {
                switch (i) {
                case 0: ServiceLocator.getInstance().getConnector(); break;
                case 1: locator.getLayout(); break;
                case 2: locator.getSettings(); break;
                default: locator.getStore(); break;
                }
                fail("no ConfigException for getter " + i);
            } catch (ConfigException expected) {
            }
        }
    }
}
