// Stand-in for Cicerone 5 (ru.terrakok.cicerone), which no registry serves. Own code.
package ru.terrakok.cicerone.commands;

public interface Command {
}
