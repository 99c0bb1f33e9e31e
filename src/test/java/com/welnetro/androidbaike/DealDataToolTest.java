package com.welnetro.androidbaike;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnetro.androidbaike.tool.CommonTool;
import com.welnetro.androidbaike.tool.DealDataTool;

import org.junit.Test;

public class DealDataToolTest {
	@Test
	public void articleListIsNullOnAnErrorWordAndEmptyOnAnEmptyValue() {
		assertNull(DealDataTool.getSiteArtListData(CommonTool.NETWORK_ERROR));
		assertTrue(DealDataTool.getSiteArtListData("{\"value\":[]}").isEmpty());
	}
}
