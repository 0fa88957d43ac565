/*
 * Mutable holder for an enabled flag and a label, read and written through plain getters and
 * setters.
 */
package app.crawler;

public class RuntimeState {
    private boolean enabled;
    private String label;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
