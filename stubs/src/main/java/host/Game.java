// The host: plays the game around the mods. It loads them as Fabric does (or as NeoForge does),
// keeps a game directory (saves/, config/, the mods' files) and carries out the player's and the
// game's actions, one a line, printing what the game shows.
package host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import dev.architectury.networking.NetworkManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Game {
    public static final String LOCAL_PLAYER = "Steve";
    private final PrintStream out;
    private final Minecraft minecraft;

    public Game(Path gameDirectory, boolean neoforge, PrintStream out) throws Exception {
        this.out = out;
        Files.createDirectories(gameDirectory);
        System.setProperty("host.gameDir", gameDirectory.toString());
        System.setProperty("host.loader", neoforge ? "neoforge" : "fabric");
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        net.minecraft.server.Bootstrap.bootStrap();
        List<String> targets = MixinAgent.targets();
        for (String target : targets) {
            Class.forName(target.replace('/', '.'), false, Game.class.getClassLoader());
        }
        minecraft = new Minecraft(gameDirectory.toFile(), LOCAL_PLAYER);
        List<String> loaded = neoforge ? loadAsNeoForge() : loadAsFabric();
        if (!MixinAgent.failures().isEmpty()) {
            throw new IllegalStateException("Mixins did not apply: " + MixinAgent.failures());
        }
        minecraft.setScreen(null);
        out.println("Loaded " + String.join(", ", loaded) + " as " + (neoforge ? "NeoForge" : "Fabric") + "; mixins applied to " + targets.size() + " classes");
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    private static Object construct(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static List<JsonObject> resources(String name) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(name))) {
            try (InputStream input = url.openStream()) {
                found.add(JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * Fabric: every "main" entrypoint of every fabric.mod.json, then every "client" one.
     */
    private List<String> loadAsFabric() throws Exception {
        List<String> ids = new ArrayList<>();
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        for (JsonObject mod : resources("fabric.mod.json")) {
            ids.add(mod.get("id").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Unlike Fabric Loader, which accepts a mod with no entrypoints or no main list, a
            // fabric.mod.json without them makes this loading throw.
            entrypoints.getAsJsonArray("main").forEach(entry -> main.add(entry.getAsString()));
            if (entrypoints.has("client")) {
                entrypoints.getAsJsonArray("client").forEach(entry -> client.add(entry.getAsString()));
            }
        }
        for (String entrypoint : main) {
            ((ModInitializer) construct(entrypoint)).onInitialize();
        }
        for (String entrypoint : client) {
            ((ClientModInitializer) construct(entrypoint)).onInitializeClient();
        }
        return ids;
    }

    /**
     * NeoForge: the classes of each mod that declares a neoforge.mods.toml are scanned; the @Mod class
     * is constructed, then client-side @EventBusSubscriber classes get FMLClientSetupEvent on the mod
     * bus and their enqueued work runs.
     */
    private List<String> loadAsNeoForge() throws Exception {
        List<String> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            for (ClassNode node : scanClasses(url)) {
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) {
                        mods.add((String) annotation.values.get(1));
                        // Only a no-argument constructor is tried, so the mod never receives the
                        // mod bus built below; NeoForge can also hand a @Mod constructor its mod
                        // bus, its container or the dist.
                        construct(node.name.replace('/', '.'));
                    } else if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;") && onClient(annotation)) {
                        subscribers.add(Class.forName(node.name.replace('/', '.')));
                    }
                }
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        // Every client-side subscriber goes on this one mod bus, whatever bus its annotation
        // names; NeoForge registers subscribers meant for the game bus on the game bus instead.
        subscribers.forEach(modBus::register);
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.enqueuedWork().forEach(Runnable::run);
        return mods;
    }

    private static boolean onClient(AnnotationNode annotation) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals("value")) {
                return ((List<?>) annotation.values.get(i + 1)).stream().anyMatch(value -> ((String[]) value)[1].equals(Dist.CLIENT.name()));
            }
        }
        return true;
    }

    private static List<ClassNode> scanClasses(URL descriptor) throws Exception {
        List<byte[]> classes = new ArrayList<>();
        if (descriptor.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) descriptor.openConnection()).getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        classes.add(jar.getInputStream(entry).readAllBytes());
                    }
                }
            }
        } else {
            Path root = Path.of(descriptor.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    classes.add(Files.readAllBytes(file));
                }
            }
        }
        List<ClassNode> nodes = new ArrayList<>();
        for (byte[] bytes : classes) {
            ClassNode node = new ClassNode(Opcodes.ASM9);
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Carries out one action; the first word names it.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            perform(words[0], words);
        } catch (RuntimeException exception) {
            out.println("! " + exception);
        }
    }

    private void perform(String action, String[] words) {
        switch (action) {
            case "create" -> create(words[1], words.length > 2 && words[2].equals("flat"));
            case "open" -> minecraft.createWorldOpenFlows().openWorld(words[1], () -> out.println("No world named " + words[1]));
            case "worlds" -> {
                minecraft.setScreen(new SelectWorldScreen(minecraft.screen));
                show();
            }
            case "leave" -> minecraft.disconnect(new net.minecraft.client.gui.screens.TitleScreen());
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    minecraft.tick();
                }
            }
            case "show" -> show();
            case "click" -> click(words);
            case "scroll" -> scroll(words);
            case "esc" -> {
                if (minecraft.screen != null) {
                    minecraft.screen.keyPressed(Screen.KEY_ESCAPE, 0, 0);
                } else if (minecraft.level != null) {
                    minecraft.setScreen(new PauseScreen(true));
                }
            }
            case "menu" -> minecraft.setScreen(new PauseScreen(true));
            case "sky" -> {
                out.println("  day time " + minecraft.getSingleplayerServer().overworld().getDayTime());
                new LevelRenderer(minecraft.level).renderSky(null, null, 1.0F, new Camera(), false, () -> { });
                com.mojang.blaze3d.systems.RenderSystem.takeDrawn().forEach(out::println);
            }
            case "join" -> join(words[1]);
            case "quit" -> server().getPlayerList().remove(player(words[1]));
            case "send" -> {
                ServerPlayer player = player(words[1]);
                server().execute(() -> NetworkManager.receive(NetworkManager.c2s(), ResourceLocation.parse(words[2]), new byte[0], player));
            }
            case "state" -> state(player(words[1]));
            case "kill" -> player(words[1]).hurt(player(words[1]).level().damageSources().genericKill(), Float.MAX_VALUE);
            case "hurt" -> hurt(player(words[1]), Float.parseFloat(words[2]), words.length > 3 ? words[3] : "generic");
            case "attack" -> attack(player(words[1]), entity(Integer.parseInt(words[2])));
            case "dim" -> changeDimension(player(words[1]), words[2]);
            case "tp" -> player(words[1]).setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "portal" -> takeExitPortal(player(words[1]));
            case "advance" -> advance(player(words[1]), words[2], words.length > 3 ? words[3] : null);
            case "give" -> give(player(words[1]), words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1);
            case "wear" -> {
                ServerPlayer player = player(words[1]);
                player.setItemSlot(EquipmentSlot.valueOf(words[2].toUpperCase(java.util.Locale.ROOT)), new ItemStack(item(words[3])));
            }
            case "select" -> player(words[1]).getInventory().selected = Integer.parseInt(words[2]) - 1;
            case "spawn" -> spawn(player(words[1]), words[2], words.length > 3 ? Double.parseDouble(words[3]) : 3.0D);
            case "entities" -> entities(player(words[1]));
            case "killdragon" -> killDragon(player(words[1]), words.length > 2 ? Float.parseFloat(words[2]) : Float.MAX_VALUE);
            case "getblock" -> out.println("  " + player(words[1]).level().getBlockState(pos(words, 2)));
            case "enchant" -> {
                ItemStack stack = player(words[1]).getInventory().getItem(Integer.parseInt(words[2]) - 1);
                ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
                enchantments.set(Enchantments.byName(words[3]), Integer.parseInt(words[4]));
                EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
            }
            case "difficulty" -> {
                if (words.length > 1) {
                    server().setDifficulty(Difficulty.valueOf(words[1].toUpperCase(java.util.Locale.ROOT)), false);
                }
                out.println("  difficulty " + server().getWorldData().getDifficulty().getKey() + (server().getWorldData().isDifficultyLocked() ? " (locked)" : ""));
            }
            case "op" -> server().setOperator(words[1], Integer.parseInt(words[2]));
            case "gamemode" -> player(words[1]).setGameMode(GameType.byName(words[2]));
            case "creative" -> BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse(words[1])).getDisplayItems().forEach(stack -> out.println("  " + stack));
            case "registry" -> listRegistry(words[1], words.length > 2 ? words[2] : null);
            case "effect" -> player(words[1]).addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.byName(words[2]),
                    Integer.parseInt(words[3]), words.length > 4 ? Integer.parseInt(words[4]) : 0));
            case "setblock" -> player(words[1]).level().setBlock(pos(words, 2), Blocks.byName(words[5]).defaultBlockState(), 3);
            case "use" -> useOn(player(words[1]), pos(words, 2), words.length > 5 ? Direction.valueOf(words[5].toUpperCase(java.util.Locale.ROOT)) : Direction.UP);
            case "useitem" -> {
                ServerPlayer player = player(words[1]);
                out.println("  " + player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND).getResult());
            }
            case "mine" -> out.println(player(words[1]).gameMode.destroyBlock(pos(words, 2)) ? "  broken" : "  nothing to break");
            case "craft" -> craft(player(words[1]), java.util.Arrays.copyOfRange(words, 2, words.length));
            case "anvil" -> anvil(player(words[1]), Integer.parseInt(words[2]) - 1, Integer.parseInt(words[3]) - 1);
            case "block" -> {
                ServerPlayer player = player(words[1]);
                if (words.length > 2 && words[2].equals("off")) {
                    player.stopUsingItem();
                } else {
                    player.startUsingItem(player.getItemBySlot(EquipmentSlot.OFFHAND).is(Items.SHIELD) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                }
            }
            case "boat" -> paddle(player(words[1]), Integer.parseInt(words[2]));
            case "interact" -> {
                Entity entity = entity(Integer.parseInt(words[2]));
                out.println("  " + ((Mob) entity).interact(player(words[1]), InteractionHand.MAIN_HAND));
                if (entity instanceof AbstractVillager villager && villager.getTradingPlayer() != null) {
                    out.println("  trading with " + villager.getTradingPlayer().getScoreboardName());
                }
                if (entity instanceof TamableAnimal animal) {
                    out.println(animal.isTame() ? "  tamed" : "  not tamed");
                }
            }
            case "shoot" -> {
                ServerPlayer player = player(words[1]);
                Arrow arrow = EntityType.ARROW.create(player.level());
                arrow.setOwner(player);
                arrow.copyPosition(player);
                player.level().addFreshEntity(arrow);
                out.println(arrow.hitEntity(entity(Integer.parseInt(words[2]))) ? "  hit" : "  no damage dealt");
            }
            case "loot" -> {
                ServerPlayer player = player(words[1]);
                if (!(player.level().getBlockEntity(pos(words, 2)) instanceof ChestBlockEntity chest)) {
                    throw new IllegalArgumentException("no chest there");
                }
                chest.unpackLootTable(player);
                for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                    if (!chest.getItem(slot).isEmpty()) {
                        out.println("  " + chest.getItem(slot));
                    }
                }
                out.println("  (end of chest)");
            }
            case "structures" -> ((ServerLevel) player(words[1]).level()).structureManager().starts()
                    .forEach(start -> out.println("  " + start.structure().unwrapKey().orElseThrow().location() + " at " + start.origin()));
            case "vault" -> {
                ServerPlayer player = player(words[1]);
                if (!player.getMainHandItem().is(Items.TRIAL_KEY)) {
                    throw new IllegalStateException("a vault opens only with a trial key");
                }
                player.getMainHandItem().shrink(1);
                ItemStack shown = VaultBlockEntity.Server.unlock((ServerLevel) player.level(), new VaultConfig(BuiltInLootTables.TRIAL_CHAMBERS_REWARD), player.blockPosition(), player);
                out.println("  the vault shows " + (shown.isEmpty() ? "nothing" : shown));
            }
            default -> out.println("Unknown action: " + action);
        }
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void useOn(ServerPlayer player, BlockPos pos, Direction face) {
        ItemStack stack = player.getMainHandItem();
        out.println("  " + stack.useOn(new UseOnContext(player.level(), player, InteractionHand.MAIN_HAND, stack, pos, face)));
    }

    /**
     * Crafting from rows of comma-separated item ids ("-" for an empty cell); the ingredients come out
     * of the inventory.
     */
    private void craft(ServerPlayer player, String[] rows) {
        List<ItemStack> grid = new ArrayList<>();
        int width = rows[0].split(",").length;
        for (String row : rows) {
            for (String cell : row.split(",")) {
                grid.add(cell.equals("-") ? ItemStack.EMPTY : new ItemStack(item(cell)));
            }
        }
        CraftingInput input = CraftingInput.of(width, rows.length, grid);
        var recipe = server().getRecipeManager().getRecipeFor(input, player.level());
        if (recipe.isEmpty()) {
            out.println("  nothing can be crafted from that");
            return;
        }
        for (ItemStack ingredient : grid) {
            if (!ingredient.isEmpty() && !take(player, ingredient.getItem())) {
                out.println("  missing " + ingredient.getItem());
                return;
            }
        }
        ItemStack result = recipe.get().assemble(input);
        out.println("  crafted " + result);
        give(player, result);
    }

    private static boolean take(ServerPlayer player, Item item) {
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(item)) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }

    private void anvil(ServerPlayer player, int left, int right) {
        AnvilMenu menu = new AnvilMenu(player);
        player.containerMenu = menu;
        menu.slotsChanged(player.getInventory().getItem(left), player.getInventory().getItem(right));
        ItemStack result = menu.getResult();
        player.containerMenu = player.inventoryMenu;
        if (result.isEmpty()) {
            out.println("  the anvil gives nothing");
            return;
        }
        player.getInventory().setItem(left, ItemStack.EMPTY);
        player.getInventory().setItem(right, ItemStack.EMPTY);
        out.println("  the anvil gives " + result);
        give(player, result);
    }

    private void paddle(ServerPlayer player, int ticks) {
        Boat boat = EntityType.BOAT.create(player.level());
        boat.copyPosition(player);
        player.level().addFreshEntity(boat);
        boat.setInput(true);
        double x = boat.getX();
        double z = boat.getZ();
        for (int i = 0; i < ticks; i++) {
            minecraft.tick();
        }
        boat.setInput(false);
        out.printf("  the boat moved %.2f blocks%n", Math.sqrt((boat.getX() - x) * (boat.getX() - x) + (boat.getZ() - z) * (boat.getZ() - z)));
        boat.discard();
    }

    private void create(String name, boolean flat) {
        try {
            LevelStorageSource.LevelStorageAccess access = minecraft.getLevelSource().createAccess(name);
            PrimaryLevelData data = new PrimaryLevelData(new LevelSettings(name, GameType.SURVIVAL, false, Difficulty.NORMAL, false),
                    new WorldOptions(name.hashCode(), true, false), flat);
            minecraft.createWorldOpenFlows().createLevelFromExistingSettings(access, new ReloadableServerResources(),
                    new LayeredRegistryAccess<>(RegistryAccess.BUILTIN), data);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private net.minecraft.client.server.IntegratedServer server() {
        if (minecraft.getSingleplayerServer() == null) {
            throw new IllegalStateException("no world is open");
        }
        return minecraft.getSingleplayerServer();
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server().getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    /**
     * Another player joins; the world is opened to LAN first if it is not yet.
     */
    private void join(String name) {
        if (!server().isPublished()) {
            server().publishServer();
            out.println("  [the world is open to LAN]");
        }
        ServerPlayer player = new ServerPlayer(server(), server().overworld(), name);
        player.setPos(1.5D, Level.GROUND, 0.5D);
        new ServerGamePacketListenerImpl(player, packet -> {
            if (packet instanceof ServerGamePacketListenerImpl.Packet.Custom custom) {
                out.println("  [" + name + "'s client receives " + custom.id() + "]");
            } else {
                out.println("  [" + name + "'s client receives " + packet + "]");
            }
        });
        server().getPlayerList().placeNewPlayer(player);
    }

    private List<GuiGraphics.Element> render() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, -1, -1, 1.0F);
        } else {
            minecraft.gui.render(graphics, DeltaTracker.ONE);
        }
        List<GuiGraphics.Element> shown = new ArrayList<>();
        for (GuiGraphics.Element element : graphics.drawn()) {
            if (!element.kind().equals("fill")) {
                shown.add(element);
            }
        }
        shown.sort(Comparator.comparingInt(GuiGraphics.Element::y).thenComparingInt(GuiGraphics.Element::x));
        return shown;
    }

    private void show() {
        Screen screen = minecraft.screen;
        out.println(screen == null ? "[HUD]" : "[" + screen.getClass().getSimpleName() + ": " + screen.getTitle().getString() + "]");
        for (GuiGraphics.Element element : render()) {
            out.println(element.kind().equals("text")
                    ? String.format("  (%d,%d) %s", element.x(), element.y(), element.text())
                    : String.format("  (%d,%d) [%s %s %dx%d]", element.x(), element.y(), element.kind(), element.text(), element.width(), element.height()));
        }
    }

    /**
     * Finds what the player points at: "x y", or a drawn text (the same text first, else one that
     * contains it), or an image by its texture; an optional last number picks the n-th match.
     */
    private double[] target(String[] words, int from, int to) {
        if (to - from == 2 && words[from].matches("-?\\d+") && words[from + 1].matches("-?\\d+")) {
            return new double[] {Integer.parseInt(words[from]), Integer.parseInt(words[from + 1])};
        }
        int nth = 1;
        if (to - from > 1 && words[to - 1].matches("#\\d+")) {
            nth = Integer.parseInt(words[to - 1].substring(1));
            to--;
        }
        String wanted = String.join(" ", java.util.Arrays.copyOfRange(words, from, to));
        List<GuiGraphics.Element> elements = render();
        List<GuiGraphics.Element> matches = new ArrayList<>(elements.stream().filter(element -> element.text().equals(wanted)).toList());
        if (matches.isEmpty()) {
            matches.addAll(elements.stream().filter(element -> element.text().contains(wanted)).toList());
        }
        if (matches.size() < nth) {
            throw new IllegalArgumentException("nothing drawn reads \"" + wanted + "\"");
        }
        GuiGraphics.Element element = matches.get(nth - 1);
        return new double[] {element.clickX(), element.clickY()};
    }

    private void click(String[] words) {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        double[] at = target(words, 1, words.length);
        Screen before = minecraft.screen;
        before.mouseClicked(at[0], at[1], 0);
        if (minecraft.screen != before) {
            out.println("  -> " + (minecraft.screen == null ? "back to the game" : minecraft.screen.getClass().getSimpleName()));
        }
    }

    private void scroll(String[] words) {
        double[] at = target(words, 1, words.length - 1);
        minecraft.screen.mouseScrolled(at[0], at[1], 0.0D, Double.parseDouble(words[words.length - 1]));
    }

    private void state(ServerPlayer player) {
        out.printf("%s: health %.1f/%.1f, armour %d, food %d (saturation %.1f), air %d/%d, game mode %s, %s at %.1f %.1f %.1f, motion %.2f %.2f %.2f%n",
                player.getScoreboardName(), player.getHealth(), player.getMaxHealth(), player.getArmorValue(),
                player.getFoodData().getFoodLevel(), player.getFoodData().getSaturationLevel(), player.getAirSupply(), player.getMaxAirSupply(),
                player.gameMode.getGameModeForPlayer().getName(), player.level().dimension().location(),
                player.getX(), player.getY(), player.getZ(), player.getDeltaMovement().x(), player.getDeltaMovement().y(), player.getDeltaMovement().z());
        for (MobEffectInstance effect : player.getActiveEffectsMap().values()) {
            out.println("  effect " + effect);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot != EquipmentSlot.MAINHAND && !player.getItemBySlot(slot).isEmpty()) {
                out.println("  " + slot.getName() + ": " + player.getItemBySlot(slot));
            }
        }
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                out.println("  slot " + (slot + 1) + ": " + stack);
            }
        }
    }

    private void hurt(ServerPlayer player, float amount, String kind) {
        var sources = player.level().damageSources();
        DamageSource source = switch (kind) {
            case "lava" -> sources.lava();
            case "fire" -> sources.onFire();
            case "fall" -> sources.fall();
            case "magic" -> sources.magic();
            default -> kind.matches("\\d+") ? sources.mobAttack((LivingEntity) entity(Integer.parseInt(kind))) : sources.generic();
        };
        out.println(player.hurt(source, amount) ? "  hurt" : "  no damage taken");
    }

    private Entity entity(int id) {
        for (ServerLevel level : server().getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no entity #" + id);
    }

    private void attack(ServerPlayer player, Entity target) {
        Item held = player.getMainHandItem().getItem();
        // The damage is worked out here from the attack attribute plus a sword bonus, without the
        // attack-cooldown scaling, critical hits or enchantment bonus that the game's own player
        // attack applies.
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE) - 1.0F
                + ("sword".equals(held.getToolKind()) ? 4.0F + held.getToolTier() : 0.0F);
        out.println(target.hurt(player.level().damageSources().playerAttack(player), damage) ? "  hit " + target : "  no damage dealt");
    }

    private static ResourceKey<Level> dimension(String name) {
        return switch (name) {
            case "overworld" -> Level.OVERWORLD;
            case "nether", "the_nether" -> Level.NETHER;
            case "end", "the_end" -> Level.END;
            default -> throw new IllegalArgumentException("no dimension " + name);
        };
    }

    private void changeDimension(ServerPlayer player, String name) {
        ServerLevel level = server().getLevel(dimension(name));
        Vec3 arrival = level.dimension() == Level.END ? new Vec3(100.5D, Level.GROUND, 0.5D) : new Vec3(0.5D, Level.GROUND, 0.5D);
        player.changeDimension(new DimensionTransition(level, arrival, Vec3.ZERO, 0.0F, 0.0F, DimensionTransition.DO_NOTHING));
    }

    /**
     * The exit portal opens once the dragon is dead; the first time through shows the credits.
     */
    private void takeExitPortal(ServerPlayer player) {
        if (player.level().dimension() != Level.END || !((ServerLevel) player.level()).getDragonFight().isDragonKilled()) {
            throw new IllegalStateException("there is no open exit portal where " + player.getScoreboardName() + " is");
        }
        if (!player.seenCredits) {
            player.showEndCredits();
        } else {
            player.changeDimension(player.findRespawnPositionAndUseSpawnBlock(true, DimensionTransition.DO_NOTHING));
        }
    }

    private void advance(ServerPlayer player, String id, String criterion) {
        AdvancementHolder advancement = server().getAdvancements().get(ResourceLocation.parse(id));
        if (advancement == null) {
            throw new IllegalArgumentException("no advancement " + id);
        }
        for (String name : criterion == null ? advancement.value().criteria() : List.of(criterion)) {
            player.getAdvancements().award(advancement, name);
        }
    }

    private static Item item(String id) {
        Item item = Items.byName(id);
        if (item == null) {
            throw new IllegalArgumentException("no item " + id);
        }
        return item;
    }

    private void give(ServerPlayer player, String id, int count) {
        give(player, new ItemStack(item(id), count));
    }

    private void give(ServerPlayer player, ItemStack stack) {
        if (!player.getInventory().add(stack) && !stack.isEmpty()) {
            out.println("  inventory full: dropped " + stack);
            player.drop(stack, false);
        }
    }

    private void spawn(ServerPlayer player, String type, double distance) {
        EntityType<?> entityType = EntityType.byName(type);
        Entity entity = entityType == null ? null : entityType.create(player.level());
        if (entity == null) {
            throw new IllegalArgumentException("cannot spawn " + type);
        }
        entity.moveTo(player.getX() + distance, player.getY(), player.getZ(), 0.0F, 0.0F);
        player.level().addFreshEntity(entity);
        out.println("  spawned " + entity);
    }

    private void entities(ServerPlayer player) {
        AABB everywhere = new AABB(-1.0E7, -1.0E7, -1.0E7, 1.0E7, 1.0E7, 1.0E7);
        for (Entity entity : player.level().getEntitiesOfClass(Entity.class, everywhere, Entity::isAlive)) {
            if (entity instanceof Player || entity.getType() == EntityType.END_CRYSTAL) {
                continue;
            }
            StringBuilder line = new StringBuilder(String.format("  %s at %.1f %.1f %.1f, motion %.3f %.3f %.3f", entity, entity.getX(), entity.getY(), entity.getZ(),
                    entity.getDeltaMovement().x(), entity.getDeltaMovement().y(), entity.getDeltaMovement().z()));
            if (entity instanceof LivingEntity living) {
                line.append(String.format(", health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
            }
            if (entity instanceof Mob mob && mob.getTarget() != null) {
                line.append(", targets ").append(mob.getTarget() instanceof Player ? mob.getTarget().getScoreboardName() : mob.getTarget().toString());
            }
            if (entity instanceof net.minecraft.world.entity.monster.Zombie zombie && zombie.isBaby()) {
                line.append(", baby");
            }
            if (entity instanceof LivingEntity living) {
                living.getActiveEffectsMap().values().forEach(effect -> line.append(", effect ").append(effect));
            }
            if (entity.fireImmune()) {
                line.append(", fire immune");
            }
            if (!entity.getTags().isEmpty()) {
                line.append(", tags ").append(entity.getTags());
            }
            out.println(line);
        }
    }

    private void killDragon(ServerPlayer player, float damage) {
        ServerLevel end = server().getLevel(Level.END);
        List<EnderDragon> dragons = end.getEntitiesOfClass(EnderDragon.class, new AABB(-1000, -100, -1000, 1000, 400, 1000), EnderDragon::isAlive);
        if (dragons.isEmpty()) {
            throw new IllegalStateException("there is no living dragon");
        }
        EnderDragon dragon = dragons.get(0);
        dragon.hurt(end.damageSources().playerAttack(player), damage);
        out.println(dragon.isDeadOrDying() ? "  the dragon is dying" : String.format("  the dragon has %.1f health left", dragon.getHealth()));
    }

    private void listRegistry(String name, String namespace) {
        Map<ResourceLocation, ?> entries = new LinkedHashMap<>(BuiltInRegistries.byKey(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name))).entries());
        entries.keySet().stream().filter(id -> namespace == null || id.getNamespace().equals(namespace)).forEach(id -> out.println("  " + id));
    }
}
