/*
 * Brings the home screen to a settled state, then prints the stub server's address, the toolbar
 * title, each config key with its alias, and the text of each visible, non-empty TextView under
 * the fragment container, in depth-first order.
 */
package meldatro.emaxio;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import meldatro.emaxio.config.ConfigManager;
import meldatro.emaxio.config.dto.EventAppConfigResponseDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: launches EmaxioHomeActivity under Robolectric against
 * the stub server, lets the home load, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EmaxioStart extends EmaxioTestBase {

    @Test
    public void start() throws Exception {
        EmaxioHomeActivity home = Robolectric.buildActivity(EmaxioHomeActivity.class).setup().get();
        idleUntil(() -> ConfigManager.getInstance().mEventAppConfig != null);
        // After the config arrives, the looper keeps running for another 1.5 s so that later loads
        // on the home screen can deliver before anything is printed.
        long settle = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > settle);

        System.out.println("== EmaxioHomeActivity against " + server.url());
        System.out.println("title: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        EventAppConfigResponseDto config = ConfigManager.getInstance().mEventAppConfig;
        // The config is still null if it did not load within idleUntil's 10 s; only the title and
        // the screen texts are printed then.
        if (config != null && config.eventConfigMap != null) {
            for (Map.Entry<String, EventAppConfigResponseDto.EventConfig> entry : config.eventConfigMap.entrySet()) {
                System.out.println("config: " + entry.getKey() + " -> " + entry.getValue().alias);
            }
        }
        printTexts(home.findViewById(R.id.fragment_container));
    }

    private static void printTexts(View view) {
        // Any view that is not VISIBLE (INVISIBLE or GONE) skips its whole subtree, so only what
        // the screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the text is printed in the order the layout
            // lists the views.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
