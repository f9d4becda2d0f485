/*
 * Supplies a MediationAdRequest without targeting data: no birthday, location or known gender, not
 * testing or family-designed, and child treatment left unspecified as -1. One shared instance
 * lives in a static field.
 */
package com.raldara.react.ads;

import android.location.Location;

import com.google.android.gms.ads.mediation.MediationAdRequest;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class UGMediationAdRequest  implements MediationAdRequest {
	public static UGMediationAdRequest instance = new UGMediationAdRequest();
	/**
	 * Returned directly, so keywords added by a caller change the shared set.
	 */
	private Set<String> keywords = new HashSet<String>();

	@Override
	public Set<String> getKeywords() {
		return keywords;
	}

	@Override
	public Date getBirthday() {
		return null;
	}

	@Override
	public int getGender() {
		return MediationAdRequest.GENDER_UNKNOWN;
	}

	@Override
	public Location getLocation() {
		return null;
	}

	@Override
	public boolean isDesignedForFamilies() {
		return false;
	}

	@Override
	public boolean isTesting() {
		return false;
	}

	@Override
	public int taggedForChildDirectedTreatment() {
		return -1;
	}
}
