/*
 * Profile update that sends a new master availability under the key condition.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.api.model.User;

public class ChangeMasterStatusRequest extends UserInfoRequest {

	private String description;
	@SerializedName("condition") private MasterStatus masterStatus;

	public ChangeMasterStatusRequest(User user, MasterStatus newStatus) {
		super(user.getFirstName(), user.getLastName(), user.getEmail());

		// Resends the current description, empty if it is unset, alongside the name and email
		// passed to the superclass.
		this.description = user.getDescription();
		this.masterStatus = newStatus;
	}
}
