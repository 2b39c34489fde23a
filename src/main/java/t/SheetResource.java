/*
 * Exposes the sheet table over REST: list, search by sheet number, fetch by id, insert, update and
 * delete. Reads join sheet to custom on custom_id and to product on product_id, so a sheet appears
 * only when both referenced rows exist, and each joined row is flattened into a Sheet. Writes
 * store only the sheet columns and the two foreign ids. As in the other resources, every method
 * gates on JWTAuthFilter.check, opens its own DbConnection, and falls back to its starting value
 * when the check fails.
 */
package t;

import java.sql.Date;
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

@Path("sheet")
public class SheetResource {

    /**
     * The two list searches append mapped rows here and reply with the list's contents as an
     * array.
     */
    ArrayList<Sheet> sheetList=new ArrayList<Sheet>();

    @GET
    @Path("search")
    @Produces(MediaType.APPLICATION_JSON)
    public Sheet[] searchALL(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
    		) throws Exception{
    	if(JWTAuthFilter.check(Authorization)) {
	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	// The inner joins drop any sheet whose custom_id or product_id has no matching
	        	// row.
	        	ResultSet rs=state.executeQuery("SELECT * FROM `sheet` inner join `custom` on `sheet`.`custom_id`=`custom`.`custom_id` inner join `product` on `product`.`product_id`=`sheet`.`product_id`;");
	
	        	while(rs.next()){
	        		Sheet s=new Sheet();
	        		// Because of both joins, custom_id and product_id each appear twice in the
	        		// row, but the join condition makes the two copies equal, so reading either by
	        		// label gives the same value.
	        		s.setsheet_id(rs.getInt("sheet_id"));
	        		s.setsheet_date(rs.getDate("sheet_date"));
	        		s.setsheet_number(rs.getString("sheet_number"));
	        		
	        		s.setProductId(rs.getInt("product_id"));
	        		s.setProductName(rs.getString("productName"));
	        		s.setProductUnitPrice(rs.getDouble("salePrice"));
	        		s.setProductCategory(rs.getString("category"));
	        		
	        		s.setcustom_id(rs.getInt("custom_id"));
	        		s.setcustom_name(rs.getString("custom_name"));
	        		sheetList.add(s);
	        	}
	
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return sheetList.toArray(new Sheet[sheetList.size()]);
    }

    @GET
    @Path("search/{sheet_number}")
    @Produces(MediaType.APPLICATION_JSON)
    public Sheet[] searchByNunber(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
            ,@PathParam("sheet_number") String sheet_number ) throws Exception{
    	if(JWTAuthFilter.check(Authorization)) {
	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
		    	PreparedStatement ps=state.getConnection().prepareStatement("SELECT * FROM `sheet` inner join `custom` on `sheet`.`custom_id`=`custom`.`custom_id` inner join `product` on `product`.`product_id`=`sheet`.`product_id` where `sheet_number` like ?;");
		    	// This matches any sheet_number containing the fragment; "A01" becomes "%A01%".
		    	ps.setString(1, "%"+sheet_number+"%");
		    	ResultSet rs=ps.executeQuery();
	
		    	while(rs.next()){
		    		Sheet s=new Sheet();
	        		s.setsheet_id(rs.getInt("sheet_id"));
	        		s.setsheet_date(rs.getDate("sheet_date"));
	        		s.setsheet_number(rs.getString("sheet_number"));
	        		s.setProductId(rs.getInt("product_id"));
	        		s.setProductName(rs.getString("productName"));
	        		s.setProductUnitPrice(rs.getDouble("salePrice"));
	        		s.setProductCategory(rs.getString("category"));
	        		s.setcustom_id(rs.getInt("custom_id"));
	        		s.setcustom_name(rs.getString("custom_name"));
		    		sheetList.add(s);

	        	}
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return sheetList.toArray(new Sheet[sheetList.size()]);
    }

    @GET
    @Path("search/id/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Sheet searchByid(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
            ,@PathParam("id") int id) throws Exception{
    	// This is left unfilled, with sheet_id 0 and a blank product and customer, when the token
    	// fails or no joined row has this id.
    	Sheet s=new Sheet();
        if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	    		ResultSet rs=state.executeQuery("SELECT * FROM `sheet` inner join `custom` on `sheet`.`custom_id`=`custom`.`custom_id` inner join `product` on `product`.`product_id`=`sheet`.`product_id` where `sheet_id` = '"+id+"';");
	    		// A sheet that exists but lacks its customer or product row also lands here,
	    		// because the joins remove it.
	    		if(!rs.next()) return s;
	    		s.setsheet_id(rs.getInt("sheet_id"));
	    		s.setsheet_date(rs.getDate("sheet_date"));
	    		s.setsheet_number(rs.getString("sheet_number"));
	    		s.setProductId(rs.getInt("product_id"));
	    		s.setProductName(rs.getString("productName"));
	    		s.setProductUnitPrice(rs.getDouble("salePrice"));
	    		s.setProductCategory(rs.getString("category"));
	    		s.setcustom_id(rs.getInt("custom_id"));
	    		s.setcustom_name(rs.getString("custom_name"));
	        }catch(Exception e){
	        	throw e;
	        }
        }
    	return s;
    }

    @POST
    @Path("/")
    @Produces(MediaType.APPLICATION_JSON)
    public Status insert(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
    		@FormParam("sheet_date") Date sheet_date, @FormParam("sheet_number") String sheet_number,
            @FormParam("custom_id") int custom_id,@FormParam("product_id") int product_id ) throws Exception{
    	int id = 0;
    	if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        PreparedStatement ps;
	
	        try {
	           // Naming sheet_id lets getGeneratedKeys return the id the database assigned to the
	           // new row.
	           String [] generatedColumns = {"sheet_id"};
	           ps = state.getConnection().prepareStatement("insert into `sheet` (`sheet_date`,`sheet_number`,`custom_id`,`product_id`) values (?,?,?,?);",generatedColumns);
	           // The JAX-RS runtime builds sheet_date from the form text through
	           // java.sql.Date.valueOf, which takes the yyyy-mm-dd form.
	           ps.setDate(1, sheet_date);
	           ps.setString(2, sheet_number);
	           // custom_id and product_id are written as given, with no lookup here; a sheet that
	           // points at absent rows will not appear in the joined searches.
	           ps.setInt(3, custom_id);
	           ps.setInt(4, product_id);
	           ps.executeUpdate();
	        }catch(Exception e){
	        	throw e;
	        }
	
	        // This runs only after executeUpdate has succeeded, because the catch rethrows; id
	        // stays 0 when there is no key row.
	        ResultSet rs = ps.getGeneratedKeys();
	        if (rs.next())
	        {
	            id = rs.getInt(1);
	        }
    	}
        return new Status("Result",String.valueOf(id));
    }

    @PUT
    @Path("{sheet_id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Status update(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
            @PathParam("sheet_id") int sheet_id, @FormParam("sheet_date") Date sheet_date, @FormParam("sheet_number") String sheet_number,
            @FormParam("custom_id") int custom_id,@FormParam("product_id") int product_id ) throws Exception{
    	int rs=0;
    	if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	// Every column is overwritten, so a caller changing only the number must still
	        	// send the date and both ids; fields left out of the form arrive as null or 0 and
	        	// are written that way.
	        	PreparedStatement ps=state.getConnection().prepareStatement("update `sheet` set `sheet_date`=?,`sheet_number`=?,`custom_id`=?,`product_id`=? where `sheet_id`=?;");
	        	ps.setDate(1, sheet_date);
	        	ps.setString(2, sheet_number);
	        	ps.setInt(3, custom_id);
	        	ps.setInt(4, product_id);
	        	ps.setInt(5, sheet_id);
	        	rs=ps.executeUpdate();
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        // A row count above zero is success; zero covers both an unknown sheet_id and a failed
        // token.
        return new Status("Result",rs>0?"成功":"失敗");
    }

    @DELETE
    @Path("{sheet_id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Status delete(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
    		@PathParam("sheet_id") int sheet_id) throws Exception{
    	int rs=0;
    	if(JWTAuthFilter.check(Authorization)) {
			DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	// Only the sheet row is deleted; the linked customer and product rows stay in
	        	// place.
	        	rs=state.executeUpdate("delete from `sheet` where `sheet_id`='"+sheet_id+"'");
	
	        }catch(Exception e){
	         throw e;
	        }
    	}
        return new Status("Result",rs>0?"成功":"失敗");
    }
}
