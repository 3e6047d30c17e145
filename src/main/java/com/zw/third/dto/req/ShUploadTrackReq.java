/*
 * Request body of a track upload: a token, a client code and the track records.
 */
package com.zw.third.dto.req;

import java.util.List;

import lombok.Data;

/**
 * 青岛商混平台轨迹上传请求体
 */
@Data
public class ShUploadTrackReq {
    private String token;
    private String clientCode;
    private List<ShTrackData> data;
}
