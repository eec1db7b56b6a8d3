/*
 * Hooks into class_338 to style incoming messages through EmojiTextStyler and to insert an empty
 * spacer line after each jumbo emoji line. At the head of method_1805 it rebuilds the spacers and
 * sets the chat-render flag; at return it clears the flag, so the jumbo check applies during that
 * call. Spacers are tracked by identity so they can be found and removed on the next pass. The
 * tracking set is emptied when clear or refresh runs.
 */
package com.taltarex.mixin;

import com.taltarex.EmojiTextStyler;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_303;
import net.minecraft.class_338;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_338.class)
public abstract class ChatHudMixin {
	@Shadow
	@Final
	private List<class_303.class_7590> field_2064;

	/**
	 * Identity-based, because a spacer must be recognized as the exact object that was inserted,
	 * not as an equal line.
	 */
	private final Set<class_303.class_7590> taltaRex$spacerLines = Collections.newSetFromMap(new IdentityHashMap<>());

	@Inject(method = "method_1805", at = @At("HEAD"), remap = false)
	private void taltaRex$beforeRender(CallbackInfo ci) {
		taltaRex$syncJumboSpacers();
		EmojiTextStyler.setChatHudRendering(true);
	}

	/**
	 * Forgets tracked spacers; the next method_1805 call rebuilds them from the current list.
	 */
	@Inject(method = "clear", at = @At("HEAD"))
	private void taltaRex$clearJumboLineCache(boolean clearHistory, CallbackInfo ci) {
		taltaRex$clearLineCaches();
	}

	@Inject(method = "refresh", at = @At("HEAD"))
	private void taltaRex$clearJumboLineCache(CallbackInfo ci) {
		taltaRex$clearLineCaches();
	}

	@ModifyVariable(method = "method_1812(Lnet/minecraft/class_2561;)V", at = @At("HEAD"), argsOnly = true, remap = false)
	private class_2561 taltaRex$styleIncomingMessage(class_2561 message) {
		// Incoming messages get their shortcodes replaced and their emoji set in the emoji font.
		return EmojiTextStyler.style(message);
	}

	@Inject(method = "method_1805", at = @At("RETURN"), remap = false)
	private void taltaRex$afterRender(CallbackInfo ci) {
		EmojiTextStyler.setChatHudRendering(false);
	}

	private void taltaRex$clearLineCaches() {
		taltaRex$spacerLines.clear();
	}

	private void taltaRex$syncJumboSpacers() {
		// Drop previously inserted spacer lines, then insert an empty line after each jumbo emoji line.
		for (int index = this.field_2064.size() - 1; index >= 0; index--) {
			class_303.class_7590 visible = this.field_2064.get(index);
			if (this.taltaRex$spacerLines.contains(visible)) {
				this.field_2064.remove(index);
			}
		}
		this.taltaRex$spacerLines.clear();

		for (int index = 0; index < this.field_2064.size(); index++) {
			class_303.class_7590 visible = this.field_2064.get(index);
			if (EmojiTextStyler.shouldUseJumboEmoji(visible.comp_896())) {
				// The spacer reuses the line's comp_895 value with an empty ordered text.
				class_303.class_7590 spacer = new class_303.class_7590(visible.comp_895(), class_5481.field_26385,
					null, false);
				this.taltaRex$spacerLines.add(spacer);
				this.field_2064.add(index + 1, spacer);
				// Steps past the inserted spacer so it is not itself tested.
				index++;
			}
		}
	}
}
