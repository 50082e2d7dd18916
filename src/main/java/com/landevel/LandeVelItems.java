/*
 * Declares one music disc item and its sound event through Architectury deferred registers, along
 * with the jukebox-song key the disc plays. init() flushes both registers and adds the disc to the
 * Tools and Utilities creative tab.
 */
package com.landevel;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;

public final class LandeVelItems {
	public static final ResourceLocation BATTLEPLAN_ENDER_ID = ResourceLocation.fromNamespaceAndPath("ender_contract", "battleplan_ender");
	/**
	 * The path matches the name the sound is registered under below, so the created event and its
	 * registry entry share one id.
	 */
	public static final ResourceLocation BATTLEPLAN_ENDER_SOUND_ID = ResourceLocation.fromNamespaceAndPath("ender_contract", "music_disc.battleplan_ender");
	/**
	 * This is only a key. The disc refers to the jukebox song through it, and no song is
	 * registered in this class.
	 */
	public static final ResourceKey<JukeboxSong> BATTLEPLAN_ENDER_SONG = ResourceKey.create(Registries.JUKEBOX_SONG, BATTLEPLAN_ENDER_ID);

	private static final DeferredRegister<Item> ITEMS =
		DeferredRegister.create("ender_contract", Registries.ITEM);
	private static final DeferredRegister<SoundEvent> SOUND_EVENTS =
		DeferredRegister.create("ender_contract", Registries.SOUND_EVENT);

	public static final RegistrySupplier<SoundEvent> MUSIC_DISC_BATTLEPLAN_ENDER_SOUND =
		SOUND_EVENTS.register("music_disc.battleplan_ender", () -> SoundEvent.createVariableRangeEvent(BATTLEPLAN_ENDER_SOUND_ID));
	/**
	 * Stacks to one, has rare rarity, and plays in a jukebox through BATTLEPLAN_ENDER_SONG.
	 */
	public static final RegistrySupplier<Item> MUSIC_DISC_BATTLEPLAN_ENDER =
		ITEMS.register("music_disc_battleplan_ender", () -> new Item(new Item.Properties()
			.stacksTo(1)
			.rarity(Rarity.RARE)
			.jukeboxPlayable(BATTLEPLAN_ENDER_SONG)));

	private static boolean initialized;

	private LandeVelItems() {
	}

	/**
	 * The guard keeps a second call from registering the deferred entries again. The tab entry
	 * resolves the item only when its supplier is called, not during init.
	 */
	public static void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		SOUND_EVENTS.register();
		ITEMS.register();
		CreativeTabRegistry.appendStack(CreativeModeTabs.TOOLS_AND_UTILITIES,
			() -> new ItemStack(MUSIC_DISC_BATTLEPLAN_ENDER.get()));
	}
}
