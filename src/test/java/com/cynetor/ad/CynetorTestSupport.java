package com.cynetor.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cynetor.ad.example.CynetorAdExample;

import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server, inits the SDK as the example does, waits for the SDK's threads. */
public abstract class CynetorTestSupport {
    protected Application app;

    /**
     * Started once per class so the server is up before any test's init reaches it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void initSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK config is static and outlives each test, so it is cleared before every init;
        // otherwise a test would start from the app id, flag and slot map the previous test left.
        AdServerConfig.sdkAppId = null;
        AdServerConfig.sdkInitialized = false;
        AdServerConfig.sdkAdInfoMap = new java.util.HashMap<>();
        CynetorAdExample.init(app);
        // Init returns before the SDK's background work ends, so setup waits until slot 106's info
        // is stored and preference key "a" is written.
        await(() -> AdServerConfig.sdkAdInfoMap.containsKey(106)
                && app.getSharedPreferences("aqhaoaq", 0).contains("a"));
    }

    /** Runs the main looper until the condition holds (the SDK answers from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second cap; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs the tasks worker threads posted to the main looper; the sleep gives
            // those threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle, for tasks posted in the same moment the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener of the given interface that records the names of the callbacks it gets. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, final List<String> calls) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // equals and hashCode answer by identity and are not recorded, so the proxy
                    // can be compared and hashed without adding to the call list.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    calls.add(method.getName());
                    return null;
                });
    }

    /** The requests the server got on a path with the given "name=value" parameters. */
    public static List<StubServer.Request> requests(String path, String... params) {
        List<StubServer.Request> found = new ArrayList<>();
        for (StubServer.Request request : StubServer.REQUESTS) {
            boolean match = request.path.equals(path);
            for (String param : params) {
                // Limit 2 keeps any '=' inside the value. Each param must contain '='. A parameter
                // the request lacks never matches.
                String[] pair = param.split("=", 2);
                match &= pair[1].equals(request.params.get(pair[0]));
            }
            if (match) {
                found.add(request);
            }
        }
        return found;
    }
}
