/*
 * Pushes the last known position of each bound vehicle to its third-party endpoint, grouped by the
 * normalized base URL held in the inherited urlToVehiclesMap. Each scan reads every vehicle's
 * cached location, builds one track list per URL, fetches a token from that URL's attestation
 * path, and queues one upload on the async request handler. The token is fetched with credentials
 * stored in authInfoMap, which postAddThirdData fills whenever the base class registers an
 * interface record. The base class's vehicle add and remove hooks are forwarded to the data helper
 * as subscribe and unsubscribe calls.
 */
package com.zw.third.handler.interfaces;

import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.common.util.DateUtil;
import com.zw.common.util.StringUtil;
import com.zw.third.dto.InterfaceAuthInfo;
import com.zw.third.dto.req.ShTrackData;
import com.zw.third.dto.req.ShUploadTrackReq;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.handler.InterfaceScanTask;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.cache.MonitorLocationCache;
import com.zw.third.util.ShTokenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 青岛商信息化A005
 */
public class InterfaceA005Handler extends InterfaceBasicHandler implements InterfaceScanTask {
    private static final Logger log = LoggerFactory.getLogger(InterfaceA005Handler.class);
    /**
     * 青岛商token使用
     */
    private final Map<String, InterfaceAuthInfo> authInfoMap = new HashMap<>();

    public InterfaceA005Handler(String interfaceCode, InterfaceDataHelper dataHelper) {
        super(interfaceCode, dataHelper);
    }

    @Override
    protected void postAddVehicle(Collection<Long> vehicleIds) {
        dataHelper.subscribe(vehicleIds);
    }

    @Override
    protected void postDeleteVehicle(Collection<Long> vehicleIds) {
        dataHelper.unsubscribe(vehicleIds);
    }

    @Override
    protected void postAddThirdData(ThirdPartyManagementDo thirdData) {
        String password = thirdData.getPassword();
        String username = thirdData.getUsername();
        String code = thirdData.getCode();
        String url = StringUtil.formatUrl(thirdData.getUrl());
        // The URL key is normalized with the same formatUrl call the base class uses, so it
        // matches the keys scan iterates. A later record with the same URL replaces the
        // credentials, which is how credential edits reach this map.
        authInfoMap.put(url, new InterfaceAuthInfo(username, password, code));
    }

    @Override
    public Map<String, Set<Long>> getPushData() {
        // Overrides the base class's empty map so this interface reports its URL-to-vehicle
        // grouping for active push.
        return urlToVehiclesMap.asMap();
    }

    @Override
    public void scan(ThirdInterfaceAsyncRequestHandler requestHandler) {
        // 地址 -> 车辆信息 -> 位置信息
        for (Map.Entry<String, Set<Long>> entry : urlToVehiclesMap.entrySet()) {
            // 上传对象构建
            String url = entry.getKey();
            // 构建数据参数
            ShUploadTrackReq uploadTrackReq = new ShUploadTrackReq();
            List<ShTrackData> trackDataList = new ArrayList<>();
            // 构建轨迹数据参数
            for (Long moId : entry.getValue()) {
                // Vehicles with no cached location are skipped, so a URL can still reach uploadGps
                // with an empty track list.
                NeedPushLastLocation lastLocation = MonitorLocationCache.getLocation(moId);
                if (lastLocation == null) {
                    continue;
                }
                String monitorName = lastLocation.getMonitorName();
                // A time the formatter cannot produce becomes null instead of stopping the scan.
                String gpsDate = DateUtil.YMD_HMS.format(lastLocation.getLocationTime()).orElse(null);
                String location = lastLocation.getLocations();
                // The location string must split into at least two parts. Part 1 is passed before
                // part 0, so the stored order is reversed in the request.
                String[] latLng = GPS_SPLITTER.split(location);
                trackDataList.add(new ShTrackData(monitorName, gpsDate, latLng[1], latLng[0]));
            }

            // Exactly one request is built per URL, even when every vehicle under it was skipped.
            uploadGps(requestHandler, url, uploadTrackReq, trackDataList);
        }
    }

    /**
     * 上传位置信息，构建请求后交由异步请求处理器上传
     */
    private void uploadGps(ThirdInterfaceAsyncRequestHandler requestHandler, String url, ShUploadTrackReq uploadTrackReq,
            List<ShTrackData> trackDataList) {
        try {
            // A URL with no stored credentials is skipped without an upload or a log entry.
            InterfaceAuthInfo authInfo = authInfoMap.get(url);
            if (authInfo == null) {
                return;
            }
            // A new token is requested on every scan for every URL. The password is passed before
            // the username.
            String authUrl = url + "/client/attestation";
            String token = ShTokenUtils.getToken(authUrl, authInfo.getPassword(), authInfo.getUsername());
            uploadTrackReq.setToken(token);
            uploadTrackReq.setClientCode(authInfo.getCode());
            uploadTrackReq.setData(trackDataList);

            // Plate numbers are joined with commas, for example "A1,B2", and the result is the
            // request's monitor label.
            String monitorName = trackDataList.stream().map(ShTrackData::getChepai).collect(Collectors.joining(","));

            // 构建请求对象，交由异步请求处理器上传
            ThirdInterfaceAsyncRequestEntity entity = new ThirdInterfaceAsyncRequestEntity(url + "/carxy/saveDetail", "A005", monitorName, uploadTrackReq);
            // The request is only queued here; the async handler sends it later.
            requestHandler.offerRequestEntity(entity);
        } catch (Exception e) {
            // A failure such as a token error is logged and swallowed, so the remaining URLs in
            // the scan are still processed.
            log.error("青岛商混接口调用失败", e);
        }
    }

    @Override
    public void logScanException(Exception e) {
        log.error("调用第三方接口A005异常", e);
    }
}
