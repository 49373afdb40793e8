/*
 * Callback handed the ReturnCode that a cart update request returns.
 */
package com.torlanix.shoppingcart.v4;

import com.torlanix.data.model.apiresponse.ReturnCode;

public interface ReturnCodeCallback {
    void onReturnCode(ReturnCode returnCode);
}
