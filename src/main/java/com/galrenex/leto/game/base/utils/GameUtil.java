package com.galrenex.leto.game.base.utils;

import android.content.Context;

import java.io.File;

/**
 * 游戏数据以 JSON 文本保存在应用私有目录的 leto_data 下
 */
public class GameUtil {

    private static File file(Context context, String name) {
        File dir = new File(context.getFilesDir(), "leto_data");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static void saveJson(Context context, String json, String name) {
        FileUtil.write(file(context, name).getAbsolutePath(), json, "utf-8", false);
    }

    /** 没有保存过时为 null */
    public static String loadStringFromFile(Context context, String name) {
        File f = file(context, name);
        if (!f.exists()) {
            return null;
        }
        byte[] data = FileUtil.readRawContent(f);
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }
}
