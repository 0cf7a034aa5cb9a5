// Stand-in for Pluto's network plugin (com.pluto.plugins.network), which no registry serves. Own code.
package com.pluto.plugins.network;

import com.pluto.plugin.Plugin;

public class PlutoNetworkPlugin extends Plugin {
}
