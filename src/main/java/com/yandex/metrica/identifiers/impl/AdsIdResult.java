/*
 * Result of an advertising-id lookup: a status that goes through Checks.checkParameter, plus an
 * optional AdsIdInfo and an optional error text. equals, hashCode and toString cover all three
 * fields, with nested AdsIdInfo equality and hashing taken from that class. The mask constructor
 * lets callers drop fields by bits instead of passing nulls.
 */
package com.yandex.metrica.identifiers.impl;

import checks.Checks;
import strings.StringUtils;

public final class AdsIdResult {
  public final AdsIdStatus status;
  
  public final AdsIdInfo adsIdInfo;
  
  public final String errorExplanation;
  
  public AdsIdResult(AdsIdStatus status, AdsIdInfo adsIdInfo, String errorExplanation) {
    Checks.checkParameter(status, "status");
    this.status = status;
    this.adsIdInfo = adsIdInfo;
    this.errorExplanation = errorExplanation;
  }
  
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AdsIdResult) {
        AdsIdResult result = (AdsIdResult) other;
        if (Checks.areEqual(this.status, result.status) && Checks.areEqual(this.adsIdInfo, result.adsIdInfo) && Checks.areEqual(this.errorExplanation, result.errorExplanation))
          return true; 
      }
      return false;
    }
    return true;
  }
  
  public int hashCode() {
    // A null field adds 0, so a result with only a status hashes to status.hashCode()*31*31.
    int i = (this.status != null ? this.status.hashCode() : 0) * 31;
    int j = (i + (this.adsIdInfo != null ? this.adsIdInfo.hashCode() : 0)) * 31;
    return j + (this.errorExplanation != null ? this.errorExplanation.hashCode() : 0);
  }
  
  public String toString() {
    StringBuilder stringBuilder = StringUtils.newBuilder("AdsIdResult(status=");
    stringBuilder.append(this.status);
    stringBuilder.append(", adsIdInfo=");
    stringBuilder.append(this.adsIdInfo);
    stringBuilder.append(", errorExplanation=");
    return StringUtils.appendAll(stringBuilder, this.errorExplanation, ")");
  }
  
  // Bits 2 and 4 of mask replace adsIdInfo and errorExplanation with null.
  public AdsIdResult(AdsIdStatus status, AdsIdInfo adsIdInfo, String errorExplanation, int mask) {
    // Example: mask 6 sets both bits and keeps only status; mask 2 drops only adsIdInfo.
    this(status, (mask & 2) != 0 ? null : adsIdInfo, (mask & 4) != 0 ? null : errorExplanation);
  }
}
