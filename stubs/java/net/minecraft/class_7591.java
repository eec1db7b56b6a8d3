// Stand-in for Minecraft's MessageIndicator (class_7591), only named as a type, for the stand-in host
// of stubs/.
package net.minecraft;

public final class class_7591 {
	private class_7591() {
	}
}
