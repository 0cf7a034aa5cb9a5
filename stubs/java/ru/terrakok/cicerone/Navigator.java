// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry serves: the navigator
// interface the app implements. Own code, not the library's.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

public interface Navigator {
    void applyCommands(Command[] commands);
}
