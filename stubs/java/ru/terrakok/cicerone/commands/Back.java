// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry serves: go back one screen.
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
