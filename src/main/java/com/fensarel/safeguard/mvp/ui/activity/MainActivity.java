/*
 * Runs the device-detection screen. The scan button asks the presenter for location permission,
 * and the presenter's reply in handleMessage calls startScan, which starts a Wi-Fi scan, a timed
 * progress bar and a ScanDevices lookup. Device batches arrive as EventBus messages in receive and
 * are gathered into deviceList. A code-1 batch is first sent to a server to flag camera MACs.
 * Publishing deviceList through deviceLiveData leads to onDevicesLoaded and finishScan, which
 * switch the UI to the results prompt; scanState (1 ready, 2 scanning or finished) decides what
 * the same button does next. Viewing results needs VIP status or audit mode, and tapping a flagged
 * row needs VIP status; otherwise RechargeActivity opens.
 */
package com.fensarel.safeguard.mvp.ui.activity;

import android.animation.ValueAnimator;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.app.lib.base.BaseActivity;
import com.app.lib.mvp.IPresenter;
import com.app.lib.mvp.IView;
import com.app.lib.util.CommonUtils;
import com.app.lib.util.LogUtils;
import com.app.lib.util.SpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.DefaultApplication;
import com.fensarel.safeguard.app.receiver.WifiScanReceiver;
import com.fensarel.safeguard.app.net.HttpCallback;
import com.fensarel.safeguard.app.net.HttpRequest;
import com.fensarel.safeguard.app.net.ResourceUtils;
import com.fensarel.safeguard.app.net.bean.BaseBean;
import com.fensarel.safeguard.app.utils.ToastUtils;
import com.fensarel.safeguard.app.device.DeviceController;
import com.fensarel.safeguard.app.net.bean.ConfigBean;
import com.fensarel.safeguard.app.net.bean.UpdateBean;
import com.fensarel.safeguard.app.view.WifiAdviceDialog;
import com.fensarel.safeguard.mvp.model.entity.Device;
import com.fensarel.safeguard.mvp.model.entity.DeviceType;
import com.fensarel.safeguard.mvp.model.entity.EventMessage;
import com.fensarel.safeguard.mvp.model.entity.EventNote;
import com.fensarel.safeguard.mvp.model.entity.ScanDevices;
import com.fensarel.safeguard.mvp.presenter.MainPresenter;
import com.fensarel.safeguard.mvp.ui.adapter.DeviceAdapter;
import com.fensarel.safeguard.mvp.ui.dialog.MessageDialog;
import com.fensarel.safeguard.mvp.ui.dialog.UpdateDialog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements IView {

    @BindView(R.id.g4)
    ImageView scanDevicesImageView;


    /*初始状态显示，或显示结果检测*/
    @BindView(R.id.g3)
    TextView scanButton;
    @BindView(R.id.gz)
    View settingsLayout;

    //扫描过程的tip
    @BindView(R.id.gc)
    View scanTipsLayout1;
    @BindView(R.id.gf)
    TextView scanTipsText1;
    //扫描后的tip
    @BindView(R.id.gd)
    View scanTipsLayout2;
    @BindView(R.id.g_)
    View scanLayoutText1;
    @BindView(R.id.ga)
    TextView scanLayoutText2;
    @BindView(R.id.g9)
    View scanLayoutButton3;

    /*扫描过程*/
    @BindView(R.id.g2)
    SeekBar scanningProgress;//扫描进度条
    @BindView(R.id.g5)
    TextView scanIngText1;//扫描过程中网络连接状态
    @BindView(R.id.g6)
    TextView scanIngText2;//扫描过程中检测环境
    @BindView(R.id.g7)
    TextView scanIngText3;//安全扫描中
    /*search搜索页面  结果页面*/
    @BindView(R.id.gs)
    View searchLayout;
    @BindView(R.id.fk)
    View resultLayout;

    //扫描结果列表
    @BindView(R.id.fj)
    RecyclerView resultDevicesRecyc;

    @BindView(R.id.am)
    View backImage;

    //扫描结果顶部
    @BindView(R.id.j4)
    TextView resultMyDeviceName;
    @BindView(R.id.fs)
    RelativeLayout resultTopBarLayout;
    @BindView(R.id.ge)
    TextView endScanTopTipsText;//查看结果界面顶部提示

    private WifiManager wifiManager;
    private WifiScanReceiver wifiReceiver;
    private DeviceController scanHelper;
    private RxPermissions rxPermissions;
    /**
     * 1 means the button starts a new scan. 2 means a scan is running or its results are ready,
     * and the next startScan call opens the result list (subject to the VIP check) and sets this
     * back to 1.
     */
    private int scanState = 1;
    /**
     * Holds the devices from the first non-empty batch of a scan. The same instance is what
     * deviceLiveData carries, so clearing either one clears both.
     */
    private List<Device> deviceList = new ArrayList<>();
    /**
     * Setting a value here runs onDevicesLoaded through the observer added in observeDevices;
     * every setValue call in this class passes deviceList itself.
     */
    private MutableLiveData<List<Device>> deviceLiveData = new MutableLiveData<>();
    private DeviceAdapter deviceAdapter;

    /**
     * A null context is ignored instead of throwing.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Sets the window to full screen as a side effect before returning the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.v;
    }

    /**
     * Receives the presenter's replies: what 1 starts the scan, 0 opens app settings with a
     * location-permission toast, 3 shows an update dialog for a non-null UpdateBean, -1 toasts and
     * opens login, and -2 toasts the given text. Other codes are ignored, and only 0 and -2 reach
     * the shared toast at the end.
     */
    @Override
    public void handleMessage(@NonNull com.app.lib.mvp.Message message) {
        LogUtils.log(message);
        String msg;
        switch (message.what) {
            case 1:
                startScan();
                return;
            case 0:
                openAppSettings();
                msg = "请在权限管理中开启位置权限";
                break;
            case 3:
                if (message.obj != null) {
                    UpdateBean updateBean = (UpdateBean) message.obj;
                    UpdateDialog dialog = new UpdateDialog(this, updateBean);
                    dialog.show();
                }
                return;
            case -1:
                ToastUtils.showText(message.str);
                OneKeyLoginActivity.start(this);
                return;
            case -2:
                msg = message.str;
                break;
            default:
                return;
        }
        ToastUtils.showText(msg);
    }

    @Override
    public void showMessage(@NonNull String message) {
        LogUtils.log(message);
        ToastUtils.showText(message);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        observeDevices();
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(R.drawable.ae).apply(options).into(scanDevicesImageView);
        scanHelper = new DeviceController(this, null);
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // sends a single permission request.
        RxView.clicks(scanButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> onScanButtonClicked(click));
        RxView.clicks(settingsLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> onSettingsClicked(click));
        RxView.clicks(backImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> onBackClicked(click));
        // The bar is display-only: it is disabled so it can't be dragged, and it is moved from 0
        // to 100 by progressRunnable and finishScan.
        scanningProgress.setMax(100);
        scanningProgress.setProgress(0);
        scanningProgress.setSplitTrack(false);
        scanningProgress.setEnabled(false);
        loadConfig();
        // Audit mode lets the scan-tip dialog and startScan open the results without VIP, the same
        // as isVip() does.
        auditMode = ((ConfigBean) SpUtils.getObject(DefaultApplication.getInstance(), "sp_key_config")).getAuditMode() == 1;
    }


    private void onBackClicked(Object o) {
        resetResultView();
    }


    /**
     * Early results are held back. At progress 30 or below, finishScan(false) runs after 3000 ms;
     * above 30, finishScan(true) runs now with its own 200 ms delay. For example, results at
     * progress 12 appear about 3 s later, and results at 60 appear after 200 ms.
     */
    private void onDevicesLoaded(List<Device> data) {
        // 进度较低时延迟一段时间再展示结果
        if (scanProgress <= 30) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishScan(false);
                }
            }, 3000);
        } else {
            finishScan(true);
        }
    }

    /**
     * Jumps the bar to 100 and stops progressRunnable. After the delay it shows the count dialog,
     * changes the button to "查看检测结果" and sets scanState to 2 so the next press opens the results.
     * A non-empty list gets a fresh adapter whose view cache equals the list length.
     */
    private void finishScan(boolean delay) {
        scanProgress = 100;
        scanningProgress.setProgress(scanProgress);
        scanLayoutText2.setText(String.valueOf(scanProgress));
        handler.removeCallbacks(progressRunnable);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showScanTip("" + deviceList.size());
                scanButton.setVisibility(View.VISIBLE);
                scanButton.setText("查看检测结果");
                scanLayoutButton3.setVisibility(View.GONE);
                scanLayoutText1.setVisibility(View.GONE);
                scanTipsLayout1.setVisibility(View.GONE);
                scanTipsLayout2.setVisibility(View.VISIBLE);
                endScanTopTipsText.setVisibility(View.VISIBLE);
                Glide.with(MainActivity.this)
                        .load(R.mipmap.a7)
                        .into(scanDevicesImageView);
                scanState = 2;

                if (deviceList != null && deviceList.size() != 0) {
                    scanTipsText1.setText(String.valueOf(deviceList.size()));
                    deviceAdapter = new DeviceAdapter(MainActivity.this, deviceList);
                    resultDevicesRecyc.setAdapter(deviceAdapter);
                    resultDevicesRecyc.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    resultDevicesRecyc.setItemViewCacheSize(deviceList.size());
                    // Only rows named "疑是摄像头" (set in onMacsCollected) react: non-VIP users go to
                    // the recharge screen, and VIP taps do nothing here.
                    deviceAdapter.setListener((view, viewHolder, position, item) -> {
                        if (!item.getName().equals("疑是摄像头")) {
                            return;
                        }
                        if (!((MainPresenter) presenter).isVip()) {
                            RechargeActivity.start(MainActivity.this);
                        }
                    });
                }
            }
        }, delay ? 200 : 0);
    }

    private void onSettingsClicked(Object o) {
        MineActivity.start(this);
    }

    private void onScanButtonClicked(Object o) {
        checkDevices();
    }
    /**
     * Confirming the dialog calls startScan, which in scanState 2 opens the result layout; without
     * VIP or audit mode the recharge screen opens instead.
     */
    private void showScanTip(String deviceNum) {

        MessageDialog dialog = new MessageDialog(this, deviceNum);
        dialog.show();
        dialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                if (((MainPresenter) presenter).isVip() || auditMode) {
                    startScan();
                } else {
                    RechargeActivity.start(MainActivity.this);
                }
            }
        });
    }


    /**
     * Returns the first non-loopback address across all interfaces whose text is shorter than 18
     * characters; a dotted IPv4 string is at most 15 characters, so it passes. Returns null when
     * nothing matches or listing interfaces throws SocketException, and receive treats that as a
     * failed scan.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enIp = networkInterface.getInetAddresses(); enIp.hasMoreElements(); ) {
                    InetAddress inetAddress = enIp.nextElement();
                    String ip = inetAddress.getHostAddress();
                    if (!inetAddress.isLoopbackAddress() && ip.length() < 18) {
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private int scanProgress = 0;
    /**
     * Trailing-dot frames shown after "安全扫描中"; updateScanText picks one from the animator value.
     */
    private String[] dotFrames = new String[]{
            " . ",
            " . . ",
            " . . .",
    };

    /**
     * Also creates the RxPermissions instance that the presenter uses for the location permission
     * request.
     */
    public MainPresenter initPresenter() {
        rxPermissions = new RxPermissions(this);
        return new MainPresenter(CommonUtils.obtainAppComponent(this), rxPermissions);
    }

    /**
     * The animator runs from 0 to 3 each second. Taking value % 3 maps 0, 1, 2, 3 to frames 0, 1,
     * 2, 0, so the text shows one, two, then three dots and back to one.
     */
    private void updateScanText(ValueAnimator animator) {
        final int value = (Integer) animator.getAnimatedValue();
        scanIngText3.setText("安全扫描中" + dotFrames[value % dotFrames.length]);
    }

    /**
     * Adds 2 every 150 ms and stops at 90, leaving the rest for finishScan. From 0 this takes 45
     * steps, about 6.75 s.
     */
    private Runnable progressRunnable = new Runnable() {
        public void run() {
            if (scanProgress >= 90) {
                handler.removeCallbacks(progressRunnable);
            } else {
                scanProgress += 2;
                scanningProgress.setProgress(scanProgress);
                scanLayoutText2.setText(String.valueOf(scanProgress));
                handler.postDelayed(this, 150);
            }
        }
    };

    /**
     * Schedules progressRunnable; finishScan and resetScanState remove its pending callbacks.
     */
    private Handler handler = new Handler();
    private ValueAnimator scanAnimator;
    private boolean auditMode;

    /**
     * Time of the back press that last showed the exit toast; onKeyUp compares against it.
     */
    private long lastBackPressTime = 0;

    public void observeDevices() {
        //自动解除订阅
        deviceLiveData.observe(this, data -> onDevicesLoaded(data));
    }
    /**
     * Acts only while the result list is visible. It then clears every device store, zeroes
     * progress, detaches the adapter and restores the search screen. Unlike resetScanState, it
     * leaves scanState and the scan button's visibility unchanged.
     */
    private void resetResultView(){

        // 从结果页切回搜索页
        if (resultLayout.getVisibility()==View.VISIBLE) {
            scanTipsText1.setText("");
            // deviceLiveData holds the same list as deviceList, so this clear and the one below
            // act on a single list.
            if (deviceLiveData.getValue().size() != 0) {
                deviceLiveData.getValue().clear();
            }
            // The receiver's static list is shared across scans, so it is cleared to keep old
            // entries out of the next scan.
            if (WifiScanReceiver.devices.size() != 0) {
                WifiScanReceiver.devices.clear();
            }
            if (deviceList.size() != 0) {
                deviceList.clear();
            }
            scanProgress = 0;
            if (null!=deviceAdapter) {
                deviceAdapter.clearDevices();
                resultDevicesRecyc.setAdapter(null);
            }
            searchLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            scanTipsLayout2.setVisibility(View.GONE);
            endScanTopTipsText.setVisibility(View.GONE);
            scanTipsLayout1.setVisibility(View.INVISIBLE);
            scanLayoutText1.setVisibility(View.VISIBLE);
            resultTopBarLayout.setVisibility(View.GONE);
            Glide.with(this)
                    .load(R.drawable.ae)
                    .into(scanDevicesImageView);
            scanButton.setText("开始检测");


        }
    }

    /**
     * Returns 2 while Wi-Fi is turning on (and shows a toast), 1 when it is enabled, and 0 in
     * every other state. startScan does nothing more on 2 and shows the Wi-Fi prompt on 0.
     */
    public int getWifiState() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            ToastUtils.showText("wifi开启中");
            return 2;
        }
        return wifiManager.isWifiEnabled() ? 1 : 0;
    }

    /**
     * A modal prompt that back and outside touches can't dismiss. Confirm opens Wi-Fi settings,
     * and the other button does nothing.
     */
    public void showWifiAdvice() {
        WifiAdviceDialog scanTipDialog = new WifiAdviceDialog(this);
        scanTipDialog.init("搜索提示", "强烈建议打开wifi进行深度扫描", null);
        scanTipDialog.setConfirmText("确定");
        scanTipDialog.setListeners(() -> {
                    openWifiSettings();
                },
                () -> {
                    doNothing();
                });
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(scanTipDialog)
                .show();
    }

    /**
     * In state 1 a scan starts only with Wi-Fi on: a failed startWifiScan returns with nothing
     * changed. In state 2, VIP or audit users see the result list and the state returns to 1,
     * while others go to recharge.
     */
    private void startScan() {
        if (scanState == 1) {
            int wifiState = getWifiState();
            if (wifiState == 1) {
                if (!startWifiScan()) {
                    return;
                }
                // Set before the UI switch so that any further call takes the state-2 branch
                // instead of starting a second scan.
                scanState = 2;

                scanTipsLayout1.setVisibility(View.VISIBLE);
                scanLayoutText1.setVisibility(View.GONE);
                scanButton.setVisibility(View.GONE);
                scanLayoutButton3.setVisibility(View.VISIBLE);
                handler.post(progressRunnable);
                Message message = new Message();
                message.arg1 = 1;
                // arg1 = 1 is the only value messageHandler acts on; after 800 ms it sets the
                // network and environment status texts.
                messageHandler.sendMessageDelayed(message, 800);
                // A new ScanDevices for each scan; its results are handled in receive.
                scanDevices = new ScanDevices();
                scanDevices.obtainDevice(scanHelper);
            } else if (wifiState != 2) {
                showWifiAdvice();
            }
        } else if (scanState == 2) {
            if (!((MainPresenter) presenter).isVip() && !auditMode) {
                RechargeActivity.start(this);
            } else {
                scanState = 1;
                searchLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                resultTopBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only arg1 1 is handled; returning false lets the Handler's own handleMessage run as well.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    scanIngText1.setText("正在检查网络连接状态");
                    scanIngText2.setText("正在检测您周围的环境");
                    break;
            }
            return false;
        }
    });

    /**
     * Asks the server which of the collected MACs belong to camera makers, names those devices
     * "疑是摄像头" and publishes the list. A failed request publishes the list unnamed.
     */
    public void onMacsCollected(String data) {
        JSONObject params = new JSONObject();
        params.put("macs", data);
        HttpRequest.postJson(ResourceUtils.getString(R.string.server_url) + "/device/identify", params.toJSONString(),
                new HttpCallback(new HttpCallback.ResultListener() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // If the parsed list is null, every name stays unchanged; devices are
                        // matched by exact MAC string.
                        List<String> cameras = JSON.parseArray(bean.getData(), String.class);
                        for (Device device : deviceList) {
                            if (cameras != null && cameras.contains(device.getMac())) {
                                device.setName("疑是摄像头");
                            }
                        }
                        deviceLiveData.setValue(deviceList);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        deviceLiveData.setValue(deviceList);
                    }
                }));
    }

    /**
     * Creates the WifiManager and receiver once and registers the receiver for Wi-Fi state,
     * location-provider and scan-result broadcasts; later calls only start another scan. Returns
     * false only when the Wi-Fi service is unavailable.
     */
    private boolean startWifiScan() {
        if (wifiManager == null && wifiReceiver == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiReceiver = new WifiScanReceiver(wifiManager, this);
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            registerReceiver(wifiReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        if (wifiManager != null) {
            wifiManager.startScan();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Full reset used when no local IP is found. It sets the state back to 1, stops and zeroes
     * progress, clears all device lists, and restores the search screen with a visible "开始检测"
     * button.
     */
    private void resetScanState() {
        scanState = 1;
        scanTipsText1.setText("");
        handler.removeCallbacks(progressRunnable);
        scanLayoutButton3.setVisibility(View.GONE);

        if (WifiScanReceiver.devices.size() != 0) {
            WifiScanReceiver.devices.clear();
        }
        if (deviceList.size() != 0) {
            deviceList.clear();
        }
        scanProgress = 0;
        if (null!=deviceAdapter) {
            deviceAdapter.clearDevices();
            resultDevicesRecyc.setAdapter(null);
        }
        searchLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        scanTipsLayout2.setVisibility(View.GONE);
        endScanTopTipsText.setVisibility(View.GONE);
        scanTipsLayout1.setVisibility(View.INVISIBLE);
        scanLayoutText1.setVisibility(View.VISIBLE);
        resultTopBarLayout.setVisibility(View.GONE);
        Glide.with(this)
                .load(R.drawable.ae)
                .into(scanDevicesImageView);
        scanButton.setVisibility(View.VISIBLE);
        scanButton.setText("开始检测");
    }

    /**
     * The presenter answers through handleMessage, where what 1 starts the scan.
     */
    private void checkDevices() {
        ((MainPresenter) presenter).requestLocationPermission(com.app.lib.mvp.Message.obtain(this));
    }

    /**
     * Handler for the Wi-Fi prompt's cancel button.
     */
    private static void doNothing() {
    }

    /**
     * If the app-details screen can't be opened, the error is only printed.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Requests the update check; a what 3 reply carrying an UpdateBean shows the update dialog.
     */
    private void loadConfig() {
        ((MainPresenter) presenter).checkAppUpdate(com.app.lib.mvp.Message.obtain(this));
    }

    @NonNull
    @Override
    public IPresenter createPresenter() {
        return initPresenter();
    }

    /**
     * One unregister call removes the receiver from all three filters registered in startWifiScan.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rxPermissions = null;
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * While results are visible, releasing any key resets to the search screen and consumes the
     * event. Otherwise back must be released twice within 2000 ms to exit: the first release at
     * time t shows a toast, a second at t+1500 calls System.exit(0), and one at t+2500 only toasts
     * again.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (resultLayout.getVisibility()==View.VISIBLE) {
            scanTipsText1.setText("");
            if (deviceLiveData.getValue().size() != 0) {
                deviceLiveData.getValue().clear();
            }
            if (WifiScanReceiver.devices.size() != 0) {
                WifiScanReceiver.devices.clear();
            }
            if (deviceList.size() != 0) {
                deviceList.clear();
            }
            scanProgress = 0;
            if (null!=deviceAdapter) {
                deviceAdapter.clearDevices();
                resultDevicesRecyc.setAdapter(null);
            }
            searchLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            scanTipsLayout2.setVisibility(View.GONE);
            endScanTopTipsText.setVisibility(View.GONE);
            scanTipsLayout1.setVisibility(View.INVISIBLE);
            scanLayoutText1.setVisibility(View.VISIBLE);
            resultTopBarLayout.setVisibility(View.GONE);
            Glide.with(this)
                    .load(R.drawable.ae)
                    .into(scanDevicesImageView);
            scanButton.setText("开始检测");
            // Dropping the adapter makes finishScan build a new one for the next result.
            if(null!=deviceAdapter) {
                deviceAdapter=null;
            }
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000) {
                    ToastUtils.showText("再按一次退出程序");
                    lastBackPressTime = currentTime;
                    return true;
                } else {
                    System.exit(0);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Login is checked again on every resume; a what -1 reply opens OneKeyLoginActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainPresenter) presenter).verifyLogin(com.app.lib.mvp.Message.obtain(this));
    }

    /**
     * Replaced on each startScan.
     */
    private ScanDevices scanDevices;

    /**
     * Handles scan batches on the main thread. With no local IP the scan is reset, an empty batch
     * triggers another Wi-Fi scan, and once deviceList holds anything further batches are ignored.
     * Code 1 stores the batch and sends its MACs to the server, 2 starts the status animation, 3
     * adds this phone and then unique devices, and 4 publishes as is; other codes are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(EventMessage<Device> message) {
        if (message == null) {
            return;
        }
        String ip = getLocalIpAddress();
        if (ip == null) {
            resetScanState();
            ToastUtils.showText("检测出现点问题，请重试");
            return;
        }
        if (message.getList().isEmpty()) {
            startWifiScan();
            return;
        }
        if (this.deviceList.size() > 0) {
            return;
        }
        if (message.getCode() == 1) {
            if (deviceList.size() >= 1) {
                this.deviceList.addAll(1, message.getList());
            } else {
                this.deviceList.addAll(0, message.getList());
            }
            if (message.getList().size() != 0) {
                // Joins the MACs with a trailing comma, so two devices give "aa,bb,".
                String macs = "";
                for (Device device : message.getList()) {
                    macs = macs + device.getMac() + ",";
                }
                // Returns without publishing; the list is published only when the server call in
                // onMacsCollected answers.
                onMacsCollected(macs);
                return;
            }
        } else if (message.getCode() == 2) {
            scanIngText1.setText("正在检查网络连接状态");
            scanIngText2.setText("正在检测您周围的环境");
            // Created once and reused by later scans; it repeats indefinitely once started.
            if (null == scanAnimator) {
                scanAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
                scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scanAnimator.addUpdateListener(animator -> updateScanText(animator));
            }
            scanAnimator.start();
            return;
        } else if (message.getCode() == 3) {
            // This phone goes first, with its local IP and model. The loop then skips any device
            // whose IP and capabilities both equal an entry already in the list.
            this.deviceList.add(0, new Device(MainActivity.getLocalIpAddress(), "", "本机 " + MainActivity.getDeviceModel(), "", DeviceType.UNKNOW));
            resultMyDeviceName.setText(MainActivity.getDeviceModel());
            for (Device mDevice : message.getList()) {
                boolean isExist = false;
                for (Device mDevice2 : this.deviceList) {
                    if (mDevice2.getIp().equals(mDevice.getIp()) && mDevice2.getCapabilities().equals(mDevice.getCapabilities())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    this.deviceList.add(mDevice);
                }
            }
        } else if (message.getCode() != 4) {
            return;
        }
        deviceLiveData.setValue(this.deviceList);
    }

    /**
     * Any EventNote closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receive(EventNote eventNote) {
        finish();
    }

}
