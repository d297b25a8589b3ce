/*
 * Base response with a status flag that defaults to false and a message that defaults to empty.
 */
package com.elridor.model;

public class AppModel {
    boolean status = false;
    String message="";

    public boolean isStatus() {
        return status;
    }
    public String getMessage() {
        return message;
    }


}
