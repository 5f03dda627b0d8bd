package android.app.wallpaper;

/**
 * Host stand-in: an Android 16 class that Robolectric's ShadowWallpaperManager names in a method
 * signature. The SDK 35 framework lacks it, so without this WallpaperManager can't even be loaded
 * under Robolectric (NoClassDefFoundError in its static initializer). Nothing uses it.
 */
public final class WallpaperDescription {
}
