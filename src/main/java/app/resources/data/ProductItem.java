package app.resources.data;

/**
 * Telecom circle offered by the plan lookup of the prepaid screen (CIRNM of the circle list); its
 * name is sent back as the CIRCLE of the plan request.
 */
public class ProductItem {
    /**
     * Null until setCircleName is called; the no-argument constructor leaves it unset.
     */
    private String circleName;

    public ProductItem() {
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
}
