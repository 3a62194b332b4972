/*
 * Records analytics events (app start, app end, page stay and custom events) in a local store
 * through HiDataManager and uploads them in batches. Every event goes through postMessage, which
 * drops it unless privacy consent and tracking are both enabled. Otherwise it raises eventCount,
 * starts a 7-second timer and saves the event. An upload runs when eventCount reaches a multiple
 * of the batch size from getTrackingNumber, or when the timer finishes with events still counted.
 * readEventCache reads one batch on a single background thread, sends it with post and deletes it
 * locally only after the server reports success.
 */
package com.talralin.patientapp.common.dw;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.talralin.patientapp.common.Constants;
import com.talralin.patientapp.common.HiDataManager;
import com.talralin.patientapp.common.base.BaseCallback;
import com.talralin.patientapp.common.log.LogCUtils;
import com.talralin.patientapp.common.network.BaseObjectObserver;
import com.talralin.patientapp.common.network.NetworkScheduler;
import com.talralin.patientapp.common.network.RetrofitManager;
import com.talralin.patientapp.common.storage.AppConfigManager;
import com.talralin.patientapp.common.storage.UserDao;
import com.talralin.patientapp.common.storage.model.AppConfig;
import com.talralin.patientapp.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件埋点
 */
public class PageEventManager {
    private static final String TAG = "PageEventManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PageEventManager mInstance;


    /**
     * Maps a page name to its start time in milliseconds, stored as text; filled by onPageStart
     * and consumed by onPageEnd.
     */
    private final Map<String, String> pageMap = new HashMap<>();

    /**
     * In-memory count of stored events not yet uploaded. It is seeded from the local store at app
     * start, raised for each saved event and lowered for each uploaded batch.
     */
    private  int eventCount;

    /**
     * A single worker thread, so batch reads and uploads are queued and run one at a time.
     */
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static PageEventManager getInstance() {
        if (mInstance == null) {
            synchronized (PageEventManager.class) {
                if (mInstance == null) {
                    mInstance = new PageEventManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * app启动
     * @param is_open 冷启动or热启动 true:冷  false:热
     */
    public void onAppStart(boolean is_open){
        // Re-syncs the counter with events left unsent from earlier sessions.
        eventCount = HiDataManager.INSTANCE.queryEventDataCount();
        // 上次启动时间
        String last_app_start_time = SPStaticUtils.getString(Constants.SPKey.APP_START_TIME_TODAY,"");
        boolean is_first_today = false;
        // The first start on a given day is flagged and the stored time is moved to now, so later
        // starts that day are not flagged.
        if(!TimeUtils.isToday(last_app_start_time)){
            is_first_today = true;
            String nowString = TimeUtils.getNowString();
            SPStaticUtils.put(Constants.SPKey.APP_START_TIME_TODAY,nowString);
        }
        LogCUtils.i(TAG,"onAppStart");
        postMessage(PageEventEnum.APP_START,"",System.currentTimeMillis(),0,"",is_first_today,is_open);
    }

    /**
     * app关闭
     */
    public void onAppEnd(){
        postMessage(PageEventEnum.APP_END,"",System.currentTimeMillis(),0,"",false,false);
    }

    /**
     * page开始
     */
    public void onPageStart(String pageName) {
        // Calling this again for the same page before onPageEnd replaces the start time.
        pageMap.put(pageName, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * page结束
     */
    public void onPageEnd(String pageName) {
        // An end without a matching start posts nothing. The entry is removed after posting, so
        // each start yields at most one page event.
        if (pageMap.containsKey(pageName)) {
            String startTimeText = pageMap.get(pageName);
            if (startTimeText == null || TextUtils.isEmpty(startTimeText)) {
                return;
            }
            try {
                long startTime = Long.parseLong(startTimeText);
                long end_time = System.currentTimeMillis();

                // Page events carry both start and end times; the other kinds pass 0 as the end
                // time.
                postMessage(PageEventEnum.PAGE,pageName,startTime,end_time,"",false,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageMap.remove(pageName);
        }
    }


    /**
     * 触发event事件
     * @param name 事件名称
     * @param category  次级文本
     * @param content   事件内容文本
     */
    public void onEventMessage(String name,String category,String content){
        postMessage(PageEventEnum.EVENT,name,System.currentTimeMillis(),0,content,false,false);
    }

    /**
     * 触发event事件
     * @param name 事件名称
     * @param content   事件内容文本
     */
    public void onEventMessage(String name,String content){
        postMessage(PageEventEnum.EVENT,name,System.currentTimeMillis(),0,content,false,false);
    }

    /**
     * 埋点上报个数
     */
    public int getTrackingNumber() {
        // A stored value of 0, or no stored value, falls back to the built-in constant.
        int android_tracking_number = SPUtils.getInstance().getInt(Constants.SPKey.ANDROID_TRACKING_NUMBER, 0);
        if(android_tracking_number==0){
            android_tracking_number = Constants.SwitchesInfo.ANDROID_TRACKING_NUMBER;
        }
        return android_tracking_number;
    }

    private interface OnPostEventCallback{
        void onPostEventSuccess();
        void onPostEventFail();
    }

    private  synchronized void readEventCache(int index, int count) {
        // Without a network nothing is read or sent; the events stay stored and eventCount is
        // unchanged until a later trigger.
        if (!SystemUtils.hasNetwork()) { return;}

        singleThreadExecutor.execute(() -> {
            int postCount = getTrackingNumber();
            // The batch is the smaller of what remains in the range and the configured size; with
            // the usual call readEventCache(0, n), limit is n.
            int limit = Math.min(count - index, postCount);
            HiDataManager.INSTANCE.queryEventData(limit, new BaseCallback<List<Event>>() {
                @Override
                public void callback(int code, List<Event> data) {
                    LogCUtils.i(TAG,"本地数据 size = "+data.size());
                    if(data.size()>0){
                        post(data, new OnPostEventCallback() {
                            @Override
                            public void onPostEventSuccess() {
                                // Events are deleted only on success; after a failure they stay
                                // stored and are picked up by the next trigger.
                                LogCUtils.i(TAG,"onPostEventSuccess = ");
                                // 数据正常删除
                                HiDataManager.INSTANCE.deleteEventData(data);
                                // Lowers the counter by limit but not below 0, e.g. eventCount 25
                                // with limit 20 leaves 5, while 12 with limit 20 gives 0.
                                if(eventCount<limit){
                                    eventCount = 0;
                                }else {
                                    eventCount = eventCount - limit;
                                }
                                // 如果没有到末尾,那么继续读取并上报
                                if (limit + index < count) {
                                    LogUtils.d("readEventCache ");
                                    readEventCache(limit + index, count);
                                }else {
                                    // With the usual call, index 0 and count equal to limit give 0
                                    // + 20 < 20 false, so one batch ends the run and stops the
                                    // pending timer.
                                    cancelTime();
                                }
                            }

                            @Override
                            public void onPostEventFail() {
                                LogCUtils.i(TAG,"onPostEventFail = ");
                            }
                        });
                    }
                }
            });

        });
    }


    /**
     * The single pending flush timer; null means none is running.
     */
    CountDownTimer countDownTimer = null;
    public void startTime(){
        // A running timer is not restarted, so a burst of events is flushed 7 seconds after the
        // first of them.
        if(countDownTimer!=null){return;}

        countDownTimer = new CountDownTimer(7000,1000){
            @Override
            public void onTick(long l) { }

            @Override
            public void onFinish() {
                LogCUtils.i("onFinish eventCount = "+eventCount);
                countDownTimer = null;
                // Flushes whatever remains even when fewer events than a full batch were counted.
                if(eventCount>0){ readEventCache(0,getTrackingNumber());}
            }
        }.start();
    }

    public void cancelTime(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private synchronized void postMessage(PageEventEnum pe, String page_button_name,long start_time,long end_time,String source_data,boolean is_first_today,boolean is_open ) {
        try {
            AppConfig config = AppConfigManager.getConfig();
            // Events are discarded, not stored, unless the user agreed to the privacy policy and
            // tracking is enabled in the config.
            if (!config.isAgreePrivacy()) {
                return;
            }
            if (!config.getEnableBuryingPoint()) {
                return;
            }
            int e_type = 0;
            // The stored type code is APP_START 10, APP_END 20, PAGE 30 and EVENT 40.
            switch (pe) {
                case PAGE:
                    e_type = 30;
                    break;
                case EVENT:
                    e_type = 40;
                    break;
                case APP_START:
                    e_type = 10;
                    break;
                case APP_END:
                    e_type = 20;
                    break;
            }
            boolean isWifiConnected = NetworkUtils.isWifiConnected();
            Event event = Event.Companion.createEvent(page_button_name,source_data,e_type ,isWifiConnected,start_time,end_time,is_first_today,is_open);
            // 先保存 再判断是否上传
            eventCount = eventCount+1;
            startTime();
            HiDataManager.INSTANCE.saveEventData(event);
            LogCUtils.i(TAG,": eventCount = "+eventCount+" ; e_type = "+e_type);
            // With a batch size of 20, for example, the 20th, 40th and so on counted event
            // triggers an upload at once instead of waiting for the timer.
            if (eventCount % getTrackingNumber() == 0) {
                LogCUtils.i(TAG,": readEventCache ");
                readEventCache(0, getTrackingNumber());
            }

        }catch (Exception e){
            // Any failure, such as in the config lookup or in saving, drops the event with only a
            // printed stack trace, and the counter may already have been raised.
            e.printStackTrace();
        }
    }

    private void post(List<Event> list,OnPostEventCallback callback){
        long currentTimeMillis = System.currentTimeMillis();
        // The batch is sent with screen size, OS version, platform code, user ID, device ID and
        // the request time. The signature is the MD5 hex of a fixed prefix followed by that same
        // time value.
        EventData eventData = EventData.Companion.createEventData(
            list,
            ScreenUtils.getScreenWidth()+"",//屏宽
            ScreenUtils.getScreenHeight()+"",//屏高
            DeviceUtils.getSDKVersionName(),//android os_version
            70,//平台
            UserDao.getUser().getUserId(),//用户流水号
            currentTimeMillis,
            EncryptUtils.encryptMD5ToString("YOUR_SIGN_SALT"+currentTimeMillis),
            DeviceUtils.getUniqueDeviceId()//设备编号
        );
        // The result arrives through BaseObjectObserver, whose onSuccess and onFail forward to the
        // callback, and the callback decides whether the stored events are deleted.
        RetrofitManager.Companion.getInstance()
            .apiDw()
            .dwUpload(eventData)
            .compose(NetworkScheduler.INSTANCE.compose())
            .subscribe(new BaseObjectObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    super.onSuccess(aBoolean);
                    LogCUtils.i(TAG,"上报埋点 onSuccess");
                    if(callback!=null){
                        callback.onPostEventSuccess();
                    }
                }

                @Override
                public void onFail(int code, String message) {
                    super.onFail(code, message);
                    LogCUtils.i(TAG,"上报埋点 onFail");
                    if(callback!=null){
                        callback.onPostEventFail();
                    }
                }

            })
        ;


    }

}
