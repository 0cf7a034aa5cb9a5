/*
 * Helpers for building fragment transactions: replaceFragment swaps the fragment in a container
 * and, by default, pushes the change onto the back stack under its tag.
 */
@file:JvmName("FragmentTransactionKt")

package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.resources2.ViewIds

/**
 * Lets a builder chain add the back-stack entry conditionally without breaking the chain.
 */
fun FragmentTransaction.addToBackStackIf(condition: Boolean, name: String?): FragmentTransaction =
    if (condition) addToBackStack(name) else this

fun getClassName(fragment: Fragment?): String? = fragment?.javaClass?.name

fun FragmentManager.replaceFragment(
    fragment: Fragment,
    containerId: Int = ViewIds.container,
    tag: String? = null,
    addToBackStack: Boolean = true,
) {
    // commit() is asynchronous and throws if the manager's state has already been saved.
    beginTransaction()
        .replace(containerId, fragment, tag)
        .addToBackStackIf(addToBackStack, tag)
        .commit()
}
