package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Pages by id, not by position: pass the last id already received. Start with 0
 * (COMMENTS_DEFAULT_OFFSET_BY_ID).
 */
public class CommentsRequest {

	public static final int COMMENTS_DEFAULT_OFFSET_BY_ID = 0;
	@SerializedName("user_id") private int userId;
	@SerializedName("offset") private int commentId; // It is named offset at the server side, but it acts as last comment id
	private int limit;

	public CommentsRequest(int userId, int commentId, int limit) {
		this.userId = userId;
		this.commentId = commentId;
		this.limit = limit;
	}
}
