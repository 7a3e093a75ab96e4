/*
 * Wraps one service object handed in at construction and forwards calls to it, passing arguments
 * through unchanged and returning its results directly. Apart from onBundleReceived and the static
 * createInstance, every method is a single delegation, so the class adds no checks, caching or
 * ordering rules of its own.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.N0_2;
import com.google.android.gms.internal.measurement.w1_2;

import java.util.List;
import java.util.Map;

/**
 * Client that forwards analytics calls to the measurement service.
 */
public class AnalyticsClient {
    /**
     * Set only by the constructor, which does not check it, so a null service shows up as a
     * NullPointerException on the first forwarding call.
     */
    private final w1_2 service;

    public AnalyticsClient(w1_2 service) {
        this.service = service;
    }

    @Deprecated
    public static AnalyticsClient createInstance(
            Context context,
            String appId,
            String appInstanceId,
            String gmpAppId,
            Bundle bundle) {
        // Builds the client through a static call on the service type followed by a call on its
        // result, not through the public constructor.
        return w1_2.t(context, appId, appInstanceId, gmpAppId, bundle).q();
    }

    public void setUserId(String userId) {
        service.F(userId);
    }

    public void logEvent(String name, String param, Bundle bundle) {
        service.G(name, param, bundle);
    }

    public void clearConditionalUserProperty(String name) {
        service.H(name);
    }

    public long getTimestamp() {
        return service.o();
    }

    public String getAppInstanceId() {
        return service.v();
    }

    public String getCurrentScreenName() {
        return service.w();
    }

    public List<Bundle> getConditionalUserProperties(String name, String origin) {
        return service.A(name, origin);
    }

    public String getGmpAppId() {
        return service.x();
    }

    public String getCurrentScreenClass() {
        return service.y();
    }

    public String getAppIdOrigin() {
        return service.z();
    }

    public int getMaxUserProperties(String origin) {
        return service.n(origin);
    }

    public Map<String, Object>getUserProperties(String origin, String name, boolean clear) {
        return service.B(origin, name, clear);
    }

    public void setConditionalUserPropertyWithOrigin(String origin, String name, Bundle bundle) {
        service.I(origin, name, bundle);
    }

    /**
     * Uses the same delegate call as retrieveEventParams but passes false and drops the returned
     * Bundle.
     */
    public void logEventParams(Bundle params) {
        this.service.p(params, false);
    }

    public Bundle retrieveEventParams(Bundle params) {
        return this.service.p(params, true);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        this.service.c(bundle);
    }

    @Deprecated
    public void onBundleReceived(Bundle bundle) {

    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        // The activity itself is not forwarded; it goes through N0_2.f first and only that result
        // reaches the service.
        this.service.d(N0_2.f(activity), screenName, screenClass);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The fourth argument is always true, so callers of this method cannot choose it.
        this.service.f(origin, name, value, true);
    }

    public final void setMeasurementEnabled(boolean value) {
        this.service.e(value);
    }
}
