/*
 * Contract that ChecksumFragment implements so presenters can drive it: dialogs that end in retry,
 * confirm or going back, navigation to the next step or to phone verification, and switching the
 * resend and voice-dial buttons. In ChecksumFragment, disableResend starts a 30-second countdown,
 * and enableDialVerify stores the number that a later tap dials.
 */
package com.torlanix.module.login.view;

import com.torlanix.module.login.callback2.LoadCallback;

public interface ChecksumView extends LoadCallback {
    /**
     * 顯示重試的警告
     */
    void showRetryDialog(String msg);

    /**
     * 顯示錯誤之後確認
     */
    void showConfirmDialog(String msg);

    /**
     * 顯示錯誤訊息並且返回第一頁
     */
    void showBackDialog(String msg);

    /**
     * 進去下一步
     */
    void goToNextStep();

    /**
     * 手機驗證
     */
    void goToPhoneVerify();

    /**
     * 顯示原因彈跳視窗並且返回第一頁
     */
    void showDialogAndGoBack(String msg);

    /**
     * 關閉重新發送button並開始倒數
     */
    void disableResend();

    /**
     * 顯示 base dialog 裡面有確認
     */
    void showInfoDialog(String msg);


    /**
     * 關閉撥打語音 button
     */
    void disableDialVerify();

    /**
     * 顯示發送超過三次
     */
    void showOverLimitDialog(String msg);

    /**
     * 顯示原因的跳窗並且回到手機驗證
     */
    void showRetryNavigateDialog(String msg);

    /**
     * 顯示錯誤並且回到手機驗證
     */
    void showErrorRetryDialog(String msg);

    /**
     * 開啟撥打語音 button 並且給撥號的號碼
     */
    void enableDialVerify(String dialNumber);
}
