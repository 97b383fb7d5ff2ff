/*
 * Home screen for a driver. It loads the user's current waybill by phone number and shows its
 * number and addresses. For a waybill that has started and not ended, it also shows a map with a
 * trail polygon fetched for the waybill number, and starts Baidu's trace service under that
 * number. A LocationClient feeds fixes to MyBDLocationListener, which moves the location layer and
 * recenters the map; the client runs between onStart and onStop, and the map button asks for one
 * extra fix. mEntityNameStr, set in refresh, is shared by the map button, the driver/car toggle
 * and the trace setup, and the toggle's selected state picks the tag ("Y" or "Z") for trail
 * requests.
 */
package com.sydelio.zydriver;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.sydelio.zydriver.activity.CommonDescriptionActivity;
import com.sydelio.zydriver.activity.HistoryWaybillActivity;
import com.sydelio.zydriver.activity.SettingActivity;
import com.sydelio.zydriver.activity.WaybillActivity;
import com.sydelio.zydriver.base.AppConfig;
import com.sydelio.zydriver.base.MyActivity;
import com.sydelio.zydriver.data.EntityPoints;
import com.sydelio.zydriver.data.LatLngXY;
import com.sydelio.zydriver.data.Waybill;
import com.sydelio.zydriver.helper.VersionHelper;
import com.sydelio.zydriver.request.WaybillRequest;

import gao.ghqlibrary.helpers.ActionBarHelper;
import gao.ghqlibrary.helpers.ActivityHelper;
import gao.ghqlibrary.helpers.AppGlobalHelper;
import gao.ghqlibrary.helpers.DialogHelper;
import gao.ghqlibrary.helpers.ToastHelper;
import gao.ghqlibrary.interfaces.OnClickButtonListener;
import gao.ghqlibrary.network.IGsonResponse;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener
{
    private static final String TAG = "MainActivity";

    // 运单号
    String mWaybillNum = "";

    // 定位模式
    MyLocationConfiguration.LocationMode mLocationMode = MyLocationConfiguration.LocationMode.NORMAL;

    // UI
    // 侧滑菜单
    DrawerLayout mDrawerLayout;
    // 菜单
    NavigationView mNavigationView;

    // actionbar
    ActionBarHelper mActionBarHelper;

    LinearLayout mInfoLayout;
    TextView mDescriptionView;
    TextView mOrderDetailsView; //查看运单详情
    TextView mNumView; // 查看运单详情 订单编号
    TextView mStartView; // 查看运单详情 起点
    TextView mEndView; // 查看运单详情 终点

    RelativeLayout mMapLayout;
    // 地图view
    MapView mMapView;
    BaiduMap mBaiduMap;
    Button mMapBtn;

    LinearLayout mCheckDriverLayout;
    LinearLayout mCheckCarLayout;
    ImageView mCheckDriverImage;
    ImageView mCheckCarImage;

    ProgressDialog mProgressDialog;

    // 定位中心点
    BitmapDescriptor mCurrentMarker;

    VersionHelper mVersionHelper;

    // -------------- 位置服务相关
    // 定位客户端 实例
    public LocationClient mLocationClient = null;

    /**
     * Created with the activity and registered with mLocationClient in onCreate; it receives both
     * the periodic fixes and the ones asked for by startPosition.
     */
    BDLocationListener mBDListener = new MyBDLocationListener();

    // 鹰眼服务 客户端
    LBSTraceClient mLBSTraceClient = null;

    // 鹰眼服务 服务端
    Trace mLBSTrace = null;

    // 鹰眼服务端 服务端ID
    // 以鹰眼服务注册的服务端ID为准
    long mServerId = AppConfig.BAIDU_SERVER_ID;

    // 实体名称（添加实体指定）
    /**
     *名称需要用运单号,一个运单对应一个运营轨迹,一个运单只需要指定实体名称一次，保证
     *实体名称跟运单号的一一对应
     */
    String mEntityNameStr;

    /**
     * Built on the first startTrace call. Because it then stays non-null, later startTrace calls
     * do nothing, so the trace is started at most once per activity instance.
     */
    OnStartTraceListener mOnStartTraceListener;
    /**
     * Built on the first stopTrace call, so like the start listener it limits stopping to once per
     * activity instance.
     */
    OnStopTraceListener mStopTraceListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // Registered here, before initLocation sets the options and before onStart starts the
        // client, so no fix is delivered without a listener.
        mLocationClient.registerLocationListener(mBDListener);

        mDrawerLayout = findViewById(R.id.drawerLayout);
        mNavigationView = findViewById(R.id.navView);

        mActionBarHelper = new ActionBarHelper(this, findViewById(R.id.default_action_bar));
        mActionBarHelper.setBackImage(R.drawable.ic_user);
        mActionBarHelper.setCenterNameView("首页", -1);
        mActionBarHelper.setOnClickButtonListener(new OnClickButtonListener()
        {
            @Override
            public void onClickButton()
            {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        mInfoLayout = findViewById(R.id.mainInfo);

        mDescriptionView = findViewById(R.id.mainDescription);


        mNavigationView.setNavigationItemSelectedListener(this);

        mOrderDetailsView = findViewById(R.id.checkDetails);
        mOrderDetailsView.setOnClickListener(this);


        // 查看运单详情
        mNumView = findViewById(R.id.orderNumber);
        mStartView = findViewById(R.id.startArea);
        mEndView = findViewById(R.id.endArea);

        mMapLayout = findViewById(R.id.mapLayout);
        mMapView = findViewById(R.id.bmapView);
        // mBaiduMap must be taken from the view before initLocation and refresh run, since both
        // use it.
        mBaiduMap = mMapView.getMap();
        mMapBtn = findViewById(R.id.bmapBtn);
        mMapBtn.setOnClickListener(this);

        TextView phoneView = mNavigationView.getHeaderView(0).findViewById(R.id.phone);
        phoneView.setText(AppGlobalHelper.getInstance().getUserPhone());

        mCheckDriverLayout = findViewById(R.id.driverCheckLayout);
        mCheckCarLayout = findViewById(R.id.carCheckLayout);
        mCheckDriverImage = findViewById(R.id.driverCheckImage);
        mCheckCarImage = findViewById(R.id.carCheckImage);
        mCheckDriverLayout.setOnClickListener(this);
        mCheckCarLayout.setOnClickListener(this);

        // onClick and checkDriverOrCar read these selected flags, not the images. The driver side
        // starts selected, which matches the "Y" tag that refresh uses for its first trail
        // request.
        mCheckDriverImage.setSelected(true);
        mCheckCarImage.setSelected(false);

        mVersionHelper = new VersionHelper(this);

        // initLocation needs mLocationClient and mBaiduMap from above. refresh comes last because
        // its callback writes to the views found here.
        initLocation();

        refresh();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Started on every onStart and stopped in onStop, so fixes reach MyBDLocationListener only
        // while the screen is visible.
        mLocationClient.start();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        mLocationClient.stop();
    }

    private void initLocation()
    {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");

        // Five minutes between periodic requests: 1000 ms × 60 × 5 = 300000 ms.
        int span = 1000 * 60 * 5;
        option.setScanSpan(span);// 设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);// 设置是否需要地址信息，默认不需要

        option.setOpenGps(true);// 设置是否使用gps

        option.setLocationNotify(true);// 设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果

        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation

        option.setIgnoreKillProcess(false);// 设置是否停止服务

        option.SetIgnoreCacheException(false);// 设置是否收集Crash信息，默认收集，即参数为false

        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);

        // 地图定位中心点
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_openmap_focuse_mark);

        // NORMAL mode with direction enabled and a null custom marker, so the location layer uses
        // its default icon.
        mBaiduMap.setMyLocationConfigeration( new MyLocationConfiguration(mLocationMode, true, null));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    // 继承BDLocationListener 实现监听
    public class MyBDLocationListener implements BDLocationListener
    {
        /**
         * Each fix updates the location layer with the fix's accuracy radius and a fixed direction
         * of 0. It then animates the map to center on the fix at zoom 18, so every periodic or
         * requested fix recenters the view.
         */
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // 定位结果为空或地图未初始化时不处理
            if (location == null || mMapView == null)
                return;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);

            //获取当前位置
            final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        /**
         * Hotspot notices are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i)
        {

        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // MapView must follow the activity's resume, pause and destroy calls; these three
        // overrides forward them to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Shows a progress dialog, asks the server for this user's waybills and fills the screen from
     * the first list entry only. A waybill that has started and not ended gets the map, trail and
     * trace. One not yet started gets only its details and a notice. A deleted one (delFlag 1) or
     * an ended one changes nothing. The dialog is dismissed on both success and error.
     */
    public void refresh()
    {
        mProgressDialog = DialogHelper.showProgressDialog(this, "加载中，请稍后");
        mProgressDialog.show();
        WaybillRequest.getWaybillDetails(AppGlobalHelper.getInstance().getUserPhone(), new IGsonResponse<Waybill>()
        {
            @Override
            public void onSuccess(Waybill waybill, ArrayList<Waybill> waybills, String source)
            {
                Waybill.DataEntity model = waybill.getData();
                //没有运单
                if (model.getTotal() <= 0)
                {
                    mInfoLayout.setVisibility(View.GONE);
                    mDescriptionView.setText("暂无运单");
                }
                //有运单
                else
                {
                    // 运单未删除、已开始且未结束
                    if (model.getList().get(0).getDelFlag() != 1 && model.getList().get(0).getStartTime() != null && model.getList().get(0).getEndTime() == null)
                    {
                        showWaybillInfo(model);

                        // 设置实体名称
                        mEntityNameStr = model.getList().get(0).getOrderDetailsNum();

                        showEntityPoints(mEntityNameStr, "Y");
                        /**
                         * 地图控制信息布局显示
                         * */
                        mDescriptionView.setVisibility(View.GONE);
                        mMapLayout.setVisibility(View.VISIBLE);

                        // 开启鹰眼轨迹服务
                        updateLBS(mEntityNameStr);
                    }
                    else if(model.getList().get(0).getDelFlag() != 1 && model.getList().get(0).getStartTime() == null)
                    {
                        showWaybillInfo(model);

                        mDescriptionView.setVisibility(View.VISIBLE);
                        mDescriptionView.setText("运单未开始");
                    }
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onError(String msg)
            {
                mProgressDialog.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 初始化鹰眼服务
     * */
    public void initTrace(String entityName)
    {
        // Created once. A later call with a different entity name keeps the first Trace and its
        // name.
        if(mLBSTrace == null)
        {
            mLBSTrace = new Trace(getApplicationContext(), mServerId, entityName, 2);
        }
    }

    public void initTraceClient()
    {
        if(mLBSTraceClient == null)
        {
            // Created once on the application context, so repeated updateLBS calls reuse the same
            // client and settings.
            mLBSTraceClient = new LBSTraceClient(getApplicationContext());
            mLBSTraceClient.setInterval(10, 30);
            mLBSTraceClient.setLocationMode(LocationMode.High_Accuracy);
            mLBSTraceClient.setProtocolType(1);
        }
    }

    /**
     * Needs mLBSTraceClient and mLBSTrace already built, as updateLBS arranges. Its callbacks only
     * log the service's messages.
     */
    public void startTrace()
    {
        if(mOnStartTraceListener == null)
        {
            mOnStartTraceListener = new OnStartTraceListener()
            {
                @Override
                public void onTraceCallback(int i, String s)
                {
                    Log.i(TAG, "onTraceCallback: " + s);
                }

                @Override
                public void onTracePushCallback(byte b, String s)
                {
                    Log.i(TAG, "onTracePushCallback: " + s);
                }
            };

            mLBSTraceClient.startTrace(mLBSTrace, mOnStartTraceListener); // 需先初始化client
        }
    }

    /**
     * Stops the trace on the same client and Trace, at most once per activity, with callbacks that
     * ignore the result. It assumes the client has been built.
     */
    public void stopTrace()
    {
        // 停止LBS
        if(mStopTraceListener == null)
        {
            mStopTraceListener = new OnStopTraceListener()
            {
                @Override
                public void onStopTraceSuccess()
                {

                }

                @Override
                public void onStopTraceFailed(int i, String s)
                {

                }
            };

            mLBSTraceClient.stopTrace(mLBSTrace, mStopTraceListener);
        }
    }


    /**
     * 更新鹰眼服务
     * */
    public void updateLBS(String entityName)
    {
        // 初始化并开启鹰眼轨迹服务
        initTrace(entityName);
        initTraceClient();
        // Runs last because it uses both the client from initTraceClient and the Trace from
        // initTrace.
        startTrace();
    }

    /**
     * 展示 运单行式轨迹
     * */
    public void showEntityPoints(String entityId, String tag)
    {
        // Fetches the trail points for the waybill under the given tag: the driver checkbox uses
        // "Y" and the car checkbox uses "Z". Each success replaces every overlay on the map with
        // the new trail.
        WaybillRequest.showEntityPoints(entityId, tag, new IGsonResponse<EntityPoints>()
        {
            @Override
            public void onSuccess(EntityPoints model, ArrayList<EntityPoints> entityPointsArrayList, String source)
            {
                // 清空原有图层
                mBaiduMap.clear();

                // 重新添加
                List<LatLngXY> list = model.getData();

                // Long lists are thinned before drawing; see getPoints.
                List<LatLng> latLngs = getPoints(list);

                // 面状图层
                OverlayOptions ooPolygon = null;

                // 构建用户绘制多边形的Option对象
                if(latLngs.size() > 3)
                {
                    // Drawn only with four or more points; fewer leave the map empty after the
                    // clear. The outline is width 5 in semi-transparent red (ARGB 0x55FF0000) and
                    // the fill is fully transparent, so only the outline shows.
                    ooPolygon = new PolygonOptions().points(latLngs)
                            .stroke(new Stroke(5, 0x55FF0000)).fillColor(0);
                    mBaiduMap.addOverlay(ooPolygon);
                }
            }

            @Override
            public void onError(String msg)
            {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 获取正确的 点阵列
     * */
    public List<LatLng> getPoints(List<LatLngXY> list)
    {
        // 取点策略
        int every = 0;
        // Lists of up to 1000 points are kept whole. Longer lists are sampled so that about 1000
        // or fewer reach the map, with every starting as size / 1000.
        if(list.size() > 1000)
            every = list.size() / 1000;

        List<LatLng> latLngs = new ArrayList<>();

        if(every > 0)
        {
            int num = 0;
            // The step is every + 1. For 2500 points, every is 2 and the step is 3, so indices 0,
            // 3, 6 … 2499 are kept, 834 points. For 1001 points the step is 2, giving 501 points.
            every += 1;

            for (int i = 0; i < list.size(); i++)
            {
                if(i == num)
                {
                    // X is longitude and Y is latitude, since LatLng takes latitude first.
                    LatLng latLng = new LatLng(list.get(i).getY(), list.get(i).getX());
                    latLngs.add(latLng);

                    num = i + every; // 下一次取点位置
                }
            }
        }
        else
        {
            for (LatLngXY item : list)
            {
                LatLng latLng = new LatLng(item.getY(), item.getX());
                latLngs.add(latLng);
            }
        }

        return latLngs;
    }

    /**
     * @description 展示运单主要信息
     */
    private void showWaybillInfo(Waybill.DataEntity model)
    {
        // Only the first waybill in the list is shown, the same entry refresh tests.
        final Waybill.DataEntity.ListEntity child = model.getList().get(0);

        mInfoLayout.setVisibility(View.VISIBLE);
        mOrderDetailsView.setVisibility(View.VISIBLE);

        // Kept for the details screen, which onClick opens with this number.
        mWaybillNum = child.getOrderDetailsNum();
        mNumView.setText("运单号：" + child.getOrderDetailsNum());
        // Addresses are joined without separators from the province, city, county and street
        // parts.
        mStartView.setText(child.getOutProvince() + child.getOutCity() + child.getOutCounty() + child.getOutAddress());
        mEndView.setText(child.getReceiveProvince() + child.getReceiveCity() + child.getReceiveCounty() + child.getReceiveAddress());
    }

    @Override
    public void onBackPressed()
    {
        // Closes an open drawer first; otherwise back exits the whole app instead of finishing
        // only this screen.
        mDrawerLayout = findViewById(R.id.drawerLayout);
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START);
        else
            ActivityHelper.exitApp();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // Every item is marked checked, and the drawer is closed after the switch whatever the
        // item.
        item.setChecked(true);
        switch (item.getItemId())
        {
            case R.id.historyOrder:
                ActivityHelper.changeActivity(this, null, HistoryWaybillActivity.class);
                break;
            case R.id.aboutMe:
                Bundle bundle_about = new Bundle();
                bundle_about.putString(CommonDescriptionActivity.KEY_TITLE, "关于我们");// 关于我们
                ActivityHelper.changeActivity(this, bundle_about, CommonDescriptionActivity.class);
                break;
            case R.id.connectMe:
                Bundle bundle = new Bundle();
                bundle.putString(CommonDescriptionActivity.KEY_TITLE, "联系我们");
                ActivityHelper.changeActivity(this, bundle, CommonDescriptionActivity.class);
                break;
            // The listener shows one toast each for up-to-date, data error, network error and user
            // cancel.
            case R.id.version:
                mVersionHelper.checkVersion(new VersionHelper.OnCheckVersionListener()
                {
                    @Override
                    public void isNewest()
                    {
                        ToastHelper.showToast("当前已经是最新版本");
                    }

                    @Override
                    public void isDataError()
                    {
                        ToastHelper.showToast("更新数据出错 :(");
                    }

                    @Override
                    public void isNetError()
                    {
                        ToastHelper.showToast(AppConfig.ERROR_NETWORK);
                    }

                    @Override
                    public void isCancel()
                    {
                        ToastHelper.showToast("您放弃了更新此版本");
                    }
                }, true);
                break;
            // The quit item opens SettingActivity rather than exiting.
            case R.id.quit:
                ActivityHelper.changeActivity(this, null, SettingActivity.class);
                break;
        }
        mDrawerLayout.closeDrawers();
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Asks for one location fix, then reloads the trail with the tag of whichever checkbox
            // is selected.
            case R.id.bmapBtn:
                startPosition();

                if(mCheckDriverImage.isSelected())
                {
                    showEntityPoints(mEntityNameStr, "Y");
                }
                else
                {
                    showEntityPoints(mEntityNameStr, "Z");
                }

                break;

            case R.id.driverCheckLayout:
                checkDriverOrCar(true);
                break;

            case R.id.carCheckLayout:
                checkDriverOrCar(false);
                break;

            // Passes mWaybillNum, which stays empty until showWaybillInfo has run.
            case R.id.checkDetails:
                Bundle bundle = new Bundle();
                bundle.putString(WaybillActivity.KEY_ORDER_NUM, mWaybillNum);
                ActivityHelper.changeActivity(this, bundle,WaybillActivity.class);
                break;
        }
    }

    /**
     * Keeps the driver and car checkboxes exclusive. Choosing the unselected side swaps the images
     * and selected flags and reloads the trail with that side's tag. Choosing the side already
     * selected does nothing.
     */
    public void checkDriverOrCar(boolean isDriver)
    {
        if(isDriver)
        {
            if(!mCheckDriverImage.isSelected())
            {
                mCheckDriverImage.setImageResource(R.drawable.check_box_checked);
                mCheckCarImage.setImageResource(R.drawable.check_box_uncheck);

                mCheckDriverImage.setSelected(true);
                mCheckCarImage.setSelected(false);

                showEntityPoints(mEntityNameStr, "Y");

            }
        }
        else
        {
            if(!mCheckCarImage.isSelected())
            {
                mCheckDriverImage.setImageResource(R.drawable.check_box_uncheck);
                mCheckCarImage.setImageResource(R.drawable.check_box_checked);

                mCheckDriverImage.setSelected(false);
                mCheckCarImage.setSelected(true);

                showEntityPoints(mEntityNameStr, "Z");
            }
        }
    }


    /**
     * The result reaches MyBDLocationListener the same way as the periodic fixes, and recenters
     * the map.
     */
    public void startPosition()
    {
        // 请求一次定位
        mLocationClient.requestLocation();
    }
}
