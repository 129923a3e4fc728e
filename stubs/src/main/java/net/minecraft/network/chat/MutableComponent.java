// Stand-in for Minecraft's text: a literal, or a key translated through Component.LANG.
package net.minecraft.network.chat;

import java.util.Arrays;

public final class MutableComponent implements Component {
    private final String text;
    private final Object[] args;

    MutableComponent(String text, Object[] args) { this.text = text; this.args = args; }

    @Override public String getString() {
        if (args == null) return text;
        return String.format(LANG.getOrDefault(text, text),
                Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }
}
