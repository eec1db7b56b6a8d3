// Stand-in for Minecraft's TextVisitFactory (class_5223): visits code points, without formatting
// codes, for the stand-in host of stubs/.
package net.minecraft;

public final class class_5223 {
	private class_5223() {
	}

	public static boolean method_27479(String text, class_2583 style, class_5224 visitor) {
		for (int index = 0; index < text.length(); ) {
			int codePoint = text.codePointAt(index);
			if (!visitor.accept(index, style, codePoint)) {
				return false;
			}
			index += Character.charCount(codePoint);
		}
		return true;
	}
}
