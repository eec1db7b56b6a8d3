/*
 * Registers shortcode replacement for outgoing chat messages and commands.
 */
package com.taltarex;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public final class TaltaRexClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientSendMessageEvents.MODIFY_CHAT.register(EmojiShortcodes::replaceShortcodes);
		ClientSendMessageEvents.MODIFY_COMMAND.register(EmojiShortcodes::replaceShortcodes);
	}
}
