// Stands in for Minecraft's KeyBinding: counts the presses of its key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<Integer, class_304> BY_KEY_CODE = new HashMap<>();
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        // Translation key and category go unrecorded here; Minecraft keeps both.
        BY_KEY_CODE.put(code, this);
    }

    /** onKeyPressed */
    public static void method_1420(int code) {
        class_304 binding = BY_KEY_CODE.get(code);
        if (binding != null) binding.timesPressed++;
    }

    /** wasPressed */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
