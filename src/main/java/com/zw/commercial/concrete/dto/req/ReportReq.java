/*
 * Holder pairing a task id and monitor id with a list of report type codes; the all-args
 * constructor takes them in that order.
 */
package com.zw.commercial.concrete.dto.req;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ReportReq {
    private  Long taskId;
    private  Long monitorId;
    private  List<Integer> reportTypeList;
}
