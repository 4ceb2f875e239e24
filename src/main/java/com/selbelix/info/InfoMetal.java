/*
 * A Serializable pair of int values, metaltype and metalStatus, read and written through getters
 * and setters; both are 0 until set.
 */
package com.selbelix.info;

import java.io.Serializable;

public class InfoMetal implements Serializable {
    int metaltype;

    int metalStatus;

    public int getMetaltype() {
        return metaltype;
    }

    public void setMetaltype(int metaltype) {
        this.metaltype = metaltype;
    }

    public int getMetalStatus() {
        return metalStatus;
    }

    public void setMetalStatus(int metalStatus) {
        this.metalStatus = metalStatus;
    }

}
