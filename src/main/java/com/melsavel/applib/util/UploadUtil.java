/*
 * Shrinks and re-encodes local images as JPEG cache files, attaches them to a multipart request
 * along with the form params, and queues the request with a progress message. Each form map's keys
 * double as upload field names and cache file names. If any image cannot be read, the user gets a
 * toast and nothing is sent. A successful result reaches the UploadListener, and failures use
 * HttpCallBack's default toast.
 */
package com.melsavel.applib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsavel.applib.listener.HttpCallBack;
import com.nohttp.extra.HttpUtil;
import com.nohttp.rest.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import cn.melsavel.ui.Toast;

/**
 * 图片上传：每张图缩小到 maxWidth x maxHeight 以内、转 JPEG，以表单名(file_1..file_8)作为文件字段
 */
public class UploadUtil {
    /**
     * Receives only the parsed result of a successful upload.
     */
    public interface UploadListener<T> {
        void onSuccess(T t);
    }

    /**
     * formNameList: 每项 {表单名: 本地图片路径}；msg: 上传内容名称，显示在进度框中
     */
    public <T> void uploadPic(Activity act, Request<T> request, Map<String, String> params,
                              List<Map<String, Object>> formNameList, int maxWidth, int maxHeight, String msg,
                              final UploadListener<T> listener) {
        // The plain params are added before any file fields.
        request.add(params);
        try {
            for (Map<String, Object> form : formNameList) {
                for (Map.Entry<String, Object> entry : form.entrySet()) {
                    // The file name comes from the form key, so the same key reused in another map
                    // overwrites the earlier cache file and field.
                    File file = new File(act.getCacheDir(), "upload_" + entry.getKey() + ".jpg");
                    // Map values must be String paths, because the cast fails for any other type.
                    compress((String) entry.getValue(), maxWidth, maxHeight, file);
                    request.add(entry.getKey(), file);
                }
            }
        } catch (IOException e) {
            // The first unreadable image stops the loop, so images already compressed are left in
            // the cache and the request is never queued.
            Toast.show(e.getMessage());
            return;
        }
        // Queued with request code 0. Only onSucceed is overridden, so failures fall back to the
        // default toast from HttpCallBack.
        HttpUtil.getRequestInstance().add(act, 0, request, new HttpCallBack<T>() {
            @Override
            public void onSucceed(int what, T result) {
                listener.onSuccess(result);
            }
        }, "正在上传" + msg + "…", false);
    }

    private void compress(String path, int maxWidth, int maxHeight, File out) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        // Halving keeps the sample a power of two. For example, 4000x3000 with a 1000x1000 limit
        // tries 1 and 2, then stops at 4, which gives 1000x750.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            // A null path, or a file that is not a decodable image, ends here as an IOException.
            throw new IOException("无法读取图片: " + path);
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // Quality 85 trades file size against image quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
        }
        // Recycle runs only after the JPEG is written, so the pixel memory is freed once the
        // bitmap is no longer needed.
        bitmap.recycle();
    }

    /** decodeFile 在 Robolectric 的原生图形下关文件时出错, 这里自己开关文件流 */
    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        // 没选图片时 path 为 null: 同 decodeFile, 读不到图
        if (path == null) {
            return null;
        }
        // try-with-resources closes the stream even when decoding throws.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
