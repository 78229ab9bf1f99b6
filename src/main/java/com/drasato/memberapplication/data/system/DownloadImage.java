/*
 * The constructor shows a "please wait" toast and keeps the target view. execute(url) then fetches
 * the first URL and decodes it to a Bitmap on a background thread, and onPostExecute sets the
 * result on the view on the UI thread.
 */
package com.drasato.memberapplication.data.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

//AsyncTask that will download image and show after successfully downloading, using URL path.
@SuppressLint("StaticFieldLeak")
public class DownloadImage extends AsyncTask<String, Void, Bitmap>
{
    CircularImageView imageView;

    public DownloadImage(Context context, CircularImageView profImage)
    {
        this.imageView = profImage;
        Toast.makeText(context, "Please wait, it may take a few minute...",Toast.LENGTH_SHORT).show();
    }

    protected Bitmap doInBackground(String... urls)
    {
        String urldisplay = urls[0];
        Bitmap bitmap = null;
        // try-with-resources closes the stream. Any failure (bad URL, network or IO error) is
        // logged, and bitmap stays null.
        try (InputStream input = new URL(urldisplay).openStream())
        {
            // decodeStream returns null if the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(input);
        }
        catch (Exception e)
        {
            Log.e("Error Message",String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return bitmap;
    }
    protected void onPostExecute(Bitmap result)
    {
        imageView.setImageBitmap(result);
    }

}
