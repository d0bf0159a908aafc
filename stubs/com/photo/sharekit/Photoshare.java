/*
 * Small working replacement for the share kit's Photoshare screen, which no registry here serves:
 * it hands the picture in its intent's data to the system's share chooser, titled with the
 * "appname" extra, and closes.
 */
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Photoshare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, getIntent().getData());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getIntent().getStringExtra("appname")));
        finish();
    }
}
