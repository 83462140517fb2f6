// Stands in for Minecraft's Text: its plain string; no renderer draws the formatting here.
package net.minecraft;

public record class_2561(String string) {
    /** literal */
    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    /** formatted */
    public class_2561 method_27692(class_124 formatting) {
        return this;
    }

    /** formatted */
    public class_2561 method_27695(class_124... formattings) {
        return this;
    }

    /** append */
    public class_2561 method_10852(class_2561 sibling) {
        return new class_2561(string + sibling.string);
    }
}
