/*
 * Reply to posting a comment, returning a Comment read from key comment.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.Comment;

public class PostCommentResponse extends BaseResponse {

    private Comment comment;

    public Comment getComment() {
        return comment;
    }
}
