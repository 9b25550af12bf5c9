/*
 * A mutable record for one product or order line: prices, charges, quantity, totals, dates and
 * status as text, an int product id, and an image name along with the file found or saved for it.
 * Values are stored exactly as given, with no parsing or checks, and the adapters put them
 * straight into text views. A static slot lets one instance be shared across the whole process.
 */
package app.model;

import java.io.File;

public class ProductOrder {

    public String description;
    public String orderId;
    public String orderDate;
    public String productName;
    /**
     * The only numeric field; the product adapter sends it in image requests.
     */
    public int productId;
    /**
     * Kept as text, so it is shown exactly as received, with no number formatting.
     */
    public String productPrice;
    public String productDiscount;
    public String shipCharge;
    public String productQuantity;
    public String totalAmount;
    public String status;
    /**
     * Null until setInstance is called; there is one slot for the whole process, and each call
     * replaces the previous value.
     */
    public static ProductOrder instance;
    /**
     * Null until the product adapter finds the image on disk or saves it from a reply; a failed
     * save can set it back to null.
     */
    public File imageFile;
    /**
     * The file name looked up under the storage folder to decide whether the image must be
     * fetched.
     */
    public String imageName;

    public static ProductOrder getInstance()
    {
        return instance;
    }

    public static void setInstance(ProductOrder instance)
    {
        ProductOrder.instance=instance;
    }

    public void setProductQuantity(String productQuantity)
    {
        this.productQuantity=productQuantity;
    }

    public void setStatus(String status)
    {
        this.status=status;
    }
    public void setImageFile(File imageFile)
    {
        this.imageFile=imageFile;
    }

    public void setImageName(String imageName)
    {
        this.imageName=imageName;
    }

    public void setTotalAmount(String totalAmount)
    {
        this.totalAmount=totalAmount;
    }

    public void setNote(String note) {
    }

    public void setLabel(String label) {
    }

    public void setRemark(String remark) {
    }

    public void setIndex(int index) {
    }

    public String getTotalAmount()
    {
        return totalAmount;
    }

    public File getImageFile()
    {
        return imageFile;
    }

    public String getImageName()
    {
        return imageName;
    }

    public String getProductQuantity()
    {
        return productQuantity;
    }

    /**
     * The order adapter calls equalsIgnoreCase on this value, so it must be set before that
     * order's row is shown.
     */
    public String getStatus()
    {
        return status;
    }

    public String getDescription()
    {
        return description;
    }

    public String getOrderDate()
    {
        return orderDate;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getProductDiscount()
    {
        return productDiscount;
    }

    public int getProductId()
    {
        return productId;
    }

    public String getProductPrice()
    {
        return productPrice;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getShipCharge()
    {
        return shipCharge;
    }

    public void setDescription(String description)
    {
        this.description=description;
    }

    public void setOrderDate(String orderDate)
    {
        this.orderDate=orderDate;
    }

    public void setOrderId(String orderId)
    {
        this.orderId=orderId;
    }

    public void setProductDiscount(String productDiscount)
    {
        this.productDiscount=productDiscount;
    }

    public void setProductId(int productId)
    {
        this.productId=productId;
    }

    public void setProductPrice(String productPrice)
    {
        this.productPrice=productPrice;
    }

    public void setProductName(String productName)
    {
        this.productName=productName;
    }

    public void setShipCharge(String shipCharge)
    {
        this.shipCharge=shipCharge;
    }
}
