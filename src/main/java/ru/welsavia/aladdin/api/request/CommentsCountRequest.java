/*
 * Body asking for a user's comment count, with the user sent as user_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class CommentsCountRequest {
	@SerializedName("user_id") int userId;

	public CommentsCountRequest(int userId) {
		this.userId = userId;
	}
}
