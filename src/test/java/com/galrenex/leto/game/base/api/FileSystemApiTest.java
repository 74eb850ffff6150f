package com.galrenex.leto.game.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenex.leto.example.Answers;
import com.galrenex.leto.example.GameHostActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FileSystemApiTest {
    private GameHostActivity host;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(GameHostActivity.class).setup().get();
    }

    private JSONObject call(String event, String json) throws Exception {
        Answers answers = new Answers();
        host.invokeApi(event, json, answers);
        return answers.await(1);
    }

    private JSONObject ok(String event, String json) throws Exception {
        JSONObject answer = call(event, json);
        assertEquals(answer.toString(), 0, answer.getInt("status"));
        return answer.getJSONObject("data");
    }

    @Test
    public void writesAndReadsInTheGameEncodings() throws Exception {
        ok("FileSystemManager_writeFileSync", "{filePath:'wdfile://a.txt', data:'héllo', encoding:'utf8'}");
        ok("FileSystemManager_appendFile", "{filePath:'wdfile://a.txt', data:'2021', encoding:'hex'}");
        assertEquals("héllo !", ok("FileSystemManager_readFile", "{filePath:'wdfile://a.txt', encoding:'utf8'}").getString("data"));
        assertEquals("aMOpbGxvICE=", ok("FileSystemManager_readFileSync", "{filePath:'wdfile://a.txt', encoding:'base64'}").getString("data"));
        assertEquals("68c3a96c6c6f2021", ok("FileSystemManager_readFile", "{filePath:'wdfile://a.txt', encoding:'hex'}").getString("data"));
        JSONObject raw = ok("FileSystemManager_readFile", "{filePath:'wdfile://a.txt'}");
        assertTrue(raw.getBoolean("base64"));
        ok("FileSystemManager_writeFile", "{filePath:'wdfile://b.txt', data:'YWJj', encoding:'base64'}");
        assertEquals("abc", ok("FileSystemManager_readFile", "{filePath:'wdfile://b.txt', encoding:'latin1'}").getString("data"));
        ok("FileSystemManager_writeFile", "{filePath:'wdfile://c.txt', data:'ab', encoding:'ucs2'}");
        String ucs2 = ok("FileSystemManager_readFile", "{filePath:'wdfile://c.txt'}").getString("data");
        assertEquals("a\u0000b\u0000", new String(android.util.Base64.decode(ucs2, 0), "ISO-8859-1"));
        JSONObject bad = call("FileSystemManager_writeFile", "{filePath:'wdfile://d.txt', data:'x', encoding:'utf32'}");
        assertEquals(1, bad.getInt("status"));
        assertEquals("file encoding is not support utf32, open wdfile://d.txt", bad.getJSONObject("data").getString("errMsg"));
    }

    @Test
    public void managesFilesAndDirectories() throws Exception {
        ok("FileSystemManager_mkdirSync", "{dirPath:'wdfile://d1/d2', recursive:true}");
        assertEquals(1, call("FileSystemManager_mkdir", "{dirPath:'wdfile://x/y'}").getInt("status"));
        ok("FileSystemManager_writeFile", "{filePath:'wdfile://d1/d2/f.txt', data:'12345'}");
        JSONObject stat = ok("FileSystemManager_stat", "{path:'wdfile://d1/d2/f.txt'}").getJSONObject("stats");
        assertEquals(1048576, stat.getInt("mode"));
        assertEquals(5, stat.getInt("size"));
        assertEquals(262144, ok("FileSystemManager_statSync", "{path:'wdfile://d1'}").getJSONObject("stats").getInt("mode"));
        assertEquals(5, ok("FileSystemManager_getFileInfo", "{filePath:'wdfile://d1/d2/f.txt'}").getInt("size"));
        ok("FileSystemManager_copyFile", "{srcPath:'wdfile://d1/d2/f.txt', destPath:'wdfile://d1/g.txt'}");
        // a name that a folder with files holds can't be taken
        assertEquals(1, call("FileSystemManager_renameSync", "{oldPath:'wdfile://d1/g.txt', newPath:'wdfile://d1/d2'}").getInt("status"));
        ok("FileSystemManager_renameSync", "{oldPath:'wdfile://d1/g.txt', newPath:'wdfile://d1/h.txt'}");
        JSONArray files = ok("FileSystemManager_readdir", "{dirPath:'wdfile://d1'}").getJSONArray("files");
        assertEquals(2, files.length());
        assertTrue(files.toString().contains("h.txt") && files.toString().contains("d2"));
        ok("FileSystemManager_accessSync", "{path:'wdfile://d1/h.txt'}");
        ok("FileSystemManager_unlink", "{filePath:'wdfile://d1/h.txt'}");
        assertEquals(1, call("FileSystemManager_access", "{path:'wdfile://d1/h.txt'}").getInt("status"));
        JSONObject notEmpty = call("FileSystemManager_rmdir", "{dirPath:'wdfile://d1'}");
        assertEquals("fail directory not empty wdfile://d1", notEmpty.getJSONObject("data").getString("errMsg"));
        ok("FileSystemManager_rmdirSync", "{dirPath:'wdfile://d1', recursive:true}");
        assertEquals(1, call("FileSystemManager_stat", "{path:'wdfile://d1'}").getInt("status"));
    }

    @Test
    public void unzipsAndSavesTempFiles() throws Exception {
        File tmp = new File(host.getAppConfig().getMiniAppTempPath(host), "pack.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(tmp))) {
            zip.putNextEntry(new ZipEntry("lvl/1.json"));
            zip.write("{\"lvl\":1}".getBytes("UTF-8"));
            zip.closeEntry();
        }
        ok("FileSystemManager_mkdir", "{dirPath:'wdfile://out'}");
        ok("FileSystemManager_unzip", "{zipFilePath:'wdtmp://pack.zip', targetPath:'wdfile://out'}");
        assertEquals("{\"lvl\":1}", ok("FileSystemManager_readFile", "{filePath:'wdfile://out/lvl/1.json', encoding:'utf-8'}").getString("data"));
        assertEquals(1, call("FileSystemManager_saveFileSync", "{tempFilePath:'wdtmp://pack.zip', filePath:'wdfile://out'}").getInt("status"));
        ok("FileSystemManager_saveFileSync", "{tempFilePath:'wdtmp://pack.zip', filePath:'wdfile://pack.zip'}");
        assertTrue(new File(host.getAppConfig().getMiniAppStorePath(host), "pack.zip").exists());
        JSONArray list = ok("FileSystemManager_getSavedFileList", "{}").getJSONArray("fileList");
        assertEquals(2, list.length());
        assertTrue(list.toString().contains("wdfile:\\/\\/pack.zip"));
        ok("FileSystemManager_removeSavedFile", "{filePath:'wdfile://pack.zip'}");
        assertEquals("file://" + new File(host.getAppConfig().getMiniAppStorePath(host), "x.png"),
                ok("FileSystemManager_resolveUrlSync", "{filePath:'wdfile://x.png'}").getString("url"));
    }

    @Test
    public void readsRemoteFilesAndAnswersMissingOnes() throws Exception {
        JSONObject missing = call("FileSystemManager_readFile", "{filePath:'wdfile://none.txt', encoding:'utf8'}");
        assertEquals(1, missing.getInt("status"));
        assertEquals("fail no such file or directory, open wdfile://none.txt", missing.getJSONObject("data").getString("errMsg"));
        assertEquals(1, call("FileSystemManager_readFile", "{filePath:'http://cdn.example/leto/game/hello.txt'}").getInt("status"));
        host.getAppConfig().setSdkMode(1);
        assertEquals("hello leto", ok("FileSystemManager_readFile", "{filePath:'http://cdn.example/leto/game/hello.txt', encoding:'utf8'}").getString("data"));
        JSONObject notThere = call("FileSystemManager_readFile", "{filePath:'http://cdn.example/leto/game/none.txt', encoding:'utf8'}");
        assertEquals(1, notThere.getInt("status"));
        assertEquals("download failed, http 404", notThere.getJSONObject("data").getString("errMsg"));
        assertEquals(1, call("FileSystemManager_chmod", "{}").getInt("status"));
    }
}
