/*
 * One callback that passes the member data from a login to whatever stores it.
 */
package com.torlanix.module.base.callback;

import com.torlanix.data.model.memberzone.VipMemberDataRoot;

/**
 * Keeps the member data returned after a login.
 */
public interface ApiModule {

    void saveMemberData(VipMemberDataRoot vipMemberDataRoot);
}
