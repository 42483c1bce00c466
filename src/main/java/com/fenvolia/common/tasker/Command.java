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
        return new MessageAndCommand(values);
    }

    public static class MessageAndCommand {
        private final String command;

        public MessageAndCommand(String command) {
            this.command = command;
        }

        /** The values sent with the message. */
        public String getCommand() {
            return command;
        }
    }
}
