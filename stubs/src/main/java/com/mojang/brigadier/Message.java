// Stand-in for Mojang Brigadier: a text message carried by errors.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
