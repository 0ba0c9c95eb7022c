/*
 * Checks the JSON models: JsonBinder round trips and failures, and VisitorModel's parsing and date
 * text.
 */
package com.velnovia.quduibatongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.velnovia.bean.SupplierMerSetDto;
import com.velnovia.util.JsonBinder;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.json.JSONObject;
import org.junit.Test;

public class ModelTest extends AppTest {

	@Test
	public void jsonBinderReadsAndWrites() {
		// The non-null binder drops null fields on write, so the unset weekIncome is missing from
		// the output.
		JsonBinder binder = JsonBinder.buildNonNullBinder();
		// The unknown key is ignored rather than rejected.
		SupplierMerSetDto dto = binder.fromJson("{\"login\":\"alice\",\"allOrderNum\":6,\"allIncome\":512.5,\"unknown\":1}",
				SupplierMerSetDto.class);
		assertEquals("alice", dto.getLogin());
		assertEquals(BigInteger.valueOf(6), dto.getAllOrderNum());
		assertEquals(new BigDecimal("512.5"), dto.getAllIncome());
		String json = binder.toJson(dto);
		assertFalse(json.contains("weekIncome"));
		assertEquals(new BigDecimal("512.5"), binder.fromJson(json, SupplierMerSetDto.class).getAllIncome());
		// Malformed or empty input yields null instead of an exception.
		assertNull(binder.fromJson("{not json", SupplierMerSetDto.class));
		assertNull(binder.fromJson("", SupplierMerSetDto.class));
	}

	@Test
	public void visitorRecordFormatsItsDate() throws Exception {
		VisitorModel visitor = new VisitorModel();
		visitor.fillWithJSON(new JSONObject(
				"{\"msOfVisitor\":3,\"newOfVisitor\":2,\"nodeId\":9,\"numOfVisitor\":15,\"visitDate\":\"2026-12-15\"}"));
		assertEquals(15, visitor.numOfVisitor);
		// A yyyy-MM-dd visitDate comes out as MM/dd.
		assertEquals("12/15", visitor.visitDateString());
	}
}
