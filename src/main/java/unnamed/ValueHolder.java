/*
 * Mutable holder for one string; setValue returns the holder so calls can chain.
 */
package unnamed;

public class ValueHolder {
    private String value;

    public ValueHolder setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }
}
