// Stand-in for Fabric API's ClientSendMessageEvents, for the stand-in host of stubs/: each listener
// gets what the one before returned.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
	public static final Event<ModifyChat> MODIFY_CHAT = new Event<>(listeners -> message -> {
		for (ModifyChat listener : listeners) {
			message = listener.modifySendChatMessage(message);
		}
		return message;
	});
	public static final Event<ModifyCommand> MODIFY_COMMAND = new Event<>(listeners -> command -> {
		for (ModifyCommand listener : listeners) {
			command = listener.modifySendCommandMessage(command);
		}
		return command;
	});

	private ClientSendMessageEvents() {
	}

	@FunctionalInterface
	public interface ModifyChat {
		String modifySendChatMessage(String message);
	}

	@FunctionalInterface
	public interface ModifyCommand {
		String modifySendCommandMessage(String command);
	}
}
