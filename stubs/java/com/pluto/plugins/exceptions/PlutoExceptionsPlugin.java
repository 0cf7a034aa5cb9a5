// Stand-in for Pluto's exceptions plugin (com.pluto.plugins.exceptions), which no registry serves. Own code.
package com.pluto.plugins.exceptions;

import com.pluto.plugin.Plugin;

public class PlutoExceptionsPlugin extends Plugin {
}
