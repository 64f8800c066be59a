package com.elterel.modules.model.event;

/**
 * A student bound (type 1) to or unbound (type 0) from the user's family.
 */
public class BindStuEvent {
    private final String userId;
    private final int type;

    /**
     * Both fields are final, so every bind or unbind needs a new event.
     */
    public BindStuEvent(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
