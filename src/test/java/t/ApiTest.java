/*
 * Integration tests drive the resources over HTTP through an in-process Jersey server, logging in
 * before each test as a fixed account to get a bearer token. Each test creates rows whose names
 * carry a per-test mark, finds them by that mark, updates them, then deletes them and checks that
 * a second delete reports 失敗. The last test sends no token, a forged one and an expired one, and
 * expects every call to be refused without changing data.
 */
package t;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.HttpHeaders;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.crypto.MacProvider;

// Runs the resources as web.xml joins them, against the MariaDB that .ci/run starts.
public class ApiTest extends JerseyTest {
	private static final String ACCOUNT = "apitest", PASSWORD = "pw";
	/**
	 * nanoTime makes the mark differ for each test instance, so a search by mark finds only rows
	 * made by that test.
	 */
	private final String mark = "T" + System.nanoTime();
	private String token;

	@Override
	protected Application configure() {
		// Scanning package t registers every annotated resource and provider in it.
		return new ResourceConfig().packages("t");
	}

	@BeforeEach
	public void account() throws Exception {
		// Borrows the shared connection behind a Statement to prepare a parameterized query;
		// replace into overwrites a row with a clashing key, so repeated runs reuse user 9001.
		PreparedStatement ps = new DbConnection().getStatement().getConnection()
				.prepareStatement("replace into `user` values (?,?,?,?);");
		ps.setInt(1, 9001);
		ps.setString(2, ACCOUNT);
		ps.setString(3, PASSWORD);
		ps.setString(4, "測試員");
		ps.executeUpdate();
		// The token comes from the API's own login, so every later call(path) carries a token the
		// server issued.
		token = login(PASSWORD).get("token").asText();
	}

	private JsonNode login(String password) {
		Form form = new Form().param("user_account", ACCOUNT).param("user_password", password);
		return target("auth/login").request().post(Entity.form(form), JsonNode.class);
	}

	private Invocation.Builder call(String path, String authorization) {
		// With a null value JAX-RS removes the header, which the guard test uses to send no token
		// at all.
		return target(path).request().header(HttpHeaders.AUTHORIZATION, authorization);
	}

	private Invocation.Builder call(String path) {
		return call(path, "Bearer " + token);
	}

	/**
	 * Reads the value field of a status reply: the new id after an add, 成功 or 失敗 after an update
	 * or delete.
	 */
	private String value(JsonNode status) {
		return status.get("value").asText();
	}

	@Test
	public void login() {
		assertEquals("成功", login(PASSWORD).get("message").asText());
		// A wrong password still returns a JSON body, with result reading as false.
		assertEquals("false", login("wrong").get("result").asText());
	}

	@Test
	public void ownAccount() {
		JsonNode me = call("auth/search").get(JsonNode.class);
		assertEquals("測試員", me.get("user_name").asText());
		assertEquals(ACCOUNT, me.get("user_account").asText());
	}

	private String addCustom(String name) {
		// The reply's value is the new custom_id as text; callers parse it to check it is
		// positive.
		return value(call("custom").post(Entity.form(new Form("custom_name", name)), JsonNode.class));
	}

	private String addProduct(String name, String price) {
		Form form = new Form().param("productName", name).param("category", "文具").param("salePrice", price);
		return value(call("product").post(Entity.form(form), JsonNode.class));
	}

	private Form sheet(String date, String number, String customId, String productId) {
		return new Form().param("sheet_date", date).param("sheet_number", number)
				.param("custom_id", customId).param("product_id", productId);
	}

	// Removes a row: 成功 the first time, 失敗 once it is gone.
	private void remove(String path) {
		assertEquals("成功", value(call(path).delete(JsonNode.class)));
		assertEquals("失敗", value(call(path).delete(JsonNode.class)));
	}

	@Test
	public void custom() {
		String id = addCustom(mark + "客戶");
		assertTrue(Integer.parseInt(id) > 0);
		// The full listing is checked as raw text, since the table may hold other rows.
		assertTrue(call("custom/search").get(String.class).contains(mark + "客戶"));
		JsonNode found = call("custom/search/" + mark).get(JsonNode.class);
		// Exactly one match holds only because the mark is unique to this test.
		assertEquals(1, found.size());
		assertEquals(id, found.get(0).get("custom_id").asText());

		assertEquals("成功", value(call("custom/" + id).put(Entity.form(new Form("custom_name", mark + "新名")), JsonNode.class)));
		assertEquals(mark + "新名", call("custom/search/id/" + id).get(JsonNode.class).get("custom_name").asText());
		remove("custom/" + id);
	}

	@Test
	public void product() {
		String id = addProduct(mark + "筆", "12.5");
		assertTrue(Integer.parseInt(id) > 0);
		assertTrue(call("product/search").get(String.class).contains(mark + "筆"));
		JsonNode found = call("product/search/" + mark).get(JsonNode.class);
		assertEquals(1, found.size());
		// The posted salePrice of 12.5 comes back as unitPrice.
		assertEquals(12.5, found.get(0).get("unitPrice").asDouble());

		Form change = new Form().param("productName", mark + "尺").param("category", "量具").param("salePrice", "30");
		assertEquals("成功", value(call("product/" + id).put(Entity.form(change), JsonNode.class)));
		JsonNode p = call("product/search/id/" + id).get(JsonNode.class);
		assertEquals(mark + "尺", p.get("name").asText());
		assertEquals("量具", p.get("category").asText());
		assertEquals(30.0, p.get("unitPrice").asDouble());
		remove("product/" + id);
	}

	@Test
	public void sheet() {
		// A second customer lets the update move the sheet to another customer while the product
		// stays the same.
		String custom = addCustom(mark + "甲"), other = addCustom(mark + "乙"), product = addProduct(mark + "書", "99");
		String id = value(call("sheet").post(Entity.form(sheet("2026-12-17", mark + "-1", custom, product)), JsonNode.class));
		assertTrue(Integer.parseInt(id) > 0);
		assertTrue(call("sheet/search").get(String.class).contains(mark + "-1"));
		JsonNode found = call("sheet/search/" + mark).get(JsonNode.class);
		assertEquals(1, found.size());
		assertEquals(mark + "甲", found.get(0).get("custom_name").asText());
		assertEquals(mark + "書", found.get(0).get("productName").asText());
		assertEquals(99.0, found.get(0).get("productUnitPrice").asDouble());

		Form change = sheet("2026-12-18", mark + "-2", other, product);
		assertEquals("成功", value(call("sheet/" + id).put(Entity.form(change), JsonNode.class)));
		JsonNode s = call("sheet/search/id/" + id).get(JsonNode.class);
		assertEquals(mark + "-2", s.get("sheet_number").asText());
		assertEquals(mark + "乙", s.get("custom_name").asText());
		// sheet_date comes back as epoch milliseconds, compared with midnight of that date in the
		// JVM's default time zone.
		assertEquals(java.sql.Date.valueOf("2026-12-18").getTime(), s.get("sheet_date").asLong());
		remove("sheet/" + id);
		// After deletion, a lookup by id still answers, with sheet_id 0 instead of an error.
		assertEquals(0, call("sheet/search/id/" + id).get(JsonNode.class).get("sheet_id").asInt());
		// Cleanup runs only after the sheet is gone; each response is closed unread to release it.
		for (String leftover : new String[] { "custom/" + custom, "custom/" + other, "product/" + product })
			call(leftover).delete().close();
	}

	@Test
	public void guardRefusesMissingForgedOrExpiredToken() {
		String id = addCustom(mark + "守");
		// Signed with a freshly generated key, so its signature cannot match the server's.
		String forged = Jwts.builder().setId("9001").signWith(SignatureAlgorithm.HS256, MacProvider.generateKey()).compact();
		// JWTToken's key is static, so in this JVM this token has a valid signature and fails only
		// on its expiry, one second in the past.
		String expired = JWTToken.createJWT("9001", ACCOUNT, "demo", -1000);
		for (String authorization : new String[] { null, "Bearer " + forged, "Bearer " + expired }) {
			// Refused calls still answer normally: a list gives an empty array, an id lookup an
			// object with id 0, an add the value 0, and an update or delete 失敗.
			assertEquals("[]", call("custom/search", authorization).get(String.class));
			assertEquals("[]", call("product/search/" + mark, authorization).get(String.class));
			assertEquals(0, call("custom/search/id/" + id, authorization).get(JsonNode.class).get("custom_id").asInt());
			assertEquals("0", value(call("custom", authorization).post(Entity.form(new Form("custom_name", mark + "偽")), JsonNode.class)));
			assertEquals("失敗", value(call("custom/" + id, authorization).put(Entity.form(new Form("custom_name", "x")), JsonNode.class)));
			assertEquals("失敗", value(call("custom/" + id, authorization).delete(JsonNode.class)));
			assertEquals("失敗", value(call("sheet/" + id, authorization).delete(JsonNode.class)));
		}
		// After all refused calls exactly one marked row exists, so no forged add got through and
		// the original name is unchanged.
		JsonNode rows = call("custom/search/" + mark).get(JsonNode.class);
		assertEquals(1, rows.size());
		assertEquals(mark + "守", rows.get(0).get("custom_name").asText());
		remove("custom/" + id);
	}
}
