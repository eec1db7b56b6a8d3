// Stand-in for Minecraft's CharacterVisitor (class_5224), for the stand-in host of stubs/.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
	boolean accept(int index, class_2583 style, int codePoint);
}
