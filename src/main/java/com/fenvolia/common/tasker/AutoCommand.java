package com.fenvolia.common.tasker;

/**
 * A command message received from another app.
 */
public class AutoCommand {
    private final String message;

    public AutoCommand(String message) {
        this.message = message;
    }

    @TaskerVariable(Label = "Command received", Name = "command")
    public String getMessage() {
        return message;
    }
}
