package com.galrenex.leto.game.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具：条目名按给定字符集（默认 UTF-8）读取，拒绝解到目标目录之外的条目
 */
public class ZipUtil {

    public static boolean unzipFile(String zipPath, String targetDir) {
        return unzipFile(zipPath, targetDir, "utf-8");
    }

    public static boolean unzipFile(String zipPath, String targetDir, String charset) {
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(zipPath), Charset.forName(charset));
            String base = new File(targetDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zin.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                    }
                } finally {
                    fos.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(zin);
        }
    }
}
