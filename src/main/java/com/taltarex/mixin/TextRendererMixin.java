/*
 * Replaces the code-point visits in class_327's method_1724, which takes a String, and
 * method_27530, which takes a class_5481, with calls to EmojiTextStyler. The original arguments
 * are handed on, and its boolean becomes the call's result.
 */
package com.taltarex.mixin;

import com.taltarex.EmojiTextStyler;

import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_5224;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Hands the code points that class_327 draws to EmojiTextStyler, so emoji are drawn as glyphs of the
 * mod's fonts.
 */
@Mixin(class_327.class)
public abstract class TextRendererMixin {
	/**
	 * remap = false leaves the method and target names exactly as written.
	 */
	@Redirect(method = "method_1724", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/class_5223;method_27479(Ljava/lang/String;Lnet/minecraft/class_2583;Lnet/minecraft/class_5224;)Z"),
		remap = false)
	private boolean taltaRex$visitFormatted(String text, class_2583 style, class_5224 visitor) {
		return EmojiTextStyler.visitFormatted(text, style, visitor);
	}

	/**
	 * On an instance call, the handler takes the receiver first and then the call's arguments.
	 */
	@Redirect(method = "method_27530", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/class_5481;accept(Lnet/minecraft/class_5224;)Z"),
		remap = false)
	private boolean taltaRex$visitOrdered(class_5481 text, class_5224 visitor) {
		return EmojiTextStyler.visitOrdered(text, visitor);
	}
}
