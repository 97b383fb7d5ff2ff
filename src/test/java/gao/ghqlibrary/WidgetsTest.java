/*
 * Robolectric tests for the library's views and view helpers, each run against a fresh
 * BaseActivity built in setUp. The static helpers make the framework do what a running app would:
 * layout() measures and places a view at a fixed size, touch() sends a touch event, and idle()
 * runs the main looper for a second so posted work and animations finish. Each test builds its
 * widget from code or from attribute sets, drives it through clicks, text changes, scrolls or
 * state setters, and reads the resulting views back.
 */
package gao.ghqlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import gao.ghqlibrary.adapter.NormalLoopPagerAdapter;
import gao.ghqlibrary.base.BaseActivity;
import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.AppConfigHelper;
import gao.ghqlibrary.helpers.FooterHelper;
import gao.ghqlibrary.helpers.MaskViewHelper;
import gao.ghqlibrary.helpers.transformer.ABaseTransformer;
import gao.ghqlibrary.helpers.transformer.CubeInTransformer;
import gao.ghqlibrary.helpers.transformer.CubeOutTransformer;
import gao.ghqlibrary.helpers.transformer.RotateDownTransformer;
import gao.ghqlibrary.helpers.transformer.RotateUpTransformer;
import gao.ghqlibrary.helpers.transformer.ScaleInOutTransformer;
import gao.ghqlibrary.helpers.transformer.StackTransformer;
import gao.ghqlibrary.helpers.transformer.ZoomInTransformer;
import gao.ghqlibrary.widget.CountSelector;
import gao.ghqlibrary.widget.GaoScrollView;
import gao.ghqlibrary.widget.LoadMoreRecyclerView;
import gao.ghqlibrary.widget.MaterialEditText;
import gao.ghqlibrary.widget.NormalEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Rebuilt before every test, so finishing it or replacing its content view in one test does
     * not reach the next.
     */
    BaseActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * EXACTLY specs force the given size whatever the content wants, so children get real bounds
     * to scroll, click or translate without waiting for a layout pass.
     */
    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Down time and event time are the same instant. x is fixed at 100, so only the vertical
     * position varies between calls.
     */
    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    static void idle() {
        // One second covers the footer animations and the posted load-more callback used below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void actionBarTitleBackMenusAndBadge() {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.default_action_bar, null);
        ActionBarHelper bar = new ActionBarHelper(mActivity, root);
        // The color argument is a resource id, resolved to a color int before it is applied.
        bar.setCenterNameView("标题", R.color.white);
        assertEquals("标题", bar.getCenterNameView().getText().toString());
        assertEquals(Color.WHITE, bar.getCenterNameView().getCurrentTextColor());
        final int[] clicks = {0};
        bar.setMenu1(R.drawable.bg_now_loading, v -> clicks[0] += 1);
        bar.setMenu2(R.drawable.bg_now_loading, v -> clicks[0] += 10);
        bar.mMenu1.performClick();
        bar.getMenu2().performClick();
        // Adding 1 and 10 gives 11 only if each menu fired exactly once.
        assertEquals(11, clicks[0]);
        // A count of 120 is capped to "99+" and a count of 0 hides the badge.
        bar.setMenu2TipView(120);
        assertEquals("99+", bar.mMenu2TipView.getText().toString());
        bar.setMenu2TipView(0);
        assertEquals(View.GONE, bar.mMenu2TipView.getVisibility());

        // With a listener set, the back button only calls it and the activity keeps running. With
        // the listener set to null, back finishes the activity.
        bar.setOnClickButtonListener(() -> clicks[0] = -1);
        bar.getBackImage().performClick();
        assertEquals(-1, clicks[0]);
        assertFalse(mActivity.isFinishing());
        bar.setOnClickButtonListener(null);
        bar.getBackImage().performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void editFieldsFromXmlAttributes() {
        // The attribute set asks for a number field, at most 7 characters and 3 lines, with
        // bank-card grouping.
        NormalEditText normal = new NormalEditText(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.net_hint, "卡号").addAttribute(R.attr.net_maxLength, "7")
                .addAttribute(R.attr.net_isBankCard, "true").addAttribute(R.attr.net_inputType, "number")
                .addAttribute(R.attr.net_maxLine, "3").build());
        EditText normalEdit = normal.findViewById(R.id.edit_text);
        assertEquals("卡号", normalEdit.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, normalEdit.getInputType());
        assertEquals(3, normalEdit.getMaxLines());
        for (char digit : "12345678".toCharArray()) {
            normalEdit.append(String.valueOf(digit));
        }
        // Grouping puts a space after every four digits, and the limit of 7 counts that space.
        // "1234 56" is already 7 characters, so the 7th and 8th digits typed are dropped.
        assertEquals("1234 56", normal.getText());
        // The clear button shows while there is text, and clicking it empties the field.
        assertEquals(View.VISIBLE, normal.findViewById(R.id.clean_btn).getVisibility());
        normal.findViewById(R.id.clean_btn).performClick();
        assertEquals("", normal.getText());
        NormalEditText password = new NormalEditText(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.net_isPassword, "true").build());
        // The password flag turns the field into a text field with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) password.findViewById(R.id.edit_text)).getInputType());

        MaterialEditText material = new MaterialEditText(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.met_hint, "金额").addAttribute(R.attr.met_inputType, "password")
                .addAttribute(R.attr.met_maxLine, "3").addAttribute(R.attr.met_bankCard, "true").build());
        EditText materialEdit = material.findViewById(R.id.inputText);
        assertEquals("金额", ((android.support.design.widget.TextInputLayout) material.findViewById(R.id.inputLayout)).getHint().toString());
        // Only the variation bits are compared, so other class flags set with it do not matter.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, materialEdit.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertEquals(3, materialEdit.getMaxLines());
        // No icon attribute is given here, and the icon view stays gone.
        assertEquals(View.GONE, material.findViewById(R.id.icon).getVisibility());
        material.setText("12345");
        // setText goes through the same grouping, and getInputText returns the grouped text.
        assertEquals("1234 5", material.getInputText());
        material.findViewById(R.id.delete).performClick();
        assertEquals("", material.getInputText());
    }

    @Test
    public void countSelectorStepsAndClampsInsideItsBounds() {
        CountSelector selector = new CountSelector(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.CountSelector_minCount, "2").addAttribute(R.attr.CountSelector_maxCount, "4")
                .addAttribute(R.attr.CountSelector_textColor, "#FF0000").build());
        EditText edit = selector.findViewById(R.id.count_selector_edit);
        // The count starts at the minimum, 2, and the color attribute is parsed from its hex text.
        assertEquals(2, selector.getCount());
        assertEquals(Color.RED, edit.getCurrentTextColor());
        final List<Integer> told = new ArrayList<>();
        selector.setOnCountChangeListener(told::add);
        View add = selector.findViewById(R.id.count_selector_add);
        add.performClick();
        add.performClick();
        add.performClick();
        // Three adds from 2 go 3, 4, 4: the third is held at the maximum.
        assertEquals(4, selector.getCount());
        selector.findViewById(R.id.count_selector_reduce).performClick();
        assertEquals(3, selector.getCount());
        // Typed values are clamped too. 9 becomes 4 and 0 becomes 2, and the listener's last
        // report is that clamped 2.
        edit.setText("9");
        assertEquals(4, selector.getCount());
        edit.setText("0");
        assertEquals(2, selector.getCount());
        assertEquals(Integer.valueOf(2), told.get(told.size() - 1));
        // more digits than an int holds stand for the maximum; a cleared box counts as the minimum
        edit.setText("99999999999");
        // The box is rewritten to show the maximum it was clamped to.
        assertEquals("4", edit.getText().toString());
        edit.setText("");
        assertEquals(2, selector.getCount());
        // a maximum below the minimum: the minimum wins
        selector.setMaxCount(1);
        edit.setText("3");
        assertEquals(2, selector.getCount());
    }

    /**
     * Thirty fixed 60 px rows make 1800 px of content, more than the 480 px the list gets, so it
     * can reach a bottom to scroll to.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return 30;
        }
    }

    @Test
    public void loadMoreListCallsItsListenerAtTheBottomUntilNoMore() {
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(mActivity);
        // Each setter replaces the layout manager; the linear one set last is the one used for
        // scrolling.
        list.setGridLayout(3);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        list.setStaggeredGridLayout(2);
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        list.setLinearLayout();
        list.setAdapter(new Rows());
        final int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        mActivity.setContentView(list);
        layout(list, 320, 480);
        // A huge scroll stops at the bottom. idle() then lets the load-more callback and the
        // footer appear.
        list.getRecyclerView().scrollBy(0, 100000);
        idle();
        assertEquals(1, loads[0]);
        assertTrue(list.isLoadMore());
        assertEquals(View.VISIBLE, list.getFooterLayout().getVisibility());
        // Reaching the bottom again while a load is still open does not call the listener a second
        // time.
        list.getRecyclerView().scrollBy(0, -200);
        list.getRecyclerView().scrollBy(0, 100000);
        assertEquals(1, loads[0]);

        // After the load is completed and no more is available, reaching the bottom still calls
        // nothing.
        list.setLoadMoreCompleted();
        list.setHasMore(false);
        list.getRecyclerView().scrollBy(0, -200);
        list.getRecyclerView().scrollBy(0, 100000);
        assertEquals(1, loads[0]);
        int offset = list.getRecyclerView().computeVerticalScrollOffset();
        // Dragging downward, y 200 to 400, scrolls the content back toward the top, so the offset
        // shrinks.
        touch(list.getRecyclerView(), MotionEvent.ACTION_DOWN, 200);
        touch(list.getRecyclerView(), MotionEvent.ACTION_MOVE, 300);
        touch(list.getRecyclerView(), MotionEvent.ACTION_MOVE, 400);
        touch(list.getRecyclerView(), MotionEvent.ACTION_UP, 400);
        assertTrue(list.getRecyclerView().computeVerticalScrollOffset() < offset);

        View footer = LayoutInflater.from(mActivity).inflate(R.layout.footer_load_more, null);
        FooterHelper helper = FooterHelper.build(footer);
        footer.setVisibility(View.GONE);
        // showLoadMore brings a gone footer back to visible once its animation has run.
        helper.showLoadMore();
        idle();
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer is laid out at 48 px so that hiding it has a height to move by: it ends
        // translated down by its full 48 px.
        layout(footer, 320, 48);
        helper.hideLoadMore();
        idle();
        assertEquals(48f, footer.getTranslationY(), 0f);
    }

    @Test
    public void pullHeaderAndFooterTextsAsTheLayoutDrivesThem() {
        // An app layout supplies a SwipeToLoadLayout already holding the library's header and
        // footer views, whose texts follow the layout's state calls.
        View history = LayoutInflater.from(mActivity).inflate(com.sydelio.zydriver.R.layout.activity_history_waybill, null);
        SwipeToLoadLayout swipe = history.findViewById(com.sydelio.zydriver.R.id.swipeLayout);
        TextView header = history.findViewById(R.id.refresh_text);
        TextView footer = history.findViewById(R.id.load_text);
        swipe.setRefreshing(true);
        assertEquals("正在刷新...", header.getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.refresh_bar).getVisibility());
        swipe.setRefreshing(false);
        assertEquals("刷新成功...", header.getText().toString());
        swipe.setLoadingMore(true);
        assertEquals("加载中...", footer.getText().toString());
        swipe.setLoadingMore(false);
        assertEquals("加载成功...", footer.getText().toString());
        // The footer text sits two levels under the view that acts as the swipe trigger.
        com.aspsine.swipetoloadlayout.SwipeTrigger footerTrigger = (com.aspsine.swipetoloadlayout.SwipeTrigger) footer.getParent().getParent();
        footerTrigger.onPrepare();
        // A pull of -200 goes past the release point and shows the release text; a pull of -10
        // falls back to the pull text.
        footerTrigger.onMove(-200, false, false);
        assertEquals("释放加载...", footer.getText().toString());
        footerTrigger.onMove(-10, false, false);
        assertEquals("上拉加载...", footer.getText().toString());
    }

    @Test
    public void bannerLoopsWithOneDotPerImageAndItemClicks() {
        RelativeLayout frame = new RelativeLayout(mActivity);
        ViewPager pager = new ViewPager(mActivity);
        pager.setId(View.generateViewId());
        LinearLayout dots = new LinearLayout(mActivity);
        frame.addView(pager, new RelativeLayout.LayoutParams(320, 200));
        frame.addView(dots, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mActivity.setContentView(frame);
        // The adapter fills the dots layout itself, one dot per image.
        NormalLoopPagerAdapter adapter = new NormalLoopPagerAdapter(pager, dots);
        pager.setAdapter(adapter);
        List<String> images = Arrays.asList(AppConfigHelper.getResScheme(R.drawable.bg_now_loading),
                AppConfigHelper.getResScheme(R.drawable.indicator_normal), AppConfigHelper.getResScheme(R.drawable.indicator_activated));
        adapter.setStringList(images);
        assertEquals(3, dots.getChildCount());
        // A count of Integer.MAX_VALUE lets the pager keep paging in one direction while positions
        // wrap onto the images.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        assertEquals(images.get(1), adapter.getItem(1));
        // With three images, moving 4 pages on moves the indicator by 4 mod 3 = 1, so dot 1
        // becomes active and dot 0 does not.
        pager.setCurrentItem(pager.getCurrentItem() + 4, false);
        assertTrue(dots.getChildAt(1).isActivated());
        assertFalse(dots.getChildAt(0).isActivated());
        // Laying the frame out creates the page views that are clicked below.
        layout(frame, 320, 200);
        final int[] clicked = {-1};
        adapter.setOnBannerItemClickListener(position -> clicked[0] = position);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        // A click reports the image index, not the raw pager position, so the value lies in 0 to
        // 2.
        assertTrue(clicked[0] >= 0 && clicked[0] < 3);
        // from the last page to a shorter list: one dot per image, the current one activated
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        adapter.setStringList(images.subList(0, 2));
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertTrue(dots.getChildAt(1).isActivated());

        View page = new View(mActivity);
        layout(page, 100, 100);
        ABaseTransformer[] transformers = {new CubeInTransformer(), new CubeOutTransformer(), new RotateDownTransformer(),
                new RotateUpTransformer(), new ScaleInOutTransformer(), new StackTransformer(), new ZoomInTransformer()};
        // The values each transformer should produce at position 0.5 on a 100 × 100 page, in the
        // same order as the array above.
        float[] expected = {-45f, 45f, 9.375f, -7.5f, 0.5f, -50f, 0.5f};
        for (int i = 0; i < transformers.length; i++) {
            transformers[i].transformPage(page, 0.5f);
            // Picks the property each transformer changes: rotationY for the two cubes, rotation
            // for the two rotate ones, translationX for the stack and scaleX for the rest.
            float value = i < 2 ? page.getRotationY() : i < 4 ? page.getRotation() : i == 5 ? page.getTranslationX() : page.getScaleX();
            assertEquals(transformers[i].getClass().getSimpleName(), expected[i], value, 1e-4f);
        }
    }

    @Test
    public void maskViewsAndTheirRefreshButton() {
        FrameLayout root = new FrameLayout(mActivity);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        inflater.inflate(R.layout.default_no_network, root);
        inflater.inflate(R.layout.default_loading_request, root);
        inflater.inflate(R.layout.default_loading_handle, root);
        // The helper finds all three mask layouts inflated into the same root.
        MaskViewHelper mask = new MaskViewHelper(root);
        mask.showRequestLoading("请稍候");
        assertEquals(View.VISIBLE, root.findViewById(R.id.default_loading_request).getVisibility());
        assertEquals("请稍候", ((TextView) root.findViewById(R.id.loadingText)).getText().toString());
        mask.showNoNetworkView();
        // Showing the no-network view hides the request-loading view.
        assertEquals(View.GONE, root.findViewById(R.id.default_loading_request).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.default_no_network).getVisibility());
        final boolean[] refreshed = {false};
        // The listener is wired to the no-network view's refresh button.
        mask.clickRefreshBtn(v -> refreshed[0] = true);
        root.findViewById(R.id.default_no_network_btn).performClick();
        assertTrue(refreshed[0]);
        mask.hideNoNetworkView();
        mask.showHandleLoading();
        assertEquals(View.VISIBLE, root.findViewById(R.id.default_loading_handle).getVisibility());
        mask.hideHandleLoading();
        assertEquals(View.GONE, root.findViewById(R.id.default_loading_handle).getVisibility());
        // The no-network view is still gone here because hideNoNetworkView ran earlier; hiding the
        // handle loading does not bring it back.
        assertEquals(View.GONE, root.findViewById(R.id.default_no_network).getVisibility());
    }

    @Test
    public void scrollViewTellsItsListener() {
        GaoScrollView scroll = new GaoScrollView(mActivity);
        LinearLayout tall = new LinearLayout(mActivity);
        // A 2000 px child inside a 480 px viewport gives the view room to scroll to 500.
        tall.setMinimumHeight(2000);
        scroll.addView(tall, new ViewGroup.LayoutParams(320, 2000));
        layout(scroll, 320, 480);
        final int[] seen = new int[2];
        scroll.setScrollViewListener((view, x, y, oldx, oldy) -> {
            seen[0] = y;
            seen[1] = oldy;
        });
        scroll.scrollTo(0, 300);
        scroll.scrollTo(0, 500);
        // The listener gets both the new and the previous position: after 300 then 500 it sees y
        // 500 and old y 300.
        assertEquals(500, seen[0]);
        assertEquals(300, seen[1]);
    }
}
