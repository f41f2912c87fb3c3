/*
 * Sells WorldGuard region flags through signs. An op writes a sign whose lines hold a marker, a
 * numeric price, a flag name and a state, and the sign's coordinates are stored with those values
 * as a row in a MySQL table. A player records a main region with the P4F select command, which
 * writes a name-to-region row into a second table. Right-clicking a stored sign once shows the
 * price, a second right-click charges the player through the Vault economy and sets the flag on
 * that main region, and breaking the sign deletes its row. All handlers share the connection and
 * table prefix set up in onEnable, so onEnable must run first.
 */
package fr.ixrorex.paid4Flags;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.Database;
import lib.PatPeter.SQLibrary.MySQL;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener 
{

	private Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Created and opened in onEnable and closed in onDisable; every command and event handler
	 * queries through it and assumes it is already open.
	 */
	private Database sql;
	/**
	 * Serves both as the prefix handed to the database wrapper and as the start of both table
	 * names, giving paid4Flags_loc and paid4Flags_main.
	 */
	private String prefix = "paid4Flags";
	private WorldGuardPlugin worldGuard;
	/**
	 * Pending purchase confirmations, one string per player and sign in the form "name x y z". The
	 * first right-click adds an entry and the second removes it and buys; the list is kept only in
	 * memory.
	 */
	private ArrayList<String> playerSelected = new ArrayList<String>();

	/**
	 * Set by setupEconomy and left null when no Vault economy provider is registered, a case the
	 * purchase path checks before charging anyone.
	 */
	public static Economy economy = null;
	
	private File file;
	private FileConfiguration fileConfig;
	
	/**
	 * Filled by loadConfigFile; database is read from the config key "table" and handed to the
	 * MySQL constructor as the database name.
	 */
	private String adresse = "", user = "", password = "", database = "";
	private int port = 3306;
	
	/**
	 * On first run writes a default config.yml, then reloads the file from disk on every call, so
	 * the fields always reflect what is stored. If saving fails the IOException is dropped, the
	 * reload finds no file, getString returns null for each key and getInt returns 0 for the port.
	 */
	public void loadConfigFile()
	{
		file = new File(this.getDataFolder(), "config.yml");
        // Si le fichier n'existe pas
        if(!file.exists()){
            // On charge le fichier de config
            fileConfig = YamlConfiguration.loadConfiguration(file);
            // Default connection values written only when config.yml is absent; an existing file
            // is never overwritten.
            fileConfig.set("adresse", "localhost");
            fileConfig.set("user", "minecraft");
            fileConfig.set("password", "toor");
            fileConfig.set("port", 3306);
            fileConfig.set("table", "P4F");
            try{
                // On sauvegarde le fichier de config
                fileConfig.save(file);
            }catch(IOException e){
            }
        }
        // This reload serves both the freshly written file and one that already existed.
        fileConfig = YamlConfiguration.loadConfiguration(file);
        adresse = fileConfig.getString("adresse");
        user = fileConfig.getString("user");
        password = fileConfig.getString("password");
        port = fileConfig.getInt("port");
        database = fileConfig.getString("table");
	}
	
	/**
	 * Order matters: the WorldGuard and economy lookups come first, and loadConfigFile must run
	 * before MySQL is constructed because the constructor takes the connection fields read from
	 * config.
	 */
	public void onEnable()
	{
		this.getServer().getPluginManager().registerEvents(this, this);
		worldGuard = getWorldGuard();
		if(setupEconomy())
		{
			logger.info("[paid4Flags] Iconomy loaded");
		}
		else
		{
			logger.info("[paid4Flags] Iconomy not loaded !");
		}
		loadConfigFile();
		sql = new MySQL(logger, prefix, adresse, port, database, user, password);
		// Table checks and creation happen only when the connection was not already open; a failed
		// CREATE is printed and startup continues.
		if(!sql.isOpen())
		{
			sql.open();
			if(!sql.checkTable(prefix + "_loc"))
			{
				try {
					// One row per sign at X, Y, Z with no world column; Prix holds the price, Flag
					// the flag name and Action the state text written on the sign.
					sql.query("CREATE TABLE " + prefix + "_loc (X INT, Y INT, Z INT, Prix INT, Flag VARCHAR(50), Action VARCHAR(100));");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(!sql.checkTable(prefix + "_main"))
			{
				try {
					// One row per player name giving the region that bought flags are applied to.
					sql.query("CREATE TABLE " + prefix + "_main (Name VARCHAR(50), Region VARCHAR(100));");
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			
			logger.info("[paid4Flags] SQLibrary was successfuly loaded !");
		}
		logger.info("[paid4Flags] Enable successfully !");
		logger.info("[paid4Flags] Made By Nokvar");
	}
	
	/**
	 * Looks up the Vault Economy service registered with the server and reports whether a provider
	 * was found.
	 */
	private boolean setupEconomy()
    {
        RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null)
        {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
	
	public void onDisable()
	{
		sql.close();
		logger.info("[paid4Flags] Disable successfully !");
	}
	
	/**
	 * Returns null when no plugin named WorldGuard is loaded or when it is not a WorldGuardPlugin;
	 * region lookups in the handlers go through the returned instance.
	 */
	private WorldGuardPlugin getWorldGuard()
	{
	    Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
	 
	    if(plugin == null || !(plugin instanceof WorldGuardPlugin))
	    {	
	        return null;
	    }
	    else
	    {
	    	logger.info("[paid4Flags] Worldguard found !");
	    }
	 
	    return (WorldGuardPlugin) plugin;
	}
	
	/**
	 * Handles only "/P4F select <region>" sent by a player. Any other argument count, first
	 * argument or a console sender returns false, which lets Bukkit show the command usage.
	 */
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args)
	{
		if(command.getName().equals("P4F"))
		{
			if(args.length == 2)
			{
				if(args[0].equals("select") && sender instanceof Player)
				{
					String name = args[1];
					Player p = (Player) sender;
					
					// Regions are taken from the world the player is standing in, so the named
					// region must exist there.
					RegionManager regionManager = worldGuard.getRegionManager(p.getWorld());
					Map<String, ProtectedRegion> regions = regionManager.getRegions();
					Iterator<Map.Entry<String, ProtectedRegion>> it = regions.entrySet().iterator();
					// Every pass tests the same name: a known name ends the method on the first
					// pass, except after an SQLException, which lets the loop repeat. An unknown
					// name or a world with no regions leaves the loop and returns true without any
					// message.
					while(it.hasNext())
					{
						it.next();
						if(regions.containsKey(name))
						{
							// The owners string must equal the lowercased player name exactly, so
							// a region with a second owner yields a longer string and fails the
							// test.
							if(regions.get(name).getOwners().toPlayersString().equals(p.getName().toLowerCase()))
							{
								try {
									// An existing row for the player decides between UPDATE and
									// INSERT, so this path keeps at most one row per name.
									ResultSet result = sql.query("SELECT * FROM " + prefix + "_main WHERE name='" + p.getName() + "';");
									if(result.next())
									{
										result.close();
										PreparedStatement update = sql.getConnection().prepareStatement("UPDATE " + prefix + "_main SET Region=? WHERE name=?");
										update.setString(1, name);
										update.setString(2, p.getName());
										update.executeUpdate();
										update.close();
										p.sendMessage(ChatColor.GREEN + "Your main region is now : " + ChatColor.GOLD + name);
										return true;
									}
									// Reached only when the first next() found no row, so the
									// insert branch runs for a player's first selection.
									if(!result.next())
									{
										result.close();
										PreparedStatement insert = sql.getConnection().prepareStatement("INSERT INTO " + prefix + "_main (Name, Region) VALUES (?, ?)");
										insert.setString(1, p.getName());
										insert.setString(2, name);
										insert.executeUpdate();
										insert.close();
										p.sendMessage(ChatColor.GREEN + "Your main region is : " + ChatColor.GOLD + name);
										return true;
									}
									
									
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
							}
							else
							{
								p.sendMessage(ChatColor.RED + "You're Not the owner of this region !");
								return true;
							}
							
						}
					}
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	@EventHandler
	public void OnSignPlace(SignChangeEvent e)
	{
		String[] line = e.getLines();
		String vFlag = "";
		if(line[0].equals("[P4F]"))
		{
			// Accepts one or more ASCII digits only, so "0" and "500" pass while "-5" or "10.5"
			// break the sign.
			if(line[1].matches("[0-9]+"))
			{
				if(!line[2].isEmpty())
				{
					if(!line[3].isEmpty())
					{
						Block blockToLoc = e.getBlock();
						
						switch(line[2])
						{
						case "PASSTHROUGH":
							vFlag = "PASSTHROUGH";
							break;
						case "EXP_DROPS":
							vFlag = "EXP_DROPS";
							break;
						case "EXIT":
							vFlag = "EXIT";
							break;
						case "BUILD":
							vFlag = "BUILD";
							break;
						case "PVP":
							vFlag = "PVP";
							break;
						case "ENTRY":
							vFlag = "ENTRY";
							break;
						case "LIGHTNING":
							vFlag = "LIGHTNING";
							break;
						case "USE":
							vFlag = "USE";
							break;
						case "LIGHTER":
							vFlag = "LIGHTER";
							break;
						case "LEAF_DECAY":
							vFlag = "LEAF_DECAY";
							break;
						case "GRASS_SPREAD":
							vFlag = "GRASS_SPREAD";
							break;
						case "FIRE_SPREAD":
							vFlag = "FIRE_SPREAD";
							break;
						case "LAVA_FLOW":
							vFlag = "LAVA_FLOW";
							break;
						case "WATER_FLOW":
							vFlag = "WATER_FLOW";
							break;
						case "LAVA_FIRE":
							vFlag = "LAVA_FIRE";
							break;
						case "ENABLE_SHOP":
							vFlag = "ENABLE_SHOP";
							break;
						case "TNT":
							vFlag = "TNT";
							break;
						case "SEND_CHAT":
							vFlag = "SEND_CHAT";
							break;
						case "RECEIVE_CHAT":
							vFlag = "RECEIVE_CHAT";
							break;
						case "ITEM_DROP":
							vFlag = "ITEM_DROP";
							break;
						case "CREEPER_EXPLOSION":
							vFlag = "CREEPER_EXPLOSION";
							break;
						case "ENDERDRAGON_BLOCK_DAMAGE":
							vFlag = "ENDERDRAGON_BLOCK_DAMAGE";
							break;
						case "SNOW_FALL":
							vFlag = "SNOW_FALL";
							break;
						case "SNOW_MELT":
							vFlag = "SNOW_MELT";
							break;
						case "ICE_FORM":
							vFlag = "ICE_FORM";
							break;
						case "ICE_MELT":
							vFlag = "ICE_MELT";
							break;
						case "MUSHROOMS":
							vFlag = "MUSHROOMS";
							break;
						case "PISTONS":
							vFlag = "PISTONS";
							break;
						case "ENDERPEARL":
							vFlag = "ENDERPEARL";
							break;
						case "VINE_GROWTH":
							vFlag = "VINE_GROWTH";
							break;	
						case "ENDER_BUILD":
							vFlag = "ENDER_BUILD";
							break;
						case "POTION_SPLASH":
							vFlag = "POTION_SPLASH";
							break;
						case "MOB_DAMAGE":
							vFlag = "MOB_DAMAGE";
							break;
						case "MOB_SPAWNING":
							vFlag = "MOB_SPAWNING";
							break;
						case "INVINCIBILITY":
							vFlag = "INVINCIBILITY";
							break;
						case "MYCELIUM_SPREAD":
							vFlag = "MYCELIUM_SPREAD";
							break;
						case "CHEST_ACCESS":
							vFlag = "CHEST_ACCESS";
							break;
						case "SLEEP":
							vFlag = "SLEEP";
							break;
						case "GHAST_FIREBALL":
							vFlag = "GHAST_FIREBALL";
							break;
						case "ENTITY_ITEM_FRAME_DESTROY":
							vFlag = "ENTITY_ITEM_FRAME_DESTROY";
							break;
						case "OTHER_EXPLOSION":
							vFlag = "OTHER_EXPLOSION";
							break;
						case "ENTITY_PAINTING_DESTROY":
							vFlag = "ENTITY_PAINTING_DESTROY";
							break;
						case "DESTROY_VEHICLE":
							vFlag = "DESTROY_VEHICLE";
							break;
						case "PLACE_VEHICLE":
							vFlag = "PLACE_VEHICLE";
							break;
						default:
							e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flags] sign not created !");
							e.getBlock().breakNaturally();
							return;
						}
						if(e.getPlayer().isOp())
						{
							try {
								PreparedStatement insert = sql.getConnection().prepareStatement("INSERT INTO " + prefix + "_loc (X, Y, Z, Prix, Flag, Action) VALUES (?, ?, ?, ?, ?, ?)");
								insert.setInt(1, blockToLoc.getX());
								insert.setInt(2, blockToLoc.getY());
								insert.setInt(3, blockToLoc.getZ());
								// The price is bound as the raw digit text for the INT column
								// Prix.
								insert.setString(4, line[1]);
								insert.setString(5, line[2]);
								insert.setString(6, line[3]);
								insert.executeUpdate();
								insert.close();
							} catch (SQLException e1) {
								e1.printStackTrace();
								e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flags] sign not created ! SQL ERROR !!!");
								return;
							}
							e.getPlayer().sendMessage(ChatColor.GREEN + "[paid4Flags] sign successfully created  with flag : " + ChatColor.GOLD + vFlag + ChatColor.RED + " !");
							// Display lines are rewritten only after the row is stored, and the
							// stored row keeps the raw text; the price line gains a label, for
							// example "PRIX: 500".
							e.setLine(0, ChatColor.GREEN + "[paid4Flags]");
							e.setLine(1, ChatColor.WHITE + "PRIX: " + line[1]);
							e.setLine(2, ChatColor.BLUE + line[2]);
							e.setLine(3, ChatColor.RED + line[3]);
						}
						else
						{
							e.getBlock().breakNaturally();
							e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flags] sign not created ! You are not OP !!!");
							return;
						}
					}
					else
					{
						e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flags] sign not created !");
						e.getBlock().breakNaturally();
						return;
					}
				}
				else
				{
					e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flags] sign not created !");
					e.getBlock().breakNaturally();
					return;
				}
			}
			else
			{
				e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flags] sign not created !");
				e.getBlock().breakNaturally();
				return;
			}
		}
	}
	
	@EventHandler
	public void OnSignRightClick(PlayerInteractEvent e)
	{
		// Only right-clicks on a block are handled; left-clicks and air clicks fall through
		// untouched.
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK))
		{
			Block usedBlock = e.getClickedBlock();
			// Accepts two block type ids, the same pair tested in OnBlockBreak.
			if(usedBlock.getTypeId() == 63 || usedBlock.getTypeId() == 68)
			{
				try {
					// The sign is matched on X, Y and Z only, so the world does not take part in
					// the lookup.
					ResultSet result = sql.query("SELECT * FROM " + prefix + "_loc WHERE X='" + usedBlock.getX() + "' AND Y='" + usedBlock.getY() + "' AND Z='" + usedBlock.getZ() + "';");
					if(result.next())
					{
						String returnedFlag = result.getString("Flag");
						// Prix is read as an int and widened to double for the Vault balance and
						// withdraw calls.
						double price = result.getInt("Prix");
						String action = result.getString("Action");
						StateFlag.State vAction;
						
						result.close();
						RegionManager regionManager = worldGuard.getRegionManager(usedBlock.getWorld());
						Map<String, ProtectedRegion> regions = regionManager.getRegions();
						ArrayList<String> ownedRegions = new ArrayList<String>();
						Iterator<Map.Entry<String, ProtectedRegion>> it = regions.entrySet().iterator();
						
						// Collects every region in the clicked block's world whose owners string
						// equals the player's lowercased name, the same test used by the select
						// command.
						while(it.hasNext())
						{
							Map.Entry<String, ProtectedRegion> entry = it.next();
							String key = entry.getKey();
							
							if(regions.get(key).getOwners().toPlayersString().equals(e.getPlayer().getName().toLowerCase()))
							{
								ownedRegions.add(key);
							}
						}
						StateFlag vFlag;
						
						String mainRegion = "";
						// mainRegion stays empty when the player has no row, which the contains
						// check below then rejects.
						try {
							ResultSet result2 = sql.query("SELECT * FROM " + prefix + "_main WHERE Name='" + e.getPlayer().getName() + "';");
							if(result2.next())
							{
								mainRegion = result2.getString("Region");
							}
							result2.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
							return;
						}
						// Three outcomes: no owned region at all; a main region that is unset or
						// not among the owned ones; otherwise the two-click confirmation. The
						// second message is shown even to a player who owns a single region but
						// never ran select.
						if(ownedRegions.size() == 0)
						{
							e.getPlayer().sendMessage(ChatColor.RED + "You haven't any region !");
							return;
						}
						else if(!ownedRegions.contains(mainRegion))
						{
							e.getPlayer().sendMessage(ChatColor.RED + "You have several regions and you have not defined your main region : \n" + ChatColor.GREEN + "- /P4F select [Region's name]");
							return;
						}
						else
						{
							// Key example: player Steve clicking a sign at 10, 64, -3 gives "Steve
							// 10 64 -3", so each sign keeps its own pending confirmation per
							// player.
							String selection = e.getPlayer().getName() + " " + usedBlock.getX() + " " + usedBlock.getY() + " " + usedBlock.getZ();
							if(!playerSelected.contains(selection))
							{
								playerSelected.add(selection);
								e.getPlayer().sendMessage(ChatColor.GOLD + "Do you want to pay : " + ChatColor.RED + price + ChatColor.GOLD + " for the flag : " + ChatColor.RED + returnedFlag + " : " + action + ChatColor.GOLD + "?");
								return;
							}
							else
							{	
								playerSelected.remove(selection);
								// Maps the stored name to the matching WorldGuard DefaultFlag. An
								// unknown stored name breaks the sign block but leaves its table
								// row.
								switch(returnedFlag)
								{
								case "PASSTHROUGH":
									vFlag = DefaultFlag.PASSTHROUGH;
									break;
								case "EXP_DROPS":
									vFlag = DefaultFlag.EXP_DROPS;
									break;
								case "EXIT":
									vFlag = DefaultFlag.EXIT;
									break;
								case "BUILD":
									vFlag = DefaultFlag.BUILD;
									break;
								case "PVP":
									vFlag = DefaultFlag.PVP;
									break;
								case "ENTRY":
									vFlag = DefaultFlag.ENTRY;
									break;
								case "LIGHTNING":
									vFlag = DefaultFlag.LIGHTNING;
									break;
								case "USE":
									vFlag = DefaultFlag.USE;
									break;
								case "LIGHTER":
									vFlag = DefaultFlag.LIGHTER;
									break;
								case "LEAF_DECAY":
									vFlag = DefaultFlag.LEAF_DECAY;
									break;
								case "GRASS_SPREAD":
									vFlag = DefaultFlag.GRASS_SPREAD;
									break;
								case "FIRE_SPREAD":
									vFlag = DefaultFlag.FIRE_SPREAD;
									break;
								case "LAVA_FLOW":
									vFlag = DefaultFlag.LAVA_FLOW;
									break;
								case "WATER_FLOW":
									vFlag = DefaultFlag.WATER_FLOW;
									break;
								case "LAVA_FIRE":
									vFlag = DefaultFlag.LAVA_FIRE;
									break;
								case "ENABLE_SHOP":
									vFlag = DefaultFlag.ENABLE_SHOP;
									break;
								case "TNT":
									vFlag = DefaultFlag.TNT;
									break;
								case "SEND_CHAT":
									vFlag = DefaultFlag.SEND_CHAT;
									break;
								case "RECEIVE_CHAT":
									vFlag = DefaultFlag.RECEIVE_CHAT;
									break;
								case "ITEM_DROP":
									vFlag = DefaultFlag.ITEM_DROP;
									break;
								case "CREEPER_EXPLOSION":
									vFlag = DefaultFlag.CREEPER_EXPLOSION;
									break;
								case "ENDERDRAGON_BLOCK_DAMAGE":
									vFlag = DefaultFlag.ENDERDRAGON_BLOCK_DAMAGE;
									break;
								case "SNOW_FALL":
									vFlag = DefaultFlag.SNOW_FALL;
									break;
								case "SNOW_MELT":
									vFlag = DefaultFlag.SNOW_MELT;
									break;
								case "ICE_FORM":
									vFlag = DefaultFlag.ICE_FORM;
									break;
								case "ICE_MELT":
									vFlag = DefaultFlag.ICE_MELT;
									break;
								case "MUSHROOMS":
									vFlag = DefaultFlag.MUSHROOMS;
									break;
								case "PISTONS":
									vFlag = DefaultFlag.PISTONS;
									break;
								case "ENDERPEARL":
									vFlag = DefaultFlag.ENDERPEARL;
									break;
								case "VINE_GROWTH":
									vFlag = DefaultFlag.VINE_GROWTH;
									break;
								case "ENDER_BUILD":
									vFlag = DefaultFlag.ENDER_BUILD;
									break;
								case "POTION_SPLASH":
									vFlag = DefaultFlag.POTION_SPLASH;
									break;
								case "MOB_DAMAGE":
									vFlag = DefaultFlag.MOB_DAMAGE;
									break;
								case "MOB_SPAWNING":
									vFlag = DefaultFlag.MOB_SPAWNING;
									break;
								case "INVINCIBILITY":
									vFlag = DefaultFlag.INVINCIBILITY;
									break;
								case "MYCELIUM_SPREAD":
									vFlag = DefaultFlag.MYCELIUM_SPREAD;
									break;
								case "CHEST_ACCESS":
									vFlag = DefaultFlag.CHEST_ACCESS;
									break;
								case "SLEEP":
									vFlag = DefaultFlag.SLEEP;
									break;	
								case "GHAST_FIREBALL":
									vFlag = DefaultFlag.GHAST_FIREBALL;
									break;
								case "ENTITY_ITEM_FRAME_DESTROY":
									vFlag = DefaultFlag.ENTITY_ITEM_FRAME_DESTROY;
									break;	
								case "OTHER_EXPLOSION":
									vFlag = DefaultFlag.OTHER_EXPLOSION;
									break;
								case "ENTITY_PAINTING_DESTROY":
									vFlag = DefaultFlag.ENTITY_PAINTING_DESTROY;
									break;
								case "DESTROY_VEHICLE":
									vFlag = DefaultFlag.DESTROY_VEHICLE;
									break;
								case "PLACE_VEHICLE":
									vFlag = DefaultFlag.PLACE_VEHICLE;
									break;
								default:
									usedBlock.breakNaturally();
									return;
								}
								// The stored state must read exactly DENY or ALLOW; anything else
								// ends here silently, after the confirmation entry was already
								// removed.
								switch(action)
								{
								case "DENY":
									vAction = StateFlag.State.DENY;
									break;
								case "ALLOW":
									vAction = StateFlag.State.ALLOW;
									break;
								default:
									return;
								}
								if(economy != null)
								{
									// Example: with a balance of 600 and a price of 500 the player
									// is charged and keeps 100, and the flag is set on the main
									// region from the clicked block's world.
									if(economy.getBalance(e.getPlayer().getName()) >= price)
									{
										economy.withdrawPlayer(e.getPlayer().getName(), price);
										regions.get(mainRegion).setFlag(vFlag, vAction);
										e.getPlayer().sendMessage(ChatColor.GREEN + "Your flag was added !");
									}
									else
									{
										e.getPlayer().sendMessage(ChatColor.RED + "Your flag wasn't added ! You haven't enough money !");
									}
								}
								else
								{
									e.getPlayer().sendMessage(ChatColor.RED + "Sorry, no economy have been set up on your server !");
								}
								// The region manager is saved on every confirmed click, whether or
								// not a flag was actually set.
								try {
									regionManager.save();
								} catch (ProtectionDatabaseException e1) {
									e1.printStackTrace();
								}
							}
						}
					}
					else
					{
						// No stored sign at these coordinates, so the click does nothing besides
						// closing the result.
						result.close();
					}
				} catch (SQLException e1) 
				{
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Breaking a stored sign deletes its row for any player; the break event itself is never
	 * cancelled.
	 */
	@EventHandler
	public void OnBlockBreak(BlockBreakEvent e)
	{
	    Block usedBlock = e.getBlock();
	    if(usedBlock.getTypeId() == 63 || usedBlock.getTypeId() == 68)
		{
			try {
				// The SELECT only decides whether a row exists, so that the DELETE and the message
				// happen just for stored signs.
				ResultSet result = sql.query("SELECT * FROM " + prefix + "_loc WHERE X='" + usedBlock.getX() + "' AND Y='" + usedBlock.getY() + "' AND Z='" + usedBlock.getZ() + "';");
				if(result.next())
				{
					sql.query("DELETE FROM " + prefix + "_loc WHERE X='" + usedBlock.getX() + "' AND Y='" + usedBlock.getY() + "' AND Z='" + usedBlock.getZ() + "';");
					e.getPlayer().sendMessage(ChatColor.RED + "[paid4Flag] Sign removed successfully !");
				}
				result.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}
}
