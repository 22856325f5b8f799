// Stand-in for Apoli's HudRender: whether a power's bar is drawn (the stand-in draws nothing).
package io.github.apace100.apoli.util;

public record HudRender(boolean shouldRender) {
    public static final HudRender DONT_RENDER = new HudRender(false);
}
