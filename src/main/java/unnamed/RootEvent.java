package unnamed;

/**
 * Posted by RootCheckTask with the result of the root check.
 */
public class RootEvent {
    public boolean isRooted;
}
