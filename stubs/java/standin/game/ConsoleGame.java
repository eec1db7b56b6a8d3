// Stand-in for the Minecraft client, for the stand-in host of stubs/: a console game with a scaled
// screen of 320x240 that reads one command a line from standard input and prints what it draws and
// sends. Loaded, like the mod, through the launcher's class loader, so the mod's mixins apply.
package standin.game;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_408;
import net.minecraft.class_437;

public final class ConsoleGame {
	public static final int WIDTH = 320;
	public static final int HEIGHT = 240;
	private static final int SHIFT = 1;
	private static final int CONTROL = 2;
	private static final String PLAYER = "Player";
	private static final class_327 TEXT_RENDERER = new class_327();
	private static final class_332 DRAW_CONTEXT = new class_332();
	private static final class_338 CHAT_HUD = new class_338(TEXT_RENDERER, HEIGHT - 40);
	private static class_437 screen;
	private static int ticks;

	private ConsoleGame() {
	}

	/** Creates each client entrypoint and calls it, then plays the commands of standard input. */
	public static void run(List<String> clientEntrypoints) throws Exception {
		for (String name : clientEntrypoints) {
			Class<?> entrypoint = Class.forName(name, true, ConsoleGame.class.getClassLoader());
			((ClientModInitializer) entrypoint.getDeclaredConstructor().newInstance()).onInitializeClient();
		}

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				play(line.strip());
			} catch (NumberFormatException | IndexOutOfBoundsException exception) {
				System.out.println("bad command: " + line + " (" + exception + ")");
			}
			ticks++;
		}
	}

	private static void play(String line) {
		String[] words = line.split(" ");
		switch (words[0]) {
			case "open" -> setScreen(new class_408(""));
			case "type" -> {
				if (screen != null) {
					screen.typeText(line.substring(5));
				}
			}
			case "key" -> {
				if (screen != null) {
					int modifiers = words.length < 3 ? 0 : words[2].equals("ctrl") ? CONTROL : SHIFT;
					class_437.setControlDown((modifiers & CONTROL) != 0);
					screen.method_25404(Integer.parseInt(words[1]), 0, modifiers);
					class_437.setControlDown(false);
				}
			}
			case "click", "rclick" -> {
				if (screen != null) {
					screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words[0].equals("click") ? 0 : 1);
				}
			}
			case "scroll" -> {
				if (screen != null) {
					screen.method_25401(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
				}
			}
			case "render" -> {
				int mouseX = Integer.parseInt(words[1]);
				int mouseY = Integer.parseInt(words[2]);
				System.out.println("frame " + ticks);
				CHAT_HUD.method_1805(DRAW_CONTEXT, ticks, mouseX, mouseY);
				if (screen != null) {
					screen.method_25394(DRAW_CONTEXT, mouseX, mouseY, 0);
				}
			}
			case "receive" -> CHAT_HUD.method_1812(class_2561.method_43470(line.substring(8)));
			case "clear" -> CHAT_HUD.method_1808(false);
			case "refresh" -> CHAT_HUD.method_44813();
			case "" -> {
			}
			default -> System.out.println("unknown command: " + line);
		}
	}

	public static void setScreen(class_437 newScreen) {
		screen = newScreen;
		if (screen != null) {
			screen.open(TEXT_RENDERER, WIDTH, HEIGHT);
		}
		System.out.println(screen == null ? "screen closed" : "screen opened");
	}

	/** What the network handler does: Fabric API's event, then the server, which echoes it into the chat HUD. */
	public static void sendChatMessage(String message) {
		String sent = ClientSendMessageEvents.MODIFY_CHAT.invoker().modifySendChatMessage(message);
		System.out.println("send chat " + sent);
		CHAT_HUD.method_1812(class_2561.method_43470("<" + PLAYER + "> " + sent));
	}

	public static void sendCommand(String command) {
		System.out.println("send command /" + ClientSendMessageEvents.MODIFY_COMMAND.invoker().modifySendCommandMessage(command));
	}
}
