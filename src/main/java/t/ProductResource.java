/*
 * Exposes the product table over REST in the same shape as the custom endpoints: list, name
 * search, fetch by id, insert, update and delete. Each method checks the Authorization header with
 * JWTAuthFilter.check. If the check fails, the method skips the database and returns its starting
 * value or the current productList contents. Every call opens a new DbConnection and uses its
 * Statement, or that Statement's Connection for prepared queries.
 */
package t;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

@Path("product")
public class ProductResource {

    //使用ArrayList來儲存Product物件
    ArrayList<Product> productList=new ArrayList<Product>();

    @GET
    @Path("search")
    @Produces(MediaType.APPLICATION_JSON)
    public Product[] searchALL(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
    		) throws Exception{
    	// A failed check falls straight through to the return, which yields whatever productList
    	// already holds.
    	if(JWTAuthFilter.check(Authorization)) {

	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	ResultSet rs=state.executeQuery("SELECT * FROM `product`;");
	
	        	while(rs.next()){
	        		Product p=new Product();
	        		// The column names differ from the bean's: product_id, productName, category
	        		// and salePrice become id, name, category and unit price.
	        		p.setId(rs.getInt("product_id"));
	        		p.setName(rs.getString("productName"));
	        		p.setCategory(rs.getString("category"));
	        		p.setUnitPrice(rs.getDouble("salePrice"));
	        		productList.add(p);
	        	}
	
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return productList.toArray(new Product[productList.size()]);
    }

    @GET
    @Path("search/{productName}")
    @Produces(MediaType.APPLICATION_JSON)
    public Product [] searchByName(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
    		,@PathParam("productName") String productName
            ) throws Exception{
    	if(JWTAuthFilter.check(Authorization)) {

	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	
	        try {
	        	PreparedStatement ps=state.getConnection().prepareStatement("SELECT * FROM `product` where `productName` like ?;");
	        	// The fragment is wrapped in % so LIKE matches it anywhere in the name; "pen"
	        	// becomes "%pen%" and matches "open pen".
	        	ps.setString(1, "%"+productName+"%");
	        	ResultSet rs=ps.executeQuery();
	
	        	while(rs.next()){
	        		Product p=new Product();
	        		p.setId(rs.getInt("product_id"));
	        		p.setName(rs.getString("productName"));
	        		p.setCategory(rs.getString("category"));
	        		p.setUnitPrice(rs.getDouble("salePrice"));
	        		productList.add(p);
	        	}
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return productList.toArray(new Product[productList.size()]);
    }

    @GET
    @Path("search/id/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Product searchByid(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
    		, @PathParam("id") int id) throws Exception{
    	// An unfilled Product is the reply both for a failed token and for an id with no row.
    	Product p=new Product();
    	if(JWTAuthFilter.check(Authorization)) {

	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        	    
	        try {
	        	ResultSet rs=state.executeQuery("SELECT * FROM `product` where `product_id` = '"+id+"';");
        		// Only the first row of the result is mapped.
        		if(!rs.next()) return p;
        		p.setId(rs.getInt("product_id"));
        		p.setName(rs.getString("productName"));
        		p.setCategory(rs.getString("category"));
        		p.setUnitPrice(rs.getDouble("salePrice"));
	        }catch(Exception e){
	        	throw e;
	        }
    	}
		return p;
    }

    @POST
    @Path("/")
    @Produces(MediaType.APPLICATION_JSON)
    public Status insert(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
    		@FormParam("productName") String productName, @FormParam("category") String category,
            @FormParam("salePrice") double salePrice ) throws Exception{
    	int id = 0;
    	if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        PreparedStatement ps;
	        try {
	            // Asking for product_id back lets getGeneratedKeys return the id the database
	            // assigned.
	            String [] generatedColumns = {"product_id"};
	            ps = state.getConnection().prepareStatement("insert into `product` (`productName`,`category`,`salePrice`) values (?,?,?);",generatedColumns);
	            ps.setString(1, productName);
	            ps.setString(2, category);
	            // Here salePrice arrives already parsed as a double, whereas update takes it as a
	            // String and binds it with setString.
	            ps.setDouble(3, salePrice);
	            ps.executeUpdate();
	
	        }catch(Exception e){
	        	throw e;
	        }
	
	        // This is reached only after a successful executeUpdate, since the catch rethrows; id
	        // stays 0 if no key row is returned.
	        ResultSet rs = ps.getGeneratedKeys();
	        if (rs.next())
	        {
	            id = rs.getInt(1);
	        }
    	}
        // The reply carries the new id as text, for example "17", or "0" when the token check
        // failed or no key came back.
        return new Status("Result",String.valueOf(id));
    }

    @PUT
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Status update(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
            @PathParam("id") int product_id,@FormParam("productName") String productName,
            @FormParam("category") String category,@FormParam("salePrice") String salePrice) throws Exception{
    	int rs=0;
    	if(JWTAuthFilter.check(Authorization)) {
    		DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	PreparedStatement ps=state.getConnection().prepareStatement("update `product` set `productName`=?,`category`=?,`salePrice`=? where `product_id`=?;");
	        	ps.setString(1, productName);
	        	ps.setString(2, category);
	        	// The price string is bound as text, and the database converts it into the
	        	// salePrice column.
	        	ps.setString(3, salePrice);
	        	ps.setInt(4, product_id);
	        	// The returned row count decides the reply: above zero is success, and zero covers
	        	// both an unknown id and a failed token.
	        	rs=ps.executeUpdate();
	        }catch(Exception e){
	        	throw e;
	        }

    	}
        return new Status("Result",rs>0?"成功":"失敗");
    }

    @DELETE
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Status delete(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
    		@PathParam("id") int product_id) throws Exception{
    	int rs=0;
    	if(JWTAuthFilter.check(Authorization)) {
			DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	// The delete count follows the same rule, so deleting an id that has no row
	        	// reports failure.
	        	rs=state.executeUpdate("delete from `product` where `product_id`='"+product_id+"'");
	
	        }catch(Exception e){
	         throw e;
	        }
    	}
        return new Status("Result",rs>0?"成功":"失敗");
    }
}
