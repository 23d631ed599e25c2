// Stand-in of Minecraft's Frustum (only passed on).
package net.minecraft.client.renderer.culling;

public class Frustum {}
