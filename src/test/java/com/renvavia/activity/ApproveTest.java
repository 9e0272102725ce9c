/*
 * Runs the certification screen, which needs three photos (identity card front and back, business
 * licence) and two numbers before it submits. Each photo is chosen from a popup menu: camera or
 * gallery, always followed by a crop. The test plays those outside apps by writing solid-colour
 * JPEG files where asked and feeding results back with receiveResult. After a successful save,
 * reopening the screen loads the stored photos and numbers and hides the save button. The colours
 * let the test check that each photo came back in its own slot.
 */
package com.renvavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Certification. The device's camera, gallery and crop apps are played here: each returns its
 * result, and the camera and the crop write the file they were asked to write.
 */
public class ApproveTest extends AppTestCase {

    /**
     * The toast the screen shows when it opens for a member with nothing approved.
     */
    static final String NOT_APPROVED = "您的认证信息未通过,或者您还没有提交认证信息！";

    /**
     * Fills a 50×40 image with one colour and writes it as JPEG, creating missing parent
     * directories first. ImageIO.write returns false when it has no writer for the format, hence
     * the assertion.
     */
    static void writeJpeg(String path, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(50, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 40; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        new File(path).getParentFile().mkdirs();
        assertTrue(ImageIO.write(image, "jpg", new File(path)));
    }

    /** Crop files are named by the second, so each crop waits for a new one, as a user would. */
    static void nextSecond() throws InterruptedException {
        // Sleeps in 20 ms steps until the whole-second count changes. For example, a call at
        // 12.980 s returns at or just after 13.000 s.
        long now = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == now) {
            Thread.sleep(20);
        }
    }

    /** A photo, not the placeholder drawable the layout shows. */
    static boolean showsPhoto(Activity screen, int id) {
        // A bitmap decoded from a file reports a created-from resource id of -1 in Robolectric,
        // while the layout's placeholder carries its R.drawable id.
        Drawable shown = ((ImageView) screen.findViewById(id)).getDrawable();
        return shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == -1;
    }

    /** Taps the picture, chooses from the menu and returns the request the app started. */
    static Intent choose(MyApproveActivity approve, int picture, int menuItem) {
        // The menu is a PopupWindow, found through the application shadow. Tapping an item must
        // dismiss it and start an activity for result, whose intent is taken and returned.
        approve.findViewById(picture).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(menuItem).performClick();
        assertFalse(menu.isShowing());
        return shadowOf(approve).getNextStartedActivityForResult().intent;
    }

    /** The gallery returns a picture, and the crop app writes it (or is cancelled: null colour). */
    static void pickAndCrop(MyApproveActivity approve, int picture, Integer rgb) throws Exception {
        // Waiting for a new second keeps this crop's output file name apart from the previous one.
        nextSecond();
        Intent pick = choose(approve, picture, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The gallery's reply carries the chosen file as its data Uri, and the app must hand that
        // same Uri to the crop request.
        File chosen = File.createTempFile("gallery", ".jpg");
        writeJpeg(chosen.getPath(), 0x808080);
        shadowOf(approve).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Intent crop = shadowOf(approve).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(chosen), crop.getData());
        crop(approve, crop, rgb);
    }

    /**
     * With a colour, the crop app writes its result to the "output" Uri extra and replies
     * RESULT_OK. With null, it writes nothing and replies RESULT_CANCELED.
     */
    static void crop(MyApproveActivity approve, Intent crop, Integer rgb) throws IOException {
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        if (rgb != null) {
            writeJpeg(((Uri) crop.getParcelableExtra("output")).getPath(), rgb);
        }
        shadowOf(approve).receiveResult(crop, rgb != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /**
     * The approve screen is built from the exact intent the main screen started, so it gets
     * whatever extras the app put there.
     */
    static MyApproveActivity openApprove(MainActivity main) {
        main.findViewById(R.id.my_approve).performClick();
        return Robolectric.buildActivity(MyApproveActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void threePhotosAndTheNumbersAreApprovedAndShownAfterwards() throws Exception {
        // External storage is reported as mounted for the whole test, so the app sees mounted
        // storage for the files it names.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerMember("13800000001", "secret", "1");
        MainActivity main = logIn("13800000001", "secret");
        main.findViewById(R.id.LeaseOrders_button).performClick();
        MyApproveActivity approve = openApprove(main);
        waitForToast(NOT_APPROVED);
        assertFalse(showsPhoto(approve, R.id.identity_card_imgview_front));
        Button save = (Button) approve.findViewById(R.id.navigationRightBtn);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("保存", save.getText().toString());

        // The back first: the still-empty front then asks for its own photo.
        pickAndCrop(approve, R.id.identity_card_imgview_back, 0x00FF00);
        assertTrue(showsPhoto(approve, R.id.identity_card_imgview_back));
        assertFalse(showsPhoto(approve, R.id.identity_card_imgview_front));

        // The front by camera: the crop is asked to cut the photo the camera wrote.
        nextSecond();
        Intent camera = choose(approve, R.id.identity_card_imgview_front, R.id.btn_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told where to save through EXTRA_OUTPUT. The fake camera writes a red JPEG
        // there and replies with no data, so the app must use the file it named.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(photo.getPath(), 0xFF0000);
        shadowOf(approve).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(approve).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getData());
        crop(approve, crop, 0xFF0000);
        assertTrue(showsPhoto(approve, R.id.identity_card_imgview_front));

        // A taken photo opens large, and a tap closes it.
        approve.findViewById(R.id.identity_card_imgview_front).performClick();
        Intent show = shadowOf(approve).getNextStartedActivity();
        // Tapping a filled picture opens the large view, passing the cropped file's path in "url".
        assertEquals(((Uri) crop.getParcelableExtra("output")).getPath(), show.getStringExtra("url"));
        ShowImgActivity large = Robolectric.buildActivity(ShowImgActivity.class, show).setup().get();
        assertEquals("大图预览", ((TextView) large.findViewById(R.id.navigation_title)).getText().toString());
        assertTrue(showsPhoto(large, R.id.myimage));
        large.findViewById(R.id.myimage).performClick();
        // A tap on the large picture closes that screen.
        assertTrue(large.isFinishing());

        pickAndCrop(approve, R.id.the_business_license_imgview, 0x0000FF);
        assertTrue(showsPhoto(approve, R.id.the_business_license_imgview));

        type(approve, R.id.identity_card_edittext, "43010019900101123X");
        type(approve, R.id.the_business_license, "91430100MA4L000000");
        save.performClick();
        waitForToast("提交认证成功，请耐心等待审核！");
        assertTrue(approve.isFinishing());

        MyApproveActivity approved = openApprove(main);
        int[] ids = {R.id.identity_card_imgview_front, R.id.identity_card_imgview_back,
                R.id.the_business_license_imgview};
        // The saved record loads asynchronously, so this waits until all three slots show photos.
        waitFor(() -> showsPhoto(approved, ids[0]) && showsPhoto(approved, ids[1]) && showsPhoto(approved, ids[2]));
        // The server was sent front, back and licence in their places.
        int[] colours = {0xFF0000, 0x00FF00, 0x0000FF};
        for (int i = 0; i < 3; i++) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) approved.findViewById(ids[i])).getDrawable()).getBitmap();
            // JPEG changes colours slightly, so only the top bit of each channel is compared. For
            // example, red 0xFF0000 & 0x808080 = 0x800000, and a decoded 0xFE0203 gives 0x800000
            // too. Front, back and licence keep their own colours even though the back was picked
            // first.
            assertEquals(colours[i] & 0x808080, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) & 0x808080);
        }
        assertEquals("43010019900101123X",
                ((TextView) approved.findViewById(R.id.identity_card_edittext)).getText().toString());
        assertEquals("91430100MA4L000000",
                ((TextView) approved.findViewById(R.id.the_business_license)).getText().toString());
        // Once certification is submitted, the save button is no longer visible.
        assertNotEquals(View.VISIBLE, approved.findViewById(R.id.navigationRightBtn).getVisibility());
    }

    @Test
    public void saveChecksTheFormAndACancelledPhotoIsAskedForAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerMember("13800000001", "secret", "1");
        MainActivity main = logIn("13800000001", "secret");
        main.findViewById(R.id.LeaseOrders_button).performClick();
        MyApproveActivity approve = openApprove(main);
        waitForToast(NOT_APPROVED);
        View save = approve.findViewById(R.id.navigationRightBtn);
        // Both numbers are filled but no photo is, and save is still refused.
        type(approve, R.id.identity_card_edittext, "43010019900101123X");
        type(approve, R.id.the_business_license, "91430100MA4L000000");
        save.performClick();
        assertEquals("请完善信息！！！", ShadowToast.getTextOfLatestToast());

        pickAndCrop(approve, R.id.identity_card_imgview_front, 0xFF0000);
        pickAndCrop(approve, R.id.identity_card_imgview_back, 0x00FF00);
        // A cancelled camera keeps no photo, so the picture asks again; so does a cancelled crop,
        // which leaves the picture as it was and writes no file.
        Intent camera = choose(approve, R.id.the_business_license_imgview, R.id.btn_take_photo);
        // After a cancelled camera, the same picture is tried again through the gallery with a
        // cancelled crop. The placeholder drawable shows that nothing replaced it.
        shadowOf(approve).receiveResult(camera, Activity.RESULT_CANCELED, null);
        pickAndCrop(approve, R.id.the_business_license_imgview, null);
        assertEquals(R.drawable.photo_button_button, shadowOf(((ImageView) approve
                .findViewById(R.id.the_business_license_imgview)).getDrawable()).getCreatedFromResId());
        save.performClick();
        assertEquals("请完善信息！！！", ShadowToast.getTextOfLatestToast());
        pickAndCrop(approve, R.id.the_business_license_imgview, 0x0000FF);
        // With all three photos present, a 16-character identity number fails the format check and
        // the screen stays open.
        type(approve, R.id.identity_card_edittext, "4301001990010112");
        save.performClick();
        assertEquals("身份证格式不正确，请检查后再输入", ShadowToast.getTextOfLatestToast());
        assertFalse(approve.isFinishing());
    }
}
