package com.prisarel.callmanagency;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture from the url passed to execute and shows it in the ImageView. A failed
 * download leaves the ImageView as it was, and nothing is shown once the activity is finishing.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
{
    private static final String TAG = "DownloadImageTask";

    private final ImageView _imageView;
    private final Activity _activity;
    private final String _sUrl;

    public DownloadImageTask(ImageView imageView, Activity activity, String sUrl)
    {
        _imageView = imageView;
        _activity = activity;
        _sUrl = sUrl;
    }

    @Override
    protected Bitmap doInBackground(String... urls)
    {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "download failed: " + _sUrl + " " + e.getMessage());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        if (bitmap == null || _activity.isFinishing()) return;
        _imageView.setImageBitmap(bitmap);
    }
}
