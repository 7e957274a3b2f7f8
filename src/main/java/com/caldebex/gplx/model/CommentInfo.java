package com.caldebex.gplx.model;

/**
 * One user's comment on a centre, with its star rating and the time the server gives.
 */
public class CommentInfo {
	String username;
	String objcode;
	int star;
	String timecomment;
	String content;

	public CommentInfo(String username, String objcode, int star, String timecomment, String content) {
		this.username = username;
		this.objcode = objcode;
		this.star = star;
		this.timecomment = timecomment;
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public String getTimecomment() {
		return timecomment;
	}

	public String getContent() {
		return content;
	}

	public int getStar() {
		return star;
	}
}
