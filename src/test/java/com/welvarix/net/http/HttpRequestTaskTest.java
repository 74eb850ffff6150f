/*
 * Robolectric tests that drive an HttpRequestTask subclass against a stub HTTP server. A POST must
 * reach the server and come back through onResponse. A refused connection to a free port must be
 * retried once the shadow clock moves past the retry delay. Once retries run out, the callback
 * must get code -1 and a null body, and the task must still be startable. Each test waits on a
 * latch counted down in onResponse, because the answer arrives asynchronously.
 */
package com.welvarix.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {

    /**
     * Keeps the last answer. A counted-down latch stays open, so a task that is started again
     * needs a fresh latch first.
     */
    static class Task extends HttpRequestTask {
        CountDownLatch answered = new CountDownLatch(1);
        int code;
        String body;

        Task(String url) {
            super(RuntimeEnvironment.getApplication(), "s1");
            this.url = url;
        }

        @Override
        public boolean onResponse(int responseCode, byte[] content) {
            code = responseCode;
            body = content == null ? null : new String(content, StandardCharsets.UTF_8);
            answered.countDown();
            return true;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Binding port 0 lets the system pick a free port. The socket is then closed, so connections
     * to that port are refused until a test starts a server on it.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Lets the refused attempt happen, then moves the clock past the retry delay. */
    private static void failAndWait() throws Exception {
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
    }

    @Test
    public void postReachesServerWithSessionAndAnswersCallback() throws Exception {
        Task task = new Task("http://api.example/echo");
        task.start(1, 1, "{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        assertTrue(task.answered.await(10, TimeUnit.SECONDS));
        assertEquals(200, task.code);
        assertEquals("{\"a\":1}", task.body);
        StubServer.Request last = StubServer.REQUESTS.get(StubServer.REQUESTS.size() - 1);
        assertEquals("POST", last.method);
        assertEquals("api.example", last.host);
    }

    @Test
    public void refusedFirstAttemptIsRetried() throws Exception {
        int port = freePort();
        Task task = new Task("http://" + StubServer.ADDRESS + ":" + port + "/echo?x=1");
        task.start(0, 0, null);
        // The first attempt must fail while no server exists. The clock jump made after listen
        // releases the retry, which then reaches the new server.
        Thread.sleep(1000);
        HttpServer server = StubServer.listen(port);
        try {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            assertTrue(task.answered.await(10, TimeUnit.SECONDS));
            assertEquals(200, task.code);
            assertEquals("{x=1}", task.body);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void answersFailureAfterLastRetryAndCanStartAgain() throws Exception {
        int port = freePort();
        Task task = new Task("http://" + StubServer.ADDRESS + ":" + port + "/echo");
        task.start(0, 0, null);
        // Two refused attempts, each followed by moving the clock past the delay, come before the
        // task gives up and reports -1.
        failAndWait();
        failAndWait();
        assertTrue(task.answered.await(5, TimeUnit.SECONDS));
        assertEquals(-1, task.code);
        assertEquals(null, task.body);

        HttpServer server = StubServer.listen(port);
        try {
            task.answered = new CountDownLatch(1);
            // The same task is started again after giving up, and it must now reach the server
            // that is listening on the port.
            task.start(0, 0, null);
            assertTrue(task.answered.await(10, TimeUnit.SECONDS));
            assertEquals(200, task.code);
        } finally {
            server.stop(0);
        }
    }
}
