/*
 * Saves an image from a URL into the photo album for the page. handleJs checks storage permission
 * and shows the permission screen when it is missing. download then has Glide fetch the file and
 * decode it to a bitmap. The bitmap is stored as JPEG through MediaStore on Android 10 and later,
 * or through utilcode's album helper on older versions, and the page is called back with the
 * cached file path. downloadFile is a separate static helper that streams a URL to a local path
 * with OkHttp and reports nothing to its caller.
 */
package com.talralin.web.handler;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talralin.patientapp.common.activity.PermissionDescriptionActivity;
import com.talralin.patientapp.common.api.OnBasicInterface;
import com.talralin.web.WebViewInjector;
import com.talralin.web.api.JsHandler;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHandler implements JsHandler {
    /**
     * Set on each handleJs and read later by download and saveJpegToAlbum, so it always holds the
     * context of the most recent request's view.
     */
    private Context context;
    private static final String TAG = "DownloadHandler";

    @Override
    public void handleJs(final WebView webView, final JSONObject object) {
        try {
            context = webView.getContext();

            // A request without a data object throws here; the final catch only prints it, so the
            // page gets no reply.
            final String url = object.optJSONObject("data").optString("url");
            Log.i(TAG, "handleJs: url=" + url);

            // An empty URL ends the request with no reply.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if(PermissionDescriptionActivity.Companion.storageIsGranted()){

                download( url,  webView,  object);

            }else {
                // download runs only after the permission screen reports success; a refusal ends
                // the request silently.
                PermissionDescriptionActivity.Companion.newInstance(context, 1, new OnBasicInterface() {
                    @Override
                    public void onSuccess(Object o) {
                        download( url,  webView,  object);
                    }
                    @Override
                    public void no(Object o) {

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void download(String url, WebView webView, JSONObject object){
        // downloadOnly fetches into a File in Glide's disk cache, and preload starts the request
        // without a view target, so all result handling happens in this listener.
        Glide.with(context).downloadOnly().load(url).listener(
                new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling; no
                        // callback reaches the page on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        JSONObject data = new JSONObject();
                        // The cached file is decoded into a bitmap so it can be re-encoded as JPEG
                        // for the album.
                        Bitmap bitmap = ImageUtils.getBitmap(file);

                        // API 29 (Q) and above go through MediaStore; older versions use
                        // utilcode's save2Album with JPEG format.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) saveJpegToAlbum(bitmap);
                        else ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);

                        try {
                            data.put("result", "ok");
                            // The path reported back is Glide's cache file, not the new album
                            // entry.
                            data.put("url", file.getAbsolutePath());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        WebViewInjector.invokeCallback(webView, object, data);
                        // Returning false lets Glide also deliver the file to its target as usual.
                        return false;
                    }
                }
        ).preload();
    }

    /** From Android 10 the album takes the picture through MediaStore, under its real type (not utilcode's "image/*"). */
    private void saveJpegToAlbum(Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The display name is the current time in milliseconds followed by .jpg, so two saves
        // within the same millisecond get the same name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert creates the album row and returns its Uri, which openOutputStream then writes the
        // image bytes into.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // Quality 100 is JPEG's highest setting; try-with-resources closes the stream even
            // when compress or the write fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String action() {
        return "nativeDownload";
    }


    /**
     * Fire-and-forget download: it returns at once, and neither success nor failure is reported
     * back.
     */
    public static void downloadFile(String url, String destinationPath) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call asynchronously, so both callbacks run on OkHttp's worker threads
        // rather than the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and throws from the callback, so no file is
                // written.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                InputStream inputStream = response.body().byteStream();
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(new File(destinationPath));
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream,
                    // writing only len bytes from each chunk.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    // Copy errors are only printed; finally still closes both streams, and a
                    // partially written file may remain.
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        });
    }
}
