/*
 * Robolectric tests that publish a listing through each category's form and read it back.
 * openForm() builds the category's item list, taps an item and builds the form that item starts.
 * fill(), pickRegion() and pickOption() set text fields and popup list choices, and addPhoto()
 * plays the camera, album and crop apps; top() and paid() buy top placement through the payment
 * screen. listed() and detail() then find the one listing in its category list and open its detail
 * screen. MediaStoreProvider answers the app's MediaStore queries and calls from a static picture
 * list that each test empties first.
 */
package com.renvavia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.viewpagerfragmentguide.R;
import com.renvavia.commodity.details.activity.CarSizeDetailsActivity;
import com.renvavia.commodity.details.activity.CommodityDetailsActivity;
import com.renvavia.commodity.details.activity.FireMallDetailsActivity;
import com.renvavia.commodity.details.activity.MechanicalDetailsActivity;
import com.renvavia.commodity.details.activity.RecruitDetailsActivity;
import com.renvavia.commodity.details.activity.WantedDetailsActivity;
import com.renvavia.testsupport.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six publish forms, each opened from its category's item list: region, options, photos, top
 * placement and the listing they publish.
 */
public class PublishFormTest extends AppTestCase {

    @Before
    public void mountStorageAndMediaStore() {
        // Each test starts with mounted external storage, an empty picture list, and the provider
        // bound to MediaStore's authority, so the app's MediaStore queries and calls reach it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreProvider.pictures.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * The device's MediaStore: the album pictures, and the scan the platform asks of it when a
     * file Uri goes to the camera (it answers the picture's content Uri).
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the app's calls and the test share one list. A picture's index here is the id
         * in the content Uri handed out for it.
         */
        static final List<File> pictures = new ArrayList<File>();

        static File picture(Uri uri) {
            // The Uri's trailing id is used as the list index, so only ids within the list
            // resolve; any other id throws IndexOutOfBoundsException.
            return pictures.get((int) ContentUris.parseId(uri));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any method name is accepted, and arg is taken as a file path. The first call answers
            // id 0, the second id 1, and so on.
            pictures.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size() - 1));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor keeps the caller's projection, and the named add only fills columns that
            // are in it. Selection, arguments and order are ignored. Rows come in list order, with
            // the folder's path as bucket id and the folder's name as display name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File picture : pictures) {
                cursor.newRow().add(MediaStore.Images.Media.DATA, picture.getPath())
                        .add(MediaStore.Images.Media.BUCKET_ID, picture.getParent())
                        .add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, picture.getParentFile().getName());
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing; only call() adds pictures.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- playing the user ----

    /** Taps a list, grid or gallery item once it is laid out. */
    static void tap(AdapterView<?> list, int position) {
        // setSelection brings the item into the laid-out range. The child index is the position
        // minus the first visible position.
        list.setSelection(position);
        waitFor(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        // performItemClick fires the list's item click listener with the item's view, position and
        // id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    private static PopupWindow popup() {
        // Robolectric's application shadow keeps the latest PopupWindow the app has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A list of the popup on show, or null. */
    private static ListView popupList(int id) {
        PopupWindow popup = popup();
        // Null while no popup shows, so waits can poll this until the list is up.
        return popup == null || !popup.isShowing() ? null : (ListView) popup.getContentView().findViewById(id);
    }

    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any showing dialog counts as loading. The pickers wait for it to go before tapping.
        return dialog != null && dialog.isShowing();
    }

    private static void choose(int listId, int position) {
        // The popup's lists fill after their data arrives, so the wait needs the list shown,
        // visible and holding more than position items.
        waitFor(() -> popupList(listId) != null && popupList(listId).getVisibility() == View.VISIBLE
                && popupList(listId).getCount() > position);
        tap(popupList(listId), position);
    }

    /** Picks 长沙市, 浏阳市, 集里街道 in the region dropdown. */
    static void pickRegion(Activity form) {
        form.findViewById(R.id.im_la).performClick();
        // Each level's choice fills the next list. The three first items build the address text
        // checked below, and the third choice closes the popup.
        choose(R.id.city_1_list, 0);
        choose(R.id.city_1_list_2, 0);
        choose(R.id.city_1_list_3, 0);
        assertEquals("长沙市浏阳市集里街道", text(form, R.id.address_et));
        assertFalse(popup().isShowing());
    }

    /** Opens an option picker, waits for its list and picks the item at the position. */
    static String pickOption(Activity form, int field, int position) {
        form.findViewById(field).performClick();
        waitFor(() -> popupList(R.id.city_1_list) != null && popupList(R.id.city_1_list).getCount() > position
                && !loading());
        tap(popupList(R.id.city_1_list), position);
        // The field's own text then shows the picked option, which the tests compare to the
        // expected label.
        return text(form, field);
    }

    static Runnable set(Activity form, int id, String text) {
        // Returned as a Runnable so checks() can run the mend later, after its toast.
        return () -> ((TextView) form.findViewById(id)).setText(text);
    }

    static Runnable click(Activity form, int id) {
        return () -> form.findViewById(id).performClick();
    }

    static void fill(Activity form, Object... idThenText) {
        // Arguments come in id, text pairs. An odd count ends in ArrayIndexOutOfBoundsException,
        // and a wrong order ends in ClassCastException.
        for (int i = 0; i < idThenText.length; i += 2) {
            set(form, (Integer) idThenText[i], (String) idThenText[i + 1]).run();
        }
    }

    /** A small real JPEG, as the device's camera, album or crop would write it. */
    static File jpeg(File file, int color) throws IOException {
        // The parent folder is made first so files can go into new folders such as DCIM. The
        // bitmap is 50 by 40 pixels of one colour, written at quality 90.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Gallery gallery(Activity form) {
        return (Gallery) form.findViewById(R.id.myGallery1);
    }

    /** Opens the photo menu from the "+" tile and chooses one of its buttons. */
    static void photoMenu(Activity form, int button) {
        Gallery gallery = gallery(form);
        // The last gallery item is the "+" tile, and tapping it must show the photo menu popup.
        tap(gallery, gallery.getCount() - 1);
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(button).performClick();
    }

    /** Adds a photo by camera or album; the test plays the camera, album and crop apps. */
    static void addPhoto(Activity form, boolean camera) throws IOException {
        // The count before adding, which must grow by exactly one once the crop returns.
        int count = gallery(form).getCount();
        photoMenu(form, camera ? R.id.btn_take_photo : R.id.btn_pick_photo);
        ShadowActivity shadow = shadowOf(form);
        Intent source = shadow.getNextStartedActivityForResult().intent;
        Uri picture;
        if (camera) {
            assertEquals("android.media.action.IMAGE_CAPTURE", source.getAction());
            // The output extra is a content Uri from MediaStoreProvider.call(), so picture() maps
            // it back to the file the test writes the shot into.
            File shot = MediaStoreProvider.picture((Uri) source.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            picture = Uri.fromFile(jpeg(shot, Color.RED));
            // The camera returns RESULT_OK with no data, because the shot is already at the output
            // Uri.
            shadow.receiveResult(source, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, source.getAction());
            // Album files are named by the gallery count, so a second album photo does not
            // overwrite the first.
            picture = Uri.fromFile(jpeg(new File(form.getCacheDir(), "album" + count + ".jpg"), Color.BLUE));
            shadow.receiveResult(source, Activity.RESULT_OK, new Intent().setData(picture));
        }
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Either source must be followed by a crop of that same picture. Its "output" extra is a
        // file path, where the test writes the cropped image before returning RESULT_OK.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()), Color.GREEN);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(count + 1, gallery(form).getCount());
    }

    static void longPress(Activity form, int position) {
        Gallery gallery = gallery(form);
        // The long-click listener is called directly, with no view and the position as id.
        gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, position, position);
    }

    static void publish(Activity form) {
        form.findViewById(R.id.navigationRightBtn).performClick();
    }

    /** Publishes without top placement: the form says so and closes. */
    static void published(Activity form) {
        publish(form);
        // Publishing finishes the form once it is done, so the wait comes before reading its
        // toast.
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** Loads the top prices and picks the button of that period. */
    static void top(Activity form, int button) {
        form.findViewById(R.id.dingzhi).performClick();
        // The top prices load before the period buttons show, so the wait needs the button visible
        // and no dialog showing.
        waitFor(() -> form.findViewById(button).getVisibility() == View.VISIBLE && !loading());
        form.findViewById(button).performClick();
    }

    /** Publishes with top placement: the form opens the payment screen and closes when it returns. */
    static Intent paid(Activity form) {
        publish(form);
        ShadowActivity shadow = shadowOf(form);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll pops one started intent and skips any with another request code, until the
        // payment screen's request 55 appears.
        waitFor(() -> (next[0] = shadow.getNextStartedActivityForResult()) != null && next[0].requestCode == 55);
        Intent repay = next[0].intent;
        assertEquals(MyRepayActivity.class.getName(), repay.getComponent().getClassName());
        assertFalse(form.isFinishing());
        // The form stays open until the payment screen returns, and even RESULT_CANCELED closes
        // it.
        shadow.receiveResult(repay, Activity.RESULT_CANCELED, null);
        assertTrue(form.isFinishing());
        return repay;
    }

    /** Taps publish and expects each toast in turn, mending the field it names before the next tap. */
    static void checks(Activity form, Object... toastThenMend) {
        for (int i = 0; i < toastThenMend.length; i += 2) {
            publish(form);
            // Each tap's toast is read at once, with no wait, and then the field it names is
            // mended.
            assertEquals(toastThenMend[i], ShadowToast.getTextOfLatestToast());
            ((Runnable) toastThenMend[i + 1]).run();
        }
        publish(form);
        // With every pair mended, the photo check is the last one left, so the form still refuses
        // and stays open. With no pairs, this is the only check.
        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    // ---- the shop's side ----

    private void member(String type) throws IOException {
        // The same number each time; type is passed as registerMember's third argument.
        registerMember("13900000000", "pw", type);
        logIn("13900000000", "pw");
    }

    /** Opens a category's item list as the publish tab does, taps an item and starts its form. */
    static Activity openForm(String top, String name, int item) throws ClassNotFoundException {
        PublishDetailsActivity details = Robolectric.buildActivity(PublishDetailsActivity.class,
                new Intent().putExtra("ID", top).putExtra("name", name)).setup().get();
        ListView groups = (ListView) details.findViewById(R.id.listView1i);
        // The item groups load after the screen starts, so the wait needs a first row before its
        // grid can be tapped.
        waitFor(() -> groups.getChildCount() > 0);
        tap((GridView) groups.getChildAt(0).findViewById(R.id.publish_details_three), item);
        Intent form = shadowOf(details).getNextStartedActivityForResult().intent;
        // The form's class comes from the started intent's component and is built with that
        // intent, so the test runs whichever form the item chose.
        return Robolectric.buildActivity(Class.forName(form.getComponent().getClassName())
                .asSubclass(Activity.class), form).setup().get();
    }

    /** The one listing of the item's list, as the category list screen shows it. */
    private static JSONObject listed(String smallid) {
        // Dropping the last four characters of the item id gives the top id: "10101" gives "1",
        // and "20102" gives "2".
        ListView rows = (ListView) ListingTestCase.categoryList(smallid.substring(0, smallid.length() - 4),
                smallid).findViewById(R.id.xiangqing_lv);
        assertEquals(1, ListingTestCase.titles(rows).size());
        // The single listing is read at adapter position 1, and fastjson turns that item into a
        // JSONObject.
        return (JSONObject) JSON.toJSON(rows.getAdapter().getItem(1));
    }

    /** Opens the listing's detail screen and waits for its title. */
    private static Activity detail(Class<? extends Activity> screen, JSONObject row) {
        Activity shown = Robolectric.buildActivity(screen, new Intent().putExtra("id", row.getString("id")))
                .setup().get();
        // The title matches the row's name only once the detail has loaded, so the later checks
        // read loaded views.
        waitFor(() -> row.getString("name").equals(text(shown, R.id.title)));
        return shown;
    }

    private static void shows(Activity screen, String... texts) {
        // Every given text must appear somewhere among the window's texts, in any order.
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
    }

    private static int photos(Activity screen) {
        // The count of children of viewGroup, which the tests compare with the number of photos
        // uploaded.
        return ((ViewGroup) screen.findViewById(R.id.viewGroup)).getChildCount();
    }

    // ---- one test a form ----

    @Test
    public void aManufacturerListingIsPublishedWithCameraAndAlbumPhotos() throws Exception {
        member("3");
        // The item ids the tests expect are the top id, then 01, then the item's one-based
        // position in two digits: top 1 and item 0 give 10101.
        Activity form = openForm("1", "花炮厂商", 0);
        assertTrue(form instanceof PublisHmanufacturerActivity);
        fill(form, R.id.title, "出售礼花弹", R.id.ed_company_name, "某某花炮厂", R.id.ed_name, "张三",
                R.id.num_ph, "13800138000", R.id.et_dz, "花炮大道8号", R.id.content_et, "大量现货");
        pickRegion(form);
        addPhoto(form, true);
        addPhoto(form, false);
        published(form);

        JSONObject row = listed("10101");
        assertEquals("出售礼花弹", row.getString("name"));
        Activity detail = detail(CommodityDetailsActivity.class, row);
        // The detail joins the picked region and the street text into one address.
        shows(detail, "某某花炮厂", "张三", "13800138000", "长沙市浏阳市集里街道花炮大道8号", "大量现货");
        assertEquals(2, photos(detail));
    }

    @Test
    public void aFireMallListingIsPublishedWithSevenDaysOnTop() throws Exception {
        member("3");
        Activity form = openForm("2", "花炮商城", 1);
        fill(form, R.id.title, "出售鞭炮", R.id.ed_company_name, "某某商行", R.id.ed_name, "李四",
                R.id.num_ph, "13800138001", R.id.prce, "120", R.id.et_dz, "商城路1号", R.id.content_et, "整箱批发");
        // Option pickers return the label shown after picking; position 1 of the first list reads
        // 九成新.
        assertEquals("九成新", pickOption(form, R.id.spinner, 1));
        assertEquals("100以上", pickOption(form, R.id.shuliang, 2));
        form.findViewById(R.id.publish_bt_nv).performClick();
        pickRegion(form);
        addPhoto(form, true);
        top(form, R.id.publish_bt_tow);
        // Picking a period writes its days and price into the button's label.
        assertEquals("7天/30元", text(form, R.id.publish_bt_tow));
        Intent repay = paid(form);
        // The payment screen gets the period's days as DATA and its price as money, the 7 and 30
        // of the label.
        assertEquals("7", repay.getStringExtra("DATA"));
        assertEquals("30", repay.getStringExtra("money"));

        JSONObject row = listed("20102");
        // The listing already exists at payment time, because the payment screen's ID is the new
        // listing's id.
        assertEquals(row.getString("id"), repay.getStringExtra("ID"));
        shows(detail(FireMallDetailsActivity.class, row), "九成新", "100以上", "120元", "出售", "某某商行");
    }

    @Test
    public void aMachineryListingIsPublished() throws Exception {
        member("1");
        Activity form = openForm("5", "二手机械", 0);
        assertTrue(form instanceof PublisSparklerActivity);
        // The street text is left empty, so the detail's address below is the region alone.
        fill(form, R.id.title, "转让装药机", R.id.ed_company_name, "某某机械", R.id.ed_name, "王五",
                R.id.num_ph, "13800138002", R.id.prce, "8000", R.id.et_dz, "", R.id.content_et, "九成新装药机");
        assertEquals("全新", pickOption(form, R.id.spinner, 0));
        assertEquals("1-10", pickOption(form, R.id.shuliang, 0));
        pickRegion(form);
        addPhoto(form, false);
        published(form);

        Activity detail = detail(MechanicalDetailsActivity.class, listed("50101"));
        shows(detail, "全新", "1-10", "8000元", "长沙市浏阳市集里街道", "九成新装药机");
    }

    @Test
    public void aJobSeekerListingIsPublishedWithThirtyDaysOnTop() throws Exception {
        member("1");
        Activity form = openForm("7", "求职", 0);
        assertTrue(form instanceof PublisApplyActivity);
        fill(form, R.id.title, "求职普工", R.id.ed_name, "赵六", R.id.ed_nl, "30", R.id.num_ph, "13800138003",
                R.id.et_dz, "集里路2号", R.id.content_et, "能吃苦");
        form.findViewById(R.id.publish_nan).performClick();
        assertEquals("烟花制造", pickOption(form, R.id.spinner, 0));
        assertEquals("五险一金", pickOption(form, R.id.spinner_tow, 1));
        pickRegion(form);
        addPhoto(form, true);
        top(form, R.id.publish_bt_fo);
        Intent repay = paid(form);
        assertEquals("30", repay.getStringExtra("DATA"));
        assertEquals("90", repay.getStringExtra("money"));

        // The detail adds 岁 to the age typed.
        shows(detail(WantedDetailsActivity.class, listed("70101")), "男", "30岁", "烟花制造", "五险一金", "能吃苦");
    }

    /** 招聘 is in no member's list (only the guest's, who cannot publish): opened as the tab would pass it. */
    @Test
    public void aRecruitmentListingIsPublished() throws Exception {
        member("2");
        Activity form = openForm("8", "招聘", 1);
        assertTrue(form instanceof PublisRecruitActivity);
        fill(form, R.id.title, "招聘技术工", R.id.ed_company_name, "装药技术员", R.id.ed_name, "孙七",
                R.id.num_ph, "13800138004", R.id.et_dz, "工业园3号", R.id.content_et, "三年经验");
        assertEquals("1-5", pickOption(form, R.id.spinner, 0));
        assertEquals("机械加工", pickOption(form, R.id.spinner_tow, 1));
        pickRegion(form);
        addPhoto(form, true);
        published(form);

        // The detail adds 人 to the picked headcount 1-5.
        shows(detail(RecruitDetailsActivity.class, listed("80102")), "装药技术员", "1-5人", "三年经验");
    }

    @Test
    public void aLitTransportListingIsPublishedWithOneDayOnTop() throws Exception {
        member("2");
        Activity form = openForm("9", "运输车辆", 0);
        assertTrue(form instanceof PublisCarriageCarActivity);
        fill(form, R.id.title, "危险品运输", R.id.ed_company_name, "某某物流", R.id.ed_chepaihao, "湘A12345",
                R.id.ed_name, "周八", R.id.num_ph, "13800138005", R.id.et_dz, "物流园", R.id.content_et, "持证上岗");
        assertEquals("6.8", pickOption(form, R.id.spinner, 1));
        assertEquals("全国", pickOption(form, R.id.spinner_tow, 2));
        form.findViewById(R.id.publish_nan).performClick();
        pickRegion(form);
        addPhoto(form, false);
        top(form, R.id.publish_bt_one);
        assertEquals("5", paid(form).getStringExtra("money"));

        JSONObject row = listed("90101");
        // With publish_nan clicked, the listing reads isLit "true" and the detail shows the
        // logistics_1 drawable.
        assertEquals("true", row.getString("isLit"));
        Activity detail = detail(CarSizeDetailsActivity.class, row);
        shows(detail, "湘A12345", "全国", "持证上岗");
        assertEquals(R.drawable.logistics_1,
                shadowOf(((ImageView) detail.findViewById(R.id.my_im)).getDrawable()).getCreatedFromResId());
    }

    // ---- the rules the forms rest on ----

    private static final String SIX = "欧阳东方明珠";
    /**
     * The toast each form shows for the ten-digit number 1380013800.
     */
    private static final String BAD_PHONE = "手机格式不正确，请输入正确的格式";

    @Test
    public void everyFormStopsAtItsFirstMissingFieldWithItsToast() throws Exception {
        member("2");
        Activity h = openForm("3", "厂运工具", 0);
        // The order of checks differs by form. In this one, the phone format is checked right
        // after the number is given.
        checks(h, "请输入标题", set(h, R.id.title, "t"), "请输入公司名称", set(h, R.id.ed_company_name, "c"),
                "请输入姓名", set(h, R.id.ed_name, SIX), "姓名不能超过5个字符", set(h, R.id.ed_name, "张三"),
                "请输入联系人号码", set(h, R.id.num_ph, "1380013800"), BAD_PHONE, set(h, R.id.num_ph, "13800138000"),
                "请选择地址", (Runnable) () -> pickRegion(h), "请输入介绍内容", set(h, R.id.content_et, "c"));

        Activity fm = openForm("2", "花炮商城", 0);
        // Here the phone format is checked only after condition, quantity, price and the
        // publish_nan choice.
        checks(fm, "请输入标题", set(fm, R.id.title, "t"), "请输入公司名称", set(fm, R.id.ed_company_name, "c"),
                "请输入姓名", set(fm, R.id.ed_name, SIX), "姓名不能超过5个字符", set(fm, R.id.ed_name, "张三"),
                "请输入联系人号码", set(fm, R.id.num_ph, "1380013800"),
                "请选择新旧程度", (Runnable) () -> pickOption(fm, R.id.spinner, 0),
                "请选择数量", (Runnable) () -> pickOption(fm, R.id.shuliang, 0), "请输入价格", set(fm, R.id.prce, "9"),
                "请选择出售或者收购", click(fm, R.id.publish_nan), BAD_PHONE, set(fm, R.id.num_ph, "13800138000"),
                "请选择地址", (Runnable) () -> pickRegion(fm), "请输入介绍信息", set(fm, R.id.content_et, "c"));

        Activity sp = openForm("5", "二手机械", 0);
        // This form checks the phone format after the price, with no sale choice.
        checks(sp, "请输入标题", set(sp, R.id.title, "t"), "请输入公司名称", set(sp, R.id.ed_company_name, "c"),
                "请输入姓名", set(sp, R.id.ed_name, SIX), "姓名不能超过5个字符", set(sp, R.id.ed_name, "张三"),
                "请输入联系人号码", set(sp, R.id.num_ph, "1380013800"),
                "请选择新旧程度", (Runnable) () -> pickOption(sp, R.id.spinner, 0),
                "请选择数量", (Runnable) () -> pickOption(sp, R.id.shuliang, 0), "请输入价格", set(sp, R.id.prce, "9"),
                BAD_PHONE, set(sp, R.id.num_ph, "13800138000"), "请选择地址", (Runnable) () -> pickRegion(sp),
                "请输入介绍信息", set(sp, R.id.content_et, "c"));

        Activity a = openForm("7", "求职", 0);
        // The job seeker form asks for age and sex between name and phone, and for a street after
        // the region.
        checks(a, "请输入标题", set(a, R.id.title, "t"), "请输入姓名", set(a, R.id.ed_name, SIX),
                "姓名不能超过5个字符", set(a, R.id.ed_name, "张三"), "年龄", set(a, R.id.ed_nl, "20"),
                "请选择性别", click(a, R.id.publish_bt_nv), "请输入联系人号码", set(a, R.id.num_ph, "1380013800"),
                BAD_PHONE, set(a, R.id.num_ph, "13800138000"), "请选择地址", (Runnable) () -> pickRegion(a),
                "请输入详细地址", set(a, R.id.et_dz, "d"), "请输入介绍信息", set(a, R.id.content_et, "c"));

        Activity r = openForm("8", "招聘", 0);
        // The recruitment form asks for job title, headcount and trade before the contact fields.
        checks(r, "请输入标题", set(r, R.id.title, "t"), "请输入职位名称", set(r, R.id.ed_company_name, "z"),
                "请选择招聘人数", (Runnable) () -> pickOption(r, R.id.spinner, 0),
                "请选择招聘行业", (Runnable) () -> pickOption(r, R.id.spinner_tow, 0),
                "请输入姓名", set(r, R.id.ed_name, SIX), "姓名不能超过5个字符", set(r, R.id.ed_name, "张三"),
                "请输入联系人号码", set(r, R.id.num_ph, "1380013800"), BAD_PHONE, set(r, R.id.num_ph, "13800138000"),
                "请选择地址", (Runnable) () -> pickRegion(r), "请输入职位要求", set(r, R.id.content_et, "c"));

        Activity c = openForm("9", "运输车辆", 0);
        // The transport form asks for plate and size before the name and a street after the
        // region, then the delivery area and the lit choice.
        checks(c, "请输入标题", set(c, R.id.title, "t"), "请输入公司名称", set(c, R.id.ed_company_name, "c"),
                "请输入车牌号", set(c, R.id.ed_chepaihao, "p"), "请输入车辆大小", (Runnable) () -> pickOption(c, R.id.spinner, 0),
                "请输入姓名", set(c, R.id.ed_name, SIX), "姓名不能超过5个字符", set(c, R.id.ed_name, "张三"),
                "请输入联系人号码", set(c, R.id.num_ph, "1380013800"), BAD_PHONE, set(c, R.id.num_ph, "13800138000"),
                "请起始地址选择地址", (Runnable) () -> pickRegion(c), "请输入详细地址", set(c, R.id.et_dz, "d"),
                "请选择运达区域", (Runnable) () -> pickOption(c, R.id.spinner_tow, 0),
                "请选择是否点亮", click(c, R.id.publish_bt_nv), "请输入介绍信息", set(c, R.id.content_et, "c"));
    }

    /** Fills a manufacturer form but for its photos. */
    private static void manufacturer(Activity form) {
        // No street text is filled, and forms filled this way still publish.
        fill(form, R.id.title, "出售工房", R.id.ed_company_name, "某某建筑", R.id.ed_name, "张三",
                R.id.num_ph, "13800138000", R.id.content_et, "承建工房");
        pickRegion(form);
    }

    @Test
    public void thePhotoStripTakesEightPhotosAndALongPressRemovesOne() throws Exception {
        member("2");
        Activity form = openForm("4", "厂房建设", 0);
        // Forgets the intents started so far, so the next popped request is the photo menu's.
        shadowOf(form).clearNextStartedActivities();
        photoMenu(form, R.id.btn_pick_photo);
        ShadowActivity shadow = shadowOf(form);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled album pick starts no crop.
        assertNull(shadow.getNextStartedActivityForResult());
        for (int i = 0; i < 8; i++) {
            // Camera and album alternate, four photos each.
            addPhoto(form, i % 2 == 0);
        }
        tap(gallery(form), 8);
        // With eight photos the strip shows nine items, and tapping the ninth, the "+" tile, opens
        // no menu.
        assertFalse(popup().isShowing());
        longPress(form, 8);
        // A long press on that tile removes nothing. A long press on the first photo removes one,
        // leaving 8 items and 7 photos to upload.
        assertEquals(9, gallery(form).getCount());
        longPress(form, 0);
        assertEquals(8, gallery(form).getCount());
        manufacturer(form);
        published(form);
        assertEquals(7, photos(detail(CommodityDetailsActivity.class, listed("40101"))));
    }

    @Test
    public void aSecondTapOnTheChosenPeriodDropsTopPlacement() throws Exception {
        member("2");
        Activity form = openForm("11", "花炮机械", 1);
        manufacturer(form);
        addPhoto(form, true);
        top(form, R.id.publish_bt_three);
        assertEquals(Arrays.asList("1天/5元", "7天/30元", "15天/50元", "30天/90元"),
                texts(form.findViewById(R.id.publish_rg)));
        form.findViewById(R.id.publish_bt_three).performClick();
        // A second tap on the chosen period unchecks it, so publishing opens no payment screen.
        assertFalse(((RadioButton) form.findViewById(R.id.publish_bt_three)).isChecked());
        // Clearing what was started so far makes the null below mean that publishing started
        // nothing for a result.
        shadowOf(form).clearNextStartedActivities();
        published(form);
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void theShopRefusesTheSavedLogInShortcutAndTheFormStaysOpen() throws Exception {
        member("2");
        LandingActivity.tt = 0;
        // Building the landing screen after log-in, with tt zeroed, leaves the form with a session
        // the shop refuses, as the toast shows.
        Robolectric.buildActivity(LandingActivity.class).setup();
        Activity form = openForm("10", "花炮原材料", 0);
        manufacturer(form);
        addPhoto(form, false);
        publish(form);
        // The refusal comes from the server, so the test waits for its toast instead of reading it
        // at once.
        waitFor(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /**
     * Cancels the camera, then the crop of an album picture: no crop follows and no photo is added.
     * Earlier forms' toasts are forgotten, so the next toast read is this form's.
     */
    private static void cancelPhotos(Activity form) throws IOException {
        ShadowToast.reset();
        ShadowActivity shadow = shadowOf(form);
        shadow.clearNextStartedActivities();
        photoMenu(form, R.id.btn_take_photo);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera starts no crop.
        assertNull(shadow.getNextStartedActivityForResult());
        photoMenu(form, R.id.btn_pick_photo);
        Uri picture = Uri.fromFile(jpeg(new File(form.getCacheDir(), "album.jpg"), Color.BLUE));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        // Cancelling the crop of a picked picture adds nothing, so only the "+" tile is left.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, gallery(form).getCount());
    }

    /**
     * Cancelled photos, and an album picture whose file is gone, leave nothing to upload: the form
     * still asks for a photo; a later photo publishes without top placement.
     */
    @Test
    public void aCancelledCameraOrCropOrAMissingAlbumPictureLeavesNoPhotoToUpload() throws Exception {
        member("2");
        Activity h = openForm("3", "厂运工具", 0);
        manufacturer(h);
        cancelPhotos(h);
        // With no pairs, checks() publishes once and expects only the photo toast, since every
        // other field is filled.
        checks(h);

        Activity r = openForm("8", "招聘", 0);
        fill(r, R.id.title, "招聘技术工", R.id.ed_company_name, "装药技术员", R.id.ed_name, "孙七",
                R.id.num_ph, "13800138004", R.id.content_et, "三年经验");
        pickOption(r, R.id.spinner, 0);
        pickOption(r, R.id.spinner_tow, 0);
        pickRegion(r);
        cancelPhotos(r);
        checks(r);

        Activity a = openForm("7", "求职", 0);
        fill(a, R.id.title, "求职普工", R.id.ed_name, "赵六", R.id.ed_nl, "30", R.id.num_ph, "13800138003",
                R.id.et_dz, "集里路2号", R.id.content_et, "能吃苦");
        a.findViewById(R.id.publish_nan).performClick();
        pickRegion(a);
        cancelPhotos(a);
        checks(a);
        // A picture the album lists but whose file was never written.
        MediaStoreProvider.pictures.add(new File(a.getCacheDir(), "DCIM/deleted.jpg"));
        ImagesActivity images = albums(a);
        GridView grid = (GridView) images.findViewById(R.id.images_gv);
        tap(grid, grid.getCount() - 1);
        images.findViewById(R.id.navigationRightBtn).performClick();
        back(a, images);
        // Picking the missing file adds no photo.
        assertEquals(1, gallery(a).getCount());
        // Cleared so that the photo toast read next must come from this publish and not from an
        // earlier one.
        ShadowToast.reset();
        checks(a);

        Activity fm = openForm("2", "花炮商城", 0);
        // Here photos are cancelled before the fields are filled, and a later camera photo still
        // publishes.
        cancelPhotos(fm);
        fill(fm, R.id.title, "出售烟花", R.id.ed_company_name, "某某商行", R.id.ed_name, "李四",
                R.id.num_ph, "13800138001", R.id.prce, "99", R.id.content_et, "现货");
        pickOption(fm, R.id.spinner, 0);
        pickOption(fm, R.id.shuliang, 0);
        fm.findViewById(R.id.publish_nan).performClick();
        pickRegion(fm);
        checks(fm);
        addPhoto(fm, true);
        published(fm);

        Activity sp = openForm("5", "二手机械", 0);
        cancelPhotos(sp);
        fill(sp, R.id.title, "转让机器", R.id.ed_company_name, "某某机械", R.id.ed_name, "王五",
                R.id.num_ph, "13800138002", R.id.prce, "800", R.id.content_et, "八成新");
        pickOption(sp, R.id.spinner, 0);
        pickOption(sp, R.id.shuliang, 0);
        pickRegion(sp);
        checks(sp);

        Activity c = openForm("9", "运输车辆", 0);
        cancelPhotos(c);
        fill(c, R.id.title, "普货运输", R.id.ed_company_name, "某某物流", R.id.ed_chepaihao, "湘A54321",
                R.id.ed_name, "周八", R.id.num_ph, "13800138005", R.id.et_dz, "物流园", R.id.content_et, "准时");
        pickOption(c, R.id.spinner, 0);
        pickOption(c, R.id.spinner_tow, 0);
        c.findViewById(R.id.publish_bt_nv).performClick();
        pickRegion(c);
        checks(c);
        addPhoto(c, false);
        published(c);
    }

    /** Opens the album screen from the photo menu, as request 5. */
    private static ImagesActivity albums(Activity form) {
        photoMenu(form, R.id.btn_pick_ph);
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        return Robolectric.buildActivity(ImagesActivity.class, started.intent).setup().get();
    }

    /** Hands the album screen's result back to the form. */
    private static void back(Activity form, ImagesActivity images) {
        // The album screen must have finished. Its result code and intent are delivered to the
        // form under the album screen's own intent.
        assertTrue(images.isFinishing());
        shadowOf(form).receiveResult(images.getIntent(), shadowOf(images).getResultCode(),
                shadowOf(images).getResultIntent());
    }

    private static boolean chosen(GridView grid, int position) {
        waitFor(() -> true);
        // imageButton1 showing on a tile marks that tile as chosen.
        return grid.getChildAt(position).findViewById(R.id.imageButton1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aJobSeekerPicksSeveralAlbumPhotosAtOnceUpToEight() throws Exception {
        // Eight readable album pictures in the app cache's DCIM folder.
        for (int i = 0; i < 8; i++) {
            MediaStoreProvider.pictures.add(jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                    "DCIM/p" + i + ".jpg"), Color.GRAY));
        }
        member("1");
        Activity form = openForm("7", "求职", 1);
        ImagesActivity images = albums(form);
        // Leaving by the left button adds nothing, so the strip still holds only the "+" tile.
        images.findViewById(R.id.navigationLeftImageBtn).performClick();
        back(form, images);
        assertEquals(1, gallery(form).getCount());

        images = albums(form);
        GridView grid = (GridView) images.findViewById(R.id.images_gv);
        assertEquals(8, grid.getCount());
        for (int i = 0; i < 6; i++) {
            tap(grid, i);
        }
        // Positions 0 to 5 are chosen, then 5 is let go, leaving 0 to 4. Tapping 6 makes six
        // photos, which become seven strip items with the "+" tile.
        tap(grid, 5);
        assertTrue(chosen(grid, 4));
        assertFalse(chosen(grid, 5));
        tap(grid, 6);
        images.findViewById(R.id.navigationRightBtn).performClick();
        back(form, images);
        assertEquals(7, gallery(form).getCount());

        images = albums(form);
        grid = (GridView) images.findViewById(R.id.images_gv);
        tap(grid, 5);
        tap(grid, 7);
        tap(grid, 0);
        // Photos already on the form count toward eight. Six there plus 5 and 7 makes eight, so a
        // third pick is refused with a toast.
        assertEquals("选择图片已经上线！", ShadowToast.getTextOfLatestToast());
        assertFalse(chosen(grid, 0));
        // At the limit a chosen photo can still be let go, and another one taken instead.
        tap(grid, 7);
        assertFalse(chosen(grid, 7));
        tap(grid, 0);
        assertTrue(chosen(grid, 0));
        images.findViewById(R.id.navigationRightBtn).performClick();
        back(form, images);
        // Eight photos and the "+" tile make nine items.
        assertEquals(9, gallery(form).getCount());

        fill(form, R.id.title, "求职司机", R.id.ed_name, "吴九", R.id.ed_nl, "40", R.id.num_ph, "13800138006",
                R.id.et_dz, "客运站", R.id.content_et, "驾龄十年");
        form.findViewById(R.id.publish_nan).performClick();
        pickRegion(form);
        published(form);
        // Top 7 and item 1 give 70102, and all eight photos reach the detail.
        assertEquals(8, photos(detail(WantedDetailsActivity.class, listed("70102"))));
    }
}
