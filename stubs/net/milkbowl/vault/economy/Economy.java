// Stand-in for Vault's Economy: an economy plug-in of the host provides it.
package net.milkbowl.vault.economy;

import org.bukkit.entity.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);
}
