/*
 * Screen contract for login: opening a join web view, reporting login failure, and reporting
 * success.
 */
package com.evvanex.professor.view.view;

/**
 * 로그인 화면
 */
public interface LoginView extends View {
    void showJoinWebview(String url, String memo, String bookcategory);
    void showLoginFail(String msg);
    void loginPaxSuccessView();
}
