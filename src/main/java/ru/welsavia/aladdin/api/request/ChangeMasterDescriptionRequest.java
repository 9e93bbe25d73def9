/*
 * Profile update that resends the user's first name, last name and email, with null values sent as
 * empty strings, together with a new description.
 */
package ru.welsavia.aladdin.api.request;

import ru.welsavia.aladdin.api.model.User;

public class ChangeMasterDescriptionRequest extends UserInfoRequest {

	private String description;

	public ChangeMasterDescriptionRequest(User user, String description) {
		super(user.getFirstName(), user.getLastName(), user.getEmail());
		this.description = description;
	}
}
