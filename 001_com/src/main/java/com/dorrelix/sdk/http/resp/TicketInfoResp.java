/*
 * Reply of the channel ticket query, built on BaseResp rather than BaseRespV3.
 */
package com.dorrelix.sdk.http.resp;

import com.dorrelix.common.http.bean.BaseResp;
import com.dorrelix.sdk.model.TicketInfo;

public class TicketInfoResp extends BaseResp {

    public TicketInfo ticketInfo;
}
