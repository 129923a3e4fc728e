/*
 * Holds the mod's settings as public fields, with the field initialisers as defaults. sanitize
 * repairs values after loading: null enums go back to their defaults, scale is clamped to 0.5–3,
 * reach to 1–64, NaN gets the default, and the layout version is set to 1.
 */
package dev.zendator.core;

public final class ModConfig {
    public enum DistanceMode { HORIZONTAL, SPATIAL }
    public enum Position { TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    public boolean showMarker = true, showDistance = true, showDimension = true, showCoordinates = true,
            showArrow = true, showOnDeathScreen = true, showDeathMessage = true, autoRemoveWhenReached = true;
    public double reachDistance = 3;
    public DistanceMode distanceMode = DistanceMode.SPATIAL;
    public Position hudPosition = Position.TOP_LEFT;
    /**
     * Only hudOffsetY is set to 8; hudOffsetX starts at 0.
     */
    public int hudOffsetX, hudOffsetY = 8;
    public double hudScale = 1.0;
    public int hudLayoutVersion;

    public void sanitize() {
        if (distanceMode == null) distanceMode = DistanceMode.SPATIAL;
        if (hudPosition == null) hudPosition = Position.TOP_LEFT;
        // NaN is tested first because clamp passes NaN through; a scale of 9 becomes 3.0 and 0.1
        // becomes 0.5.
        hudScale = Double.isNaN(hudScale) ? 1.0 : Math.clamp(hudScale, 0.5, 3.0);
        reachDistance = Double.isNaN(reachDistance) ? 3 : Math.clamp(reachDistance, 1, 64);
        hudLayoutVersion = 1;
    }
}
