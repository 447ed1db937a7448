package com.melnotor.smarttrain.base;

/**
 * EventBus message. The message text (see EventConfig) says what happened; name and angle carry
 * its value where there is one.
 */
public class CommonEvent {
    private String message;
    private String name;
    private int angle;

    public CommonEvent(String message) {
        this.message = message;
    }

    public CommonEvent(String message, String name) {
        this.message = message;
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getAngle() {
        return angle;
    }
}
