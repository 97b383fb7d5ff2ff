/*
 * Robolectric tests for three areas: the waybill details screen and its start action, the paged
 * history list with pull-to-refresh, and uploading and viewing vouchers. setUp resets the backend
 * and logs a user in before each test. The helpers build screens from explicit intents that carry
 * a bundle under ActivityHelper.KEY_BUNDLE. layout gives views a 320 by 480 size so rows,
 * scrolling and positions exist. Network results are awaited on shown text, menu titles, item
 * counts or the server's stored images. details, intent, menuTitle and layout are static so other
 * tests can reuse them.
 */
package com.sydelio.zydriver;

import static com.sydelio.zydriver.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sydelio.zydriver.activity.HistoryWaybillActivity;
import com.sydelio.zydriver.activity.UploadImageActivity;
import com.sydelio.zydriver.activity.WaybillActivity;

import gao.ghqlibrary.WidgetsTest;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaybillTest {

    @Before
    public void setUp() {
        // The reset clears images and state that earlier tests left on the server.
        Backend.server.reset();
        AppGlobalHelper.getInstance().saveUserId("13800000001");
        AppGlobalHelper.getInstance().saveUserPhone("13800000001");
    }

    /**
     * Opens the details screen for one order number, passed in the bundle the screen reads.
     */
    static WaybillActivity details(String number) {
        Bundle bundle = new Bundle();
        bundle.putString(WaybillActivity.KEY_ORDER_NUM, number);
        return Robolectric.buildActivity(WaybillActivity.class, intent(WaybillActivity.class, bundle)).setup().get();
    }

    static Intent intent(Class<?> screen, Bundle bundle) {
        // The package name and class name make the intent explicit. The arguments sit in a nested
        // bundle under KEY_BUNDLE, not as top-level extras.
        return new Intent().setClassName("com.sydelio.zydriver", screen.getName()).putExtra(ActivityHelper.KEY_BUNDLE, bundle);
    }

    /**
     * isUpload chooses upload mode over view mode. imageHeadUrl is the local server's port
     * followed by /images/, so the viewer can join it with an image name such as voucher_1.jpg.
     */
    static Bundle uploadBundle(boolean isUpload, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("waybillId", "1");
        bundle.putString("userId", "u1001");
        bundle.putBoolean("isUpload", isUpload);
        bundle.putString("imageHeadUrl", "http://127.0.0.1:" + Backend.server.getPort() + "/images/");
        bundle.putString("imageUrl", imageUrl);
        return bundle;
    }

    static String menuTitle(Activity activity) {
        View menu = activity.findViewById(R.id.default_action_bar_menu_title_1);
        // Returns null when the menu is not visible, so a test can tell "no menu" apart from a
        // title.
        return menu.getVisibility() == View.VISIBLE ? text(activity, R.id.default_action_bar_menu_title_1) : null;
    }

    @Test
    public void detailsFromHomeThenStartTheWaybill() {
        // HomeTest.home opens the home screen for this phone. The wait ends once the current order
        // number is shown.
        MainActivity main = HomeTest.home("13800000003");
        Backend.waitFor(() -> text(main, R.id.orderNumber).endsWith("ZY2026120301"));
        main.findViewById(R.id.checkDetails).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The details screen is built from the intent home started, so it gets the order number
        // home chose.
        WaybillActivity details = Robolectric.buildActivity(WaybillActivity.class, next).setup().get();
        // The start label appears once the details have loaded.
        Backend.waitFor(() -> "启运".equals(text(details, R.id.btn)));
        assertEquals("运单号：ZY2026120301", text(details, R.id.orderNumber));
        assertEquals("起点：江苏省南京市江宁区天元东路9号", text(details, R.id.sendAddress));
        assertEquals("终点：山东省济南市历下区泉城路16号", text(details, R.id.receiveAddress));
        assertEquals("重量：8吨", text(details, R.id.cargoWeight));
        assertEquals("体积：13方", text(details, R.id.cargoVolume));
        assertEquals("描述：轻装轻卸", text(details, R.id.cargoDescription));
        // Before the waybill starts, the bar shows no text menu.
        assertEquals(null, menuTitle(details));

        // Starting the waybill turns the button into a disabled status label and shows the upload
        // menu.
        details.findViewById(R.id.btn).performClick();
        Backend.waitFor(() -> "运输中".equals(text(details, R.id.btn)));
        assertFalse(details.findViewById(R.id.btn).isEnabled());
        assertEquals("上传凭证", menuTitle(details));
        // the text menu stands at the right end, the back arrow white on the bar
        layout(details.findViewById(R.id.default_action_bar));
        // With the bar laid out 320 wide, the menu's right edge equals the full width.
        assertEquals(320, details.findViewById(R.id.default_action_bar_menu_title_1).getRight());
        ImageView back = details.findViewById(R.id.default_action_bar_back);
        assertEquals(Color.WHITE, back.getImageTintList().getDefaultColor());
        details.findViewById(R.id.default_action_bar_menu_title_1).performClick();
        Intent upload = shadowOf(details).getNextStartedActivity();
        assertEquals(UploadImageActivity.class.getName(), upload.getComponent().getClassName());
        // The menu opens the upload screen in upload mode.
        assertTrue(upload.getBundleExtra(ActivityHelper.KEY_BUNDLE).getBoolean("isUpload"));
    }

    static void layout(View view) {
        // 320 by 480 gives the views a size, so child positions and scrolling are computed.
        WidgetsTest.layout(view, 320, 480);
    }

    @Test
    public void historyPagesRefreshesAndOpensARow() {
        HistoryWaybillActivity history = Robolectric.buildActivity(HistoryWaybillActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.swipe_target);
        // The first page holds 16 rows.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 16);
        // The footer is the grandparent of its load text, and that view's visibility is what shows
        // or hides it.
        View footer = (View) history.findViewById(R.id.load_text).getParent().getParent();
        layout(list);
        // a page that failed to load is asked for again
        Backend.offline(() -> {
            // Scrolling far past the end asks for the next page. Offline, the request fails and
            // the footer is hidden again.
            list.scrollBy(0, 100000);
            Backend.waitFor(() -> footer.getVisibility() == View.GONE);
        });
        // Scrolling up and back down triggers the end-of-list load again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The retried page arrives and the count grows from 16 to 18, so the second page holds 2
        // rows.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertEquals(View.GONE, footer.getVisibility());
        // past the last page no request is made: the footer closes at once
        layout(list);
        list.scrollBy(0, 100000);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(18, list.getAdapter().getItemCount());

        // Back at the top, the list is laid out again so the pull starts from the first row.
        list.scrollToPosition(0);
        layout(list);
        View swipe = history.findViewById(R.id.swipeLayout);
        WidgetsTest.touch(swipe, MotionEvent.ACTION_DOWN, 10);
        WidgetsTest.touch(swipe, MotionEvent.ACTION_MOVE, 60);
        // Moving the touch from 10 to 300 drags far enough for the header to show its release
        // text.
        WidgetsTest.touch(swipe, MotionEvent.ACTION_MOVE, 300);
        assertEquals("释放刷新...", text(history, R.id.refresh_text));
        WidgetsTest.touch(swipe, MotionEvent.ACTION_UP, 300);
        // Releasing refreshes the list, which drops back to the first page's 16 rows.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 16);

        layout(list);
        // The first row after refresh is an ended waybill. Clicking it opens details with its
        // order number.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent row = shadowOf(history).getNextStartedActivity();
        assertEquals("ZY2026111817", row.getBundleExtra(ActivityHelper.KEY_BUNDLE).getString(WaybillActivity.KEY_ORDER_NUM));
        WaybillActivity ended = Robolectric.buildActivity(WaybillActivity.class, row).setup().get();
        // An ended waybill shows the view-voucher menu and hides the action button.
        Backend.waitFor(() -> "查看凭证".equals(menuTitle(ended)));
        assertEquals(View.GONE, ended.findViewById(R.id.btn).getVisibility());
        // ended without an image: the viewer opens with its slots empty
        ended.findViewById(R.id.default_action_bar_menu_title_1).performClick();
        UploadImageActivity viewer = Robolectric.buildActivity(UploadImageActivity.class, shadowOf(ended).getNextStartedActivity()).setup().get();
        // No controller on the first slot means no image was set to load.
        assertFalse(((SimpleDraweeView) viewer.findViewById(R.id.image1)).hasController());
    }

    static void picture(String name) throws IOException {
        // Writes a 40 by 30 PNG into the public Pictures folder, so the upload screen has a
        // picture on storage to choose.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void uploadVouchersThenViewThem() throws IOException {
        picture("receipt.png");
        // The upload screen opens in upload mode with no image yet.
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, intent(UploadImageActivity.class, uploadBundle(true, ""))).setup().get();
        // Uploading with every slot empty is refused with a toast.
        upload.findViewById(R.id.upload).performClick();
        Backend.waitFor(() -> "请至少上传一张凭证".equals(ShadowToast.getTextOfLatestToast()));

        upload.findViewById(R.id.select2).performClick();
        // Clicking position 0 picks the dialog's first option. The chosen picture is sent to the
        // server, which stores it as voucher_1.jpg.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Backend.waitFor(() -> Backend.server.lastImage("voucher_1.jpg") != null);
        // The second slot gets a controller once the sent image is set on it.
        Backend.waitFor(() -> ((SimpleDraweeView) upload.findViewById(R.id.image2)).hasController());
        upload.findViewById(R.id.upload).performClick();
        Backend.waitFor(() -> "上传凭证成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload finishes the screen.
        assertTrue(upload.isFinishing());

        // The same waybill now has a voucher, so its details offer the view menu.
        WaybillActivity details = details("ZY2026120101");
        Backend.waitFor(() -> "查看凭证".equals(menuTitle(details)));
        details.findViewById(R.id.default_action_bar_menu_title_1).performClick();
        Intent view = shadowOf(details).getNextStartedActivity();
        Bundle bundle = view.getBundleExtra(ActivityHelper.KEY_BUNDLE);
        // The viewer is opened in view mode, with the stored image name from the server.
        assertFalse(bundle.getBoolean("isUpload"));
        assertEquals("voucher_1.jpg", bundle.getString("imageUrl"));

        UploadImageActivity viewer = Robolectric.buildActivity(UploadImageActivity.class, view).setup().get();
        // In view mode both the select buttons and the upload button are hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.select1).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.upload).getVisibility());
        // The stored image's address is the head URL joined with its name, as the viewer builds
        // it.
        Uri stored = Uri.parse(bundle.getString("imageHeadUrl") + "voucher_1.jpg");
        // Robolectric reports no visibility change to the drawable, which is what starts the load
        ((SimpleDraweeView) viewer.findViewById(R.id.image1)).getTopLevelDrawable().setVisible(true, false);
        // The image counts as loaded once Fresco has it in its disk cache, which means it was
        // fetched from the server.
        Backend.waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(stored));
    }
}
