package app.resources.model;

/**
 * Code/name pair for pattern, group and scheme lists (spinners and cached tables).
 */
public class DescriptionItem {
    /**
     * equals is not overridden, so two items with the same code are still distinct objects.
     */
    private String code;
    private String name;

    public DescriptionItem() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
