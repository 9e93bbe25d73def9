/*
 * Reply carrying a list of comments; the list is null if the reply has no comments key.
 */
package ru.welsavia.aladdin.api.response;

import java.util.List;

import ru.welsavia.aladdin.api.model.Comment;

public class CommentsResponse extends BaseResponse {

    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
