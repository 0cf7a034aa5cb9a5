// Stand-in for the Torus CustomAuth SDK (not served): the networks the app names.
package org.torusresearch.customauth.types;

public enum TorusNetwork {
    MAINNET, TESTNET, CYAN
}
