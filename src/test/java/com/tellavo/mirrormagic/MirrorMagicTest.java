/*
 * Drives the app's screens under Robolectric: it launches the launcher activity with a chosen
 * number of shadow cameras, presses its buttons and builds each started activity from the intent
 * that started it. The screens share MirrorHome's static fields, so resetStatics restores them
 * before every test. Camera choices go through Seett's list and dialog, and pausing and resuming
 * home shows the new id being opened. Sharing is followed from save1's written JPEG through the
 * Photoshare stub to the chooser it starts.
 */
package com.tellavo.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MirrorMagicTest {

    /** Hands the jpeg callback a real 4 x 3 JPEG, as a device's camera does. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // The shutter and raw callbacks are ignored, and a 4 x 3 bitmap compressed at quality
            // 90 becomes the JPEG bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Called at once rather than later, so bmp11 is set and save1 started before
            // performClick returns.
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void resetStatics() {
        MirrorHome.cameraID = 0;
        // A 40 x 30 picture lets save1 be built directly with something to show, and a null bmppp
        // means no frame.
        MirrorHome.bmp11 = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        MirrorHome.bmppp = null;
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as Android does, with its preview surface created. */
    private static ActivityController<? extends Activity> launch(int cameras) throws Exception {
        // Registering ids 0 to cameras - 1 is what makes Camera.getNumberOfCameras return cameras.
        for (int i = 0; i < cameras; i++)
            ShadowCamera.addCameraInfo(i, new Camera.CameraInfo());
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the manifest, rather than naming MirrorHome, also
        // checks that MirrorHome is the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) home.get().findViewById(R.id.preview)).getFakeSurfaceHolder();
        // The fake holder only records callbacks, so each one, MirrorHome among them, gets
        // surfaceCreated by hand to start the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        return home;
    }

    /** The activity that from started, checked to be cls and started from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The intent is removed from the queue, so a second call returns the next start; null when
        // none is left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static AlertDialog openCameraDialog(Seett seett) {
        // Item 0 of Seett's list is the one expected to open the camera dialog.
        shadowOf(seett.getListView()).performItemClick(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Bitmap shown(Activity activity, int id) {
        // A null drawable gives null, which is how save1's frame being absent is checked.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void startCountsCamerasPreviewsCameraIdAndOpensSettings() throws Exception {
        MirrorHome home = (MirrorHome) launch(2).get();
        assertEquals(2, MirrorHome.cameraCount);
        assertEquals(MirrorHome.cameraID, ShadowCamera.getLastOpenedCameraId());
        // Previewing here proves the surface from launch and the camera from onResume met in
        // startPreview.
        assertTrue(shadowOf(home.camera).isPreviewing());
        home.findViewById(R.id.setting_but).performClick();
        next(home, Seett.class);
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void captureKeepsThePictureAndOpensSave1() throws Exception {
        Activity home = launch(1).get();
        home.findViewById(R.id.capture_but).performClick();
        assertEquals(4, MirrorHome.bmp11.getWidth());
        // assertSame requires the very bitmap object in bmp11, not an equal copy.
        assertSame(MirrorHome.bmp11, shown(next(home, save1.class), R.id.picher_img));
    }

    @Test
    public void informationShowsItsText() throws Exception {
        Activity home = launch(1).get();
        home.findViewById(R.id.info_but).performClick();
        TextView text = (TextView) ((ViewGroup) next(home, Information.class)
                .findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Mirror Magic"));
    }

    @Test
    public void seettChoosesFrontThenBackAndThePreviewFollows() throws Exception {
        ActivityController<? extends Activity> home = launch(2);
        home.get().findViewById(R.id.setting_but).performClick();
        Seett seett = next(home.get(), Seett.class);
        AlertDialog dialog = openCameraDialog(seett);
        assertEquals("Select one Digit", shadowOf(dialog).getTitle());
        // Item 0 is front, id 1, and the id changes on the item click, before OK is pressed.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(1, MirrorHome.cameraID);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dismissal posted by the OK click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, MirrorHome.cameraID);

        // Pausing releases the camera and resuming reopens cameraID 1; surfaceDestroyed is never
        // called, so the surface is still set and onResume restarts the preview.
        home.pause().resume();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(((MirrorHome) home.get()).camera).isPreviewing());

        // A second dialog from the same Seett, where item 1 picks the back camera, id 0.
        shadowOf(openCameraDialog(seett)).clickOnItem(1);
        assertEquals(0, MirrorHome.cameraID);
    }

    @Test
    public void seettFrontWithOneCameraToastsAndKeepsTheId() throws Exception {
        Activity home = launch(1).get();
        home.findViewById(R.id.setting_but).performClick();
        shadowOf(openCameraDialog(next(home, Seett.class))).clickOnItem(0);
        assertEquals("Front Camera Not avilable", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MirrorHome.cameraID);
    }

    @Test
    public void save1ShowsThePictureAndAFrameOnlyWhenOneExists() {
        save1 plain = Robolectric.buildActivity(save1.class).setup().get();
        assertSame(MirrorHome.bmp11, shown(plain, R.id.picher_img));
        assertNull(shown(plain, R.id.frame_img));

        // Set before building so save1's onCreate sees a frame to show.
        MirrorHome.bmppp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        save1 framed = Robolectric.buildActivity(save1.class).setup().get();
        assertSame(MirrorHome.bmp11, shown(framed, R.id.picher_img));
        assertSame(MirrorHome.bmppp, shown(framed, R.id.frame_img));
    }

    @Test
    public void shareWritesAJpegAndHandsItsContentUriThroughPhotoshareToTheChooser() {
        save1 screen = Robolectric.buildActivity(save1.class).setup().get();
        screen.findViewById(R.id.share_but).performClick();
        Intent toPhotoshare = shadowOf(screen).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), toPhotoshare.getComponent().getClassName());
        assertEquals("Mirror Magic", toPhotoshare.getStringExtra("appname"));
        assertNotNull(toPhotoshare.getStringExtra("NativeAdId"));
        Uri uri = toPhotoshare.getData();
        // FileProvider authority, then the "external" path name, the folder "Mirror Magic" with
        // its space encoded as %20, and a 36-character UUID file name.
        assertTrue(uri.toString(), uri.toString().matches(
                "content://com\\.tellavo\\.mirrormagic\\.fileprovider/external/Mirror%20Magic/[0-9a-f-]{36}\\.jpg"));
        // Maps the URI back to a file, assuming the "external" path points at the external storage
        // root.
        File file = new File(Environment.getExternalStorageDirectory(), "Mirror Magic/" + uri.getLastPathSegment());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved width equalling child_rel's width shows that view was what got drawn into the
        // file.
        assertEquals(screen.findViewById(R.id.child_rel).getWidth(), saved.getWidth());

        Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, toPhotoshare).setup().get();
        Intent chooser = shadowOf(photoshare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Photoshare finishes in onCreate once it has started the chooser.
        assertTrue(photoshare.isFinishing());
    }

    @Test
    public void backPressClosesSave1() {
        save1 screen = Robolectric.buildActivity(save1.class).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
