/*
 * Launches EmaxioHomeActivity against the stub server from EmaxioTestBase and checks the aliases
 * that the loaded event config gives the gamification, videos and images sections.
 */
package meldatro.emaxio;

import static org.junit.Assert.assertEquals;

import meldatro.emaxio.config.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmaxioHomeActivityTest extends EmaxioTestBase {

    @Test
    public void homeLoadsTheEventAppConfig() throws Exception {
        // ConfigManager is a singleton that outlives each test, so clearing it first keeps a
        // config loaded earlier from ending the wait at once.
        ConfigManager.getInstance().mEventAppConfig = null;
        Robolectric.buildActivity(EmaxioHomeActivity.class).setup();
        idleUntil(() -> ConfigManager.getInstance().mEventAppConfig != null);

        assertEquals("Play and Win", ConfigManager.getInstance().mEventAppConfig.eventConfigMap.get("gamification").alias);
        assertEquals("Event Videos", ConfigManager.getInstance().mEventAppConfig.eventConfigMap.get("videos").alias);
        assertEquals("Photo Gallery", ConfigManager.getInstance().mEventAppConfig.eventConfigMap.get("images").alias);
    }
}
