package com.obbenex.sdk.result;

/**
 * The account server's answer: code 1 is success, anything else an error with its message.
 */
public class DkmBaseResult {

	private final int code;
	private final String msg;

	public DkmBaseResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
