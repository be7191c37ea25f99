package com.xiaomi.gamecenter.sdk.entry;

/** Part of the Xiaomi game SDK stand-in (see MiCommplatform): one purchase. */
public class MiBuyInfo {

	public String cpOrderId;
	public String productCode;
	public int count;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
