// Stand-in for Minecraft's OrderedText (class_5481), for the stand-in host of stubs/.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
	class_5481 field_26385 = visitor -> true;

	boolean accept(class_5224 visitor);
}
