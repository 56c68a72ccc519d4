/*
 * Lets the user switch the device among four numbered power modes: three fixed ones and one read
 * from a stored ModeConfig. Each mode writes system settings (brightness mode and level,
 * screen-off timeout, touch sounds, vibration, mute, Bluetooth) and saves its number under
 * "powerMode". A mode can be chosen by tapping an icon, confirming a details dialog, returning
 * from CreateModeActivity, an EventBus ModeChangedEvent, or a broadcast tied to an optional custom
 * notification. Most of these paths mark one icon selected, recolour the matching notification
 * label and re-post notification id 1 when it exists. The notification manager, views and receiver
 * live in fields and are reused across view recreation, while EventBus registration spans initView
 * to onDestroyView.
 */
package com.vc0.oc2.xgr1.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.vc0.oc2.xgr1.CreateModeActivity;
import com.vc0.oc2.xgr1.MainActivity;
import com.vc0.oc2.xgr1.PowerSaveActivity;
import com.vc0.oc2.xgr1.R;
import com.vc0.oc2.xgr1.receiver.NotificationBroadcast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import lib.power.app.main.model.ModeChangedEvent;
import lib.power.app.main.model.ModeConfig;
import lib.power.app.main.model.ModeSelectEvent;
import lib.power.app.main.model.NotifyEvent;
import lib.power.app.main.base.BaseFragment;
import lib.power.app.main.util.AppHelper;
import lib.power.app.main.util.AppIconHelper;
import lib.power.app.main.util.SettingsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import widget.layer.popup.PopupDialog;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Modes use the same numbers in the stored "powerMode" string, in selectedMode, in ModeSelectEvent
 * and in the dialog: 1 configured, 2 smart, 3 long, 4 sleep.
 */
public class PowerModeFragment extends BaseFragment {

    /**
     * ButterKnife binds these four icons; the active mode's icon shows ic_select_s and the others
     * ic_select_n, so code that changes the mode calls resetModeIcons and then sets the selected
     * one.
     */
    @BindView(R.id.ivCreateMode)
    public ImageView ivCreateMode;
    @BindView(R.id.ivLongMode)
    public ImageView ivLongMode;
    @BindView(R.id.ivSleepMode)
    public ImageView ivSleepMode;
    @BindView(R.id.ivSmartMode)
    public ImageView ivSmartMode;
    /**
     * Read once in initView and never refreshed, even after a mode writes a new level; the apply
     * methods only use it to choose between two level scales.
     */
    public int brightness;
    /**
     * Default SPUtils store, used to read "powerMode", "createMode" and "resetMode"; writes of
     * "powerMode" go through SPUtils.getInstance() directly.
     */
    public SPUtils prefs;
    /**
     * Kept so showModeDialog can refuse to open a second dialog while this one is still showing.
     */
    public PopupDialog modeDialog;
    /**
     * The mode the dialog describes and applies. initView and buildRemoteViews sync it from the
     * stored mode, ln* clicks set it before opening the dialog, and ModeChangedEvent sets it to 3.
     * Icon taps leave it unchanged.
     */
    public int selectedMode;
    /**
     * Null until showNotification first obtains it; each re-post checks both this and notification
     * before calling notify(1, ...).
     */
    public NotificationManager notificationManager;
    /**
     * The RemoteViews the notification was built with. setTextColor on it only changes what the
     * user sees after the notification is posted again.
     */
    public RemoteViews notifyViews;
    /**
     * Built once by showNotification and reused for every later notify(1, ...) call.
     */
    public Notification notification;
    /**
     * Non-null exactly while registered with the activity; onDestroyView unregisters and clears
     * it, which is how showNotification knows to register again.
     */
    public ModeReceiver modeReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_power_mode;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers below only run
        // while the bound ImageViews exist.
        EventBus.getDefault().register(this);
        // Read before any mode is applied in this view, so it reflects the level present when the
        // view was built.
        brightness = SettingsHelper.getScreenBrightness(requireActivity());
        prefs = SPUtils.getInstance();
        //选择的模式
        String powerMode = prefs.getString("powerMode", "");
        // An empty or unknown value matches default: the icons stay as the layout sets them and
        // selectedMode keeps its previous value (0 on a fresh fragment). For example, "3" leaves
        // only ivLongMode selected and sets selectedMode to 3.
        switch (powerMode) {
            case "1":
                resetModeIcons();
                ivCreateMode.setImageResource(R.mipmap.ic_select_s);
                selectedMode = 1;
                break;
            case "2":
                resetModeIcons();
                ivSmartMode.setImageResource(R.mipmap.ic_select_s);
                selectedMode = 2;
                break;
            case "3":
                resetModeIcons();
                ivLongMode.setImageResource(R.mipmap.ic_select_s);
                selectedMode = 3;
                break;
            case "4":
                resetModeIcons();
                ivSleepMode.setImageResource(R.mipmap.ic_select_s);
                selectedMode = 4;
                break;
            default:
                break;
        }
        //通知提醒是否开启
        if (SPUtils.getInstance().getBoolean("openBar", false) && isAdded()) {
            // Runs on every view creation while "openBar" is true, so a recreated view either
            // re-posts the existing notification or builds it the first time.
            showNotificationIfAdded();
        }
    }

    @OnClick({R.id.ivCreateMode, R.id.ivLongMode, R.id.ivSleepMode, R.id.ivSmartMode, R.id.lnCreateMode, R.id.lnLongMode, R.id.lnSleepMode, R.id.lnSmartMode})
    public void onClick(View view) {
        // On API 23 and above, all eight clickable views are gated on WRITE_SETTINGS, even those
        // that only open a dialog or an activity. Without the permission, the click is dropped: a
        // toast is shown if the stored refusal flag is set, otherwise MainActivity is asked to
        // request the permission. The user must tap again after granting it. Below API 23 no check
        // is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = Settings.System.canWrite(requireActivity());
            if (!hasPermission) {
                if (SPUtils.getInstance().getBoolean("isRefusePermissionForPowerMode", false)) {
                    ToastUtils.showShort(R.string.toast_open_permission);
                    return;
                } else {
                    ((MainActivity) requireActivity()).requestWriteSettings("isRefusePermissionForPowerMode");
                    return;
                }
            }
        }
        // Icon taps apply a mode at once. Taps on the long, sleep and smart rows only set
        // selectedMode and open the confirmation dialog, and the configured row opens the editor.
        switch (view.getId()) {
            case R.id.ivCreateMode:
                // Icons are reset before one is selected, and label colours are reset before one
                // is highlighted, so exactly one icon and at most one notification label show as
                // active.
                resetModeIcons();
                ivCreateMode.setImageResource(R.mipmap.ic_select_s);
                applyCreateMode();
                resetTextColors();
                if (notifyViews != null) {
                    notifyViews.setTextColor(R.id.tvCreateMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                }
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(1, notification);
                }
                break;
            case R.id.ivLongMode:
                resetModeIcons();
                ivLongMode.setImageResource(R.mipmap.ic_select_s);
                applyLongMode();
                resetTextColors();
                if (notifyViews != null) {
                    notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                }
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(1, notification);
                }
                break;
            case R.id.ivSleepMode:
                resetModeIcons();
                ivSleepMode.setImageResource(R.mipmap.ic_select_s);
                applySleepMode();
                resetTextColors();
                if (notifyViews != null) {
                    notifyViews.setTextColor(R.id.tvSleepMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                }
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(1, notification);
                }
                break;
            case R.id.ivSmartMode:
                resetModeIcons();
                ivSmartMode.setImageResource(R.mipmap.ic_select_s);
                applySmartMode();
                resetTextColors();
                if (notifyViews != null) {
                    notifyViews.setTextColor(R.id.tvSmartMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                }
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(1, notification);
                }
                break;
            case R.id.lnCreateMode:
                // Skips the launch when the editor is already the top activity, so repeated taps
                // do not stack copies of it.
                if (ActivityUtils.getTopActivity() instanceof CreateModeActivity) {
                    return;
                }
                // Request code 1 routes a RESULT_OK return to case 1 of onActivityResult.
                startActivityForResult(new Intent(requireActivity(), CreateModeActivity.class), 1);
                break;
            case R.id.lnLongMode:
                selectedMode = 3;
                showModeDialog();
                break;
            case R.id.lnSleepMode:
                selectedMode = 4;
                showModeDialog();
                break;
            case R.id.lnSmartMode:
                selectedMode = 2;
                showModeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the icons and notification as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Marks the configured mode in the icons and the notification label but calls no
                // apply method and does not change selectedMode.
                resetModeIcons();
                ivCreateMode.setImageResource(R.mipmap.ic_select_s);
                resetTextColors();
                if (notifyViews != null) {
                    notifyViews.setTextColor(R.id.tvCreateMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                }
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(1, notification);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores "3", switches brightness to manual and writes a fixed low level, a 15-unit timeout
     * and muted feedback, turns Bluetooth off, then logs and posts ModeSelectEvent(3).
     */
    public final void applyLongMode() {
        SPUtils.getInstance().put("powerMode", "3");
        // Manual mode turns auto adjustment off first, so the level written next is the one that
        // stays.
        SettingsHelper.setBrightnessMode(requireActivity(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // The scale comes from the brightness read in initView. A read of 180 is not above 255, so
        // 76 is written; a read of 2000 takes the first branch and writes 1200.
        if (brightness > 255) {
            // 4096
            SettingsHelper.setBrightness(requireActivity(), 1200);
        } else {
            // 255
            SettingsHelper.setBrightness(requireActivity(), 76);
        }
        // The argument is in seconds: applyCreateMode passes screenOffTime / 1000, and setTimeText
        // treats screenOffTime as milliseconds. So 15 here matches the 15 * 1000 label the dialog
        // shows for this mode.
        SettingsHelper.setScreenOffTimeout(requireActivity(), 15);
        // Touch tip, vibration and mute are only written when they differ from the target, so a
        // device already silent sees no extra settings writes.
        if (SettingsHelper.getTouchTip(requireActivity()) != 0) {
            SettingsHelper.setTouchTip(requireActivity(), 0);
        }
        if (SettingsHelper.getVibrate(requireActivity()) != 0) {
            SettingsHelper.setVibrate(requireActivity(), 0);
        }
        if (SettingsHelper.isSoundOn(requireActivity())) {
            SettingsHelper.setMute(requireActivity(), true);
        }
        SettingsHelper.disableBluetooth();
        ((MainActivity) requireActivity()).logEvent("click_long_mode");
        // Posted after all settings writes, so subscribers receive the mode number once the system
        // already holds the new values.
        EventBus.getDefault().post(new ModeSelectEvent(3));
    }

    /**
     * Stores "1" and applies the values parsed from the "createMode" JSON without range checks.
     * Unlike the fixed modes, it can turn Bluetooth on as well as off and writes touch tip and
     * vibration unconditionally.
     */
    public final void applyCreateMode() {
        SPUtils.getInstance().put("powerMode", "1");
        String config = prefs.getString("createMode", "");
        // Fields read from the config are brightness, screenOffTime in milliseconds (30000 becomes
        // 30 below), bluetooth, touchTip, vibrate and voice, where voice false means mute.
        ModeConfig modeConfig = new Gson().fromJson(config, ModeConfig.class);
        SettingsHelper.setBrightnessMode(requireActivity(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // 配置的屏幕亮度
        SettingsHelper.setBrightness(requireActivity(), modeConfig.brightness);
        // 配置的屏幕休眠
        SettingsHelper.setScreenOffTimeout(requireActivity(), modeConfig.screenOffTime / 1000);
        // 配置的蓝牙
        if (modeConfig.bluetooth) {
            SettingsHelper.enableBluetooth();
        } else {
            SettingsHelper.disableBluetooth();
        }
        // 配置的触控提示
        SettingsHelper.setTouchTip(requireActivity(), modeConfig.touchTip);
        // 配置的震动
        SettingsHelper.setVibrate(requireActivity(), modeConfig.vibrate);
        // 配置的静音
        SettingsHelper.setMute(requireActivity(), !modeConfig.voice);
        ((MainActivity) requireActivity()).logEvent("click_create_mode");
        EventBus.getDefault().post(new ModeSelectEvent(1));
    }

    /**
     * Same steps as applyLongMode with a dimmer level (200 or 12, chosen the same way) and a
     * 30-unit timeout, then stores "4" and posts ModeSelectEvent(4).
     */
    public final void applySleepMode() {
        SPUtils.getInstance().put("powerMode", "4");
        // 自动调节关闭
        SettingsHelper.setBrightnessMode(requireActivity(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (brightness > 255) {
            //4096
            SettingsHelper.setBrightness(requireActivity(), 200);
        } else {
            // 255
            SettingsHelper.setBrightness(requireActivity(), 12);
        }
        SettingsHelper.setScreenOffTimeout(requireActivity(), 30);
        if (SettingsHelper.getTouchTip(requireActivity()) != 0) {
            SettingsHelper.setTouchTip(requireActivity(), 0);
        }
        if (SettingsHelper.getVibrate(requireActivity()) != 0) {
            SettingsHelper.setVibrate(requireActivity(), 0);
        }
        if (SettingsHelper.isSoundOn(requireActivity())) {
            SettingsHelper.setMute(requireActivity(), true);
        }
        SettingsHelper.disableBluetooth();
        ((MainActivity) requireActivity()).logEvent("click_sleep_mode");
        EventBus.getDefault().post(new ModeSelectEvent(4));
    }

    /**
     * Stores "2" and writes a middle level: 2000 when the initial read was above 255, else 127.
     * Touch tip, vibration and mute are written unconditionally rather than only when they differ.
     */
    public final void applySmartMode() {
        SPUtils.getInstance().put("powerMode", "2");
        // 自动调节关闭
        SettingsHelper.setBrightnessMode(requireActivity(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        if (brightness > 255) {
            // 4096
            SettingsHelper.setBrightness(requireActivity(), 2000);
        } else {
            // 255
            SettingsHelper.setBrightness(requireActivity(), 127);
        }
        SettingsHelper.setScreenOffTimeout(requireActivity(), 30);
        SettingsHelper.setTouchTip(requireActivity(), 0);
        SettingsHelper.setVibrate(requireActivity(), 0);
        // Smart mode unmutes where long and sleep mute, matching the voice icon the dialog
        // highlights for mode 2.
        SettingsHelper.setMute(requireActivity(), false);
        SettingsHelper.disableBluetooth();
        ((MainActivity) requireActivity()).logEvent("click_smart_mode");
        EventBus.getDefault().post(new ModeSelectEvent(2));
    }


    /**
     * Builds a new RemoteViews on each call and stores it in notifyViews, highlights the stored
     * mode and syncs selectedMode to it, then wires five labels to broadcasts.
     */
    public final RemoteViews buildRemoteViews() {
        String packageName = requireActivity().getPackageName();
        notifyViews = new RemoteViews(packageName, R.layout.view_notify);
        notifyViews.setImageViewResource(R.id.ivLogo, AppIconHelper.getAppIcon());
        // The same title text is passed to setContentTitle in showNotification.
        notifyViews.setTextViewText(R.id.tv_title, "\u7535\u6c60cn-D2-2\uff1a\u667a\u80fd\u7535\u6c60\u533b\u751f");
        String powerMode = prefs.getString("powerMode", "");
        // Runs after notifyViews is assigned above, so the reset reaches the new views instead of
        // returning early on null.
        resetTextColors();
        switch (powerMode) {
            case "1":
                notifyViews.setTextColor(R.id.tvCreateMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                selectedMode = 1;
                break;
            case "2":
                notifyViews.setTextColor(R.id.tvSmartMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                selectedMode = 2;
                break;
            case "3":
                notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                selectedMode = 3;
                break;
            case "4":
                notifyViews.setTextColor(R.id.tvSleepMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                selectedMode = 4;
                break;
            default:
                break;
        }
        // Each label sends to NotificationBroadcast with its own action, and those action strings
        // are the same values ModeReceiver expects in "skip_action". Because PendingIntent
        // matching compares actions, the two intents sharing request code 1 still stay separate;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent instead of creating a duplicate.
        Intent powerSaveIntent = new Intent(requireActivity(), NotificationBroadcast.class);
        powerSaveIntent.setAction("notify_power_save");
        PendingIntent powerSave = PendingIntent.getBroadcast(requireActivity(), 1, powerSaveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyViews.setOnClickPendingIntent(R.id.tvPowSave, powerSave);
        Intent createIntent = new Intent(requireActivity(), NotificationBroadcast.class);
        createIntent.setAction("notify_create");
        PendingIntent createMode = PendingIntent.getBroadcast(requireActivity(), 1, createIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyViews.setOnClickPendingIntent(R.id.tvCreateMode, createMode);
        Intent smartIntent = new Intent(requireActivity(), NotificationBroadcast.class);
        smartIntent.setAction("notify_smart");
        PendingIntent smartMode = PendingIntent.getBroadcast(requireActivity(), 2, smartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyViews.setOnClickPendingIntent(R.id.tvSmartMode, smartMode);
        Intent longIntent = new Intent(requireActivity(), NotificationBroadcast.class);
        longIntent.setAction("notify_long");
        PendingIntent longMode = PendingIntent.getBroadcast(requireActivity(), 3, longIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyViews.setOnClickPendingIntent(R.id.tvLongMode, longMode);
        Intent sleepIntent = new Intent(requireActivity(), NotificationBroadcast.class);
        sleepIntent.setAction("notify_sleep");
        PendingIntent sleepMode = PendingIntent.getBroadcast(requireActivity(), 4, sleepIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notifyViews.setOnClickPendingIntent(R.id.tvSleepMode, sleepMode);
        return notifyViews;
    }

    @Override
    public void onDestroyView() {
        // The posted notification and the notification fields outlive the view, so a later
        // showNotification only re-posts and re-registers the receiver.
        super.onDestroyView();
        // Stops ModeChangedEvent from reaching resetModeIcons after the bound views are gone.
        EventBus.getDefault().unregister(this);
        if (modeReceiver != null) {
            requireActivity().unregisterReceiver(modeReceiver);
            modeReceiver = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifyEvent event) {
        if (!event.refresh) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ModeChangedEvent event) {
        resetModeIcons();
        ivLongMode.setImageResource(R.mipmap.ic_select_s);
        selectedMode = 3;
        resetTextColors();
        if (notifyViews != null) {
            notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
        }
        if (notificationManager != null && notification != null) {
            notificationManager.notify(1, notification);
        }
        ((MainActivity) requireActivity()).resetToMainTab();
    }

    /**
     * Maps a duration in milliseconds to a short label only on exact matches: 15000 gives "15S"
     * and 120000 gives "2M". Any other value, including 0 or a negative number, shows the forever
     * string.
     */
    public final void setTimeText(TextView textView, int time) {
        switch (time) {
            case 15 * 1000:
                textView.setText(String.format("%sS", 15));
                break;
            case 30 * 1000:
                textView.setText(String.format("%sS", 30));
                break;
            case 60 * 1000:
                textView.setText(String.format("%sS", 60));
                break;
            case 2 * 60 * 1000:
                textView.setText(String.format("%sM", 2));
                break;
            case 5 * 60 * 1000:
                textView.setText(String.format("%sM", 5));
                break;
            case 10 * 60 * 1000:
                textView.setText(String.format("%sM", 10));
                break;
            case 30 * 60 * 1000:
                textView.setText(String.format("%sM", 30));
                break;
            default:
                textView.setText(R.string.forever);
                break;
        }
    }

    public final void showNotification() {
        // Once built, the notification is reused; later calls only re-post it under id 1, the id
        // every notify call in this class uses, so they all replace the same notification. A view
        // made again after onDestroyView registers its receiver again here.
        if (notificationManager != null && notification != null) {
            if (modeReceiver == null) registerModeReceiver();
            notificationManager.notify(1, notification);
            return;
        }

        // Reached only on the first build, or after an earlier call found no manager.
        notificationManager = (NotificationManager) requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // The receiver is registered on this first-build path, after a NotificationManager was
        // obtained, or above while none is, so onDestroyView has at most one receiver to unregister.
        registerModeReceiver();
        // Channel "1" must exist on API 26 and above before the builder below, which uses the same
        // id, can post. Creating a channel that already exists does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "1";
            String CHANNEL_NAME = "notification channel1";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription("notification description1");
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{0, 100});
            notificationManager.createNotificationChannel(channel);
        }
        // Tapping the notification body opens MainActivity, with CLEAR_TOP bringing an existing
        // instance forward instead of stacking a new one.
        Intent intentMain = new Intent(requireActivity(), MainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntentMain = PendingIntent.getActivity(requireActivity(), 0, intentMain, 0);
        // buildRemoteViews also sets notifyViews and selectedMode. One RemoteViews object serves
        // as the content, custom and big views, so later recolouring applies to each of them on
        // re-post.
        RemoteViews remoteViews = buildRemoteViews();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(requireActivity(), "1");
        builder.setAutoCancel(false)
                .setContentIntent(pendingIntentMain)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setContentTitle("\u7535\u6c60cn-D2-2\uff1a\u667a\u80fd\u7535\u6c60\u533b\u751f")
                .setContent(remoteViews)
                .setCustomContentView(remoteViews)
                .setCustomBigContentView(remoteViews)
                .setSmallIcon(AppIconHelper.getAppIcon());
        notification = builder.build();
        // Assigning instead of OR-ing replaces whatever flags build() set with FLAG_ONGOING_EVENT
        // alone, so the posted notification is treated as ongoing.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, notification);
    }

    public void showNotificationIfAdded() {
        // showNotification calls requireActivity, which throws when the fragment is detached; this
        // check returns quietly instead.
        if (!isAdded()) {
            return;
        }
        showNotification();
    }

    public final void registerModeReceiver() {
        // Creates a fresh receiver each call; only showNotification calls this, while none is registered.
        modeReceiver = new ModeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.notify.broad");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
        requireActivity().registerReceiver(modeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Does nothing until a notification has been built. Callers use it to return all four labels
     * to the default colour before highlighting one.
     */
    public final void resetTextColors() {
        if (notifyViews == null) {
            return;
        }
        notifyViews.setTextColor(R.id.tvCreateMode, ContextCompat.getColor(requireActivity(), R.color.tv_50000));
        notifyViews.setTextColor(R.id.tvSmartMode, ContextCompat.getColor(requireActivity(), R.color.tv_50000));
        notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_50000));
        notifyViews.setTextColor(R.id.tvSleepMode, ContextCompat.getColor(requireActivity(), R.color.tv_50000));
    }


    /**
     * Needs the ButterKnife-bound views, so it is only usable between initView and onDestroyView;
     * callers then set the single selected icon.
     */
    public final void resetModeIcons() {
        ivSmartMode.setImageResource(R.mipmap.ic_select_n);
        ivLongMode.setImageResource(R.mipmap.ic_select_n);
        ivSleepMode.setImageResource(R.mipmap.ic_select_n);
        ivCreateMode.setImageResource(R.mipmap.ic_select_n);
    }

    public final void showModeDialog() {
        // A second tap while the dialog is open is ignored, so selectedMode may have changed
        // without the dialog being rebuilt.
        if (modeDialog != null && modeDialog.isShowing()) {
            return;
        }
        modeDialog = PopupDialog.with(requireActivity());
        modeDialog.contentView(R.layout.dialog_power_mode);
        modeDialog.dimAmount(0.05f);
        modeDialog.backgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_30000));
        // ivDismiss closes the dialog without applying anything.
        modeDialog.dismissOnClick(R.id.ivDismiss);
        // Applies the mode in selectedMode as it stands when tvOpen is tapped, updates the icons
        // and label, and shows an "opened" toast with the mode name. It then re-posts and
        // dismisses; for mode 1 only the re-post and dismiss happen.
        modeDialog.onClick(R.id.tvOpen, (dialog, view) -> {
            switch (selectedMode) {
                case 1:
                    break;
                case 3:
                    applyLongMode();
                    resetModeIcons();
                    ivLongMode.setImageResource(R.mipmap.ic_select_s);
                    ToastUtils.showShort(String.format("%s%s", getString(R.string.opened), getString(R.string.long_mode)));
                    resetTextColors();
                    if (notifyViews != null) {
                        notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                    }
                    break;
                case 4:
                    applySleepMode();
                    resetModeIcons();
                    ivSleepMode.setImageResource(R.mipmap.ic_select_s);
                    ToastUtils.showShort(String.format("%s%s", getString(R.string.opened), getString(R.string.sleep_mode)));
                    resetTextColors();
                    if (notifyViews != null) {
                        notifyViews.setTextColor(R.id.tvSleepMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                    }
                    break;
                case 2:
                    applySmartMode();
                    resetModeIcons();
                    ivSmartMode.setImageResource(R.mipmap.ic_select_s);
                    ToastUtils.showShort(String.format("%s%s", getString(R.string.opened), getString(R.string.smart_mode)));
                    resetTextColors();
                    if (notifyViews != null) {
                        notifyViews.setTextColor(R.id.tvSmartMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                    }
                    break;
                default:
                    break;
            }
            if (notificationManager != null && notification != null) {
                notificationManager.notify(1, notification);
            }
            dialog.dismiss();
        });
        // Fills the summary for selectedMode. A fresh dialog is built each time, so icon
        // highlights are only ever added, never cleared. Mode 1 reads its values from the stored
        // "resetMode" JSON; the fixed modes show constant texts.
        modeDialog.bindData(dialog -> {
            TextView tvPowerMode = (TextView) dialog.getView(R.id.tvPowerMode);
            TextView tvSleepTime = (TextView) dialog.getView(R.id.tvSleepTime);
            TextView tvBluetooth = (TextView) dialog.getView(R.id.tvBluetooth);
            TextView tvVoice = (TextView) dialog.getView(R.id.tvVoice);
            TextView tvTouchTip = (TextView) dialog.getView(R.id.tvTouchTip);
            TextView tvVibrate = (TextView) dialog.getView(R.id.tvVibrate);
            TextView tvBrightness = (TextView) dialog.getView(R.id.tvBrightness);
            switch (selectedMode) {
                case 1:
                    tvPowerMode.setText(R.string.reset_mode);
                    String createConfig = prefs.getString("resetMode", "");
                    ModeConfig modeConfig = new Gson().fromJson(createConfig, ModeConfig.class);
                    setTimeText(tvSleepTime, modeConfig.screenOffTime);
                    if (modeConfig.bluetooth) {
                        tvBluetooth.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_bluetooth_s, 0, 0);
                    }
                    if (modeConfig.voice) {
                        tvVoice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_voice_s, 0, 0);
                    }
                    // Only the exact value 1 lights the touch-tip and vibration icons; any other
                    // number leaves them unlit.
                    if (modeConfig.touchTip == 1) {
                        //触控提示
                        tvTouchTip.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_touch_tip_s, 0, 0);
                    }
                    if (modeConfig.vibrate == 1) {
                        //震动
                        tvVibrate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_vibrate_s, 0, 0);
                    }
                    // The divisor depends on the scale: 4000 above 255, 255 otherwise. The (int)
                    // cast truncates, so 127 gives 49.8 and is shown as 49%, while 2000 gives 50%.
                    if (modeConfig.brightness > 255) {
                        tvBrightness.setText(String.format("%s%%", (int) (modeConfig.brightness / 4000f * 100)));
                    } else {
                        tvBrightness.setText(String.format("%s%%", (int) (modeConfig.brightness / 255f * 100)));
                    }
                    break;
                case 3:
                    tvPowerMode.setText(R.string.long_mode);
                    tvSleepTime.setText(String.format("%sS", 2));
                    // setTimeText runs last, so the label for this mode ends up as "15S".
                    setTimeText(tvSleepTime, 15 * 1000);
                    tvBrightness.setText(String.format("%s%%", 30));
                    break;
                case 4:
                    tvPowerMode.setText(R.string.sleep_mode);
                    setTimeText(tvSleepTime, 30 * 1000);
                    tvBrightness.setText(String.format("%s%%", 5));
                    break;
                case 2:
                    tvPowerMode.setText(R.string.smart_mode);
                    tvVoice.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ic_voice_s, 0, 0);
                    tvSleepTime.setText(String.format("%sS", 2));
                    setTimeText(tvSleepTime, 30 * 1000);
                    tvBrightness.setText(String.format("%s%%", 50));
                    break;
                default:
                    break;
            }
        });
        modeDialog.show();
    }

    /**
     * notifyViews is assigned by buildRemoteViews in the main-thread call of showNotification that
     * first registers a receiver, and nothing in this class clears it, so the unchecked
     * notifyViews uses below rely on that order.
     */
    public class ModeReceiver extends BroadcastReceiver {

        /**
         * Registered without a handler, so it runs on the main thread and can touch views. A null
         * action or a missing "skip_action" extra returns before the re-post at the end, and so do
         * the early returns in the create and power-save cases.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "com.notify.broad":
                    String skipAction = intent.getStringExtra("skip_action");
                    if (skipAction == null) {
                        return;
                    }
                    switch (skipAction) {
                        case "notify_create":
                            Log.i("NotificationBroadcast", "onReceive: notify_create");
                            // Closes the notification shade before opening the editor, unless the
                            // editor is already on top.
                            AppHelper.collapseStatusBar(requireActivity());
                            if (ActivityUtils.getTopActivity() instanceof CreateModeActivity) {
                                return;
                            }
                            // Uses request code 1 so a RESULT_OK return takes the same
                            // onActivityResult path as a tap on the configured-mode row.
                            startActivityForResult(new Intent(requireActivity(), CreateModeActivity.class), 1);
                            break;
                        case "notify_smart":
                            Log.i("NotificationBroadcast", "onReceive: notify_smart");
                            // Updates the label and icons before applying, then applySmartMode
                            // writes the settings; the re-post after the switch shows the new
                            // label colour.
                            resetTextColors();
                            notifyViews.setTextColor(R.id.tvSmartMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                            resetModeIcons();
                            ivSmartMode.setImageResource(R.mipmap.ic_select_s);
                            applySmartMode();
                            break;
                        case "notify_long":
                            Log.i("NotificationBroadcast", "onReceive: notify_long");
                            resetTextColors();
                            notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                            resetModeIcons();
                            ivLongMode.setImageResource(R.mipmap.ic_select_s);
                            applyLongMode();
                            break;
                        case "notify_sleep":
                            Log.i("NotificationBroadcast", "onReceive: notify_sleep");
                            resetTextColors();
                            notifyViews.setTextColor(R.id.tvSleepMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                            resetModeIcons();
                            ivSleepMode.setImageResource(R.mipmap.ic_select_s);
                            applySleepMode();
                            break;
                        case "notify_power_save":
                            Log.i("NotificationBroadcast", "onReceive: notify_power_save");
                            AppHelper.collapseStatusBar(requireActivity());
                            // PowerSaveActivity is not started again when it is already on top;
                            // otherwise it is launched and long mode is marked in the UI without
                            // calling applyLongMode.
                            if (ActivityUtils.getTopActivity() instanceof PowerSaveActivity) {
                                return;
                            }
                            startActivity(new Intent(requireActivity(), PowerSaveActivity.class));
                            resetTextColors();
                            notifyViews.setTextColor(R.id.tvLongMode, ContextCompat.getColor(requireActivity(), R.color.tv_1D4FF0));
                            resetModeIcons();
                            ivLongMode.setImageResource(R.mipmap.ic_select_s);
                            break;
                        default:
                            break;
                    }
                    // Skipped when no notification has been built, and after the early returns
                    // above.
                    if (notificationManager != null && notification != null) {
                        notificationManager.notify(1, notification);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
