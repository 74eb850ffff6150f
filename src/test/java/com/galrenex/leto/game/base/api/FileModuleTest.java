package com.galrenex.leto.game.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.leto.example.Answers;
import com.galrenex.leto.example.GameHostActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class FileModuleTest {
    /**
     * Only the length (16 bytes) and the digests of these bytes matter; the content is never read
     * as an image.
     */
    private static final byte[] PNG = "not really a png".getBytes(StandardCharsets.UTF_8);
    private GameHostActivity host;

    @Before
    public void setUp() throws Exception {
        // A new host per test, so no state from one test's module calls carries over through the
        // activity.
        host = Robolectric.buildActivity(GameHostActivity.class).setup().get();
        try (FileOutputStream out = new FileOutputStream(new File(host.getAppConfig().getMiniAppTempPath(host), "pic.png"))) {
            out.write(PNG);
        }
    }

    /**
     * Each call gets its own collector, and await(1) returns the first answer, waiting up to 10 s.
     */
    private JSONObject call(String event, String json) throws Exception {
        Answers answers = new Answers();
        host.invokeApi(event, json, answers);
        return answers.await(1);
    }

    /**
     * BigInteger(1, …) reads the digest as positive, and the width pads leading zeros: MD5's 16
     * bytes give 32 hex digits, SHA-1's 20 give 40, so a digest starting with a zero byte keeps
     * its full length. Any other algorithm gets width 40.
     */
    private static String hex(String algorithm) throws Exception {
        return String.format("%0" + (algorithm.equals("MD5") ? 32 : 40) + "x",
                new BigInteger(1, MessageDigest.getInstance(algorithm).digest(PNG)));
    }

    @Test
    public void savesATempFileAndManagesIt() throws Exception {
        JSONObject saved = call("saveFile", "{tempFilePath:'wdtmp://pic.png'}");
        String path = saved.getJSONObject("data").getString("savedFilePath");
        assertEquals("wdfile://" + hex("MD5") + ".png", path);

        JSONObject md5 = call("getFileInfo", "{filePath:'" + path + "'}").getJSONObject("data");
        assertEquals(PNG.length, md5.getInt("size"));
        assertEquals(hex("MD5"), md5.getString("digest"));
        // The lowercase name sha1 selects SHA-1; without digestAlgorithm the answer holds MD5, as
        // the check above shows.
        assertEquals(hex("SHA-1"), call("getFileInfo", "{filePath:'" + path + "', digestAlgorithm:'sha1'}").getJSONObject("data").getString("digest"));

        assertEquals(path, call("getSavedFileList", "{}").getJSONObject("data").getJSONArray("fileList").getString(0));
        JSONObject info = call("getSavedFileInfo", "{filePath:'" + path + "'}");
        assertEquals(0, info.getInt("status"));
        assertEquals(PNG.length, info.getJSONObject("data").getInt("size"));

        assertEquals(0, call("removeSavedFile", "{filePath:'" + path + "'}").getInt("status"));
        assertEquals(0, call("getSavedFileList", "{}").getJSONObject("data").getJSONArray("fileList").length());
        // a file that is gone answers with a failure
        assertEquals(1, call("removeSavedFile", "{filePath:'" + path + "'}").getInt("status"));
        assertEquals(1, call("getFileInfo", "{filePath:'" + path + "'}").getInt("status"));
    }

    @Test
    public void refusesPathsOutsideTheStore() throws Exception {
        File outside = new File(host.getFilesDir(), "secret.txt");
        // createNewFile returns false if the file is already there, hence the exists fallback.
        assertTrue(outside.createNewFile() || outside.exists());
        String escape = "wdfile://../../../secret.txt";
        // The path climbs out of the store towards the files folder; each of the three calls must
        // refuse, and the file must still exist afterwards.
        assertEquals(1, call("getFileInfo", "{filePath:'" + escape + "'}").getInt("status"));
        assertEquals(1, call("getSavedFileInfo", "{filePath:'" + escape + "'}").getInt("status"));
        assertEquals(1, call("removeSavedFile", "{filePath:'" + escape + "'}").getInt("status"));
        assertTrue(outside.exists());
        assertEquals(1, call("saveFile", "{tempFilePath:'wdtmp://none.png'}").getInt("status"));
        assertTrue(new File(host.getAppConfig().getMiniAppTempPath(host), "dir.png").mkdir());
        // A folder in the temp area, even one named like an image, can't be saved as a file.
        assertEquals(1, call("saveFile", "{tempFilePath:'wdtmp://dir.png'}").getInt("status"));
        // Any nonzero status passes when tempFilePath is missing; the exact code is not pinned.
        assertFalse(call("saveFile", "{}").getInt("status") == 0);
    }

    @Test
    public void answersWhatItCannotDo() throws Exception {
        // The target names a subfolder that does not exist, so saving there fails.
        assertEquals(1, call("saveFile", "{tempFilePath:'wdtmp://pic.png', filePath:'wdfile://none/pic.png'}").getInt("status"));
        assertEquals(1, call("removeSavedFile", "{filePath:''}").getInt("status"));
        assertEquals(1, call("removeSavedFile", "{filePath:'pic.png'}").getInt("status"));
    }
}
