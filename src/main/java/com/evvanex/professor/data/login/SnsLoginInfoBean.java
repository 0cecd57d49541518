package com.evvanex.professor.data.login;

/** An SNS sign-in: its access token and platform code ("n" Naver, "k" Kakao, "g" Google, "f" Facebook). */
public class SnsLoginInfoBean {
	private String token;
	private String platformType;

	/**
	 * Both values are kept as given, null included.
	 */
	public SnsLoginInfoBean(String token, String platformType) {
		this.token = token;
		this.platformType = platformType;
	}

	public String getToken() {
		return token;
	}

	public String getPlatformType() {
		return platformType;
	}
}
