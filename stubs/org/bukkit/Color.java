// Stand-in for Bukkit's Color: the constants the plug-in names.
package org.bukkit;

public final class Color {
	public static final Color WHITE = new Color(), ORANGE = new Color(), FUCHSIA = new Color(), AQUA = new Color(),
			YELLOW = new Color(), LIME = new Color(), OLIVE = new Color(), SILVER = new Color(), GRAY = new Color(),
			NAVY = new Color(), PURPLE = new Color(), BLUE = new Color(), TEAL = new Color(), GREEN = new Color(),
			RED = new Color(), BLACK = new Color();
}
