/*
 * Drives the container's login APIs through a Robolectric-built GameHostActivity against
 * StubServer, which is started once per class. Each API call goes through invokeApi into a fresh
 * Answers and yields a JSON reply whose status is 0 on success and 1 on failure. The login test
 * follows the order the calls depend on. login stores a code in the app config, code2Session
 * trades that code for a session key kept in shared preferences, and checkSession and getUserInfo
 * read that state back.
 */
package com.galrenex.leto.game.base.api.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.galrenex.leto.example.Answers;
import com.galrenex.leto.example.GameHostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {
    private GameHostActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(GameHostActivity.class).setup().get();
    }

    /**
     * Sends one event with its JSON argument string and blocks on the reply. A new Answers for
     * each call keeps replies from earlier calls apart.
     */
    private JSONObject call(String event, String json) throws Exception {
        Answers answers = new Answers();
        host.invokeApi(event, json, answers);
        return answers.await(1);
    }

    @Test
    public void logsInAndKeepsTheSession() throws Exception {
        JSONObject login = call("login", "{}");
        assertEquals(0, login.getInt("status"));
        String code = login.getJSONObject("data").getString("code");
        assertTrue(code.startsWith("code-"));
        // The code in the reply must also be the one stored in the app config, because later calls
        // use that stored code.
        assertEquals(code, host.getAppConfig().getCode());

        JSONObject user = call("getUserInfo", "{}");
        assertEquals(0, user.getInt("status"));
        assertEquals("Player", user.getJSONObject("data").getString("nickname"));

        JSONObject session = call("code2Session", "{}");
        String key = session.getJSONObject("data").getString("session_key");
        assertTrue(key.startsWith("sk-"));
        // The key must persist in the leto_sp preferences file, not only appear in the reply.
        assertEquals(key, host.getSharedPreferences("leto_sp", 0).getString("leto_demo-game_session_key", null));
        assertEquals(0, call("checkSession", "{}").getInt("status"));

        // the server refuses a stale code: the cached user info answers, not the session
        host.getAppConfig().setCode("stale");
        JSONObject cached = call("getUserInfo", "{}");
        assertEquals(0, cached.getInt("status"));
        assertEquals("Player", cached.getJSONObject("data").getString("nickname"));
        assertFalse(cached.getJSONObject("data").has("session_key"));
        // With the stale code, code2Session fails with status 1 instead of falling back to the
        // stored key.
        assertEquals(1, call("code2Session", "{}").getInt("status"));

        host.getAppConfig().setUserToken("sk-unknown");
        // checkSession fails for a token it does not know, so having a token set is not enough to
        // pass.
        assertEquals(1, call("checkSession", "{}").getInt("status"));
    }

    @Test
    public void authorizesTheMicrophoneThroughTheContainer() throws Exception {
        Answers answers = new Answers();
        host.invokeApi("authorize", "{scope:'scope.record'}", answers);
        // No reply yet: the container first asks for RECORD_AUDIO and answers only once the
        // permission result comes back.
        assertTrue(answers.all.isEmpty());
        assertEquals(Manifest.permission.RECORD_AUDIO, Shadows.shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        host.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        // Feeding a denial back to the activity completes the pending reply with status 1.
        assertEquals(1, answers.await(1).getInt("status"));

        Shadows.shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission granted, scope.record answers at once. scope.userInfo also answers
        // 0, and an argument that is not JSON fails with status 1.
        assertEquals(0, call("authorize", "{scope:'scope.record'}").getInt("status"));
        assertEquals(0, call("authorize", "{scope:'scope.userInfo'}").getInt("status"));
        assertEquals(1, call("authorize", "not json").getInt("status"));
    }
}
