/*
 * Holds one hour's walk-in count and billing count, serialized under the root name
 * walkinConversionReport.
 */
package com.lorlevio.reports.transientEntity;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.common.base.Objects;

import java.io.Serializable;

@JsonRootName("walkinConversionReport")
public class WalkinConversionReport implements Serializable {
	private int hr;
	private int walkinCount;
	private int billingCount;

	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	public int getWalkinCount() {
		return walkinCount;
	}

	public void setWalkinCount(int walkinCount) {
		this.walkinCount = walkinCount;
	}

	public int getBillingCount() {
		return billingCount;
	}

	public void setBillingCount(int billingCount) {
		this.billingCount = billingCount;
	}

	/**
	 * Equality and the hash use only hr, so two reports for the same hour are equal whatever their
	 * counts, and a hash set keeps one per hour.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		WalkinConversionReport that = (WalkinConversionReport) o;
		return Objects.equal(hr, that.hr);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(hr);
	}
}
