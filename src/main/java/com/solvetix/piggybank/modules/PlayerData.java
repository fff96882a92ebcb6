/*
 * Stores player balances outside SQL mode and values player inventories in currency items. For an
 * online player the balance lives in the player's persistent data container under the plugin's
 * balance key. For an offline player who has played before, the methods open the world's gzipped
 * NBT player file and read or rewrite the piggybank:balance double inside its BukkitValues
 * compound. Writes read the whole file, close it, then reopen it for output and write the full tag
 * back. Read failures are printed and give a zero balance; write failures are printed and end the
 * write.
 */
package com.solvetix.piggybank.modules;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jnbt.ByteTag;
import org.jnbt.CompoundTag;
import org.jnbt.DoubleTag;
import org.jnbt.IntTag;
import org.jnbt.ListTag;
import org.jnbt.NBTCompression;
import org.jnbt.NBTInputStream;
import org.jnbt.NBTOutputStream;
import org.jnbt.StringTag;
import org.jnbt.Tag;

public class PlayerData
{
	/**
	 * Builds <world folder>/playerdata/<uuid>.dat for the world named by PiggyBank.level_name.
	 * Returns null when that world is not loaded, and every caller then does nothing or returns 0.
	 */
	private static String getDataFileName(UUID uuid)
	{
		String fname = null;
		Server	server = PiggyBank.plugin.getServer();
		World world = server.getWorld(PiggyBank.level_name);
		if (world != null) {
			String path = world.getWorldFolder().getPath();
			fname = path + File.separator + "playerdata" + File.separator + String.format("%s.dat", uuid.toString());
		}
		return fname;
	}

	/**
	 * Reads the player file on disk rather than a live inventory. Only an Inventory list tag is
	 * walked. A missing Inventory becomes an empty compound, which is not a list, so the result is
	 * 0.
	 */
	@SuppressWarnings("deprecation")
	public static double valueOfInventory(UUID uuid)
	{
		double amount = 0.0D;
		String fname = getDataFileName(uuid);
		if (fname != null) {
			try {
				FileInputStream fis = new FileInputStream(fname);
				// An empty file is skipped and the value stays 0.
				if (fis.available() > 0) {
					try {
						NBTInputStream nbt = new NBTInputStream(fis, NBTCompression.GZIP);
						CompoundTag tag = (CompoundTag) nbt.readTag();
						Tag inventory = tag.getTag("Inventory");
						if (inventory == null) {
							inventory = new CompoundTag("Inventory");
							tag.addTag(inventory);
						}
						if (inventory instanceof ListTag) {
							ListTag list = (ListTag)inventory;
							for (int i = 0; i < list.size(); i++) {
								Tag listEntry = list.get(i);
								if (listEntry instanceof CompoundTag) {
									CompoundTag entry = (CompoundTag)listEntry;
									String id = null;
									Tag idTag = entry.getTag("id");
									if (idTag instanceof StringTag) {
										id = ((StringTag)idTag).getValue();
									}
									// Count is a signed byte. Each matching stack adds its Count
									// times the item's value, so 64 and 10 items worth 2 give 148.
									byte count = 0;
									Tag countTag = entry.getTag("Count");
									if (countTag instanceof ByteTag) {
										count = ((ByteTag)countTag).getValue();
									}
									int damage = 0;
									boolean unbreakable = false;
									Tag metaTag = entry.getTag("tag");
									if (metaTag instanceof CompoundTag) {
										CompoundTag entry_tag = (CompoundTag)metaTag;
										Tag damageTag = entry_tag.getTag("Damage");
										if (damageTag instanceof IntTag) {
											damage = ((IntTag)damageTag).getValue();
										}
										Tag unbreakableTag = entry_tag.getTag("Unbreakable");
										if (unbreakableTag instanceof ByteTag) {
											unbreakable = (((ByteTag)unbreakableTag).getValue() > 0);
										}
									}
									// Each stack is rebuilt as a one-item ItemStack with the saved
									// material, unbreakable flag and damage, so the currency check
									// sees those as well as the material. Unknown ids add nothing.
									if (id != null) {
										Material material = Material.matchMaterial(id);
										if (material != null) {
											ItemStack item = new ItemStack(material, 1);
											ItemMeta meta = item.getItemMeta();
											if (meta != null) {
												meta.setUnbreakable(unbreakable);
												item.setItemMeta(meta);
											}
											// after setItemMeta, which would put back the meta's damage of 0
											item.setDurability((short)damage);
											if (Balance.isCurrencyItem(item)) {
												amount += count * Config.currency_items.get(item);
											}
										}
									}
								}
							}
						}
						nbt.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return amount;
	}

	/**
	 * An online player gets the container value, or 0 after 0 is stored when the key is absent.
	 * Offline players who never played, or whose file cannot be read, get 0.
	 */
	public static double readBalance(UUID uuid)
	{
		Server server = PiggyBank.plugin.getServer();
		OfflinePlayer op = server.getOfflinePlayer(uuid);
		if (op.isOnline()) {
			Player player = op.getPlayer();
			if (player != null) {
				PersistentDataContainer pdc = player.getPersistentDataContainer();
				NamespacedKey key = new NamespacedKey(PiggyBank.plugin, "balance");
				if (pdc.has(key, PersistentDataType.DOUBLE)) {
					Double balance = pdc.get(key, PersistentDataType.DOUBLE);
					return (balance != null ? balance : 0.0D);
				} else {
					pdc.set(key, PersistentDataType.DOUBLE, 0.0D);
				}
			}
			return 0.0D;
		}

		if (op.hasPlayedBefore()) {
			String fname = getDataFileName(uuid);
			if (fname != null) {
				try {
					FileInputStream fis = new FileInputStream(fname);
					if (fis.available() > 0) {
						try {
							NBTInputStream nbt = new NBTInputStream(fis, NBTCompression.GZIP);
							CompoundTag tag = (CompoundTag) nbt.readTag();
							double amount = 0.0D;
							Tag bukkitValues = tag.getTag("BukkitValues");
							// A missing BukkitValues or balance entry is added only to the
							// in-memory tag, which is never written here, so the file is unchanged
							// and the result is 0.
							if (bukkitValues == null) {
								bukkitValues = new CompoundTag("BukkitValues");
								tag.addTag(bukkitValues);
							}
							if (bukkitValues instanceof CompoundTag) {
								CompoundTag bank = (CompoundTag)bukkitValues;
								Tag balanceTag = bank.getTag("piggybank:balance");
								if (balanceTag == null) {
									balanceTag = new DoubleTag("piggybank:balance", 0.0D);
									bank.addTag(balanceTag);
								}
								if (balanceTag instanceof DoubleTag) {
									DoubleTag balance = (DoubleTag)balanceTag;
									amount = balance.getValue();
								}
							}
							nbt.close();
							return amount;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return 0.0D;
	}

	/**
	 * Online players get the amount set in their container. An offline player's file is changed
	 * only when that player has played before, so a player never seen gets nothing stored.
	 */
	public static void writeBalance(UUID uuid, Double amount)
	{
		Server server = PiggyBank.plugin.getServer();
		OfflinePlayer op = server.getOfflinePlayer(uuid);
		if (op.isOnline()) {
			Player player = op.getPlayer();
			if (player != null) {
				PersistentDataContainer pdc = player.getPersistentDataContainer();
				NamespacedKey key = new NamespacedKey(PiggyBank.plugin, "balance");
				pdc.set(key, PersistentDataType.DOUBLE, amount);
			}
		} else if (op.hasPlayedBefore()) {
			String fname = getDataFileName(uuid);
			if (fname != null) {
				CompoundTag tag = null;
				try {
					FileInputStream fis = new FileInputStream(fname);
					if (fis.available() > 0) {
						try {
							NBTInputStream in = new NBTInputStream(fis, NBTCompression.GZIP);
							tag = (CompoundTag) in.readTag();
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
							// Returning here, before the file is opened for output, leaves an
							// unreadable file as it was; opening the FileOutputStream first would
							// truncate it.
							fis.close();
							return;
						}
					}
					fis.close();

					// The input is fully read and closed before this reopen truncates the file.
					// With an empty file, tag stays null and nothing is written back.
					FileOutputStream fos = new FileOutputStream(fname);
					NBTOutputStream out = new NBTOutputStream(fos, NBTCompression.GZIP);
					if (tag != null) {
						Tag bukkitValues = tag.getTag("BukkitValues");
						if (bukkitValues == null) {
							bukkitValues = new CompoundTag("BukkitValues");
							tag.addTag(bukkitValues);
						}
						if (bukkitValues instanceof CompoundTag) {
							CompoundTag bank = (CompoundTag)bukkitValues;
							// The balance is added as a fresh DoubleTag named piggybank:balance,
							// and the compound is added back to the root before the whole root is
							// written.
							DoubleTag balance = new DoubleTag("piggybank:balance", amount);
							bank.addTag(balance);
							tag.addTag(bank);
						}
						out.writeTag(tag);
					}
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike writeBalance, this clears both the container and the player file when the player is
	 * online and has also played before.
	 */
	public static void removeBalance(UUID uuid)
	{
		Server server = PiggyBank.plugin.getServer();
		OfflinePlayer op = server.getOfflinePlayer(uuid);
		if (op.isOnline()) {
			Player player = op.getPlayer();
			if (player != null) {
				PersistentDataContainer pdc = player.getPersistentDataContainer();
				NamespacedKey key = new NamespacedKey(PiggyBank.plugin, "balance");
				pdc.remove(key);
			}
		}
		if (op.hasPlayedBefore()) {
			String fname = getDataFileName(uuid);
			if (fname != null) {
				CompoundTag tag = null;
				try {
					FileInputStream fis = new FileInputStream(fname);
					if (fis.available() > 0) {
						try {
							NBTInputStream in = new NBTInputStream(fis, NBTCompression.GZIP);
							tag = (CompoundTag) in.readTag();
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
							fis.close();
							return;
						}
					}
					fis.close();

					FileOutputStream fos = new FileOutputStream(fname);
					NBTOutputStream out = new NBTOutputStream(fos, NBTCompression.GZIP);
					if (tag != null) {
						Tag bukkitValuesTag = tag.getTag("BukkitValues");
						// When the file has no BukkitValues compound, the root is written back as
						// it was read.
						if (bukkitValuesTag instanceof CompoundTag) {
							CompoundTag bukkitValues = (CompoundTag)bukkitValuesTag;
							// rebuild BukkitValues without the balance entry
							CompoundTag compoundTag = new CompoundTag("BukkitValues");
							Map<String,Tag> values = bukkitValues.getValue();
							for (String key : values.keySet()) {
								if (!key.equals("piggybank:balance")) {
									compoundTag.addTag(values.get(key));
								}
							}
							tag.addTag(compoundTag);
						}
						out.writeTag(tag);
					}
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
