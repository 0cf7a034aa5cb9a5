// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry serves: a message to show.
package ru.terrakok.cicerone.commands;

public class SystemMessage implements Command {
    private final String message;

    public SystemMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
