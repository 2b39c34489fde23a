/*
 * Serializable bean for a product, with id, name, category and unit price read and written through
 * getters and setters.
 */
package t;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Product  implements Serializable {
	private static final long serialVersionUID = 1L;
		/**
		 * 產品編號
		 */
	    private int id;
	    /**
	     * 產品名稱
	     */
	    private String name;
	    /**
	     * 產品類別
	     */
	    private String category;
	    /**
	     * 單價
	     */
	    private double unitPrice;

		public Product() {
			super();
		}

	    public int getId()
	    {
	        return id;
	    }

	    public void setId(int id)
	    {
	        this.id = id;
	    }

	    public String getName()
	    {
	        return name;
	    }

	    public void setName(String name)
	    {
	        this.name = name;
	    }

	    public String getCategory()
	    {
	        return category;
	    }

	    public void setCategory(String category)
	    {
	        this.category = category;
	    }

	    /**
	     * The JSON field unitPrice that ApiTest reads follows this getter's name, not the
	     * salePrice form field.
	     */
	    public double getUnitPrice()
	    {
	        return unitPrice;
	    }

	    public void setUnitPrice(double unitPrice)
	    {
	        this.unitPrice = unitPrice;
	    }
}
