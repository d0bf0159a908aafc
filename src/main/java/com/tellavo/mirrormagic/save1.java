/*
 * Shows the composed picture and lets the user share a snapshot of it. onCreate fills the image
 * views from static bitmaps in MirrorHome and starts loading two interstitials, one for sharing
 * and one for leaving. The share button takes the drawing cache of child_rel, and
 * shareimage_sharekit saves it as a JPEG through SaveImage. It then wraps the file in a
 * FileProvider URI and opens Photoshare with it, showing the share ad if one has loaded.
 */
package com.tellavo.mirrormagic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class save1 extends Activity {

    ImageView picher_img, frame_img;
    RelativeLayout parent, child;
    Bitmap cpture_bmp;
    private String shareImageFileName = null;
    Button share_but;
    boolean effects_applied;
    String fieName;
    File isfile;
    private InterstitialAd interstitial;
    private InterstitialAd interstitialBackPress;

    /**
     * Loads a fresh ad into the share interstitial. It is called at creation and again from
     * onAdClosed, so a new ad is fetched after each one is dismissed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitial.loadAd(adRequest);
    }

    int quality = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save1);
        interstitial = new InterstitialAd(save1.this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        interstitialBackPress = new InterstitialAd(this);
        interstitialBackPress.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        // The back-press ad is loaded only here and is not reloaded after it shows.
        AdRequest request = new AdRequest.Builder().build();
        // Start loading the ad.
        interstitialBackPress.loadAd(request);

        parent = findViewById(R.id.parent_rel);
        child = findViewById(R.id.child_rel);

        // picher_img always gets bmp11; the frame overlay is set only when bmppp is non-null.
        if (MirrorHome.bmppp == null) {
            picher_img = findViewById(R.id.picher_img);
            picher_img.setImageBitmap(MirrorHome.bmp11);
        } else {
            picher_img = findViewById(R.id.picher_img);
            picher_img.setImageBitmap(MirrorHome.bmp11);
            frame_img = findViewById(R.id.frame_img);
            frame_img.setImageBitmap(MirrorHome.bmppp);

        }
        share_but = findViewById(R.id.share_but);
        share_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If getDrawingCache returns null, compress throws inside the catch in SaveImage,
                // no file is written, and Photoshare receives a null URI.
                View v1 = parent.findViewById(R.id.child_rel);
                // create a bitmap
                v1.setDrawingCacheEnabled(true);
                // store value in bitmap
                cpture_bmp = v1.getDrawingCache();
                shareimage_sharekit("Mirror Magic", cpture_bmp);
            }
        });
    }

    private void shareimage_sharekit(String appname, Bitmap finalBitmap) {
        // A random UUID names the file, so each share gets its own file instead of overwriting
        // earlier ones.
        String title = UUID.randomUUID().toString();
        String imagePath = SaveImage(title, quality, finalBitmap);
        File file = new File(imagePath);
        Uri imageUri = null;
        // SaveImage returns a path even when writing failed, so this check keeps a missing file
        // away from getUriForFile. The authority must match the provider declared for this
        // package, or getUriForFile throws.
        if (file.exists())
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);

        Intent shareIntent = new Intent(save1.this,
                Photoshare.class);
        shareIntent.setData(imageUri);
        shareIntent.putExtra("appname", appname);
        shareIntent.putExtra("NativeAdId", "YOUR_NATIVE_AD_PLACEMENT_ID");
        startActivity(shareIntent);
        System.gc();
        // When no ad has loaded yet, showing is skipped, so sharing never waits on the ad.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    private String saveImageFoShare(String folder_name, int quality, Bitmap finalBitmap) {
        String path = Environment.getExternalStorageDirectory() + File.separator + folder_name + File.separator;
        File sdCard = new File(path);
        sdCard.mkdirs();
        String fname = null;
        try {
            fname = path + UUID.randomUUID().toString() + ".jpg";
            File file = new File(fname);
            if (file.exists())
                file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = new FileOutputStream(file);

            final BufferedOutputStream bos = new BufferedOutputStream(out);

            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);

                bos.flush();
            } catch (NullPointerException e) {
            }

            bos.close();
            MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (IOException ignored) {

        }
        return fname;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes straight after this, whether or not an ad was ready to show.
        if (interstitialBackPress.isLoaded()) {
            interstitialBackPress.show();
        }
        super.onBackPressed();
    }

    /**
     * Writes finalBitmap as name.jpg in a Mirror Magic folder under external storage, then asks
     * the media scanner to index it. The path is stored before any I/O and returned even if
     * opening or compressing fails. Every exception is swallowed, so callers must check that the
     * file exists.
     */
    public String SaveImage(String name, int quality, Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        String path = root + "/" + "Mirror Magic" + "/";

        File myDir = new File(path);

        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up later as an exception when the stream is opened.
        if (!myDir.exists()) {
            myDir.mkdirs();

        }

        try {

            shareImageFileName = path + name + ".jpg";
            File file = new File(path, name + ".jpg");
            FileOutputStream out = new FileOutputStream(file);

            final BufferedOutputStream bos = new BufferedOutputStream(out);

            finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);

            bos.flush();
            bos.close();
            MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception k) {
        }
        return shareImageFileName;
    }

}
