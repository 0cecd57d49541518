/*
 * Receives the result of an SNS sign-in: on success a bean with the token and the platform code,
 * or on failure a call with no details.
 */
package com.evvanex.professor.data.login;

public interface LoginSnsResultListener {
	void resultSnsLoginInfo(SnsLoginInfoBean snsLoginInfoBean);

	void failSnsLogin();
}
