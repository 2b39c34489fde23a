/*
 * Exposes the custom table over REST: list all, search by name fragment, fetch by id, insert,
 * update and delete. Every endpoint first passes the Authorization header to JWTAuthFilter.check.
 * When that check fails, the database is not touched and the method returns its starting value,
 * which is a blank Custom, an id of 0, the failure text or the current customList contents. Each
 * call opens its own DbConnection and takes a Statement from it, and that Statement's Connection
 * also prepares the parameterised queries.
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

@Path("custom")
public class CustomResource {

    /**
     * searchALL and searchByName append the rows they read here, and their reply is this list's
     * contents as an array.
     */
    ArrayList<Custom> customList=new ArrayList<Custom>();

    @GET
    @Path("search")
    @Produces(MediaType.APPLICATION_JSON)
    public Custom[] searchALL(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
    		) throws Exception{
    	// Without a valid token the query is skipped and only the list's current contents are
    	// returned.
    	if(JWTAuthFilter.check(Authorization)) {
	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	ResultSet rs=state.executeQuery("SELECT * FROM `custom`;");
	
	        	while(rs.next()){
	        		Custom c=new Custom();
	        		c.setcustom_id(rs.getInt("custom_id"));
	        		c.setcustom_name(rs.getString("custom_name"));
	        		customList.add(c);
	        	}
	
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return customList.toArray(new Custom[customList.size()]);
    }

    @GET
    @Path("search/{custom_name}")
    @Produces(MediaType.APPLICATION_JSON)
    public Custom[] searchByName(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
            ,@PathParam("custom_name") String custom_name ) throws Exception{
    	if(JWTAuthFilter.check(Authorization)) {
	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	PreparedStatement ps=state.getConnection().prepareStatement("SELECT * FROM `custom` where `custom_name` like ?;");
	        	// The name is wrapped in % wildcards so that any name containing the fragment
	        	// matches; "ali" becomes "%ali%".
	        	ps.setString(1, "%"+custom_name+"%");
	        	ResultSet rs=ps.executeQuery();
	
	        	while(rs.next()){
	        		Custom c=new Custom();
	        		c.setcustom_id(rs.getInt("custom_id"));
	        		c.setcustom_name(rs.getString("custom_name"));
	        		customList.add(c);
	        	}
	
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return customList.toArray(new Custom[customList.size()]);
    }

    @GET
    @Path("search/id/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Custom searchByid(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization
            ,@PathParam("id") int id) throws Exception{
    	// This is returned unfilled, with id 0 and a null name, when the token fails or no row has
    	// this id.
    	Custom c=new Custom();
    	if(JWTAuthFilter.check(Authorization)) {
	        DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	ResultSet rs=state.executeQuery("SELECT * FROM `custom` where `custom_id` = '"+id+"';");
	    		if(!rs.next()) return c;
        		c.setcustom_id(rs.getInt("custom_id"));
        		c.setcustom_name(rs.getString("custom_name"));
	        }catch(Exception e){
	        	throw e;
	        }
    	}
		return c;
    }

    @POST
    @Path("/")
    @Produces(MediaType.APPLICATION_JSON)
    public Status insert(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
    		@FormParam("custom_name") String custom_name) throws Exception{
    	int id = 0;
    	if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        PreparedStatement ps;
	        try {
	           // Naming custom_id asks the driver to return the new key, which getGeneratedKeys
	           // reads after the insert.
	           String [] generatedColumns = {"custom_id"};
	           ps = state.getConnection().prepareStatement("insert into `custom` (`custom_name`) values (?);",generatedColumns);
	           ps.setString(1, custom_name);
	           ps.executeUpdate();
	
	        }catch(Exception e){
	        	throw e;
	        }
	
	        // ps is always set by this point, because any failure above rethrows. The reply value
	        // is the new id as text, or "0" if no key came back or the token failed.
	        ResultSet rs = ps.getGeneratedKeys();
	        if (rs.next())
	        {
	            id = rs.getInt(1);
	        }
    	}
        return new Status("Result",String.valueOf(id));
    }

    @PUT
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Status update(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
            @PathParam("id") int custom_id,@FormParam("custom_name") String custom_name) throws Exception{
    	int rs=0;
    	if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	            PreparedStatement ps=state.getConnection().prepareStatement("update `custom` set `custom_name`=? where `custom_id`=?;");
	            ps.setString(1, custom_name);
	            ps.setInt(2, custom_id);
	            rs=ps.executeUpdate();
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        // executeUpdate returns the number of changed rows; zero, whether from an unknown id or a
        // failed token check, gives the failure text.
        return new Status("Result",rs>0?"成功":"失敗");
    }

    @DELETE
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public Status delete(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization,
    		@PathParam("id") int custom_id) throws Exception{
    	int rs=0;
    	if(JWTAuthFilter.check(Authorization)) {
	    	DbConnection database = new DbConnection();
	        Statement state = database.getStatement();
	        try {
	        	// The same row-count rule as update applies: one or more deleted rows gives the
	        	// success text.
	        	rs=state.executeUpdate("delete from `custom` where `custom_id`='"+custom_id+"'");
	
	        }catch(Exception e){
	        	throw e;
	        }
    	}
        return new Status("Result",rs>0?"成功":"失敗");
    }
}
