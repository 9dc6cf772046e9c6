/*
 * Shows remote images inside HTML text that is rendered into a TextView. getDrawable gives Html an
 * empty URLDrawable at once and starts an ImageGetterAsyncTask. Its fetchDrawable runs off the UI
 * thread: it loads the bitmap through ImageLoaderUtil, scales it to fit the screen and records the
 * bounds. onPostExecute then puts the result into the placeholder and makes the TextView lay out
 * again. The context must be an Activity, because the display size is read from its window
 * manager.
 */
package com.jalrarix.zxh.ui.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.Display;
import android.widget.TextView;

import com.jalrarix.zxh.application.ZXHApplication;
import com.jalrarix.zxh.ui.util.ImageLoaderUtil;

public class URLImageGetter implements Html.ImageGetter {

    Context context;
    TextView textView;

    public URLImageGetter(Context contxt, TextView textView) {

        context = contxt;
        this.textView = textView;
    }

    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable(context);
        urlDrawable.url = source;
        // load the image in the background; the placeholder is filled in later
        ImageGetterAsyncTask asyncTask =
                new ImageGetterAsyncTask(urlDrawable);
        asyncTask.execute(source);
        return urlDrawable;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;
        /**
         * Written by fetchDrawable on the background thread and read in onPostExecute; AsyncTask
         * makes that background write visible on the UI thread.
         */
        Rect bounds;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                urlDrawable.drawable = result;

                if (bounds != null) {
                    urlDrawable.resetBounds(bounds);
                }

                // The TextView sized itself around the empty placeholder, so it must be laid out,
                // measured and redrawn before the real image size shows.
                textView.requestLayout();
                textView.measure(0, 0);
                textView.invalidate();
            }
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        public Drawable fetchDrawable(String url) {
            Drawable drawable = new BitmapDrawable(ImageLoaderUtil.getInstance().loadBitmap(url));

            Display currentDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            ZXHApplication zxhApplication = ZXHApplication.getInstance();
            // Usable width is the screen width minus a 15 px margin on each side, which matches
            // the left offset of 15 used for the bounds below.
            int dw = currentDisplay.getWidth() - 30;
            float density = zxhApplication.getDensity();

            // shrink images wider than the screen minus margins
            if (drawable.getIntrinsicWidth() * density > dw) {
                drawable = Bimp.zoomDrawable(drawable,
                        currentDisplay, density);
            }
            // Bounds are in screen pixels and shifted right by the 15 px margin. Example: a 200 x
            // 100 image at density 2 on a 720-wide screen gives dw 690; 400 is not over 690, so no
            // zoom happens and the bounds are (15, 0, 415, 200).
            bounds = new Rect(15, 0, (int) (15 + drawable.getIntrinsicWidth() * density),
                    (int) (drawable.getIntrinsicHeight() * density));
            drawable.setBounds(bounds);
            return drawable;
        }


        public Rect getDefaultImageBounds(Context context) {

            Display currentDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();

            int dw = currentDisplay.getWidth() - 30;

            // The default height is three quarters of the width; a 720-wide screen gives dw 690
            // and dh 517.
            int dh = dw * 3 / 4;

            Rect bounds = new Rect(0, 0, dw, dh);
            return bounds;
        }
    }

}
