// Stand-in for Minecraft's death screen.
package net.minecraft.client.gui.screens;

public class DeathScreen extends Screen {}
