// Stand-in for the measurement service, which no registry here serves: it keeps the ids, the
// event log, the user properties, the conditional user properties and the current screen in
// memory.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import app.analytics.AnalyticsClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls on one instance share its state: G logs each event as a Bundle holding a copy of the
 * default parameters overlaid by the call's own bundle, plus the user id last set by F; p merges
 * more defaults into later events; e(false) makes G and f drop their input, while conditional
 * properties can still be set; f adds a new name per origin only while that origin holds fewer
 * than n(origin), which is 25, though existing names can still be updated.
 */
public class w1_2 {
    private static final int MAX_USER_PROPERTIES = 25;

    /** The logged events: each holds "name", "param", "userId" and "params" (a Bundle). */
    public final List<Bundle> log = new ArrayList<>();

    private final String appId;
    private final String appInstanceId;
    private final String gmpAppId;
    private final Bundle eventParams;
    private final AnalyticsClient client = new AnalyticsClient(this);
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private final Map<String, Bundle> conditionalProperties = new LinkedHashMap<>();
    private boolean enabled = true;
    private String userId;
    private String screenName;
    private String screenClass;

    private w1_2(String appId, String appInstanceId, String gmpAppId, Bundle bundle) {
        this.appId = appId;
        this.appInstanceId = appInstanceId;
        this.gmpAppId = gmpAppId;
        this.eventParams = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public static w1_2 t(Context context, String appId, String appInstanceId, String gmpAppId, Bundle bundle) {
        return new w1_2(appId, appInstanceId, gmpAppId, bundle);
    }

    public AnalyticsClient q() {
        return client;
    }

    public void F(String userId) {
        this.userId = userId;
    }

    public void G(String name, String param, Bundle bundle) {
        if (!enabled) return;
        Bundle params = new Bundle(eventParams);
        if (bundle != null) params.putAll(bundle);
        Bundle event = new Bundle();
        event.putString("name", name);
        event.putString("param", param);
        event.putString("userId", userId);
        event.putBundle("params", params);
        log.add(event);
    }

    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    public void f(String origin, String name, Object value, boolean flag) {
        if (!enabled) return;
        Map<String, Object> properties = userProperties.computeIfAbsent(origin, key -> new LinkedHashMap<>());
        if (!properties.containsKey(name) && properties.size() >= n(origin)) return;
        properties.put(name, value);
    }

    public int n(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public Map<String, Object> B(String origin, String name, boolean clear) {
        Map<String, Object> properties = userProperties.getOrDefault(origin, new LinkedHashMap<>());
        Map<String, Object> result = new LinkedHashMap<>(properties);
        if (name != null) result.keySet().retainAll(List.of(name));
        if (clear) properties.keySet().removeAll(result.keySet());
        return result;
    }

    public void c(Bundle bundle) {
        conditionalProperties.put(bundle.getString("name"), new Bundle(bundle));
    }

    public void I(String origin, String name, Bundle bundle) {
        Bundle property = new Bundle(bundle);
        property.putString("origin", origin);
        property.putString("name", name);
        c(property);
    }

    public List<Bundle> A(String name, String origin) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties.values()) {
            if ((name == null || name.equals(property.getString("name")))
                    && (origin == null || origin.equals(property.getString("origin")))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    public void H(String name) {
        conditionalProperties.remove(name);
    }

    public void d(N0_2 screen, String name, String screenClass) {
        this.screenName = name;
        this.screenClass = screenClass != null ? screenClass : screen.activityClass;
    }

    public String w() {
        return screenName;
    }

    public String y() {
        return screenClass;
    }

    public Bundle p(Bundle params, boolean wanted) {
        eventParams.putAll(params);
        return wanted ? new Bundle(eventParams) : null;
    }

    public String v() {
        return appInstanceId;
    }

    public String x() {
        return gmpAppId;
    }

    public String z() {
        return appId;
    }

    public long o() {
        return System.currentTimeMillis();
    }
}
