/*
 * Attachment with id, display file name, access URL and storage path.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 附件：文件名与地址
 */
@Data
public class FileNameUrl {

    @ApiModelProperty("附件id")
    private Long id;

    @ApiModelProperty("文件名")
    private String fileName;

    @ApiModelProperty("访问地址")
    private String webUrl;

    /**
     * hidden only drops it from Swagger docs; it is still an ordinary property that JSON
     * serialization includes.
     */
    @ApiModelProperty(value = "存储路径", hidden = true)
    private String dbUrl;
}
