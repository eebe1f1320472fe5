package unnamed;

/**
 * A runtime permission a screen asks for: its name, the request code its answer comes back
 * with, and the reason shown to the user when asking again.
 */
public class PermissionRequest {
    public final String name;
    public final int requestCode;
    public String rationale;

    public PermissionRequest(String name, int requestCode) {
        this.name = name;
        this.requestCode = requestCode;
    }

    public PermissionRequest withRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }
}
