package com.fenvolia.common.tasker;

/**
 * The last command received; command event plug-ins are queried about it.
 */
public class LastReceivedCommand {
    private static Command lastReceivedCommand;

    public static void setLastReceivedCommand(Command command) {
        lastReceivedCommand = command;
    }

    public static Command getLastReceivedCommand(IntentCommand taskerIntent) {
        return lastReceivedCommand;
    }
}
