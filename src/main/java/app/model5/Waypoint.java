/*
 * A label with start and end ints. It is Serializable, so it can travel in an Intent extra or a
 * Bundle.
 */
package app.model5;

import java.io.Serializable;

public class Waypoint implements Serializable {
    public String label;
    /**
     * The one-argument constructor leaves start and end at -1.
     */
    public int start = -1;
    public int end = -1;

    public Waypoint(String label) {
        this.label = label;
    }

    public Waypoint(String label, int start, int end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }
}
