// The host's start: `java -javaagent:<stubs jar> -cp ... host.Launcher [--neoforge] [--gameDir DIR]`
// reads actions from standard input, one a line, and prints what the game shows.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        boolean neoforge = false;
        Path gameDirectory = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--neoforge")) {
                neoforge = true;
            } else if (args[i].equals("--gameDir")) {
                gameDirectory = Path.of(args[++i]);
            }
        }
        Game game = new Game(gameDirectory, neoforge, System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            game.run(line);
        }
        if (game.minecraft().getSingleplayerServer() != null) {
            game.run("leave");
        }
    }
}
