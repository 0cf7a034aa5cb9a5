// Stand-in for Cicerone's fragment navigator (ru.terrakok.cicerone.android), which no registry
// serves: the members the app calls. Forward opens the screen's fragment in the container, on the
// back stack when it covers another screen; Replace puts it in place of the current one; Back pops
// the back stack or, when it is empty, leaves (exit). Own code, not the library's.
package ru.terrakok.cicerone.android;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public abstract class SupportFragmentNavigator implements Navigator {
    private final FragmentManager fragmentManager;
    private final int containerId;

    public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommands(Command[] commands) {
        fragmentManager.executePendingTransactions();
        for (Command command : commands) {
            applyCommand(command);
        }
    }

    protected void applyCommand(Command command) {
        if (command instanceof Forward) {
            Forward forward = (Forward) command;
            Fragment fragment = createFragment(forward.getScreenKey(), forward.getTransitionData());
            FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
            if (fragmentManager.findFragmentById(containerId) != null) {
                transaction.addToBackStack(forward.getScreenKey());
            }
            transaction.commit();
        } else if (command instanceof Replace) {
            Replace replace = (Replace) command;
            Fragment fragment = createFragment(replace.getScreenKey(), replace.getTransitionData());
            fragmentManager.beginTransaction()
                    .replace(containerId, fragment)
                    .commit();
        } else if (command instanceof Back) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                exit();
            }
        }
    }

    protected abstract Fragment createFragment(String screenKey, Object data);

    protected abstract void exit();
}
