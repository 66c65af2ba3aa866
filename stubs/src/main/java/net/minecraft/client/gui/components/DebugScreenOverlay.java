// Stand-in for Minecraft (client): the debug (F3) overlay, only its on/off state.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {

    private boolean shown;

    public boolean showDebugScreen() {
        return shown;
    }
}
