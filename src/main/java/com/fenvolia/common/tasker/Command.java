package com.fenvolia.common.tasker;

/**
 * A received command: the message the filter is matched against and the values sent with it.
 */
public class Command extends AutoCommand {
    private final String values;

    public Command(String message, String values) {
        super(message);
        this.values = values;
    }

    public MessageAndCommand getMessageAndCommand() {
        return new MessageAndCommand(getMessage(), values);
    }

    public static class MessageAndCommand {
        private final String message;
        private final String command;

        public MessageAndCommand(String message, String command) {
            this.message = message;
            this.command = command;
        }

        public String getMessage() {
            return message;
        }

        /** The values sent with the message. */
        public String getCommand() {
            return command;
        }
    }
}
