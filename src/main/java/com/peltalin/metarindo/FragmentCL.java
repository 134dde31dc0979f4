/*
 * Shows a zoomable image downloaded from the URL in the url_mtsat_cl string resource. When the
 * view is created, it finds the image view through the hosting activity and starts a background
 * task. That task fetches and decodes the image off the main thread, then sets it on the view and
 * attaches a pinch-zoom helper back on the main thread.
 */
package com.peltalin.metarindo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.senab.photoview.PhotoViewAttacher;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.io.InputStream;
import java.net.URL;

public class FragmentCL extends Fragment{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_cl, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentPagerItem.getPosition(getArguments());

        ImageView imageView = getActivity().findViewById(R.id.image_satelit);
        DownloadImageFromInternet imageTask = new DownloadImageFromInternet(imageView);
        imageTask.execute(getResources().getString(R.string.url_mtsat_cl));
    }
    /**
     * Downloads one bitmap per execute call. The constructor shows a short loading toast,
     * doInBackground reads only the first URL given, and onPostExecute applies the result to the
     * image view passed at construction.
     */
    private class DownloadImageFromInternet extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        public DownloadImageFromInternet(ImageView imageView) {
            this.imageView=imageView;
            Toast.makeText(getActivity(), "loading image...",Toast.LENGTH_SHORT).show();

        }
        protected Bitmap doInBackground(String... urls) {
            String imageURL=urls[0];
            Bitmap bimage=null;
            // Try-with-resources closes the stream. Any exception, such as a malformed URL or a
            // network error, is caught and leaves bimage null.
            try (InputStream in=new URL(imageURL).openStream()) {
                bimage= BitmapFactory.decodeStream(in);
            }
            catch (Exception e) {
            }
            return bimage;
        }
        protected void onPostExecute(Bitmap result) {
            // A null result clears the image. The zoom attacher is added either way, with
            // center-crop scaling.
            imageView.setImageBitmap(result);
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
            photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
