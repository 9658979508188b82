/*
 * Suppresses an action that is reported too often in quick succession, weighting fast repeats with
 * identical parameters more heavily than repeats with changed ones. One CoolingReportEntity per
 * action in mReportEntityMap keeps the last time, a digest of the last parameters and a running
 * count. intercept reads the on/off switch, actionNeedIntercept reloads the thresholds and
 * registers unseen actions, and judgeIntercept updates the entity and decides. The first time a
 * burst crosses the limit, one "reportError" event describing it is sent. A gap at least as long
 * as the threshold resets the count.
 */
package com.q1.sdk.report.interceptor;

import android.text.TextUtils;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HMACSHA256Helper;
import com.q1.sdk.common.utils.ParseUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.LogUtils;
import com.q1.sdk.report.data.CoolingReportEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 冷却拦截器：
 * 同样的事件太频繁的触发，并且属性相同
 */
public class CoolingReportInterceptor implements ReportInterceptor {
    public static final String Q1SDK_COOLING = "Q1SDK_COOLING";


    /**
     * Entries are keyed by action name alone, whatever the parameters, and last as long as this
     * interceptor object.
     */
    private Map<String, CoolingReportEntity> mReportEntityMap = new HashMap<>();
    /**
     * Interval limit in milliseconds, since it is compared with a difference of currentTimeMillis
     * values; reloaded from the cache on each request.
     */
    private int frequentThreshold;
    /**
     * Count at which further fast repeats are blocked; also reloaded per request.
     */
    private int coldCount;

    private String closeColdIntercept;//颗粒度到事件关闭冷却功能

    /*
     冷却拦截器的默认阈值
     */
    private static final int S_THRESHOLD = 100;
    private static final int S_COLD_COUNT = 100;

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {

        ReportRequest request = chain.request();
        String action = request.getAction();
        //控制拦截器的开关
        closeColdIntercept = Q1CacheUtils.getSPreferencesData("closeColdIntercept", String.class);
        // Any value that parses to nonzero disables cooling for all actions; a missing or
        // unparseable value falls back to 0 and leaves cooling on.
        if (ParseUtils.stringToInt(closeColdIntercept, 0) == 0) {
            LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，CoolingReportInterceptor.intercept, closeColdIntercept: " + closeColdIntercept);
            if (actionNeedIntercept(action, request)) {
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，当前事件[" + action + "],后台配置拦截器的功能开关，状态是开启的，执行冷却的判断");
                return new ReportResponse.ReportResponseBuilder()
                        .request(request)
                        .msg("action: [" + action + "]触发了上报拦截")
                        .code(-1)
                        .build();
            }
        }
        LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，当前事件[" + action + "]，直接上报");
        return chain.proceed(request);
    }

    @Override
    public ThreadPoolType getThread() {
        // Asks the reporter to run this interceptor on the MAIN thread pool type.
        return ThreadPoolType.MAIN;
    }

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.ALL;
    }


    /**
     * 判定传入的key，是否存在冷却器中
     *
     * @param action
     * @return
     */
    private boolean actionNeedIntercept(String action, ReportRequest request) {
        //判空
        if (TextUtils.isEmpty(action)) {
            LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，" + "CoolingReportInterceptor.actionNeedIntercept, param action is empty");
            return false;
        }
        //从缓存获取阈值配置
        String frequentThresholdStr = Q1CacheUtils.getSPreferencesData("frequentThreshold", String.class);
        // Cached strings that fail to parse fall back to the defaults, 100 ms and a count of 100.
        frequentThreshold = ParseUtils.stringToInt(frequentThresholdStr, S_THRESHOLD);
        String coldCountStr = Q1CacheUtils.getSPreferencesData("coldCount", String.class);
        coldCount = ParseUtils.stringToInt(coldCountStr, S_COLD_COUNT);

        //传入的参数
        Map<String, Object> paramMap = new HashMap<>();
        // Params go in first, so an ext key with the same name overrides the param value in the
        // digest.
        paramMap.putAll(request.getParamsMaps());
        paramMap.putAll(request.getReportExtMaps());

        if (mReportEntityMap != null) {
            CoolingReportEntity coolingReportEntity = mReportEntityMap.get(action);
            if (coolingReportEntity != null) {
                //map中存在
                return judgeIntercept(action, paramMap);
            } else {
                //map中不存在，新增
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+ "当前事件[" + action + "]事件不存在Map中，执行新增, paramMap size = " + paramMap.size());
                // A first sighting only records the time and digest with a zero count and never
                // blocks.
                CoolingReportEntity entity = new CoolingReportEntity();
                long currentTimestamp = System.currentTimeMillis();
                String contentMd5 = mapToStringMd5(action, paramMap);
                entity.setLastTimestamp(currentTimestamp);
                entity.setContentMd5(contentMd5);
                entity.setFrequentCount(0);
                mReportEntityMap.put(action, entity);
            }
        }
        return false;
    }

    /**
     * 再次判定，传入的key是不是当前的，如果是，判断和上次相比的时间间隔，
     * 来根据情况设置下一次的时候，count应该是多少
     *
     * @param action
     * @return
     */
    private boolean judgeIntercept(String action, Map<String, Object> paramMap) {
        CoolingReportEntity coolingReportEntity = mReportEntityMap.get(action);
        if (coolingReportEntity == null) {
            LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"CoolingReportInterceptor.judgIntercept, param action coolingReportEntity is empty");
            return false;
        }
        long lastTimestamp = coolingReportEntity.getLastTimestamp();
        long currentTimeMillis = System.currentTimeMillis();
        String currentMd5 = mapToStringMd5(action, paramMap);
        long internalTime = currentTimeMillis - lastTimestamp;
        LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件[" + action + "]前后两次的时间间隔是：" + internalTime + " paramMap size = " + paramMap.size());
        // Example with defaults and identical params every 50 ms: the first call registers count
        // 0, each later call adds 10, the stored count reaches 100 after the 11th call, and the
        // 12th call is the first one blocked.
        if (internalTime < frequentThreshold) {
            //两次上报时间间隔小于阈值
            int frequentCount = coolingReportEntity.getFrequentCount();
            LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件[" + action + "]前后两次的MD5是：当前的：" + currentMd5 + ",上一次的：" + coolingReportEntity.getContentMd5());
            //对比两次属性的MD5字符串
            if (currentMd5.equals(coolingReportEntity.getContentMd5())) {
                //属性内容相同
                //提升count
                frequentCount+=10;
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件[" + action + "]前后两次上报的MD5一致，更新冷却对象,count 权重+=10后为：" + frequentCount);
            } else {
                //属性内容有不相同的
                frequentCount++;
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件[" + action + "]前后两次上报的MD5不一致，更新冷却对象,count 权重+=1后为：" + frequentCount);
            }
            // The test reads the count stored before this increment, so the newly computed value
            // only counts from the next call.
            if (coolingReportEntity.getFrequentCount() >= coldCount) {
                //满足条件下上报一次日志提示，存在问题
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件["+ action + "]累计达到了阈值次数，拦截上报当前这个事件的上报，" + "累计次数为：" + coolingReportEntity.getFrequentCount() + ", 阈值次数为：" + coldCount);
                // hasReportError limits the error event to one per burst; it is cleared only when
                // a slow gap resets the entity.
                if (!coolingReportEntity.isHasReportError()) {
                    String msg = "当前事件[" + action + "]超过默认阈值间隔：" +
                            frequentThreshold + "," + "并且当前上报周期为：" + frequentCount + ","
                            + "首次超过了默认的周期阈值" + coldCount;
                    LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件["+action + "]" +msg);
                    ReportApi.action("reportError")
                            .ext("msg", msg)
                            .ext("paramJson", GsonUtils.toJson(paramMap))
                            .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK)
                            .track();
                    coolingReportEntity.setHasReportError(true);
                }
                // Blocked calls still refresh the timestamp and count, so a steady fast stream
                // stays blocked until a gap of at least frequentThreshold occurs.
                setCoolingMap(action, coolingReportEntity, frequentCount, currentTimeMillis, currentMd5);
                return true;
            } else {
             setCoolingMap(action, coolingReportEntity, frequentCount, currentTimeMillis, currentMd5);
            }
        } else {
            //两次上报时间间隔大于阈值
            //更新一个新的时间
            LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+"当前事件["+ action + "]前后两次上报的间隔时间大于阈值，更新冷却对象");
            coolingReportEntity.setHasReportError(false);
            // A slow gap restarts the count at 0 with the new time and digest.
            setCoolingMap(action, coolingReportEntity, 0, currentTimeMillis, currentMd5);
        }
        return false;
    }

    /**
     * 设置Map
     *
     * @param action
     * @param coolingReportEntity
     * @param frequentCount
     * @param currentTimeMillis
     * @param currentMd5
     */
    private void setCoolingMap(String action, CoolingReportEntity coolingReportEntity, int frequentCount, long currentTimeMillis, String currentMd5) {
        coolingReportEntity.setLastTimestamp(currentTimeMillis);
        coolingReportEntity.setFrequentCount(frequentCount);
        coolingReportEntity.setContentMd5(currentMd5);
        mReportEntityMap.put(action, coolingReportEntity);
    }

    /**
     * 加密发送过来的map，得到最终的字符串
     *
     * @param paramMap
     * @return
     */
    private String mapToStringMd5(String action, Map<String, Object> paramMap) {
        // Hashes the Gson JSON of the merged map with HMACSHA256Helper.getMD5. A null or empty map
        // yields the same fixed empty result, so two parameterless calls compare as identical and
        // get the +10 weight.
        synchronized (CoolingReportInterceptor.class) {
            if (paramMap != null && paramMap.size() > 0) {
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+ "当前事件[" + action + "]Md5加密前的参数是："+ GsonUtils.toJson(paramMap));
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+ "当前事件[" + action + "]Md5加密后的参数是："+  HMACSHA256Helper.getMD5(GsonUtils.toJson(paramMap)));
                return HMACSHA256Helper.getMD5(GsonUtils.toJson(paramMap));
            } else {
                LogUtils.d(Q1SDK_COOLING, "上报冷却拦截，"+ "当前事件[" + action + "] 没有map参数，不需要Md5加密");
                return "";
            }
        }
    }
}
