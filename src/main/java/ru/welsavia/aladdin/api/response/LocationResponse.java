/*
 * Reply carrying a single Location from key location, plus the shared error.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.Location;

public class LocationResponse extends BaseResponse {

    private Location location;

    public Location getLocation() {
        return location;
    }
}
