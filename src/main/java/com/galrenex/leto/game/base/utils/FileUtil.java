package com.galrenex.leto.game.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public class FileUtil {

    /** getSavedFileList 列出的文件信息（filePath 是相对保存目录的路径） */
    public static class FileInfo {
        public String filePath;
        public long size;
        public long createTime;
    }

    public static String getMD5(File file) {
        return digest(file, "MD5");
    }

    public static String getSHA1(String path) {
        return digest(new File(path), "SHA-1");
    }

    private static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return StringUtil.toHex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            IOUtil.closeAll(in);
        }
    }

    /** 带点的扩展名，没有时为 "" */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static boolean copyFile(String src, String dest) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(in, out);
        }
    }

    public static boolean write(String path, String data, String charset, boolean append) {
        Writer writer = null;
        try {
            String cs = charset == null || charset.isEmpty() || "utf8".equalsIgnoreCase(charset) ? "utf-8"
                    : "latin1".equalsIgnoreCase(charset) ? "iso-8859-1" : charset;
            writer = new OutputStreamWriter(new FileOutputStream(path, append), cs);
            writer.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IOUtil.closeAll(writer);
        }
    }

    /** dir 下全部文件，filePath 为去掉 basePath 的相对路径 */
    public static ArrayList<FileInfo> getAllFiles(File dir, String basePath, boolean recursive) {
        ArrayList<FileInfo> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        String base = basePath.endsWith("/") ? basePath : basePath + "/";
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) {
                    result.addAll(getAllFiles(f, base, true));
                }
            } else {
                FileInfo info = new FileInfo();
                String abs = f.getAbsolutePath();
                info.filePath = abs.startsWith(base) ? abs.substring(base.length()) : f.getName();
                info.size = f.length();
                info.createTime = f.lastModified() / 1000;
                result.add(info);
            }
        }
        return result;
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static boolean createDir(File dir) {
        return dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static byte[] readRawContent(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            IOUtil.closeAll(in);
        }
    }

    /** 目录下的名字，相对 parentPath；recursive 时含子目录里的 */
    public static List<String> readdir(File dir, String parentPath, boolean recursive) {
        List<String> result = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return result;
        }
        String base = parentPath.endsWith("/") ? parentPath : parentPath + "/";
        for (File f : files) {
            String abs = f.getAbsolutePath();
            result.add(abs.startsWith(base) ? abs.substring(base.length()) : f.getName());
            if (recursive && f.isDirectory()) {
                result.addAll(readdir(f, base, true));
            }
        }
        return result;
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    public static boolean rmdir(File dir, boolean recursive) {
        if (recursive) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        rmdir(f, true);
                    } else {
                        f.delete();
                    }
                }
            }
        }
        return dir.delete();
    }
}
