/*
 * Body wrapping a location object under the key location.
 */
package ru.welsavia.aladdin.api.request;

import ru.welsavia.aladdin.api.model.Location;

public class SaveLocationRequest {

	private final Location location;

	public SaveLocationRequest(Location location) {
		this.location = location;
	}
}
