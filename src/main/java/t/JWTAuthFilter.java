/*
 * Returns true only when the header, minus its first six characters and trimmed, passes
 * JWTToken.decodeJWT without throwing; a null header gives false.
 */
package t;

public class JWTAuthFilter {	
	public static boolean check(String Authorization) throws Exception {
		if (Authorization != null) {
			try {
				String token = Authorization.substring("Bearer".length()).trim(); 
				JWTToken.decodeJWT(token);
				return true;
			}
	        catch(Exception e) {
	            return false;
	        }
		}
		else
			return false;
	}
}
