package com.evvanex.professor.view.view;

import android.content.Context;

/**
 * View 인터페이스
 */
public interface View {
    /**
     * 네트워크 에러
     */
    void showNetworkError();

    Context getContext();
}
