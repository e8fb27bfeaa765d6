/*
 * Value object for an advertising id. provider is passed to Checks.checkParameter, while advId and
 * limitedAdTracking are stored as given. equals, hashCode and toString all cover the same three
 * fields, so two instances with equal fields compare equal and hash alike.
 */
package com.yandex.metrica.identifiers.impl;

import checks.Checks;
import strings.StringUtils;

public final class AdsIdInfo {
  public final String provider;
  
  public final String advId;
  
  public final Boolean limitedAdTracking;
  
  public AdsIdInfo(String provider, String advId, Boolean limitedAdTracking) {
    Checks.checkParameter(provider, "provider");
    this.provider = provider;
    this.advId = advId;
    this.limitedAdTracking = limitedAdTracking;
  }
  
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AdsIdInfo) {
        AdsIdInfo info = (AdsIdInfo) other;
        if (Checks.areEqual(this.provider, info.provider) && Checks.areEqual(this.advId, info.advId) && Checks.areEqual(this.limitedAdTracking, info.limitedAdTracking))
          return true;
      }
      return false;
    }
    return true;
  }
  
  public int hashCode() {
    // Uses the usual 31-multiplier combination, with a null field counting as 0. Example: provider
    // "a" (hash 97) with both other fields null gives 97*31*31 = 93217.
    int i = (this.provider != null ? this.provider.hashCode() : 0) * 31;
    int j = (i + (this.advId != null ? this.advId.hashCode() : 0)) * 31;
    return j + (this.limitedAdTracking != null ? this.limitedAdTracking.hashCode() : 0);
  }
  
  public String toString() {
    StringBuilder stringBuilder = StringUtils.newBuilder("AdsIdInfo(provider=");
    stringBuilder.append(this.provider);
    stringBuilder.append(", advId=");
    stringBuilder.append(this.advId);
    stringBuilder.append(", limitedAdTracking=");
    stringBuilder.append(this.limitedAdTracking);
    stringBuilder.append(")");
    return stringBuilder.toString();
  }
}
