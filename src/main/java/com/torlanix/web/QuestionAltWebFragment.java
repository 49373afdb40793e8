/*
 * Assigns the plain question-insert url and the question title only after super.onCreate returns.
 * The title is stored in customTitle without a setCustomTitle call.
 */
package com.torlanix.web;

import android.os.Bundle;

import com.torlanix.AppResources;
import com.torlanix.data.ApiUrls;

/**
 * 客戶資料填寫頁面
 */
public class QuestionAltWebFragment extends WebViewWithControlsFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = ApiUrls.getQuestionInsertPlainUrl();
        customTitle = getString(AppResources.StringRes2.actionbar_title_question);
    }
}
