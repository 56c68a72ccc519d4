/*
 * Fills a device information page. initView sets the static facts once: model, memory, storage,
 * screen, cameras, uptime, network, address and CPU. The battery rows are refreshed by every
 * broadcast that BaseActivity passes to handleBatteryIntent. Network type and address are read
 * only at creation, so they do not follow later changes. showIpAddress stops at the first match
 * and leaves both texts untouched when there is none or a lookup fails.
 */
package com.vc0.oc2.xgr1;

import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import lib.power.app.main.util.SettingsHelper;

/**
 * Lists this device's hardware, system, network and battery facts.
 */
public class InformationActivity extends BaseActivity {
    @BindView(R.id.tvPhoneModel)
    public TextView tvPhoneModel;
    @BindView(R.id.tvSystemVersion)
    public TextView tvSystemVersion;
    @BindView(R.id.tvUsePercent)
    public TextView tvUsePercent;
    @BindView(R.id.tvFreeSpace)
    public TextView tvFreeSpace;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R.id.tvScreenSize)
    public TextView tvScreenSize;
    @BindView(R.id.tvScreenPixel)
    public TextView tvScreenPixel;
    @BindView(R.id.tvCamera)
    public TextView tvCamera;
    @BindView(R.id.tvLastBoot)
    public TextView tvLastBoot;
    @BindView(R.id.tvRunningTime)
    public TextView tvRunningTime;
    @BindView(R.id.tvNetworkType)
    public TextView tvNetworkType;
    @BindView(R.id.tvIpAddress)
    public TextView tvIpAddress;
    @BindView(R.id.tvSubnetMask)
    public TextView tvSubnetMask;
    @BindView(R.id.tvCpu)
    public TextView tvCpu;
    @BindView(R.id.tvCores)
    public TextView tvCores;
    @BindView(R.id.tvRam)
    public TextView tvRam;
    @BindView(R.id.tvInternalStorage)
    public TextView tvInternalStorage;
    @BindView(R.id.tvBatteryStatus)
    public TextView tvBatteryStatus;
    @BindView(R.id.tvBatteryLevel)
    public TextView tvBatteryLevel;
    @BindView(R.id.tvTemperature)
    public TextView tvTemperature;
    @BindView(R.id.tvVoltage)
    public TextView tvVoltage;
    @BindView(R.id.tvBrand)
    public TextView tvBrand;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvPhoneModel.setText(Build.MODEL);
        tvBrand.setText(Build.BRAND);
        tvSystemVersion.setText("Android " + Build.VERSION.RELEASE);
        long totalMemory = SettingsHelper.getTotalMemory();
        // Math.max keeps a total of 0 from dividing by zero; 3000 used out of 4000 gives 75%.
        tvUsePercent.setText(SettingsHelper.getUsedMemory(this) * 100 / Math.max(totalMemory, 1) + "%");
        tvFreeSpace.setText(SettingsHelper.getFreeSpace() + " GB");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Pixels over dots per inch give inches per side. For example, 1080/400 = 2.7 and 2340/400
        // = 5.85 give a diagonal of about 6.44, shown as 6.4.
        double inches = Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
        // Locale.US keeps the decimal separator a dot whatever the device language.
        tvScreenSize.setText(String.format(Locale.US, "%.1f inches", inches));
        tvScreenPixel.setText(dm.widthPixels + " x " + dm.heightPixels);
        int cameras;
        // The camera2 count is used first; if that call throws, the older Camera API count is used
        // instead.
        try {
            cameras = ((CameraManager) getSystemService(CAMERA_SERVICE)).getCameraIdList().length;
        } catch (Exception e) {
            cameras = Camera.getNumberOfCameras();
        }
        tvCamera.setText(String.valueOf(cameras));
        long uptime = SystemClock.elapsedRealtime();
        // The boot time is now minus elapsedRealtime, the time since boot including deep sleep.
        tvLastBoot.setText(TimeUtils.millis2String(System.currentTimeMillis() - uptime, "yyyy-MM-dd HH:mm"));
        // Splits uptime into whole hours and the minutes past them: 9,000,000 ms gives 2 hours and
        // 30 minutes.
        tvRunningTime.setText(getString(R.string.scr_info_running_value, String.valueOf(uptime / 3600000), String.valueOf(uptime / 60000 % 60)));
        // A null active network, or one that is not connected, reads as no network. Types other
        // than Wi-Fi and mobile show the platform's type name.
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            tvNetworkType.setText(R.string.scr_info_network_none);
        } else if (network.getType() == ConnectivityManager.TYPE_WIFI) {
            tvNetworkType.setText(R.string.scr_info_network_wifi);
        } else if (network.getType() == ConnectivityManager.TYPE_MOBILE) {
            tvNetworkType.setText(R.string.scr_info_network_mobile);
        } else {
            tvNetworkType.setText(network.getTypeName());
        }
        showIpAddress();
        // Falls back from the hardware name to the first supported ABI, then to "-".
        tvCpu.setText(!TextUtils.isEmpty(Build.HARDWARE) ? Build.HARDWARE : Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "-");
        tvCores.setText(String.valueOf(Runtime.getRuntime().availableProcessors()));
        tvRam.setText(Formatter.formatFileSize(this, totalMemory));
        // This is the total size of the partition holding the data directory, not its free space.
        tvInternalStorage.setText(Formatter.formatFileSize(this, new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes()));
    }

    /**
     * Shows the first non-loopback IPv4 address and its prefix as a dotted mask, or "-" for both.
     */
    public final void showIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces.
            if (interfaces == null) return;
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (ni.isLoopback()) continue;
                for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                    if (!(address.getAddress() instanceof Inet4Address)) continue;
                    int prefix = address.getNetworkPrefixLength();
                    // Java masks int shift distances to five bits, so -1 << 32 would stay -1; that
                    // is why prefix 0 is handled separately. Prefix 24 gives -1 << 8, which is
                    // 0xFFFFFF00.
                    int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
                    tvIpAddress.setText(address.getAddress().getHostAddress());
                    // The unsigned shift by 24 leaves only the top byte, so it needs no & 255;
                    // 0xFFFFFF00 prints as 255.255.255.0.
                    tvSubnetMask.setText((mask >>> 24) + "." + (mask >>> 16 & 255) + "." + (mask >>> 8 & 255) + "." + (mask & 255));
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handleBatteryIntent(Intent intent) {
        // Uses ChargingRecordActivity's status words; a missing status reads as 1, unknown.
        tvBatteryStatus.setText(ChargingRecordActivity.statusText(this, intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1)));
        // Uses the same truncating integer percent as the charging screen: 45 of 100 shows 45%.
        tvBatteryLevel.setText(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100) + "%");
        // The extra is in tenths of a degree, so 305 shows as 30.5 °C.
        tvTemperature.setText(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f + " °C");
        tvVoltage.setText(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " mV");
    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
