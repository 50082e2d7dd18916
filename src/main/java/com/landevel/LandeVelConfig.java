/*
 * Holds one lazily loaded settings object, backed by a pretty-printed JSON file named
 * ender_contract.json in the platform config folder. It keeps a global flag for showing contract
 * selection and, per operation id, a join-game pause flag and a cross-dimension pause flag. Each
 * public accessor is synchronized on the class and reaches the settings through data(), which
 * loads them on first use. Each setter changes the cached object and then rewrites the whole file
 * through save(). Loading starts from defaults and overlays only the values the file holds for
 * known non-vanilla operations.
 */
package com.landevel;

import com.landevel.contract.ContractOperation;
import com.landevel.contract.ContractOperations;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.platform.Platform;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LandeVelConfig {
	private static final Gson GSON = new GsonBuilder()
		.setPrettyPrinting()
		.create();

	private static final String SHOW_CONTRACT_SELECTION = "showContractSelection";
	private static final String OPERATIONS = "operations";
	private static final String JOIN_GAME_PAUSE = "joinGamePause";
	private static final String CROSS_DIMENSION_PAUSE = "crossDimensionPause";

	/**
	 * Null until the first accessor call, then the object most recently passed to save().
	 */
	private static ConfigData config;

	private LandeVelConfig() {
	}

	public static synchronized boolean showContractSelection() {
		return data().showContractSelection;
	}

	public static synchronized void setShowContractSelection(boolean value) {
		ConfigData data = data();
		data.showContractSelection = value;
		save(data);
	}

	public static synchronized boolean joinGamePauseEnabled(String operationId) {
		return operation(data(), operationId).joinGamePause;
	}

	public static synchronized void setJoinGamePauseEnabled(String operationId, boolean value) {
		ConfigData data = data();
		operation(data, operationId).joinGamePause = value;
		save(data);
	}

	public static synchronized boolean crossDimensionPauseEnabled(String operationId) {
		return operation(data(), operationId).crossDimensionPause;
	}

	public static synchronized void setCrossDimensionPauseEnabled(String operationId, boolean value) {
		ConfigData data = data();
		operation(data, operationId).crossDimensionPause = value;
		save(data);
	}

	/**
	 * Only the synchronized public accessors call this, so two threads never load at the same
	 * time.
	 */
	private static ConfigData data() {
		if (config == null) {
			config = load();
		}
		return config;
	}

	/**
	 * With no file, the defaults are written out and used. With a file, its values are merged over
	 * the defaults and the result is saved back. The rewritten file therefore lists every known
	 * non-vanilla operation and drops keys and ids this code does not read.
	 */
	private static ConfigData load() {
		ConfigData data = defaults();
		Path file = configFile();
		if (!Files.isRegularFile(file)) {
			save(data);
			return data;
		}

		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			// A root that is not an object, or an operations value that is not an object, throws
			// here and is handled by the catch below.
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			data.showContractSelection = getBoolean(root, SHOW_CONTRACT_SELECTION, data.showContractSelection);
			JsonObject operations = root.getAsJsonObject(OPERATIONS);
			if (operations != null) {
				for (ContractOperation contractOperation : ContractOperations.all()) {
					// Vanilla operations have no entry in the defaults, so they are not read from
					// the file either.
					if (contractOperation.vanilla()) {
						continue;
					}
					JsonElement element = operations.get(contractOperation.id());
					if (element == null || !element.isJsonObject()) {
						continue;
					}
					OperationConfig operation = operation(data, contractOperation.id());
					JsonObject object = element.getAsJsonObject();
					operation.joinGamePause = getBoolean(object, JOIN_GAME_PAUSE, operation.joinGamePause);
					operation.crossDimensionPause = getBoolean(object, CROSS_DIMENSION_PAUSE, operation.crossDimensionPause);
				}
			}
		} catch (Exception exception) {
			// Values merged before the failure stay in the returned data.
			LandeVel.LOGGER.warn("Failed to load Ender Contract config; using defaults.", exception);
			// The file is left as it is, so a broken edit does not cost the saved settings.
			return data;
		}

		save(data);
		return data;
	}

	/**
	 * The cache is set before writing, so a failed write still leaves the new values in force for
	 * this session. A write error is only logged.
	 */
	private static void save(ConfigData data) {
		config = data;
		Path file = configFile();
		try {
			Files.createDirectories(file.getParent());
			JsonObject root = new JsonObject();
			root.addProperty(SHOW_CONTRACT_SELECTION, data.showContractSelection);

			JsonObject operations = new JsonObject();
			for (var entry : data.operations.entrySet()) {
				JsonObject operation = new JsonObject();
				operation.addProperty(JOIN_GAME_PAUSE, entry.getValue().joinGamePause);
				operation.addProperty(CROSS_DIMENSION_PAUSE, entry.getValue().crossDimensionPause);
				operations.add(entry.getKey(), operation);
			}
			root.add(OPERATIONS, operations);

			try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				GSON.toJson(root, writer);
			}
		} catch (Exception exception) {
			LandeVel.LOGGER.warn("Failed to save Ender Contract config.", exception);
		}
	}

	private static ConfigData defaults() {
		ConfigData data = new ConfigData();
		data.showContractSelection = true;
		for (ContractOperation operation : ContractOperations.all()) {
			if (!operation.vanilla()) {
				data.operations.put(operation.id(), new OperationConfig());
			}
		}
		return data;
	}

	/**
	 * The id is normalized before lookup, and an unknown id gets a fresh entry with both pauses
	 * on. Even a getter can add an entry, and the next save writes that entry out.
	 */
	private static OperationConfig operation(ConfigData data, String operationId) {
		String normalized = ContractOperations.normalize(operationId);
		return data.operations.computeIfAbsent(normalized, ignored -> new OperationConfig());
	}

	/**
	 * A missing key or a non-primitive (object, array, JSON null) gives the fallback. A string or
	 * number primitive goes through Gson's own boolean conversion instead.
	 */
	private static boolean getBoolean(JsonObject object, String key, boolean fallback) {
		JsonElement element = object.get(key);
		return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : fallback;
	}

	private static Path configFile() {
		return Platform.getConfigFolder().resolve("ender_contract.json");
	}

	private static final class ConfigData {
		private boolean showContractSelection = true;
		/**
		 * Insertion order follows ContractOperations.all(), which keeps the saved file's operation
		 * order stable.
		 */
		private final Map<String, OperationConfig> operations = new LinkedHashMap<>();
	}

	private static final class OperationConfig {
		private boolean joinGamePause = true;
		private boolean crossDimensionPause = true;
	}
}
