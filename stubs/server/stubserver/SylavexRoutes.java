/*
 * Stand-in server paths (stubs/) for the cooperative store library (com.sylavex): the file a web page
 * asks AppUtils.downloadFile for. A POST stores the file's bytes, a GET answers the stored bytes.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

public class SylavexRoutes {

    public static final String DOWNLOAD_PATH = "/cooperative/demo.apk";
    public static final AtomicReference<byte[]> FILE =
            new AtomicReference<>("stand-in apk".getBytes(StandardCharsets.UTF_8));

    public static void register() {
        StubServer.route(DOWNLOAD_PATH, request -> {
            if ("POST".equals(request.method) && request.body.length > 0) {
                FILE.set(request.body);
            }
            return new StubServer.Reply(200, "application/vnd.android.package-archive", FILE.get());
        });
    }
}
