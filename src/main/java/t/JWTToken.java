/*
 * Signs and parses HS256 JWTs with one key generated when the class loads, so a token only
 * verifies in the same running JVM.
 */
package t;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.crypto.MacProvider;

import java.security.Key;
import java.util.Date;

public class JWTToken {
	private static final Key KEY = MacProvider.generateKey(SignatureAlgorithm.HS256);

	public static String createJWT(String id, String issuer, String subject, long ttlMillis) {
		long now = System.currentTimeMillis();
		// A negative ttlMillis gives a token that is already expired.
		return Jwts.builder().setId(id).setIssuedAt(new Date(now)).setSubject(subject).setIssuer(issuer)
				.setExpiration(new Date(now + ttlMillis)).signWith(SignatureAlgorithm.HS256, KEY).compact();
	}

	public static Claims decodeJWT(String jwt) {
		// parseClaimsJws throws if the signature does not match or the token has expired.
		return Jwts.parser().setSigningKey(KEY).parseClaimsJws(jwt).getBody();
	}
}
