// Stand-in for Cicerone (ru.terrakok.cicerone), which no registry serves: what a screen hears
// when another screen sends it a result. Own code, not the library's.
package ru.terrakok.cicerone.result;

public interface ResultListener {
    void onResult(Object resultData);
}
