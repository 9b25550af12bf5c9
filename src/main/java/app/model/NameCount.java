/*
 * A plain holder pairing a name with an integer count, offered both as public fields and through
 * getters and setters.
 */
package app.model;

public class NameCount {
    public String   name;
    public int count;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
