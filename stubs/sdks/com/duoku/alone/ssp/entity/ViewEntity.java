/* Stand-in for the DuoKu ad SDK's ad position (com.duoku.alone.ssp.entity.ViewEntity). */
package com.duoku.alone.ssp.entity;

public class ViewEntity {
    private int type;
    private int direction;
    private int seatId;

    public void setType(int type) {
        this.type = type;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }
}
