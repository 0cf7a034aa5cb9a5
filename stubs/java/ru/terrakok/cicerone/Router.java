// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry serves: the router calls the
// app makes, each turned into the command its navigator handles. Own code, not the library's.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;
import ru.terrakok.cicerone.commands.SystemMessage;
import ru.terrakok.cicerone.result.ResultListener;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private final CommandBuffer commandBuffer = new CommandBuffer();
    private final Map<Integer, ResultListener> resultListeners = new HashMap<>();

    CommandBuffer getCommandBuffer() {
        return commandBuffer;
    }

    protected void executeCommands(Command... commands) {
        commandBuffer.executeCommands(commands);
    }

    /** Opens a new screen on top of the current one. */
    public void navigateTo(String screenKey) {
        navigateTo(screenKey, null);
    }

    public void navigateTo(String screenKey, Object data) {
        executeCommands(new Forward(screenKey, data));
    }

    /** Shows the screen in place of the current one. */
    public void replaceScreen(String screenKey) {
        replaceScreen(screenKey, null);
    }

    public void replaceScreen(String screenKey, Object data) {
        executeCommands(new Replace(screenKey, data));
    }

    public void exit() {
        executeCommands(new Back());
    }

    public void showSystemMessage(String message) {
        executeCommands(new SystemMessage(message));
    }

    /** The listener hears the results sent under requestCode, until another replaces it. */
    public void setResultListener(int requestCode, ResultListener listener) {
        resultListeners.put(requestCode, listener);
    }

    /** Hands result to the listener of requestCode; false when none listens. */
    public boolean sendResult(int requestCode, Object result) {
        ResultListener listener = resultListeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        listener.onResult(result);
        return true;
    }
}
