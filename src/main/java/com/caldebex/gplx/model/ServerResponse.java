package com.caldebex.gplx.model;

/**
 * Outcome of one server request: the error code, the server's or the failure's message, and the
 * body's content on success.
 */
public class ServerResponse {
	SERVICE_ERR code;
	String msg;
	String content;

	public ServerResponse(SERVICE_ERR code, String msg, String content) {
		this.code = code;
		this.msg = msg;
		this.content = content;
	}

	public SERVICE_ERR getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
	}
}
