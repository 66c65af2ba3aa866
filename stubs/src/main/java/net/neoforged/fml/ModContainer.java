// Stand-in for NeoForge FML: the loaded mod.
package net.neoforged.fml;

public class ModContainer {

    public ModContainer(String modId) {
    }
}
