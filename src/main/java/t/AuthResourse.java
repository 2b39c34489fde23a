/*
 * Provides a login that looks up an account and password in the user table and returns a token
 * from JWTToken.createJWT built from that row, plus a search that accepts the token back in the
 * Authorization header and returns that user's name and account. The token's id claim carries
 * user_id, and this is the link between the two endpoints.
 */
package t;

import io.jsonwebtoken.Claims;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

@Path("auth")
public class AuthResourse {
	
	@POST
	@Path("login")
    @Produces(MediaType.APPLICATION_JSON)
    public String login(@FormParam("user_account") String user_account,@FormParam("user_password") String user_password) throws Exception {
        DbConnection database = new DbConnection();
        Statement statement = database.getStatement();
		// The reply is built by hand as JSON text: on a match the token and the closing quote and
		// brace are appended, and on no match the whole string is replaced.
		String RS_String="{\"message\":\"成功\",\"token\":\"";

        try{
          PreparedStatement ps = statement.getConnection().prepareStatement("SELECT * FROM `user` where `user_account` =? and `user_password`=? limit 1;");
          ps.setString(1, user_account);
          ps.setString(2, user_password);
          ResultSet rs = ps.executeQuery();
			if(rs.next()){
				// The id claim holds user_id, which search reads back through getId to find the
				// same row.
				String jwtId = String.valueOf(rs.getInt("user_id"));
				String jwtIssuer = rs.getString("user_account");
				String jwtSubject = "demo";
				int jwtTimeToLive = 800000;
				RS_String+=JWTToken.createJWT(jwtId, jwtIssuer, jwtSubject, jwtTimeToLive)+"\"}";
				
			}else RS_String="{\"result\":\"false\"}";
    		
        }
        catch(Exception e){
            throw e;
        }
        return RS_String;

    }
	
	@GET
	@Path("search")
    @Produces(MediaType.APPLICATION_JSON)
	public String search(@HeaderParam(HttpHeaders.AUTHORIZATION) String Authorization) throws Exception {
		// A missing header or one that fails to decode ends the request here, before the token is
		// decoded a second time below.
		if(!JWTAuthFilter.check(Authorization)) return "{\"message\":\"失敗\"}";
		// This is the same prefix strip as JWTAuthFilter.check: the first six characters are
		// dropped and the rest trimmed, so "Bearer abc" yields "abc".
		String token = Authorization.substring("Bearer".length()).trim(); 
		Claims claims= JWTToken.decodeJWT(token);
		DbConnection database = new DbConnection();
        Statement statement = database.getStatement();
        String RS_String="";
        try{
        	ResultSet rs=statement.executeQuery("SELECT * FROM `user` where `user_id`='"+claims.getId()+"' limit 1;");
        	if(rs.next()){
        		RS_String=new ObjectMapper().createObjectNode().put("user_name",rs.getString("user_name")).put("user_account",rs.getString("user_account")).toString();
        	}
        	else RS_String="{\"message\":\"失敗\"}";
        }catch(Exception e){
        	throw e;
        }
    	return RS_String;
	}
}
