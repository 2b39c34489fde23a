/*
 * Holds one customer row, its id and name, as a bean that the custom and sheet endpoints fill from
 * the database and return as JSON.
 */
package t;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Custom  implements Serializable {
	private static final long serialVersionUID = 6826191735682596960L;
		/**
		 * 客戶編號
		 */
	    private int custom_id;
	    /**
	     * 客戶名稱
	     */
	    private String custom_name;
	    
		public Custom() {
			super();
		}

		public Custom(int custom_id,String custom_name) {
			super();
			this.custom_id = custom_id;
			this.custom_name=custom_name;
		}
		
	    /**
	     * The accessor names keep the column spelling, so bean introspection exposes the
	     * properties as custom_id and custom_name.
	     */
	    public int getcustom_id()
	    {
	        return custom_id;
	    }

	    public void setcustom_id(int custom_id)
	    {
	        this.custom_id = custom_id;
	    }

	    public String getcustom_name()
	    {
	        return custom_name;
	    }

	    public void setcustom_name(String custom_name)
	    {
	        this.custom_name = custom_name;
	    }
}
