/*
 * Tests AnalyticsClient under Robolectric. Each test builds a client from the application context
 * with three ids and a default params bundle whose "source" is "start". The tests then check how
 * that client handles its ids, event logging gated by the measurement switch, user properties and
 * their per-origin limit, conditional user properties, the current screen, event params and the
 * timestamp.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.w1_2;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsClientTest {
    private static Bundle bundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    private static AnalyticsClient client() {
        // The ids go in as origin "app", instance id "instance" and GMP id "gmp", as the first
        // test reads them back. The default "source" of "start" is what later tests expect merged
        // into event params.
        return AnalyticsClient.createInstance(RuntimeEnvironment.getApplication(), "app", "instance", "gmp", bundle("source", "start"));
    }

    @Test
    public void createInstanceGivesAClientWithTheIds() {
        AnalyticsClient client = client();

        assertEquals("instance", client.getAppInstanceId());
        assertEquals("gmp", client.getGmpAppId());
        assertEquals("app", client.getAppIdOrigin());
    }

    @Test
    public void loggedEventsReachTheServiceLogOnlyWhileMeasurementIsOn() {
        w1_2 service = w1_2.t(RuntimeEnvironment.getApplication(), "app", "instance", "gmp", bundle("source", "start"));
        AnalyticsClient client = service.q();
        client.setUserId("user-1");

        Bundle params = bundle("level", "3");
        params.putString("source", "menu");
        client.logEvent("level_up", "manual", params);
        // The event logged while measurement is off must not reach the service log, which is why
        // the count below is 2 and not 3.
        client.setMeasurementEnabled(false);
        client.logEvent("ignored", null, null);
        client.setMeasurementEnabled(true);
        client.logEvent("level_down", null, null);

        assertEquals(2, service.log.size());
        // Each log entry is a Bundle holding "name", "param", "userId" and a nested "params"
        // bundle.
        Bundle event = service.log.get(0);
        assertEquals("level_up", event.getString("name"));
        assertEquals("manual", event.getString("param"));
        assertEquals("user-1", event.getString("userId"));
        assertEquals("3", event.getBundle("params").getString("level"));
        // The event's own "source" of "menu" wins over the default "start", while the event logged
        // with null params still carries the default.
        assertEquals("menu", event.getBundle("params").getString("source"));
        assertEquals("start", service.log.get(1).getBundle("params").getString("source"));
    }

    @Test
    public void userPropertiesComeBackByOriginAndNameUpToTheLimit() {
        AnalyticsClient client = client();
        client.setUserProperty("app", "colour", "red");
        // A second value for the same origin and name replaces the first, so only "blue" is left.
        client.setUserProperty("app", "colour", "blue");
        client.setUserProperty("other", "size", 3);
        client.setMeasurementEnabled(false);
        // Set while measurement is off, so "shape" is never stored and is absent from the map
        // below.
        client.setUserProperty("app", "shape", "round");
        client.setMeasurementEnabled(true);

        assertEquals(Map.of("colour", "blue"), client.getUserProperties("app", null, false));
        assertEquals(Map.of("size", 3), client.getUserProperties("other", "size", true));
        // The same origin with no name and the flag false comes back empty. The results depend on
        // the name and flag, not only on the origin.
        assertTrue(client.getUserProperties("other", null, false).isEmpty());

        int max = client.getMaxUserProperties("app");
        // "colour" already takes one slot, so only max - 1 of these new names fit. With a max of
        // 25, for example, colour plus p1..p24 fill it and p25 is dropped, which the checks below
        // expect.
        for (int i = 1; i <= max; i++) {
            client.setUserProperty("app", "p" + i, i);
        }
        Map<String, Object> properties = client.getUserProperties("app", null, false);
        assertEquals(max, properties.size());
        assertEquals("blue", properties.get("colour"));
        assertTrue(!properties.containsKey("p" + max));
    }

    @Test
    public void conditionalUserPropertiesAreStoredFoundAndCleared() {
        AnalyticsClient client = client();
        Bundle first = bundle("name", "trial");
        first.putString("origin", "app");
        first.putString("value", "old");
        client.setConditionalUserProperty(first);
        // The same origin and name replaces the earlier entry, so one "trial" is found, holding
        // "new".
        client.setConditionalUserPropertyWithOrigin("app", "trial", bundle("value", "new"));
        client.setConditionalUserPropertyWithOrigin("other", "plan", bundle("value", "gold"));

        List<Bundle> trial = client.getConditionalUserProperties("trial", null);
        assertEquals(1, trial.size());
        assertEquals("new", trial.get(0).getString("value"));
        assertEquals("plan", client.getConditionalUserProperties(null, "other").get(0).getString("name"));
        assertEquals(2, client.getConditionalUserProperties(null, null).size());
        // Both filters must match, and no entry has name "trial" under origin "other".
        assertTrue(client.getConditionalUserProperties("trial", "other").isEmpty());

        client.clearConditionalUserProperty("trial");
        assertTrue(client.getConditionalUserProperties("trial", null).isEmpty());
    }

    @Test
    public void currentScreenFallsBackToTheActivityClass() {
        AnalyticsClient client = client();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        client.setCurrentScreen(activity, "Menu", "MenuScreen");
        assertEquals("Menu", client.getCurrentScreenName());
        assertEquals("MenuScreen", client.getCurrentScreenClass());

        // With a null class, the activity's class name is used instead.
        client.setCurrentScreen(activity, "Board", null);
        assertEquals("Board", client.getCurrentScreenName());
        assertEquals(Activity.class.getName(), client.getCurrentScreenClass());
    }

    @Test
    public void eventParamsAccumulateAndOnlyRetrieveReturnsThem() {
        AnalyticsClient client = client();
        // Params logged here accumulate and come back merged with the default and the bundle
        // passed to retrieve.
        client.logEventParams(bundle("a", "1"));

        Bundle params = client.retrieveEventParams(bundle("b", "2"));

        assertEquals("start", params.getString("source"));
        assertEquals("1", params.getString("a"));
        assertEquals("2", params.getString("b"));
    }

    @Test
    public void timestampIsNowAndOnBundleReceivedChangesNothing() {
        AnalyticsClient client = client();
        long before = System.currentTimeMillis();
        long timestamp = client.getTimestamp();
        assertTrue(before <= timestamp && timestamp <= System.currentTimeMillis());

        client.onBundleReceived(bundle("a", "1"));
        // The bundle given to onBundleReceived adds nothing to the params that retrieve returns.
        assertNull(client.retrieveEventParams(new Bundle()).getString("a"));
    }
}
