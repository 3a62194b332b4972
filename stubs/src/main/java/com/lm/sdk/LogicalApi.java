package com.lm.sdk;

import android.bluetooth.BluetoothDevice;

import com.lm.sdk.inter.ICreateToken;
import com.lm.sdk.inter.IWebBloodPressureAndSugarResult;
import com.lm.sdk.inter.IWebFirmwareResult;
import com.lm.sdk.inter.IWebSleepResult;
import com.lm.sdk.inter.IWebTimeLineResult;
import com.lm.sdk.mode.BleDeviceInfo;
import com.lm.sdk.mode.HistoryDataBean;
import com.lm.sdk.mode.MovementSegment;
import com.lm.sdk.mode.Sleep2thBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.lm.sdk.RingSdkState.post;

/**
 * Stand-in for the LM ring SDK's helpers and its ring cloud (com.lm.sdk, not served): recognising a
 * ring in a scan, and the ring cloud: blood pressure or glucose for a measured waveform (the values
 * the simulated ring measured), and, with the token the app's backend hands out, sleep and movement
 * worked out from the stored history; the newest firmware.
 */
public final class LogicalApi {
    private LogicalApi() {
    }

    /** The ring's description when the advertisement is an LM ring's, else null. */
    public static BleDeviceInfo getBleDeviceInfoWhenBleScan(BluetoothDevice device, int rssi, byte[] scanRecord, boolean hid) {
        if (scanRecord == null || scanRecord.length < SimulatedRing.SCAN_MARKER.length
                || !Arrays.equals(Arrays.copyOf(scanRecord, SimulatedRing.SCAN_MARKER.length), SimulatedRing.SCAN_MARKER)) {
            return null;
        }
        BleDeviceInfo info = new BleDeviceInfo();
        info.device = device;
        info.rssi = rssi;
        info.hidDevice = hid;
        return info;
    }

    /** Sets the ring cloud's access token. */
    public static synchronized void createToken(String token, ICreateToken callback) {
        if (token == null || token.isEmpty()) {
            post(() -> callback.error("token is empty"));
            return;
        }
        RingSdkState.get().cloudToken = token;
        post(callback::getTokenSuccess);
    }

    /** Ring cloud side: whether the app has set its access token. */
    public static synchronized boolean hasCloudToken() {
        return RingSdkState.get().cloudToken != null;
    }

    /** type is "血压" or "血糖"; answers from the named ring's waveform, with or without the token. */
    public static synchronized void getBloodPressureOrSugar(String address, String waveform, String type,
                                                           IWebBloodPressureAndSugarResult callback) {
        SimulatedRing ring = address == null ? null : SimulatedRing.find(address);
        if (ring == null || waveform == null || waveform.isEmpty()) {
            post(() -> callback.serviceError("no waveform for ring " + address));
        } else if ("血糖".equals(type)) {
            String glucose = ring.glucose;
            post(() -> callback.bloodSugarResult(glucose));
        } else {
            String diastolic = String.valueOf(ring.diastolic), systolic = String.valueOf(ring.systolic);
            post(() -> callback.bloodPressureResult(diastolic, systolic));
        }
    }

    /** The night ending at noon of the day given (seconds): sleep records of the stored history. */
    public static synchronized void getSleepData(String address, long noonEnd, IWebSleepResult callback) {
        if (RingSdkState.get().cloudToken == null) {
            post(() -> callback.error("ring cloud token missing"));
            return;
        }
        SimulatedRing ring = SimulatedRing.find(address);
        long step = ring == null ? 1800 : ring.collectionInterval;
        List<HistoryDataBean> night = DataApi.instance.queryHistoryDataOrderByTimeAsc(noonEnd - 18 * 3600, noonEnd, address);
        Sleep2thBean sleep = new Sleep2thBean();
        for (HistoryDataBean bean : night) {
            if (bean.sleepType == 0) continue;
            if (sleep.startTime == 0) sleep.startTime = bean.time;
            sleep.endTime = bean.time + step;
            if (bean.sleepType == 2) sleep.deepTime += step;
            else if (bean.sleepType == 3) sleep.ydTime += step;
            else sleep.lowTime += step;
        }
        if (sleep.startTime == 0) {
            post(() -> callback.error("no sleep recorded"));
            return;
        }
        sleep.sleepTime = sleep.deepTime + sleep.lowTime + sleep.ydTime;
        sleep.qxTime = sleep.endTime - sleep.startTime - sleep.sleepTime;
        sleep.seconds = sleep.sleepTime;
        sleep.hours = (int) (sleep.sleepTime / 3600);
        sleep.minutes = (int) (sleep.sleepTime % 3600 / 60);
        sleep.xiaolv = (double) sleep.sleepTime / (sleep.endTime - sleep.startTime);
        sleep.shenshui = (double) sleep.deepTime / sleep.sleepTime;
        sleep.score = (int) Math.min(100, Math.round(100 * sleep.xiaolv * Math.min(1.0, sleep.sleepTime / (7.0 * 3600))));
        sleep.tips = sleep.hours >= 7 ? "睡眠充足" : "睡眠不足";
        post(() -> callback.sleepDataSuccess(sleep));
    }

    /** Stretches of consecutive records with movement in the day ending at the time given (seconds). */
    public static synchronized void getTimeLine(String address, long dayEnd, IWebTimeLineResult callback) {
        if (RingSdkState.get().cloudToken == null) {
            post(() -> callback.serviceError("ring cloud token missing"));
            return;
        }
        List<MovementSegment> segments = new ArrayList<>();
        MovementSegment open = null;
        for (HistoryDataBean bean : DataApi.instance.queryHistoryDataOrderByTimeAsc(dayEnd - 24 * 3600, dayEnd, address)) {
            if (bean.exerciseIntensity > 0) {
                if (open == null) {
                    open = new MovementSegment();
                    open.startTime = bean.time;
                    segments.add(open);
                }
                open.endTime = bean.time;
                open.steps += bean.stepCount;
            } else {
                open = null;
            }
        }
        post(() -> callback.timelineResult(segments));
    }

    /** Whether the ring cloud offers firmware newer than the version given. */
    public static synchronized void checkFirmwareUpdate(String address, String currentVersion, IWebFirmwareResult callback) {
        SimulatedRing ring = address == null ? null : SimulatedRing.find(address);
        if (ring == null) {
            post(() -> callback.serviceError("unknown ring " + address));
            return;
        }
        String latest = ring.latestFirmware == null ? currentVersion : ring.latestFirmware;
        boolean need = ring.latestFirmware != null && !ring.latestFirmware.equals(currentVersion);
        post(() -> callback.firmwareResult(need, latest));
    }
}
