/*
 * Pairs a master user with two travel times, one to the order destination and one to the client.
 * Both times start at -1 and keep that value until a setter is called.
 */
package ru.welsavia.aladdin.model.master;

import java.io.Serializable;

import ru.welsavia.aladdin.api.model.User;

public class MasterInfo implements Serializable {

    private User master;

    private int wayTimeToOrderDestination;

    private int wayTimeToClient;

    /**
     * -1 marks a travel time that has not been set yet; the setters accept any value, including
     * -1.
     */
    private final int UNINITIALIZED_WAY_TIME = -1;

    public MasterInfo(User master) {
        this.master = master;
        this.wayTimeToOrderDestination = UNINITIALIZED_WAY_TIME;
        this.wayTimeToClient = UNINITIALIZED_WAY_TIME;
    }

    public User getMaster() {
        return master;
    }

    public int getWayTimeToOrderDestination() {
        return wayTimeToOrderDestination;
    }

    public int getWayTimeToClient() {
        return wayTimeToClient;
    }

    public void setWayTimeToOrderDestination(int wayTimeToOrderDestination) {
        this.wayTimeToOrderDestination = wayTimeToOrderDestination;
    }

    public void setWayTimeToClient(int wayTimeToClient) {
        this.wayTimeToClient = wayTimeToClient;
    }
}
