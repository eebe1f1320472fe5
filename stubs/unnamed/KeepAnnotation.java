package unnamed;

/**
 * Stand-in for the ad SDK's keep marker on the ad-tracker classes (the ad service is not
 * rebuilt): marks a class that code shrinkers must keep.
 */
public @interface KeepAnnotation {
}
