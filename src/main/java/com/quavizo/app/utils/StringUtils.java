/*
 * Static helpers with no shared state: date formatting, clipboard copy, a URL check, compact
 * counts and a blurred background made from a bitmap.
 */
package com.quavizo.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、时间、剪贴板工具
 */
public class StringUtils {

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String formatTime(long millis, String pattern) {
        // Builds a new SimpleDateFormat on each call, in the device's default locale and time
        // zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 复制到剪贴板，成功返回 true
     */
    public static boolean copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nothing is copied when the service is missing or the text is null or empty.
        if (clipboard == null || TextUtils.isEmpty(text)) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }

    public static boolean isValidUrl(String url) {
        // The whole string must match Patterns.WEB_URL; containing a URL is not enough.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 一万以下原样显示，一万及以上以“万”为单位保留一位小数，如 12345 显示 1.2万
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // DecimalFormat rounds half-even, so 10000 shows as "1.0万" and 19999, which is 1.9999,
        // shows as "2.0万".
        return new DecimalFormat("#.0").format(count / 10000.0) + "万";
    }

    /**
     * 缩小后再放大作背景，得到模糊的效果
     */
    public static void setImageBackground(ImageView imageView, Bitmap bitmap) {
        // Each side is divided by 8 with a floor of 1 pixel, e.g. 100 by 50 becomes 12 by 6. The
        // small bitmap is then stretched to fill the view.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), small);
        // Filtering while the small bitmap is stretched smooths its pixels into a blur.
        drawable.setFilterBitmap(true);
        imageView.setBackground(drawable);
    }
}
