/*
 * Same picture screen as DetailPictureAcitivity, but the detail it shows comes from the rural
 * ticket lookup.
 */
package com.beldeto.zouyizou.ui.tickets;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;

/**
 * @description: 乡村景点图片(extra "shopId")
 */
public class XCDetailPictureAcitivity extends DetailPictureAcitivity {

    /**
     * Passes the shop id straight through; any exception from the lookup propagates to the caller.
     */
    @Override
    protected DetailInfo queryDetail(HttpApi api, String shopId) throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return api.QueryXCTicketsInfoTask(shopId);
    }
}
