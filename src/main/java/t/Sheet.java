/*
 * Represents one sheet row together with the product and customer it joins to, as a flat bean for
 * JSON replies. The sheet's own fields are stored here. Product and customer values are delegated
 * to the embedded Product and Custom objects, which are created with each Sheet so the delegating
 * accessors work on a fresh instance.
 */
package t;

import java.io.Serializable;
import java.sql.Date;

public class Sheet  implements Serializable {
	private static final long serialVersionUID = 6826191735682596960L;
		/**
		 * 單據編號
		 */
	    private int sheet_id;
	    /**
	     * 交易日期
	     */
	    private Date sheet_date;
	    /**
	     * 單據號碼
	     */
	    private String sheet_number;
	    
	    public Product p=new Product();
	    public Custom c=new Custom();
	    
	    public int getsheet_id()
	    {
	        return sheet_id;
	    }

	    public void setsheet_id(int sheet_id)
	    {
	        this.sheet_id = sheet_id;
	    }
	    
	    public String getsheet_number()
	    {
	        return sheet_number;
	    }

	    public void setsheet_number(String sheet_number)
	    {
	        this.sheet_number = sheet_number;
	    }
	    
	    /**
	     * java.sql.Date matches what ResultSet.getDate returns and what PreparedStatement.setDate
	     * takes in SheetResource.
	     */
	    public Date getsheet_date()
	    {
	        return sheet_date;
	    }

	    public void setsheet_date(Date sheet_date)
	    {
	        this.sheet_date = sheet_date;
	    }
	    
	    
	    /**
	     * Each product accessor reads or writes straight through to p, so setProductId(5) leaves
	     * p.getId() at 5.
	     */
	    public int getProductId() {
	        return p.getId();
	    }

	    public void setProductId(int id) {
	        p.setId(id);
	    }

	    public String getProductName() {
	        return p.getName();
	    }

	    public void setProductName(String name) {
	        p.setName(name);
	    }

	    public String getProductCategory() {
	        return p.getCategory();
	    }

	    public void setProductCategory(String category) {
	        p.setCategory(category);
	    }


	    public double getProductUnitPrice() {
	        return p.getUnitPrice();
	    }

	    public void setProductUnitPrice(double unitPrice) {
	        p.setUnitPrice(unitPrice);
	    }

		    
	    public int getcustom_id() {
	        return c.getcustom_id();
	    }
	
	    public void setcustom_id(int custom_id) {
	        c.setcustom_id(custom_id);
	    }
	
	    public String getcustom_name() {
	        return c.getcustom_name();
	    }
	
	    public void setcustom_name(String custom_name) {
	    	c.setcustom_name(custom_name);
	    }
}
